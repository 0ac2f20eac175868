/*
 * Lets the user pick a time range, an order number, pay types and a trade state to filter orders,
 * then returns them to the caller. init wires the clicks, fills today's whole day as the default
 * range and builds the date picker. When the Intent carries an earlier filter model, init also
 * restores its values and highlights. Each click in onClick updates one shared filter field and
 * swaps button backgrounds. Submit packs all fields into a WithdrawParamModel and finishes with
 * RESULT_CODE, while the back image finishes with no result set.
 */
package com.calravik.qimi.act;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.WithdrawParamModel;
import com.calravik.qimi.views.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FilterOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The caller receives this result code together with the "filter_model" extra when the filter
     * is submitted.
     */
    public static final int RESULT_CODE = 342;
    @InjectView(R.id.select_time1)
    AppCompatTextView selectTime1;
    @InjectView(R.id.select_time2)
    AppCompatTextView selectTime2;
    @InjectView(R.id.weixn_btn)//微信
             AppCompatTextView weixn_btn;
    @InjectView(R.id.zhifubao_btn)//支付宝
             AppCompatTextView zhifubao_btn;
    @InjectView(R.id.pay_succeed)//支付成功
             AppCompatTextView pay_succeed;
    @InjectView(R.id.pay_tuikuan)//支付退款
             AppCompatTextView pay_tuikuan;
    @InjectView(R.id.order_num_editext)
    AppCompatEditText orderNum;
    @InjectView(R.id.filter_commit_btn)
    AppCompatButton commitbtn;
    @InjectView(R.id.pay_all_btn)//全部支付
             AppCompatTextView pay_all_btn;
    @InjectView(R.id.take_all_btn)
    AppCompatTextView take_all_btn;
    private CustomDatePicker customDatePicker1;
    /**
     * Records which time field opened the picker, so the result handler writes the chosen time
     * into that field; it is set before each show call.
     */
    private String type;

    /**
     * 给 transactionType 赋值好的参数
     */
    private String transactionTypeWenXin = "";
    /**
     * Each pay type field holds its code or an empty string, and both are filled when the option
     * for all pay types is chosen.
     */
    private String transactionTypeAliPay = "";
    private String startTime = "";
    private String endTime = "";
    private String Order = "";
    /**
     * Holds "0" for all states, "1" for paid or "3" for refunded, and stays empty until one is
     * picked or restored.
     */
    private String tradeState = "";//交易状态


    @Override
    public int setContentViewLayout() {
        return R.layout.filter_order_act_layout;
    }

    @Override
    public void init() {
        initTitle();
        initView();
        // initDateView writes the default range before initIntentData runs, so a model passed in
        // replaces the default times.
        initDateView();
        initDatePicker();
        initIntentData();
    }

    private void initTitle() {
    }

    private void initView() {
        selectTime1.setOnClickListener(this);
        selectTime2.setOnClickListener(this);
        weixn_btn.setOnClickListener(this);
        zhifubao_btn.setOnClickListener(this);
        pay_tuikuan.setOnClickListener(this);
        pay_succeed.setOnClickListener(this);
        commitbtn.setOnClickListener(this);
        pay_all_btn.setOnClickListener(this);
        take_all_btn.setOnClickListener(this);
    }

    /**
     * Sets the range to the whole current day in local time: midnight, and midnight plus
     * 86,400,000 ms minus 1,000 ms, which format as 00:00:00 and 23:59:59. The product
     * 1000*60*60*24 is 86,400,000, which fits in an int.
     */
    private void initDateView() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        selectTime1.setText(getCurrenTime(calendar.getTimeInMillis()));

        selectTime2.setText(getCurrenTime(calendar.getTimeInMillis() + 1000 * 60 * 60 * 24 - 1000));
    }

    @Override
    public void onClick(View v) {
        // The picker opens at the time the field already shows.
        if (v == selectTime1) {
            type = "time1";
            customDatePicker1.show(selectTime1.getText().toString());
        } else if (v == selectTime2) {
            type = "time2";
            customDatePicker1.show(selectTime2.getText().toString());
        } else if (v == pay_succeed) {//成功
            // The three trade state buttons form one group and the three pay type buttons another;
            // a click highlights its button with filter_btn_shape and resets the other two in its
            // group to filter_btn_shape3.
            tradeState = "1";
            pay_succeed.setBackgroundResource(R.drawable.filter_btn_shape);
            pay_tuikuan.setBackgroundResource(R.drawable.filter_btn_shape3);
            take_all_btn.setBackgroundResource(R.drawable.filter_btn_shape3);
        } else if (v == pay_tuikuan) {//退款
            tradeState = "3";
            pay_succeed.setBackgroundResource(R.drawable.filter_btn_shape3);
            pay_tuikuan.setBackgroundResource(R.drawable.filter_btn_shape);
            take_all_btn.setBackgroundResource(R.drawable.filter_btn_shape3);
        } else if (v == weixn_btn) {//微信
            transactionTypeWenXin = "weixinpay";
            transactionTypeAliPay = "";
            weixn_btn.setBackgroundResource(R.drawable.filter_btn_shape);
            zhifubao_btn.setBackgroundResource(R.drawable.filter_btn_shape3);
            pay_all_btn.setBackgroundResource(R.drawable.filter_btn_shape3);
        } else if (v == zhifubao_btn) {//支付宝
            transactionTypeAliPay = "zhifubaopay";
            transactionTypeWenXin = "";
            zhifubao_btn.setBackgroundResource(R.drawable.filter_btn_shape);
            weixn_btn.setBackgroundResource(R.drawable.filter_btn_shape3);
            pay_all_btn.setBackgroundResource(R.drawable.filter_btn_shape3);
        } else if (v == pay_all_btn) {
            // The option for all pay types sets both codes instead of clearing them, so the
            // submitted model carries both.
            transactionTypeAliPay = "zhifubaopay";
            transactionTypeWenXin = "weixinpay";

            pay_all_btn.setBackgroundResource(R.drawable.filter_btn_shape);
            weixn_btn.setBackgroundResource(R.drawable.filter_btn_shape3);
            zhifubao_btn.setBackgroundResource(R.drawable.filter_btn_shape3);
        } else if (v == take_all_btn) {//全部
            tradeState = "0";
            take_all_btn.setBackgroundResource(R.drawable.filter_btn_shape);
            pay_tuikuan.setBackgroundResource(R.drawable.filter_btn_shape3);
            pay_succeed.setBackgroundResource(R.drawable.filter_btn_shape3);
        } else if (v == commitbtn) {
            commiFun();
        }

    }

    private void initDatePicker() {
        // The picker works in minutes, and its range runs from the fixed start in the call below
        // up to the current minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Seconds are added so a picked time matches the yyyy-MM-dd HH:mm:ss form that
                // initDateView writes; picking 08:30 puts 08:30:00 in the field.
                String selectTime = time + ":00";
                if ("time1".equals(type)) {
                    selectTime1.setText(selectTime);
                }
                if ("time2".equals(type)) {
                    selectTime2.setText(selectTime);
                }
            }
        }, "2010-01-01 00:00", now);
        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * Formats in the device's default time zone as yyyy-MM-dd HH:mm:ss.
     */
    private String getCurrenTime(long timeLong) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timeLong);
        String currenTime = simpleDateFormat.format(date);
        return currenTime;
    }

    private void commiFun() {
        // The times are sent as the text the fields show, with no check that the start comes
        // before the end.
        startTime = selectTime1.getText().toString();
        endTime = selectTime2.getText().toString();
        // An empty box gives an empty order number, which goes into the model as it is.
        Order = orderNum.getText().toString();
        if (Order == null) {
            Order = "";
        }
        WithdrawParamModel withdrawParamModel = new WithdrawParamModel();
        withdrawParamModel.setEndTime(endTime);
        withdrawParamModel.setStartTime(startTime);
        withdrawParamModel.setOrder(Order);
        withdrawParamModel.setTransactionTypeWenXin(transactionTypeWenXin);
        withdrawParamModel.setTransactionTypeAliPay(transactionTypeAliPay);
        withdrawParamModel.setTradeState(tradeState);

        Intent commiIn = new Intent();
        commiIn.putExtra("filter_model", withdrawParamModel);
        // The result has to be set before finish for the caller to receive the model.
        setResult(RESULT_CODE, commiIn);
        finish();
    }


    /**
     * Called through the injector's listener on the back image; it finishes without setting a
     * result.
     */
    @OnClick(R.id.image_back)
    protected void backFun() {
        finish();
    }

    private void initIntentData() {
        // The filter arrives as a Parcelable extra under the same "filter_model" key that this
        // screen returns it with, so a caller can pass the last result back to reopen the filter
        // as it was.
        WithdrawParamModel initModel = getIntent().getParcelableExtra("filter_model");
        if (initModel != null) {
            defaultSetting(initModel);
        }
    }

    /**
     * Buttons for options that were not chosen keep their layout backgrounds. When both pay codes
     * are set, weixn_btn and zhifubao_btn are both highlighted, not pay_all_btn. Null values count
     * as empty in the TextUtils.isEmpty checks, and a trade state other than "0", "1" or "3"
     * highlights no button.
     */
    private void defaultSetting(WithdrawParamModel initModel) {
        // These locals shadow the fields of the same name; commiFun fills those fields again from
        // the views.
        String endTime = initModel.getEndTime();
        String startTime = initModel.getStartTime();
        String order = initModel.getOrder();
        transactionTypeAliPay = initModel.getTransactionTypeAliPay();
        transactionTypeWenXin = initModel.getTransactionTypeWenXin();
        // The restored state is kept, so submitting without a new choice sends it again.
        tradeState = initModel.getTradeState();

        selectTime1.setText(startTime);
        selectTime2.setText(endTime);

        if (!TextUtils.isEmpty(transactionTypeAliPay)) {
            zhifubao_btn.setBackgroundResource(R.drawable.filter_btn_shape);
        } else {
            zhifubao_btn.setBackgroundResource(R.drawable.filter_btn_shape3);
        }

        if (!TextUtils.isEmpty(transactionTypeWenXin)) {
            weixn_btn.setBackgroundResource(R.drawable.filter_btn_shape);
        } else {
            weixn_btn.setBackgroundResource(R.drawable.filter_btn_shape3);
        }
        orderNum.setText(order);

        if (!TextUtils.isEmpty(tradeState)) {
            if (tradeState.equals("0")) {
                take_all_btn.setBackgroundResource(R.drawable.filter_btn_shape);
            } else if (tradeState.equals("1")) {
                pay_succeed.setBackgroundResource(R.drawable.filter_btn_shape);
            } else if (tradeState.equals("3")) {
                pay_tuikuan.setBackgroundResource(R.drawable.filter_btn_shape);
            }
        }


    }
}

/*
 * Shows one delivery order passed in as a Parcelable under EXDATA: contact name, phone, address,
 * order time, remarks, total, and one row per ordered item, plus a control that dials the phone
 * number. bindData fills the views and keeps the number in phoneNum, which callPhone reads later.
 */
package com.calravik.qimi.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.MeituanBaiduElemeModel;
import com.calravik.qimi.tool.SDToast;

import java.util.List;

public class DetailsTakeAwayHouseKeeperAct extends BaseActivity {

    @InjectView(R.id.title)
    AppCompatTextView title;
    /**
     * Intent extra key under which the launching screen must put the order's DataBean.
     */
    public static final String EXDATA = "item_data";
    @InjectView(R.id.name)
    AppCompatTextView name;//姓名
    @InjectView(R.id.phone_num)
    AppCompatTextView phone_num;//电话号码
    @InjectView(R.id.adress_text)
    AppCompatTextView adress_text;//地址
    @InjectView(R.id.get_order_time)
    AppCompatTextView get_order_time;//下单时间
    @InjectView(R.id.remarks_my)
    AppCompatTextView remarks_my;//备注
    @InjectView(R.id.total_money_show)
    AppCompatTextView total_money_show;//总金额

    @InjectView(R.id.container_layout)
    LinearLayout container_layout;//容器布局 包含容器item
    private String phoneNum;

    @Override
    public int setContentViewLayout() {
        return R.layout.details_take_away_house_act;
    }

    @Override
    public void init() {
        initTitle();
        initIntentData();
    }

    private void initTitle() {
        title.setText("订单详情页");
        initBack();
    }

    //获取携带的数据
    private void initIntentData() {
        // A missing extra only shows a toast; the screen stays open with empty fields.
        MeituanBaiduElemeModel.ContentBean.DataBean detailsNum = getIntent().getParcelableExtra(EXDATA);
        if (detailsNum != null) {
            bindData(detailsNum);
        } else {
            SDToast.showToast("数据异常");
        }
    }

    //绑定数据
    private void bindData(MeituanBaiduElemeModel.ContentBean.DataBean detailsNum) {
        name.setText(detailsNum.getName());//姓名
        phone_num.setText(detailsNum.getTell());//电话号码
        adress_text.setText(detailsNum.getAddress());//地址
        get_order_time.setText(detailsNum.getActiveAt());//下单时间
        remarks_my.setText(detailsNum.getRemarks());//备注
        total_money_show.setText(detailsNum.getIncome());//总金额
        List<MeituanBaiduElemeModel.ContentBean.DataBean.WaiMaiItemBean> container_item = detailsNum.getWaiMaiItem();//item
        // Clearing first means repeated bindData calls do not stack duplicate rows.
        container_layout.removeAllViews();
        if (container_item.size() > 0) {
            for (MeituanBaiduElemeModel.ContentBean.DataBean.WaiMaiItemBean waiMaiItemBean : container_item) {
                View view = LayoutInflater.from(this).inflate(R.layout.details_take_house_layout, null);
                AppCompatTextView name_num_text = (AppCompatTextView) view.findViewById(R.id.name_num_text);//名称个数
                AppCompatTextView money_text = (AppCompatTextView) view.findViewById(R.id.money_text);//金额
                // An item named "Rice" with sum 2 and price 18 shows "Ricex2" and "￥18"; no space
                // is added around the x.
                name_num_text.setText(waiMaiItemBean.getName() + "x" + waiMaiItemBean.getSum());
                money_text.setText("￥" + waiMaiItemBean.getPrice());
                container_layout.addView(view);
            }
        }
        // Stored for callPhone; it stays null when no order data arrived, and the dial URI then
        // reads tel:null.
        phoneNum = detailsNum.getTell();//电话


    }

    //打电话
    @OnClick(R.id.call_phone)
    protected void callPhone() {
        // Without CALL_PHONE granted this only asks for it with request code 1 and places no call;
        // once granted, a later tap dials at once through ACTION_CALL instead of opening the
        // dialer.
        Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            startActivity(intentCall);
        }
    }
}

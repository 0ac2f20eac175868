/*
 * Runs a payment-amount screen. A custom keypad builds an amount string, and a text watcher keeps
 * it to nine integer digits and two decimals. The amount is then either passed to a QR screen or
 * sent in a POST request along with a scanned payment code. Key presses write into numRecordStr
 * and copy it into the edit text, and the watcher copies any trimmed text back, so buffer and
 * display stay equal. Scanned codes arrive from the scanner's result or as EventBus String events,
 * and both go through scanForResultData.
 */
package com.calravik.qimi.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.calravik.qimi.MagCardActivity;
import com.calravik.qimi.R;
import com.calravik.qimi.act.CreateQRCode;
import com.calravik.qimi.act.HSCaptureActivity;
import com.calravik.qimi.act.TakeMoneySucceedAct;
import com.calravik.qimi.bean.QrPayModel;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as click listener for all twelve keypad buttons and as long-click listener for the delete
 * button.
 */
public class PayForFragment extends BaseFragment implements View.OnClickListener,
        View.OnLongClickListener {


    @InjectView(R.id.right_botton)
    LinearLayout right_botton;
    @InjectView(R.id.title_right_text)
    AppCompatTextView title_right_text;
    @InjectView(R.id.title)
    TextView textTitle;

    @InjectView(R.id.btn_1)
    AppCompatButton btn1;
    @InjectView(R.id.btn_2)
    AppCompatButton btn2;
    @InjectView(R.id.btn_3)
    AppCompatButton btn3;
    @InjectView(R.id.btn_4)
    AppCompatButton btn4;
    @InjectView(R.id.btn_5)
    AppCompatButton btn5;
    @InjectView(R.id.btn_6)
    AppCompatButton btn6;
    @InjectView(R.id.btn_7)
    AppCompatButton btn7;
    @InjectView(R.id.btn_8)
    AppCompatButton btn8;
    @InjectView(R.id.btn_9)
    AppCompatButton btn9;
    @InjectView(R.id.btn_0)
    AppCompatButton btn0;
    @InjectView(R.id.btn_point)
    AppCompatButton btnPoint;
    @InjectView(R.id.btn_delete)
    AppCompatImageButton btnDelete;

    @InjectView(R.id.edittext_num)
    AppCompatEditText appCompatEditText;//通过edittext设置数字内容

    @InjectView(R.id.money_image)
    AppCompatTextView money_image;

    @InjectView(R.id.scan_layout)
    LinearLayout scan;

    @InjectView(R.id.test)
    LinearLayout test;

    /**
     * Holds the amount as typed and is the value read for validation, the QR extra and the
     * request's totalFee. Each change must reach the edit text through setNum, and watcher edits
     * are copied back through reSetStringBuffer.
     */
    private StringBuffer numRecordStr = new StringBuffer();
    /**
     * Set by scanForResultData and read later in onResponse, so it holds the label of the most
     * recent scan at the time the response arrives.
     */
    private String payType;
    /**
     * Request code for the scanner. The QR screen uses CreateQRCode.REQUEST_CODE_RE.
     */
    private static final int REQUEST_CODE = 10;

    @Override
    public int getContentLayoutId() {
        return R.layout.pay_for_frag_layout;
    }

    /**
     * Every step uses injected view fields, so binding must already have run. initEvenBus starts
     * delivery of String events to onEvent until onDestroy unregisters.
     */
    @Override
    public void init() {
        initTitle();
        initView();
        setEditextSetting();
        scanFun();
        afterDotTwo(appCompatEditText);
        initEvenBus();
        initViewImage();
    }

    private void initViewImage() {
        // Loads the icon font from the app's assets on each init; money_image then draws its text
        // with this typeface.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iconfont.ttf");
        money_image.setTypeface(typeface);
    }

    private void initEvenBus() {
        EventBus.getDefault().register(this);
    }

    private void initView() {
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btnPoint.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        btnDelete.setOnLongClickListener(this);

        // Uses the same amount check as the scan button, so neither screen opens with an empty or
        // zero amount.
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkMoneyIsLega(numRecordStr.toString())) {
                    Intent intentQR = new Intent(getActivity(), CreateQRCode.class);
                    intentQR.putExtra("totalFee", numRecordStr.toString());
                    // The QR screen answers RESULTCODE_CODE_RE when it closes, which clears the
                    // amount afterwards.
                    startActivityForResult(intentQR, CreateQRCode.REQUEST_CODE_RE);
                } else {
                    SDToast.showToast("请输入金额");
                }
            }
        });

        appCompatEditText.setInputType(InputType.TYPE_NULL);//设置该EDITTEXT只获取焦点,但不弹出键盘
    }

    private void initTitle() {
        textTitle.setText("收款");
        title_right_text.setText("刷卡支付");
        right_botton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MagCardActivity.class));
            }
        });
    }


    @Override
    public void hiddenFrag() {
    }

    @Override
    public void showFrag() {
    }

    /**
     * Digit keys append one character, the point key appends a dot only if none is present, and
     * delete removes the last character when there is one. In every case the buffer is then
     * written to the edit text, which runs the watcher; for example 1, 2, point, 5 shows 12.5.
     */
    @Override
    public void onClick(View view) {
        if (view == btn1) {
            numRecordStr.append(1 + "");

        } else if (view == btn2) {
            numRecordStr.append(2 + "");
        } else if (view == btn3) {

            numRecordStr.append(3 + "");
        } else if (view == btn4) {
            numRecordStr.append(4 + "");

        } else if (view == btn5) {
            numRecordStr.append(5 + "");
        } else if (view == btn6) {
            numRecordStr.append(6 + "");
        } else if (view == btn7) {
            numRecordStr.append(7 + "");
        } else if (view == btn8) {
            numRecordStr.append(8 + "");
        } else if (view == btn9) {
            numRecordStr.append(9 + "");
        } else if (view == btn0) {
            numRecordStr.append(0 + "");
        } else if (view == btnPoint) {
            // Keeping at most one dot lets the watcher's indexOf checks rely on a single dot.
            if (!numRecordStr.toString().contains(".")) {
                numRecordStr.append(".");
            }
        } else if (view == btnDelete) {
            if (!(numRecordStr.length() == 0)) {
                numRecordStr.deleteCharAt(numRecordStr.length() - 1);
            }
        }
        setNum(numRecordStr.toString());

    }

    private void setNum(String s) {
        appCompatEditText.setText(s);
    }

    /**
     * Replaces the whole buffer with the given text; the watcher calls it after each forced
     * setText so that the buffer matches the display.
     */
    private void reSetStringBuffer(String moneyStr) {
        numRecordStr.delete(0, numRecordStr.length());
        numRecordStr.append(moneyStr);
    }


    private void setEditextSetting() {
        SpannableString ss = new SpannableString("请输入消费金额(￥)"); //定义hint的值

        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(25, true); //设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        appCompatEditText.setHint(new SpannedString(ss));

    }

    private void scanFun() {
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkMoneyIsLega(numRecordStr.toString())) {
                    Intent intent = new Intent(getActivity(), HSCaptureActivity.class);
                    intent.putExtra("totalFee", numRecordStr.toString());
                    // The scanner's answer returns to onActivityResult under REQUEST_CODE.
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    SDToast.showToast("请输入金额");
                }
            }
        });

    }

    /**
     * From the scanner, only a non-empty string under extra_result_success_string is used. A null
     * intent is ignored silently, and an empty string shows a toast. From the QR screen, the
     * amount is cleared only when that screen closes with RESULTCODE_CODE_RE.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && requestCode == REQUEST_CODE) {
            if (data != null) {
                String code = data.getStringExtra("extra_result_success_string");
                if (!TextUtils.isEmpty(code)) {

                    Log.i("支付码", "----？" + code);

                    scanForResultData(code);
                } else {
                    SDToast.showToast("应用扫描异常");
                }

            }
        }

        if (requestCode == CreateQRCode.REQUEST_CODE_RE && resultCode == CreateQRCode.RESULTCODE_CODE_RE) {
            clearDate();
        }
    }

    /**
     * A code that is not all digits is rejected by isRightful with a toast, and the amount is
     * kept. Otherwise the pattern picks one of two payType labels. Clearing straight after
     * sendPayPost works because that method has already copied totalFee into the request
     * parameters.
     */
    private void scanForResultData(String code) {

        if (isRightful(code)) {
            if (isZhifubaoOrWeiixn(code)) {
                payType = "支付宝";
            } else {
                payType = "微信";
            }
            sendPayPost(code);
            clearDate();
        }
    }


    /**
     * Sends five stored user and device values, the scanned code, the current amount and a fixed
     * equipmentType of 0 as POST parameters, then handles the answer asynchronously in the
     * callbacks below.
     */
    private void sendPayPost(String code) {
        String url = "https://api.payment.example/pay/tabbyPay";
        String codeStr = SaveUserInfoTaken.instance().getCode(getActivity());
        String storeId = SaveUserInfoTaken.instance().getstoreId(getActivity());
        String operatorId = SaveUserInfoTaken.instance().getUserNumber(getActivity());
        String uniquelyCode = SaveUserInfoTaken.instance().getAliCode(getActivity());
        String uniCodeStandby = SaveUserInfoTaken.instance().getWecharCode(getActivity());

        // Capacity 8 matches the eight parameters put below.
        Map<String, String> map = new HashMap<>(8);
        map.put("authCode", code);
        map.put("uniquelyCode", uniquelyCode);
        map.put("uniCodeStandby", uniCodeStandby);
        map.put("totalFee", numRecordStr.toString());
        map.put("storeId", storeId);
        map.put("operatorId", operatorId);
        // The value read with getCode goes out under the name equipmentNumber.
        map.put("equipmentNumber", codeStr);
        map.put("equipmentType", "0");

        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    // The progress dialog shown here is dismissed first thing in both onError and
                    // onResponse.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgress("请稍等...");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("OkHttpUtilscall", "--->" + e.getMessage());
                        dismissProgressDialog();
                        SDToast.showToast("服务器错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("OkHttpUtilscall", "--->" + response);
                        dismissProgressDialog();
                        // An empty body and a null parsed model both end in the same data toast.
                        if (!TextUtils.isEmpty(response)) {
                            QrPayModel qrPayModel = GsonTools.GsonToBean(response, QrPayModel.class);
                            if (qrPayModel != null) {
                                int code = qrPayModel.getCode();
                                // Codes for which needLogin returns true get no further handling
                                // here.
                                if (!needLogin(code)) {
                                    // Only 0 with non-null content opens the success screen,
                                    // passing the whole model and the payType label. Codes 1, 2,
                                    // 3, 4 and 6 each show a toast, and any other code, such as 5,
                                    // does nothing.
                                    switch (code) {
                                        case 0:
                                            QrPayModel.ContentBean contentBean = qrPayModel.getContent();
                                            if (contentBean != null) {
                                                Intent succeedIntent = new Intent(getActivity(), TakeMoneySucceedAct.class);
                                                succeedIntent.putExtra("pay_succeed_data", qrPayModel);
                                                succeedIntent.putExtra("pay_type", payType);
                                                startActivity(succeedIntent);
                                            } else {
                                                SDToast.showToast("数据异常");
                                            }
                                            break;
                                        case 1:
                                            SDToast.showToast("服务器错误");
                                            break;
                                        case 2:
                                            SDToast.showToast("系统错误");
                                            break;
                                        case 3:
                                            SDToast.showToast("设备已登录");
                                            break;
                                        case 6:
                                            SDToast.showToast("参数错误");
                                            break;
                                        case 4:
                                            SDToast.showToast("支付中...");
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            } else {
                                SDToast.showToast("数据异常");
                            }
                        } else {
                            SDToast.showToast("数据异常");
                        }
                    }

                });
    }

    /**
     * Matches the whole string as one or more repetitions of 28 followed by exactly 16 digits. For
     * example, 28 plus 16 digits (18 characters) or 2828 plus 16 digits matches, while 18 digits
     * starting with 29 do not. A match selects the first payType label.
     */
    private boolean isZhifubaoOrWeiixn(String str) {
        String patMatch = "^(28)+(\\d{16})$";
        Pattern pattern = Pattern.compile(patMatch);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Accepts only one or more ASCII digits; anything else, the empty string included, shows a
     * toast and returns false.
     */
    private boolean isRightful(String result) {
        String patMatch2 = "^[0-9]+$";
        Pattern pattern1 = Pattern.compile(patMatch2);
        Matcher matcher1 = pattern1.matcher(result);
        if (!matcher1.matches()) {
            SDToast.showToast("非付款码！");
            return false;
        }
        return true;
    }

    /**
     * Empties both the buffer and the display; clearing the text runs the watcher, which finds
     * nothing to trim.
     */
    private void clearDate() {
        numRecordStr.delete(0, numRecordStr.length());
        appCompatEditText.setText("");
    }

    /**
     * Clears the whole amount on a long press of delete. Returning false leaves the event
     * unconsumed, so the press may still count as a click, which then finds the buffer empty and
     * deletes nothing.
     */
    @Override
    public boolean onLongClick(View view) {
        if (!(numRecordStr.length() == 0)) {
            numRecordStr.delete(0, numRecordStr.length());
            setNum(numRecordStr.toString());
        }
        return false;
    }

    /**
     * 金额小数点后只能输入两位,整数部分不能超过9位
     */
    private void afterDotTwo(final AppCompatEditText editText) {
        // Each setText inside this watcher runs the watcher again on the shortened text, and that
        // second pass finds nothing more to trim. Each forced change is copied back into
        // numRecordStr.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // A dot past index 9 means more than nine integer digits: 1234567890.5 has its
                    // dot at 10 and becomes 123456789.5.
                    if ((s.toString().indexOf(".")) > 9) {

                        s = s.toString().subSequence(0, 9) + s.toString().substring(s.toString().indexOf("."));
                        editText.setText(s);
                        reSetStringBuffer(editText.getText().toString());
                    }
                } else {
                    // Without a dot, ten or more digits are cut to the first nine, so 1234567890
                    // becomes 123456789.
                    if (s.toString().length() > 9) {


                        s = s.toString().subSequence(0, 9);
                        editText.setText(s);

                        reSetStringBuffer(editText.getText().toString());
                    }

                }

                if (s.toString().contains(".")) {
                    // Counts the digits after the dot: 1.234 has length 5 and the dot at index 1,
                    // giving 3 decimals, so it becomes 1.23.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        reSetStringBuffer(editText.getText().toString());
                    }
                }
                // A leading 0 may only be followed by a dot: 05 is cut back to 0, while 0.5 is
                // kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        reSetStringBuffer(editText.getText().toString());
                        return;
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Pressing the point key first gives ".", which becomes "0." here in both display
                // and buffer.
                if (!(editText.getText().toString().trim() == null || editText.getText().toString().trim().equals("")) && editText.getText().toString().trim().substring(0, 1).equals(".")) {
                    editText.setText("0" + editText.getText().toString().trim());
                    reSetStringBuffer(editText.getText().toString());
                }
            }

        });
    }

    /**
     * Treats the amount as missing when it is empty or one of the listed zero forms; for example
     * 0.00 is rejected and 0.01 passes.
     */
    private boolean checkMoneyIsLega(String moneyStr) {
        return !(TextUtils.isEmpty(moneyStr) || moneyStr.equals("0") || moneyStr.equals("0.") || moneyStr.equals("0.0") || moneyStr.equals("0.00"));
    }

    /**
     * Runs on the main thread for any String posted to the default EventBus while this fragment is
     * registered, and handles it exactly like a scanner result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String str) {

        Log.i("onEvent", "------->这是主页的ssssss" + str);
        scanForResultData(str);
    }

    @Override
    public void onDestroy() {

        // Unregistering before super.onDestroy stops String events from reaching a destroyed
        // fragment; the matching register call is in init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

/*
 * Shows a shift handover summary for a chosen time range and prints it as a receipt. On start,
 * init fills the start and end texts, builds the shared date picker, and posts the range with the
 * stored user and shop credentials. A success response is copied into the summary fields. Every
 * valid new time choice sends the request again. The print button reads those fields and sends the
 * receipt to a Bluetooth printer, an eptapi terminal printer or a cloudpos printer, depending on
 * the stored settings. The fields stay null until a success response has arrived.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatTextView;
import android.util.Log;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.JiaoBanPrinterModel;
import com.calravik.qimi.tool.BluetoothPrinterUtil;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.PrinterSatus;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.calravik.qimi.tool.TimeUtil;
import com.calravik.qimi.views.CustomDatePicker;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.printer.Format;
import com.unionpay.cloudpos.printer.PrinterDevice;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 交班打印
 */

public class JiaoBanPrinterActivity extends BaseActivity {
    /**
     * Both brand markers are matched with a case-sensitive contains against the stored POS brand
     * in printerJB.
     */
    private final String LANDI = "LANDI";
    private final String WIZAR = "wizar";
    @InjectView(R.id.title)
    AppCompatTextView title;//标题

    /**
     * Set to "time1" or "time2" before the shared picker opens. The picker's handler reads it to
     * decide which text view the chosen time updates.
     */
    private String type;//选择时间方式
    @InjectView(R.id.start_time_jb)
    AppCompatTextView start_time_jb;//开始时间
    @InjectView(R.id.end_time_jb)
    AppCompatTextView end_time_jb;//结束时间
    private PrinterDevice printerDevice;//云POS打印设备
    /**
     * Built once in initDatePicker and shared by both time fields.
     */
    private CustomDatePicker customDatePicker1;
    /**
     * This field and the summary fields below are written only by showContent, when the response
     * code is 0.
     */
    private String storeName;//店铺名称
    private String totalAmount;//交易总额
    private String transferTime;//交班时间
    private String userName;//店员姓名
    private String status;//交班状态
    private String weChatAmount;//微信流水
    private String aliPayAmount;//支付宝流水

    @Override
    public int setContentViewLayout() {
        return R.layout.jiaoban_printer_act;
    }

    /**
     * The order matters: initDateView must run before requestData, which sends whatever text the
     * two time views hold. initDatePicker must also run before the first time click.
     */
    @Override
    public void init() {
        initTitle();
        initDateView();
        initDatePicker();
        initBack();
        requestData();
    }

    private void initTitle() {
        title.setText("店铺信息");
    }

    /**
     * 请求网络
     */
    private void requestData() {
        // Builds the request from four stored values plus the two time texts. The time texts are
        // never null because getText().toString() is used.
        String url = "https://api.shop-relief.example/manager/relief";
        String userNumber = SaveUserInfoTaken.instance().getUserNumber(this);//用户编号
        String userType = SaveUserInfoTaken.instance().getUserType(this);//用户类型
        String loginVerification = SaveUserInfoTaken.instance().getVerifyCode(this);//用户验证码
        String shopNumber = SaveUserInfoTaken.instance().getstoreId(this);//店铺编号
        String startTime = start_time_jb.getText().toString();//开始时间
        String endTime = end_time_jb.getText().toString();//结束时间
        Map<String, String> maps = new HashMap<>();

        maps.put("userNumber", userNumber);
        maps.put("userType", userType);
        maps.put("loginVerification", loginVerification);
        maps.put("shopNumber", shopNumber);
        maps.put("startTime", startTime);
        maps.put("endTime", endTime);
        // If any stored value is missing, containsValue(null) is true. The user then gets a toast
        // and no request is sent.
        if (maps.containsValue(null)) {
            SDToast.showToast("参数错误");
        } else {
            // onBefore shows the progress dialog, and both onError and onResponse dismiss it. On a
            // network error only a log line is written.
            OkHttpUtils.post().url(url).params(maps).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    showProgress("");
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();
                    Log.i("response", "e--->" + e);
                }

                @Override
                public void onResponse(String response, int id) {
                    dismissProgressDialog();
                    Log.i("response", "--->" + response);
                    // If the response cannot be parsed, the result is null and nothing happens.
                    JiaoBanPrinterModel jiaoBanPrinterModel = GsonTools.GsonToBean(response, JiaoBanPrinterModel.class);
                    if (jiaoBanPrinterModel != null) {
                        int code = jiaoBanPrinterModel.getCode();
                        // When needLogin reports the code as a login case, the activity finishes.
                        // Otherwise code 0 fills the summary fields, codes 1, 6 and 12 are handled
                        // below, and any other code is ignored with no message.
                        if (!needLogin(code)) {
                            switch (code) {
                                case 0:
                                    showContent(jiaoBanPrinterModel);
                                    break;
                                case 1:
                                    SDToast.showToast("店员信息错误");
                                    break;
                                case 6:
                                    SDToast.showToast("参数异常，请联系客服");
                                    break;
                                case 12:
                                    needLogin(90);
                                    break;
                            }
                        } else {
                            finish();
                        }

                    }
                }
            });
        }
    }

    /**
     * 选择开始时间
     */
    @OnClick(R.id.start_time_jb)
    protected void selectStartTime() {
        // The picker opens at the text currently shown, for example the start of today after
        // initDateView.
        type = "time1";
        customDatePicker1.show(start_time_jb.getText().toString());
    }

    /**
     * 选择结束时间
     */
    @OnClick(R.id.end_time_jb)
    protected void selectEndTime() {
        type = "time2";
        customDatePicker1.show(end_time_jb.getText().toString());
    }

    /**
     * 初始化时间
     */
    private void initDateView() {
        // The two TimeUtil values become the default range. requestData sends them on the first
        // request.
        String currentDate = TimeUtil.getCurrent00Time();
        String endTimeDate24 = TimeUtil.getCurrent24Time();
        start_time_jb.setText(currentDate);
        end_time_jb.setText(endTimeDate24);
    }

    /**
     * date picker初始化
     */
    private void initDatePicker() {
        //时间选择器
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String now = sdf.format(new Date());
        // The picker is limited to the range from 2010-01-01 00:00:00 up to the moment this method
        // ran, because now is captured once here.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Adds ":00" seconds to the picked value, so it is compared and shown with seconds
                // like the range bounds.
                String selectTime = time + ":00";
                // The start must be strictly earlier than the end. For example, with an end of
                // 18:00:00, picking 18:00 gives equal values, so the user gets the toast and
                // nothing changes. A valid choice updates the text and sends the request again, so
                // the summary matches the range.
                if ("time1".equals(type)) {
                    long endTime = TimeUtil.timeFormatToLongTime(end_time_jb.getText().toString());
                    long startTime = TimeUtil.timeFormatToLongTime(selectTime);
                    if (startTime >= endTime) {
                        SDToast.showToast("开始时间不能大于结束时间");
                        // type cannot also be "time2" here, so this return only skips the rest of
                        // the handler.
                        return;
                    } else {
                        start_time_jb.setText(selectTime);
                        requestData();
                    }
                }
                // The same rule applies to the end time: if the start is not earlier than the new
                // end, the end text stays as it was.
                if ("time2".equals(type)) {
                    long startTime = TimeUtil.timeFormatToLongTime(start_time_jb.getText().toString());
                    long endTime = TimeUtil.timeFormatToLongTime(selectTime);
                    if (startTime >= endTime) {
                        SDToast.showToast("开始时间不能大于结束时间");
                    } else {
                        end_time_jb.setText(selectTime);
                        requestData();
                    }
                }

            }
        }, "2010-01-01 00:00:00", now);
        // Hours and minutes can be picked, and scrolling stops at the ends of the range instead of
        // wrapping.
        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * Formats epoch milliseconds with the same pattern as the picker bounds, using the default
     * locale and time zone.
     */
    private String getCurrenTime(long timeLong) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timeLong);
        String currenTime = simpleDateFormat.format(date);
        return currenTime;
    }

    /**
     * status comes from the top-level msg, while all other values come from the content object,
     * which must be non-null here.
     */
    private void showContent(JiaoBanPrinterModel jiaoBanPrinterModel) {
        JiaoBanPrinterModel.ContentBean contentBean = jiaoBanPrinterModel.getContent();
        storeName = contentBean.getShopName();
        totalAmount = contentBean.getTotalAmount();
        transferTime = contentBean.getTransferTime();
        userName = contentBean.getUserName();
        status = jiaoBanPrinterModel.getMsg();
        weChatAmount = contentBean.getWeChatAmount();
        aliPayAmount = contentBean.getAliPayAmount();

    }

    /**
     * 交班打印
     */
    @OnClick(R.id.printer_jiaoban)
    protected void printerJB() {
        // Copies the cached summary into locals, so all three printer paths get the same eight
        // values in the same order.
        String myTitle = "交接班";
        String orderTime = transferTime;
        String moneyStr = totalAmount;
        String orderName = storeName;//店铺名称
        String storaStatus = status;//交班状态
        String userName = this.userName;//店员名称
        String ali = aliPayAmount;
        String weixin = weChatAmount;

        String posName = SaveUserInfoTaken.instance().getPosBRAND(this);
        // The Bluetooth setting is checked first and wins over the POS brand. The brand is checked
        // only when it is off.
        boolean isBlue = SaveUserInfoTaken.instance().getIsBlueprinter(this);
        if (isBlue) {
            BluetoothPrinter(myTitle, orderTime, moneyStr, orderName
                    , storaStatus, userName, ali, weixin);
        } else {
            // A brand containing neither marker cannot print and only shows a toast.
            if (posName.contains(LANDI)) {
                doPrinter(myTitle, orderTime, moneyStr, orderName
                        , storaStatus, userName, ali, weixin);

            } else if (posName.contains(WIZAR)) {
                cloudPosPrinter(myTitle, orderTime, moneyStr, orderName
                        , storaStatus, userName, ali, weixin);
            } else {
                SDToast.showToast("非打印设备");
            }
        }
    }

    /**
     * 联迪打印
     *
     * @param myTitle
     * @param orderTime
     * @param moneyStr
     * @param orderName
     * @param storaStatus
     * @param userName
     * @param ali
     * @param weiixn
     */
    private void doPrinter(final String myTitle,
                           final String orderTime,
                           final String moneyStr,
                           final String orderName,
                           final String storaStatus,
                           final String userName,
                           final String ali,
                           final String weiixn) {
        // The dialog is dismissed in onFinish or onCrash, or below when the job cannot start.
        showProgress("打印小票中...");
        // 联迪打印
        Printer.Progress progress = new Printer.Progress() {
            @Override
            public void doPrint(Printer printer) throws Exception {
                // The title is printed centered in the larger 32x24 font. The same Format object
                // is then changed to 24x24 and set again before the body lines.
                Printer.Format format = new Printer.Format();
                format.setHzSize(Printer.Format.HZ_DOT32x24);
                printer.setFormat(format);
                printer.printMid(myTitle + "\n");
                format.setHzSize(Printer.Format.HZ_DOT24x24);
                printer.setFormat(format);
                printer.printText("--------------------------------\n");
                printer.printText("\n");
                printer.printText("店铺名称：" + orderName + "\n");
                printer.printText("\n");
                printer.printText("微信交易金额：" + weiixn + "\n");
                printer.printText("\n");
                printer.printText("支付宝交易金额：" + ali + "\n");
                printer.printText("\n");
                printer.printText("交易总金额:" + moneyStr + "\n");
                printer.printText("\n");
                printer.printText("交班时间：" + orderTime + "\n");
                printer.printText("\n");
                printer.printText("店员姓名：" + userName + "\n");
                printer.printText("\n");
                printer.printText("交班状态：" + storaStatus + "\n");
                printer.printText("\n");
                printer.printText("--------------------------------\n");
                printer.printText("\n");
                printer.printText("签名：\n");
                printer.printText("\n");
                printer.printText("\n");
                printer.printText("\n");
                printer.printText("\n");
                // The blank lines and the three fed lines leave space below the signature label to
                // sign and tear the receipt.
                printer.feedLine(3);
                // Reads the printer status once the lines are queued and passes it to
                // PrinterSatus. The return value is not used.
                PrinterSatus.getPrinterStaus(printer.getStatus());

            }

            // The dialog is dismissed whatever result code arrives.
            @Override
            public void onFinish(int i) {
                dismissProgressDialog();
            }

            @Override
            public void onCrash() {
                dismissProgressDialog();
                SDToast.showToast("打印失败");
            }
        };
        try {
            // On a RequestException no ticket is printed, so the dialog is closed and the user told.
            progress.start();
        } catch (RequestException e) {
            e.printStackTrace();
            dismissProgressDialog();
            SDToast.showToast("打印失败");
        }
    }

    /**
     * Hands the eight values to the shared BluetoothPrinterUtil instance. Unlike the other paths,
     * it shows no progress dialog and no failure toast.
     */
    private void BluetoothPrinter(String myTitle,
                                  String orderTime,
                                  String moneyStr,
                                  String orderName,
                                  String storaStatus,
                                  String userName,
                                  String ali,
                                  String weiixn) {
        BluetoothPrinterUtil.instancePrinter().startPrinter(myTitle,
                orderTime,
                moneyStr,
                orderName,
                storaStatus,
                userName,
                ali,
                weiixn);

    }

    /***
     * 云POS打印
     * @param myTitle
     * @param orderTime
     * @param moneyStr
     * @param orderName
     * @param storaStatus
     * @param userName
     * @param ali
     * @param weiixn
     */
    private void cloudPosPrinter(String myTitle,
                                 String orderTime,
                                 String moneyStr,
                                 String orderName,
                                 String storaStatus,
                                 String userName,
                                 String ali,
                                 String weiixn) {
        // The cloudpos device is looked up on the first print and kept in the field for later
        // prints.
        if (printerDevice == null) {
            printerDevice = (PrinterDevice) POSTerminal.getInstance(this)
                    .getDevice("cloudpos.device.printer");
        }
        try {
            // The device is opened for each receipt and closed in the finally block, so it is
            // released even when a print call throws.
            printerDevice.open();
            Format format = new Format();
            // Only the title and the first separator use the explicit format: large centered, then
            // medium left-aligned. The remaining lines are printed without a Format argument.
            format.setParameter("size", "large");
            format.setParameter("align", "center");
            printerDevice.printlnText(format, myTitle + "\n");
            format.setParameter("align", "left");
            format.setParameter("size", "medium");
            printerDevice.printText(format,"--------------------------------\n");
            printerDevice.printlnText("店铺名称：" + orderName + "\n");
            printerDevice.printlnText("微信交易金额：" + weiixn + "\n");
            printerDevice.printlnText("支付宝交易金额：" + ali + "\n");
            printerDevice.printlnText("交易总金额:" + moneyStr + "\n");
            printerDevice.printlnText("交班时间：" + orderTime + "\n");
            printerDevice.printlnText("店员姓名：" + userName + "\n");
            printerDevice.printlnText("交班状态：" + storaStatus + "\n");
            printerDevice.printText("--------------------------------\n");
            printerDevice.printlnText("签名：\n");
            printerDevice.printText("\n");
            printerDevice.printText("\n");
            printerDevice.printText("\n");
        } catch (DeviceException e) {
            e.printStackTrace();
            SDToast.showToast("打印失败");
        } finally {
            try {
                printerDevice.close();
            } catch (DeviceException e) {
                e.printStackTrace();
            }
        }

    }
}

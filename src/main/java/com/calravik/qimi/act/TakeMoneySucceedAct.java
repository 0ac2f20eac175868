/*
 * Shows the result of a finished QR payment and produces its receipt. init first reads the payment
 * and the pay type from the launching Intent. It fills the text views, builds the DetailActModel
 * that the refund screen later receives, and announces the amount and prints. Only then does it
 * show an animated success dialog and post FinishCreateQRModel on EventBus. Settings saved in
 * SaveUserInfoTaken decide whether speech plays, how many copies print and which printer is used:
 * Bluetooth, LANDI or cloudpos. Every print path reads the payment fields that initIntentData
 * fills.
 */
package com.calravik.qimi.act;

import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calravik.qimi.App;
import com.calravik.qimi.R;
import com.calravik.qimi.bean.DetailActModel;
import com.calravik.qimi.bean.FinishCreateQRModel;
import com.calravik.qimi.bean.PrinterModel;
import com.calravik.qimi.bean.QrPayModel;
import com.calravik.qimi.tool.AppUtils;
import com.calravik.qimi.tool.BluetoothPrinterUtil;
import com.calravik.qimi.tool.PrinterSatus;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.calravik.qimi.views.CustomStatusView;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.printer.Format;
import com.unionpay.cloudpos.printer.PrinterDevice;

import org.greenrobot.eventbus.EventBus;

public class TakeMoneySucceedAct extends BaseActivity {

    @InjectView(R.id.order_code_pay)
    AppCompatTextView order_code_pay;
    @InjectView(R.id.order_code_time)
    AppCompatTextView order_code_time;
    @InjectView(R.id.tra_money)
    AppCompatTextView tra_money;
    @InjectView(R.id.tra_type)
    AppCompatTextView tra_type;
    @InjectView(R.id.get_user_name)
    AppCompatTextView get_user_name;
    @InjectView(R.id.title)
    AppCompatTextView title;
    /**
     * Filled once by initIntentData and read by the receipt printers. They stay null if the Intent
     * lacks the payment or the pay type, and then nothing is spoken or printed.
     */
    private String userName;
    private String moneyStr;
    private String orderTime;
    private String orderStr;
    private String storaName;
    private String paytype;
    /**
     * Built from the same payment for the refund screen. It stays null when the Intent data is
     * missing, and drawbBack then passes null.
     */
    private DetailActModel detailActModel;
    private DetailActModel.ContentBean contentBeanDra;
    /**
     * Matched with contains against the brand string saved in SaveUserInfoTaken, so the match is
     * case-sensitive.
     */
    private final String LANDI = "LANDI";
    private final String WIZAR = "wizar";
    /**
     * Looked up on first use by cloudPosPrinter and kept for later prints.
     */
    private PrinterDevice printerDevice;
    /**
     * Copies per receipt. It is 1 until speech replaces it with the saved printer count.
     */
    private int printerNum = 1;

    @Override
    public int setContentViewLayout() {
        return R.layout.take_money_succeed_layout;
    }

    @Override
    public void init() {
        // initIntentData calls speech, so speaking and printing start before the success dialog
        // appears and before FinishCreateQRModel is posted.
        initTitle();
        initIntentData();
        initBack();
        showSucceesDialog();
        finishCreateQRCodeAct();
    }


    private void initIntentData() {
        Intent intent = getIntent();
        QrPayModel qrPayModel = intent.getParcelableExtra("pay_succeed_data");
        paytype = intent.getStringExtra("pay_type");
        // Both the parcelable payment and a non-empty pay type are required. Otherwise only a
        // toast is shown and nothing is spoken or printed.
        if (qrPayModel != null && !TextUtils.isEmpty(paytype)) {
            QrPayModel.ContentBean contentBean = qrPayModel.getContent();
            userName = contentBean.getClientName();
            orderTime = contentBean.getDate();
            moneyStr = contentBean.getMoney();
            orderStr = contentBean.getOutTradeNo();
            storaName = contentBean.getStoreName();
            order_code_pay.setText(orderStr);
            order_code_time.setText(orderTime);
            tra_money.setText(moneyStr);
            tra_type.setText(paytype);
            get_user_name.setText(userName);
            String speech = "";
            // The spoken amount is moneyStr reformatted by AppUtils.moneyUtils. The displayed and
            // printed amount stays the raw string.
            String moneyNew = AppUtils.moneyUtils(moneyStr);
            // speech stays empty unless paytype contains one of the two pay-type names. If it
            // contained both, the second check would win.
            if (paytype != null) {
                if (paytype.contains("微信")) {
                    speech = "微信收款到账" + moneyNew + "元";
                }
                if (paytype.contains("支付宝")) {
                    speech = "支付宝收款到账" + moneyNew + "元";
                }
            }

            Log.e("", "initIntentData: bbb");
            // speech also starts the receipt print, so it must run after the payment fields above
            // are set.
            speech(speech);
            // The refund model mirrors the payment, with the state set to 成功 and the pay type used
            // as the trade type.
            if (detailActModel == null) {
                detailActModel = new DetailActModel();
            }
            if (contentBeanDra == null) {
                contentBeanDra = new DetailActModel.ContentBean();
            }
            contentBeanDra.setDate(orderTime);
            contentBeanDra.setMoney(moneyStr);
            contentBeanDra.setState("成功");
            contentBeanDra.setStoreName(storaName);
            contentBeanDra.setOutTradeNo(orderStr);
            contentBeanDra.setClientName(userName);
            contentBeanDra.setTradeType(paytype);
            detailActModel.setContent(contentBeanDra);


        } else
            SDToast.showToast("数据异常");
    }

    private void initTitle() {
        title.setText("收款成功");
    }

    private void printerDialog() {
    }

    /**
     * 语音播报收款结果，播报结束后打印小票
     *
     * @param speech 播报内容
     */
    private void speech(String speech) {
        Log.e("", "speech: ");
        // Settings are read fresh on every call: the Bluetooth flag, the copy count, the voice
        // flag and the terminal brand.
        boolean isBluePrinter = SaveUserInfoTaken.instance().getIsBlueprinter(TakeMoneySucceedAct.this);
        printerNum = SaveUserInfoTaken.instance().getPrinterNum(TakeMoneySucceedAct.this);
        // 语音合成初始化
        String mEngineType = "cloud";
        // A new synthesizer is created on each call, with no init listener, using the cloud engine
        // and the xiaoyan voice.
        SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(TakeMoneySucceedAct.this, null);
        //设置语音合成引擎
        mTts.setParameter("engine_type", mEngineType);
        //设置合成语音的声音人，暂时为小燕
        mTts.setParameter("voice_name", "xiaoyan");
        boolean isYuYin = SaveUserInfoTaken.instance().getYuYin(TakeMoneySucceedAct.this);
        String brand = SaveUserInfoTaken.instance().getPosBRAND(this);
        // With voice on, printing waits for onCompleted; with voice off, printing starts at once.
        if (isYuYin) {
            mTts.startSpeaking(speech, new SynthesizerListener() {
                @Override
                public void onSpeakBegin() {
                }

                @Override
                public void onBufferProgress(int i, int i1, int i2, String s) {

                }

                @Override
                public void onSpeakPaused() {

                }

                @Override
                public void onSpeakResumed() {

                }

                @Override
                public void onSpeakProgress(int i, int i1, int i2) {

                }

                @Override
                public void onCompleted(SpeechError speechError) {
                    // onCompleted prints whether or not speechError is set, so a failed
                    // announcement still yields a receipt. The Bluetooth flag is checked before
                    // the brand and overrides it.
                    if (isBluePrinter) {
                        BluetoothPrinter(userName, orderTime, moneyStr, orderStr, storaName, paytype);
                    } else {
                        if (brand.contains(LANDI)) {
                            doPrinter(userName, orderTime, moneyStr, orderStr, storaName, paytype);
                        } else if (brand.contains(WIZAR)) {
                            cloudPosPrinter();
                        }
                    }

                }

                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {

                }
            });

        } else {
            if (isBluePrinter) {
                BluetoothPrinter(userName, orderTime, moneyStr, orderStr, storaName, paytype);
            } else {
                if (brand.contains(LANDI)) {
                    doPrinter(userName, orderTime, moneyStr, orderStr, storaName, paytype);
                } else if (brand.contains(WIZAR)) {
                    cloudPosPrinter();
                }
                else {
                    // Only the voice-off path reports a device that matches neither brand. In
                    // onCompleted, such a device prints nothing and shows no message.
                    SDToast.showToast("非打印设备");
                }
            }

        }


    }


    /**
     * Prints on the LANDI terminal printer. It checks the status first and then starts the print
     * job. The progress dialog is closed on a bad status, when the job cannot start, in onFinish or
     * in onCrash.
     */
    private void doPrinter(final String userName,
                           final String orderTime, final String moneyStr, final String orderStr, final String storaName, final String paytype) {
        // The progress dialog is shown before the status check, which is why each early return
        // below dismisses it.
        showProgress("打印小票中...");
        try {
            //之前先查看打印状态
            int status = Printer.getInstance().getStatus();
            String currenColde = PrinterSatus.getPrinterStaus(status);
            // PrinterSatus.getPrinterStaus maps the status code to text. Null or "0" lets the
            // print continue; any other text is shown as the toast and stops it.
            if (currenColde != null && !currenColde.equals("0")) {
                SDToast.showToast(currenColde);
                dismissProgressDialog();
                return;
            }
        } catch (RequestException e) {
            // A RequestException from getStatus is reported as a terminal without this printer.
            dismissProgressDialog();
            SDToast.showToast("当前是非打印设备");
            e.printStackTrace();
            return;
        }
        // The parameters are final so this anonymous Progress can read them. They carry the same
        // values as the fields of the same names.
        Printer.Progress progress = new Printer.Progress() {
            @Override
            public void doPrint(Printer printer) throws Exception {
                Log.i("printer_statuc", "----->" + printer.getStatus());

                // Each copy builds its own Format: the header uses the 32x24 size and the body the
                // 24x24 size. Paper is fed three lines only once, after the last copy.
                for (int i = 0; i < printerNum; i++) {
                    // 初始化打印机格式
                    Printer.Format format = new Printer.Format();
                    // 设置中文字体大小
                    format.setHzSize(Printer.Format.HZ_DOT32x24);
                    printer.setFormat(format);
                    printer.printMid("示例智慧支付" + "\n");

                    // 设置中文字体大小
                    format.setHzSize(Printer.Format.HZ_DOT24x24);
                    printer.setFormat(format);
                    printer.printText("--------------------------------" + "\n");

                    printer.printText("\n");
                    printer.printText("交易订单号：" + orderStr + "\n");
                    printer.printText("\n");
                    printer.printText("交易时间:" + orderTime + "\n");
                    printer.printText("\n");
                    printer.printText("交易方式:" + paytype + "\n");
                    printer.printText("\n");
                    printer.printText("交易金额：" + moneyStr + "元" + "\n");
                    printer.printText("\n");
                    printer.printText("收银人员：" + userName + "\n");
                    printer.printText("\n");
                    printer.printText("收银门店：" + storaName + "\n");
                    printer.printText("\n");
                    printer.printText("--------------------------------" + "\n");
                    printer.printText("\n");
                    printer.printText("签名：" + "\n");
                    printer.printText("\n");
                    printer.printText("\n");
                    printer.printText("\n");
                }
                //打印并走纸
                printer.feedLine(3);
            }

            @Override
            public void onFinish(int arg0) {
                Log.e("", "onFinish: ");
                dismissProgressDialog();
            }

            @Override
            public void onCrash() {
                dismissProgressDialog();
                SDToast.showToast("打印失败");
            }
        };
        try {
            progress.start();
        } catch (RequestException e) {
            e.printStackTrace();
            dismissProgressDialog();
            SDToast.showToast("打印失败");
        }
    }

    /**
     * 点击退款
     */
    @OnClick(R.id.drawb_back_btn)
    protected void drawbBack() {
        // The refund screen gets the DetailActModel built in initIntentData. This screen then
        // finishes, so back navigation skips it.
        Intent intent = new Intent(TakeMoneySucceedAct.this, DrawbackAct.class);
        intent.putExtra("detailActModel", detailActModel);
        startActivity(intent);
        finish();
    }

    private void showSucceesDialog() {
        // The dialog holds a CustomStatusView from the inflated layout, and the listener of its
        // success animation closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View alertDialog = LayoutInflater.from(this).inflate(R.layout.dialog_succeed_layout, null);
        CustomStatusView as_status_view = (CustomStatusView) alertDialog.findViewById(R.id.as_status);
        builder.setView(alertDialog);
        final Dialog dialog = builder.create();
        dialog.show();
        as_status_view.loadSuccess(new CustomStatusView.AnimatorLinstener() {
            @Override
            public void animatorLins() {
                // The listener captures the final dialog. The isShowing check skips the dismiss
                // when the dialog is already closed.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

    }


    /**
     * 蓝牙打印
     *
     * @param userName
     * @param orderTime
     * @param moneyStr
     * @param orderStr
     */
    private void BluetoothPrinter(String userName, String orderTime, String moneyStr, String orderStr, String storaName, String paytype) {
        // The socket is the shared one held by App. This method neither opens nor checks it; it
        // hands it to BluetoothPrinterUtil with the receipt values and copy count.
        BluetoothSocket socket = App.getInstance().socket;
        PrinterModel printerModel = new PrinterModel();
        printerModel.setMoneyStr(moneyStr);
        printerModel.setOrderNum(orderStr);
        printerModel.setOrderTime(orderTime);
        printerModel.setPaytype(paytype);
        printerModel.setStoraName(storaName);
        printerModel.setUserName(userName);
        BluetoothPrinterUtil.instancePrinter().startPrinter(socket, printerModel, printerNum);
    }

    /**
     * 扫码完成
     */
    private void finishCreateQRCodeAct() {


        // Every EventBus subscriber for FinishCreateQRModel is notified that this payment
        // finished.
        EventBus.getDefault().post(new FinishCreateQRModel());
    }

    // 维赞设备打印
    private void cloudPosPrinter() {
        // The device is looked up once and cached. It is opened and closed around each print.
        if (printerDevice == null) {
            printerDevice = (PrinterDevice) POSTerminal.getInstance(TakeMoneySucceedAct.this)
                    .getDevice("cloudpos.device.printer");
        }
        // Unlike doPrinter, this path shows no progress dialog and checks no status before
        // opening.
        try {
            // Prints printerNum copies, as doPrinter does.
            printerDevice.open();
            // Only the header and the first separator use a Format: a large centered header, then
            // medium left-aligned text. The other lines use printlnText or printText without a
            // format.
            for (int i = 0; i < printerNum; i++) {
                Format format = new Format();
                format.setParameter("size", "large");
                format.setParameter("align", "center");
                printerDevice.printlnText(format, "示例智慧支付" + "\n");
                format.setParameter("align", "left");
                format.setParameter("size", "medium");
                printerDevice.printText(format, "--------------------------------" + "\n");
                printerDevice.printlnText("交易订单号：" + orderStr + "\n");
                printerDevice.printlnText("交易时间:" + orderTime + "\n");
                printerDevice.printlnText("交易方式:" + paytype + "\n");
                printerDevice.printlnText("交易金额：" + moneyStr + "元" + "\n");
                printerDevice.printlnText("收银人员：" + userName + "\n");
                printerDevice.printlnText("收银门店：" + storaName + "\n");
                printerDevice.printText("--------------------------------" + "\n");
                printerDevice.printlnText("签名：" + "\n");
                printerDevice.printText("\n");
                printerDevice.printText("\n");
                printerDevice.printText("\n");
            }
        } catch (DeviceException e) {
            e.printStackTrace();
            SDToast.showToast("打印失败");
        } finally {
            try {
                // close runs even after a failed print, so the device opened above is closed
                // before the next call opens it. A failure to close is only logged.
                printerDevice.close();
            } catch (DeviceException e) {
                e.printStackTrace();
            }
        }

    }

}

/*
 * Receives JPush broadcasts and turns custom-message payloads into either a takeout print job or a
 * payment-success screen. onReceive reads the JSON string stored under the cn.jpush.android.EXTRA
 * key, logs it, and dispatches on the intent action. Only MESSAGE_RECEIVED is acted on;
 * registration, notification-received and notification-opened are just logged. successAct picks
 * the route by a substring test. A takeout payload is parsed as a WaiMaiDataModel and sent to the
 * printer utility. Any other payload is parsed as a ReceiverSucceedModel, copied into a QrPayModel
 * and handed to TakeMoneySucceedAct.
 */
package com.calravik.qimi.JPushReceiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calravik.qimi.act.TakeMoneySucceedAct;
import com.calravik.qimi.bean.QrPayModel;
import com.calravik.qimi.bean.ReceiverSucceedModel;
import com.calravik.qimi.bean.WaiMaiDataModel;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.LocationPinterUtil;
import com.calravik.qimi.tool.SDToast;

public class JpushReceiver extends BroadcastReceiver {

    private static final String TAG = "MyReceiver";
    private NotificationManager nm;
    /**
     * qrPayModel and contentBean are reused across payment messages handled by the same receiver
     * instance; each message overwrites all six content fields before the model is attached to the
     * intent.
     */
    private QrPayModel qrPayModel;
    private QrPayModel.ContentBean contentBean;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Log.i(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.i(TAG, "onReceive - " + intent.getAction() + ", extras: " + extras);

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
            successAct(context, extras);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");

        }
    }

    private void successAct(Context context, String dataSuccess) {
        if (TextUtils.isEmpty(dataSuccess)) {
            SDToast.showToast("数据异常");
        } else {
            // This is a plain substring test on the raw JSON, so any payload containing this text,
            // as a key or inside a value, takes the print path.
            if (dataSuccess.contains("takeawayChanne")) {//外卖
                SDToast.showToast("外卖");
                WaiMaiDataModel waiMaiDataModel = GsonTools.GsonToBean(dataSuccess, WaiMaiDataModel.class);
                LocationPinterUtil.instance().printerMain(waiMaiDataModel, context);
            } else {
                ReceiverSucceedModel success = GsonTools.GsonToBean(dataSuccess, ReceiverSucceedModel.class);
                if (qrPayModel == null) {
                    qrPayModel = new QrPayModel();
                }
                if (contentBean == null) {
                    contentBean = new QrPayModel.ContentBean();
                }
                contentBean.setOutTradeNo(success.getOutTradeNo());
                // The state is a fixed success string, not a value read from the payload.
                contentBean.setState("支付成功");
                contentBean.setStoreName(success.getStoreName());
                contentBean.setClientName(success.getClientName());
                contentBean.setMoney(success.getMoney());
                contentBean.setDate(success.getDate());
                qrPayModel.setContent(contentBean);
                String payType = success.getTradeType();
                Intent intent = new Intent(context, TakeMoneySucceedAct.class);
                intent.putExtra("pay_succeed_data", qrPayModel);
                intent.putExtra("pay_type", payType);//支付方式
                // NEW_TASK is required because the activity is started from a receiver's context
                // rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }
    }
}

/*
 * Drives the cashier's collection flows under Robolectric. The amount is typed on the home keypad
 * and handed to the scanner screen or the QR screen, and the backend's replies decide what each
 * screen shows. Each test logs in first, then works the app through view clicks and events posted
 * on the default EventBus. It reads the outcome back from toasts, started intents, activity
 * results, logged output and the backend's own records. frame turns a code into a camera preview
 * buffer, and decode reads a QR code back out of an ImageView.
 */
package com.calravik.qimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;

import backend.BackendServer;

import com.calravik.qimi.act.CreateQRCode;
import com.calravik.qimi.act.HSCaptureActivity;
import com.calravik.qimi.act.LoginAct;
import com.calravik.qimi.act.TakeMoneySucceedAct;
import com.calravik.qimi.bean.FinishCreateQRModel;
import com.calravik.qimi.tool.BitmapUtil;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.landicorp.android.eptapi.device.MagCardReader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CollectTest extends AppTestCase {

    /**
     * Clicks each key view in the given order, then returns the amount field's text. With no keys
     * it only reads the field, which the tests use to check that the field was cleared.
     */
    private static String press(MainActivity main, int... keys) {
        for (int key : keys) {
            main.findViewById(key).performClick();
        }
        return text(main, R.id.edittext_num);
    }

    /** A 640x480 NV21 preview frame showing the text as a QR code. */
    private static byte[] frame(String code) {
        // One int per pixel of a 640x480 frame, 307200 in all, filled row by row with a stride of
        // 640.
        int[] pixels = new int[640 * 480];
        BitmapUtil.create2DCoderBitmap(code, 640, 480).getPixels(pixels, 0, 640, 0, 0, 640, 480);
        // NV21 is a full-size luma plane followed by interleaved chroma at a quarter of the
        // resolution with two bytes per sample, so the buffer is 1.5 times the pixel count: 307200
        // * 3 / 2 = 460800 bytes.
        byte[] nv21 = new byte[pixels.length * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            // In the luma part a black QR module becomes 0 and every other pixel 255. Every byte
            // from index 307200 on is chroma and gets 128, the neutral value, so the frame carries
            // no colour.
            nv21[i] = i < pixels.length && pixels[i] == Color.BLACK ? 0 : (byte) (i < pixels.length ? 255 : 128);
        }
        return nv21;
    }

    /**
     * Copies the image's bitmap into ARGB pixels and runs ZXing over a hybrid-binarized copy. The
     * cast expects a BitmapDrawable, and when no code is found decode throws, which fails the
     * calling test.
     */
    private static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }

    @Test
    public void scannedCodeCollectsTheAmount() throws Exception {
        MainActivity main = login("cashier01", "123456");
        // Keys 1, 2, point, 5 give the amount 12.5.
        press(main, R.id.btn_1, R.id.btn_2, R.id.btn_point, R.id.btn_5);
        main.findViewById(R.id.scan_layout).performClick();
        Intent scan = awaitStarted(HSCaptureActivity.class);
        HSCaptureActivity capture = Robolectric.buildActivity(HSCaptureActivity.class, scan).setup().get();
        // The scanner shows the amount it received with the starting intent.
        assertEquals("金额：￥12.5", text(capture, R.id.total_money_scan));
        // One preview frame holding a payment code is enough: the capture activity finishes as
        // soon as it reads it.
        capture.onPreviewFrame(frame("134567890123456789"), Camera.open());
        assertTrue(capture.isFinishing());
        // Robolectric does not carry the result between activities by itself, so the scanner's
        // result code and intent are handed to the home activity through its shadow.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        TakeMoneySucceedAct paid = open(TakeMoneySucceedAct.class);
        assertEquals("", press(main));
        // The success screen formats the amount to two decimals, so 12.5 shows as 12.50.
        assertEquals("12.50", text(paid, R.id.tra_money));
        assertEquals("微信", text(paid, R.id.tra_type));
        // The order number on the success screen is looked up at the backend. This checks that the
        // trade was stored with this amount and type, not only displayed.
        String trade = post("http://api.pay-service.example/manager/orderDetails", "outTradeNo", text(paid, R.id.order_code_pay));
        assertTrue(trade, trade.contains("\"code\":0") && trade.contains("\"money\":\"12.50\"")
                && trade.contains("\"tradeType\":\"微信支付\""));
    }

    @Test
    public void qrScreenShowsThePayUrlAndClosesWhenPaid() throws Exception {
        MainActivity main = login("cashier01", "123456");
        press(main, R.id.btn_8);
        main.findViewById(R.id.test).performClick();
        Intent request = awaitStarted(CreateQRCode.class);
        CreateQRCode qr = Robolectric.buildActivity(CreateQRCode.class, request).setup().get();
        ImageView image = qr.findViewById(R.id.qr_image);
        // The image is set only after the pay-code request answers, so the test polls until a
        // drawable is present.
        await(() -> image.getDrawable() != null);
        List<ShadowLog.LogItem> replies = ShadowLog.getLogsForTag("response");
        // The last reply logged under the tag response carries the order number as digits in its
        // msg field, and the regex captures them.
        Matcher number = Pattern.compile("\"msg\":\"(\\d+)\"").matcher(replies.get(replies.size() - 1).msg);
        assertTrue(number.find());
        assertEquals("https://api.pay-service.example/oneCode/qrPay.html?outTradeNo=" + number.group(1), decode(image));
        qr.findViewById(R.id.scan_layout_int_one_code).performClick();
        // The QR screen's scan button opens the scanner with the typed amount, here 8, as the
        // totalFee extra.
        assertEquals("8", awaitStarted(HSCaptureActivity.class).getStringExtra("totalFee"));
        // Posting a FinishCreateQRModel on the bus is what closes the QR screen, with result code
        // 132.
        EventBus.getDefault().post(new FinishCreateQRModel());
        assertTrue(qr.isFinishing());
        assertEquals(132, shadowOf(qr).getResultCode());
        shadowOf(main).receiveResult(request, 132, null);
        // Once the home activity gets result 132, its amount field is empty.
        assertEquals("", press(main));
    }

    @Test
    public void anUnreadablePayCodeReplyLeavesTheQrScreenEmpty() {
        MainActivity main = login("cashier01", "123456");
        press(main, R.id.btn_8);
        // The pay-code request is answered with an HTML page instead of data. restore undoes the
        // interception after the parse-error toast.
        Runnable restore = intercept("openPay", "<html>error</html>");
        main.findViewById(R.id.test).performClick();
        CreateQRCode qr = open(CreateQRCode.class);
        awaitToast("数据解析错误");
        restore.run();
        // After the failed parse the image stays without a drawable.
        assertNull(((ImageView) qr.findViewById(R.id.qr_image)).getDrawable());
    }

    @Test
    public void cardButtonOpensTheSwipeScreen() {
        MainActivity main = login("cashier01", "123456");
        assertEquals("刷卡支付", text(main, R.id.title_right_text));
        main.findViewById(R.id.right_botton).performClick();
        MagCardActivity card = open(MagCardActivity.class);
        MagCardReader.getInstance().swipe("6222021234567890123");
        // The swiped card number appears with a prefix after the reader callback runs, so the text
        // is polled.
        await(() -> text(card, R.id.mag_card_text).equals("卡号：6222021234567890123"));
    }

    @Test
    public void keypadKeepsNineDigitsTwoDecimalsAndOneLeadingZero() {
        MainActivity main = login("cashier01", "123456");
        // A point typed into an empty field gets a leading 0.
        assertEquals("0.", press(main, R.id.btn_point));
        // The third 5 and the second point are both dropped: at most two decimals and one point.
        assertEquals("0.55", press(main, R.id.btn_5, R.id.btn_5, R.id.btn_5, R.id.btn_point));
        assertEquals("0.5", press(main, R.id.btn_delete));
        // After a long press on delete, one more delete leaves the field empty.
        main.findViewById(R.id.btn_delete).performLongClick();
        assertEquals("", press(main, R.id.btn_delete));
        // Keys 0, 0, 7 still leave 0: a lone zero takes neither another zero nor a digit after it.
        assertEquals("0", press(main, R.id.btn_0, R.id.btn_0, R.id.btn_7));
        // Delete clears the 0, then of ten digit keys only the first nine stick, and the trailing
        // 0 is dropped.
        assertEquals("123456789", press(main, R.id.btn_delete, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
                R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_0));
        // The point plus 0 and 6 fill both decimals, so the 1 is dropped.
        assertEquals("123456789.06", press(main, R.id.btn_point, R.id.btn_0, R.id.btn_6, R.id.btn_1));
    }

    @Test
    public void zeroAmountsAreRefused() {
        MainActivity main = login("cashier01", "123456");
        // The key sets build the field up in turn to empty, 0, 0., 0.0 and 0.00, and each one must
        // count as no amount.
        for (int[] keys : new int[][] {{}, {R.id.btn_0}, {R.id.btn_point}, {R.id.btn_0}, {R.id.btn_0}}) {
            press(main, keys);
            for (int button : new int[] {R.id.scan_layout, R.id.test}) {
                // Cleared before each click so the assertion sees this click's toast and not an
                // earlier one.
                ShadowToast.reset();
                main.findViewById(button).performClick();
                assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            }
        }
        assertEquals("0.00", press(main));
    }

    /**
     * Types 3, posts the scanned code on the bus as a plain String, and returns the pay_type extra
     * of the success screen that gets started.
     */
    private static String pay(MainActivity main, String code) {
        press(main, R.id.btn_3);
        EventBus.getDefault().post(code);
        return awaitStarted(TakeMoneySucceedAct.class).getStringExtra("pay_type");
    }

    @Test
    public void paymentCodesAreCheckedAndNamedByWalletAndAFailedRequestIsShown() {
        MainActivity main = login("cashier01", "123456");
        press(main, R.id.btn_3);
        // Eighteen characters with a letter inside is refused with a toast. The amount 3 stays and
        // no payment request reaches the log.
        EventBus.getDefault().post("2812345678901234x6");
        assertEquals("非付款码！", ShadowToast.getTextOfLatestToast());
        assertEquals("3", press(main));
        assertFalse(printed().contains("tabbyPay"));
        // The two codes of 18 and 20 characters get the same wallet label, and the 17-character
        // one gets the other.
        assertEquals("支付宝", pay(main, "281234567890123456"));
        assertEquals("支付宝", pay(main, "28281234567890123456"));
        assertEquals("微信", pay(main, "28123456789012345"));
        // The payment request is made to fail outright. down restores it once the server-error
        // toast has appeared.
        Runnable down = intercept("pay/tabbyPay", null);
        press(main, R.id.btn_3);
        EventBus.getDefault().post("28123456789012345");
        awaitToast("服务器错误");
        down.run();
    }

    @Test
    public void endedSessionOnTheQrPathGoesBackToLogin() {
        MainActivity main = login("cashier01", "123456");
        // After the backend reset, the QR screen's request finds no session.
        BackendServer.reset();
        press(main, R.id.btn_8);
        main.findViewById(R.id.test).performClick();
        open(CreateQRCode.class);
        awaitStarted(LoginAct.class);
        assertEquals("长时间未操作，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        // The saved verification code is emptied on the way back to the login screen.
        assertEquals("", SaveUserInfoTaken.instance().getVerifyCode(main));
        assertTrue(printed().contains("[JPush] setTags [123456]"));
    }
}

package com.calravik.qimi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calravik.qimi.act.DrawbackAct;
import com.calravik.qimi.act.PrinterSettingActivity;
import com.calravik.qimi.act.TakeMoneySucceedAct;
import com.calravik.qimi.tool.AppUtils;
import com.calravik.qimi.tool.PrintUtils;
import com.calravik.qimi.tool.PrinterSatus;
import com.calravik.qimi.tool.SaveUserInfoTaken;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

public class ReceiptTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Collects 12 yuan from a WeChat code the way the QR screen hands a scanned code to the keypad. */
    private static TakeMoneySucceedAct pay(MainActivity main) {
        main.findViewById(R.id.btn_1).performClick();
        main.findViewById(R.id.btn_2).performClick();
        EventBus.getDefault().post("134567890123456789");
        return open(TakeMoneySucceedAct.class);
    }

    @Test
    public void landiPrintsTheSavedCopiesAfterSpeakingAndRefundOpensTheOrder() {
        PrinterSettingActivity settings = Robolectric.buildActivity(PrinterSettingActivity.class).setup().get();
        type(settings, R.id.printer_num, "2");
        settings.findViewById(R.id.printer_save_btn).performClick();
        ShadowBuild.setBrand("LANDI");
        TakeMoneySucceedAct paid = pay(login("cashier01", "123456"));
        String order = text(paid, R.id.order_code_pay);
        assertEquals("12.00", text(paid, R.id.tra_money));
        await(() -> count(printed(), "[LANDI printer] 签名：") == 2);
        String out = printed();
        assertTrue(out.indexOf("[speech] 微信收款到账12元\n") < out.indexOf("[LANDI printer]"));
        assertEquals(2, count(out, "[LANDI printer] 交易订单号：" + order + "\n"));
        assertEquals(2, count(out, "[LANDI printer] 交易金额：12.00元\n"));
        assertEquals(2, count(out, "[LANDI printer] 收银门店：七米便利店(文一路店)\n"));
        paid.findViewById(R.id.drawb_back_btn).performClick();
        assertTrue(paid.isFinishing());
        DrawbackAct refund = open(DrawbackAct.class);
        assertEquals(order, text(refund, R.id.order_code_draw));
        assertEquals("12.00", text(refund, R.id.tra_money_2));
    }

    @Test
    public void withoutVoiceWizarPrintsOnTheCloudPosAndOtherBrandsAreNoPrinter() {
        SaveUserInfoTaken.instance().setTuiSongYu(app, false, true, false);
        SaveUserInfoTaken.instance().setPrinterNum(app, 2);
        ShadowBuild.setBrand("wizar");
        MainActivity main = login("cashier01", "123456");
        String order = text(pay(main), R.id.order_code_pay);
        assertEquals(2, count(printed(), "[cloud POS printer] 交易订单号：" + order + "\n"));
        assertFalse(printed().contains("[speech]"));
        SaveUserInfoTaken.instance().setPosBRAND(app, "generic");
        pay(main);
        assertEquals("非打印设备", ShadowToast.getTextOfLatestToast());
        assertFalse(printed().contains("[LANDI printer]"));
    }

    @Test
    public void bluetoothSettingPrintsEscPosTwoColumnLinesOnTheSavedPrinter() throws Exception {
        SaveUserInfoTaken.instance().setIsBlueprinter(app, true);
        SaveUserInfoTaken.instance().setHaveBlueAddress(app, "00:11:22:33:44:55", "BT-58");
        MainActivity main = login("cashier01", "123456");
        await(() -> App.getInstance().socket != null);
        PipedInputStream sink = new PipedInputStream(1 << 16);
        shadowOf(App.getInstance().socket).setOutputStream(new PipedOutputStream(sink));
        String order = text(pay(main), R.id.order_code_pay);
        shadowOf(Looper.getMainLooper()).idle(); // runs the queued print
        assertTrue("the shared printer socket stays open for the next receipt", App.getInstance().socket.isConnected());
        byte[] bytes = new byte[sink.available()];
        assertEquals(bytes.length, sink.read(bytes));
        assertArrayEquals(new byte[] {0x1d, 0x21, 0x11, 0x1b, 0x61, 0x01}, Arrays.copyOf(bytes, 6));
        String receipt = new String(bytes, Charset.forName("GBK"));
        assertTrue(receipt.contains("示例支付\n\n\u001d!\u0000\u001ba\u0000"));
        assertTrue(receipt.contains("交易订单号    " + order + "\n\n"));
        assertTrue(receipt.contains("交易金额" + " ".repeat(19) + "12.00\n\n"));
        assertEquals(1, count(receipt, "签名："));
    }

    @Test
    public void paymentPushOpensTheSuccessScreenAndSpeaksTheAmount() {
        login("cashier01", "123456");
        push("{\"outTradeNo\":\"100100000002\",\"storeName\":\"七米便利店(文一路店)\",\"clientName\":\"李四\","
                + "\"money\":\"12.50\",\"date\":\"2024-05-01 14:05:00\",\"tradeType\":\"支付宝支付\"}");
        TakeMoneySucceedAct paid = open(TakeMoneySucceedAct.class);
        assertEquals("100100000002", text(paid, R.id.order_code_pay));
        assertEquals("支付宝支付", text(paid, R.id.tra_type));
        assertEquals("李四", text(paid, R.id.get_user_name));
        await(() -> printed().contains("[speech] 支付宝收款到账12.50元\n"));
    }

    @Test
    public void takeawayPushIsSpokenAndPrintedWithItsDishesOnLandi() {
        ShadowBuild.setBrand("LANDI");
        login("cashier01", "123456");
        push("{\"createTime\":\"2024-05-01 10:05:00\",\"name\":\"陈先生\",\"orderId\":\"MT20001\",\"dayCount\":\"5\","
                + "\"takeawayChanne\":\"meituan\",\"storeName\":\"七米便利店(文一路店)\","
                + "\"groups\":\"宫保鸡丁饭,2,微辣,18.00,x;米饭;\",\"totalMoney\":\"42.00\",\"address\":\"文一路120号\","
                + "\"tell\":\"13800000001\",\"isOnline\":\"2\",\"deliverFee\":\"5.00\"}");
        await(() -> printed().contains("[LANDI printer] --------------结束--------------"));
        String out = printed();
        assertTrue(out.indexOf("[speech] 您有新订单\n") < out.indexOf("[LANDI printer]"));
        assertTrue(out.contains("[LANDI printer] #5美团\n"));
        assertTrue(out.contains("[LANDI printer] 订单号：MT20001\n"));
        assertTrue(out.contains("[LANDI printer] 支付：在线已支付\n"));
        assertTrue(out.contains("[LANDI printer] 宫保鸡丁饭\n\n[LANDI printer]  x2 单价：18.00\n\n"
                + "[LANDI printer] 米饭\n\n[LANDI printer] \n\n[LANDI printer] --------------其他"));
        assertTrue(out.contains("[LANDI printer] 合计：￥42.00\n"));
    }

    @Test
    public void twoTakeawayOrdersArrivingTogetherEachPrintTheirOwn() {
        ShadowBuild.setBrand("LANDI");
        login("cashier01", "123456");
        push("{\"orderId\":\"MT30001\",\"takeawayChanne\":\"meituan\",\"groups\":\"米饭,1,,2.00\"}");
        push("{\"orderId\":\"MT30002\",\"takeawayChanne\":\"eleme\",\"groups\":\"面,1,,9.00\"}");
        await(() -> count(printed(), "[LANDI printer] --------------结束") == 2);
        assertEquals(1, count(printed(), "[LANDI printer] 订单号：MT30001\n"));
        assertEquals(1, count(printed(), "[LANDI printer] 订单号：MT30002\n"));
    }

    @Test
    public void printerStatusTexts() {
        assertEquals("0", PrinterSatus.getPrinterStaus(0));
        assertEquals("打印机缺纸", PrinterSatus.getPrinterStaus(0xF0));
        assertEquals("卡纸", PrinterSatus.getPrinterStaus(0xEE));
        assertEquals("unknown error (16)", PrinterSatus.getPrinterStaus(0x10));
    }

    @Test
    public void twoColumnLinesPadTo32ColumnsCountingChineseTwice() {
        assertEquals("收银员" + " ".repeat(22) + "张三\n\n", PrintUtils.printTwoData("收银员", "张三\n\n"));
        assertEquals("交易订单号 " + "1".repeat(30), PrintUtils.printTwoData("交易订单号", "1".repeat(30)));
        assertEquals(" ".repeat(20) + "合计:￥42.00\n", PrintUtils.printTwoData("", "合计:￥42.00\n"));
    }

    @Test
    public void moneyDropsOnlyZeroCents() {
        assertEquals("12", AppUtils.moneyUtils("12.00"));
        assertEquals("12.50", AppUtils.moneyUtils("12.50"));
        assertEquals("0.05", AppUtils.moneyUtils("0.05"));
        assertEquals("", AppUtils.moneyUtils("12"));
        assertEquals("", AppUtils.moneyUtils(null));
    }
}

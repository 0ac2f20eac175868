/*
 * Covers the marketing and mine tabs and the screens opened from the mine rows. That takes in test
 * tickets sent to the on-device and cloud printers, log-out, store details, password change, shift
 * handover totals printed three ways, the shift date check, printer settings with Bluetooth
 * discovery, and the unsaved-change prompt on back. screen clicks a mine row and returns the
 * screen it opens. awaitDialogClosed waits until the latest dialog, often a request's progress
 * dialog, is gone.
 */
package com.calravik.qimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.calravik.qimi.act.AboutUsAct;
import com.calravik.qimi.act.JiaoBanPrinterActivity;
import com.calravik.qimi.act.LoginAct;
import com.calravik.qimi.act.PrinterSettingActivity;
import com.calravik.qimi.act.ResetPassWordActivity;
import com.calravik.qimi.act.StoreInfoActivity;
import com.calravik.qimi.act.TuiSongSettingActivity;
import com.calravik.qimi.tool.SaveUserInfoTaken;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class MineTest extends AppTestCase {

    @Test
    public void marketingTabPrintsTheTestTicketsAndOpensAndClosesTheCloudPrinter() {
        // The device brand is set before login so the home activity picks the printer route for
        // that brand.
        ShadowBuild.setBrand("LANDI");
        MainActivity main = login("cashier01", "123456");
        main.findViewById(R.id.tab3).performClick();
        // The tab's buttons exist only once its fragment has been created, so the test waits for
        // them.
        await(() -> main.findViewById(R.id.test_printer) != null);
        main.findViewById(R.id.test_printer2).performClick();
        // Opening the cloud printer fails before the test tickets have been printed, and the same
        // button succeeds afterwards.
        assertEquals("开启失败", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.test_printer).performClick();
        await(() -> printed().contains("[LANDI printer] 合计：￥40.5"));
        String out = printed();
        assertTrue(out.contains("[cloud POS printer] 七米智慧支付"));
        // The spoken order notice comes after the cloud ticket's last line and before the
        // on-device order ticket, which fixes the order of the three outputs.
        int spoken = out.indexOf("[speech] 您有新订单");
        assertTrue(spoken > out.indexOf("[cloud POS printer] 签名："));
        assertTrue(out.indexOf("[LANDI printer] #180饿了么", spoken) > 0);
        // The item name and its quantity and price line are printed as separate lines.
        assertTrue(out.contains("[LANDI printer] 咖喱鸡排\n") && out.contains("[LANDI printer]  x1 单价：512\n"));
        main.findViewById(R.id.test_printer2).performClick();
        assertEquals("开启成功", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.test_printer1).performClick();
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineTabShowsTheUserOpensEachScreenAndChecksForAPatch() {
        MainActivity main = mineTab();
        assertEquals("管理员：张三", text(main, R.id.user_name));
        int[] rows = {R.id.store_info_layout, R.id.jioabandayin, R.id.printer_settings, R.id.tuisong_setting,
                R.id.reset_password, R.id.about_us};
        Class<?>[] screens = {StoreInfoActivity.class, JiaoBanPrinterActivity.class, PrinterSettingActivity.class,
                TuiSongSettingActivity.class, ResetPassWordActivity.class, AboutUsAct.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            awaitStarted(screens[i].asSubclass(Activity.class));
        }
        // The update row only asks for a new patch, as the logged call shows.
        main.findViewById(R.id.check_updata).performClick();
        assertTrue(printed().contains("[Sophix] queryAndLoadNewPatch"));
    }

    @Test
    public void logOutAfterConfirmingEndsTheSessionAtTheBackend() throws IOException {
        MainActivity main = mineTab();
        // The code is read before logging out, because log-out empties it.
        String code = SaveUserInfoTaken.instance().getVerifyCode(main);
        main.findViewById(R.id.login_btn_into).performClick();
        awaitDialog("确实要退出该账号？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("退出成功");
        awaitStarted(LoginAct.class);
        assertTrue(main.isFinishing());
        assertEquals("", SaveUserInfoTaken.instance().getVerifyCode(main));
        // A store request made with the old code now gets code 12 from the backend. So the log-out
        // reached the backend and did not only clear local data.
        assertTrue(post("https://api.shopserver.example/manager/storeDetails", "userNumber", "U001",
                "loginVerification", code, "shopNumber", "S1001").contains("\"code\":12"));
    }

    @Test
    public void storeInfoFillsTheStoreAndTheFeeRatesByPayType() {
        StoreInfoActivity store = screen(mineTab(), R.id.store_info_layout, StoreInfoActivity.class);
        // The store id is polled because all fields fill in only after the details request
        // answers.
        await(() -> "S1001".equals(text(store, R.id.text1)));
        assertEquals("七米便利店(文一路店)", text(store, R.id.text2));
        assertEquals("杭州七米商贸有限公司", text(store, R.id.text3));
        assertEquals("便利店", text(store, R.id.text4));
        assertEquals("浙江省杭州市西湖区文一路100号", text(store, R.id.text5));
        // Fee rates show as percentages with two decimals, one field per pay type.
        assertEquals("0.38%", text(store, R.id.text6));
        assertEquals("0.38%", text(store, R.id.text7));
        assertEquals("0.45%", text(store, R.id.text8));
        assertEquals("0.50%", text(store, R.id.text9));
        assertEquals("0.60%", text(store, R.id.text10));
    }

    @Test
    public void storeInfoAndPasswordChangeTakeAnErrorPageAsAFailure() {
        MainActivity main = mineTab();
        // Every manager path on the shop host answers with HTML. Store details then reports a
        // fetch failure and the password change a parse error.
        Runnable errorPage = intercept("api.shopserver.example/manager", "<html>error</html>");
        screen(main, R.id.store_info_layout, StoreInfoActivity.class);
        awaitToast("信息获取失败");
        ResetPassWordActivity reset = screen(main, R.id.reset_password, ResetPassWordActivity.class);
        type(reset, R.id.old_password, "123456");
        type(reset, R.id.new_password1, "abc789");
        type(reset, R.id.new_password2, "abc789");
        reset.findViewById(R.id.commit_btn).performClick();
        awaitToast("数据解析错误");
        errorPage.run();
    }

    @Test
    public void shiftHandoverTotalsTheShiftFromThePickedStartAndPrintsBySettings() throws IOException {
        // One 5.00 payment is posted straight to the backend, so the default shift range contains
        // exactly that amount.
        post("https://api.payment.example/pay/tabbyPay", "authCode", "130000000000000009", "totalFee", "5.00",
                "operatorId", "U001", "storeId", "S1001", "equipmentNumber", "POS-0001");
        ShadowBuild.setBrand("LANDI");
        JiaoBanPrinterActivity shift = screen(mineTab(), R.id.jioabandayin, JiaoBanPrinterActivity.class);
        // Waits for the progress dialog of the shift's first totals request.
        awaitDialogClosed();
        shift.findViewById(R.id.printer_jiaoban).performClick();
        assertTrue(printed().contains("[LANDI printer] 交易总金额:5.00\n"));
        assertTrue(printed().contains("[LANDI printer] 微信交易金额：5.00\n"));

        // Moving the start three days back takes in older records, so the total grows to 129.90.
        LocalDate start = LocalDate.now().minusDays(3);
        pickDate(shift.findViewById(R.id.start_time_jb), start);
        // A picked start date is shown with the time 00:00:00.
        assertEquals(start + " 00:00:00", text(shift, R.id.start_time_jb));
        awaitDialogClosed();
        // Switching the saved brand routes the next slip to the cloud POS printer.
        SaveUserInfoTaken.instance().setPosBRAND(shift, "wizar");
        shift.findViewById(R.id.printer_jiaoban).performClick();
        String out = printed();
        assertTrue(out.contains("[cloud POS printer] 交易总金额:129.90\n"));
        assertTrue(out.contains("[cloud POS printer] 支付宝交易金额：124.90\n"));
        assertTrue(out.contains("[cloud POS printer] 店员姓名：张三\n"));
        assertTrue(out.contains("[cloud POS printer] 交班状态：交班成功\n"));

        // A socket to the saved printer address is placed in the app's shared field. With the
        // Bluetooth flag on, the slip goes out over it.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        App.getInstance().socket = socket;
        SaveUserInfoTaken.instance().setIsBlueprinter(shift, true);
        shift.findViewById(R.id.printer_jiaoban).performClick();
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        assertEquals(bytes.length, sink.read(bytes));
        // The slip bytes are read as GBK, the encoding the printer output uses.
        String slip = new String(bytes, Charset.forName("GBK"));
        assertTrue(slip.contains("交接班") && slip.contains("129.90") && slip.contains("124.90"));
        assertTrue("the shared printer socket stays open for the next slip", socket.isConnected());
    }

    @Test
    public void shiftStartMustBeBeforeItsEnd() {
        JiaoBanPrinterActivity shift = screen(mineTab(), R.id.jioabandayin, JiaoBanPrinterActivity.class);
        awaitDialogClosed();
        String end = text(shift, R.id.end_time_jb);
        // An end date of yesterday falls before the default start, so it is refused with a toast
        // and the end text stays as it was.
        pickDate(shift.findViewById(R.id.end_time_jb), LocalDate.now().minusDays(1));
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(end, text(shift, R.id.end_time_jb));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Splitting on the path gives 2 parts, meaning it occurs exactly once: only the screen's
        // first load ran and the refused date made no new request.
        assertEquals(2, printed().split("/manager/relief").length);
    }

    @Test
    public void printerSettingsSaveTheCopiesAndConnectTheFoundPrinter() {
        // Bluetooth is enabled and coarse location is granted so the settings screen can run
        // device discovery.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        PrinterSettingActivity settings = screen(mineTab(), R.id.printer_settings, PrinterSettingActivity.class);
        type(settings, R.id.printer_num, "3");
        settings.findViewById(R.id.printer_save_btn).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, SaveUserInfoTaken.instance().getPrinterNum(settings));

        ((SwitchCompat) settings.findViewById(R.id.blue_tooth_switch)).setChecked(true);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.blue_tooth_layout).getVisibility());
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer-58");
        // Imaging is the Bluetooth major device class that printers report.
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
        // A found-device broadcast is sent by hand, as discovery would send it.
        settings.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        ListView devices = settings.findViewById(R.id.bluetooth_listview);
        await(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 1);
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals("Printer-58", rowText(row, R.id.blue_name));
        assertEquals("连接", rowText(row, R.id.blue_status));
        // Clicking the row connects. Its status then changes to the connected text, the app's
        // socket is set and the Bluetooth flag is saved.
        devices.performItemClick(row, 0, 0);
        await(() -> "连接成功".equals(rowText(devices.getAdapter().getView(0, null, devices), R.id.blue_status)));
        assertNotNull(App.getInstance().socket);
        assertTrue(SaveUserInfoTaken.instance().getIsBlueprinter(settings));
    }

    @Test
    public void aChangedCopyCountIsOfferedForSavingOnBack() {
        PrinterSettingActivity settings = screen(mineTab(), R.id.printer_settings, PrinterSettingActivity.class);
        type(settings, R.id.printer_num, "2");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Declining keeps the screen open. Later the positive answer saves the count and finishes
        // the screen.
        awaitDialog("设置已经改变，是否保存？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitDialogClosed();
        assertFalse(settings.isFinishing());
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        awaitDialog("设置已经改变，是否保存？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(settings::isFinishing);
        assertEquals(2, SaveUserInfoTaken.instance().getPrinterNum(settings));
    }

    /** Waits until the latest dialog closes: a request's progress dialog once answered, or a prompt. */
    private static void awaitDialogClosed() {
        // Expects that a dialog has been shown before; with none, getLatestDialog gives null and
        // this fails.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Clicks a row on the mine tab and returns the activity of the given class that open yields.
     */
    private static <T extends Activity> T screen(MainActivity main, int row, Class<T> screen) {
        main.findViewById(row).performClick();
        return open(screen);
    }
}

/*
 * Sends two kinds of receipts to a Bluetooth printer: a payment receipt printed a chosen number of
 * times, and a shift handover summary printed once. Both paths follow the same steps. They refuse
 * with a toast when there is no socket, connect it if needed, and hand its output stream to
 * PrintUtils. They then issue a centered double-size title followed by normal left-aligned
 * label-value rows, a rule, a signature line and blank feed lines. One shared instance is handed
 * out by instancePrinter.
 */
package com.calravik.qimi.tool;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.calravik.qimi.App;
import com.calravik.qimi.bean.PrinterModel;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Prints receipts as text and printer commands through PrintUtils over a Bluetooth socket. The
 * socket is the app-wide one from App and stays open for the next print.
 */
public class BluetoothPrinterUtil {

    private static BluetoothPrinterUtil bluetoothPrinterUtil = null;

    private BluetoothPrinterUtil() {

    }

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static BluetoothPrinterUtil instancePrinter() {
        if (bluetoothPrinterUtil == null) {
            bluetoothPrinterUtil = new BluetoothPrinterUtil();
        }
        return bluetoothPrinterUtil;
    }

    /**
     * Prints num copies of a payment receipt. If num is zero or less, nothing is printed.
     */
    public void startPrinter(BluetoothSocket socket, PrinterModel printerModel, int num) {
        if (socket == null) {
            SDToast.showToast("蓝牙未连接");
            return;
        }
        if (printerModel == null) {
            SDToast.showToast("数据异常");
            return;
        }
        // A failed connect is shown as not connected, and nothing is printed.
        if (!socket.isConnected()) {
            try {
                socket.connect();
            } catch (IOException e) {
                e.printStackTrace();
                SDToast.showToast("蓝牙未连接");
                return;
            }
        }
        //获取输出流
        OutputStream outputStream = null;
        try {
            outputStream = socket.getOutputStream();
            // PrintUtils keeps this stream, and every later PrintUtils call in this method writes
            // to it, so this must run before the first command.
            PrintUtils.setOutputStream(outputStream);

        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < num; i++) {
            // Size and alignment commands are sent ahead of the title, then reset to normal and
            // left before the body rows.
            PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH);
            PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
            PrintUtils.printText("示例支付" + "\n\n");
            PrintUtils.selectCommand(PrintUtils.NORMAL);
            PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
            PrintUtils.printText("--------------------------------" + "\n");
            // The two newlines are appended to the value before printTwoData pairs it with its
            // label, leaving a blank line after each row.
            PrintUtils.printText(PrintUtils.printTwoData("交易订单号", printerModel.getOrderNum() + "\n\n"));
            PrintUtils.printText(PrintUtils.printTwoData("交易时间", printerModel.getOrderTime() + "\n\n"));
            PrintUtils.printText(PrintUtils.printTwoData("交易方式", printerModel.getPaytype() + "\n\n"));
            PrintUtils.printText(PrintUtils.printTwoData("交易金额", printerModel.getMoneyStr() + "\n\n"));
            PrintUtils.printText(PrintUtils.printTwoData("收银员", printerModel.getUserName() + "\n\n"));
            PrintUtils.printText(PrintUtils.printTwoData("收银门店", printerModel.getStoraName() + "\n\n"));
            PrintUtils.printText("--------------------------------" + "\n\n");
            PrintUtils.printText("签名：");
            // Five blank lines feed the paper past the signature line before the next copy or
            // tear-off.
            PrintUtils.printText("\n\n\n\n\n");
        }
    }


    /**
     * Prints one shift handover summary of store name, WeChat and Alipay amounts, total, handover
     * time, clerk and status, all passed in as already formatted strings.
     */
    public void startPrinter(String myTitle, String orderTime, String moneyStr, String orderName, String storaStatus,
                             String userName, String ali, String weiixn) {
        // Unlike the receipt method, the socket comes from the App-wide field rather than a
        // parameter. The data strings are not checked, so a null value prints as "null".
        BluetoothSocket socket = App.getInstance().socket;
        Log.i("BluetoothSocket", "------>" + socket);
        if (socket == null) {
            SDToast.showToast("蓝牙未连接");
            return;
        }
        // A failed connect aborts the print with the not-connected toast, the same as a missing
        // socket.
        if (!socket.isConnected()) {
            try {
                socket.connect();
            } catch (IOException e) {
                e.printStackTrace();
                SDToast.showToast("蓝牙未连接");
                return;
            }
        }
        //获取输出流
        OutputStream outputStream = null;
        try {
            outputStream = socket.getOutputStream();
            PrintUtils.setOutputStream(outputStream);

        } catch (IOException e) {
            e.printStackTrace();
        }

        PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH);
        PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
        PrintUtils.printText(myTitle + "\n\n");
        PrintUtils.selectCommand(PrintUtils.NORMAL);
        PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
        PrintUtils.printText("--------------------------------" + "\n");

        PrintUtils.printText(PrintUtils.printTwoData("店铺名称：", orderName + "\n\n"));
        PrintUtils.printText(PrintUtils.printTwoData("微信交易金额：", weiixn + "\n\n"));
        PrintUtils.printText(PrintUtils.printTwoData("支付宝交易金额：", ali + "\n\n"));
        PrintUtils.printText(PrintUtils.printTwoData("交易总金额：", moneyStr + "\n\n"));
        PrintUtils.printText(PrintUtils.printTwoData("交班时间：", orderTime + "\n\n"));
        PrintUtils.printText(PrintUtils.printTwoData("店员姓名：", userName + "\n\n"));
        PrintUtils.printText(PrintUtils.printTwoData("交班状态：", storaStatus + "\n\n"));
        PrintUtils.printText("--------------------------------" + "\n\n");
        PrintUtils.printText("签名：");
        PrintUtils.printText("\n\n\n\n\n");
    }
}

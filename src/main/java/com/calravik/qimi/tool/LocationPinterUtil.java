/*
 * Announces each incoming takeaway order by speech, then prints it as a ticket on the terminal's
 * own printer. The printer is chosen by the stored POS brand. disposeData flattens the order model
 * into string fields and two parallel lists: one of dish names and one of quantity and price
 * lines. Each printing path reads only those fields, whether it is the built-in Printer progress,
 * the cloud POS PrinterDevice, or a Bluetooth socket through PrintUtils. Every path therefore
 * prints the order loaded last into this single shared instance. startPrinter loads nothing
 * itself, so it prints the fields left by the most recent printerMain call or speech callback.
 */
package com.calravik.qimi.tool;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calravik.qimi.App;
import com.calravik.qimi.bean.WaiMaiDataModel;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.printer.Format;
import com.unionpay.cloudpos.printer.PrinterDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationPinterUtil {

  private static LocationPinterUtil locationPinterUtil;

  /**
   * The instance is created lazily under the class lock, so concurrent first calls still get one
   * object, and every caller shares the order fields below.
   */
  public static LocationPinterUtil instance() {
    synchronized (LocationPinterUtil.class) {
      if (locationPinterUtil == null) {
        locationPinterUtil = new LocationPinterUtil();
      }
    }
    return locationPinterUtil;
  }

  // ---------------------------------------外卖单数据-------------------------------------------

  private String createTime;// 下单时间
  private String consignee;// 收货人姓名
  private String orderId;// 订单号
  private String dayCount;// 单数
  private String takeawayChanne;// 渠道：美团，饿了么，百度等
  private String storeName;// 店铺名称
  private String groups;// 商品信息
  private String totalMoney;// 合计总费用
  private String address;// 配送地址
  private String phone;// 用户电话
  private String isOnline; // 1、代表货到付款，2代表在线付款
  private String deliverFee; // 配送费
  /**
   * Both lists are parallel: entry i of each comes from the same group in disposeData, and every
   * print loop indexes both with the same i.
   */
  private List<String> listNames = new ArrayList<String>();
  private List<String> listNamesOrder = new ArrayList<String>();

  // ---------------------------------------外卖单数据-------------------------------------------

  private final String LANDI = "LANDI";
  /**
   * These brand markers are matched as substrings of the stored POS brand in onCompleted to pick
   * the printer path; the match is case-sensitive.
   */
  private final String WIZAR = "wizar";
  private final String type_elema = "elema";
  private final String type_meituan = "meituan";
  private final String type_baidu = "baidu";
  /**
   * Raw payment codes that disposeData replaces with printable payment labels; any other value is
   * printed unchanged.
   */
  private final String isOnlineStr1 = "1";
  private final String isOnlineStr2 = "2";

  /**
   * 处理外卖单数据，语音播报后打印
   *
   * @param waiMaiDataModel
   * @param context
   */
  public void printerMain(WaiMaiDataModel waiMaiDataModel, Context context) {

    // A null model only shows a toast, so nothing is spoken or printed.
    if (waiMaiDataModel == null) {
      SDToast.showToast("数据异常");
    } else {
      // The fields are loaded now for the last loaded order, and again from this order when its
      // announcement ends, since another order may have replaced them while it was spoken.
      disposeData(waiMaiDataModel);
      speechYuYin(context, waiMaiDataModel);
    }
  }

  /**
   * 处理生成的外卖单数据
   *
   * @param waiMaiDataModel
   */
  private void disposeData(WaiMaiDataModel waiMaiDataModel) {
    // Both lists are emptied first so that a new order never adds its dishes after the previous
    // order's dishes.
    listNames.clear();
    listNamesOrder.clear();
    createTime = waiMaiDataModel.getCreateTime();
    consignee = waiMaiDataModel.getName();
    orderId = waiMaiDataModel.getOrderId();
    dayCount = waiMaiDataModel.getDayCount();
    takeawayChanne = waiMaiDataModel.getTakeawayChanne();
    // Each known channel code is swapped for its display name, so the ticket header shows that
    // name after the day count; an unknown code is printed as received.
    if (type_elema.equals(takeawayChanne)) {
      takeawayChanne = "饿了么";
    }
    if (type_meituan.equals(takeawayChanne)) {
      takeawayChanne = "美团";
    }
    if (type_baidu.equals(takeawayChanne)) {
      takeawayChanne = "百度";
    }
    storeName = waiMaiDataModel.getStoreName();
    groups = waiMaiDataModel.getGroups();
    // Groups are split on ";" and fields on ",". For example, "Rice,2,a,15;Tea,1,b,5" gives names
    // [Rice, Tea] and order lines [" x2 单价：15", " x1 单价：5"].
    String[] groupStr = groups.split(";");
    listNames.clear();
    for (int i = 0; i < groupStr.length; i++) {
      String waimaiName = groupStr[i];
      String[] waimaiNameChild = waimaiName.split(",");
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.delete(0, stringBuffer.length());
      for (int j = 0; j < waimaiNameChild.length; j++) {
        // Field 0 is the name and is added below. Only fields 1 and 3 go into the order line;
        // field 2 and anything after 3 are dropped. A group with just a name yields an empty order
        // line.
        if (j != 0) {
          if (j == 1) {
            stringBuffer.append(" x" + waimaiNameChild[1]);
          } else if (j == 3) {
            stringBuffer.append(" 单价：" + waimaiNameChild[3]);
          }
        }
      }

      // 菜品名称
      listNames.add(waimaiNameChild[0]);
      // 菜品数量与单价
      listNamesOrder.add(stringBuffer.toString());
      Log.i("waiMaiDataModel", i + "----->>" + waimaiName);
      Log.i("waiMaiDataModel", i + "----->>" + waimaiNameChild[0] + "--------" + stringBuffer.toString());
      Log.i("waiMaiDataModel", i + "---------------------------------------------------");

      // The full contents of both lists are logged after every group, so the log grows with each
      // dish.
      for (String str : listNames) {
        Log.i("waiMaiDataModel", i + "----->>" + str);
      }
      for (String str1 : listNamesOrder) {
        Log.i("waiMaiDataModel", i + "----->>" + str1);
      }
    }
    totalMoney = waiMaiDataModel.getTotalMoney();
    address = waiMaiDataModel.getAddress();
    phone = waiMaiDataModel.getTell();
    isOnline = waiMaiDataModel.getIsOnline();
    // 1、代表货到付款，2代表在线付款
    if (isOnlineStr1.equals(isOnline)) {
      isOnline = "支付：货到付款";
    } else if (isOnlineStr2.equals(isOnline)) {
      isOnline = "支付：在线已支付";
    }
    deliverFee = waiMaiDataModel.getDeliverFee();
  }

  /**
   * 外卖单
   */
  private void printerWaiMai() {

    try {
      // The raw status goes through PrinterSatus; any text other than "0" is shown as a toast and
      // printing stops. If the status request itself throws, printing goes ahead.
      int staus = Printer.getInstance().getStatus();
      String printerStaus = PrinterSatus.getPrinterStaus(staus);
      if (printerStaus != null) {
        if (!printerStaus.equals("0")) {
          SDToast.showToast(printerStaus);
          return;
        }
      }
    } catch (RequestException e) {
      e.printStackTrace();
    }

    // The Printer calls doPrint with the device once the progress is started. The whole ticket is
    // laid out in that one callback; onCrash and onFinish do nothing.
    Printer.Progress progress = new Printer.Progress() {

      @Override
      public void doPrint(Printer printer) throws Exception {
        Printer.Format format = new Printer.Format();

        // Automatic wrapping is turned off, so the line width comes from the text itself, such as
        // the 32-character dash separators.
        printer.setAutoTrunc(false);// 自动换行

        // ----------------时间-----------------
        printer.printText(createTime + "\n");
        printer.printMid("--------------------------------" + "\n");

        // The one Format object is changed in place, and each scale change only applies when it is
        // passed to setFormat, which is why every pair of setters is followed by setFormat.
        format.setAscScale(Printer.Format.ASC_SC2x2);// ASCII放大倍数
        format.setHzScale(Printer.Format.HZ_SC2x2);// 汉字放大倍数
        printer.setFormat(format);
        printer.printMid("#" + dayCount + takeawayChanne + "\n");

        // ----------------店铺信息-----------------
        format.setHzScale(Printer.Format.HZ_SC1x1);
        format.setAscScale(Printer.Format.ASC_SC1x1);
        printer.setFormat(format);
        printer.printMid(storeName + "\n");

        // 订单号
        printer.printText("订单号：" + orderId + "\n");
        printer.printText("下单时间：" + createTime + "\n");

        format.setHzScale(Printer.Format.HZ_SC2x2);// 汉字放大将倍数
        format.setAscScale(Printer.Format.ASC_SC2x2);// ASCII放大将倍数
        printer.setFormat(format);

        // ---------------是否在线支付-----------------
        printer.printMid(isOnline + "\n");
        format.setAscScale(Printer.Format.ASC_SC1x2);
        format.setHzScale(Printer.Format.HZ_SC1x2);
        printer.setFormat(format);
        printer.printMid("--------------菜品--------------" + "\n");

        // Each dish prints its name left-aligned and then its quantity and price line
        // right-aligned, both taken from the same index.
        for (int i = 0; i < listNames.size(); i++) {

          // 菜品
          printer.printText(listNames.get(i) + "\n");
          printer.printText(Printer.Alignment.RIGHT, listNamesOrder.get(i) + "\n");
        }

        // --------其他-----------
        format.setHzScale(Printer.Format.HZ_SC1x1);
        format.setAscScale(Printer.Format.ASC_SC1x1);
        printer.setFormat(format);
        printer.printMid("--------------其他--------------" + "\n");
        format.setAscScale(Printer.Format.ASC_SC1x2);
        format.setHzScale(Printer.Format.HZ_SC1x2);
        printer.setFormat(format);
        printer.println("配送费：" + deliverFee);

        // --------------合计-----------------
        format.setHzScale(Printer.Format.HZ_SC1x1);
        format.setAscScale(Printer.Format.ASC_SC1x1);
        printer.setFormat(format);

        printer.printMid("--------------------------------" + "\n");
        format.setAscScale(Printer.Format.ASC_SC2x2);
        format.setHzScale(Printer.Format.HZ_SC2x2);
        printer.setFormat(format);
        printer.printText(Printer.Alignment.RIGHT, "合计：￥" + totalMoney + "\n");

        // --------------地址-----------------
        format.setAscScale(Printer.Format.ASC_SC1x1);
        format.setHzScale(Printer.Format.HZ_SC1x1);
        printer.setFormat(format);
        printer.printMid("--------------------------------" + "\n");
        format.setAscScale(Printer.Format.ASC_SC2x2);
        format.setHzScale(Printer.Format.HZ_SC2x2);
        printer.setFormat(format);
        printer.printText(address + "\n" + phone + "\n" + consignee + "\n");
        format.setAscScale(Printer.Format.ASC_SC1x1);
        format.setHzScale(Printer.Format.HZ_SC1x1);
        printer.setFormat(format);
        printer.printText("\n【" + storeName + "】" + "\n");

        // =======结束==========
        printer.printText("--------------结束--------------" + "\n");

        // Blank lines and a three-line feed push the end marker past the tear edge. The scale is
        // reset to 1x1 so the next print starts at normal size.
        printer.printText("\n");
        printer.printText("\n");
        printer.printText("\n");
        printer.printText("\n");
        format.setAscScale(Printer.Format.ASC_SC1x1);
        format.setHzScale(Printer.Format.HZ_SC1x1);
        printer.setFormat(format);
        printer.feedLine(3);
      }

      // 异常
      @Override
      public void onCrash() {

      }

      // 打印完成
      @Override
      public void onFinish(int succeed) {

      }
    };

    try {
      // Starting the progress queues the doPrint callback; a RequestException here is only logged,
      // and no ticket is printed.
      progress.start();
    } catch (RequestException e) {
      e.printStackTrace();
    }

  }

  /**
   * 语音播报模块
   *
   * @param context
   */
  private void speechYuYin(Context context, final WaiMaiDataModel waiMaiDataModel) {
    // The brand is read once, before speaking, and kept for the completion callback that picks the
    // printer.
    final String businfo = SaveUserInfoTaken.instance().getPosBRAND(context);
    // A new synthesizer is created on each call, and every announcement speaks the same fixed
    // phrase.
    SpeechSynthesizer instance = SpeechSynthesizer.createSynthesizer(App.getApplication(), null);
    instance.startSpeaking("您有新订单", new SynthesizerListener() {

      @Override
      public void onSpeakResumed() {

      }

      @Override
      public void onSpeakProgress(int percent, int beginPos, int endPos) {

      }

      @Override
      public void onSpeakPaused() {

      }

      /**
       * 播放结束回调接口。
       *
       * @param error 结束时的错误信息，若为null正常结束。
       * @see com.iflytek.cloud.SpeechError
       */
      @Override
      public void onCompleted(SpeechError error) {

        // The fields are reloaded from this callback's own order right before printing. This
        // happens whether or not error is set, so a failed announcement still prints.
        disposeData(waiMaiDataModel);
        // A brand containing neither marker leaves the order unprinted; LANDI is checked first, so
        // a brand containing both uses the built-in Printer.
        if (businfo.contains(LANDI)) {
          printerWaiMai();
        } else if (businfo.contains(WIZAR)) {
          cloudPosPrinter();
        }
      }

      @Override
      public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

      }

      @Override
      public void onSpeakBegin() {

      }

      @Override
      public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

      }
    });

  }

  // ---------------------------------------外卖单打印机-------------------------------------------

  /**
   * 蓝牙打印外卖单
   *
   * @param mBluetoothSocket 蓝牙连接
   * @param number           需要打印的联数
   */
  public void startPrinter(final BluetoothSocket mBluetoothSocket, int number) {

    // A missing socket is shown as not connected, and nothing is sent.
    if (mBluetoothSocket == null) {
      SDToast.showToast("蓝牙未连接");
      return;
    }

    // A connect failure is shown as not connected, and nothing is printed.
    if (!mBluetoothSocket.isConnected()) {
      try {
        mBluetoothSocket.connect();
      } catch (IOException e1) {
        e1.printStackTrace();
        SDToast.showToast("蓝牙未连接");
        return;
      }
    }
    // The socket's stream becomes PrintUtils' output; every selectCommand and printText below
    // writes to it.
    try {
      PrintUtils.setOutputStream(mBluetoothSocket.getOutputStream());
    } catch (IOException e) {
      e.printStackTrace();
    }

    // number sets how many identical copies are printed; zero or a negative value prints nothing,
    // but the socket is still closed below.
    for (int i = 0; i < number; i++) {
      // ------------时间----------------
      PrintUtils.selectCommand(PrintUtils.NORMAL);
      PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
      PrintUtils.printText(createTime + "\n");
      PrintUtils.printText("--------------------------------" + "\n");

      // -------------序号-------------
      PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH);
      PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
      PrintUtils.printText("#" + dayCount + takeawayChanne + "\n");

      // -------------商家-------------
      PrintUtils.selectCommand(PrintUtils.NORMAL);
      PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
      PrintUtils.printText(storeName + "\n");

      // -------------下单时间-------------

      PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
      PrintUtils.printText("订单号:" + orderId + "\n");
      PrintUtils.printText("下单时间时间:" + createTime + "\n");

      // -------------是否在线支付-------------

      PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH);
      PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
      PrintUtils.printText(isOnline + "\n\n");

      // -------------单个菜品-------------

      PrintUtils.selectCommand(PrintUtils.NORMAL);
      PrintUtils.printText("--------------菜品--------------" + "\n");

      // Alignment is set again before each name and each order line, because the previous dish
      // left the printer right-aligned.
      for (int j = 0; j < listNames.size(); j++) {
        PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
        PrintUtils.printText(listNames.get(j) + "\n");
        PrintUtils.selectCommand(PrintUtils.ALIGN_RIGHT);
        PrintUtils.printText(listNamesOrder.get(j) + "\n");
      }

      // -------------其他-------------

      PrintUtils.printText("--------------其他--------------" + "\n");
      PrintUtils.printText("配送费：" + deliverFee + "\n");

      // -------------合计-------------

      PrintUtils.printText("--------------------------------" + "\n");
      PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH);
      // printTwoData is given an empty left column, so the total sits in the right column of the
      // double-size line.
      PrintUtils.printText(PrintUtils.printTwoData("", "合计:￥" + totalMoney + "\n"));

      // -------------地址-------------

      PrintUtils.selectCommand(PrintUtils.NORMAL);
      PrintUtils.printText("------------------------------" + "\n");
      PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH);
      PrintUtils.printText(address + "\n" + phone + "\n" + consignee + "\n");
      PrintUtils.selectCommand(PrintUtils.NORMAL);
      PrintUtils.printText("\n【" + storeName + "】");
      PrintUtils.printText("\n\n\n");
    }

    // The socket is closed after each call that reached the printer.
    try {
      mBluetoothSocket.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  // ---------------------------------------云打印机-------------------------------------------

  private PrinterDevice printerDevice;

  private void cloudPosPrinter() {
    // The device is looked up once and cached in the field; later calls reuse it and open and
    // close it around each ticket.
    if (printerDevice == null) {
      printerDevice = (PrinterDevice) POSTerminal.getInstance(App.getApplication()).getDevice("cloudpos.device.printer");
    }
    try {
      // The device is opened before any text is sent; if open or any print call throws, the rest
      // of the ticket is skipped and the finally block still closes it.
      printerDevice.open();

      // One Format carries both size and alignment; each parameter is set again before use, since
      // earlier lines left it changed.
      Format titleFormat = new Format();

      printerDevice.printlnText(createTime + "\n");
      printerDevice.printlnText("--------------------------------");

      // -------------序号-------------
      titleFormat.setParameter("size", "large");
      titleFormat.setParameter("align", "center");
      // printlnText adds its own line end after the text, which already ends in a newline, so the
      // header is followed by a blank line.
      printerDevice.printlnText(titleFormat, "#" + dayCount + takeawayChanne + "\n");
      titleFormat.setParameter("align", "left");
      titleFormat.setParameter("size", "medium");
      printerDevice.printText(titleFormat, "--------------------------------" + "\n");

      // -------------商家-------------

      titleFormat.setParameter("align", "center");
      titleFormat.setParameter("size", "medium");
      printerDevice.printlnText(titleFormat, storeName + "\n");

      // -------------下单时间-------------

      titleFormat.setParameter("align", "left");
      titleFormat.setParameter("size", "medium");
      printerDevice.printlnText(titleFormat, "订单号：" + orderId + "\n");
      printerDevice.printlnText("下单时间：" + createTime + "\n");

      printerDevice.printlnText("--------------菜品--------------" + "\n");

      // 菜品
      for (int j = 0; j < listNames.size(); j++) {
        titleFormat.setParameter("align", "left");
        titleFormat.setParameter("size", "medium");
        printerDevice.printText(titleFormat, listNames.get(j) + "\n");
        titleFormat.setParameter("align", "right");
        titleFormat.setParameter("size", "medium");
        printerDevice.printText(titleFormat, listNamesOrder.get(j) + "\n");
      }

      printerDevice.printText("--------------------------------" + "\n");
      printerDevice.printText("配送费：" + deliverFee + "\n");

      // -------------合计-------------

      printerDevice.printText("合计：￥" + totalMoney + "\n");

      printerDevice.printText("--------------------------------" + "\n");

      titleFormat.setParameter("align", "left");
      titleFormat.setParameter("size", "large");
      printerDevice.printText(titleFormat, address + "\n" + phone + "\n" + consignee + "\n");

      titleFormat.setParameter("align", "left");
      titleFormat.setParameter("size", "medium");
      printerDevice.printText(titleFormat, "\n【" + storeName + "】" + "\n");

      printerDevice.printText("--------------结束--------------" + "\n");
      printerDevice.printText("\n");
      printerDevice.printText("\n");
      printerDevice.printText("\n");
      printerDevice.printText("\n");
      printerDevice.printText("\n");
    } catch (DeviceException e) {
      e.printStackTrace();
    } finally {
      // close runs whether printing succeeded or failed; a close error is only logged.
      try {
        printerDevice.close();
      } catch (DeviceException e) {
        e.printStackTrace();
      }
    }

  }
}

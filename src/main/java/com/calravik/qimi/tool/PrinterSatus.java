/*
 * Maps the numeric status returned by the built-in printer to a message. 0 becomes "0", which
 * printerWaiMai treats as ready. Each listed code returns a fixed message, and any other value
 * returns "unknown error (n)" with the value in decimal.
 */
package com.calravik.qimi.tool;

public class PrinterSatus {

  public static String getPrinterStaus(int what) {
    //printer.getStatus()打印机错误返回的值
    String result;
    // Every branch assigns result, so the method never returns null. For example, 0 returns "0",
    // and an unlisted 1 returns "unknown error (1)".
    switch (what) {
      case 0:
        result = "0";
        break;
      case 0xE0:
        result = "Printer head lift";
        break;
      case 0xE1:
        result = "Low voltage protect";
        break;
      case 0xE2:
        result = "切纸不在原位";
        break;
      case 0xE3:
        result = "Low temperature protect";
        break;
      case 0xE6:
        result = "打印机电源处于打开状态";
        break;
      case 0xEE:
        result = "卡纸";
        break;
      case 0xF0:
        result = "打印机缺纸";
        break;
      case 0xF2:
        result = "硬件错误";
        break;
      case 0xF3:
        result = "Overheat";
        break;
      case 0xF4:
        result = "Paper-out, permit the latter operation";
        break;
      case 0xF5:
        result = "The operation buffer mode position is out of range";
        break;
      case 0xF6:
        result = "Black mark not found";
        break;
      case 0xF7:
        result = "The printer is busy";
        break;
      case 0xF8:
        result = "检测到黑色信号";
        break;
      case 0xFB:
        result = "The printer core fault (too fast or too slow)";
        break;
      case 0xFC:
        result = "Automatic positioning did not find the alignment position, the paper back to its original position";
        break;
      // The value is joined in decimal, so an unlisted hex status shows as its decimal number.
      default:
        result = "unknown error (" + what + ")";

    }
    return result;
  }
}

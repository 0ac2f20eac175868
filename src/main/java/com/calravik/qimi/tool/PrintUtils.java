/*
 * Sends ESC/POS command bytes and GBK-encoded text to one shared OutputStream, and lays out
 * two-column lines to a 32-byte width. setOutputStream must be called first; selectCommand and
 * printText then write and flush at once. Write errors are only logged, so callers are not told
 * that printing failed.
 */
package com.calravik.qimi.tool;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * ESC/POS打印：命令和文字写到setOutputStream设置的输出流（蓝牙打印机的socket）
 */
public class PrintUtils {

    /**
     * 一行的宽度（字节数，一个汉字占两个）
     */
    private static final int LINE_BYTE_SIZE = 32;

    private static final Charset PRINTER_CHARSET = Charset.forName("GBK");

    /**
     * This is static and shared by all callers. It stays null until setOutputStream is called; a
     * write before that throws NullPointerException, which the IOException handlers do not catch.
     */
    private static OutputStream outputStream;

    /**
     * 正常大小 GS ! 0
     */
    public static final byte[] NORMAL = {0x1d, 0x21, 0x00};
    /**
     * 倍高倍宽 GS ! 0x11
     */
    public static final byte[] DOUBLE_HEIGHT_WIDTH = {0x1d, 0x21, 0x11};
    /**
     * 左对齐 ESC a 0
     */
    public static final byte[] ALIGN_LEFT = {0x1b, 0x61, 0x00};
    /**
     * 居中 ESC a 1
     */
    public static final byte[] ALIGN_CENTER = {0x1b, 0x61, 0x01};
    /**
     * 右对齐 ESC a 2
     */
    public static final byte[] ALIGN_RIGHT = {0x1b, 0x61, 0x02};

    public static void setOutputStream(OutputStream stream) {
        outputStream = stream;
    }

    public static void selectCommand(byte[] command) {
        try {
            outputStream.write(command);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void printText(String text) {
        try {
            outputStream.write(text.getBytes(PRINTER_CHARSET));
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 一行两列：左边文字、补齐的空格、右边文字。放不下时左右之间只留一个空格。
     * 换行符不占列宽。
     */
    public static String printTwoData(String leftText, String rightText) {
        // Widths are counted in GBK bytes, not chars, and newlines are removed only for measuring;
        // the returned text keeps them. Example: "合计" is 4 bytes and "12.50" is 5, so 32 - 4 - 5 =
        // 23 spaces make the line exactly 32. With 20 and 15 bytes the result would be -3, so one
        // space is used and the line runs past 32.
        int leftLength = leftText.replace("\n", "").getBytes(PRINTER_CHARSET).length;
        int rightLength = rightText.replace("\n", "").getBytes(PRINTER_CHARSET).length;
        int spaces = Math.max(LINE_BYTE_SIZE - leftLength - rightLength, 1);
        StringBuilder sb = new StringBuilder(leftText);
        for (int i = 0; i < spaces; i++) {
            sb.append(" ");
        }
        sb.append(rightText);
        return sb.toString();
    }
}

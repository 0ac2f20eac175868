// Stand-in for the LANDI terminal SDK (not served by any registry): the terminal's printer. It is
// always ready (status 0); each text it is asked to print is reported as "[LANDI printer] <text>".
// Progress.start() runs doPrint and then onFinish(0) at once on the calling thread (onCrash if
// doPrint throws).
package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.exception.RequestException;

public class Printer {
    private static final Printer INSTANCE = new Printer();

    public enum Alignment { LEFT, CENTER, RIGHT }

    public static class Format {
        public static final int HZ_DOT24x24 = 1;
        public static final int HZ_DOT32x24 = 2;
        public static final int ASC_SC1x1 = 1;
        public static final int ASC_SC1x2 = 2;
        public static final int ASC_SC2x2 = 3;
        public static final int HZ_SC1x1 = 1;
        public static final int HZ_SC1x2 = 2;
        public static final int HZ_SC2x2 = 3;
        int hzSize = HZ_DOT24x24;
        int ascScale = ASC_SC1x1;
        int hzScale = HZ_SC1x1;

        public void setHzSize(int hzSize) {
            this.hzSize = hzSize;
        }

        public void setAscScale(int ascScale) {
            this.ascScale = ascScale;
        }

        public void setHzScale(int hzScale) {
            this.hzScale = hzScale;
        }
    }

    public abstract static class Progress {
        public abstract void doPrint(Printer printer) throws Exception;

        public abstract void onFinish(int code);

        public abstract void onCrash();

        public void start() throws RequestException {
            try {
                doPrint(INSTANCE);
            } catch (Exception e) {
                e.printStackTrace();
                onCrash();
                return;
            }
            onFinish(0);
        }
    }

    public static Printer getInstance() {
        return INSTANCE;
    }

    public int getStatus() throws RequestException {
        return 0;
    }

    public void setFormat(Format format) {
    }

    public void setAutoTrunc(boolean autoTrunc) {
    }

    public void printText(String text) {
        System.out.println("[LANDI printer] " + text);
    }

    public void printText(Alignment alignment, String text) {
        System.out.println("[LANDI printer] " + text);
    }

    public void printMid(String text) {
        System.out.println("[LANDI printer] " + text);
    }

    public void println(String text) {
        System.out.println("[LANDI printer] " + text);
    }

    public void feedLine(int lines) {
    }
}

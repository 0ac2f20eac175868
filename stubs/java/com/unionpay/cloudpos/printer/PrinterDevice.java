// Stand-in for the UnionPay cloud POS SDK (not served by any registry): the terminal's printer. Each
// text printed is reported as "[cloud POS printer] <text>"; printing while closed throws
// DeviceException.
package com.unionpay.cloudpos.printer;

import com.unionpay.cloudpos.DeviceException;

public class PrinterDevice {
    private boolean open;

    public synchronized void open() throws DeviceException {
        open = true;
    }

    public synchronized void close() throws DeviceException {
        open = false;
    }

    public synchronized void printText(String text) throws DeviceException {
        if (!open) {
            throw new DeviceException("printer is not open");
        }
        System.out.println("[cloud POS printer] " + text);
    }

    public void printText(Format format, String text) throws DeviceException {
        printText(text);
    }

    public void printlnText(String text) throws DeviceException {
        printText(text);
    }

    public void printlnText(Format format, String text) throws DeviceException {
        printText(text);
    }
}

// Stand-in for the UnionPay cloud POS SDK (not served by any registry): the terminal hands out its one
// stand-in printer for "cloudpos.device.printer" (null for other names).
package com.unionpay.cloudpos;

import android.content.Context;

import com.unionpay.cloudpos.printer.PrinterDevice;

public class POSTerminal {
    private static final POSTerminal INSTANCE = new POSTerminal();
    private final PrinterDevice printer = new PrinterDevice();

    public static POSTerminal getInstance(Context context) {
        return INSTANCE;
    }

    public Object getDevice(String name) {
        return "cloudpos.device.printer".equals(name) ? printer : null;
    }
}

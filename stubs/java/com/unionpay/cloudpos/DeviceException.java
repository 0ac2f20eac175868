// Stand-in for the UnionPay cloud POS SDK (not served by any registry): a device call failed.
package com.unionpay.cloudpos;

public class DeviceException extends Exception {
    public DeviceException(String message) {
        super(message);
    }
}

// Stand-in for the UnionPay cloud POS SDK (not served by any registry): print format parameters
// (e.g. size, align), kept as given.
package com.unionpay.cloudpos.printer;

import java.util.HashMap;
import java.util.Map;

public class Format {
    final Map<String, String> parameters = new HashMap<>();

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }
}

/*
 * Drops a money string's decimal part when that part is exactly "00".
 */
package com.calravik.qimi.tool;

import android.text.TextUtils;

public class AppUtils {
    public static String moneyUtils(String money){
        String moenyStr="";
        if (!TextUtils.isEmpty(money)&&money.contains(".")){
            String[] moneys=money.split("\\.");
            String lastString=moneys[1];
            // For example, "12.00" gives "12" and "12.50" is returned as is; input without a dot,
            // including null or empty, gives an empty string.
            if (!TextUtils.isEmpty(lastString)&&lastString.equals("00")){
                moenyStr=moneys[0];
            }else {
                moenyStr=money;
            }
        }else {
            moenyStr="";
        }

        return moenyStr;
    }
}

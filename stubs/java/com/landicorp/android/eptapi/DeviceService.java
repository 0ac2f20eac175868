// Stand-in for the LANDI terminal SDK (not served by any registry): login/logout of the terminal's
// device service always succeed here and report "[LANDI] ...".
package com.landicorp.android.eptapi;

import android.content.Context;

import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

public class DeviceService {
    public static void login(Context context)
            throws ServiceOccupiedException, ReloginException, UnsupportMultiProcess, RequestException {
        System.out.println("[LANDI] login");
    }

    public static void logout() {
        System.out.println("[LANDI] logout");
    }
}

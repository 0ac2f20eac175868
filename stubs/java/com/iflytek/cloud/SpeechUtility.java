// Stand-in for the iFlytek speech SDK (not served by any registry): there is no speech service here,
// so creating the utility does nothing.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static void createUtility(Context context, String params) {
    }
}

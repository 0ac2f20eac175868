/*
 * Gives a per-device identifier string. It uses the system ANDROID_ID when the platform supplies
 * one; otherwise it uses a random UUID created on first use and kept in the private "device_id"
 * preferences, so later calls return the same value.
 */
package com.calravik.qimi.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
    private static DeviceUtils deviceUtils;

    public static synchronized DeviceUtils instace() {
        if (deviceUtils == null)
            deviceUtils = new DeviceUtils();
        return deviceUtils;
    }

    /**
     * 设备的唯一标识：有ANDROID_ID时用它，否则用第一次生成并保存的UUID
     */
    public String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("device_id", Activity.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("device_uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // commit() writes synchronously, so the UUID is stored before it is returned and the
            // next call finds it instead of making a new one.
            sharedPreferences.edit().putString("device_uuid", uuid).commit();
        }
        return uuid;
    }
}

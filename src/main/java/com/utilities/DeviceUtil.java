package com.utilities;

import android.provider.Settings;

import com.app.ui.MyApplication;

public class DeviceUtil {

    /**
     * The device's ANDROID_ID, which stays the same across launches of the app.
     */
    public static String getUniqueDeviceId() {
        return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

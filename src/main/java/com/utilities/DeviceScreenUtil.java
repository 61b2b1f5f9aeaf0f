/*
 * Reads screen width and density from the application's display metrics and converts widths and dp
 * values to whole pixels.
 */
package com.utilities;

import android.util.DisplayMetrics;

import com.app.ui.MyApplication;

public class DeviceScreenUtil {

    private static final DeviceScreenUtil instance = new DeviceScreenUtil();

    public static DeviceScreenUtil getInstance() {
        return instance;
    }

    private DisplayMetrics getMetrics() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * Screen width in pixels.
     */
    public int getWidth() {
        return getMetrics().widthPixels;
    }

    /**
     * That fraction of the screen width, in pixels.
     */
    public int getWidth(float fraction) {
        // Rounded to the nearest pixel: width 1080 and fraction 0.25 give 270.
        return Math.round(getWidth() * fraction);
    }

    public int convertDpToPixel(float dp) {
        // At density 2.75, 16 dp gives round(44.0) = 44.
        return Math.round(dp * getMetrics().density);
    }
}

/*
 * Status bar styling.
 */
package com.melderen.cidian.utils;

import android.app.Activity;

import androidx.core.view.WindowInsetsControllerCompat;

public class StatusBarUtil {

    /**
     * dark: dark status-bar icons and text, for the light day-mode background.
     */
    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(dark);
    }
}

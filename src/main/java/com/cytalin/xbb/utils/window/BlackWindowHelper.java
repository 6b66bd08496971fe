/*
 * Sets the light-status-bar flag so status bar icons and text draw dark on API 23 and above. Older
 * versions are left unchanged.
 */
package com.cytalin.xbb.utils.window;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏文字和图标改为深色（用于浅色状态栏）
 */
public class BlackWindowHelper {

    public static void statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // The flag is ORed into the current value, so other system UI flags already set are
            // kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

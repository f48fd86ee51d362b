/*
 * Changes how an activity's status bar looks: light or dark icon mode through system UI flags from
 * M on, and the background color from a color resource or a resolved ARGB value. Each method
 * catches and prints any exception, so a failure leaves the bar as it was.
 */
package com.tools.qrcode.scan.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

/**
 * Status Bar 的工具类
 */
public class StatusBarUtils {

    /**
     * 设置状态栏文字的明暗模式
     *
     * @param activity 当前主窗体添加该函数的activity
     * @param light    亮色状态栏（深色文字）
     */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        try {
            // Below M this method does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final View decorView = activity.getWindow().getDecorView();
                if (light) {
                    // OR sets only the light-status-bar flag and keeps other visibility flags; the
                    // AND with its complement below clears only that flag.
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarColorRes(Activity activity, @ColorRes int resourceColorId) {

        if(activity == null) return;

        try {
            Window window = activity.getWindow();
            // Resources.getColor resolves without a theme, and an unknown id throws
            // NotFoundException, which the catch absorbs.
            window.setStatusBarColor(activity.getResources().getColor(resourceColorId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a resolved ARGB color value, not a resource id.
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {

        if(activity == null) return;

        try {
            Window window = activity.getWindow();
            window.setStatusBarColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

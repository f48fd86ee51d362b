package com.tools.qrcode.scan.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Screen helpers: dp to pixels, the soft keyboard, and opening the app's settings or a web page.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounded, not truncated: at density 2.75, 16 dp gives 44 px and 1 dp gives 3 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Focuses the field and shows the keyboard for it. */
    public static void showSoftInput(Context context, EditText editText) {
        // Focus comes first because the keyboard is only shown for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * A url no app can open throws ActivityNotFoundException.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

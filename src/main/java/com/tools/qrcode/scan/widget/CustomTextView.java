package com.tools.qrcode.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view, used by tag in the layouts.
 */
public class CustomTextView extends TextView {

    /**
     * Extends the platform TextView, not the AppCompat one.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

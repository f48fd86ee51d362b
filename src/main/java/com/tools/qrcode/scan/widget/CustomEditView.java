package com.tools.qrcode.scan.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text input, used by tag in the create-code layouts.
 */
public class CustomEditView extends AppCompatEditText {

    /**
     * Only the two-argument inflation constructor is provided.
     */
    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

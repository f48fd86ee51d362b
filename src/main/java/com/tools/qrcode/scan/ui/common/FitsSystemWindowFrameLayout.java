package com.tools.qrcode.scan.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root frame of the scan, history and create-result screens.
 */
public class FitsSystemWindowFrameLayout extends FrameLayout {

    /**
     * Layout inflation calls the two-argument constructor, so the view can be used from XML.
     */
    public FitsSystemWindowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

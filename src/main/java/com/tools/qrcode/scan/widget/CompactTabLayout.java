package com.tools.qrcode.scan.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout that lets its owner dress each tab as it is added and follow selection changes.
 */
public class CompactTabLayout extends TabLayout {

    /**
     * onCreateTab runs for each tab before it is added; onTabSelectedChanged on every select and
     * unselect.
     */
    public interface TabCallback {
        void onCreateTab(@NonNull Tab tab, int position, boolean selected);

        void onTabSelectedChanged(@Nullable Tab tab, boolean selected);
    }

    private TabCallback tabCallback;

    public CompactTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is registered once, here; select changes before setTabCallback, or while
        // the callback is null, are dropped.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (tabCallback != null) {
                    tabCallback.onTabSelectedChanged(tab, true);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tabCallback != null) {
                    tabCallback.onTabSelectedChanged(tab, false);
                }
            }

            // Reselecting the selected tab reports nothing to the callback.
            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * Replaces any earlier callback; null stops both notifications.
     */
    public void setTabCallback(TabCallback callback) {
        tabCallback = callback;
    }

    /**
     * Every addTab overload and setupWithViewPager end here.
     */
    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // Runs before super.addTab, so the tab is dressed before the layout holds or selects it.
        if (tabCallback != null) {
            tabCallback.onCreateTab(tab, position, setSelected);
        }
        super.addTab(tab, position, setSelected);
    }
}

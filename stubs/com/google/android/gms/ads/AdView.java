// Stand-in for Google Mobile Ads' AdView (see AdStandIn).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner view: a loaded ad shows as a plain grey "Ad" box; its impression and paid value are
 * reported once the view is attached to a window.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        AdStandIn.load(adUnitId, this::onFilled, error -> {
            if (!destroyed && adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    private void onFilled() {
        if (destroyed) {
            return;
        }
        responseInfo = new ResponseInfo();
        removeAllViews();
        TextView content = new TextView(getContext());
        content.setText("Ad");
        content.setGravity(Gravity.CENTER);
        content.setTextColor(Color.DKGRAY);
        content.setBackgroundColor(Color.LTGRAY);
        int height = adSize == null ? LayoutParams.WRAP_CONTENT
                : (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
        addView(content, LayoutParams.MATCH_PARENT, height);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        // View.post waits for the view to be attached, as an impression needs a shown banner.
        post(() -> {
            if (destroyed) {
                return;
            }
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (paidListener != null) {
                paidListener.onPaidEvent(AdStandIn.paidValue());
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

package com.vellaria.ad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.barcode.qrcode.zscanner.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.vellaria.ad.manager.AdConfig;
import com.vellaria.ad.manager.AdEvents;
import com.vellaria.ad.manager.NativeAdManagerMulti;
import com.vellaria.ad.manager.NativeAdWorkerMulti;
import com.vellaria.ad.util.RxBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Shows the native ad of the slot named by the XML attribute {@code nativeSlot}; when the optional
 * {@code nativeHighSlot} already holds an ad, that one is shown instead. The view starts its own
 * load when attached, unless its screen already called loadAd. The ad is rendered plainly
 * (headline and body) and released when the view is detached; nothing shows while ads are off.
 */
public class NativeViewMulti extends FrameLayout {

    /** Layout style of a native ad: 0 default, 2 preloaded full style. */
    @IntDef({0, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NativeLayoutStyle {
    }

    /** Told when an ad is shown. */
    public interface NativeAdCallback {
        void onAdLoaded();
    }

    private final String slot;
    private final String highSlot;
    private NativeAdCallback callback;
    private NativeAdWorkerMulti worker;
    private NativeAdWorkerMulti shownWorker;
    private NativeAd shownAd;
    private Disposable subscription;

    public NativeViewMulti(Context context) {
        this(context, null);
    }

    public NativeViewMulti(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both attributes are optional and may be null; loadAd checks each before use.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NativeViewMulti);
        slot = a.getString(R.styleable.NativeViewMulti_nativeSlot);
        highSlot = a.getString(R.styleable.NativeViewMulti_nativeHighSlot);
        a.recycle();
    }

    public void setCallback(NativeAdCallback callback) {
        this.callback = callback;
    }

    public void loadAd() {
        // While ads are off nothing loads or subscribes and worker stays null, so the next attach
        // calls loadAd again.
        if (AdConfig.isAdsDisabled()) {
            return;
        }
        NativeAdWorkerMulti high = highSlot == null ? null : NativeAdManagerMulti.getInstance().getLoader(highSlot);
        // A ready ad in the high slot wins; no load is started and no bus subscription is made for
        // the main slot.
        if (high != null && high.hasAd()) {
            show(high);
            return;
        }
        if (slot == null) {
            return;
        }
        worker = NativeAdManagerMulti.getInstance().getOrCreateLoaderDefault(slot, AdConfig.getMappedId(slot), null);
        worker.setEntrance(slot);
        // One subscription per attachment: repeated loadAd calls reuse it, and detaching disposes
        // and clears it.
        if (subscription == null) {
            subscription = RxBus.getInstance().toObservable(AdEvents.AdStateEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAdState);
        }
        worker.loadAd(false, true);
    }

    /**
     * Runs on the main thread; worker and slot are non-null here, since the subscription is only
     * made after worker is set.
     */
    private void onAdState(AdEvents.AdStateEvent event) {
        // 1 cached, 2 loaded: the worker holds an ad for the slot.
        if (slot.equals(event.slot) && (event.state == 1 || event.state == 2)
                && worker.hasAd() && worker.getNativeAd() != shownAd) {
            show(worker);
        }
    }

    /**
     * The previous ad goes back to its own worker before the new one is taken; the callback fires
     * on every show, not only the first.
     */
    private void show(NativeAdWorkerMulti from) {
        release();
        shownWorker = from;
        shownAd = from.getNativeAd();
        NativeAdView adView = new NativeAdView(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(getContext());
        headline.setText(shownAd.getHeadline());
        TextView body = new TextView(getContext());
        body.setText(shownAd.getBody());
        content.addView(headline);
        content.addView(body);
        adView.addView(content);
        // The headline and body views are registered before setNativeAd so the ad SDK tracks them
        // for this ad.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setNativeAd(shownAd);
        // Any earlier ad view is dropped so the frame holds a single ad.
        removeAllViews();
        addView(adView);
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    private void release() {
        // shownWorker is set whenever shownAd is; clearing shownAd makes a second release do
        // nothing.
        if (shownAd != null) {
            shownWorker.releaseAd(shownAd);
            shownAd = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // No worker and no ad yet: nothing has started a load for this view.
        if (worker == null && shownAd == null) {
            loadAd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposed before release so no late state event rebuilds the view after its ad is freed.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        release();
        super.onDetachedFromWindow();
    }
}

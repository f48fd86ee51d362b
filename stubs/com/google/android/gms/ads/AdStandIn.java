// Stand-in for Google Mobile Ads (com.google.android.gms.ads): not part of the real SDK.
// The ad service of this stand-in: every load is answered on the main looper, filled with a
// plain ad unless a test asked for failures. No network is used.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers the stand-in's ad requests and lets a test control them: {@link #failNext} makes that
 * many coming requests fail with NO_FILL (3); {@link #requests} lists the unit ids asked for.
 */
public final class AdStandIn {
    public static final int ERROR_CODE_NO_FILL = 3;
    /** Paid value each shown ad reports, in micros of USD. */
    public static final long PAID_MICROS = 2500;
    /** Test control: the next n requests fail. */
    public static int failNext = 0;
    /** Unit ids requested so far, in order. */
    public static final List<String> requests = new ArrayList<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    /** Clears the test controls and the request log. */
    public static void reset() {
        failNext = 0;
        requests.clear();
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Records a request for unitId and later answers it on the main looper. */
    public static void load(String unitId, Runnable onFill, Consumer<LoadAdError> onFail) {
        requests.add(unitId);
        final boolean fail = failNext > 0;
        if (fail) {
            failNext--;
        }
        post(() -> {
            if (fail) {
                onFail.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.",
                        "com.google.android.gms.ads", null, null));
            } else {
                onFill.run();
            }
        });
    }

    public static AdValue paidValue() {
        return new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", PAID_MICROS);
    }

    /** Common part of the full-screen ads (interstitial, app open, rewarded). */
    public abstract static class FullScreenAd {
        private final String adUnitId;
        private final ResponseInfo responseInfo = new ResponseInfo();
        private FullScreenContentCallback contentCallback;
        private OnPaidEventListener paidListener;

        protected FullScreenAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public ResponseInfo getResponseInfo() {
            return responseInfo;
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            contentCallback = callback;
        }

        public void setOnPaidEventListener(OnPaidEventListener listener) {
            paidListener = listener;
        }

        /** Runs showed, impression, paid, reward (if any), dismissed in order on the main looper. */
        protected void showAd(Activity activity, OnUserEarnedRewardListener rewardListener) {
            post(() -> {
                FullScreenContentCallback c = contentCallback;
                if (c != null) {
                    c.onAdShowedFullScreenContent();
                    c.onAdImpression();
                }
                if (paidListener != null) {
                    paidListener.onPaidEvent(paidValue());
                }
                if (rewardListener != null) {
                    rewardListener.onUserEarnedReward(new com.google.android.gms.ads.rewarded.RewardItem() {
                        public int getAmount() {
                            return 1;
                        }

                        public String getType() {
                            return "reward";
                        }
                    });
                }
                if (c != null) {
                    c.onAdDismissedFullScreenContent();
                }
            });
        }
    }
}

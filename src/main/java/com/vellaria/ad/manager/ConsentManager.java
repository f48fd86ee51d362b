package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.vellaria.ad.util.AdLogger;
import com.vellaria.ad.util.RxBus;

/**
 * Asks the consent service whether ads may be shown; an update of the consent information is
 * posted as {@link AdEvents.ConsentEvent}.
 */
public final class ConsentManager {
    private static final ConsentManager INSTANCE = new ConsentManager();

    private ConsentManager() {
    }

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    public boolean canShowAds(Context context) {
        // Reads the consent information as last updated; nothing is requested here.
        return UserMessagingPlatform.getConsentInformation(context).canRequestAds();
    }

    /** True when the user is in a region that needs consent (EEA). */
    public boolean isEEA(Context context) {
        int status = UserMessagingPlatform.getConsentInformation(context).getConsentStatus();
        // REQUIRED and OBTAINED both count; NOT_REQUIRED and UNKNOWN, including before the first
        // update, give false.
        return status == ConsentInformation.ConsentStatus.REQUIRED || status == ConsentInformation.ConsentStatus.OBTAINED;
    }

    /** Updates the consent information; waiters get the event on success and on failure alike. */
    public void requestConsentInfo(Activity activity) {
        // Success and failure post the same event, so waiters always get one but cannot tell which
        // happened.
        UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(activity,
                new ConsentRequestParameters.Builder().build(),
                () -> RxBus.getInstance().post(new AdEvents.ConsentEvent()),
                error -> {
                    AdLogger.log("ConsentManager", "consent update failed: " + error.getMessage());
                    RxBus.getInstance().post(new AdEvents.ConsentEvent());
                });
    }

    /** Shows the consent service's privacy options, where the user may change the consent choice. */
    public void showPrivacyOptionsForm(Activity activity) {
        // A null error means the form finished; only failures are logged.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, error -> {
            if (error != null) {
                AdLogger.log("ConsentManager", "privacy options failed: " + error.getMessage());
            }
        });
    }
}

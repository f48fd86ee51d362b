// Stand-in for the User Messaging Platform's ConsentForm (see UserMessagingPlatform).
package com.google.android.ump;

/** A consent form of the consent service. */
public interface ConsentForm {
    /** Called when a form is closed; the error is null when it was shown and closed normally. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

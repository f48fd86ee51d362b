// Stand-in for Google's User Messaging Platform (consent, com.google.android.ump), not served
// here: consent is never required.
package com.google.android.ump;

import android.content.Context;

/** Entry point of the consent service. */
public final class UserMessagingPlatform {
    private static final ConsentInformation INFO = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFO;
    }
}

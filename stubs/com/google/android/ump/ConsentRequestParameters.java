// Stand-in for the User Messaging Platform's ConsentRequestParameters (see UserMessagingPlatform).
package com.google.android.ump;

/** Parameters of a consent information update. */
public class ConsentRequestParameters {
    /** Builds the parameters. */
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

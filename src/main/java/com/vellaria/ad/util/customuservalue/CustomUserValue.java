package com.vellaria.ad.util.customuservalue;

import android.content.Context;

/**
 * User values the ad library keys on: the first launch time, and whether the user counts as a
 * deal test user. The values are on once a launch time is known.
 */
public final class CustomUserValue {
    private static long launchTime;

    private CustomUserValue() {
    }

    public static boolean isEnabled() {
        // A launch time of zero or below leaves the values off.
        return launchTime > 0;
    }

    public static void setLaunchTime(Context context, long time) {
        // Only the time is kept, and only for the life of the process; context is not used here.
        launchTime = time;
    }

    /** Flags of the current user. */
    public static final class UserValue {
        private static boolean dealTestUser;

        private UserValue() {
        }

        public static void setDealTestUser(boolean value) {
            dealTestUser = value;
        }

        public static boolean isDealTestUser() {
            return dealTestUser;
        }
    }
}

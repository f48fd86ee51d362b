package com.tools.qrcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.barcode.qrcode.zscanner.R;
import com.google.android.gms.ads.AdStandIn;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.settings.VipType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** A VIP user's start (own class: AppSettings keeps the Application it first saw). */
@RunWith(RobolectricTestRunner.class)
public class VipStartTest {
    @Test
    public void vipUserGetsNoAds() {
        // The VIP state is stored before the app's onCreate runs again.
        AppSettings.getInstance().setVipType(VipType.VIP_TYPE_1);
        AppSettings.disableSplashGuide(RuntimeEnvironment.getApplication());
        // The next start of the app's process reads the stored VIP state.
        RuntimeEnvironment.getApplication().onCreate();
        // Requests from before the restart are cleared, so the check below counts only this start.
        AdStandIn.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without an ad to wait for, the splash leaves after its short minimum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertNotNull(toMain);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.ad_container).getVisibility());
        // No ad request at all was made, not just a hidden container.
        assertEquals(List.of(), AdStandIn.requests);
    }
}

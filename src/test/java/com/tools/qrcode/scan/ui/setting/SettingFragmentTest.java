/*
 * Drives the main activity's fourth tab (index 3) under Robolectric and checks four things: that
 * its switches and rows change the stored scan settings; that the notification switch stops and
 * starts NotificationService, asking for POST_NOTIFICATIONS first when notifications are blocked;
 * that the cache row empties the cache folder; and that owning the remove-ads purchase hides ads.
 * Each test starts from openSettingsTab, and noPurchase runs after it. Work queued through
 * ThreadUtils is awaited with awaitBackground before service starts are checked.
 */
package com.tools.qrcode.scan.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.android.billingclient.api.BillingClient;
import com.barcode.qrcode.zscanner.R;
import com.google.android.material.tabs.TabLayout;
import com.tools.qrcode.scan.MainActivity;
import com.tools.qrcode.scan.StartTest;
import com.tools.qrcode.scan.billing.BillingManager;
import com.tools.qrcode.scan.common.utils.ImageFileUtils;
import com.tools.qrcode.scan.common.utils.ThreadUtils;
import com.tools.qrcode.scan.notification.NotificationService;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.settings.VipType;
import com.vellaria.ad.manager.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

/** The Settings tab of the main screen, as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Rebuilt for every test by openSettingsTab; all views and settings are read through it.
     */
    private MainActivity activity;

    @Before
    public void openSettingsTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Runs what the tab selection queued on the main looper, so the tab's views can be found
        // before a test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void noPurchase() {
        // Purchases granted in one test would otherwise still be returned to the next one.
        BillingClient.resetPurchases();
        // AppSettings' instance outlives a test, so the VIP type set by the purchase test is put
        // back to VIP_TYPE_0 here.
        AppSettings.getInstance().setVipType(VipType.VIP_TYPE_0);
    }

    @Test
    public void eachScanSwitchShowsAndStoresWhatTheScanReads() {
        // Each pair is a switch and the row layout around it; both must flip the same setting.
        int[][] ids = {{R.id.switch_beep, R.id.ly_beep}, {R.id.switch_vib, R.id.ly_vibrate}, {R.id.switch_his, R.id.ly_privacy_mode}};
        // Getters in the same order as ids, so stored.get(i) reads the setting of row i.
        List<Predicate<Context>> stored = Arrays.asList(AppSettings::isScanBeep, AppSettings::isScanVibrate, AppSettings::isScanHistory);
        for (int i = 0; i < ids.length; i++) {
            // The start value is read rather than assumed, so the checks hold whether the setting
            // begins on or off.
            boolean before = stored.get(i).test(activity);
            SwitchCompat toggle = activity.findViewById(ids[i][0]);
            assertEquals(before, toggle.isChecked());
            toggle.performClick();
            assertEquals(!before, stored.get(i).test(activity));
            // Example: with beep on, the switch click turns isScanBeep false, and this row click
            // turns it true again.
            activity.findViewById(ids[i][1]).performClick();
            assertEquals(before, stored.get(i).test(activity));
        }
    }

    @Test
    public void notificationSwitchStopsAndStartsTheService() throws Exception {
        // The shadow records each service start and stop in queues that the getNext calls consume.
        ShadowApplication app = shadowOf(activity.getApplication());
        // Lets any service start already queued on the background thread finish, so clearing
        // leaves only starts caused by the switch.
        awaitBackground();
        app.clearStartedServices();
        SwitchCompat toggle = activity.findViewById(R.id.switch_noti);
        // The setting is on here, so this click turns it off and must stop the service.
        toggle.performClick();
        assertFalse(AppSettings.isNotificationOpen(activity));
        assertEquals(NotificationService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        // Notifications blocked (Android 13+ before the permission is granted): the switch asks first.
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        shadowOf(manager).setNotificationsEnabled(false);
        toggle.performClick();
        // Waits for background work, so a start queued there would already be recorded; none may
        // be.
        awaitBackground();
        assertNull(app.getNextStartedService());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Notifications are enabled before the grant arrives, matching the system state after the
        // user accepts; the activity's result handler then turns the setting on.
        shadowOf(manager).setNotificationsEnabled(true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        awaitBackground();
        assertTrue(AppSettings.isNotificationOpen(activity));
        assertEquals(NotificationService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        // A service the system reports running is not started again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, NotificationService.class);
        // The shadow ActivityManager now lists NotificationService as a running service.
        shadowOf(activity.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // Off, then on: the on click would start the service, but because it is reported as
        // running no start is recorded.
        toggle.performClick();
        toggle.performClick();
        awaitBackground();
        assertNull(app.getNextStartedService());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() {
        // A 4x4 bitmap saved through ImageFileUtils gives a file in the folder the cache row
        // clears.
        java.io.File temp = ImageFileUtils.saveBitmapToTempFile(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(temp.exists());
        activity.findViewById(R.id.ly_cache).performClick();
        // The whole folder must be empty, not only this file; if the folder itself were removed,
        // list() returns null and this line throws.
        assertEquals(0, temp.getParentFile().list().length);
    }

    @Test
    public void removeAdsStaysUnpaidUntilThePurchaseIsOwned() throws Exception {
        // AppSettings lives as long as the process, but Robolectric makes a new App for each test.
        java.lang.reflect.Field appContext = AppSettings.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        // Points AppSettings' instance at this test's Application, so the VIP state it writes is
        // read through the same context the activity uses.
        appContext.set(AppSettings.getInstance(), activity.getApplication());
        View adContainer = activity.findViewById(R.id.ad_container);
        // MainActivity preloads the exit dialog's native ads 2 s after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With no purchase granted, tapping the pro card leaves the user unpaid and the ad
        // container shown.
        activity.findViewById(R.id.ly_pro_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSettings.isVip(activity));
        assertEquals(View.VISIBLE, adContainer.getVisibility());

        // After the product is granted, BillingManager is initialized again so it reads purchases
        // anew, and idling delivers the result to the screen.
        BillingClient.grantPurchase(BillingManager.PRODUCT_REMOVE_ADS);
        BillingManager.getInstance().initialize(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.isVip(activity));
        // Owning the product also switches ads off globally in AdConfig, not just in this screen.
        assertTrue(AdConfig.isAdsDisabled());
        assertEquals(View.GONE, adContainer.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_pro_card).getVisibility());

        // The exit dialog no longer shows the native ad preloaded before the purchase.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // findDialog locates the exit dialog; requireView throws if its view was never created.
        View dialog = StartTest.findDialog(activity).requireView();
        // No child in native_view means the ad preloaded before the purchase was not attached.
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.native_view)).getChildCount());
    }

    /** Waits for the work queued so far on ThreadUtils' one background thread. */
    private static void awaitBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The thread runs tasks in order, so this countdown runs only after every task queued
        // before it; await has no timeout.
        ThreadUtils.runInBackground(done::countDown);
        done.await();
    }
}

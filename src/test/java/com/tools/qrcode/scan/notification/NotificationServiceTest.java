/*
 * Checks the foreground notification that NotificationService posts when it is created: its
 * channel, its tap target, the scan and image-pick buttons that open MainActivity with an action,
 * and the flash button that toggles the torch. setUp creates the service and drains the main
 * looper before any test reads the notification. posted() always fetches the latest notification
 * from the service's shadow, because flash clicks are expected to post a new one. click() inflates
 * a RemoteViews into real views so a click fires its pending intent. Destroying the service must
 * remove every notification.
 */
package com.tools.qrcode.scan.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.lifecycle.ViewModelProvider;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.MainActivity;
import com.tools.qrcode.scan.ui.home.HomeViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** The notification bar shortcuts kept by NotificationService. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * Serves as the context for inflating each RemoteViews and for reaching the shadows that
     * record started activities, notifications and camera state.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<NotificationService> controller;

    @Before
    public void startService() {
        controller = Robolectric.buildService(NotificationService.class).create();
        // Runs any work the service queued on the main looper during onCreate, so the first
        // posted() call sees the finished notification.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted() {
        return shadowOf(controller.get()).getLastForegroundNotification();
    }

    /**
     * A RemoteViews holds no views, so it is applied into a throwaway parent to get a clickable
     * tree. The idle afterwards lets the started activity or the broadcast land before the caller
     * checks it.
     */
    private View click(RemoteViews views, int id) {
        View root = views.apply(app, new FrameLayout(app));
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    @Test
    public void notificationOpensTheScanTabUntilTheServiceStops() {
        Notification notification = posted();
        assertEquals("QRTools", notification.getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The collapsed and the expanded layouts each carry their own copies of the buttons, so
        // both are clicked.
        for (RemoteViews views : new RemoteViews[]{notification.contentView, notification.bigContentView}) {
            int[] buttons = {R.id.btn_scan, R.id.btn_imagepick};
            // The index gives the expected action: btn_scan at index 0 must give action 1, and
            // btn_imagepick at index 1 must give action 2.
            for (int i = 0; i < buttons.length; i++) {
                click(views, buttons[i]);
                // getNextStartedActivity consumes the intent, so each pass sees only the activity
                // its own click started.
                Intent intent = shadowOf(app).getNextStartedActivity();
                // Builds MainActivity from that intent so that HomeViewModel's action shows how
                // the activity read the intent.
                MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).create().get();
                assertEquals(i + 1, (int) new ViewModelProvider(main).get(HomeViewModel.class).getAction().getValue());
            }
        }
        controller.destroy();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void flashButtonTogglesTheTorchAndShowsIt() {
        // No camera: the torch can't be set, so the button keeps showing off.
        click(posted().contentView, R.id.btn_flash);
        // Both layouts must still show the off icon after the failed toggle.
        assertFlashShown(false);
        CameraCharacteristics withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Camera "0" reports a flash unit, which gives the service a torch it can switch.
        shadowOf(withFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", withFlash);
        // The first click must switch the torch on and the second must switch it off. Each click
        // goes through the expanded layout, and both layouts must follow the new state.
        for (boolean on : new boolean[]{true, false}) {
            click(posted().bigContentView, R.id.btn_flash);
            assertEquals(on, shadowOf(cameras).getTorchMode("0"));
            assertFlashShown(on);
        }
    }

    private void assertFlashShown(boolean on) {
        for (RemoteViews views : new RemoteViews[]{posted().contentView, posted().bigContentView}) {
            ImageView icon = views.apply(app, new FrameLayout(app)).findViewById(R.id.iv_flash);
            // Compares the drawable by the resource id it was created from, because two drawables
            // cannot be compared by content.
            assertEquals(on ? R.drawable.ic_noti_flash_on : R.drawable.ic_noti_flash_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}

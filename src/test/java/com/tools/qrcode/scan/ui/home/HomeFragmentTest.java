/*
 * Tests the scan tab of MainActivity when it is launched with the intent the notification builds:
 * an action plus the source "NotificationBar". Picking an image decodes the QR codes drawn in it,
 * stores and opens a single code with a beep and vibration, asks which code to use when there are
 * several WiFi codes, and reports when there is no code. The camera-permission flow covers the
 * dialog, the enable panel and the settings shortcut. Native graphics mode makes Bitmap drawing
 * produce real pixels, so the picked PNG holds codes that can be decoded. settle alternates
 * between the app's background runner and the main looper to let decoding, database writes and UI
 * updates finish.
 */
package com.tools.qrcode.scan.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.barcode.qrcode.zscanner.R;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.MainActivity;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.utils.QRCodeUtils;
import com.tools.qrcode.scan.common.utils.ThreadUtils;
import com.tools.qrcode.scan.repository.HistoryRepository;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.ui.common.PermitDialogFragment;
import com.tools.qrcode.scan.ui.dialog.WiFiInfoSelectDialog;
import com.tools.qrcode.scan.ui.result.MainResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

/** The scan tab as MainActivity shows it, reached by the notification's actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentTest {
    /**
     * HOME is a WPA network with a password and CAFE is an open network, so the two give different
     * WiFi data.
     */
    private static final String HOME = "WIFI:S:Home;T:WPA;P:secret;;", CAFE = "WIFI:S:Cafe;;";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    private MainActivity launch(int action) throws Exception {
        // The controller is kept so a test can later pause and resume the same activity.
        controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(app, action, "NotificationBar")).setup();
        settle();
        return controller.get();
    }

    /** Runs the background thread and the main looper until neither has work left. */
    private static void settle() throws Exception {
        // Four fixed rounds, each waiting for the background runner to reach a no-op and then
        // draining the main looper. This covers work that passes between the two threads up to
        // four times.
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            ThreadUtils.runInBackground(done::countDown);
            done.await();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static HomeFragment home(MainActivity activity) {
        // Throws AssertionError when no HomeFragment is attached, so a failure names the missing
        // tab.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no scan tab");
    }

    /** Answers the open image picker with a picture of the given QR codes side by side. */
    private Intent pick(MainActivity activity, String... codes) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // Each code gets a 960-pixel column, with at least one column. Two codes give a 1920 × 960
        // image with the second code at x = 960, and no codes give a blank white 960 × 960 image.
        Bitmap image = Bitmap.createBitmap(960 * Math.max(1, codes.length), 960, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < codes.length; i++) {
            canvas.drawBitmap(QRCodeUtils.createQrBitmap(codes[i]), 960 * i, 0, null);
        }
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker's request with RESULT_OK and a file URI to the PNG.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
        // Returns null when decoding opened no activity, for example when a chooser or a toast was
        // shown instead.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static long vibration(Context context) {
        // The total milliseconds the Vibrator shadow recorded, which is 0 if it never vibrated.
        return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void pickActionStoresThePickedCodeAndOpensItsResult() throws Exception {
        // With the beep on, exactly one tone must play for the single code.
        AppSettings.setScanBeep(app, true);
        MainActivity activity = launch(HomeViewModel.ACTION_PICK_IMAGE);

        Intent result = pick(activity, HOME);

        assertEquals(MainResultActivity.class.getName(), result.getComponent().getClassName());
        // The picked code must be the first scanned record.
        QRCodeModel record = HistoryRepository.getInstance().getScannedRecords().blockingFirst().get(0);
        assertEquals(HOME, record.getRawValue());
        assertEquals(QRCodeType.TYPE_WIFI, record.getCodeType());
        assertEquals(QRCodeFormat.QR_CODE, record.getCodeFormat());
        Barcode.WiFi wifi = (Barcode.WiFi) record.getQRCodeData();
        assertEquals("Home", wifi.getSsid());
        assertEquals("secret", wifi.getPassword());
        assertEquals(Barcode.WiFi.TYPE_WPA, wifi.getEncryptionType());
        // The scanned image is saved, and its path is stored on the record.
        assertTrue(new File(record.getScanPath()).isFile());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(150, vibration(activity));
    }

    @Test
    public void severalWiFiCodesAskWhichOneAndHistoryOffStoresNothingAndNoCodeIsTold() throws Exception {
        // With history and vibration both off, the pick must store nothing and must not vibrate.
        AppSettings.setScanHistory(app, false);
        AppSettings.setScanVibrate(app, false);
        MainActivity activity = launch(HomeViewModel.ACTION_NONE);
        // The count is taken before the pick, so it can be compared with the count afterwards.
        int stored = HistoryRepository.getInstance().getAllRecords().blockingFirst().size();
        activity.findViewById(R.id.btn_img_pick).performClick();
        // Two WiFi codes open a chooser instead of a result screen, so no activity starts.
        assertNull(pick(activity, HOME, CAFE));

        WiFiInfoSelectDialog dialog = null;
        // Keeps the last WiFiInfoSelectDialog found among the tab's child fragments.
        for (Fragment fragment : home(activity).getChildFragmentManager().getFragments()) {
            if (fragment instanceof WiFiInfoSelectDialog) {
                dialog = (WiFiInfoSelectDialog) fragment;
            }
        }
        RecyclerView list = dialog.requireView().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // The row order is not fixed, so Cafe's position is taken from row 0's title: 0 if the
        // title matches and 1 if not.
        int cafe = "Cafe".contentEquals(((TextView) row.itemView.findViewById(R.id.title)).getText()) ? 0 : 1;
        list.findViewHolderForAdapterPosition(cafe).itemView.performClick();
        settle();

        Intent result = shadowOf(activity).getNextStartedActivity();
        // The chosen code reaches the result screen as a parcelable model, even though it was
        // never stored.
        assertEquals(CAFE, result.<QRCodeModel>getParcelableExtra("KEY_CODE_MODEL").getRawValue());
        assertEquals(stored, HistoryRepository.getInstance().getAllRecords().blockingFirst().size());
        assertEquals(0, vibration(activity));

        activity.findViewById(R.id.btn_img_pick).performClick();
        // A picture with no codes must start nothing and show the scan_no_code toast.
        assertNull(pick(activity));
        assertEquals(app.getString(R.string.scan_no_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanActionAsksForTheCameraAndARefusalLeavesTheEnablePanel() throws Exception {
        MainActivity activity = launch(HomeViewModel.ACTION_SCAN);
        // Without camera permission, the scan action opens the "permit" dialog instead of an
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        FragmentManager children = home(activity).getChildFragmentManager();
        PermitDialogFragment permit = (PermitDialogFragment) children.findFragmentByTag("permit");
        // Cancelling the dialog must leave the panel that offers to enable the camera.
        permit.requireView().findViewById(R.id.btn_cancel).performClick();
        settle();
        View panel = activity.findViewById(R.id.view_no_permit);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Enable asks the system; a refusal for good turns the button into a way to the settings.
        activity.findViewById(R.id.btn_enable).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The denial is fed straight back to the activity as the system's answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.btn_enable).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Granted there, the tab shows the camera on return; with no camera here the preview stays empty.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming makes the tab check the permission again and hide the panel.
        controller.pause().resume();
        settle();
        assertEquals(View.GONE, panel.getVisibility());
        // get() blocks until the camera provider is ready. The tab then finds no camera and logs
        // "no camera" under its tag.
        ProcessCameraProvider.getInstance(app).get();
        settle();
        assertEquals("no camera", ShadowLog.getLogsForTag("HomeFragment").get(0).msg);

        // Once the dialog has shown three times, a new scan tab asks the system straight away.
        AppSettings.increasePermitDialogCount(app);
        // The dialog shown by the first launch and these two calls make three showings.
        AppSettings.increasePermitDialogCount(app);
        // The permission is denied again so the new tab must ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity again = launch(HomeViewModel.ACTION_SCAN);
        // The new tab shows no permit dialog and requests CAMERA from the system directly.
        assertNull(home(again).getChildFragmentManager().findFragmentByTag("permit"));
        assertEquals(Manifest.permission.CAMERA, shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);
    }
}

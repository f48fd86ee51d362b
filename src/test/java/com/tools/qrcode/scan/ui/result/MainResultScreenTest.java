/*
 * Tests MainResultActivity, the scan-result screen, under Robolectric. open starts it from a host
 * activity with a model and a fromScan flag, then advances the main looper until the result is
 * laid out. Helpers read the shown field rows, the action buttons across row1 and row2, and the
 * intent or clipboard text each button produces. History writes go through ThreadUtils, so tests
 * queue a latch behind them with awaitBackground before reading the database. The rate dialog
 * depends on shared preferences and RatePrefs counts that persist across opens within one test.
 */
package com.tools.qrcode.scan.ui.result;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.barcode.qrcode.zscanner.R;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.utils.DateUtils;
import com.tools.qrcode.scan.common.utils.ThreadUtils;
import com.tools.qrcode.scan.repository.HistoryRepository;
import com.tools.qrcode.scan.settings.AppSettings.RatePrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scan-result screen as the scan tab (after a scan) and the history open it. */
@RunWith(RobolectricTestRunner.class)
public class MainResultScreenTest {
    /**
     * The application context, used for the clipboard and the rate preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by each open; every helper reads the most recently opened screen.
     */
    private MainResultActivity activity;

    /**
     * A fixed timestamp of 1000 and the history flag mark this as a stored record. The typed
     * payload is filed under its own type key, where the screen looks it up.
     */
    private static QRCodeModel model(QRCodeType type, String raw, Object data) {
        QRCodeModel m = new QRCodeModel();
        m.setTimestamps(1000);
        m.setHistory(true);
        m.setRawValue(raw);
        m.setCodeType(type);
        m.setCodeFormat(QRCodeFormat.QR_CODE);
        m.getFormatDataMap().put(type, data);
        return m;
    }

    /** Opens the screen through MainResultActivity.start and waits until the result is shown. */
    private void open(QRCodeModel model, boolean fromScan) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainResultActivity.start(host, model, fromScan);
        // start only records the intent on the host. Building MainResultActivity from that
        // recorded intent is what actually runs the screen.
        activity = Robolectric.buildActivity(MainResultActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Advancing two seconds runs delayed UI posts as well as immediate ones.
        idle(2000);
    }

    private static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the work ThreadUtils queued on its one background thread. */
    private static void awaitBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Tasks on that thread run in order, so the latch counts down only after every task queued
        // earlier. await blocks the test thread until then.
        ThreadUtils.runInBackground(done::countDown);
        done.await();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** "label value" of each shown field. */
    private List<String> rows() {
        // Each child of result_content is one field row, with a title view and a value view.
        ViewGroup content = activity.findViewById(R.id.result_content);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            rows.add(text(content.getChildAt(i), R.id.tv_title) + " " + text(content.getChildAt(i), R.id.tv_row));
        }
        return rows;
    }

    private List<View> actionViews() {
        List<View> views = new ArrayList<>();
        // The actions are split across two rows. Flattening row1 then row2 keeps this list's
        // indexes aligned with the titles from actions.
        for (int row : new int[]{R.id.row1, R.id.row2}) {
            ViewGroup group = activity.findViewById(row);
            for (int i = 0; i < group.getChildCount(); i++) {
                views.add(group.getChildAt(i));
            }
        }
        return views;
    }

    private List<String> actions() {
        List<String> titles = new ArrayList<>();
        for (View v : actionViews()) {
            titles.add(text(v, R.id.tv_action_title));
        }
        return titles;
    }

    /** Clicks the action button and returns the intent it started. */
    private Intent click(String action) {
        // If the title is missing, indexOf returns -1 and get throws. The result is null when the
        // action started nothing, as Copy does.
        actionViews().get(actions().indexOf(action)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String sent(String action) {
        Intent intent = click(action);
        // For example "android.intent.action.DIAL tel:555". It throws if the action started no
        // intent.
        return intent.getAction() + " " + intent.getDataString();
    }

    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private DialogFragment rateDialog() {
        idle(0);
        // The rate dialog is a child of the screen's first fragment, tagged "rate". It is null
        // when not shown. The preceding idle(0) runs pending fragment transactions.
        Fragment screen = activity.getSupportFragmentManager().getFragments().get(0);
        return (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("rate");
    }

    @Test
    public void eachTypeShowsItsFieldsAndItsActionsSendTheirIntents() {
        open(model(QRCodeType.TYPE_URL, "https://a.b", new Barcode.UrlBookmark("A", "https://a.b")), false);
        assertEquals("URL", text(activity.getWindow().getDecorView(), R.id.tv_history_type));
        assertEquals(asList("URL: https://a.b"), rows());
        assertEquals(asList("Open", "Share", "Copy"), actions());
        assertEquals("android.intent.action.VIEW https://a.b", sent("Open"));
        // Share wraps a text intent in a chooser; the wrapped intent carries the URL as
        // EXTRA_TEXT.
        Intent share = click("Share").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://a.b", share.getStringExtra(Intent.EXTRA_TEXT));
        // Copy starts nothing; its only effect is the clipboard.
        assertNull(click("Copy"));
        assertEquals("https://a.b", clipboard());

        open(model(QRCodeType.TYPE_EMAIL, "MATMSG:", new Barcode.Email(Barcode.Email.TYPE_WORK, "a@b.c", "Hi", "Body")), false);
        assertEquals(asList("Email: a@b.c", "Subject: Hi", "Body: Body"), rows());
        Intent mail = click("Send email");
        assertEquals("android.intent.action.SENDTO mailto:", mail.getAction() + " " + mail.getDataString());
        assertArrayEquals(new String[]{"a@b.c"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        open(model(QRCodeType.TYPE_PHONE, "tel:555", new Barcode.Phone("555", Barcode.Phone.TYPE_HOME)), false);
        assertEquals(asList("Tel: 555"), rows());
        assertEquals("555", click("Add contact").getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("android.intent.action.DIAL tel:555", sent("Call"));

        open(model(QRCodeType.TYPE_SMS, "smsto:555:Hello", new Barcode.Sms("Hello", "555")), false);
        assertEquals(asList("Tel: 555", "Message: Hello"), rows());
        Intent sms = click("Send SMS");
        assertEquals("smsto:555 Hello", sms.getDataString() + " " + sms.getStringExtra("sms_body"));

        open(model(QRCodeType.TYPE_GEO, "geo:1.5,2.5", new Barcode.GeoPoint(1.5, 2.5)), false);
        assertEquals(asList("Location: 1.5,2.5"), rows());
        assertEquals("android.intent.action.VIEW geo:1.5,2.5?q=1.5,2.5", sent("Show on map"));

        open(model(QRCodeType.TYPE_CONTACT_INFO, "MECARD:", new Barcode.ContactInfo(
                new Barcode.PersonName("Ann Lee", null, null, null, null, null, null), null, null,
                asList(new Barcode.Phone("555", 0), new Barcode.Phone("666", 0)),
                asList(new Barcode.Email(0, "a@b.c", null, null), new Barcode.Email(0, "d@e.f", null, null)),
                asList("https://acme.com"), asList(new Barcode.Address(0, new String[]{"1 Main St", "Town"})))), false);
        // From the second phone or email on, labels are numbered (Tel2, Email2). Address lines are
        // joined with ", ", and the URL row comes last.
        assertEquals(asList("Name: Ann Lee", "Tel: 555", "Tel2: 666", "Email: a@b.c", "Email2: d@e.f",
                "Address: 1 Main St, Town", "URL: https://acme.com"), rows());
        assertEquals(asList("Call", "Send email", "Show on map", "Open", "Add contact", "Share", "Copy"), actions());
        assertEquals("android.intent.action.DIAL tel:555", sent("Call"));
        assertArrayEquals(new String[]{"a@b.c"}, click("Send email").getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The joined address goes into the geo query URL-encoded, with each space as %20 and the
        // comma as %2C.
        assertEquals("android.intent.action.VIEW geo:0,0?q=1%20Main%20St%2C%20Town", sent("Show on map"));
        Intent contact = click("Add contact");
        assertEquals("Ann Lee 555 a@b.c", contact.getStringExtra(ContactsContract.Intents.Insert.NAME) + " "
                + contact.getStringExtra(ContactsContract.Intents.Insert.PHONE) + " "
                + contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        // ML Kit months count from 1; UTC times are shown in local time. DateUtils' shared calendar
        // takes the default zone and a record's time (milliseconds too) in getDayOfWeek, as the
        // history list calls it.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        // Called so the shared calendar picks up the +08:00 zone before the screen formats times;
        // the 1234 passed is not checked.
        DateUtils.getDayOfWeek(1234, null);
        open(model(QRCodeType.TYPE_CALENDAR_EVENT, "BEGIN:VEVENT", new Barcode.CalendarEvent("Party", "Cake", "Hall", null, null,
                new Barcode.CalendarDateTime(2024, 1, 5, 8, 30, 0, true, null),
                new Barcode.CalendarDateTime(2024, 2, 1, 10, 0, 15, false, null))), false);
        // The first time is flagged UTC, so it is a fixed instant whatever the zone.
        long start = 1704443400000L; // 2024-01-05T08:30:00Z
        // The second time is local. Date counts years from 1900 and months from 0, so (124, 1, …)
        // matches ML Kit's year and month 2, read in the +08:00 default zone.
        long end = new Date(124, 1, 1, 10, 0, 15).getTime();
        // Rows use the default locale's date-time format, so the expected text is built the same
        // way.
        DateFormat format = DateFormat.getDateTimeInstance();
        assertEquals(asList("Title: Party", "Location: Hall", "Start: " + format.format(new Date(start)),
                "End: " + format.format(new Date(end)), "Description: Cake"), rows());
        Intent event = click("Add to calendar");
        assertEquals(start, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(end, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Party", event.getStringExtra(CalendarContract.Events.TITLE));
        // The zone and the shared calendar are restored so later tests see the default zone again.
        TimeZone.setDefault(zone);
        DateUtils.getDayOfWeek(0, null);

        open(model(QRCodeType.TYPE_WIFI, "WIFI:", new Barcode.WiFi("Home", "secret", Barcode.WiFi.TYPE_WPA)), false);
        // The encryption constant is shown by name, so TYPE_WPA appears as WPA.
        assertEquals(asList("Network name: Home", "Password: secret", "Encryption: WPA"), rows());
        assertEquals(asList("Connect", "Copy password", "Share", "Copy"), actions());
        // Connect only opens the Wi-Fi settings, with no data URI.
        assertEquals("android.settings.WIFI_SETTINGS null", sent("Connect"));
        click("Copy password");
        assertEquals("secret", clipboard());

        open(model(QRCodeType.TYPE_PRODUCT, "4006381333931", "4006381333931"), false);
        assertEquals(asList("Product: 4006381333931"), rows());
        assertEquals("android.intent.action.VIEW https://www.amazon.com/s?k=4006381333931", sent("Shop"));
        assertEquals("android.intent.action.VIEW https://www.google.com/search?q=4006381333931", sent("Search"));

        open(model(QRCodeType.TYPE_TEXT, "hello you", "hello you"), false);
        assertEquals(asList("Text: hello you"), rows());
        // The whole text becomes the search query, with its space encoded as %20.
        assertEquals("android.intent.action.VIEW https://www.google.com/search?q=hello%20you", sent("Search"));
    }

    @Test
    public void deleteRemovesTheRecordAndItsScanFile() throws Exception {
        // A 20x10 PNG stands in for the scan image. The width check below proves the screen loaded
        // this file.
        File scan = new File(app.getCacheDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(scan)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        QRCodeModel record = model(QRCodeType.TYPE_TEXT, "hello", "hello");
        record.setScanPath(scan.getPath());
        // The insert goes through the background thread, and awaitBackground ensures the record is
        // stored before the screen opens.
        ThreadUtils.runInBackground(() -> HistoryRepository.getInstance().getHistoryDao().insert(record));
        awaitBackground();
        open(record, false);
        ImageView image = activity.findViewById(R.id.barcode_image_view);
        assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // The favourite flag is written in the background, so awaitBackground runs before the
        // favourites list is queried.
        activity.findViewById(R.id.btn_favor).performClick();
        awaitBackground();
        assertEquals(1, HistoryRepository.getInstance().getFavoriteRecords().blockingFirst().size());

        activity.findViewById(R.id.btn_delete).performClick();
        idle(0);
        Fragment screen = activity.getSupportFragmentManager().getFragments().get(0);
        // The confirm dialog is the screen's first child fragment, and OK performs the delete.
        screen.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_ok).performClick();
        awaitBackground();
        // The deletion runs in the background; idle(100) then lets the screen's posted finish run.
        idle(100);
        assertTrue(activity.isFinishing());
        assertTrue(HistoryRepository.getInstance().getAllRecords().blockingFirst().isEmpty());
        // Deleting the record also removes its scan image from the cache.
        assertFalse(scan.exists());
    }

    @Test
    public void rateDialogFollowsAScanUntilTheUserRatesOrThreeShowings() {
        QRCodeModel record = model(QRCodeType.TYPE_TEXT, "hello", "hello");
        // Opened from history rather than a scan, the screen never offers the rating.
        open(record, false);
        assertNull(rateDialog());

        // fewer than five stars: feedback, then no more asking
        open(record, true);
        View dialog = rateDialog().getView();
        // Tapping star 2 selects it and leaves star 3 unselected. A low rating shows the feedback
        // actions and hides the store button.
        dialog.findViewById(R.id.rate_dialog_star_2).performClick();
        assertTrue(dialog.findViewById(R.id.rate_dialog_star_2).isSelected());
        assertFalse(dialog.findViewById(R.id.rate_dialog_star_3).isSelected());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.other_actions).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rate_to_store).getVisibility());
        dialog.findViewById(R.id.feedback_ok).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        // The feedback message starts with the chosen rating out of five.
        assertEquals("android.intent.action.SENDTO My rating: 2/5\n", feedback.getAction() + " " + feedback.getStringExtra(Intent.EXTRA_TEXT));
        // After feedback is sent, the dialog closes and is not offered on the next scan.
        assertNull(rateDialog());
        open(record, true);
        assertNull(rateDialog());

        // five stars: the store app; the third showing is the last
        app.getSharedPreferences("com.barcode.qrcode.zscanner", Context.MODE_PRIVATE).edit().clear().commit();
        // With cleared preferences and a showing count of 2, the dialog still appears once more.
        RatePrefs.setShowChanceCount(app, 2);
        open(record, true);
        dialog = rateDialog().getView();
        dialog.findViewById(R.id.rate_dialog_star_5).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rate_to_store).getVisibility());
        dialog.findViewById(R.id.five_ok).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Five stars leads to the store listing, opened through a market URI restricted to the
        // Play Store package.
        assertEquals("market://details?id=com.barcode.qrcode.zscanner com.android.vending", store.getDataString() + " " + store.getPackage());
        app.getSharedPreferences("com.barcode.qrcode.zscanner", Context.MODE_PRIVATE).edit().clear().commit();
        // With the count at 3, no more showings are allowed, so the next scan shows no dialog.
        RatePrefs.setShowChanceCount(app, 3);
        open(record, true);
        assertNull(rateDialog());
    }
}

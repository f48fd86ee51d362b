/*
 * Drives the created-code result screen under Robolectric. Each test builds a QRCodeModel with
 * model and opens CreateResultActivity through show from a throwaway host activity. It then clicks
 * buttons, popup menu items or dialog buttons, and checks the files written, the intents started,
 * the toasts, and the history count and newest record. The history is emptied around every test,
 * so count and newest see only what that test created. menu and answer depend on the screen's
 * overflow popup and on its dialogs being child fragments of the activity's first fragment.
 */
package com.tools.qrcode.scan.ui.result;

import static com.tools.qrcode.scan.ui.create.CreateCodeTest.count;
import static com.tools.qrcode.scan.ui.create.CreateCodeTest.fill;
import static com.tools.qrcode.scan.ui.create.CreateCodeTest.idle;
import static com.tools.qrcode.scan.ui.create.CreateCodeTest.newest;
import static com.tools.qrcode.scan.ui.create.CreateCodeTest.next;
import static com.tools.qrcode.scan.ui.create.CreateCodeTest.pick;
import static com.tools.qrcode.scan.ui.create.CreateCodeTest.settle;
import static com.tools.qrcode.scan.ui.create.CreateCodeTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.barcode.qrcode.zscanner.R;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.beans.CreateResultType;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.ui.create.CreateCodeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** The created-code screen's actions: save, share, favourite, edit, duplicate, delete, open. */
@RunWith(RobolectricTestRunner.class)
public class CreateResultTest {

    /**
     * Running both before and after each test means a record left by one test, even one that
     * failed midway, cannot shift the counts in the next.
     */
    @Before
    @After
    public void emptyHistory() throws Exception {
        CreateCodeTest.empty();
    }

    /**
     * The format follows the type: product codes get EAN_13 and every other type gets QR_CODE. The
     * payload goes into the format map under the same type key, so the screen finds the typed data
     * for that type. No timestamp or history flag is set here.
     */
    static QRCodeModel model(QRCodeType type, String raw, Object data) {
        QRCodeModel model = new QRCodeModel();
        model.setCodeType(type);
        model.setCodeFormat(type == QRCodeType.TYPE_PRODUCT ? QRCodeFormat.EAN_13 : QRCodeFormat.QR_CODE);
        model.setRawValue(raw);
        model.getFormatDataMap().put(type, data);
        return model;
    }

    /** Opens the created-code screen for a model, as the form does after a save. */
    static Activity show(QRCodeModel model, CreateResultType type) throws Exception {
        // The host exists only to call start from. next yields the screen that start launched, and
        // settle lets the screen's queued work finish before the test clicks.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreateResultActivity.start(host, model, type);
        Activity result = next(host);
        settle();
        return result;
    }

    /**
     * The popup's items live in their own window, not in the activity's view tree, so the item is
     * looked up in the latest popup's content view. idle(0) then runs what the click posted.
     */
    static void menu(Activity a, int item) {
        view(a, "btn_more").performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle(0);
    }

    /**
     * The last child fragment of the screen's fragment is the most recently shown dialog. A dialog
     * must be showing, otherwise get(-1) throws. settle lets the confirmed action run.
     */
    static void answer(Activity a, int button) throws Exception {
        List<Fragment> dialogs = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments();
        dialogs.get(dialogs.size() - 1).requireView().findViewById(button).performClick();
        settle();
    }

    @Test
    public void savesImageAndPdfSharesEnlargesAndFavours() throws Exception {
        // The device's external storage holds the public folders; its media store takes the JPEG.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // FileProvider keeps its path roots per authority in the static sCache. Clearing it drops
        // roots computed against an earlier external storage directory, so the share URI is built
        // against the directory set above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Registers the test's provider under the "media" authority so the JPEG insert has a store
        // to go to.
        Robolectric.buildContentProvider(CreateCodeTest.Device.class).create("media");
        Activity result = show(model(QRCodeType.TYPE_TEXT, "hello", "hello"), CreateResultType.TYPE_CREATE_NORMAL);

        view(result, "btn_save").performClick();
        // Save must leave exactly one non-empty image in Pictures/QRScanner.
        File[] images = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QRScanner").listFiles();
        assertEquals(1, images.length);
        assertTrue(images[0].length() > 0);
        assertEquals("Saved to Pictures/QRScanner/", ShadowToast.getTextOfLatestToast());
        view(result, "btn_pdf").performClick();
        // Robolectric has no native PDF writer: the file is made where the user looks, its page is not drawn here.
        assertEquals(1, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QRScanner").list().length);

        // Lets work posted by the two saves run before the share click.
        idle(300);
        view(result, "btn_share").performClick();
        // Share starts a chooser. The real send intent is its EXTRA_INTENT, whose stream is a
        // file-provider URI under the external root that points at the saved image.
        Intent send = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.barcode.qrcode.zscanner.fileprovider/external/Pictures/QRScanner/" + images[0].getName(),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // A tap on the code opens the enlarged overlay, and a tap on the overlay closes it.
        view(result, "iv_code").performClick();
        assertEquals(View.VISIBLE, view(result, "ly_big_code").getVisibility());
        view(result, "ly_big_code").performClick();
        assertEquals(View.GONE, view(result, "ly_big_code").getVisibility());

        // The favourite flag is written asynchronously, so settle runs before the newest record is
        // read.
        view(result, "btn_favor").performClick();
        settle();
        assertTrue(newest().isFavorite());
    }

    @Test
    public void savingOnApi29AsksForStorageFirst() throws Exception {
        // Pretending the device runs API 29 sends save through the runtime storage permission
        // request.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        Activity result = show(model(QRCodeType.TYPE_TEXT, "hello", "hello"), CreateResultType.TYPE_CREATE_NORMAL);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QRScanner");
        view(result, "btn_save").performClick();
        idle(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(result).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Nothing is written before the grant; the folder does not even exist, so list() returns
        // null.
        assertNull(folder.list());
        // The permission is granted in the shadow app and the callback is delivered as the system
        // would, after which the screen performs the save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        result.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(0);
        assertEquals(1, folder.list().length);
    }

    @Test
    public void editReplacesDuplicateAddsAndDeleteRemovesAfterConfirm() throws Exception {
        Activity first = show(model(QRCodeType.TYPE_TEXT, "one", "one"), CreateResultType.TYPE_CREATE_NORMAL);
        // Kept to prove two things: editing keeps the original record's time, and delete removes
        // the copy rather than the original.
        long time = newest().getTimestamps();
        // Edit finishes this screen and opens the form in edit mode, which labels its button Save.
        menu(first, R.id.btn_edit);
        assertTrue(first.isFinishing());
        Activity form = next(first);
        assertEquals("Save", ((TextView) view(form, "tv_btn_create")).getText().toString());
        fill(form, "et_text=two");
        view(form, "btn_create").performClick();
        Activity edited = next(form);
        settle();
        // The edit replaced the record in place: still one record, with the new text and the old
        // timestamp.
        assertEquals(1, count());
        assertEquals("two", newest().getRawValue());
        assertEquals(time, newest().getTimestamps());

        // Duplicate opens a prefilled form; creating it unchanged adds a second record with the
        // same text.
        menu(edited, R.id.btn_duplicate);
        form = next(edited);
        view(form, "btn_create").performClick();
        Activity copy = next(form);
        settle();
        assertEquals(2, count());
        assertEquals("two", newest().getRawValue());

        // Cancel leaves both records. OK deletes the shown copy, leaves the original (same
        // timestamp) and finishes the screen.
        menu(copy, R.id.btn_delete);
        answer(copy, R.id.btn_cancel);
        assertEquals(2, count());
        menu(copy, R.id.btn_delete);
        answer(copy, R.id.btn_ok);
        assertEquals(1, count());
        assertEquals(time, newest().getTimestamps());
        assertTrue(copy.isFinishing());
    }

    /** What an action did: the intent it started (action, data, extras by key; times in s) or the text it copied. */
    static String outcome(Activity a) {
        // An intent is rendered as its action without the "android.intent.action." prefix, then
        // its data string, then each extra's value sorted by key. String arrays go through
        // Arrays.toString and Longs are divided by 1000, so 1704443400000 ms prints as 1704443400.
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Nothing was started, so the action is read as a copy. A primary clip must exist here, or
        // the chain throws.
        if (intent == null) {
            return "copied " + ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText();
        }
        StringBuilder s = new StringBuilder(intent.getAction().replace("android.intent.action.", "") + " " + intent.getDataString());
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? Collections.<String>emptySet() : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            s.append(' ').append(value instanceof String[] ? Arrays.toString((String[]) value)
                    : value instanceof Long ? (Long) value / 1000 : value);
        }
        return s.toString();
    }

    @Test
    public void eachActionSendsWhatTheCodeHolds() throws Exception {
        Barcode.ContactInfo contact = new Barcode.ContactInfo(new Barcode.PersonName("Ann", null, null, null, null, null, null),
                null, null, Collections.singletonList(new Barcode.Phone("555", Barcode.Phone.TYPE_UNKNOWN)),
                Collections.singletonList(new Barcode.Email(Barcode.Email.TYPE_UNKNOWN, "a@b.c", null, null)),
                Collections.singletonList("https://a.b"),
                Collections.singletonList(new Barcode.Address(Barcode.Address.TYPE_UNKNOWN, new String[]{"1 Main St"})));
        Barcode.CalendarEvent event = new Barcode.CalendarEvent("Party", "Cake", "Hall", null, null,
                new Barcode.CalendarDateTime(2024, 1, 5, 8, 30, 0, true, ""),
                new Barcode.CalendarDateTime(2024, 1, 5, 10, 0, 0, true, ""));
        // a code and what each entry of its action list does, in the list's order
        Object[][] cases = {
                {model(QRCodeType.TYPE_TEXT, "hello", "hello"), "copied hello"},
                {model(QRCodeType.TYPE_EMAIL, "mailto:a@b.c", new Barcode.Email(Barcode.Email.TYPE_UNKNOWN, "a@b.c", "Hi", "Yo")),
                        "copied mailto:a@b.c", "SENDTO mailto: [a@b.c] Hi Yo"},
                {model(QRCodeType.TYPE_URL, "https://a.b", new Barcode.UrlBookmark(null, "https://a.b")),
                        "copied https://a.b", "VIEW https://a.b"},
                {model(QRCodeType.TYPE_GEO, "geo:1.5,2", new Barcode.GeoPoint(1.5, 2)),
                        "copied geo:1.5,2", "VIEW geo:1.5,2.0?q=1.5,2.0"},
                {model(QRCodeType.TYPE_PRODUCT, "590123412345", "590123412345"), "copied 590123412345",
                        "VIEW https://www.amazon.com/s?k=590123412345", "VIEW https://www.google.com/search?q=590123412345"},
                {model(QRCodeType.TYPE_PHONE, "tel:555", new Barcode.Phone("555", Barcode.Phone.TYPE_UNKNOWN)),
                        "copied tel:555", "INSERT null null null 555 null", "DIAL tel:555"},
                {model(QRCodeType.TYPE_SMS, "smsto:555:Hi", new Barcode.Sms("Hi", "555")),
                        "copied smsto:555:Hi", "INSERT null null null 555 null", "SENDTO smsto:555 Hi"},
                {model(QRCodeType.TYPE_CONTACT_INFO, "BEGIN:VCARD", contact), "INSERT null a@b.c Ann 555 1 Main St",
                        "copied BEGIN:VCARD", "DIAL tel:555", "SENDTO mailto: [a@b.c] null null", "VIEW https://a.b",
                        "VIEW geo:0,0?q=1%20Main%20St"},
                {model(QRCodeType.TYPE_CALENDAR_EVENT, "BEGIN:VCALENDAR", event), "copied BEGIN:VCALENDAR",
                        "INSERT content://com.android.calendar/events 1704443400 Cake 1704448800 Hall Party"},
                {model(QRCodeType.TYPE_WIFI, "WIFI:S:home;", new Barcode.WiFi("home", "pw", Barcode.WiFi.TYPE_WPA)),
                        "copied WIFI:S:home;", "android.settings.WIFI_SETTINGS null", "copied pw"},
        };
        // btn_open is clicked once per expected outcome. With one outcome the button acts
        // directly. With several, it shows a list and pick chooses entry i-1, so the expected
        // strings follow the list's order.
        for (Object[] c : cases) {
            Activity result = show((QRCodeModel) c[0], CreateResultType.TYPE_SHOW_NORMAL);
            for (int i = 1; i < c.length; i++) {
                view(result, "btn_open").performClick();
                idle(0);
                if (c.length > 2) {
                    pick(result, i - 1);
                }
                assertEquals(c[i], outcome(result));
            }
        }
        // Show mode stores nothing: after all ten codes and their actions, the history is still
        // empty.
        assertEquals(0, count());
    }
}

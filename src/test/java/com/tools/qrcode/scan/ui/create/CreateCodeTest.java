/*
 * Tests the Create tab end to end under Robolectric. Each entry is opened from MainActivity, its
 * form is filled through id-name helpers, create is tapped, and the test checks the record
 * HistoryRepository stores and the result screen that opens. The public static helpers (idle,
 * settle, next, view, fill, pick, empty, newest, count) launch activities the way Android would
 * and wait on the main looper and the app's background runner. The one piece of shared state is
 * the history database, which is emptied before and after every test. Device answers contact
 * queries with Ann and 555 and writes media inserts to real files.
 */
package com.tools.qrcode.scan.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.barcode.qrcode.zscanner.R;
import com.google.android.material.tabs.TabLayout;
import com.tools.qrcode.scan.MainActivity;
import com.tools.qrcode.scan.beans.CreateResultType;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.utils.ThreadUtils;
import com.tools.qrcode.scan.repository.HistoryRepository;
import com.tools.qrcode.scan.ui.result.CreateResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The Create tab: each entry's form shows its native ad, stores its code and shows it on the created-code screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateCodeTest {

    public static void idle(long ms) {
        // Advances the main looper's clock by ms and runs each task that falls due in that time.
        // idle(0) runs only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the result screen show its content and the app's background writes finish. */
    public static void settle() throws Exception {
        // 2500 ms covers the delayed steps the result screen posts before it shows its content.
        idle(2500);
        CountDownLatch done = new CountDownLatch(1);
        // await blocks until ThreadUtils' background runner reaches this no-op. The idle(0) that
        // follows delivers whatever that background work posted back to the main thread.
        ThreadUtils.runInBackground(done::countDown);
        done.await();
        idle(0);
    }

    /** Launches the activity the given one started, as Android would. */
    public static Activity next(Activity from) throws Exception {
        // Throws NullPointerException if the given activity started nothing. setup().visible()
        // takes the new activity through create and resume and attaches its window, so its views
        // lay out and take clicks.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().visible().get();
    }

    public static <T extends View> T view(Activity a, String id) {
        // Resolves the id from its resource name in the app's package, which lets test tables name
        // views as strings such as "et_url".
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static void click(RecyclerView list, int n) {
        // Scrolling first makes the adapter bind and lay out row n. Without it,
        // findViewHolderForAdapterPosition returns null for an off-screen row.
        list.scrollToPosition(n);
        idle(0);
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
        idle(0);
    }

    /** Picks row n of the bottom sheet the screen's fragment shows. */
    public static void pick(Activity a, int n) {
        // Takes the first fragment as the screen, then the last of its child fragments as the
        // sheet opened most recently.
        Fragment screen = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
        List<Fragment> dialogs = screen.getChildFragmentManager().getFragments();
        RecyclerView list = dialogs.get(dialogs.size() - 1).requireView().findViewById(R.id.recycler_view);
        click(list, n);
    }

    /** Fills a form: "id=text" types, "@n" picks row n of the open sheet, "id" clicks (a contact pick gets Ann, 555). */
    public static void fill(Activity a, String spec) {
        // The guard matters because "".split(";") gives one empty step, which would try to click a
        // view named "".
        for (String step : spec.isEmpty() ? new String[0] : spec.split(";")) {
            if (step.startsWith("@")) {
                pick(a, Integer.parseInt(step.substring(1)));
            } else if (step.contains("=")) {
                ((TextView) view(a, step.split("=")[0])).setText(step.substring(step.indexOf('=') + 1));
            } else {
                view(a, step).performClick();
                idle(0);
                // A click that opened an activity for a result, such as a contact picker, is
                // answered with RESULT_OK and a contacts data URI. Device resolves that URI to Ann
                // and 555.
                ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
                if (pick != null) {
                    shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                            new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
                }
            }
        }
    }

    /** The database outlives a test in Robolectric's shared sandbox: each test starts and ends with it empty. */
    public static void empty() throws Exception {
        HistoryRepository repo = HistoryRepository.getInstance();
        // Reads every current record and deletes it on the background runner. settle then waits
        // for the delete to finish.
        ThreadUtils.runInBackground(() -> repo.getHistoryDao().delete(repo.getAllRecords().blockingFirst()));
        settle();
    }

    /**
     * Runs both before and after each test, so a test neither inherits records nor leaves any
     * behind.
     */
    @Before
    @After
    public void emptyHistory() throws Exception {
        empty();
    }

    public static QRCodeModel newest() {
        // blockingFirst waits for the first list emitted. The tests take index 0 to be the latest
        // record, and the call throws if the list is empty.
        return HistoryRepository.getInstance().getAllRecords().blockingFirst().get(0);
    }

    public static int count() {
        return HistoryRepository.getInstance().getAllRecords().blockingFirst().size();
    }

    /** The phone's contacts and media store as this test's device holds them. */
    public static class Device extends ContentProvider {
        /**
         * name and folder are kept from insert for the openFile call that follows, so openFile
         * only finds the right file after an insert.
         */
        private String name;
        private String folder;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            // The row always holds exactly two values. MatrixCursor rejects a row whose length
            // differs from the column count, so any query must ask for exactly two columns.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"Ann", "555"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            name = values.getAsString("_display_name");
            folder = values.getAsString("relative_path");
            return Uri.withAppendedPath(uri, "1");
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Puts the file under the public external directory, in folder and then name, creating
            // the parent directories so the open for writing succeeds.
            File file = new File(android.os.Environment.getExternalStoragePublicDirectory(folder), name);
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Test
    public void eachEntryStoresItsCodeAndMyCardOpensDirectly() throws Exception {
        // Registered under the contacts authority, so each contact pick in fill resolves through
        // query to Ann and 555.
        Robolectric.buildContentProvider(Device.class).create("com.android.contacts");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "from clipboard"));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Lets the switch to the Create tab, tab 1, finish before the entry list is read.
        idle(100);
        RecyclerView entries = main.findViewById(R.id.recycle_view);
        // entry position, form input, stored type, format and raw value (with one more part of it)
        Object[][] cases = {
                {0, "", QRCodeType.TYPE_TEXT, QRCodeFormat.QR_CODE, "from clipboard"},
                {1, "et_url=https://a.b", QRCodeType.TYPE_URL, QRCodeFormat.QR_CODE, "https://a.b"},
                {2, "et_text=hello", QRCodeType.TYPE_TEXT, QRCodeFormat.QR_CODE, "hello"},
                {3, "btn_select_contact;et_email=ann@x.com", QRCodeType.TYPE_CONTACT_INFO, QRCodeFormat.QR_CODE,
                        "BEGIN:VCARD\nVERSION:3\nN:Ann\nTEL:555\nEMAIL:ann@x.com\nEND:VCARD"},
                {4, "et_address=a@b.c;et_subject=Hi there;et_body=Yo", QRCodeType.TYPE_EMAIL, QRCodeFormat.QR_CODE,
                        "mailto:a@b.c?subject=Hi%20there&body=Yo"},
                {5, "btn_select_contact;et_message=Hi", QRCodeType.TYPE_SMS, QRCodeFormat.QR_CODE, "smsto:555:Hi"},
                {6, "et_lat=-33.8568;et_long=151.2153", QRCodeType.TYPE_GEO, QRCodeFormat.QR_CODE, "geo:-33.8568,151.2153"},
                {7, "btn_select_contact", QRCodeType.TYPE_PHONE, QRCodeFormat.QR_CODE, "tel:555"},
                {8, "et_summary=Party;et_location=Hall;et_description=Bring\nfood", QRCodeType.TYPE_CALENDAR_EVENT, QRCodeFormat.QR_CODE,
                        "SUMMARY:Party\nDTSTART:", "\nDESCRIPTION:Bring\\nfood\n"},
                {9, "et_ssid=home;tv_wpa;et_password=pw", QRCodeType.TYPE_WIFI, QRCodeFormat.QR_CODE, "WIFI:S:home;T:WPA;P:pw;;"},
                {10, "et_name=Me;et_organization=Acme", QRCodeType.TYPE_CONTACT_INFO, QRCodeFormat.QR_CODE,
                        "BEGIN:VCARD\nVERSION:3\nN:Me\nORG:Acme\nEND:VCARD"},
                {11, "btn_select_format;@1;et_text=590123412345", QRCodeType.TYPE_PRODUCT, QRCodeFormat.EAN_13, "590123412345"},
        };
        // Each case gives an entry position, a fill spec, the expected type and format, and text
        // the raw value must contain. For example, row 4 types the subject "Hi there" and expects
        // "subject=Hi%20there" in a mailto URI, with the space percent-encoded. Row 0 types
        // nothing and expects the clipboard text.
        for (Object[] c : cases) {
            click(entries, (Integer) c[0]);
            Activity form = next(main);
            idle(100);
            // The form's native view starts its own load once on screen.
            assertTrue(c[1].toString(), ((ViewGroup) view(form, "native_view")).getChildCount() > 0);
            fill(form, (String) c[1]);
            View create = view(form, "btn_create");
            // Every assertion message is the fill spec, so a failure names its case.
            assertTrue(c[1].toString(), create.isEnabled());
            create.performClick();
            Activity result = next(form);
            // The record is written in the background, so settle must run before newest() reads
            // it.
            settle();
            QRCodeModel stored = newest();
            assertEquals(c[1].toString(), c[2], stored.getCodeType());
            assertEquals(c[3], stored.getCodeFormat());
            // A contains check instead of an exact match lets the calendar row skip its DTSTART
            // value, which the spec never sets.
            assertTrue(stored.getRawValue(), stored.getRawValue().contains((String) c[4]));
            // A line break typed in a calendar field is escaped, so the field keeps to its line.
            assertTrue(stored.getRawValue(), c.length < 6 || stored.getRawValue().contains((String) c[5]));
            assertNotNull(stored.getQRCodeData());
            // Created codes are stored with isHistory false, which keeps them apart from scanned
            // records.
            assertFalse(stored.isHistory());
            assertEquals(stored.getRawValue(), ((TextView) view(result, "tv_raw_value")).getText().toString());
            assertNotNull(((ImageView) view(result, "iv_code")).getDrawable());
        }
        // Each case adds exactly one record, so the count equals the number of cases.
        assertEquals(cases.length, count());
        // The vcard list must lead with row 10's card (N:Me), not with row 3's contact-info code
        // (N:Ann).
        assertTrue(newest().getRawValue(), HistoryRepository.getInstance().getHistoryDao().getVcards()
                .blockingFirst().get(0).getRawValue().contains("N:Me"));

        // My card now exists: its entry shows the stored card instead of a blank form.
        CreateViewModel tab = new ViewModelProvider((FragmentActivity) main).get(CreateViewModel.class);
        // Polls up to 50 times, 20 ms apart (about one second), for the tab's LiveData to report
        // the stored vcard. The looper is drained on each pass so the value can arrive. There is
        // no assertion here, so a timeout surfaces in the checks that follow.
        for (int i = 0; i < 50 && !tab.getCurrentVcard().getValue().isVcard(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        // With the card present, entry 10 must open CreateResultActivity directly instead of a
        // blank form.
        click(entries, 10);
        Activity card = next(main);
        settle();
        assertTrue(card instanceof CreateResultActivity);
        assertTrue(((TextView) view(card, "tv_raw_value")).getText().toString().contains("ORG:Acme"));
        // Showing the existing card must not store a second record.
        assertEquals(cases.length, count());
    }

    /** Opens a blank form for a code type, as the Create tab does. */
    static Activity form(QRCodeType type) throws Exception {
        // A plain host activity is enough, because start only needs a context from which to launch
        // the form.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeModel model = new QRCodeModel();
        model.setCodeType(type);
        // A product code starts with an UNKNOWN format so the user must pick one, and until then
        // create stays disabled. Every other type uses QR.
        model.setCodeFormat(type == QRCodeType.TYPE_PRODUCT ? QRCodeFormat.UNKNOWN : QRCodeFormat.QR_CODE);
        CreateCodeActivity.start(host, model, CreateResultType.TYPE_CREATE_NORMAL);
        Activity form = next(host);
        idle(100);
        return form;
    }

    @Test
    public void formsRefuseEmptyFieldsAndContentTheBarcodeCannotHold() throws Exception {
        Activity text = form(QRCodeType.TYPE_TEXT);
        assertFalse(view(text, "btn_create").isEnabled());
        // Typing "x" and then clearing it must disable create again, not just leave it disabled
        // from the start.
        fill(text, "et_text=x;et_text=");
        assertFalse(view(text, "btn_create").isEnabled());

        Activity barcode = form(QRCodeType.TYPE_PRODUCT);
        fill(barcode, "et_text=ABC-12");
        assertFalse("no format chosen yet", view(barcode, "btn_create").isEnabled());
        // Code 39 takes the letters; EAN-8 (7 digits, check digit added) drops them.
        fill(barcode, "btn_select_format;@2");
        assertTrue(view(barcode, "btn_create").isEnabled());
        fill(barcode, "btn_select_format;@0");
        // Switching to EAN-8 drops the text "ABC-12", because that format takes digits only.
        assertEquals("", ((TextView) view(barcode, "et_text")).getText().toString());
        fill(barcode, "et_text=123456");
        // The counter reads typed over allowed: 6 digits of EAN-8's 7.
        assertEquals("6/7", ((TextView) view(barcode, "tv_counter")).getText().toString());
        // Six digits are one short of the 7 that EAN-8 needs, so create stays off.
        assertFalse(view(barcode, "btn_create").isEnabled());
        // UPC-A takes 12 digits whose last is the check digit: a wrong one is refused on save.
        fill(barcode, "btn_select_format;@5;et_text=036000291453");
        view(barcode, "btn_create").performClick();
        assertEquals("invalid input!", ShadowToast.getTextOfLatestToast());
        // A refused save starts no activity.
        assertNull(shadowOf(barcode).getNextStartedActivity());
        fill(barcode, "btn_select_format;@2;et_text=caf\u00e9");
        view(barcode, "btn_create").performClick();
        assertNull("Code 39 holds no accents", shadowOf(barcode).getNextStartedActivity());
        // With the correct check digit 2, the save opens the result screen and stores the code as
        // UPC-A.
        fill(barcode, "btn_select_format;@5;et_text=036000291452");
        view(barcode, "btn_create").performClick();
        Activity result = next(barcode);
        settle();
        assertTrue(result instanceof CreateResultActivity);
        assertEquals(QRCodeFormat.UPC_A, newest().getCodeFormat());
        assertEquals("036000291452", newest().getRawValue());
    }
}

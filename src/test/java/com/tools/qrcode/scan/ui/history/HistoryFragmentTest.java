/*
 * Tests the History tab of MainActivity over five records written straight to the history DAO.
 * Page 0 lists scans, page 1 lists created codes and page 2 lists favourites, each grouped by day.
 * Tapping a row opens its result screen. Edit mode selects records and deletes them along with
 * their scan files. Every database write runs on its own thread through clearThen, which also
 * empties the database before each write and after each test. Results on screen are awaited with
 * until, which polls the main looper. The h800dp screen height lets each page lay out all its rows
 * as children, so rows and counts can be read from getChildAt.
 */
package com.tools.qrcode.scan.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.barcode.qrcode.zscanner.R;
import com.google.android.material.tabs.TabLayout;
import com.tools.qrcode.scan.MainActivity;
import com.tools.qrcode.scan.beans.CreateResultType;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.repository.HistoryRepository;
import com.tools.qrcode.scan.ui.result.CreateResultActivity;
import com.tools.qrcode.scan.ui.result.MainResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The History tab of MainActivity over records stored through HistoryRepository. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class HistoryFragmentTest {
    /**
     * 24 × 60 × 60 × 1000 ms, used to place records on earlier days.
     */
    private static final long DAY = 86400000L;
    private MainActivity activity;
    private Fragment history;
    private File scanFile1, scanFile2;

    /**
     * scanned sets the history flag, which decides whether the record goes to the scans page or
     * the created page. The text also goes into the format data map under TYPE_TEXT.
     */
    private static QRCodeModel record(long time, boolean scanned, String text) {
        QRCodeModel m = new QRCodeModel();
        m.setTimestamps(time);
        m.setHistory(scanned);
        m.setRawValue(text);
        m.setCodeType(QRCodeType.TYPE_TEXT);
        m.setCodeFormat(QRCodeFormat.QR_CODE);
        m.getFormatDataMap().put(QRCodeType.TYPE_TEXT, text);
        return m;
    }

    /** Scanned: today (favourite), today, a week ago; created: yesterday, my card two days ago. */
    @Before
    public void openHistoryTab() throws Exception {
        // now is read once, so the offsets fix the order. s1 is at now and s2 is 1 ms earlier on
        // the same day, so s2 gets no header. s3 is a week back, c1 one day back, and card two
        // days back.
        long now = System.currentTimeMillis();
        // Real temporary files stand for the scan images, so deletion can be checked with
        // exists().
        scanFile1 = File.createTempFile("scan", ".png");
        scanFile2 = File.createTempFile("scan", ".png");
        QRCodeModel s1 = record(now, true, "s1"), s2 = record(now - 1, true, "s2"), card = record(now - 2 * DAY, false, "card");
        s1.setFavorite(true);
        s1.setScanPath(scanFile1.getPath());
        s2.setScanPath(scanFile2.getPath());
        card.setVcard(true);
        clearThen(() -> HistoryRepository.getInstance().getHistoryDao().insert(
                s1, s2, record(now - 7 * DAY, true, "s3"), record(now - DAY, false, "c1"), card));
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 in the fragment manager is taken to be the History fragment.
        history = activity.getSupportFragmentManager().getFragments().get(1);
        // Waits until all three scans show on page 0.
        until(() -> list(0).getChildCount() == 3);
    }

    /** Empties the history (the database outlives a test in Robolectric's shared sandbox), then writes. */
    private static void clearThen(Runnable writes) throws InterruptedException {
        HistoryRepository repo = HistoryRepository.getInstance();
        // Deleting the current records and then running the writes happens off the main thread.
        // join makes the caller wait until both are done.
        Thread thread = new Thread(() -> {
            repo.getHistoryDao().delete(repo.getAllRecords().blockingFirst());
            writes.run();
        });
        thread.start();
        thread.join();
    }

    @After
    public void clearHistory() throws InterruptedException {
        clearThen(() -> { });
    }

    /** Idles the main looper until the background work (Room, the delete threads) shows its result. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 500 polls, 10 ms apart (about five seconds), draining the looper each time. The
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private View page(int page) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so a page
        // is found by its position.
        return history.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page).getView();
    }

    private RecyclerView list(int page) {
        return page(page).findViewById(R.id.recycle_view);
    }

    /** Title of each row, with "|" before each row that starts a day group (has a header above). */
    private List<String> rows(int page) {
        RecyclerView list = list(page);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row drawn with a top decoration is the first of its day, since the day header
            // takes that space.
            rows.add((list.getLayoutManager().getTopDecorationHeight(row) > 0 ? "|" : "")
                    + ((TextView) row.findViewById(R.id.history_title)).getText());
        }
        return rows;
    }

    private Intent open(int page, int row) {
        list(page).getChildAt(row).performClick();
        // Consumes the started intent, so each call returns the activity its own click opened.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String editLabel() {
        return ((TextView) history.getView().findViewById(R.id.tv_edit_action)).getText().toString();
    }

    private void click(int id) {
        history.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void selectRow(int row) {
        list(0).getChildAt(row).findViewById(R.id.btn_selector).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirmDelete() {
        click(R.id.btn_edit);
        // The confirmation dialog is looked up by the empty tag it is shown with.
        DialogFragment dialog = (DialogFragment) history.getChildFragmentManager().findFragmentByTag("");
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void eachTabListsItsRecordsByDayAndOpensTheirScreen() throws Exception {
        assertEquals(Arrays.asList("|s1", "s2", "|s3"), rows(0));
        assertEquals("Today", ((HistoryAdapter) list(0).getAdapter()).getDateHeader(0));
        // c1 and card fall on different days, so each starts its own group.
        assertEquals(Arrays.asList("|c1", "|card"), rows(1));
        ((TabLayout) history.getView().findViewById(R.id.tab_layout)).getTabAt(2).view.performClick();
        // The favourites page fills only after its tab is selected, so the test waits for s1
        // there.
        until(() -> list(2).getChildCount() == 1);
        assertEquals(Arrays.asList("|s1"), rows(2));

        // Row 2 on the scans page is s3. Scans open MainResultActivity, while created rows open
        // CreateResultActivity, in show-normal mode for c1 and in show-vcard mode for the card.
        assertEquals(MainResultActivity.class.getName(), open(0, 2).getComponent().getClassName());
        Intent created = open(1, 0), card = open(1, 1);
        assertEquals(CreateResultActivity.class.getName(), created.getComponent().getClassName());
        assertEquals(CreateResultType.TYPE_SHOW_NORMAL, created.getSerializableExtra("KEY_RESULT_TYPE"));
        assertEquals(CreateResultType.TYPE_SHOW_VCARD, card.getSerializableExtra("KEY_RESULT_TYPE"));
    }

    @Test
    public void selectedRecordsAreDeletedWithTheirFilesAndBackLeavesEditMode() throws Exception {
        click(R.id.btn_edit);
        selectRow(0);
        assertEquals("Delete", editLabel());
        // Back with edit mode on must leave edit mode, hide the selectors and keep the activity
        // open.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Edit", editLabel());
        assertEquals(View.GONE, list(0).getChildAt(0).findViewById(R.id.btn_selector).getVisibility());
        assertFalse(activity.isFinishing());

        click(R.id.btn_edit);
        selectRow(0);
        confirmDelete();
        // Deleting s1 must also delete its scan file while s2's file stays. s2 then becomes the
        // first row of its day and gets a header.
        until(() -> list(0).getChildCount() == 2 && !scanFile1.exists());
        assertEquals(Arrays.asList("|s2", "|s3"), rows(0));
        assertTrue(scanFile2.exists());
        assertEquals("Edit", editLabel());

        click(R.id.btn_edit);
        // btn_select selects every row on the page. Deleting them leaves only the two created
        // records.
        click(R.id.btn_select);
        confirmDelete();
        until(() -> list(0).getChildCount() == 0 && !scanFile2.exists());
        assertEquals(2, HistoryRepository.getInstance().getAllRecords().blockingFirst().size());
        View page = page(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_items_view).getVisibility());
        assertEquals("No scan history yet", ((TextView) page.findViewById(R.id.tv_empty_tip)).getText().toString());
        // The empty page's action button must hide History and show the first fragment, the scan
        // tab.
        page.findViewById(R.id.btn_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.isHidden() && !activity.getSupportFragmentManager().getFragments().get(0).isHidden());
    }
}

/*
 * Stores three history records through the DAO and checks them through the repository: the order
 * and split of each list query, a favorite flag set by an update, that each record's typed barcode
 * payload reads back with its fields intact, and a delete by timestamp. Every write runs on its
 * own thread and is joined before the next read. Every read takes only the first list its Flowable
 * emits, and each record is identified by its timestamp, so each check compares a list of
 * timestamps.
 */
package com.tools.qrcode.scan;

import static org.junit.Assert.assertEquals;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.db.HistoryDao;
import com.tools.qrcode.scan.repository.HistoryRepository;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The history database as the app reaches it, through HistoryRepository. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRepositoryTest {

    /**
     * The timestamp is the record's identity in every assertion. The raw value gets the time
     * appended so that no two records share it. The payload goes into the format data map under
     * the record's own type, which is where getQRCodeData later finds it.
     */
    private static QRCodeModel model(long time, boolean scanned, QRCodeType type, Object data) {
        QRCodeModel m = new QRCodeModel();
        m.setTimestamps(time);
        m.setHistory(scanned);
        m.setRawValue("raw" + time);
        m.setCodeType(type);
        m.setCodeFormat(QRCodeFormat.QR_CODE);
        m.getFormatDataMap().put(type, data);
        return m;
    }

    /**
     * blockingFirst takes the list as it stands when the query first emits. With records 1, 2 and
     * 3 stored, getAllRecords gives [3, 2, 1], newest first.
     */
    private static List<Long> times(Flowable<List<QRCodeModel>> records) {
        List<Long> times = new ArrayList<>();
        for (QRCodeModel m : records.blockingFirst()) {
            times.add(m.getTimestamps());
        }
        return times;
    }

    /** Room refuses writes on the main thread, as the app's own writes run in the background. */
    private static void inBackground(Runnable write) throws InterruptedException {
        // start and then join make the write finish before the caller's next assertion reads the
        // database.
        Thread thread = new Thread(write);
        thread.start();
        thread.join();
    }

    @Test
    public void recordsAreStoredQueriedUpdatedAndDeleted() throws Exception {
        // The DAO comes from the same singleton repository, so its writes are what the
        // repository's queries read.
        HistoryRepository repo = HistoryRepository.getInstance();
        HistoryDao dao = repo.getHistoryDao();
        // The contact fills a name, a phone, an email, a URL and an address, and the read-back
        // section later checks one field of each.
        Barcode.ContactInfo contact = new Barcode.ContactInfo(
                new Barcode.PersonName("Ann Lee", "Ann", null, "Lee", null, null, null), "Acme", null,
                Collections.singletonList(new Barcode.Phone("555", Barcode.Phone.TYPE_MOBILE)),
                Collections.singletonList(new Barcode.Email(Barcode.Email.TYPE_WORK, "ann@acme.com", null, null)),
                Collections.singletonList("https://acme.com"),
                Collections.singletonList(new Barcode.Address(Barcode.Address.TYPE_HOME, new String[]{"1 Main St", "Town"})));
        Barcode.CalendarEvent event = new Barcode.CalendarEvent("Party", "Cake", "Hall", null, null,
                new Barcode.CalendarDateTime(2024, 1, 5, 8, 30, 0, true, "20240105T083000Z"), null);
        // Only record 1 is flagged as scanned, so the scanned query must give [1] and the created
        // query [3, 2].
        QRCodeModel scanned = model(1, true, QRCodeType.TYPE_URL, new Barcode.UrlBookmark("Home", "https://a.b"));
        QRCodeModel card = model(2, false, QRCodeType.TYPE_CONTACT_INFO, contact);
        // Only the card is marked as a vCard, so getVcards must return record 2 alone.
        card.setVcard(true);
        QRCodeModel created = model(3, false, QRCodeType.TYPE_CALENDAR_EVENT, event);
        inBackground(() -> dao.insert(scanned, card, created));

        assertEquals(Arrays.asList(3L, 2L, 1L), times(repo.getAllRecords()));
        assertEquals(Collections.singletonList(1L), times(repo.getScannedRecords()));
        assertEquals(Arrays.asList(3L, 2L), times(repo.getCreatedRecords()));
        assertEquals(Collections.singletonList(2L), times(dao.getVcards()));
        // Nothing is a favorite before the update, so an empty list shows that the favorite query
        // does not simply return every record.
        assertEquals(Collections.emptyList(), times(repo.getFavoriteRecords()));

        created.setFavorite(true);
        // update writes the changed object back in place. Afterwards record 3 is the only
        // favorite, and it was not added a second time.
        inBackground(() -> dao.update(created));
        assertEquals(Collections.singletonList(3L), times(repo.getFavoriteRecords()));

        // With the newest-first order, index 0 is record 3 (calendar event), index 1 is record 2
        // (contact) and index 2 is record 1 (URL).
        List<QRCodeModel> all = repo.getAllRecords().blockingFirst();
        assertEquals(QRCodeType.TYPE_CALENDAR_EVENT, all.get(0).getCodeType());
        // The cast succeeds only if the payload comes back as the same Barcode class it was stored
        // as, and not only as the record's type.
        Barcode.CalendarEvent storedEvent = (Barcode.CalendarEvent) all.get(0).getQRCodeData();
        assertEquals("Party", storedEvent.getSummary());
        assertEquals(30, storedEvent.getStart().getMinutes());
        Barcode.ContactInfo storedContact = (Barcode.ContactInfo) all.get(1).getQRCodeData();
        assertEquals("Ann Lee", storedContact.getName().getFormattedName());
        assertEquals("555", storedContact.getPhones().get(0).getNumber());
        assertEquals("ann@acme.com", storedContact.getEmails().get(0).getAddress());
        assertEquals("Town", storedContact.getAddresses().get(0).getAddressLines()[1]);
        assertEquals("https://a.b", ((Barcode.UrlBookmark) all.get(2).getQRCodeData()).getUrl());

        // Deleting timestamp 1 removes the scanned record and leaves [3, 2].
        inBackground(() -> dao.deleteByTimestamps(1));
        assertEquals(Arrays.asList(3L, 2L), times(repo.getAllRecords()));
    }
}

/*
 * Replacement for ML Kit's barcode scanner (com.google.mlkit:barcode-scanning), whose detector is
 * native Android code that cannot run on this host. The decoding is handed to ZXing, and ZXing's
 * parsed result fills the real ML Kit Barcode value classes (barcode-scanning-common).
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    /**
     * Each call returns a new scanner that decodes on the calling thread and hands back a task
     * that is already complete, unlike ML Kit, which detects in the background.
     */
    public static BarcodeScanner getClient() {
        return new BarcodeScanner() {
            @Override
            public Task<List<Barcode>> process(InputImage image) {
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                try {
                    // Every code in the image, as ML Kit finds them all.
                    List<Barcode> barcodes = new ArrayList<>();
                    for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(
                            new BinaryBitmap(new HybridBinarizer(image.getLuminanceSource())), hints)) {
                        barcodes.add(new Barcode(new Source(result)));
                    }
                    return Tasks.forResult(barcodes);
                } catch (NotFoundException e) {
                    // A code drawn edge to edge (an app-made Data Matrix or UPC-E has less quiet
                    // zone than ZXing asks for) is read once framed in white.
                    try {
                        // Unlike ML Kit, a miss is retried once on a copy framed in white, and
                        // that retry finds at most one code; for a 100×60 picture, framed() adds a
                        // 25-pixel margin and decodes a 150×110 one.
                        Result result = new MultiFormatReader().decode(
                                new BinaryBitmap(new HybridBinarizer(framed(image.getLuminanceSource()))), hints);
                        return Tasks.forResult(Collections.singletonList(new Barcode(new Source(result))));
                    } catch (NotFoundException framed) {
                        return Tasks.forResult(Collections.emptyList());
                    }
                }
            }

            @Override
            public void close() {
            }
        };
    }

    /** The picture with a white margin a quarter of its longer side wide all round. */
    private static LuminanceSource framed(LuminanceSource source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int margin = Math.max(width, height) / 4;
        int framedWidth = width + 2 * margin;
        byte[] pixels = new byte[framedWidth * (height + 2 * margin)];
        Arrays.fill(pixels, (byte) 0xFF);
        byte[] row = null;
        for (int y = 0; y < height; y++) {
            row = source.getRow(y, row);
            System.arraycopy(row, 0, pixels, (y + margin) * framedWidth + margin, width);
        }
        return new PlanarYUVLuminanceSource(pixels, framedWidth, height + 2 * margin, 0, 0,
                framedWidth, height + 2 * margin, false);
    }

    /** One ZXing result seen through ML Kit's barcode fields. */
    private static final class Source implements BarcodeSource {
        private final Result result;
        private final ParsedResult parsed;

        Source(Result result) {
            this.result = result;
            this.parsed = ResultParser.parseResult(result);
        }

        @Override
        public int getFormat() {
            switch (result.getBarcodeFormat()) {
                case AZTEC: return Barcode.FORMAT_AZTEC;
                case CODABAR: return Barcode.FORMAT_CODABAR;
                case CODE_39: return Barcode.FORMAT_CODE_39;
                case CODE_93: return Barcode.FORMAT_CODE_93;
                case CODE_128: return Barcode.FORMAT_CODE_128;
                case DATA_MATRIX: return Barcode.FORMAT_DATA_MATRIX;
                case EAN_8: return Barcode.FORMAT_EAN_8;
                case EAN_13: return Barcode.FORMAT_EAN_13;
                case ITF: return Barcode.FORMAT_ITF;
                case PDF_417: return Barcode.FORMAT_PDF417;
                case QR_CODE: return Barcode.FORMAT_QR_CODE;
                case UPC_A: return Barcode.FORMAT_UPC_A;
                case UPC_E: return Barcode.FORMAT_UPC_E;
                default: return Barcode.FORMAT_UNKNOWN;
            }
        }

        @Override
        public int getValueType() {
            switch (parsed.getType()) {
                case ADDRESSBOOK: return Barcode.TYPE_CONTACT_INFO;
                case EMAIL_ADDRESS: return Barcode.TYPE_EMAIL;
                case PRODUCT: return Barcode.TYPE_PRODUCT;
                case URI: return Barcode.TYPE_URL;
                case GEO: return Barcode.TYPE_GEO;
                case TEL: return Barcode.TYPE_PHONE;
                case SMS: return Barcode.TYPE_SMS;
                case CALENDAR: return Barcode.TYPE_CALENDAR_EVENT;
                case WIFI: return Barcode.TYPE_WIFI;
                case ISBN: return Barcode.TYPE_ISBN;
                default: return Barcode.TYPE_TEXT;
            }
        }

        @Override
        public Rect getBoundingBox() {
            // Always null here, as getCornerPoints is; ML Kit's detector reports where each code
            // lies.
            return null;
        }

        @Override
        public Barcode.CalendarEvent getCalendarEvent() {
            if (!(parsed instanceof CalendarParsedResult)) {
                return null;
            }
            CalendarParsedResult event = (CalendarParsedResult) parsed;
            return new Barcode.CalendarEvent(event.getSummary(), event.getDescription(), event.getLocation(),
                    event.getOrganizer(), null, dateTime(event.getStartTimestamp()),
                    event.getEndTimestamp() < 0 ? null : dateTime(event.getEndTimestamp()));
        }

        /**
         * Reads the time in the default time zone, with isUtc false and no raw value, where ML Kit
         * keeps the event's raw string; Calendar counts months from 0, so January becomes 1.
         */
        private static Barcode.CalendarDateTime dateTime(long millis) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(millis));
            return new Barcode.CalendarDateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                    c.get(Calendar.SECOND), false, null);
        }

        @Override
        public Barcode.ContactInfo getContactInfo() {
            if (!(parsed instanceof AddressBookParsedResult)) {
                return null;
            }
            AddressBookParsedResult card = (AddressBookParsedResult) parsed;
            // Only the first name is kept, and every phone, e-mail and address gets the unknown
            // type.
            String name = first(card.getNames());
            List<Barcode.Phone> phones = new ArrayList<>();
            for (String number : orEmpty(card.getPhoneNumbers())) {
                phones.add(new Barcode.Phone(number, Barcode.Phone.TYPE_UNKNOWN));
            }
            List<Barcode.Email> emails = new ArrayList<>();
            for (String address : orEmpty(card.getEmails())) {
                emails.add(new Barcode.Email(Barcode.Email.TYPE_UNKNOWN, address, null, null));
            }
            List<Barcode.Address> addresses = new ArrayList<>();
            for (String address : orEmpty(card.getAddresses())) {
                addresses.add(new Barcode.Address(Barcode.Address.TYPE_UNKNOWN, new String[]{address}));
            }
            List<String> urls = new ArrayList<>();
            Collections.addAll(urls, orEmpty(card.getURLs()));
            return new Barcode.ContactInfo(new Barcode.PersonName(name, card.getPronunciation(), null, null, null, null, null),
                    card.getOrg(), card.getTitle(), phones, emails, urls, addresses);
        }

        private static String first(String[] values) {
            return values == null || values.length == 0 ? null : values[0];
        }

        private static String[] orEmpty(String[] values) {
            return values == null ? new String[0] : values;
        }

        @Override
        public Barcode.DriverLicense getDriverLicense() {
            // Always null: no driver's licence data is parsed here, unlike ML Kit.
            return null;
        }

        @Override
        public Barcode.Email getEmail() {
            if (!(parsed instanceof EmailAddressParsedResult)) {
                return null;
            }
            EmailAddressParsedResult email = (EmailAddressParsedResult) parsed;
            // Only the first recipient is kept.
            return new Barcode.Email(Barcode.Email.TYPE_UNKNOWN, first(email.getTos()), email.getSubject(), email.getBody());
        }

        @Override
        public Barcode.GeoPoint getGeoPoint() {
            if (!(parsed instanceof GeoParsedResult)) {
                return null;
            }
            GeoParsedResult geo = (GeoParsedResult) parsed;
            return new Barcode.GeoPoint(geo.getLatitude(), geo.getLongitude());
        }

        @Override
        public Barcode.Phone getPhone() {
            return parsed instanceof TelParsedResult
                    ? new Barcode.Phone(((TelParsedResult) parsed).getNumber(), Barcode.Phone.TYPE_UNKNOWN) : null;
        }

        @Override
        public Barcode.Sms getSms() {
            if (!(parsed instanceof SMSParsedResult)) {
                return null;
            }
            SMSParsedResult sms = (SMSParsedResult) parsed;
            // Only the first number of the message is kept.
            return new Barcode.Sms(sms.getBody(), first(sms.getNumbers()));
        }

        @Override
        public Barcode.UrlBookmark getUrl() {
            if (!(parsed instanceof URIParsedResult)) {
                return null;
            }
            URIParsedResult uri = (URIParsedResult) parsed;
            return new Barcode.UrlBookmark(uri.getTitle(), uri.getURI());
        }

        @Override
        public Barcode.WiFi getWifi() {
            if (!(parsed instanceof WifiParsedResult)) {
                return null;
            }
            WifiParsedResult wifi = (WifiParsedResult) parsed;
            String type = wifi.getNetworkEncryption();
            // Any encryption other than WEP, none or nopass is reported as WPA.
            int encryption = "WEP".equalsIgnoreCase(type) ? Barcode.WiFi.TYPE_WEP
                    : type == null || type.isEmpty() || "nopass".equalsIgnoreCase(type) ? Barcode.WiFi.TYPE_OPEN
                    : Barcode.WiFi.TYPE_WPA;
            return new Barcode.WiFi(wifi.getSsid(), wifi.getPassword(), encryption);
        }

        @Override
        public String getDisplayValue() {
            return parsed.getDisplayResult();
        }

        @Override
        public String getRawValue() {
            return result.getText();
        }

        @Override
        public byte[] getRawBytes() {
            return result.getRawBytes();
        }

        @Override
        public Point[] getCornerPoints() {
            return null;
        }
    }
}

package com.tools.qrcode.scan.beans;

import androidx.annotation.StringRes;

import com.barcode.qrcode.zscanner.R;

/**
 * Content types of a code, with the titles shown for them. Stored in the database by ordinal: add new constants
 * at the end.
 */
public enum QRCodeType {
    /**
     * Titles are shared: TYPE_ISBN and TYPE_PRODUCT both use title_create_barcode, and
     * TYPE_UNKNOWN reuses item_text.
     */
    TYPE_CALENDAR_EVENT("Calendar", R.string.item_calendar, R.string.title_create_calendar),
    TYPE_CONTACT_INFO("Contact", R.string.item_contact, R.string.title_create_contact),
    TYPE_EMAIL("Email", R.string.item_email, R.string.title_create_email),
    TYPE_GEO("Location", R.string.item_geo, R.string.title_create_geo),
    TYPE_ISBN("ISBN", R.string.item_isbn, R.string.title_create_barcode),
    TYPE_PHONE("Phone", R.string.item_phone, R.string.title_create_phone),
    TYPE_PRODUCT("Product", R.string.item_product, R.string.title_create_barcode),
    TYPE_SMS("SMS", R.string.item_sms, R.string.title_create_sms),
    TYPE_TEXT("Text", R.string.item_text, R.string.title_create_text),
    TYPE_URL("URL", R.string.item_url, R.string.title_create_url),
    TYPE_WIFI("Wi-Fi", R.string.item_wifi, R.string.title_create_wifi),
    /**
     * Last constant. Add new ones after it so the stored ordinals keep their meaning.
     */
    TYPE_UNKNOWN("Unknown", R.string.item_text, R.string.create_result);

    private final String typeName;
    private final int typeTitleId;
    private final int createTitleId;

    QRCodeType(String typeName, @StringRes int typeTitleId, @StringRes int createTitleId) {
        this.typeName = typeName;
        this.typeTitleId = typeTitleId;
        this.createTitleId = createTitleId;
    }

    /** Plain English name, used as a label and in logged events. */
    public String getTypeName() {
        return typeName;
    }

    @StringRes
    public int getTypeTitleId() {
        return typeTitleId;
    }

    @StringRes
    public int getCreateTitleId() {
        return createTitleId;
    }
}

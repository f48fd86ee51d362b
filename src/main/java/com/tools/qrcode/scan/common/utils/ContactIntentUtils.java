package com.tools.qrcode.scan.common.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Picks a contact's phone number or email in the contacts app and reads the picked row.
 */
public class ContactIntentUtils {

    /**
     * The picked result is a Uri to one phone row, as readNameAndPhone expects.
     */
    public static Intent createPickPhoneIntent() {
        return new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
    }

    public static Intent createPickEmailIntent() {
        return new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
    }

    /** @return {name, phone} of the picked phone row; entries are null if it cannot be read. */
    public static String[] readNameAndPhone(Context context, Uri uri) {
        return read(context, uri, ContactsContract.CommonDataKinds.Phone.NUMBER);
    }

    /** @return {name, email} of the picked email row; entries are null if it cannot be read. */
    public static String[] readNameAndEmail(Context context, Uri uri) {
        return read(context, uri, ContactsContract.CommonDataKinds.Email.ADDRESS);
    }

    /**
     * The columns are read by position: 0 is DISPLAY_NAME and 1 is the given column, as in the
     * projection.
     */
    private static String[] read(Context context, Uri uri, String column) {
        String[] result = new String[2];
        String[] projection = {ContactsContract.Contacts.DISPLAY_NAME, column};
        // try-with-resources closes the cursor. A null cursor is allowed and nothing is closed.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // Without a row both entries stay null. Only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                result[0] = cursor.getString(0);
                result[1] = cursor.getString(1);
            }
        }
        return result;
    }
}

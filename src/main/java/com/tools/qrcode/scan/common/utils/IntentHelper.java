/*
 * Each method builds one implicit Intent and passes it straight to context.startActivity. The
 * browser and map methods go through the private view helper, which opens a URI with ACTION_VIEW.
 * Free text placed in a URI goes through Uri.encode, while phone numbers and coordinates are
 * joined in as they are.
 */
package com.tools.qrcode.scan.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;

/**
 * Starts the other app that does a code's job (dialer, calendar, mail, maps, contacts, browser ...).
 * A missing app throws ActivityNotFoundException to the caller.
 */
public class IntentHelper {

    /** Opens the dialer with the number; the user places the call. */
    public static void callPhone(Context context, String phoneNumber) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed. The number is
        // added to the tel: URI without encoding.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void addCalendarEvent(Context context, String title, String location, String desc, long start, long end) {
        // Start and end go into the calendar's begin and end time extras, which it reads as
        // milliseconds since the epoch. The calendar app opens a prefilled event for the user to
        // save.
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.Events.DESCRIPTION, desc)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
        context.startActivity(intent);
    }

    /** Apps cannot join a network by themselves: opens the Wi-Fi settings, where the user picks the SSID. */
    public static void connectWifi(Context context, String ssid) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void sendEmail(Context context, String to, String subject, String body) {
        // A bare mailto: limits the handlers to mail apps. The recipient goes in EXTRA_EMAIL as a
        // one-element array because that extra takes a String array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{to})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }

    public static void searchGoogle(Context context, String query) {
        // Uri.encode escapes the query. For example, "a b&c" becomes "a%20b%26c", so a space or &
        // cannot split the query string.
        view(context, "https://www.google.com/search?q=" + Uri.encode(query));
    }

    public static void searchAmazon(Context context, String query) {
        view(context, "https://www.amazon.com/s?k=" + Uri.encode(query));
    }

    public static void openMapByLocation(Context context, double lat, double lng) {
        // The q part makes map apps drop a pin at the point. For example, lat 40.5 and lng -3.25
        // give "geo:40.5,-3.25?q=40.5,-3.25".
        view(context, "geo:" + lat + "," + lng + "?q=" + lat + "," + lng);
    }

    public static void openMapByAddress(Context context, String address) {
        // The 0,0 center with a q query asks the map app to search for the address text.
        view(context, "geo:0,0?q=" + Uri.encode(address));
    }

    public static void addContact(Context context, String name, String phone, String email, String address) {
        // Opens the contacts app's new-contact form with these values filled in. The user still
        // confirms the save.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION)
                .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                .putExtra(ContactsContract.Intents.Insert.NAME, name)
                .putExtra(ContactsContract.Intents.Insert.PHONE, phone)
                .putExtra(ContactsContract.Intents.Insert.EMAIL, email)
                .putExtra(ContactsContract.Intents.Insert.POSTAL, address);
        context.startActivity(intent);
    }

    public static void sendSms(Context context, String phoneNumber, String message) {
        // The smsto: URI names the recipient and the "sms_body" extra carries the text. The number
        // is not encoded.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber))
                .putExtra("sms_body", message);
        context.startActivity(intent);
    }

    /**
     * Shared by the search and map methods.
     */
    private static void view(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}

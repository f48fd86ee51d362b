/*
 * Passes text and images to other apps through ACTION_SEND intents and copies text to the
 * clipboard. shareImage and shareText open a system chooser. shareToFacebook and shareToInstagram
 * go through shareToPackage, which checks that the fixed package is installed, then waits 200 ms
 * before sending an explicit intent through shareImageToPackage and reports the outcome on
 * ShareCallback. From N on, image file URIs are rewritten to FileProvider content URIs with
 * AUTHORITY.
 */
package com.tools.qrcode.scan.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.barcode.qrcode.zscanner.R;

import java.io.File;

public class ShareUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns a null text into the literal "null"; the clip is labelled QRCode.
        ClipData clip = ClipData.newPlainText("QRCode", String.valueOf(text));
        clipboard.setPrimaryClip(clip);
    }


    public static boolean isPackageInstalled(Context context, String packagename) {
        if (packagename == null) return false;
        PackageInfo packageInfo = null;
        try {
            // Throws NameNotFoundException when the package is absent; that case is caught and
            // reported as false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) return false;
        return true;
    }


    /**
     * Expects a file URI, since from N on only its path is used to build the content URI. Any
     * exception, such as no activity in the package accepting the intent, gives false.
     */
    public static boolean shareImageToPackage(Activity activity, String packageName, String subject, String text, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(uri.getPath()));
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TITLE, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setPackage(packageName);

            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * hasInstalled false always comes with sendSuccess false.
     */
    public interface ShareCallback {
        void onResult(boolean hasInstalled, boolean sendSuccess);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a Looper thread such
     * as the main thread, and the callback runs there too.
     */
    protected static void shareToPackage(final Activity activity, final Uri uri, final String packageName, final String subject, final String text, final String failText, final String notInstallText, final ShareCallback callback) {
        if (!ShareUtils.isPackageInstalled(activity, packageName)) {
            Toast.makeText(activity, notInstallText, Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onResult(false, false);
            }
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ShareUtils.shareImageToPackage(activity, packageName, subject, text, uri)) {
                    Toast.makeText(activity, failText, Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onResult(true, false);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(true, true);
                    }
                }
            }
        }, 200);
    }

    /**
     * Above P, setDataAndType also puts the URI in the intent data, and the read-grant flag lets
     * the receiving app open it.
     */
    public static void shareImage(final Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.action_share));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, new File(uri.getPath()));
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            intent.setDataAndType(uri, "image/jpeg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.action_share)));
    }

    public static void shareToFacebook(final Activity activity, final Uri uri, String text, final ShareCallback callback) {
        // Used as the shared text when text is null.
        final String title = activity.getString(R.string.action_share);
        shareToPackage(
                activity,
                uri,
                "com.facebook.katana",
                "Facebook",
                text != null ? text : title,
                "share error!",
                "facebook has not installed",
                callback);
    }

    public static void shareToInstagram(final Activity activity, final Uri uri, String text, final ShareCallback callback) {
        final String title = activity.getString(R.string.action_share);

        // A null uri returns quietly, without a toast and without calling the callback.
        if (uri == null) {
            return;
        }
        shareToPackage(
                activity,
                uri,
                "com.instagram.android",
                "Instagram",
                text != null ? text : title,
                "share error!",
                "Instagram has not installed",
                callback);
    }

    public static void shareText(final Context context, String text) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.action_share));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.action_share)));
    }

    /**
     * The value matches ImageFileUtils.AUTHORITY.
     */
    public static final String AUTHORITY = "com.barcode.qrcode.zscanner.fileprovider";
}

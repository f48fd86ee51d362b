/*
 * Checks QRCodeUtils.createBarcodeBitmap by decoding its bitmap with ZXing and comparing the text
 * and format read back. It returns null for content or a format the writer rejects. A further test
 * checks ShareUtils.shareText: the activity it starts carries the send intent in EXTRA_INTENT, and
 * that intent's subject is the app's share string.
 */
package com.tools.qrcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.barcode.qrcode.zscanner.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.common.utils.QRCodeUtils;
import com.tools.qrcode.scan.common.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void barcodeBitmapReadsBackInItsFormat() throws Exception {
        // A 13-digit numeric value, which is the input EAN-13 expects.
        assertReadsBack("4006381333931", QRCodeFormat.EAN_13, BarcodeFormat.EAN_13);
        // Wider than 960 modules, and a PDF417 matrix that is not 960 x 960, are drawn whole.
        assertReadsBack("ABCDEFGHIJKLMNOPQRSTUVWXYZ".repeat(4), QRCodeFormat.CODE_128, BarcodeFormat.CODE_128);
        assertReadsBack("PDF417 text", QRCodeFormat.PDF_417, BarcodeFormat.PDF_417);
    }

    private static void assertReadsBack(String text, QRCodeFormat format, BarcodeFormat read) throws Exception {
        Bitmap bitmap = QRCodeUtils.createBarcodeBitmap(text, format);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // getPixels with stride w copies the pixels row by row as ARGB ints, the layout
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // decode throws when it finds no barcode, and the exception fails the test through the
        // method's throws clause.
        Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        assertEquals(text, result.getText());
        assertEquals(read, result.getBarcodeFormat());
    }

    @Test
    public void barcodeBitmapIsNullForContentOrAFormatTheWriterRejects() {
        // EAN-13 content must be digits, so letters are rejected. Both cases expect null, not an
        // exception.
        assertNull(QRCodeUtils.createBarcodeBitmap("ABC", QRCodeFormat.EAN_13));
        assertNull(QRCodeUtils.createBarcodeBitmap("ABC", QRCodeFormat.MAXICODE));
    }

    @Test
    public void sharedTextCarriesTheSubjectText() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ShareUtils.shareText(activity, "hello");
        // The started intent carries the actual send intent as its EXTRA_INTENT parcelable, so the
        // subject is read from that inner intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.action_share), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}

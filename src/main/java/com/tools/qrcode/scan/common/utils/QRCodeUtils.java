/*
 * Converts barcode formats in two directions: ML Kit scan constants go to the app's QRCodeFormat
 * through toQRCodeFormat, and QRCodeFormat goes to ZXing's BarcodeFormat through toBarcodeFormat,
 * which createBarcodeBitmap uses to encode content and paint it into a bitmap. The rest picks
 * display data: title string ids by result type, icon drawables by code type, and labels for Wi-Fi
 * encryption and phone number types.
 */
package com.tools.qrcode.scan.common.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.barcode.qrcode.zscanner.R;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tools.qrcode.scan.beans.CreateResultType;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeType;

import java.util.HashMap;

public class QRCodeUtils {

    /**
     * The requested size; the writer may return a larger matrix, and the bitmap follows the
     * matrix.
     */
    private static final int QR_IMAGE_WIDTH = 960;
    private static final int QR_IMAGE_HEIGHT = 960;

    private static final int BLACK_COLOR = Color.BLACK;
    private static final int WHITE_COLOR = Color.WHITE;

    /**
     * FORMAT_ALL_FORMATS is a scanner option rather than one format, so it maps to UNKNOWN. No
     * case here gives MAXICODE.
     */
    public static QRCodeFormat toQRCodeFormat(int barcodeFormat) {
        switch (barcodeFormat) {
            case Barcode.FORMAT_AZTEC:
                return QRCodeFormat.AZTEC;

            case Barcode.FORMAT_CODABAR:
                return QRCodeFormat.CODABAR;

            case Barcode.FORMAT_UNKNOWN:
            case Barcode.FORMAT_ALL_FORMATS:
                return QRCodeFormat.UNKNOWN;

            case Barcode.FORMAT_CODE_39:
                return QRCodeFormat.CODE_39;

            case Barcode.FORMAT_CODE_93:
                return QRCodeFormat.CODE_93;

            case Barcode.FORMAT_CODE_128:
                return QRCodeFormat.CODE_128;

            case Barcode.FORMAT_DATA_MATRIX:
                return QRCodeFormat.DATA_MATRIX;

            case Barcode.FORMAT_EAN_8:
                return QRCodeFormat.EAN_8;

            case Barcode.FORMAT_EAN_13:
                return QRCodeFormat.EAN_13;

            case Barcode.FORMAT_ITF:
                return QRCodeFormat.ITF;

            case Barcode.FORMAT_QR_CODE:
                return QRCodeFormat.QR_CODE;

            case Barcode.FORMAT_UPC_A:
                return QRCodeFormat.UPC_A;

            case Barcode.FORMAT_UPC_E:
                return QRCodeFormat.UPC_E;

            case Barcode.FORMAT_PDF417:
                return QRCodeFormat.PDF_417;

            default:
                return QRCodeFormat.UNKNOWN;
        }
    }

    /**
     * UNKNOWN and any unlisted value fall through to QR_CODE, so a scan of an unknown format is
     * re-encoded as a QR code. A null argument throws NullPointerException at the switch.
     */
    public static BarcodeFormat toBarcodeFormat(QRCodeFormat qrCodeFormat) {
        switch (qrCodeFormat) {
            case AZTEC:
                return BarcodeFormat.AZTEC;
            case CODABAR:
                return BarcodeFormat.CODABAR;
            case CODE_39:
                return BarcodeFormat.CODE_39;
            case CODE_93:
                return BarcodeFormat.CODE_93;
            case CODE_128:
                return BarcodeFormat.CODE_128;
            case DATA_MATRIX:
                return BarcodeFormat.DATA_MATRIX;
            case EAN_8:
                return BarcodeFormat.EAN_8;
            case EAN_13:
                return BarcodeFormat.EAN_13;
            case ITF:
                return BarcodeFormat.ITF;
            case MAXICODE:
                return BarcodeFormat.MAXICODE;
            case PDF_417:
                return BarcodeFormat.PDF_417;
            case QR_CODE:
                return BarcodeFormat.QR_CODE;
            case UPC_A:
                return BarcodeFormat.UPC_A;
            case UPC_E:
                return BarcodeFormat.UPC_E;
        }
        return BarcodeFormat.QR_CODE;
    }

    /**
     * Only WEP and WPA are mapped; every other value, including 0 and negatives, is reported as
     * "OPEN".
     */
    public static String getWifiEncryption(int type) {
        if (type == Barcode.WiFi.TYPE_WEP) {
            return "WEP";
        } else if (type == Barcode.WiFi.TYPE_WPA) {
            return "WPA";
        }
        return  "OPEN";
    }

    /**
     * Same as createBarcodeBitmap with QR_CODE, which adds medium error correction.
     */
    public static Bitmap createQrBitmap(String rawValue) {
        return createBarcodeBitmap(rawValue, QRCodeFormat.QR_CODE);
    }

    /**
     * Encodes rawValue at 960x960, or at the matrix's own size where the writer needs more, and
     * paints set modules black, clear ones white. Returns null on WriterException or on content
     * or a format the writer rejects, so callers must handle null.
     */
    public static Bitmap createBarcodeBitmap(String rawValue, QRCodeFormat format) {
        try {
            BarcodeFormat barcodeFormat = toBarcodeFormat(format);
            java.util.Map<EncodeHintType, Object> hintsMap = new HashMap<EncodeHintType, Object>();
            // UTF-8 keeps non-ASCII text intact; medium error correction is given to QR codes
            // only, as the PDF417 and Aztec writers read this hint as a number.
            hintsMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            if (barcodeFormat == BarcodeFormat.QR_CODE) {
                hintsMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            }
            BitMatrix bitMatrix = new MultiFormatWriter().encode(rawValue, barcodeFormat, QR_IMAGE_WIDTH, QR_IMAGE_HEIGHT, hintsMap);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // ARGB_8888 uses 4 bytes per pixel, about 3.7 MB for 960x960.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[width];
            // One row buffer is reused for every y so a full width x height pixel array is never
            // allocated; 960 ints per row instead of 921,600 for a 960x960 image.
            BitArray bitArray = new BitArray(width);

            for (int y = 0; y < height; y++) {
                // getRow fills the given array when it is large enough and may return a new one
                // otherwise, so the result is stored back.
                bitArray = bitMatrix.getRow(y, bitArray);
                for (int x = 0; x < width; x++) {
                    pixels[x] = bitArray.get(x) ? BLACK_COLOR : WHITE_COLOR;
                }
                // Writes exactly one row: offset 0, stride width, at row y, height 1.
                bmp.setPixels(pixels, 0, width, 0, y, width, 1);
            }
            return bmp;

        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every normal type uses the code type's own title and every vCard type shares one title.
     * Clipboard creation has its own title; any other result type gets create_result. A null
     * resultType throws at the switch.
     */
    @StringRes
    public static int getResultTitleRes(CreateResultType resultType, QRCodeType codeType) {
        switch (resultType) {
            case TYPE_CREATE_NORMAL:
            case TYPE_EDIT_NORMAL:
            case TYPE_SHOW_NORMAL:
                return codeType.getCreateTitleId();

            case TYPE_CREATE_VCARD:
            case TYPE_EDIT_VCARD:
            case TYPE_SHOW_VCARD:
                return R.string.title_create_vcard;
            case TYPE_CREATE_CLIPBOARD:
                return R.string.title_create_clipboard;
        }
        return R.string.create_result;
    }

    /**
     * ISBN and product share one icon; any other type, text included, gets the text icon.
     */
    @DrawableRes
    public static int getTypeIconRes(QRCodeType codeType) {
        switch (codeType) {
            case TYPE_CALENDAR_EVENT:
                return R.drawable.qrcode_result_type_calendar;
            case TYPE_CONTACT_INFO:
                return R.drawable.qrcode_result_type_contact_info;
            case TYPE_EMAIL:
                return R.drawable.qrcode_result_type_email;
            case TYPE_GEO:
                return R.drawable.qrcode_result_type_geo;
            case TYPE_ISBN:
            case TYPE_PRODUCT:
                return R.drawable.qrcode_result_type_product;
            case TYPE_PHONE:
                return R.drawable.qrcode_result_type_phone;
            case TYPE_SMS:
                return R.drawable.qrcode_result_type_sms;
            case TYPE_URL:
                return R.drawable.qrcode_result_type_url;
            case TYPE_WIFI:
                return R.drawable.qrcode_result_type_wifi;
        }
        return R.drawable.qrcode_result_type_text;
    }

    /**
     * Unlisted values, including 0, fall back to "Mobile", the same label as TYPE_MOBILE.
     */
    public static String getPhoneTypeLabel(int type) {
        if (type == Barcode.Phone.TYPE_HOME) {
            return "Home";
        } else if (type == Barcode.Phone.TYPE_WORK) {
            return "Work";
        } else if (type == Barcode.Phone.TYPE_MOBILE) {
            return "Mobile";
        } else if (type == Barcode.Phone.TYPE_FAX) {
            return "Fax";
        }
        return "Mobile";
    }
}

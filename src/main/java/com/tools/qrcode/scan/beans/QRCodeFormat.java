package com.tools.qrcode.scan.beans;

/**
 * Barcode formats the app reads and writes. Stored in the database by ordinal: add new constants at the end.
 */
public enum QRCodeFormat {
    /**
     * New constants go after UNKNOWN so the stored ordinals keep their meaning.
     */
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, MAXICODE, PDF_417, QR_CODE, UPC_A, UPC_E, UNKNOWN
}

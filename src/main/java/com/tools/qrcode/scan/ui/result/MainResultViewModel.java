package com.tools.qrcode.scan.ui.result;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

import com.tools.qrcode.scan.beans.QRCodeModel;

/**
 * Holds the record shown on the scan-result screen, with the scanned image when there is one.
 */
public class MainResultViewModel extends ViewModel {
    private QRCodeModel qrCodeModel;
    private Bitmap qrBitmap;
    private boolean fromScan;

    void setResult(QRCodeModel model, Bitmap bitmap, boolean fromScan) {
        this.qrCodeModel = model;
        this.qrBitmap = bitmap;
        this.fromScan = fromScan;
    }

    public QRCodeModel getQrCodeModel() {
        return qrCodeModel;
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    public boolean shouldShowRate() {
        return fromScan;
    }
}

package com.tools.qrcode.scan.ui.result;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

import com.tools.qrcode.scan.App;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.settings.AppSettings.RatePrefs;

/**
 * Holds the record shown on the scan-result screen, with the scanned image when there is one.
 */
public class MainResultViewModel extends ViewModel {
    /** The rate dialog shows at most this many times. */
    static final int MAX_RATE_CHANCES = 3;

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

    /**
     * The rate dialog is due right after a scan while the user has neither rated five stars, gone
     * to the store nor sent feedback, at most MAX_RATE_CHANCES times; a true answer counts one.
     */
    public boolean shouldShowRate() {
        Context context = App.getInstance();
        int count = RatePrefs.getShowChanceCount(context);
        // When fromScan is false or a limit is reached, the method returns before anything is
        // stored. For example, count 2 shows the dialog and stores 3; the next scan sees 3 and
        // returns false.
        if (!fromScan || count >= MAX_RATE_CHANCES || RatePrefs.isRateFiveStar(context)
                || RatePrefs.isRateMe(context) || RatePrefs.isRateFeedback(context)) {
            return false;
        }
        // The chance is counted when the method answers true, so each screen should ask only once.
        RatePrefs.setShowChanceCount(context, count + 1);
        return true;
    }
}

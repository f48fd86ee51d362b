package com.tools.qrcode.scan.ui.home;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.utils.ImageFileUtils;
import com.tools.qrcode.scan.common.utils.QRCodeUtils;
import com.tools.qrcode.scan.common.utils.ThreadUtils;
import com.tools.qrcode.scan.repository.HistoryRepository;
import com.tools.qrcode.scan.settings.AppSettings;

/**
 * Carries the launch action of MainActivity (0 none, 1 scan, 2 pick an image, from the
 * notification) to the scan tab, which reads it once, and turns a found code into a scanned record.
 */
public class HomeViewModel extends ViewModel {
    public static final int ACTION_NONE = 0;
    public static final int ACTION_SCAN = 1;
    public static final int ACTION_PICK_IMAGE = 2;

    /**
     * Starts at ACTION_NONE. LiveData hands its last value to each new observer, so a tab that
     * starts observing late still gets a pending action.
     */
    private final MutableLiveData<Integer> action = new MutableLiveData<>(ACTION_NONE);

    public void handleAction(int type) {
        // setValue may only be called on the main thread.
        action.setValue(type);
    }

    public LiveData<Integer> getAction() {
        return action;
    }

    /**
     * Builds the scanned record of a code, saves its scan image as the record's scanPath and, unless
     * history saving is off, stores the record; all in the background. onSaved then gets the record
     * on the main thread.
     */
    public void saveScan(Context context, Barcode barcode, Bitmap image, Consumer<QRCodeModel> onSaved) {
        QRCodeModel model = new QRCodeModel();
        // The type is worked out once, so that codeType and the formatDataMap key below always
        // agree.
        QRCodeType type = toCodeType(barcode.getValueType());
        model.setRawValue(barcode.getRawValue());
        model.setByteValue(barcode.getRawBytes());
        model.setTimestamps(System.currentTimeMillis());
        model.setHistory(true);
        model.setCodeFormat(QRCodeUtils.toQRCodeFormat(barcode.getFormat()));
        model.setCodeType(type);
        // The data is keyed by the same type as codeType, so a reader looks it up under the
        // record's own codeType.
        model.getFormatDataMap().put(type, codeData(barcode, type));
        ThreadUtils.runInBackground(() -> {
            // Writing the bitmap to a file is disk work, so it runs here. scanPath is set before
            // the insert, so the stored row carries it.
            model.setScanPath(ImageFileUtils.saveBitmapToTempFile(image).getAbsolutePath());
            // With history off, the record is still built with its scanPath and handed to onSaved;
            // it is only not stored.
            if (AppSettings.isScanHistory(context)) {
                HistoryRepository.getInstance().getHistoryDao().insert(model);
            }
            // A zero delay posts the callback to the main thread, so onSaved runs after the insert
            // has returned.
            ThreadUtils.runOnUiThreadDelayed(() -> onSaved.accept(model), 0);
        });
    }

    /** ML Kit's value type as the app's type; a driver licence or an unknown type is text. */
    private static QRCodeType toCodeType(int valueType) {
        // ISBN and product codes keep their own types here, but codeData has no parsed value for
        // them and stores their raw text.
        switch (valueType) {
            case Barcode.TYPE_CALENDAR_EVENT:
                return QRCodeType.TYPE_CALENDAR_EVENT;
            case Barcode.TYPE_CONTACT_INFO:
                return QRCodeType.TYPE_CONTACT_INFO;
            case Barcode.TYPE_EMAIL:
                return QRCodeType.TYPE_EMAIL;
            case Barcode.TYPE_GEO:
                return QRCodeType.TYPE_GEO;
            case Barcode.TYPE_ISBN:
                return QRCodeType.TYPE_ISBN;
            case Barcode.TYPE_PHONE:
                return QRCodeType.TYPE_PHONE;
            case Barcode.TYPE_PRODUCT:
                return QRCodeType.TYPE_PRODUCT;
            case Barcode.TYPE_SMS:
                return QRCodeType.TYPE_SMS;
            case Barcode.TYPE_URL:
                return QRCodeType.TYPE_URL;
            case Barcode.TYPE_WIFI:
                return QRCodeType.TYPE_WIFI;
            default:
                return QRCodeType.TYPE_TEXT;
        }
    }

    /** The value formatDataMap holds for the type: ML Kit's parsed value, or the text itself. */
    private static Object codeData(Barcode barcode, QRCodeType type) {
        // Types without a case here, including ISBN and product, store the raw value.
        switch (type) {
            case TYPE_CALENDAR_EVENT:
                return barcode.getCalendarEvent();
            case TYPE_CONTACT_INFO:
                return barcode.getContactInfo();
            case TYPE_EMAIL:
                return barcode.getEmail();
            case TYPE_GEO:
                return barcode.getGeoPoint();
            case TYPE_PHONE:
                return barcode.getPhone();
            case TYPE_SMS:
                return barcode.getSms();
            case TYPE_URL:
                return barcode.getUrl();
            case TYPE_WIFI:
                return barcode.getWifi();
            default:
                return barcode.getRawValue();
        }
    }
}

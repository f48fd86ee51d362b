package com.tools.qrcode.scan.ui.result;

import androidx.lifecycle.ViewModel;

import com.tools.qrcode.scan.beans.CreateResultType;
import com.tools.qrcode.scan.beans.QRCodeModel;

/**
 * Holds the code shown on the created-code screen and how the screen was reached.
 */
public class CreateResultViewModel extends ViewModel {
    private QRCodeModel qrCodeModel;
    private CreateResultType resultType;

    /**
     * Package-private, so it is set only by CreateResultActivity. Both fields are null until then.
     */
    void setResult(QRCodeModel model, CreateResultType resultType) {
        this.qrCodeModel = model;
        this.resultType = resultType;
    }

    public QRCodeModel getQRCodeModel() {
        return qrCodeModel;
    }

    public CreateResultType getResultType() {
        return resultType;
    }
}

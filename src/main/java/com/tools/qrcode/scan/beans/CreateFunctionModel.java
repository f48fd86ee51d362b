package com.tools.qrcode.scan.beans;

/**
 * One entry of a create list: what it creates, with its icon and title.
 */
public class CreateFunctionModel {
    /**
     * All fields are final, so an entry is fixed once built and can be shared between lists.
     */
    public final CreateResultType createType;
    public final QRCodeFormat codeFormat;
    public final QRCodeType codeType;
    public final int iconID;
    public final int titleID;

    public CreateFunctionModel(CreateResultType createType, QRCodeFormat codeFormat, QRCodeType codeType, int iconID, int titleID) {
        this.createType = createType;
        this.codeFormat = codeFormat;
        this.codeType = codeType;
        this.iconID = iconID;
        this.titleID = titleID;
    }
}

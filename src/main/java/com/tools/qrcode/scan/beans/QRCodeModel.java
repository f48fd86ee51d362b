package com.tools.qrcode.scan.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.tools.qrcode.scan.db.FormatDataConverter;

import java.util.HashMap;

/**
 * One scanned or created code, a row of QR_HISTORY. The creation time (timestamps) is the key. formatDataMap
 * holds the parsed value per type (String or an ML Kit Barcode value); a new model starts with an empty map.
 * The parcel leaves the map out: it travels beside it, serialized by FormatDataConverter.
 */
@Entity(tableName = "QR_HISTORY")
@TypeConverters(FormatDataConverter.class)
public class QRCodeModel implements Parcelable {
    private String rawValue;
    @PrimaryKey
    private long timestamps;
    private byte[] byteValue;
    /** true for a scanned code, false for a created one. */
    private boolean history;
    /** true for the user's own card. */
    private boolean vcard;
    private boolean favorite;
    private QRCodeFormat codeFormat;
    private QRCodeType codeType;
    private String scanPath;
    /**
     * Set here, so a new or unparcelled model has an empty map. setFormatDataMap may still put
     * null, which getQRCodeData allows.
     */
    private HashMap<QRCodeType, Object> formatDataMap = new HashMap<>();
    /** Selection in the history list's edit mode; not stored. */
    @Ignore
    private boolean select;

    public QRCodeModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A change to one needs the same change in
     * the other. formatDataMap keeps its empty initial map, and select is false.
     */
    protected QRCodeModel(Parcel in) {
        rawValue = in.readString();
        timestamps = in.readLong();
        // A null byteValue written by writeByteArray comes back as null.
        byteValue = in.createByteArray();
        history = in.readInt() != 0;
        vcard = in.readInt() != 0;
        favorite = in.readInt() != 0;
        // Enums travel by name, so null survives. A name valueOf does not know throws
        // IllegalArgumentException.
        String format = in.readString();
        codeFormat = format == null ? null : QRCodeFormat.valueOf(format);
        String type = in.readString();
        codeType = type == null ? null : QRCodeType.valueOf(type);
        scanPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rawValue);
        dest.writeLong(timestamps);
        dest.writeByteArray(byteValue);
        // Booleans are written as 1 or 0 and read back as != 0.
        dest.writeInt(history ? 1 : 0);
        dest.writeInt(vcard ? 1 : 0);
        dest.writeInt(favorite ? 1 : 0);
        // Written by name rather than ordinal so that null can be written as a null string.
        dest.writeString(codeFormat == null ? null : codeFormat.name());
        dest.writeString(codeType == null ? null : codeType.name());
        dest.writeString(scanPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR, so it must stay public static.
     */
    public static final Creator<QRCodeModel> CREATOR = new Creator<QRCodeModel>() {
        @Override
        public QRCodeModel createFromParcel(Parcel in) {
            return new QRCodeModel(in);
        }

        @Override
        public QRCodeModel[] newArray(int size) {
            return new QRCodeModel[size];
        }
    };

    /** The parsed value of the model's own type, or null. */
    public Object getQRCodeData() {
        // Only the entry under the model's own codeType is returned. Entries under other types are
        // ignored.
        return formatDataMap == null ? null : formatDataMap.get(codeType);
    }

    public String getRawValue() {
        return rawValue;
    }

    public void setRawValue(String rawValue) {
        this.rawValue = rawValue;
    }

    public long getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(long timestamps) {
        this.timestamps = timestamps;
    }

    public byte[] getByteValue() {
        return byteValue;
    }

    public void setByteValue(byte[] byteValue) {
        this.byteValue = byteValue;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public boolean isVcard() {
        return vcard;
    }

    public void setVcard(boolean vcard) {
        this.vcard = vcard;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public QRCodeFormat getCodeFormat() {
        return codeFormat;
    }

    public void setCodeFormat(QRCodeFormat codeFormat) {
        this.codeFormat = codeFormat;
    }

    public QRCodeType getCodeType() {
        return codeType;
    }

    public void setCodeType(QRCodeType codeType) {
        this.codeType = codeType;
    }

    public String getScanPath() {
        return scanPath;
    }

    public void setScanPath(String scanPath) {
        this.scanPath = scanPath;
    }

    /**
     * Returns the live map. Changes made by a caller change the model.
     */
    public HashMap<QRCodeType, Object> getFormatDataMap() {
        return formatDataMap;
    }

    public void setFormatDataMap(HashMap<QRCodeType, Object> formatDataMap) {
        this.formatDataMap = formatDataMap;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

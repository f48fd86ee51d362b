package com.tools.qrcode.scan.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeType;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Room converters of QR_HISTORY: format and type are stored by ordinal, the format data map as JSON. The JSON is
 * an object keyed by QRCodeType name; each value is read back as the class its type holds (valueClass).
 * serialize/deserialize give the same JSON to carry the map in an intent.
 */
public class FormatDataConverter {

    /**
     * ContactInfo keeps its lists in raw-typed fields, so Gson alone would read their elements back as maps:
     * it is written by its getters and read with typed lists. The other ML Kit values are plain fields.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Barcode.ContactInfo.class, new ContactInfoAdapter())
            .create();

    @TypeConverter
    public int codeFormatToInt(QRCodeFormat format) {
        // Stored by ordinal, so reordering or inserting QRCodeFormat constants changes what
        // existing rows mean. A null format is stored as UNKNOWN.
        return (format == null ? QRCodeFormat.UNKNOWN : format).ordinal();
    }

    @TypeConverter
    public QRCodeFormat intToCodeFormat(int value) {
        // A stored value outside the enum's range throws ArrayIndexOutOfBoundsException.
        return QRCodeFormat.values()[value];
    }

    @TypeConverter
    public int codeTypeToInt(QRCodeType type) {
        // Stored by ordinal, like the format: the order of the QRCodeType constants is part of the
        // stored data. A null type is stored as TYPE_UNKNOWN.
        return (type == null ? QRCodeType.TYPE_UNKNOWN : type).ordinal();
    }

    @TypeConverter
    public QRCodeType intToCodeType(int value) {
        return QRCodeType.values()[value];
    }

    @TypeConverter
    public String mapToString(HashMap<QRCodeType, Object> map) {
        return serialize(map);
    }

    @TypeConverter
    public HashMap<QRCodeType, Object> stringToMap(String text) {
        return deserialize(text);
    }

    /** A null map gives null. */
    public static String serialize(HashMap<QRCodeType, Object> map) {
        if (map == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        for (Map.Entry<QRCodeType, Object> entry : map.entrySet()) {
            // Keys are constant names, so renaming a QRCodeType makes older JSON unreadable. A
            // null value is written as JSON null.
            json.add(entry.getKey().name(), GSON.toJsonTree(entry.getValue()));
        }
        return json.toString();
    }

    /** A null text gives an empty map, so every model holds a map. */
    public static HashMap<QRCodeType, Object> deserialize(String text) {
        HashMap<QRCodeType, Object> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        // The text must be a JSON object; anything else makes getAsJsonObject throw.
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            // An unknown name throws IllegalArgumentException, which fails the whole map rather
            // than skipping the entry.
            QRCodeType type = QRCodeType.valueOf(entry.getKey());
            // The value is read as the class valueClass gives, so it must be the class serialize
            // was handed for that type.
            map.put(type, GSON.fromJson(entry.getValue(), valueClass(type)));
        }
        return map;
    }

    /**
     * A new type that stores an object rather than its text needs a case here, or its value is
     * read back as a String.
     */
    private static Class<?> valueClass(QRCodeType type) {
        switch (type) {
            case TYPE_URL:
                return Barcode.UrlBookmark.class;
            case TYPE_GEO:
                return Barcode.GeoPoint.class;
            case TYPE_PHONE:
                return Barcode.Phone.class;
            case TYPE_SMS:
                return Barcode.Sms.class;
            case TYPE_EMAIL:
                return Barcode.Email.class;
            case TYPE_CONTACT_INFO:
                return Barcode.ContactInfo.class;
            case TYPE_WIFI:
                return Barcode.WiFi.class;
            case TYPE_CALENDAR_EVENT:
                return Barcode.CalendarEvent.class;
            default:
                // TEXT, PRODUCT, ISBN (and UNKNOWN) hold the text itself
                return String.class;
        }
    }

    /**
     * The keys written in serialize are the ones deserialize reads, so the two must change
     * together.
     */
    private static class ContactInfoAdapter implements JsonSerializer<Barcode.ContactInfo>, JsonDeserializer<Barcode.ContactInfo> {
        private static final Type PHONES = new TypeToken<List<Barcode.Phone>>() {}.getType();
        private static final Type EMAILS = new TypeToken<List<Barcode.Email>>() {}.getType();
        private static final Type URLS = new TypeToken<List<String>>() {}.getType();
        private static final Type ADDRESSES = new TypeToken<List<Barcode.Address>>() {}.getType();

        @Override
        public JsonElement serialize(Barcode.ContactInfo info, Type type, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.add("name", context.serialize(info.getName()));
            json.addProperty("organization", info.getOrganization());
            json.addProperty("title", info.getTitle());
            json.add("phones", context.serialize(info.getPhones(), PHONES));
            json.add("emails", context.serialize(info.getEmails(), EMAILS));
            json.add("urls", context.serialize(info.getUrls(), URLS));
            json.add("addresses", context.serialize(info.getAddresses(), ADDRESSES));
            return json;
        }

        @Override
        public Barcode.ContactInfo deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
            JsonObject json = element.getAsJsonObject();
            // The arguments follow the constructor's order: name, organization, title, phones,
            // emails, urls, addresses. A missing key gives null for that field.
            return new Barcode.ContactInfo(context.deserialize(json.get("name"), Barcode.PersonName.class),
                    context.deserialize(json.get("organization"), String.class),
                    context.deserialize(json.get("title"), String.class),
                    context.deserialize(json.get("phones"), PHONES),
                    context.deserialize(json.get("emails"), EMAILS),
                    context.deserialize(json.get("urls"), URLS),
                    context.deserialize(json.get("addresses"), ADDRESSES));
        }
    }
}

package com.tools.qrcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.db.FormatDataConverter;

import java.util.HashMap;

import org.junit.Test;

/** The format data map as CreateCodeActivity passes it in an intent. */
public class FormatDataConverterTest {

    @Test
    public void mapSurvivesTheIntentRoundTrip() {
        HashMap<QRCodeType, Object> map = new HashMap<>();
        map.put(QRCodeType.TYPE_WIFI, new Barcode.WiFi("home", "secret", Barcode.WiFi.TYPE_WPA));
        map.put(QRCodeType.TYPE_EMAIL, new Barcode.Email(Barcode.Email.TYPE_WORK, "a@b.c", "Hi", "Body"));
        map.put(QRCodeType.TYPE_GEO, new Barcode.GeoPoint(1.5, -2.25));
        map.put(QRCodeType.TYPE_PRODUCT, "4006381333931");

        HashMap<QRCodeType, Object> back = FormatDataConverter.deserialize(FormatDataConverter.serialize(map));

        assertEquals(4, back.size());
        Barcode.WiFi wifi = (Barcode.WiFi) back.get(QRCodeType.TYPE_WIFI);
        assertEquals("secret", wifi.getPassword());
        assertEquals(Barcode.WiFi.TYPE_WPA, wifi.getEncryptionType());
        assertEquals("Body", ((Barcode.Email) back.get(QRCodeType.TYPE_EMAIL)).getBody());
        assertEquals(-2.25, ((Barcode.GeoPoint) back.get(QRCodeType.TYPE_GEO)).getLng(), 0);
        assertEquals("4006381333931", back.get(QRCodeType.TYPE_PRODUCT));
    }

    @Test
    public void noDataGivesAnEmptyMap() {
        assertNull(FormatDataConverter.serialize(null));
        assertTrue(FormatDataConverter.deserialize(null).isEmpty());
    }
}

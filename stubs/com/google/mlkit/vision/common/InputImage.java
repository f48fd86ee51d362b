/*
 * Replacement for ML Kit's InputImage (com.google.mlkit:vision-common). ML Kit's barcode detector is
 * native code that cannot run on this host; this class only carries the picture to the
 * replacement scanner (see BarcodeScanning), as grey levels for ZXing.
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.nio.ByteBuffer;

public class InputImage {
    private final LuminanceSource source;

    private InputImage(LuminanceSource source) {
        this.source = source;
    }

    /**
     * rotationDegrees is dropped in this stub, unlike ML Kit, which keeps it with the image.
     */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new InputImage(new RGBLuminanceSource(width, height, pixels));
    }

    /** A camera frame in YUV_420_888: its first plane holds the grey levels. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        int rowStride = plane.getRowStride();
        return new InputImage(new PlanarYUVLuminanceSource(data, rowStride, data.length / rowStride,
                0, 0, image.getWidth(), image.getHeight(), false));
    }

    /** The picture as ZXing reads it; used by the replacement scanner only. */
    public LuminanceSource getLuminanceSource() {
        return source;
    }
}

package com.tools.qrcode.scan.common.utils;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Turns the torch of the first camera with a flash on or off. The state is the last one this class set;
 * without a camera with a flash nothing changes and the calls report false.
 */
public class FlashUtils {
    /**
     * Only this class changes it, so a torch switched by the system or another app is not
     * reflected.
     */
    private static boolean flashOn;

    public static boolean isFlashOn(Context context) {
        return flashOn;
    }

    public static boolean turnOnFlash(Context context) {
        return setTorch(context, true);
    }

    public static boolean turnOffFlash(Context context) {
        return setTorch(context, false);
    }

    /** @return true if the torch was set. */
    private static boolean setTorch(Context context, boolean on) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // Only the first camera with a flash is used.
            for (String id : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, on);
                    // Set only after setTorchMode returns, so a thrown error keeps the old state.
                    flashOn = on;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

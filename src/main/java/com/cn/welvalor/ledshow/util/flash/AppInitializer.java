/*
 * Singleton that switches the camera torch through CameraManager, using MyApp's context. flashOn
 * remembers the last state set, so release turns the torch off only if this class turned it on.
 * Both setFlashOn and release pass CameraAccessException on to the caller.
 */
package com.cn.welvalor.ledshow.util.flash;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.cn.welvalor.ledshow.MyApp;

/**
 * The flashlight: switches the torch of the first camera that has a flash unit.
 */
public class AppInitializer {
    private static AppInitializer instance;
    private boolean flashOn;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * Without a camera that has a flash, nothing changes.
     */
    public void setFlashOn(boolean on) throws CameraAccessException {
        CameraManager manager = (CameraManager) MyApp.getInstance().getSystemService(Context.CAMERA_SERVICE);
        for (String id : manager.getCameraIdList()) {
            // FLASH_INFO_AVAILABLE may come back null, and Boolean.TRUE.equals treats that as
            // having no flash.
            if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                manager.setTorchMode(id, on);
                // Updated only after setTorchMode returns, so a thrown exception leaves the old
                // state recorded.
                flashOn = on;
                return;
            }
        }
    }

    /**
     * Turns the torch off when leaving the flashlight.
     */
    public void release() throws CameraAccessException {
        if (flashOn) {
            setFlashOn(false);
        }
    }
}

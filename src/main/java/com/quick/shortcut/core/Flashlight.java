/*
 * Singleton torch switch that forwards turnOn, turnOff and isOn to a backend chosen once in init:
 * CameraManagerTorch from API 23 (M) on, and LegacyCameraTorch before that. init must run before
 * any other call, because until then there is no delegate. toggle reads the backend's own on state
 * and flips it. The camera2 backend switches the torch through CameraManager.setTorchMode, while
 * the legacy backend keeps an open Camera in torch flash mode with the preview running.
 */
package com.quick.shortcut.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

public class Flashlight implements TorchController {
    private TorchController delegate;
    private final static Flashlight instance = new Flashlight();

    private Flashlight() {
    }

    @Override
    public boolean turnOn() {
        return delegate.turnOn();
    }

    @Override
    public boolean turnOff() {
        return delegate.turnOff();
    }

    @Override
    public boolean isOn() {
        return delegate.isOn();
    }

    /**
     * Synchronized and guarded by the null check, so repeated calls keep the first backend; only
     * the camera2 backend uses the context.
     */
    public synchronized void init(Context context) {
        if (delegate == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                delegate = new CameraManagerTorch(context);
            } else {
                delegate = new LegacyCameraTorch();
            }
        }
    }

    public boolean toggle() {
        if (isOn()) {
            return turnOff();
        } else {
            return turnOn();
        }
    }

    public static Flashlight getInstance() {
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public class CameraManagerTorch implements TorchController {
        /**
         * Records the last mode this object set successfully, so torch changes made elsewhere are
         * not seen.
         */
        boolean torchOn;
        /**
         * Fallback id used when the id list is empty or cannot be read.
         */
        String cameraId = "0";
        CameraManager cameraManager;

        CameraManagerTorch(Context context) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                String[] cameraIdList = cameraManager.getCameraIdList();
                if (cameraIdList.length > 0) {
                    cameraId = cameraIdList[0];
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }


        @Override
        public boolean turnOn() {
            return setTorch(true);
        }

        @Override
        public boolean turnOff() {
            return disableFlash();
        }

        @Override
        public boolean isOn() {
            return torchOn;
        }

        /**
         * torchOn changes only after setTorchMode returns; a missing manager or a
         * CameraAccessException leaves it unchanged and returns false.
         */
        boolean setTorch(boolean open) {
            try {
                if (cameraManager != null) {
                    cameraManager.setTorchMode(cameraId, open);
                    torchOn = open;
                    return true;
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            return false;
        }

        public boolean disableFlash() {
            return setTorch(false);
        }
    }

    public static class LegacyCameraTorch implements TorchController {
        private Camera camera;
        private Camera.Parameters parameters;

        @Override
        public boolean turnOn() {
            // Opens the camera and caches its parameters only on first use or after turnOff has
            // released it.
            if (camera == null) {
                camera = Camera.open();
                parameters = camera.getParameters();
            }
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
            return true;
        }

        @Override
        public boolean turnOff() {
            disableFlash();
            release();
            return false;
        }

        @Override
        public boolean isOn() {
            // turnOff sets the cached parameters to FLASH_MODE_OFF before releasing, so this turns
            // false afterwards even though parameters is kept.
            return parameters != null && Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
        }


        /**
         * Nulls camera so the next turnOn reopens it and replaces the cached parameters.
         */
        public void release() {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }

        public boolean disableFlash() {
            if (camera != null && parameters != null) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.startPreview();
            }
            return true;
        }

    }
}

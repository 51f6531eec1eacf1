/*
 * Wraps one process-wide camera, kept in a static field so every instance and the static checks
 * see the same device. Callers open it, set the preview size, attach a display and start the
 * preview. Once an encoder is set, each preview frame is copied raw into the encoder's next free
 * input buffer. Releasing it clears the field, so isCameraOpen turns false.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager implements Camera.PreviewCallback {
    private static Camera camera;
    private MediaCodec encoder;

    public CameraManager(Context context) {
    }

    public static boolean isCameraOpen() {
        return camera != null;
    }

    public static boolean hasCamera(int id) {
        return id < Camera.getNumberOfCameras();
    }

    /**
     * Any RuntimeException from opening or rotating, such as a device already in use, comes back
     * as false.
     */
    public boolean openCamera(int id, int orientation) {
        try {
            camera = Camera.open(id);
            camera.setDisplayOrientation(orientation);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean setupCamera(int width, int height) {
        try {
            Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(width, height);
            camera.setParameters(params);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The camera must already be open; it starts sending frames to onPreviewFrame from here on.
     */
    public void setEncoder(MediaCodec encoder) {
        this.encoder = encoder;
        camera.setPreviewCallback(this);
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void releaseCamera() {
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera source) {
        // A timeout of 0 means no waiting: when every input buffer is busy, the frame is dropped.
        int index = encoder.dequeueInputBuffer(0);
        if (index >= 0) {
            encoder.getInputBuffer(index).put(data);
            // The timestamp is in microseconds, from nanoTime divided by 1000.
            encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
        }
    }
}

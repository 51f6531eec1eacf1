/*
 * Ties the lifetime of a preview surface to the activity's camera and encoder. When the surface
 * appears, it opens and configures a camera if none is open, asks the activity for a new encoder,
 * attaches it and starts the preview on that surface. Any failure on that path finishes the
 * activity. When the surface goes away it releases the camera, then stops and releases the
 * encoder. All state lives on the activity: its camera and encoder fields plus the static cameraId
 * and previewSurfaceView.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraManager;
import com.elvalio.mobiledialer.ymax.ymax.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity videoCallFrameActivity) {
        this.activity = videoCallFrameActivity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i("encodingCallback", "surfaceCreated");
        // A new camera is opened only when the field is null or CameraManager reports no open
        // camera, so a camera still open from earlier is reused as it is.
        if (this.activity.camera == null || !CameraManager.isCameraOpen()) {
            this.activity.camera = new CameraManager(this.activity.getApplicationContext());
            // Prefer camera 1 when it exists; otherwise fall back to camera 0 and hide the switch button
            if (CameraManager.hasCamera(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                ((ImageView) this.activity.findViewById(R.id.cameraSwitchButton)).setVisibility(View.GONE);
            }
            // Opening must succeed before setupCamera runs; each failure finishes the activity and
            // returns before any encoder is created.
            if (!this.activity.camera.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraOrientation)) {
                Log.e("Camera", "Failed to open camera");
                this.activity.finish();
                return;
            }
            if (!this.activity.camera.setupCamera(this.activity.previewWidth, this.activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                this.activity.finish();
                return;
            }
        }
        // A fresh encoder is made on every surface creation, replacing the field that
        // surfaceDestroyed clears.
        this.activity.encoder = this.activity.createEncoder();
        if (this.activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(this.activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            this.activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            // The encoder is attached before the preview display is set and the preview starts.
            this.activity.camera.setEncoder(this.activity.encoder);
            this.activity.camera.setPreviewDisplay(surfaceHolder);
            this.activity.camera.startPreview();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.finish();
            return;
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Runs on every format or size change, keeping the preview surface above the rest of the
        // window.
        VideoCallFrameActivity.previewSurfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            // The finally block stops and releases the encoder even if releaseCamera throws, and
            // only then does that exception reach the outer catch.
            try {
                if (this.activity.camera != null) {
                    this.activity.camera.releaseCamera();
                }
            } finally {
                if (this.activity.encoder != null) {
                    this.activity.encoder.stop();
                    this.activity.encoder.release();
                    this.activity.encoder = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoCallFrameActivity.reportError(this.activity, "");
        }
    }
}

/*
 * Shows the call layout and hands the preview surface's lifecycle to a callback built around this
 * activity. createEncoder builds and starts an H.264 encoder that matches the preview size and
 * returns null on any failure. reportError shows a long toast. The fields are package-visible so
 * the callback and the tests can reach them.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraManager;
import com.elvalio.mobiledialer.ymax.ymax.R;

public class VideoCallFrameActivity extends Activity {
    static int cameraId;
    static int cameraOrientation = 90;
    static SurfaceView previewSurfaceView;
    CameraManager camera;
    MediaCodec encoder;
    int previewWidth = 640;
    int previewHeight = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        previewSurfaceView = findViewById(R.id.previewSurfaceView);
        previewSurfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", previewWidth, previewHeight);
        // Camera frames are copied in byte for byte, so this colour layout must match the preview
        // data's layout.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // 500000 bits per second at 15 frames per second; with an interval of 1, a key frame comes
        // about once a second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 500000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The codec is started before it is returned, so input buffers can be dequeued at
            // once.
            codec.start();
            return codec;
        } catch (Exception e) {
            // A null return is the only sign of failure, so callers must check for it.
            return null;
        }
    }

    static void reportError(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}

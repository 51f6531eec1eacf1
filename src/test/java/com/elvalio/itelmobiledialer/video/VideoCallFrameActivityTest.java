/*
 * Runs the preview surface's lifecycle by hand through the fake holder and checks that the camera
 * and encoder are set up and torn down. Only camera 0 is registered, and with that the switch
 * button is expected to be hidden. A second create is then followed by a direct camera release.
 * The test checks that destroying the surface afterwards still clears the encoder.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;

import com.elvalio.itelmobiledialer.customview.CameraManager;
import com.elvalio.mobiledialer.ymax.ymax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    @Test
    public void previewSurfaceRunsCameraAndEncoder() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        var activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        var holder = shadowOf(activity.previewSurfaceView).getFakeSurfaceHolder();
        // The only callback on the holder is the one that onCreate added.
        var callback = holder.getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        assertTrue(CameraManager.isCameraOpen());
        assertNotNull(activity.encoder);
        assertEquals(View.GONE, activity.findViewById(R.id.cameraSwitchButton).getVisibility());
        callback.surfaceDestroyed(holder);
        assertFalse(CameraManager.isCameraOpen());
        callback.surfaceCreated(holder);
        // This releases the camera behind the callback's back, so its teardown must cope with a
        // camera that is already closed.
        activity.camera.releaseCamera();
        callback.surfaceDestroyed(holder);
        assertNull(activity.encoder);
    }
}

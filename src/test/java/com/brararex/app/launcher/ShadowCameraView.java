package com.brararex.app.launcher;

import com.otaliastudios.cameraview.CameraView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;

import static org.robolectric.util.reflector.Reflector.reflector;

/** Notes which file the app asks the camera to record into; CameraView's own code then runs as it is. */
@Implements(value = CameraView.class, isInAndroidSdk = false)
public class ShadowCameraView extends ShadowViewGroup {
    static File requested;
    @RealObject
    private CameraView cameraView;

    @Implementation
    protected void takeVideoSnapshot(File file) {
        requested = file;
        reflector(Real.class, cameraView).takeVideoSnapshot(file);
    }

    @ForType(CameraView.class)
    interface Real {
        @Direct
        void takeVideoSnapshot(File file);
    }
}

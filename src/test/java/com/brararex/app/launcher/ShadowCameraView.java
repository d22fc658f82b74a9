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

/**
 * Notes which file the app asks the camera to record into, and keeps the camera open from its report that it
 * opened (Devices.camerasOpen) until the app closes it, as a device's does; CameraView's own code then runs as it is.
 */
@Implements(value = CameraView.class, isInAndroidSdk = false)
public class ShadowCameraView extends ShadowViewGroup {
    static File requested;
    boolean opened;
    @RealObject
    private CameraView cameraView;

    @Implementation
    protected boolean isOpened() {
        return opened;
    }

    @Implementation
    protected void close() {
        opened = false;
        reflector(Real.class, cameraView).close();
    }

    @Implementation
    protected void takeVideoSnapshot(File file) {
        requested = file;
        reflector(Real.class, cameraView).takeVideoSnapshot(file);
    }

    @ForType(CameraView.class)
    interface Real {
        @Direct
        void takeVideoSnapshot(File file);

        @Direct
        void close();
    }
}

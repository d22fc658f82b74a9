package com.brararex.app.utils.screenrecord.gles;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Recordable EGL window surface.
 * It's good practice to explicitly release() the surface, preferably from a "finally" block.
 */
public class WindowSurface extends EglSurfaceBase {

    /**
     * Only non-null when built from a Surface. With the SurfaceTexture constructor it stays null,
     * so release() leaves the texture alone and recreate() throws.
     */
    private Surface mSurface;
    private boolean mReleaseSurface;

    /**
     * Associates an EGL surface with the native surface.
     * If releaseSurface is true, the Surface will be released when release() is called.
     * Otherwise, the caller must release it.
     *
     * eglCore: egl env
     * surface: Surface that acts as the EGL window.
     * releaseSurface: Release the surface when done.
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        // The EGL surface is created before the fields are stored, so a failure here leaves no
        // Surface to release.
        createWindowSurface(surface);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    /**
     * Associates an EGL surface with the SurfaceTexture.
     * eglCore: egl env
     * surfaceTexture: SurfaceTexture that acts as the EGL window.
     */
    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        createWindowSurface(surfaceTexture);
    }

    /**
     * Releases any resources associated with the EGL surface (and, if configured to do so, with the Surface/SurfaceTexture).
     * <p>
     * Does not require that the surface's EGL context be current.
     */
    public void release() {
        // The EGL surface is torn down before the Surface it renders into is released.
        releaseEglSurface();
        if (mSurface != null) {
            if (mReleaseSurface) {
                mSurface.release();
            }
            // Cleared even when not owned, so a later release() never touches the Surface again.
            mSurface = null;
        }
    }

    /**
     * Recreate the EGLSurface, using the new EglCore.
     * The caller should have already freed the old EGLSurface with releaseEglSurface().
     * This is useful when we want to update the EGLSurface associated with a Surface.
     * For example, if we want to share with a different EGLContext, which can only be done by tearing down and recreating the context.  (That's handled by the caller; this just creates a new EGLSurface for the Surface we were handed earlier.)
     * If the previous EGLSurface isn't fully destroyed, e.g. it's still current on some other thread, this will fail.
     *
     * eglCore: egl env
     */
    public void recreate(EglCore eglCore) {
        if (mSurface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        }
        // Must be assigned before createWindowSurface so the new EGL surface belongs to the new
        // core.
        mEglCore = eglCore;
        createWindowSurface(mSurface);
    }
}

/*
 * Routes messages on the encoder thread's looper to a TextureMovieEncoder's handle methods, chosen
 * by msg.what. The encoder is held through a weak reference. If it has been collected, each later
 * message is logged and dropped. Message 6 quits the current looper, which ends the encoder
 * thread's message loop.
 */
package com.brararex.app.utils.screenrecord;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class EncoderHandler extends Handler {
    private static final String TAG = "VideoEncoderHandler";

    private WeakReference<TextureMovieEncoder> mWeakEncoder;

    public EncoderHandler(TextureMovieEncoder encoder) {
        mWeakEncoder = new WeakReference<>(encoder);
    }

    @Override  // runs on encoder thread
    public void handleMessage(Message msg) {
        int what = msg.what;
        Object obj = msg.obj;

        TextureMovieEncoder encoder = mWeakEncoder.get();
        if (encoder == null) {
            Log.w(TAG, "EncoderHandler.handleMessage: encoder is null");
            return;
        }

        switch (what) {
            case 0: // start recording
                encoder.handleStartRecording((TextureMovieEncoder.EncoderConfig) obj);
                break;
            case 1: // stop recording
                encoder.handleStopRecording();
                break;
            case 5: // audio frame available
                // An arg1 of 1 passes true, and any other value passes false.
                encoder.handleAudioFrameAvailable(msg.arg1 == 1);
                break;
            case 2: // video frame available, timestamp split across arg1 (high) and arg2 (low)
                // Masking arg2 stops its sign bit from filling the upper half. For example, arg1=1
                // and arg2=-1 give 0x1FFFFFFFF rather than -1.
                long timestamp = (((long) msg.arg1) << 32) | (((long) msg.arg2) & 0xffffffffL);
                encoder.handleFrameAvailable((float[]) obj, timestamp);
                break;
            case 3: // set texture id
                encoder.handleSetTexture(msg.arg1);
                break;
            case 6: // quit
                Log.d(TAG, "Exit encoder loop");
                Looper.myLooper().quit();
                break;
            default:
                // An unknown code throws on the encoder thread rather than being ignored.
                throw new RuntimeException("Unhandled msg what=" + what);
        }
    }
}

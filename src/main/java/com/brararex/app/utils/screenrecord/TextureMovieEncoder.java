/*
 * Records a single part on a private Looper thread plus an audio thread. startRecording waits on
 * mReadyFence until run() has published mHandler, then queues the start message. Frames from the
 * mirrored SurfaceTexture and drain requests from the audio thread arrive as further messages.
 * Encoded output of both codecs passes through drain into the muxer, which starts only once every
 * running encoder has reported its format; earlier samples wait in mPending. stopRecording queues
 * stop then quit, and handleStopRecording ends audio, then video, closes the muxer, releases
 * everything and reports through Callback.
 */
package com.brararex.app.utils.screenrecord;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.brararex.app.utils.screenrecord.gles.CroppedDrawable2d;
import com.brararex.app.utils.screenrecord.gles.EglCore;
import com.brararex.app.utils.screenrecord.gles.Prefab;
import com.brararex.app.utils.screenrecord.gles.WindowSurface;
import com.weldemex.lib.common.Const;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Encodes one recording part into an mp4 file on its own thread (messages go through
 * EncoderHandler). Video: the screen is mirrored into a SurfaceTexture owned by this thread; each
 * frame is drawn with GLES into the H.264 encoder's input surface. Audio: the microphone is read on
 * a second thread into an AAC encoder. Both go to one MediaMuxer.
 * One instance records one part: startRecording(config), then stopRecording().
 */
public class TextureMovieEncoder implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "TextureMovieEncoder";

    private static final String VIDEO_MIME = "video/avc";
    private static final String AUDIO_MIME = "audio/mp4a-latm";
    /**
     * Each dequeue waits at most 10 ms, so a bounded end-of-stream wait lasts about one second.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * Empty polls (TIMEOUT_US each) before giving up waiting for a codec's end of stream.
     */
    private static final int MAX_EOS_TRIES = 100;
    /**
     * Samples kept while the muxer waits for the other track's format; older ones are dropped.
     */
    private static final int MAX_PENDING = 300;

    // Message codes of EncoderHandler
    private static final int MSG_START_RECORDING = 0;
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_FRAME_AVAILABLE = 2;
    private static final int MSG_AUDIO_FRAME_AVAILABLE = 5;
    private static final int MSG_QUIT = 6;

    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /**
     * Called on the encoder thread.
     */
    public interface Callback {
        /**
         * surface: where the screen should be mirrored to; null when the video pipeline could not
         * be set up.
         */
        void onInputSurfaceReady(Surface surface);

        /**
         * The part file is closed. error is null when encoding ran without failure.
         */
        void onRecordingStopped(File outputFile, Throwable error);
    }

    /**
     * What to record: output file, video size and video bit rate.
     */
    public static class EncoderConfig {
        final File mOutputFile;
        final int mWidth;
        final int mHeight;
        final int mBitRate;

        public EncoderConfig(File outputFile, int width, int height, int bitRate) {
            mOutputFile = outputFile;
            mWidth = width;
            mHeight = height;
            mBitRate = bitRate;
        }
    }

    private static class PendingSample {
        final int track;
        final ByteBuffer data;
        final MediaCodec.BufferInfo info;

        PendingSample(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
            this.track = track;
            this.data = data;
            this.info = info;
        }
    }

    private final Callback mCallback;

    /**
     * Guards mReady and mRunning. It is also the monitor that startRecording waits on until run()
     * has created mHandler.
     */
    private final Object mReadyFence = new Object();
    /**
     * Volatile because the caller's thread, the audio thread and the encoder thread all read it.
     * It is null before the thread starts and after its loop ends.
     */
    private volatile EncoderHandler mHandler;
    private boolean mReady;
    private boolean mRunning;

    // ----- encoder thread only -----
    private EncoderConfig mConfig;
    /**
     * The first failure of this part, handed to onRecordingStopped.
     */
    private Throwable mError;
    private MediaMuxer mMuxer;
    private boolean mMuxerStarted;
    private int mVideoTrack = -1;
    private int mAudioTrack = -1;
    /**
     * Copies of samples written before the muxer started, kept in arrival order across both
     * tracks.
     */
    private final List<PendingSample> mPending = new ArrayList<>();
    private MediaCodec mVideoEncoder;
    private EglCore mEglCore;
    private WindowSurface mInputWindowSurface;
    private CroppedDrawable2d mRect;
    private int mProgram;
    private int maPositionLoc;
    private int maTextureCoordLoc;
    private int muTexMatrixLoc;
    /**
     * Stays -1 until prepareVideo creates the external texture that the SurfaceTexture fills.
     */
    private int mTextureId = -1;
    private SurfaceTexture mSurfaceTexture;
    private Surface mDisplaySurface;

    // ----- audio -----
    private MediaCodec mAudioEncoder;
    private AudioRecord mAudioRecord;
    private Thread mAudioThread;
    /**
     * Read by the audio thread on each loop and by queueAudio while it waits for input.
     * handleStopRecording clears it to end the thread.
     */
    private volatile boolean mAudioRunning;
    /**
     * True while a drain message from the audio thread is queued and not yet handled, so the audio
     * thread has at most one outstanding.
     */
    private final AtomicBoolean mAudioDrainPending = new AtomicBoolean();

    public TextureMovieEncoder(Callback callback) {
        mCallback = callback;
    }

    /**
     * Starts the encoder thread and the recording. Returns once the thread is ready; the
     * surface to mirror into arrives through Callback.onInputSurfaceReady.
     */
    public void startRecording(EncoderConfig config) {
        synchronized (mReadyFence) {
            // A second start on a running instance is ignored, so one instance never has two
            // encoder threads.
            if (mRunning) {
                Log.w(TAG, "Encoder thread already running");
                return;
            }
            mRunning = true;
            new Thread(this::run, TAG).start();
            // Interrupts are swallowed and the wait continues, because mHandler must exist before
            // the message below is sent.
            while (!mReady) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
        // Sent outside the lock. mHandler is set here, because mReady became true only after it
        // was assigned.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_START_RECORDING, config));
    }

    /**
     * Finishes the file and ends the thread; Callback.onRecordingStopped reports the result.
     */
    public void stopRecording() {
        EncoderHandler handler = mHandler;
        if (handler == null) {
            return;
        }
        // STOP is queued ahead of QUIT, so handleStopRecording finishes the file before the loop
        // is told to end. Calls after the thread has ended find no handler and do nothing.
        handler.sendMessage(handler.obtainMessage(MSG_STOP_RECORDING));
        handler.sendMessage(handler.obtainMessage(MSG_QUIT));
    }

    private void run() {
        // The Looper must exist before EncoderHandler is built on this thread.
        Looper.prepare();
        synchronized (mReadyFence) {
            mHandler = new EncoderHandler(this);
            mReady = true;
            mReadyFence.notifyAll();
        }
        Looper.loop();
        // After the loop ends, the flags and handler are reset under the fence, so startRecording
        // could start a new thread.
        synchronized (mReadyFence) {
            mReady = mRunning = false;
            mHandler = null;
        }
    }

    /**
     * A mirrored frame arrived (on the encoder thread, see setOnFrameAvailableListener).
     */
    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        if (mSurfaceTexture == null || mHandler == null) {
            return;
        }
        // updateTexImage latches the newest mirrored frame into mTextureId. It needs the GL
        // context that owns that texture.
        st.updateTexImage();
        // A new array is made per frame, because it travels inside the message and is read after
        // this method returns.
        float[] transform = new float[16];
        st.getTransformMatrix(transform);
        long timestamp = st.getTimestamp();
        // A zero timestamp is skipped rather than given to the encoder as a presentation time.
        if (timestamp == 0) {
            return;
        }
        // The 64-bit nanosecond timestamp is split into its high and low 32 bits as arg1 and arg2.
        // The receiver must join them, e.g. ((long) arg1 << 32) | (arg2 & 0xffffffffL), to get it
        // back.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_FRAME_AVAILABLE,
                (int) (timestamp >> 32), (int) timestamp, transform));
    }

    void handleStartRecording(EncoderConfig config) {
        mConfig = config;
        mError = null;
        try {
            // A failure here or in prepareVideo skips prepareAudio, leaves mDisplaySurface null
            // and keeps the error for onRecordingStopped.
            mMuxer = new MediaMuxer(config.mOutputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            prepareVideo(config);
            prepareAudio();
        } catch (Exception e) {
            Log.e(TAG, "Recording could not start", e);
            mError = e;
        }
        // Called even after a failure, with a null surface in that case. The service then creates
        // no virtual display.
        mCallback.onInputSurfaceReady(mDisplaySurface);
    }

    private void prepareVideo(EncoderConfig config) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME, config.mWidth, config.mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.mBitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, Const.RECORD_VIDEO_FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, Const.RECORD_VIDEO_IFRAME_INTERVAL);
        mVideoEncoder = MediaCodec.createEncoderByType(VIDEO_MIME);
        // createInputSurface must come after configure and before start. From then on, frames
        // enter the codec only through that surface.
        mVideoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        Surface codecInput = mVideoEncoder.createInputSurface();
        mVideoEncoder.start();

        mEglCore = new EglCore(null);
        // The window surface owns the codec's input surface and releases it with itself.
        mInputWindowSurface = new WindowSurface(mEglCore, codecInput, true);
        // Makes the EGL context current on this thread, targeting the codec surface. The GL calls
        // below and every later draw rely on this.
        mInputWindowSurface.makeCurrent();
        createProgram();
        // The virtual display has the video's size: nothing is cropped.
        mRect = new CroppedDrawable2d(Prefab.FULL_RECTANGLE);
        mRect.setLeftCropped(0f);
        mRect.setRightCropped(0f);
        mRect.setTopCropped(0f);
        mRect.setBottomCropped(0f);
        handleSetTexture(createExternalTexture());

        mSurfaceTexture = new SurfaceTexture(mTextureId);
        // Mirrored frames arrive at the video size.
        mSurfaceTexture.setDefaultBufferSize(config.mWidth, config.mHeight);
        // Passing mHandler delivers onFrameAvailable on the encoder thread.
        mSurfaceTexture.setOnFrameAvailableListener(this, mHandler);
        // The virtual display draws into this Surface. It feeds the SurfaceTexture, not the codec
        // directly.
        mDisplaySurface = new Surface(mSurfaceTexture);
    }

    /**
     * Without a usable microphone the part is recorded without sound.
     */
    private void prepareAudio() throws IOException {
        int sampleRate = Const.RECORD_AUDIO_SAMPLE_RATE;
        // getMinBufferSize can return a negative error code, and Math.max with 4096 keeps the
        // buffer positive. A minimum of 3584 bytes gives 8192, and so does an error.
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, Const.RECORD_AUDIO_CHANNEL_CONFIG,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, Const.RECORD_AUDIO_CHANNEL_CONFIG,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
        } catch (IllegalArgumentException | SecurityException e) {
            Log.w(TAG, "No microphone, recording without sound", e);
            return;
        }
        // Construction can succeed without a usable device, so the state is checked as well.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.w(TAG, "No microphone, recording without sound");
            record.release();
            return;
        }
        MediaFormat format = MediaFormat.createAudioFormat(AUDIO_MIME, sampleRate, Const.RECORD_AUDIO_CHANNEL_COUNT);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, Const.RECORD_AUDIO_BIT_RATE);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        try {
            mAudioEncoder = MediaCodec.createEncoderByType(AUDIO_MIME);
            mAudioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mAudioEncoder.start();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "No audio encoder, recording without sound", e);
            // releaseCodec returns null, so a half-set-up encoder is released and the field
            // cleared in one step. A null mAudioEncoder also keeps startMuxerIfReady from waiting
            // for an audio track.
            mAudioEncoder = releaseCodec(mAudioEncoder);
            record.release();
            return;
        }
        // The record is kept and started only after the encoder runs, so the audio thread always
        // has both.
        mAudioRecord = record;
        mAudioRecord.startRecording();
        mAudioRunning = true;
        mAudioThread = new Thread(this::audioLoop, TAG + "-audio");
        mAudioThread.start();
    }

    /**
     * Audio thread: microphone PCM into the audio encoder, timed on the same monotonic clock as
     * the screen frames.
     */
    private void audioLoop() {
        int sampleRate = Const.RECORD_AUDIO_SAMPLE_RATE;
        // Two bytes per 16-bit sample times the channel count; the buffer holds 1024 frames.
        int bytesPerFrame = 2 * Const.RECORD_AUDIO_CHANNEL_COUNT;
        byte[] pcm = new byte[1024 * bytesPerFrame];
        long startUs = System.nanoTime() / 1000;
        long frames = 0;
        while (mAudioRunning) {
            int read = mAudioRecord.read(pcm, 0, pcm.length);
            // A failed or empty read is retried after 10 ms until mAudioRunning is cleared.
            if (read <= 0) {
                SystemClock.sleep(10);
                continue;
            }
            // Timestamp of the first frame in this chunk, from the count of frames already read.
            // At a rate of 48000, after 48000 frames it is startUs + 1000000, so timestamps follow
            // the sample count.
            long ptsUs = startUs + frames * 1000000L / sampleRate;
            frames += read / bytesPerFrame;
            queueAudio(pcm, read, ptsUs, 0);
            EncoderHandler handler = mHandler;
            // compareAndSet sends a drain message only if none is pending, so fast reads do not
            // flood the encoder thread's queue.
            if (handler != null && mAudioDrainPending.compareAndSet(false, true)) {
                handler.sendMessage(handler.obtainMessage(MSG_AUDIO_FRAME_AVAILABLE, 0, 0));
            }
        }
    }

    private void queueAudio(byte[] pcm, int length, long ptsUs, int flags) {
        int bytesPerFrame = 2 * Const.RECORD_AUDIO_CHANNEL_COUNT;
        int offset = 0;
        // A chunk larger than one input buffer is split, and each piece gets the timestamp of its
        // first frame. With 4 bytes per frame at 48000 Hz, a piece starting at byte 2048 gets
        // ptsUs + 512 * 1000000 / 48000 = ptsUs + 10666 us.
        do {
            int index = mAudioEncoder.dequeueInputBuffer(TIMEOUT_US);
            // With no free input buffer, it keeps waiting while recording runs. Once audio is
            // stopping, it drops the rest of the chunk.
            if (index < 0) {
                if (!mAudioRunning) {
                    return;
                }
                continue;
            }
            ByteBuffer input = mAudioEncoder.getInputBuffer(index);
            input.clear();
            int n = Math.min(input.remaining(), length - offset);
            input.put(pcm, offset, n);
            long pts = ptsUs + (offset / bytesPerFrame) * 1000000L / Const.RECORD_AUDIO_SAMPLE_RATE;
            offset += n;
            // flags go only on the last piece of the chunk.
            mAudioEncoder.queueInputBuffer(index, 0, n, pts, offset >= length ? flags : 0);
        } while (offset < length);
    }

    void handleSetTexture(int textureId) {
        mTextureId = textureId;
    }

    void handleFrameAvailable(float[] transform, long timestampNanos) {
        if (mVideoEncoder == null || mInputWindowSurface == null) {
            return;
        }
        // Moves any ready output to the muxer before adding a new frame, so encoded output does
        // not pile up in the codec.
        drain(mVideoEncoder, true, false);
        GLES20.glViewport(0, 0, mConfig.mWidth, mConfig.mHeight);
        drawFrame(transform);
        // The presentation time is the SurfaceTexture timestamp that was split into the message.
        mInputWindowSurface.setPresentationTime(timestampNanos);
        mInputWindowSurface.swapBuffers();
    }

    void handleAudioFrameAvailable(boolean endOfStream) {
        // Cleared before draining, so audio queued from now on triggers a new message even while
        // this drain runs.
        mAudioDrainPending.set(false);
        if (mAudioEncoder != null) {
            drain(mAudioEncoder, false, endOfStream);
        }
    }

    void handleStopRecording() {
        if (mSurfaceTexture != null) {
            // No new frames are posted once stopping has begun.
            mSurfaceTexture.setOnFrameAvailableListener(null);
        }
        try {
            if (mAudioEncoder != null) {
                // The audio thread is stopped and joined first. Then only this thread uses the
                // audio encoder's input while end of stream is signalled and the last output
                // drained.
                mAudioRunning = false;
                try {
                    mAudioThread.join();
                } catch (InterruptedException ignored) {
                }
                mAudioRecord.stop();
                signalAudioEndOfStream();
                handleAudioFrameAvailable(true);
            }
            // Only a started video pipeline has frames to finish.
            if (mVideoEncoder != null && mInputWindowSurface != null) {
                mVideoEncoder.signalEndOfInputStream();
                // Waits for the video end-of-stream buffer, bounded by MAX_EOS_TRIES empty polls.
                drain(mVideoEncoder, true, true);
            }
            // MediaMuxer.stop throws on a muxer that never started, for example when no video
            // format arrived.
            if (mMuxerStarted) {
                mMuxer.stop();
            }
        } catch (Exception e) {
            Log.e(TAG, "Recording did not end cleanly", e);
            // The first error wins.
            if (mError == null) {
                mError = e;
            }
        }
        // Resources are released whether or not finishing succeeded, and the callback always
        // follows on this thread.
        release();
        File file = mConfig.mOutputFile;
        mCallback.onRecordingStopped(file, mError);
    }

    private void signalAudioEndOfStream() {
        long ptsUs = System.nanoTime() / 1000;
        // Makes up to MAX_EOS_TRIES attempts of 10 ms each. If no input buffer frees up, end of
        // stream is never queued, and the following drain ends after its own bounded wait.
        for (int i = 0; i < MAX_EOS_TRIES; i++) {
            int index = mAudioEncoder.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                mAudioEncoder.queueInputBuffer(index, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return;
            }
            // Frees input buffers by taking the encoded output.
            drain(mAudioEncoder, false, false);
        }
    }

    /**
     * Moves encoded output to the muxer. With endOfStream it waits (bounded) for the codec's end
     * of stream, else it returns as soon as no output is ready.
     */
    private void drain(MediaCodec codec, boolean video, boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int idle = 0;
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without endOfStream, the first empty poll ends the call. With it, up to 100
                // empty polls are allowed before giving up.
                if (!endOfStream || ++idle > MAX_EOS_TRIES) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Tracks can only be added before MediaMuxer.start, so a late format change is
                // logged and dropped.
                if (mMuxerStarted) {
                    Log.w(TAG, "Format changed after the muxer started, ignored");
                    continue;
                }
                int track = mMuxer.addTrack(codec.getOutputFormat());
                if (video) {
                    mVideoTrack = track;
                } else {
                    mAudioTrack = track;
                }
                startMuxerIfReady();
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Already handed to the muxer with the output format.
                    info.size = 0;
                }
                // Output that arrives before this codec's track exists has track -1 and is
                // dropped.
                int track = video ? mVideoTrack : mAudioTrack;
                if (info.size > 0 && data != null && track >= 0) {
                    // The buffer is narrowed to the sample, so writeSample sees exactly info.size
                    // bytes.
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    writeSample(track, data, info);
                }
                // The buffer goes back to the codec right after the write, which is why
                // writeSample copies the data while the muxer is not started.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    /**
     * The muxer starts once every running encoder has given its format.
     */
    private void startMuxerIfReady() {
        // Video is always required, and audio only when an audio encoder is running. Without a
        // microphone, the muxer starts on the video format alone.
        if (mMuxerStarted || mVideoTrack < 0 || (mAudioEncoder != null && mAudioTrack < 0)) {
            return;
        }
        mMuxer.start();
        mMuxerStarted = true;
        // Held samples go out in the order they were written, before any new sample.
        for (PendingSample sample : mPending) {
            mMuxer.writeSampleData(sample.track, sample.data, sample.info);
        }
        mPending.clear();
    }

    private void writeSample(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (mMuxerStarted) {
            mMuxer.writeSampleData(track, data, info);
            return;
        }
        // The copy starts at offset 0 and holds exactly info.size bytes.
        ByteBuffer copy = ByteBuffer.allocate(info.size);
        copy.put(data);
        copy.flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        // Capped at MAX_PENDING: the 301st held sample pushes out the oldest one.
        if (mPending.size() >= MAX_PENDING) {
            mPending.remove(0);
        }
        mPending.add(new PendingSample(track, copy, copyInfo));
    }

    /**
     * Frees the microphone and codecs first, then the mirror surface and SurfaceTexture. Next come
     * the window surface, which also releases the codec input surface, and the GL program while
     * the EGL context still exists. The EGL context and the muxer go last.
     */
    private void release() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
        mAudioEncoder = releaseCodec(mAudioEncoder);
        mVideoEncoder = releaseCodec(mVideoEncoder);
        if (mDisplaySurface != null) {
            mDisplaySurface.release();
            mDisplaySurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
        if (mMuxer != null) {
            try {
                mMuxer.release();
            } catch (RuntimeException e) {
                Log.w(TAG, "Muxer release failed", e);
            }
            mMuxer = null;
        }
        // Resets the muxer state, so a later start begins with no tracks and no held samples.
        mMuxerStarted = false;
        mVideoTrack = mAudioTrack = -1;
        mPending.clear();
    }

    /**
     * stop throws IllegalStateException on a codec that never started, for example after a failed
     * configure or start, and release still runs. Returns null so callers clear their field in one
     * assignment.
     */
    private static MediaCodec releaseCodec(MediaCodec codec) {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "Codec was not running", e);
            }
            codec.release();
        }
        return null;
    }

    // ----- GLES: draw the external (screen) texture over the whole encoder surface -----

    private void createProgram() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_EXT);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A link failure throws. During start, it becomes the start error and no surface is
        // offered.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(mProgram);
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
            throw new RuntimeException("Could not link program: " + log);
        }
        maPositionLoc = GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        muTexMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uTexMatrix");
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On a compile failure, the shader is deleted and an exception carries the driver's log.
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    private static int createExternalTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // SurfaceTexture needs an external OES texture; linear filtering and edge clamping are set
        // on it.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    private void drawFrame(float[] texMatrix) {
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        // The SurfaceTexture transform maps the rectangle's texture coordinates onto the current
        // frame.
        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(maPositionLoc);
        GLES20.glVertexAttribPointer(maPositionLoc, mRect.getCoordsPerVertex(), GLES20.GL_FLOAT, false,
                mRect.getStride(), mRect.getVertexArray());
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false,
                mRect.getStride(), mRect.getTexCoordArray());
        // One triangle strip covers the whole encoder surface.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mRect.getVertexCount());
        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }
}

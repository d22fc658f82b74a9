package com.brararex.app.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.screenrecord.ScreenCaptureService;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.otaliastudios.cameraview.CameraView;
import com.weldemex.lib.common.Const;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * What the devices do in the tests and the start command, where Robolectric has none: the user grants the
 * permissions and the screen-capture consent (with the system's projection token), the cameras report that
 * they opened, the video encoder gives its input surface, and the screen's pictures of each part (no
 * frames reach the encoder here: no GL) go into the part file when its muxer stops, as a device's
 * muxer writes them. A part that got no pictures fails to stop, as on a device. The device's network can go
 * and come back (the start command's sockets, see networkStack).
 */
public final class Devices {
    /** Seconds of pictures that each part file (path) got. */
    private static final Map<String, Integer> pictures = new ConcurrentHashMap<>();
    private final AppDriver d;
    private final Set<String> seenParts = new HashSet<>();
    /** The device's sockets: those open (dropped when the network goes), and whether they reach nothing now. */
    private static final Set<SocketImpl> sockets = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    private static volatile boolean offline;
    private NetworkInfo network;
    final ServiceController<ScreenCaptureService> capture;

    public Devices(AppDriver d) {
        this.d = d;
        capture = d.bindable(ScreenCaptureService.class);
        // the microphone: a read waits until its samples (silence here) have been heard
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                AppDriver.sleep(1 + sizeInBytes * 1000L / (2 * Const.RECORD_AUDIO_CHANNEL_COUNT * Const.RECORD_AUDIO_SAMPLE_RATE));
                return sizeInBytes;
            }
        });
    }

    /**
     * The device's network stack for this JVM's sockets (the app's HTTP calls): they connect as usual, or
     * while the device is offline fail as with no network. Needs java.net opened (the start command does).
     */
    public static void networkStack() throws Exception {
        Method platform = SocketImpl.class.getDeclaredMethod("createPlatformSocketImpl", boolean.class);
        platform.setAccessible(true);
        Socket.setSocketImplFactory(() -> {
            if (offline) return new Unreachable();
            try {
                SocketImpl s = (SocketImpl) platform.invoke(null, false);
                sockets.add(s);
                return s;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The device loses its network (ON false) or gets it back: its connectivity state, and its sockets (networkStack). */
    public void network(boolean on) throws Exception {
        if (on != offline) return;
        ConnectivityManager connectivity = d.app.getSystemService(ConnectivityManager.class);
        if (!on) network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
        offline = !on;
        if (on) return;
        // the connections open drop
        Method close = SocketImpl.class.getDeclaredMethod("close");
        close.setAccessible(true);
        synchronized (sockets) {
            for (SocketImpl s : sockets) close.invoke(s);
            sockets.clear();
        }
        d.settle();
    }

    /** A socket made while the device has no network: it connects nowhere. */
    private static final class Unreachable extends SocketImpl {
        @Override protected void create(boolean stream) {}
        @Override protected void connect(String host, int port) throws IOException { throw new SocketException("Network is unreachable (connect failed)"); }
        @Override protected void connect(InetAddress address, int port) throws IOException { connect("", port); }
        @Override protected void connect(SocketAddress address, int timeout) throws IOException { connect("", 0); }
        @Override protected void bind(InetAddress host, int port) throws IOException { connect("", port); }
        @Override protected void listen(int backlog) {}
        @Override protected void accept(SocketImpl s) {}
        @Override protected InputStream getInputStream() throws IOException { throw new SocketException("Socket is not connected"); }
        @Override protected OutputStream getOutputStream() throws IOException { throw new SocketException("Socket is not connected"); }
        @Override protected int available() { return 0; }
        @Override protected void close() {}
        @Override protected void sendUrgentData(int data) {}
        @Override public void setOption(int optID, Object value) {}
        @Override public Object getOption(int optID) { return null; }
    }

    /** The user allows the permissions the app asks for (camera, microphone, storage), as in the system prompt. */
    public void grant() {
        shadowOf(d.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user allows the screen capture the app asked for. */
    public void allowScreenCapture() {
        Intent ask = d.external.remove(d.external.size() - 1);
        // the system's token of the granted projection: valid, may capture, keeps the display flags asked for
        Binder token = new Binder();
        token.attachInterface((IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (p, m, a) -> m.getName().equals("asBinder") ? token
                        : m.getReturnType() == boolean.class ? (Object) true
                        : m.getReturnType() == int.class ? a == null ? 0 : a[0] : null),
                IMediaProjection.class.getName());
        shadowOf(d.current()).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token));
        capture.startCommand(0, 1); // the app started it as a foreground service
        d.settle();
    }

    private static List<CameraView> cameras(View v, List<CameraView> out) {
        if (v instanceof CameraView) out.add((CameraView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) cameras(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The recorder runs for SECONDS: the part the app opened gets that many seconds of pictures; the clock moves on. */
    public File record(int seconds) throws Exception {
        File dir = new File(FileUtils.getRecordRootFile(d.app));
        File[] part = new File[1];
        d.await(() -> (part[0] = newPart(dir)) != null, 5000);
        if (part[0] == null) throw new AssertionError("no part file opened in " + dir);
        pictures.put(part[0].getPath(), seconds);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return part[0];
    }

    /** SECONDS of pictures into FILE (the 1 s header clip, repeated). */
    private static void writeClip(File file, int seconds) throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("record_header_landscape.mp4")) {
            Files.copy(in, clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Track[] copies = new Track[seconds];
        for (int i = 0; i < seconds; i++) copies[i] = MovieCreator.build(clip.getPath()).getTracks().get(0);
        Movie movie = new Movie();
        movie.addTrack(new AppendTrack(copies));
        try (FileOutputStream out = new FileOutputStream(file)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }

    /** Every camera on the current screen reports it opened, as its engine does. */
    public void camerasOpen() throws Exception {
        for (CameraView camera : cameras(d.current().getWindow().getDecorView(), new ArrayList<>())) {
            if (Shadow.extract(camera) instanceof ShadowCameraView) ((ShadowCameraView) Shadow.extract(camera)).opened = true;
            engine(camera).dispatchOnCameraOpened(null);
        }
        d.settle();
    }

    /**
     * The screen's camera records SECONDS into the file the app asked for, reporting the start;
     * the app's pause then stops it (cameraTaken).
     */
    public void cameraRecords(int seconds) throws Exception {
        engine(camera()).dispatchOnVideoRecordingStart();
        writeClip(ShadowCameraView.requested, seconds);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        d.settle();
    }

    /** The camera reports the video it took into the requested file. */
    public void cameraTaken() throws Exception {
        Constructor<VideoResult.Stub> c = VideoResult.Stub.class.getDeclaredConstructor();
        c.setAccessible(true);
        VideoResult.Stub stub = c.newInstance();
        stub.file = ShadowCameraView.requested;
        stub.isSnapshot = true;
        engine(camera()).dispatchOnVideoRecordingEnd();
        engine(camera()).dispatchOnVideoTaken(stub);
        d.settle();
    }

    private CameraView camera() {
        return cameras(d.current().getWindow().getDecorView(), new ArrayList<>()).get(0);
    }

    private static CameraEngine.Callback engine(CameraView camera) throws Exception {
        Field f = CameraView.class.getDeclaredField("mCameraCallbacks");
        f.setAccessible(true);
        return (CameraEngine.Callback) f.get(camera);
    }

    private File newPart(File dir) {
        File[] files = dir.listFiles((f, n) -> n.endsWith(".mp4"));
        if (files == null) return null;
        for (File f : files) if (f.length() == 0 && seenParts.add(f.getName())) return f; // opened, nothing in it yet
        return null;
    }

    /** The device's video encoder gives the surface that its input is drawn into, and ends the stream it took from there. */
    @Implements(MediaCodec.class)
    public static class EncoderSurface extends ShadowMediaCodec {
        @RealObject
        private MediaCodec codec;

        @Implementation
        protected Surface createInputSurface() {
            return new Surface(new SurfaceTexture(0));
        }

        @Implementation
        protected void signalEndOfInputStream() {
            codec.queueInputBuffer(codec.dequeueInputBuffer(0), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    /** The device's muxer: the part's pictures are in the file once it stops; with none, stop fails. */
    @Implements(MediaMuxer.class)
    public static class PartMuxer extends ShadowMediaMuxer {
        @RealObject
        private MediaMuxer muxer;
        private String path;

        @Implementation
        @Override
        protected void __constructor__(String path, int format) throws IOException {
            this.path = path;
            super.__constructor__(path, format);
        }

        @Implementation
        protected void stop() throws Exception {
            reflector(Real.class, muxer).stop();
            Integer seconds = pictures.remove(path);
            if (seconds == null) throw new IllegalStateException("Failed to stop the muxer");
            writeClip(new File(path), seconds);
        }

        @ForType(MediaMuxer.class)
        interface Real {
            @Direct
            void stop();
        }
    }
}

package com.brararex.app.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.screenrecord.ScreenCaptureService;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.otaliastudios.cameraview.CameraView;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the devices do in the tests and the start command, where Robolectric has none: the user grants the permissions
 * and the screen-capture consent, the cameras report that they opened, and the screen recorder's
 * encoder (which gets no frames here: no GL) delivers each part's pictures into the part file the
 * app opened.
 */
public final class Devices {
    private final AppDriver d;
    private final Set<String> seenParts = new HashSet<>();
    final ServiceController<ScreenCaptureService> capture;

    public Devices(AppDriver d) {
        this.d = d;
        capture = d.bindable(ScreenCaptureService.class);
    }

    /** The user allows the permissions the app asks for (camera, microphone, storage), as in the system prompt. */
    public void grant() {
        shadowOf(d.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user allows the screen capture the app asked for. */
    public void allowScreenCapture() {
        Intent ask = d.external.remove(d.external.size() - 1);
        shadowOf(d.current()).receiveResult(ask, Activity.RESULT_OK, new Intent());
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
        AppDriver.sleep(300); // the encoder thread gives up on the missing GL surface first
        writeClip(part[0], seconds);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return part[0];
    }

    /** SECONDS of pictures into FILE (the 1 s header clip, repeated). */
    private void writeClip(File file, int seconds) throws Exception {
        File clip = new File(d.app.getCacheDir(), "clip.mp4");
        try (InputStream in = d.app.getAssets().open("record_header_landscape.mp4")) {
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
        for (CameraView camera : cameras(d.current().getWindow().getDecorView(), new ArrayList<>())) engine(camera).dispatchOnCameraOpened(null);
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
}

/*
 * Shadows MediaMetadataRetriever so that duration and video width and height are read by parsing
 * the MP4 boxes of the file passed to setDataSource, wherever Robolectric's own stored metadata
 * has no value. setDataSource has to run first, because it records the path that extractMetadata
 * falls back to. getFrameAtTime builds its blank frame from the sizes extractMetadata returns, so
 * that fallback also depends on the MP4 parse.
 */
package com.brararex.app.launcher;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * The device's media metadata for the host: reads the duration and video size from real MP4 files (as a
 * device's MediaMetadataRetriever does) where no test has set them. Frames can't be decoded here: a
 * frame of such a file is a blank picture of the video's size. Registered in robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowMediaFiles extends ShadowMediaMetadataRetriever {
    /**
     * Path from the latest setDataSource(String) call. It stays null until then, and null turns
     * off the file fallback.
     */
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        // The path is kept before delegating, so a later extractMetadata call can open the same
        // file.
        this.path = path;
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // A frame registered on the superclass is returned as it is. A blank frame is made only
        // when none exists.
        Bitmap frame = super.getFrameAtTime(timeUs, option);
        if (frame != null) return frame;
        String w = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String h = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // If either dimension is missing, the result is null rather than a bitmap. For example,
        // width "640" and height "360" give a 640x360 ARGB_8888 bitmap whose pixels are all zero.
        return w == null || h == null ? null : Bitmap.createBitmap(Integer.parseInt(w), Integer.parseInt(h), Bitmap.Config.ARGB_8888);
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        String value = super.extractMetadata(keyCode);
        // A value already known to the superclass takes precedence. The file is parsed only when a
        // path was set and it names an existing, non-empty regular file; otherwise the superclass
        // value, possibly null, is returned.
        if (value != null || path == null || !new File(path).isFile() || new File(path).length() == 0) return value;
        try (IsoFile iso = new IsoFile(path)) {
            if (iso.getMovieBox() == null) return null;
            MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
            switch (keyCode) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    // The movie header's duration is in timescale units. Multiplying by 1000
                    // before dividing keeps integer milliseconds: a duration of 90000 at timescale
                    // 30000 gives 3000.
                    return String.valueOf(header.getDuration() * 1000 / header.getTimescale());
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
                        TrackHeaderBox t = track.getTrackHeaderBox();
                        // Tracks without a picture have width 0 in their track header, so the
                        // first track with a positive width supplies both sizes.
                        if (t.getWidth() > 0) {
                            // Track header sizes are fixed-point values read as doubles, and the
                            // cast drops any fraction.
                            return String.valueOf((int) (keyCode == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? t.getWidth() : t.getHeight()));
                        }
                    }
                    return null;
                default:
                    return null;
            }
        } catch (Exception e) {
            // Any failure while parsing, such as a file that isn't MP4, is reported as absent
            // metadata.
            return null;
        }
    }
}

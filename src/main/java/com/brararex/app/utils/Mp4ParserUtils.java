/*
 * Reads each input with mp4parser and sorts its tracks by handler into a video list and an audio
 * list. Each list is wrapped in one AppendTrack, and the resulting movie is written to outPath.
 * The order of the input paths sets the playback order of the segments.
 */
package com.brararex.app.utils;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * mp4 视频拼接
 */
public final class Mp4ParserUtils {

    private Mp4ParserUtils() {
    }

    /**
     * 按顺序把多段 mp4 的视频轨和音轨各自首尾相接, 写入 outPath
     */
    public static void mergeVideos(List<String> paths, String outPath) throws IOException {
        List<Track> videoTracks = new ArrayList<>();
        List<Track> audioTracks = new ArrayList<>();
        for (String path : paths) {
            Movie movie = MovieCreator.build(path);
            for (Track track : movie.getTracks()) {
                // "vide" and "soun" are the MP4 handler types for video and sound. Tracks of any
                // other type, such as subtitles or hints, are left out of the result.
                if ("vide".equals(track.getHandler())) {
                    videoTracks.add(track);
                } else if ("soun".equals(track.getHandler())) {
                    audioTracks.add(track);
                }
            }
        }

        Movie result = new Movie();
        // An empty list is skipped rather than wrapped, so clips with no sound still produce a
        // video-only file.
        if (!videoTracks.isEmpty()) {
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
        }
        if (!audioTracks.isEmpty()) {
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
        }

        Container container = new DefaultMp4Builder().build(result);
        // Failures while reading the inputs or writing the output reach the caller as an
        // IOException.
        try (FileOutputStream fos = new FileOutputStream(outPath)) {
            container.writeContainer(fos.getChannel());
        }
    }
}

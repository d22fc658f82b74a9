// Stand-in for RxFFmpeg (io.microshow.rxffmpeg.RxFFmpegCommandList): an ffmpeg command line, which
// starts with "ffmpeg -y" like the library's.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public RxFFmpegCommandList append(String arg) {
        add(arg);
        return this;
    }

    /** Appends each argument; empty ones (from splitting a string that starts with a space) are skipped. */
    public RxFFmpegCommandList append(String[] args) {
        for (String arg : args) {
            if (!arg.isEmpty()) add(arg);
        }
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}

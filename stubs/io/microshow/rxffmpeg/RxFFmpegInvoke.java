// Stand-in for RxFFmpeg (io.microshow.rxffmpeg.RxFFmpegInvoke): the native ffmpeg library can't
// run here and the stand-in encodes nothing. A command completes by writing its main input,
// unchanged, to the output path (the last argument), then reporting onFinish; a missing input or
// an unwritable output reports onError with the reason, as ffmpeg would. The main input is the
// file after "-i"; for a concat list ("-f concat -i list.txt") it is the last file listed, i.e. the
// recording, so a header-plus-recording join yields the recording without its header. Runs on its
// own thread and calls back from it, with exactly one final callback.
package io.microshow.rxffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class RxFFmpegInvoke {

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    private static final String TAG = "RxFFmpegInvoke";
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private boolean debug;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void runCommandAsync(String[] command, IFFmpegListener listener) {
        if (debug) {
            Log.d(TAG, Arrays.toString(command));
        }
        new Thread(() -> {
            try {
                File input = mainInput(command);
                File output = new File(command[command.length - 1]);
                if (input == null || !input.isFile()) {
                    listener.onError((input == null ? "" : input.getPath()) + ": No such file or directory");
                    return;
                }
                Files.copy(input.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                listener.onError(e.toString());
                return;
            }
            listener.onProgress(100, 0);
            listener.onFinish();
        }, TAG).start();
    }

    private static File mainInput(String[] command) throws IOException {
        boolean concat = false;
        for (int i = 0; i < command.length - 1; i++) {
            if ("-f".equals(command[i]) && "concat".equals(command[i + 1])) {
                concat = true;
            } else if ("-i".equals(command[i])) {
                File input = new File(command[i + 1]);
                return concat ? lastListed(input) : input;
            }
        }
        return null;
    }

    /** The last "file <path>" entry of an ffmpeg concat list. */
    private static File lastListed(File list) throws IOException {
        File last = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(list))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("file ")) {
                    last = new File(line.substring(5).trim());
                }
            }
        }
        return last;
    }
}

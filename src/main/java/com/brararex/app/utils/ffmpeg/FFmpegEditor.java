/*
 * Builds FFmpeg argument lists for remuxing to MPEG-TS, cropping, rotating, concatenating and
 * trimming videos, and hands each list to RxFFmpegInvoke to run asynchronously, with progress and
 * errors reported through the caller's listener. Every command takes its output path from an
 * OutputOption, and some also take size and audio settings from it. Merging first writes a concat
 * list file under the app's files directory via writeTxtToFile, which relies on the two directory
 * and file helpers below, and stops with onError if that write fails.
 */
package com.brararex.app.utils.ffmpeg;

import android.content.Context;
import android.util.Log;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegInvoke.IFFmpegListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * RxFFmpeg视频编辑工具类
 */

public class FFmpegEditor {

    /**
     * Private so the class is used only through its static methods.
     */
    private FFmpegEditor() {

    }

    /**
     * 视频转协议，宽高，分辨率可设置，0为原始数据
     */
    public static void exec2Ts(final Context context, final String inPath, OutputOption outOptions,
                               IFFmpegListener iFFmpegListener) {
        // Input options come first, then output format and bitstream filters; the output path is
        // appended last because FFmpeg takes the trailing non-option argument as the output file.
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i").append(inPath);//输入
        cmdlist.append("-f").append("mpegts");
        // h264_mp4toannexb rewrites H.264 from the MP4 length-prefixed form into the start-code
        // form MPEG-TS carries, so the video can be copied without re-encoding.
        cmdlist.append("-bsf:v").append("h264_mp4toannexb");
        cmdlist.append("-bsf:a").append("aac_adtstoasc");

        // A zero target width or height, or a prior call to isCopyV, keeps the source resolution
        // and copies the video stream as is.
        if (outOptions.getWidth() == 0 || outOptions.getHeight() == 0 | outOptions.getCopyV()) {
            //不可修改原视频分辨率
            cmdlist.append("-vcodec").append("copy");
        } else {
            //重新调整分辨率
            //这里需要注意宽高和比例的设置
            double xxx = outOptions.getWidth() / (outOptions.getHeaderWidth() * 1.0);
            // Ratios of target to source size, e.g. 640/1280 = 0.5 and 360/720 = 0.5; a source
            // size of 0 yields Infinity rather than an exception because the divisor is a double.
            double yyy = outOptions.getHeight() / (outOptions.getHeaderHeight() * 1.0);
            // Equal ratios, as in 0.5 and 0.5, give a plain scale=640:360; when both are below 1
            // but differ, e.g. 640/1280 = 0.5 and 480/720 ≈ 0.67, crop=640:480 is used, which
            // FFmpeg centres in the frame.
            if (xxx == yyy) {
                //宽高比例一致，直接缩放
                cmdlist.append("-vf").append("scale=" + outOptions.getWidth() + ":" + outOptions.getHeight());

            } else if (xxx < 1 && yyy < 1) {
                //由大到小，裁剪
                cmdlist.append("-vf").append("crop=" + outOptions.getWidth() + ":" + outOptions.getHeight());
            } else {
                //比例不一致，按较大比例的一边缩放
                if (xxx > yyy) {
                    // Width grows relatively more, e.g. 1920/1280 = 1.5 against 720/720 = 1.0, so
                    // width is fixed and -2 lets FFmpeg derive the height from the aspect ratio,
                    // rounded to an even number.
                    cmdlist.append("-vf").append("scale=" + outOptions.getWidth() + ":-2");
                } else if (xxx < yyy) {
                    cmdlist.append("-vf").append("scale=-2:" + outOptions.getHeight());
                } else {
                    cmdlist.append("-vf").append("scale=" + outOptions.getWidth() + ":"
                            + outOptions.getHeight() + "," + "setsar=1:1");
                }
            }
            // Any of the filters above forces re-encoding, so the video codec switches from copy
            // to libx264.
            cmdlist.append("-vcodec").append("libx264");
        }

        //未设置音频参数时直接复制音频流
        if (outOptions.getAudioChannelCount() == 0 && outOptions.getAudioBitRate() == 0
                && outOptions.getAudioSampleRate() == 0) {
            cmdlist.append("-acodec").append("copy");
        } else {
            // Any non-zero sample rate, bit rate or channel count forces AAC re-encoding; the
            // values themselves reach FFmpeg through getOutputInfo below.
            cmdlist.append("-acodec").append("aac");
        }

        cmdlist.append(outOptions.getOutputInfo());

        cmdlist.append(outOptions.getOutPath());

        // Returns at once; completion, progress and errors arrive on the listener.
        RxFFmpegInvoke.getInstance().runCommandAsync(cmdlist.build(), iFFmpegListener);
    }


    /**
     * 视频裁剪到指定分辨率
     */
    public static void cropVideo(String inPath, OutputOption outOptions, IFFmpegListener iFFmpegListener) {

        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i").append(inPath);//输入
        // With only width and height given FFmpeg centres the crop; the filter needs libx264
        // re-encoding while audio is copied.
        cmdlist.append("-vf").append("crop=" + outOptions.getWidth() + ":" + outOptions.getHeight());
        cmdlist.append("-vcodec").append("libx264");
        cmdlist.append("-acodec").append("copy");
        cmdlist.append(outOptions.getOutputInfo());

        cmdlist.append(outOptions.getOutPath());

        RxFFmpegInvoke.getInstance().runCommandAsync(cmdlist.build(),iFFmpegListener);
    }


    /**
     * 将视频逆时针旋转90
     */
    public static void rotateVideo(String inPath, OutputOption outOptions, IFFmpegListener iFFmpegListener) {
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i").append(inPath);//输入
        //逆时针旋转90
        cmdlist.append("-vf").append("transpose=2");
        // transpose=2 turns the picture 90 degrees counterclockwise, which requires re-encoding
        // the video; audio is copied unchanged.
        cmdlist.append("-vcodec").append("libx264");
        cmdlist.append("-acodec").append("copy");
        // getOutputInfo is not appended here, so frame rate, bit rate and audio settings of
        // outOptions have no effect on rotation.
        cmdlist.append((outOptions.getOutPath()));

        RxFFmpegInvoke.getInstance().runCommandAsync(cmdlist.build(),iFFmpegListener);
    }


    /**
     * 无损合并视频ts文件
     */
    public static void mergeByLc(Context context, List<String> list, OutputOption outOptions,
                                 IFFmpegListener iFFmpegListener) {
        List<String> fileTxt = list;
        // The list file path is fixed, so each merge overwrites the list written by the previous
        // one.
        String outPath = context.getFilesDir().getAbsolutePath() + "/FFmpegVideos/";
        String txtName = "ffmpegConcat.txt";
        //写入特定格式
        try {
            writeTxtToFile(fileTxt, outPath, txtName);
        } catch (IllegalStateException e) {
            // A failed list write is reported through the listener and returns before any FFmpeg
            // command starts.
            iFFmpegListener.onError("Error on write File:" + e.getMessage());
            return;
        }

        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-f").append("concat");
        // -safe 0 lets the concat demuxer accept absolute paths in the list; both streams are
        // copied, so the inputs need matching codecs and parameters.
        cmdlist.append("-safe").append("0");
        cmdlist.append("-i").append(outPath + txtName);
        cmdlist.append("-bsf:a").append("aac_adtstoasc");
        cmdlist.append("-acodec").append("copy");
        cmdlist.append("-vcodec").append("copy");
        cmdlist.append(outOptions.getOutPath());

        RxFFmpegInvoke.getInstance().runCommandAsync(cmdlist.build(),iFFmpegListener);
    }


    /**
     * 剪切
     */
    public static void shearVideo(String inPath, OutputOption outOptions,
                                  IFFmpegListener iFFmpegListener) {
        // Keeps a span of 4 minutes 59 seconds from the start; -ss and -t stand before -i so they
        // apply to the input, and -copyts with stream copy keeps the original timestamps.
        String start = "00:00:00.000";
        String end = "00:4:59.000";
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-ss").append(start);
        cmdlist.append("-t").append(end);
        cmdlist.append("-i").append(inPath);//输入
        cmdlist.append("-copyts");
        cmdlist.append("-c").append("copy");
        cmdlist.append(outOptions.getOutPath());

        RxFFmpegInvoke.getInstance().runCommandAsync(cmdlist.build(),iFFmpegListener);

    }


    /**
     * Writes each path as a "file <path>" line in the concat demuxer's format; any failure is
     * logged and rethrown as IllegalStateException, which mergeByLc catches.
     */
    private static void writeTxtToFile(List<String> strcontent, String filePath, String fileName) {
        //先生成文件夹，再生成文件
        makeFilePath(filePath, fileName);

        String strFilePath = filePath + fileName;
        // 每次写入时，都换行写
        StringBuilder txt = new StringBuilder();
        for (int i = 0; i < strcontent.size(); i++) {
            txt.append("file ").append(strcontent.get(i)).append("\r\n");
        }
        try {
            File file = new File(strFilePath);
            if (file.isFile() && file.exists()) {
                // The old file is deleted and recreated, so its length is 0 and the seek below
                // starts at the beginning; content never accumulates across calls.
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();

            // Mode "rwd" makes each write of the content reach storage synchronously before
            // returning.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");

            try {
                raf.seek(file.length());
                // getBytes encodes with the platform default charset.
                raf.write(txt.toString().getBytes());
            } finally {
                raf.close();
            }
            Log.e("TestFile", "写入成功:" + strFilePath);
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
            throw new IllegalStateException(e);
        }
    }

    //生成文件
    private static File makeFilePath(String filePath, String fileName) {
        // Creates the directory and an empty file; a failure is only printed and the File is still
        // returned, so callers see no error from here.
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return file;
    }

    //生成文件夹
    private static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            // mkdir creates only the last directory level, so its parent must already exist;
            // failures are only logged.
            if (!file.exists()) file.mkdir();
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

}

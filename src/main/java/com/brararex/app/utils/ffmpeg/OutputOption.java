/*
 * Holds the output path, target size, frame rate, bit rate and audio settings that FFmpegEditor
 * reads while building commands. A value of 0 means not set: getOutputInfo emits a flag only for
 * each non-zero rate, and exec2Ts treats a zero width or height as keeping the source size. The
 * width and height setters round odd values down to even ones.
 */
package com.brararex.app.utils.ffmpeg;

/**
 * FFmpeg编辑视频相关的参数选项类
 */
public class OutputOption {

    private String outPath;

    private int frameRate = 0;//帧率
    private int bitRate = 0;
    private int audioSampleRate;
    private int audioBitRate;
    private int audioChannelCount;

    private int width = 0;
    private int height = 0;
    private int headerWidth = 0;
    private int headerHeight = 0;
    private boolean copyV = false;

    public OutputOption(String outPath) {
        this.outPath = outPath;
    }

    /**
     * Builds a space-prefixed string and splits it, so a frame rate of 30 and sample rate of 44100
     * give " -r 30 -ar 44100" and the elements "", "-r", "30", "-ar", "44100"; with nothing set
     * the array holds one empty string.
     */
    String[] getOutputInfo() {
        StringBuilder cmdBuilder = new StringBuilder();
        if (frameRate != 0) {
            cmdBuilder.append(" ").append("-r ").append(frameRate);//帧率
        }
        if (bitRate != 0) {
            cmdBuilder.append(" ").append("-b ").append(bitRate);
        }
        if (audioSampleRate != 0) {
            cmdBuilder.append(" ").append("-ar ").append(audioSampleRate);
        }
        if (audioBitRate != 0) {
            cmdBuilder.append(" ").append("-ab ").append(audioBitRate);
        }
        if (audioChannelCount != 0) {
            cmdBuilder.append(" ").append("-ac ").append(audioChannelCount);
        }
        String cmd = cmdBuilder.toString();
        return cmd.split(" ");
    }

    public String getOutPath() {
        return outPath;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getAudioChannelCount() {
        return audioChannelCount;
    }

    public void setAudioChannelCount(int audioChannelCount) {
        this.audioChannelCount = audioChannelCount;
    }

    /**
     * Sets copyV to true with no way to clear it again; afterwards exec2Ts copies the video stream
     * whatever width and height are.
     */
    public void isCopyV() {
        this.copyV = true;
    }

    public boolean getCopyV() {
        return copyV;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public void setWidth(int width) {
        //处理奇数值
        if (width % 2 != 0) {
            // Odd sizes drop by one, e.g. 721 becomes 720 and -3 becomes -4, keeping sizes even
            // like the -2 scaling in exec2Ts.
            width -= 1;
        }
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        //处理奇数值
        if (height % 2 != 0) {
            height -= 1;
        }
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getHeaderWidth() {
        return headerWidth;
    }

    /**
     * headerWidth and headerHeight are the source dimensions exec2Ts divides by to get its scaling
     * ratios; left at 0 they make those ratios Infinity.
     */
    public void setHeaderWidth(int headerWidth) {
        this.headerWidth = headerWidth;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }
}

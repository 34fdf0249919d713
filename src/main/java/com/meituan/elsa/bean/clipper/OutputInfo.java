/*
 * Holds the output video and audio settings for a clip export. The constructor is private, so
 * instances come only from Builder.build(), which passes the builder's seven values positionally.
 * Builder(OutputInfo) seeds a builder from an existing instance, so a caller can change a few
 * settings and build a new object without altering the original. Values never set stay at Java
 * defaults (0 for ints, null for the path), and nothing here checks them.
 */
package com.meituan.elsa.bean.clipper;

import android.support.annotation.Keep;

// 输出视频画面、音频配置
@Keep
public class OutputInfo {

    private int width;//视频宽度
    private int height;//视频高度
    private int framerate;//视频帧率
    private String out_path;//输出文件路径
    private int videoBitrate;//视频码率
    private int audioBitrate;//音频码率
    private int outputFormat;//输出格式

    /**
     * Parameter order must match the argument order in Builder.build(); swapping two int
     * parameters such as width and height would still compile but would mix up the settings.
     */
    private OutputInfo(int width, int height, int framerate, String out_path, int videoBitrate, int audioBitrate, int outputFormat) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        this.out_path = out_path;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.outputFormat = outputFormat;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the framerate field, which the builder calls fps.
     */
    public int getFps() {
        return framerate;
    }

    public String getOutput() {
        return out_path;
    }

    public int getVideoBitRate() {
        return videoBitrate;
    }

    public int getAudioBitRate() {
        return audioBitrate;
    }

    public int getOutputFormat(){
        return outputFormat;
    }

    public static class Builder{
        private int width;//视频宽度
        private int height;//视频高度
        private int fps;//视频帧率
        private String output;//输出文件路径
        private int videoBitRate;//视频码率
        private int audioBitRate;//音频码率
        private int outputFormat;//输出格式

        /**
         * A builder made this way leaves every int at 0 and the output path null until the setters
         * run.
         */
        public Builder() {}

        /**
         * Copies each field through the getters. A null argument returns early and leaves the
         * builder in the same state as the no-arg constructor.
         */
        public Builder(OutputInfo outputInfo) {
            if (outputInfo == null) {
                return;
            }
            this.width = outputInfo.getWidth();
            this.height = outputInfo.getHeight();
            this.fps = outputInfo.getFps();
            this.output = outputInfo.getOutput();
            this.videoBitRate = outputInfo.getVideoBitRate();
            this.audioBitRate = outputInfo.getAudioBitRate();
            this.outputFormat = outputInfo.getOutputFormat();
        }

        public Builder setWidth(int width){
            this.width = width;
            return this;
        }

        public Builder setHeight(int height){
            this.height = height;
            return this;
        }

        public Builder setFps(int fps){
            this.fps = fps;
            return this;
        }

        public Builder setOutput(String output){
            this.output = output;
            return this;
        }

        public Builder setVideoBitRate(int videoBitRate){
            this.videoBitRate = videoBitRate;
            return this;
        }

        public Builder setAudioBitRate(int audioBitRate){
            this.audioBitRate = audioBitRate;
            return this;
        }

        public Builder setOutputFormat(int outputFormat) {
            this.outputFormat = outputFormat;
            return this;
        }

        /**
         * Each call creates a new OutputInfo from the builder's current values, so one builder can
         * produce several instances. Setter calls made after a build do not change instances
         * already built.
         */
        public OutputInfo build(){
            return new OutputInfo(width, height, fps, output, videoBitRate, audioBitRate, outputFormat);
        }
    }
}

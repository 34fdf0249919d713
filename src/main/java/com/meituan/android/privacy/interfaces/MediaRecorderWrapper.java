package com.meituan.android.privacy.interfaces;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.Surface;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class MediaRecorderWrapper {

    protected final MediaRecorder recorder = new MediaRecorder();

    public void setCamera(CameraDevice camera) {
        recorder.setCamera(camera == null ? null : camera.getCamera());
    }

    public void setAudioSource(int source) {
        recorder.setAudioSource(source);
    }

    public void setVideoSource(int source) {
        recorder.setVideoSource(source);
    }

    public void setOutputFormat(int format) {
        recorder.setOutputFormat(format);
    }

    public void setAudioEncoder(int encoder) {
        recorder.setAudioEncoder(encoder);
    }

    public void setVideoEncoder(int encoder) {
        recorder.setVideoEncoder(encoder);
    }

    public void setAudioChannels(int channels) {
        recorder.setAudioChannels(channels);
    }

    public void setAudioSamplingRate(int rate) {
        recorder.setAudioSamplingRate(rate);
    }

    public void setAudioEncodingBitRate(int bitRate) {
        recorder.setAudioEncodingBitRate(bitRate);
    }

    public void setVideoEncodingBitRate(int bitRate) {
        recorder.setVideoEncodingBitRate(bitRate);
    }

    public void setVideoFrameRate(int rate) {
        recorder.setVideoFrameRate(rate);
    }

    public void setVideoSize(int width, int height) {
        recorder.setVideoSize(width, height);
    }

    public void setProfile(CamcorderProfile profile) {
        recorder.setProfile(profile);
    }

    public void setLocation(float latitude, float longitude) {
        recorder.setLocation(latitude, longitude);
    }

    public void setMaxDuration(int maxDurationMs) {
        recorder.setMaxDuration(maxDurationMs);
    }

    public void setMaxFileSize(long maxFileSize) {
        recorder.setMaxFileSize(maxFileSize);
    }

    public void setOrientationHint(int degrees) {
        recorder.setOrientationHint(degrees);
    }

    public void setOutputFile(String path) {
        recorder.setOutputFile(path);
    }

    public void setPreviewDisplay(Surface surface) {
        recorder.setPreviewDisplay(surface);
    }

    public void setOnErrorListener(MediaRecorder.OnErrorListener listener) {
        recorder.setOnErrorListener(listener);
    }

    public void setOnInfoListener(MediaRecorder.OnInfoListener listener) {
        recorder.setOnInfoListener(listener);
    }

    public void prepare() throws IOException {
        recorder.prepare();
    }

    public void start() {
        recorder.start();
    }

    public void stop() {
        recorder.stop();
    }

    public void reset() {
        recorder.reset();
    }

    public void release() {
        recorder.release();
    }
}

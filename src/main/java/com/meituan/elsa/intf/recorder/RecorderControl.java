/*
 * Extends RecorderCore with recording settings: size, duration limit, frame rate, bitrate, speed,
 * mute and output location.
 */
package com.meituan.elsa.intf.recorder;

import com.meituan.elsa.bean.clipper.CameraMode;

import java.io.File;

public interface RecorderControl extends RecorderCore {

    /**
     * Overloads RecorderCore.prepare with a form that takes no RecordConfig.
     */
    void prepare(CameraMode mode);

    void setSize(int w, int h);

    void setMaxDuration(int maxDurationMs);

    void setFrameRate(int frameRate);

    void setBitrate(int bitrate);

    void pauseRecording();

    void setSpeed(float speed);

    void setMuted(boolean muted);



    void setOutputPath(String outPutPath);

    void setOutputFile(File outputFile);
}

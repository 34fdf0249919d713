/*
 * Serializable bean describing one video: its id, a vsr parameter string, an A/B test tag and a
 * list of VideoBitrateAdapt entries. @Keep stops code shrinking from removing or renaming it,
 * which matters when its fields are filled or read by name.
 */
package com.sankuai.meituan.shortvideocore.mrn.daos;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class MediaPlayer implements Serializable {

    private String vsrParam;

    public String getVsrParam() {
        return vsrParam;
    }

    public void setVsrParam(String vsrParam) {
        this.vsrParam = vsrParam;
    }

    private long videoId;
    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    private String abTest;
    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    /**
     * Stays null until set, and the getter returns the same list it was given, not a copy.
     */
    private List<VideoBitrateAdapt> adaptVideo;

    public List<VideoBitrateAdapt> getAdaptVideo() {
        return adaptVideo;
    }

    public void setAdaptVideo(List<VideoBitrateAdapt> adaptVideo) {
        this.adaptVideo = adaptVideo;
    }
}

/*
 * Carries one frame's log data: business and video ids, a frame number, two free-text fields and
 * six quality scores, each with a plain getter and setter. The scores are held as strings, so any
 * formatting or rounding is left to whoever sets them.
 */
package com.meituan.camera.vqa.utils;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The Android Keep annotation stops code shrinking from removing or renaming this class and its
 * accessors.
 */
@Keep
public class CvLogRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 业务id
    private String bid;

    // 视频id
    private String videoID;

    // 帧号
    private int frameNumber;

    // 附加消息
    private String extraMsg;

    // 具体信息
    private String extraInfo;

    // 清晰度评分
    private String sharpnessScore;

    // 块效应评分
    private String blocknessScore;

    // 彩度评分
    private String colorfulnessScore;

    // 噪点评分
    private String noisenessScore;

    // 黑暗度评分
    private String blacknessScore;

    // 亮度评分
    private String whitenessScore;

    /**
     * There is no range check, so any int, including a negative one, is stored as given.
     */
    public int getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    public String getBid() {
        return bid;
    }

    /**
     * Setters store the value as is, with no null or empty check, so a getter returns null for a
     * field that was never set.
     */
    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getSharpnessScore() {
        return sharpnessScore;
    }

    /**
     * Nothing here parses a score, so a non-numeric string is kept exactly as given.
     */
    public void setSharpnessScore(String sharpnessScore) {
        this.sharpnessScore = sharpnessScore;
    }

    public String getBlocknessScore() {
        return blocknessScore;
    }

    public void setBlocknessScore(String blocknessScore) {
        this.blocknessScore = blocknessScore;
    }

    public String getColorfulnessScore() {
        return colorfulnessScore;
    }

    public void setColorfulnessScore(String colorfulnessScore) {
        this.colorfulnessScore = colorfulnessScore;
    }

    public String getNoisenessScore() {
        return noisenessScore;
    }

    public void setNoisenessScore(String noisenessScore) {
        this.noisenessScore = noisenessScore;
    }

    public String getBlacknessScore() {
        return blacknessScore;
    }

    public void setBlacknessScore(String blacknessScore) {
        this.blacknessScore = blacknessScore;
    }

    public String getWhitenessScore() {
        return whitenessScore;
    }

    public void setWhitenessScore(String whitenessScore) {
        this.whitenessScore = whitenessScore;
    }
}

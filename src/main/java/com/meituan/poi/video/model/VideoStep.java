package com.meituan.poi.video.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已拍视频中的一步：对应的拍摄要求、选定的帧时间（-1 表示未选）和上传后的帧图片地址。
 */
public class VideoStep {
    private int index;
    private int stepNumber;
    private int time = -1;
    private String image;
    private String title;
    private String content;
    private String code;
    private String type;
    private String sample;
    private String audio;
    private boolean force;
    private StepDetail detail;
    private StepInfo stepInfo;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public StepDetail getDetail() {
        return detail;
    }

    public void setDetail(StepDetail detail) {
        this.detail = detail;
    }

    public StepInfo getStepInfo() {
        if (stepInfo == null) {
            stepInfo = new StepInfo();
            stepInfo.setIndex(index);
        }
        return stepInfo;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("index", index);
        json.put("stepNumber", stepNumber);
        json.put("time", time);
        json.put("image", image == null ? "" : image);
        json.put("title", title != null ? title : detail != null && detail.getTitle() != null ? detail.getTitle() : "");
        json.put("code", code == null ? "" : code);
        return json;
    }
}

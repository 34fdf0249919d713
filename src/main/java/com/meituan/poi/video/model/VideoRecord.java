package com.meituan.poi.video.model;

import com.meituan.android.common.locate.MtLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次拍摄的记录：本地文件、拍摄中的定位、传感器统计、各步选帧，以及上传后的地址。
 */
public class VideoRecord {
    private final String dir;
    private final String fileName;
    private final List<VideoStep> steps = new ArrayList<>();
    private String key;
    private String key2;
    private String cover;
    private String source;
    private String url;
    private String title;
    private int duration;
    /** 陀螺仪有效率（百分比） */
    private double latitude;
    /** 加速度计有效率（百分比） */
    private double longitude;
    /** 定位变化率（百分比） */
    private double altitude;
    private MtLocation location;
    private MtLocation startLocation;
    private MtLocation fallbackLocation;

    public VideoRecord(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /** 文件名去掉扩展名 */
    public String getBaseName() {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public String getFilePath() {
        return dir == null ? fileName : new File(dir, fileName).getPath();
    }

    public String getVideoPath() {
        return getFilePath();
    }

    public List<VideoStep> getSteps() {
        return steps;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey2() {
        return key2;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /** 拍摄结束时的定位；没有时用拍摄中最后一次成功的定位 */
    public MtLocation getLocation() {
        return location != null ? location : fallbackLocation;
    }

    public void setLocation(MtLocation location) {
        this.location = location;
    }

    public MtLocation getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(MtLocation startLocation) {
        this.startLocation = startLocation;
    }

    public void setFallbackLocation(MtLocation fallbackLocation) {
        this.fallbackLocation = fallbackLocation;
    }

    /** 各步选帧信息 */
    public JSONArray toStepsJson() {
        JSONArray array = new JSONArray();
        for (VideoStep step : steps) {
            try {
                array.put(step.toJson());
            } catch (JSONException e) {
                array.put(new JSONObject());
            }
        }
        return array;
    }
}

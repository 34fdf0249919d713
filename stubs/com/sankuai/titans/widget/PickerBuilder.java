// Stand-in for com.sankuai.titans.widget (outside media widget not served here): options of one media pick.
package com.sankuai.titans.widget;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickerBuilder {

    String mediaType = "image";
    List<String> sources = new ArrayList<>();
    String accessToken;
    int requestCode;
    int maxCount = 1;
    int maxDuration;
    File resultFile;
    IMediaWidgetCallback finishCallback;

    /**
     * "image" 或 "video"
     */
    public PickerBuilder mediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /**
     * "album"、"camera"
     */
    public PickerBuilder source(String... sources) {
        this.sources = sources == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(sources));
        return this;
    }

    public PickerBuilder accessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public PickerBuilder requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 系统相册不支持预选，忽略
     */
    public PickerBuilder chosenAssetIDs(List<String> chosenAssetIDs) {
        return this;
    }

    public PickerBuilder maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * 系统相册不支持按时长过滤，忽略
     */
    public PickerBuilder minDuration(int minDuration) {
        return this;
    }

    /**
     * 单位秒，只对拍摄生效
     */
    public PickerBuilder maxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    /**
     * 始终返回原始文件，忽略
     */
    public PickerBuilder mediaSize(String mediaSize) {
        return this;
    }

    /**
     * 拍照结果写入的文件
     */
    public PickerBuilder resultFile(File resultFile) {
        this.resultFile = resultFile;
        return this;
    }

    public PickerBuilder finishCallback(IMediaWidgetCallback finishCallback) {
        this.finishCallback = finishCallback;
        return this;
    }
}

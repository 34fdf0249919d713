package com.meituan.doraemon.api.upload;

/**
 * 单张图片的上传结果
 */
public class SingleImgUploadResult {
    public enum Status {
        SUCCESS,
        FAIL
    }

    public String filePath;
    public String successUrl;
    public String watermarkUrl;
    public Status status;
}

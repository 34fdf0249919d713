package com.meituan.android.mss.msi.upload;

import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.upload.MultipartUploadRequest;

import java.io.File;

/**
 * 一个上传任务：页面给的 taskId、文件、对象名与上传方式，以及执行时用的 client、请求和进度回调。
 */
public class UploadItem {

    /**
     * 上传方式：小文件直传或分片上传；分片大小单位为 MB。
     */
    public enum UploadType {
        SAMPLE("simple"),
        MULTIPART("multipart");

        public final String typeName;
        public int partSizeMb;

        UploadType(String typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * 任务的进度与结果
     */
    public interface UploadProgressListener {
        void onProgress(long cur, long total);

        void onSuccess(UploadFileToMssResponse response);

        void onFailure(int code, String message);
    }

    private final String taskId;
    private final File file;
    private final String name;
    private final UploadType uploadType;
    private final boolean resumeDataEnable;
    private String bucket;
    private MssClient client;
    private UploadProgressListener progressListener;
    private MultipartUploadRequest uploadRequest;
    // 分片上传时是否加密存储
    public boolean container;

    public UploadItem(String taskId, File file, String name, UploadType uploadType, boolean resumeDataEnable) {
        this.taskId = taskId;
        this.file = file;
        this.name = name;
        this.uploadType = uploadType;
        this.resumeDataEnable = resumeDataEnable;
    }

    public String getTaskId() {
        return taskId;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public String getBucketName() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public MssClient getClient() {
        return client;
    }

    public void setClient(MssClient client) {
        this.client = client;
    }

    public UploadProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(UploadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public MultipartUploadRequest getUploadRequest() {
        return uploadRequest;
    }

    public void setUploadRequest(MultipartUploadRequest uploadRequest) {
        this.uploadRequest = uploadRequest;
    }
}

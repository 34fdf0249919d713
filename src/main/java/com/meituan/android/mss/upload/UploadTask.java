/*
 * Holds the state of one queued upload: the request with its bucket, object key and local path,
 * the dedupe key, the user callback, the lifecycle status and the timing and size fields that
 * UploadManager fills in. When the request asks for an MD5 check, the constructor reads the whole
 * file, computes its MD5, Base64-encodes it and stores it as a Content-MD5 header. That file read
 * happens on the thread that builds the task.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.net.BaseRequest2;
import com.meituan.android.mss.utils.FileUtils2;
import com.sankuai.meituan.retrofit2.Call;

import java.io.File;
import java.util.HashMap;

/**
 * Upload Data Models
 * 上传相关的数据模型
 */
public class UploadTask {
    protected boolean uploading;
    protected String bucket;        //桶名全拼
    protected String objectKey;     //上传对象名
    protected String filePath;      //上传文件的本地路径
    protected long fileSize;        //文件大小，warn:只有文件存在时此项有效
    protected String cellKey;       //md5(endpoint/bucket/objectKey)

    protected boolean checkMd5;     //是否MD5校验
    protected MssCallback callback; //上传结果回调

    /**
     * Volatile so that writes made on one thread are visible to the threads running the completion
     * handlers.
     */
    protected volatile long createTime;     // 任务创建时间
    protected volatile long uploadStartTime;// 任务开始执行时间

    /**
     * Values set by UploadManager: 0 new, 1 waiting, 2 running, 3 success, 4 error, 5 cancelled.
     */
    protected int status;
    public HashMap<String, String> headers;
    public BaseRequest2.Backend platform;
    public MultipartUploadRequest request;

    /**
     * UploadManager.cancel calls cancel on this when it is not null.
     */
    public Call call;     //真实任务信息

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UploadTask(MultipartUploadRequest request, String cellKey, String filePath, MssCallback callback) {
        headers = new HashMap<>();
        this.request = request;
        this.bucket = request.bucket;
        this.objectKey = request.objectName;
        this.cellKey = cellKey;
        this.filePath = filePath;
        this.callback = callback;
        this.status = 0;
        this.checkMd5 = request.checkMd5;
        // Set to S3Plus here whatever protocol the client config uses.
        this.platform = BaseRequest2.Backend.S3Plus;
        if (checkMd5) {
            String md5 = FileUtils2.encodeBase64(FileUtils2.computeFileMd5(new File(filePath)));
            headers.put("Content-MD5", md5);
        }
    }

    public String getCellKey() {
        return this.cellKey;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public long getFileSize() {
        return fileSize;
    }

    public MssCallback getCallback() {
        return callback;
    }
}

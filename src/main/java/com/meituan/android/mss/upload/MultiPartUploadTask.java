/*
 * Holds the state of one multipart upload task in public and protected fields: target bucket and
 * object, upload id, open file stream, result callback, network calls and retry limit. It has no
 * behaviour beyond its constructor, which stores the given values and creates an empty call list.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.Call;

import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultiPartUploadTask {
    /**
     * 桶名称
     */
    public String bucket;

    /**
     * 文件名
     */
    public String objectName;

    /**
     * 上传id
     */
    public String uploadId;

    /**
     * 对应的回调函数
     */
    public MssCallback<InitiateMultipartUploadResult, ClientServerError> callback;

    /**
     * 当前已经上传的大小
     */
    protected long uploadedSize;

    /**
     * 上传的文件的总大小
     */
    protected long totalSize;

    /**
     * 上传的文件流
     */
    public FileInputStream fileStream;

    /**
     * 该上传任务是否支持断点继传
     */
    public boolean resumable;

    /**
     * 对应的网络请求
     */
    public List<Call> calls;

    /**
     * 该上传任务正在进行的call
     */
    public Call currentCall;


    /**
     * 最大重试次数
     */
    public int maxRetries;


    public static ChangeQuickRedirect changeQuickRedirect;

    public MultiPartUploadTask(
        String bucket,
        String objectName,
        String uploadId,
        FileInputStream fileStream,
        boolean isResumableUpload,
        MssCallback<InitiateMultipartUploadResult, ClientServerError> callback) {
        this.bucket = bucket;
        this.objectName = objectName;
        this.uploadId = uploadId;
        this.callback = callback;
        this.fileStream = fileStream;
        this.resumable = isResumableUpload;
        // A copy-on-write list lets one thread add calls while another iterates, with each
        // iteration seeing a snapshot. currentCall is not set here and starts null.
        calls = new CopyOnWriteArrayList<>();
        // Every new task starts with a retry limit of 2; uploadedSize and totalSize start at zero.
        maxRetries = 2;
    }
}

package com.meituan.doraemon.api.net.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.upload.MultipartUploadRequest;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.net.upload.UploadFileConfig;

/**
 * 上传单个分片；结果回到主线程交给所在的 UploadMultipartTaskQueue
 */
public class UploadMultipartTask {

    private final MssClient mss;
    private final MultipartUploadRequest request;
    private final String uploadId;
    private final int partNumber;
    private final int partSize;
    private final UploadFileConfig config;

    public UploadMultipartTask(MssClient mss, MultipartUploadRequest request, String uploadId, int partNumber, int partSize, UploadFileConfig config) {
        this.mss = mss;
        this.request = request;
        this.uploadId = uploadId;
        this.partNumber = partNumber;
        this.partSize = partSize;
        this.config = config;
    }

    public void uploadMultipart(final UploadMultipartTaskQueue queue) {
        mss.uploadPart(request, partSize, uploadId, config.getFilePath(), partNumber, new MssCallback<Part, ClientServerError>() {
            @Override
            public void onSuccess(final Part part) {
                // completeTask 须在主线程调用
                MCThreadUtil.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        queue.completeTask(part);
                    }
                });
            }

            @Override
            public void onFailure(final ClientServerError error) {
                MCThreadUtil.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        queue.abortTask(error);
                    }
                });
            }
        });
    }
}

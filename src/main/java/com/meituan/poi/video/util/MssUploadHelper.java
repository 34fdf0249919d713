/*
 * Uploads a recorded video and its images to MSS object storage. uploadVideo checks the file and
 * registers its multipart request in activeUploads under the record's file name. It then uploads
 * the cover (unless the record already has a source URL) and each keyframe as single files, and
 * starts a multipart upload of the video. The multipart phase is a chain of callbacks: each
 * finished part is added to a shared MultipartTask, and uploadPart runs again for the next 5 MiB
 * slice until the file is covered, after which the parts are merged. Progress, per-frame results,
 * the upload id and the final result all go to one UploadListener, while each MssClient built by
 * getMssClient signs its requests through requestSignedString.
 */
package com.meituan.poi.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.android.mss.AuthProvider;
import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.TransferListener;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.upload.CompleteUploadResult;
import com.meituan.android.mss.upload.MultipartUploadRequest;
import com.meituan.poi.video.manager.VideoExecutor;
import com.meituan.poi.video.manager.VideoManager;
import com.meituan.poi.video.model.VideoRecord;
import com.meituan.poi.video.model.VideoStep;
import com.meituan.poi.video.retrofit.ApiClientCache;
import com.meituan.poi.video.retrofit.ApiRetrofitClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MssUploadHelper {
    /**
     * Robust hot-patch hook checked at the top of each method; when PatchProxy dispatches a
     * method, the patch's result replaces the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One shared uploader performs per-part uploads, the merge hand-off and cancellation for every
     * upload.
     */
    private static final MssUploader defaultCallback = new DefaultMssUploader();
    /**
     * Multipart requests in flight, keyed by the record's file name, so cancelMultiUpload can find
     * a request from that key alone; entries are added by uploadVideo and removed from the upload
     * callbacks.
     */
    private static final ConcurrentHashMap<String, MultipartUploadRequest> activeUploads = new ConcurrentHashMap<>();

    /**
     * Entry point used by the auth provider in getMssClient; yields null when no signature could
     * be obtained.
     */
    public static String signRequest(Context context, String stringToSign) {
        return requestSignedString(context, stringToSign);
    }

    /**
     * Callers receive the live map itself, so removals made through it affect cancellation
     * lookups.
     */
    public static ConcurrentHashMap getActiveUploads() {
        return activeUploads;
    }

    /**
     * Re-enters uploadPart for the task's current partNumber; each part's success callback calls
     * this again after advancing partNumber.
     */
    public static void continueUpload(MultipartTask task) {
        uploadPart(task);
    }

    public static MssUploader getDefaultCallback() {
        return defaultCallback;
    }

    public static MssClient getMssClient(Context context) {
        // When a patch is installed for this method, the patched result is returned instead of
        // building a client.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "");
        }
        // Callers use the returned client directly, so a non-null context is a precondition for
        // the upload methods.
        if (context == null) {
            LogUtils2.logError("", "getMss: context is null");
            return null;
        }
        // A new client is built on each call; its auth provider signs every request through
        // signRequest, and any exception during signing is printed and turned into an empty
        // signature instead of propagating into the client.
        MssClient mssClient = MssClient.create(context, new AuthProvider() {
            @Override
            public String request(String stringToSign) {
                if (PatchProxy.isSupport(new Object[]{stringToSign}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{stringToSign}, this, changeQuickRedirect, false, "");
                }
                try {
                    return "" + signRequest(context, stringToSign);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        });
        // A configured cloud path from VideoManager wins; an empty one falls back to the built-in
        // default base URL.
        String path = VideoManager.getInstance().getCloudPath();
        mssClient.setBaseUrl(TextUtils.isEmpty(path) ? "https://storage.example" : path);
        return mssClient;
    }

    public static void uploadKeyframes(final Context context, final VideoRecord record, final UploadListener<CompleteUploadResult, ClientServerError> listener) {
        if (PatchProxy.isSupport(new Object[]{context, record, listener}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, record, listener}, null, changeQuickRedirect, true, "");
            return;
        }
        if (record == null) {
            return;
        }
        List<VideoStep> steps = record.getSteps();
        String filePath = record.getFilePath();
        for (VideoStep step : steps) {
            // Steps whose time is -1 have no keyframe and are skipped.
            if (step.getTime() != -1) {
                Bitmap bitmap = VideoUtils.getVideoFrame(filePath, step.getTime());
                int index = step.getDetail().getIndex();
                // The frame is saved locally under baseName plus the step's detail index before
                // anything else; a failed save reports onFrameError for that index and moves to
                // the next step.
                String localPath = AppFileUtils.saveBitmap(context, bitmap, AppFileUtils.getPoiImgDir(context), record.getBaseName() + "" + index);
                if (TextUtils.isEmpty(localPath)) {
                    listener.onFrameError(index);
                    continue;
                }

                // A step that already carries an image URL is reported as uploaded without
                // re-uploading, so a rerun after a partial failure only sends the missing frames.
                if (!TextUtils.isEmpty(step.getImage())) {
                    listener.onFrameUploaded(index, step.getImage());
                    continue;
                }
                // Each keyframe goes up as its own object at keyframe/<baseName>_<index>.jpg.
                uploadFile(context, localPath, "keyframe/" + record.getBaseName() + "_" + index + ".jpg", new TransferListener() {
                    @Override
                    public void onSuccess(Object responseBody) {
                        if (PatchProxy.isSupport(new Object[]{responseBody}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{responseBody}, this, changeQuickRedirect, false, "");
                            return;
                        }
                        // 上传结束
                        LogUtils2.logInfo("", "image upload success");
                        CompleteUploadResult completeUploadResult = (CompleteUploadResult) responseBody;
                        String s3KeyUrl = UploadUtils.getUploadUrl(completeUploadResult);
                        // Storing the URL on the step is what lets a later run take the
                        // already-uploaded branch above for this frame.
                        step.setImage(s3KeyUrl);
                        listener.onFrameUploaded(index, s3KeyUrl);
                    }

                    @Override
                    public void onFailure(Object error) {
                        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
                            return;
                        }
                        // 上传失败
                        LogUtils2.logError("", "image upload failed");
                        listener.onFrameError(index);
                    }

                    @Override
                    public void onProgress(long progress, long allSize) {

                    }
                });
            }
        }
    }

    /**
     * 上传封面、关键帧，并按 5M 分片上传视频文件
     */
    public static void uploadVideo(final Context context, final VideoRecord record, final UploadListener<CompleteUploadResult, ClientServerError> listener) {

        if (PatchProxy.isSupport(new Object[]{context, record, listener}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, record, listener}, null, changeQuickRedirect, true, "");
            return;
        }

        // The record must be non-null; a missing path, a directory or an empty file fails at once
        // with onFailure(null) before anything is registered or uploaded.
        File file = new File(record.getFilePath());
        if (!file.exists() || !file.isFile()) {
            LogUtils2.logError("", "file error");
            listener.onFailure(null);
            return;
        }
        long fileSize = file.length();
        if (fileSize == 0) {
            LogUtils2.logError("", "file size 0");
            listener.onFailure(null);
            return;
        }

        // 通知文件总大小
        listener.onProgressUpdate(fileSize);

        // The file name is both the object key of the video and the activeUploads key that
        // cancelMultiUpload later receives as cancelKey.
        final String cancelKey = record.getFileName();
        final MultipartUploadRequest mRequest = new MultipartUploadRequest("poivideo", cancelKey);
        // MD5 is off for this multipart request, while the single-file requests in uploadFile turn
        // it on.
        mRequest.md5Enabled = false;
        // Registered before any network call, so cancelMultiUpload can find the request from here
        // on.
        activeUploads.put(cancelKey, mRequest);

        final MssClient mssClient = getMssClient(context);
        // Without a source URL the image at record.getKey() is uploaded as <baseName>.jpg and its
        // URL saved as the source; otherwise the existing URL is reported directly. Both paths use
        // step -1, which marks the cover rather than a keyframe.
        if(TextUtils.isEmpty(record.getSource())) {
            uploadFile(context, record.getKey(), "" + record.getBaseName() + ".jpg", new TransferListener() {

                @Override
                public void onSuccess(Object responseBody) {
                    if (PatchProxy.isSupport(new Object[]{responseBody}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{responseBody}, this, changeQuickRedirect, false, "");
                        return;
                    }
                    // 上传结束
                    LogUtils2.logInfo("", "image upload success");
                    CompleteUploadResult completeUploadResult = (CompleteUploadResult) responseBody;
                    String s3KeyUrl = UploadUtils.getUploadUrl(completeUploadResult);
                    record.setSource(s3KeyUrl);
                    listener.onFrameUploaded(-1, s3KeyUrl);
                }

                @Override
                public void onFailure(Object error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
                        return;
                    }
                    // 上传失败
                    LogUtils2.logError("", "image upload failed");
                }

                @Override
                public void onProgress(long progress, long allSize) {

                }
            });
        } else {
            listener.onFrameUploaded(-1, record.getSource());
        }

        // Cover, keyframes and the multipart video are started one after another without waiting
        // on each other's callbacks, so the listener may see their results in any order.
        uploadKeyframes(context, record, listener);

        // Once the server issues an upload id, the listener receives it with cancelKey, and a
        // fresh MultipartTask starting at part 1 with an empty part list drives the part chain.
        mssClient.initiateMultipartUpload(mRequest, record.getFilePath(), new MssCallback<InitiateMultipartUploadResult, ClientServerError>() {
            @Override
            public void onSuccess(InitiateMultipartUploadResult responseBody) {
                if (PatchProxy.isSupport(new Object[]{responseBody}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{responseBody}, this, changeQuickRedirect, false, "");
                    return;
                }
                listener.onMultipartDone(cancelKey, responseBody.uploadId);

                MultipartTask task = new MultipartTask();
                task.mssClient = mssClient;
                task.uploadRequest = mRequest;
                task.uploadId = responseBody.uploadId;
                task.videoModel = record;
                // Part numbers are 1-based, matching the offset arithmetic in uploadPart.
                task.partNumber = 1;
                task.totalSize = fileSize;
                task.listener = listener;
                task.parts = new ArrayList<>();

                continueUpload(task);
            }
            @Override
            public void onFailure(ClientServerError error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
                    return;
                }
                if (null != listener) {
                    listener.onFailure(error);
                }
            }
        });
    }

    /**
     * Uploads one slice of the file and, from its success callback, either starts the next part
     * through continueUpload or hands the collected parts to the merge; recursion through
     * callbacks replaces a loop because each part waits on an asynchronous result.
     */
    private static void uploadPart(final MultipartTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, true, "");
            return;
        }
        // Every slice is 5 MiB except the last. For totalSize 12582912, parts 1 and 2 get 5242880
        // each and part 3 gets min(5242880, 12582912 - 10485760) = 2097152; the int cast is
        // bounded by 5242880.
        final int partSize = (int) Math.min(5242880, task.totalSize - (task.partNumber - 1) * 5242880);
        defaultCallback.cancelUpload(task.uploadRequest);

        defaultCallback.uploadPart(task.mssClient, task.uploadRequest, task.partNumber, task.uploadId, task.videoModel.getFilePath(), partSize, new TransferListener() {
            @Override
            public void onSuccess(Object responseBody) {
                if (PatchProxy.isSupport(new Object[]{responseBody}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{responseBody}, this, changeQuickRedirect, false, "");
                    return;
                }

                // 上传结束
                LogUtils2.logError("", "multi upload success: " + task.partNumber);
                ((Part) responseBody).size = String.valueOf(partSize);
                // Each part records its size as text and is kept in upload order for the merge
                // request.
                task.parts.add((Part) responseBody);

                // Done once the parts cover the file: for 12582912 bytes, after part 2 10485760 <
                // 12582912 so part 3 follows, and after part 3 15728640 >= 12582912 so the merge
                // starts. A file of exactly 10485760 bytes ends after part 2.
                if (task.partNumber * 5242880 >= task.totalSize) {
                    // 上传完成，请求合并
                    task.listener.onProgress(task.totalSize, task.totalSize);

                    //完成分块上传
                    final CompleteMultipartUpload completeMultipartUpload = new CompleteMultipartUpload();
                    completeMultipartUpload.parts.addAll(task.parts);

                    MssUploader mssUploader = getDefaultCallback();
                    // The uploader receives the parts and a Runnable that performs the actual
                    // merge through the client; the Runnable rebuilds the part list from
                    // task.parts when it runs.
                    mssUploader.completeUpload(task.mssClient, task.uploadRequest, task.uploadId, task.parts, new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                                return;
                            }
                            final CompleteMultipartUpload completeMultipartUpload = new CompleteMultipartUpload();
                            completeMultipartUpload.parts.addAll(task.parts);
                            final String filePath = task.videoModel.getFilePath();
                            task.mssClient.completeMultipartUpload(task.uploadRequest, task.uploadId, filePath, completeMultipartUpload, new MssCallback<CompleteUploadResult, ClientServerError>() {
                                @Override
                                public void onSuccess(CompleteUploadResult responseBody) {
                                    if (PatchProxy.isSupport(new Object[]{responseBody}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{responseBody}, this, changeQuickRedirect, false, "");
                                        return;
                                    }
                                    String s3KeyUrl = UploadUtils.getUploadUrl(responseBody);
                                    LogUtils2.logInfo("", "all upload success, url: " + s3KeyUrl);

                                    // The active entry is cleared on merge success and on merge
                                    // failure alike, so a later cancel for this key is logged and
                                    // skipped.
                                    getActiveUploads().remove(task.uploadRequest.key);

                                    task.videoModel.setCover(s3KeyUrl);
                                    task.listener.onSuccess(responseBody);
                                }

                                @Override
                                public void onFailure(ClientServerError error) {
                                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
                                        return;
                                    }
                                    // 上传失败
                                    LogUtils2.logError("", "all upload fail");

                                    getActiveUploads().remove(task.uploadRequest.key);
                                    task.listener.onFailure(error);
                                }
                            });
                        }
                    });
                } else {
                    // 上传下一分片
                    task.listener.onProgress(task.partNumber * 5242880, task.totalSize);
                    // Progress here counts only completed parts, e.g. 5242880 after part 1;
                    // partNumber is then incremented before the next slice size is computed.
                    task.partNumber++;
                    continueUpload(task);
                }
            }

            @Override
            public void onFailure(Object error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
                    return;
                }
                // 上传失败
                LogUtils2.logError("", "multi upload fail: " + task.partNumber);

                // A failed part ends the whole upload: the entry leaves activeUploads and no
                // further parts are sent. The cast assumes the client reports a ClientServerError
                // here.
                getActiveUploads().remove(task.uploadRequest.key);
                task.listener.onFailure((ClientServerError) error);
            }

            @Override
            public void onProgress(long done, long total) {
                if (PatchProxy.isSupport(new Object[]{new Long(done), new Long(total)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(done), new Long(total)}, this, changeQuickRedirect, false, "");
                    return;
                }
                LogUtils2.logError("", "multi uploading: " + task.partNumber + " allSize: " + total + " progress: " + done);
                // Per-part progress becomes whole-file progress by adding the bytes of earlier
                // parts: 1000 bytes into part 2 reports 5242880 + 1000 = 5243880 of totalSize.
                task.listener.onProgress((task.partNumber - 1) * 5242880 + done, task.totalSize);
            }
        });
    }

    /**
     * 上传单个文件
     */
    public static void uploadFile(final Context context, final String localPath, final String uploadPath, final TransferListener<CompleteUploadResult, ClientServerError> listener) {
        if (PatchProxy.isSupport(new Object[]{context, localPath, uploadPath, listener}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, localPath, uploadPath, listener}, null, changeQuickRedirect, true, "");
            return;
        }
        // Each single-file upload uses its own request keyed by the remote path and is not
        // registered in activeUploads, so cancelMultiUpload cannot reach it.
        MultipartUploadRequest mRequest = new MultipartUploadRequest("poivideo", uploadPath);
        mRequest.md5Enabled = true;
        MssClient mssClient = getMssClient(context);
        // Results, errors and progress are passed to the caller's listener, cast to the MSS types;
        // with a null listener they are dropped.
        mssClient.uploadFile(mRequest, localPath, new TransferListener() {
            @Override
            public void onSuccess(Object responseBody) {
                if (PatchProxy.isSupport(new Object[]{responseBody}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{responseBody}, this, changeQuickRedirect, false, "");
                    return;
                }
                // 上传结束
                LogUtils2.logInfo("", "uploadFile onSuccess");
                if (null != listener) {
                    listener.onSuccess((CompleteUploadResult) responseBody);
                }
            }

            @Override
            public void onFailure(Object error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "");
                    return;
                }
                // 上传失败
                LogUtils2.logError("", "uploadFile onFailure");
                if (null != listener) {
                    listener.onFailure((ClientServerError) error);
                }
            }

            @Override
            public void onProgress(long progress, long allSize) {
                if (PatchProxy.isSupport(new Object[]{new Long(progress), new Long(allSize)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(progress), new Long(allSize)}, this, changeQuickRedirect, false, "");
                    return;
                }
                if (null != listener) {
                    listener.onProgress(progress, allSize);
                }
            }
        });
    }

    /**
     * 取消进行中的分片上传
     */
    public static void cancelMultiUpload(final Context context, final String cancelKey, final String uploadId) {
        if (PatchProxy.isSupport(new Object[]{context, cancelKey, uploadId}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, cancelKey, uploadId}, null, changeQuickRedirect, true, "");
            return;
        }

        MssClient mssClient = getMssClient(context);
        // remove returns the request only once, so a repeated cancel, or one after the upload
        // finished or failed, is logged and skipped.
        MultipartUploadRequest mRequest = activeUploads.remove(cancelKey);
        if (mRequest != null) {
            LogUtils2.logInfo("", "cancelMultiUpload: fileName=" + cancelKey + ", uploadId=" + uploadId);
            // Cancellation goes through the shared uploader with a newly built client and the
            // upload id that onMultipartDone delivered.
            defaultCallback.cancelUpload(mssClient, mRequest, uploadId);
        } else {
            LogUtils2.logInfo("", "cancelMultiUpload: no active upload, skip. fileName=" + cancelKey + ", uploadId=" + uploadId);
        }
    }
    /**
     * A null or empty prefix yields an empty string and a null or empty key returns the prefix
     * unchanged; otherwise key is appended directly, so prefix "a/" and key "b" give "a/b".
     */
    public static String joinUrl(String prefix, String key) {
        if (PatchProxy.isSupport(new Object[]{prefix, key}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{prefix, key}, null, changeQuickRedirect, true, "");
        }
        if (prefix == null || prefix.isEmpty()) {
            return "";
        }
        if (key == null || key.isEmpty()) {
            return prefix;
        }
        if (prefix.contains("?")) {
            return prefix + "" + key;
        }
        return prefix + "" + key;
    }

    /**
     * Synchronously asks a signing endpoint for a signature by posting the string to sign as both
     * query and JSON body, and returns the reply's signedString field (empty if the field is
     * absent). Every failure path returns null.
     */
    private static String requestSignedString(Context context, String stringToSign) {
        if (PatchProxy.isSupport(new Object[]{context, stringToSign}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, stringToSign}, null, changeQuickRedirect, true, "");
        }
        String baseUrl = "";
        if (VideoExecutor.getInstance().isDebugMode()) {
            baseUrl = "";
        }

        // With no base URL configured, no request is made and null is returned.
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }

        String url = "";
        String api = "";
        // A base URL ending in a slash is used whole with an empty API path; otherwise it is split
        // at the last slash, e.g. "a/b/sign" gives url "a/b/" and api "sign".
        if (baseUrl.endsWith("/")) {
            url = baseUrl;
            api = "";
        } else {
            int idx = baseUrl.lastIndexOf('/');
            if (idx != -1) {
                url = baseUrl.substring(0, idx + 1);
                api = baseUrl.substring(idx + 1);
            }
        }
        String method = "POST";
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("stringToSign", stringToSign);
        Call<JsonElement> call = null;
        Response<JsonElement> response = null;
        Map<String, String> headers = new HashMap<>();
        // Clients are looked up per base URL from ApiClientCache.
        ApiRetrofitClient client = ApiClientCache.getClient(context, url);
        if (method.equals("GET")) {
            try {
                call = client.getRequest(headers, api, queryMap);
                response = call.execute();
            } catch (IOException e) {
                cancelCall(call);
            }
        } else if (method.equals("POST")) {
            try {
                call = client.postJsonRequest(headers, api, queryMap, queryMap);
                response = call.execute();
            } catch (IOException e) {
                // An I/O error cancels the call and leaves response null, which ends in the null
                // return below.
                cancelCall(call);
            }
        }
        // A non-empty body with code 200 is parsed as JSON, and bad JSON gives null; another code
        // returns null without cancelling, while a missing or empty body cancels the call first.
        if ((response != null) && (response.body() != null) && !TextUtils.isEmpty(response.body().toString())) {
            if (response.code() == 200) {
                String result = response.body().toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    return jsonObject.optString("signedString");
                } catch (JSONException e) {
                    return null;
                }
            }

        } else {
            cancelCall(call);
        }
        return null;
    }

    /**
     * 取消网络请求
     */
    private static void cancelCall(Call<JsonElement> call) {
        if (PatchProxy.isSupport(new Object[]{call}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call}, null, changeQuickRedirect, true, "");
            return;
        }

        // The call is null when the request could not be created, so cancelling is skipped then.
        if (null != call) {
            call.cancel();
        }
    }

    /**
     * 上传回调
     */
    public interface UploadListener<T, U> extends TransferListener<T, U> {
        /**
         * Called once by uploadVideo with the file size in bytes, before any upload starts.
         */
        void onProgressUpdate(long progress);

        /**
         * step is the keyframe's detail index, or -1 for the cover image.
         */
        void onFrameUploaded(int step, String url);

        /**
         * Reports, by detail index, a keyframe that could not be saved locally or uploaded.
         */
        void onFrameError(int step);

        /**
         * Delivers the cancel key and the server's upload id once the multipart upload is
         * initiated; these are the arguments cancelMultiUpload needs.
         */
        void onMultipartDone(String cancelKey, String id);
    }

    /**
     * Mutable state carried through the part-upload callback chain: partNumber advances and parts
     * grows as each slice succeeds, and the merge step reads the same instance. The private
     * constructor means only this class creates tasks.
     */
    public static class MultipartTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        public MssClient mssClient;
        public MultipartUploadRequest uploadRequest;
        public String uploadId;
        public VideoRecord videoModel;
        /**
         * 1-based index of the part currently being uploaded.
         */
        public long partNumber;
        public long totalSize;
        public TransferListener<CompleteUploadResult, ClientServerError> listener;
        public List<Part> parts;

        private MultipartTask() {}
    }
}

/*
 * Uploads a local video to object storage through a storage client, along with a cover image and
 * one extracted frame per timed step. uploadVideo checks the file and reports its size. It then
 * starts the cover and keyframe uploads and opens a multipart upload. uploadNextPart sends
 * fixed-size parts one at a time through a shared UploadTask; after the last part it lists the
 * server's parts and completes the upload. Each client built here either uses a fixed STS model or
 * asks a signing endpoint through requestSignature to sign each string. Progress, per-image
 * results and the final outcome all reach the caller's UploadCallback.
 */
package com.meituan.poi.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.Callback2;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.RequestHandler;
import com.meituan.android.mss.StsModelSupplier;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.ListPartsResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.ErrorContext;
import com.meituan.android.mss.upload.ListPartsRequest;
import com.meituan.android.mss.upload.UploadRequest;
import com.meituan.android.mss.upload.UploadResponse2;
import com.meituan.android.mss.upload.UploadResponse3;
import com.meituan.android.mss.upload.UploadTarget;
import com.meituan.poi.video.manager.PoiVideoEnvironment;
import com.meituan.poi.video.manager.PoiVideoManager;
import com.meituan.poi.video.model.VideoInfo;
import com.meituan.poi.video.model.VideoStep;
import com.meituan.poi.video.retrofit.ApiFactory;
import com.meituan.poi.video.retrofit.ApiService;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploader {

    /**
     * Builds a new client on every call and returns null when there is no context.
     * PoiVideoManager's local-sign flag chooses the signing mode. The base upload URL is set
     * statically on MssClient, so it applies to every client, and an empty configured URL falls
     * back to the default host.
     */
    public static MssClient createOssClient(final Context context) {
        if (context == null) {
            return null;
        }
        MssClient ossClient;
        if (PoiVideoManager.getInstance().isSignInLocal()) {
            ossClient = MssClient.createWithSts(context, new StsModelSupplier() {
                @Override
                public MssSTSModel getStsModel() {
                    return new MssSTSModel("", "", "testToken");
                }
            });
        } else {
            // The client passes each string it needs signed to requestSignature. Any exception is
            // printed and becomes an empty signature.
            ossClient = MssClient.create(context, new RequestHandler() {
                @Override
                public String request(String s) {
                    try {
                        return "" + requestSignature(context, s);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            });
        }
        // 设置上传domain
        MssClient.setBaseUrl((TextUtils.isEmpty(PoiVideoManager.getInstance().getUploadUrl())
            ? "https://objects.upload-host.example"
            : PoiVideoManager.getInstance().getUploadUrl()));
        return ossClient;
    }

    /**
     * Adds multipart and per-image events to the plain progress callback. In the shown calls,
     * index -1 stands for the cover image and any other index is a step index.
     */
    public interface UploadCallback<T, U> extends ProgressCallback<T, U> {
        void onUploadIdReady(String fileName, String uploadId);

        void onFileSize(long size);

        void onItemSuccess(int index, String url);

        void onItemFailed(int index);
    }

    /**
     * A missing, non-regular or zero-length file is rejected through onFailure(null) before any
     * network work, so callback must be non-null. The cover upload, the keyframe uploads and the
     * multipart initiation do not wait for one another, so their callbacks can arrive in any
     * order. Only the multipart chain ends in onSuccess.
     */
    public static void uploadVideo(final Context context, final VideoInfo video,
        final UploadCallback<UploadResponse3, ErrorContext> callback) {

        final File file = new File(video.getFullPath());
        if (!file.exists() || !file.isFile()) {
            VideoLog.error("", "file error");
            callback.onFailure(null);
            return;
        }

        final long fileSize = file.length();
        if (fileSize == 0) {
            VideoLog.error("", "file size 0");
            callback.onFailure(null);
            return;
        }

        callback.onFileSize(fileSize);
        String fileName = video.getFileName();
        // The video object is uploaded as private, while uploadFile marks the cover and keyframe
        // images public.
        final UploadTarget target = new UploadTarget("poivideo", fileName);
        target.isPublic = false;
        final MssClient client = createOssClient(context);

        // 上传封面
        if (TextUtils.isEmpty(video.getVideoUrl())) {
            uploadFile(context, video.getTitle(), "" + video.getNameWithoutExtension() + ".jpg",
                new ProgressCallback<UploadResponse3, ErrorContext>() {
                    @Override
                    public void onSuccess(UploadResponse3 data) {
                        VideoLog.info("", "image upload success");
                        String url = UploadResult.extractUrl(data);
                        video.setVideoUrl(url);
                        callback.onItemSuccess(-1, url);
                    }

                    @Override
                    public void onFailure(ErrorContext error) {
                        VideoLog.error("", "image upload failed");
                    }

                    @Override
                    public void onProgress(long progress, long max) {

                    }
                });
        } else {
            callback.onItemSuccess(-1, video.getVideoUrl());
        }

        uploadKeyframes(context, video, callback);

        // The upload id is handed to the caller first; cancelUpload takes the same kind of id. A
        // fresh UploadTask then starts at part 1 with an empty part list and drives the sequential
        // part uploads.
        client.initiateMultipartUpload(target, video.getFullPath(), new Callback2<InitiateMultipartUploadResult,
            ErrorContext>() {
            @Override
            public void onSuccess(InitiateMultipartUploadResult data) {
                callback.onUploadIdReady(video.getFileName(), data.uploadId);
                UploadTask uploadTask = new UploadTask();
                uploadTask.ossClient = client;
                uploadTask.objectRequest = target;
                uploadTask.uploadId = data.uploadId;
                uploadTask.video = video;
                uploadTask.partNumber = 1;
                uploadTask.fileSize = fileSize;
                uploadTask.callback = callback;
                uploadTask.parts = new ArrayList<>();

                uploadNextPart(uploadTask);
            }

            @Override
            public void onFailure(ErrorContext error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Returns silently for a null video. For each step whose time is not -1, a frame is grabbed at
     * that time and saved to the cache directory under the video's base name plus the step index.
     * A failed save is reported as onItemFailed even if the step already holds an image URL,
     * because that check comes first. A step with an image URL is reported with it and not
     * uploaded again. Other frames go to "keyframe/<name>_<index>.jpg", and the returned URL is
     * stored on the step so a later call can reuse it.
     */
    public static void uploadKeyframes(
        Context context, VideoInfo video,
        UploadCallback<UploadResponse3, ErrorContext> callback) {
        if (video == null) {
            return;
        }
        List<VideoStep> steps = video.getSteps();
        String path = video.getFullPath();
        for (final VideoStep step : steps) {
            long videoTime = step.getTime();
            if (videoTime != -1) {
                Bitmap bitmap = FrameExtractor.extractFrame(path, videoTime);
                int index = step.getStepInfo().getIndex();
                String imagePath = ImageFileHelper.saveBitmap(context, bitmap, ImageFileHelper.getCacheDir(context),
                    video.getNameWithoutExtension() + "" + index);
                if (TextUtils.isEmpty(imagePath)) {
                    callback.onItemFailed(index);
                } else if (!TextUtils.isEmpty(step.getImage())) {
                    // 已经上传成功啦，直接拿缓存。
                    callback.onItemSuccess(index, step.getImage());
                } else {
                    final int finalIndex = index;
                    uploadFile(context, imagePath,
                        "keyframe/" + video.getNameWithoutExtension() + "_" + finalIndex + ".jpg",
                        new ProgressCallback<UploadResponse3, ErrorContext>() {
                            @Override
                            public void onSuccess(UploadResponse3 data) {
                                VideoLog.info("", "image upload success");
                                String url = UploadResult.extractUrl(data);
                                step.setImage(url);
                                callback.onItemSuccess(finalIndex, url);
                            }

                            @Override
                            public void onFailure(ErrorContext error) {
                                VideoLog.error("", "image upload failed");
                                callback.onItemFailed(finalIndex);
                            }

                            @Override
                            public void onProgress(long progress, long max) {

                            }
                        });
                }
            }
        }
    }

    /**
     * Mutable state shared by every callback of one multipart upload. partNumber is the 1-based
     * part currently being sent, and parts collects each confirmed part. The private constructor
     * keeps creation inside VideoUploader.
     */
    public static class UploadTask {
        public MssClient ossClient;
        public UploadTarget objectRequest;
        public String uploadId;
        public VideoInfo video;
        public long partNumber;
        public long fileSize;
        public List<Part> parts;
        public ProgressCallback<UploadResponse3, ErrorContext> callback;

        private UploadTask() {}
    }

    /**
     * Uploads part partNumber with UPLOAD_PART_SIZE bytes. On success it either calls itself for
     * the next part or finishes. The next call is made only from onSuccess, so parts are sent
     * strictly one after another, and a failed part stops the chain. Example with a 12 MiB file:
     * part 1 ends at 5 MiB (< 12), part 2 ends at 10 MiB (< 12), and part 3 reaches 15 MiB (≥ 12).
     * Part 3 is therefore the last, and three parts are sent.
     */
    private static void uploadNextPart(final UploadTask uploadTask) {
        uploadTask.ossClient.uploadPart(uploadTask.objectRequest, uploadTask.partNumber, uploadTask.uploadId, uploadTask.video.getFullPath(),
                UPLOAD_PART_SIZE, new ProgressCallback<Part, ErrorContext>() {
            @Override
            public void onSuccess(Part data) {
                VideoLog.error("", "multi upload success: " + uploadTask.partNumber);
                // 记录分片大小
                data.size = String.valueOf(UPLOAD_PART_SIZE);
                uploadTask.parts.add(data);

                // Compares the byte count covered by the parts sent so far with the file size to
                // decide whether this was the final part.
                if (uploadTask.partNumber * UPLOAD_PART_SIZE >= uploadTask.fileSize) {
                    // last part
                    uploadTask.callback.onProgress(uploadTask.fileSize, uploadTask.fileSize);
                    CompleteMultipartUpload completeRequest = new CompleteMultipartUpload();
                    completeRequest.parts.addAll(uploadTask.parts);
                    // Completion is built from the part list the server reports through listParts,
                    // not from the parts collected locally. A listing failure goes straight to the
                    // caller's onFailure.
                    uploadTask.ossClient.listParts(
                            new ListPartsRequest(uploadTask.objectRequest.bucket, uploadTask.objectRequest.key, uploadTask.uploadId),
                            new Callback2<ListPartsResult, ErrorContext>() {
                                @Override
                                public void onSuccess(ListPartsResult data) {
                                    CompleteMultipartUpload completeRequest = new CompleteMultipartUpload();
                                    completeRequest.parts.addAll(data.parts);
                                    uploadTask.ossClient.completeMultipartUpload(uploadTask.objectRequest, uploadTask.uploadId, uploadTask.video.getFullPath(),
                                            completeRequest, new Callback2<UploadResponse3, ErrorContext>() {
                                        @Override
                                        public void onSuccess(UploadResponse3 data) {
                                            VideoLog.info("", "all upload success");
                                            // The merged object's URL is stored on the video
                                            // before the caller's onSuccess runs, so the caller
                                            // can read it from the VideoInfo.
                                            uploadTask.video.setCoverUrl(UploadResult.extractUrl(data));
                                            uploadTask.callback.onSuccess(data);
                                        }

                                        @Override
                                        public void onFailure(ErrorContext error) {
                                            VideoLog.error("", "all upload fail");
                                            uploadTask.callback.onFailure(error);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(ErrorContext error) {
                                    uploadTask.callback.onFailure(error);
                                }
                            });

                } else {
                    // Reports progress at the end of this part, then advances the shared counter
                    // before the next part is sent.
                    uploadTask.callback.onProgress(uploadTask.partNumber * UPLOAD_PART_SIZE, uploadTask.fileSize);
                    uploadTask.partNumber++;
                    uploadNextPart(uploadTask);
                }
            }

            @Override
            public void onProgress(long progress, long max) {
                VideoLog.error("", "multi uploading: " + uploadTask.partNumber + " allSize: " + max + " progress: " +
                    progress);
                // Shifts per-part progress by the bytes of earlier parts. For example, 2 MiB into
                // part 3 reports 2 × 5 MiB + 2 MiB = 12 MiB of the total.
                uploadTask.callback.onProgress((uploadTask.partNumber - 1) * UPLOAD_PART_SIZE + progress, uploadTask
                    .fileSize);
            }

            @Override
            public void onFailure(ErrorContext error) {
                VideoLog.error("", "multi upload fail: " + uploadTask.partNumber);
                uploadTask.callback.onFailure(error);
            }
        });
    }

    /**
     * Uploads a file in a single request to a public object at objectKey in the poivideo bucket.
     * Each call builds its own client. callback may be null, in which case results are only
     * logged.
     */
    public static void uploadFile(final Context context, final String filePath, final String objectKey,
        final ProgressCallback<UploadResponse3, ErrorContext> callback) {

        final UploadTarget target = new UploadTarget("poivideo", objectKey);
        target.isPublic = true;
        final MssClient client = createOssClient(context);

        client.uploadObject(target, filePath, new ProgressCallback<UploadResponse3, ErrorContext>() {
            @Override
            public void onSuccess(UploadResponse3 data) {
                VideoLog.info("", "uploadFile onSuccess");
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(ErrorContext error) {
                VideoLog.error("", "uploadFile onFailure");
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onProgress(long progress, long max) {
                if (callback != null) {
                    callback.onProgress(progress, max);
                }

            }
        });
    }

    /**
     * Sends an UploadRequest for the given upload id and key through a new client. The outcome is
     * only logged and never reaches the caller.
     */
    public static void cancelUpload(Context context, String uploadId, String objectKey) {
        UploadRequest cancelRequest = new UploadRequest("poivideo", uploadId, objectKey);
        MssClient client = createOssClient(context);
        client.uploadFile(cancelRequest, new Callback2<UploadResponse2, ErrorContext>() {
            @Override
            public void onSuccess(UploadResponse2 data) {
                VideoLog.info("", "cancel upload onSuccess");
            }

            @Override
            public void onFailure(ErrorContext error) {
                VideoLog.error("", "cancel upload onFailure");
            }
        });
    }

    /**
     * Returns "" when the path is empty and the path unchanged when the id is empty. Otherwise it
     * returns livePath followed directly by liveId, whether or not the path already contains a
     * query; for example, "a/b" and "7" give "a/b7".
     */
    public static String joinUrl(String livePath, String liveId) {
        if (livePath == null || livePath.isEmpty()) {
            return "";
        }

        if (liveId == null || liveId.isEmpty()) {
            return livePath;
        }

        if (livePath.contains("?")) {
            liveId = "" + liveId;
        } else {
            liveId = "" + liveId;
        }

        return livePath + liveId;
    }

    private static final String POST = "POST";
    private  static final  String GET = "GET";
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes. The same value sizes each part, drives the last-part test
     * and scales the progress numbers.
     */
    private static final int UPLOAD_PART_SIZE = 5 * 1024 * 1024;
    private static final String AUTHORIZATION_URL = "/poivideo/authorization";
    /**
     * requestSignature picks one of these two signing endpoints based on the enhanced-camera flag
     * of PoiVideoEnvironment.
     */
    private static final String PRIMARY_URL = "https://m.video-service.example" + AUTHORIZATION_URL;
    private static final String SECONDARY_URL = "https://m.video-test.example" + AUTHORIZATION_URL;
    private static final String KEY_SIGNED_STRING = "signedString";
    private static final String KEY_STRING_TO_SIGN = "stringToSign";

    /**
     * Makes a blocking HTTP call on the calling thread. It returns the "signedString" field of a
     * 200 JSON response, or "" when that field is absent. It returns null on an I/O error, a
     * missing or empty body, any other status, or a body that is not valid JSON.
     */
    private static String requestSignature(final Context context, final String stringToSign) {
        String signedKey;

        PoiVideoEnvironment env = PoiVideoEnvironment.getInstance();
        String requestUrl = PRIMARY_URL;
        if (env.isEnhancedCamera()) {
            requestUrl = SECONDARY_URL;
        }

        Response<JsonElement> response = null;
        Call<JsonElement> requestCall = null;
        try {
            if (TextUtils.isEmpty(requestUrl)) {
                return null;
            }
            String baseUrl = "";
            String endPoint = "";

            // Splits the URL at its last slash into a Retrofit-style base and endpoint. For
            // example, ".../poivideo/authorization" becomes base ".../poivideo/" and endpoint
            // "authorization". A URL with no slash leaves both parts empty.
            if (requestUrl.endsWith("/")) {
                // 结尾是斜杠，则假设全部URL都是BaseUrl
                baseUrl = requestUrl;
                endPoint = "";
            } else {
                // 把URL按照斜杠分割成两个部分
                int postfix = requestUrl.lastIndexOf('/');
                if (postfix != -1) {
                    baseUrl = requestUrl.substring(0, postfix + 1);
                    endPoint = requestUrl.substring(postfix + 1);
                }
            }

            // 构建参数表
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(KEY_STRING_TO_SIGN, stringToSign);

            // 构建HTTP请求头
            Map<String, String> headers = new HashMap<String, String>();

            ApiService service = ApiFactory.create(context,baseUrl);
            // Both comparisons test against POST, so the GET branch is never taken. Every request
            // is a JSON POST that passes the parameter map in both of its map arguments, with no
            // extra headers.
            if(GET.equals(POST)){
                requestCall =  service.getRequest(headers, endPoint, params);
                response = requestCall.execute();
            }else if(POST.equals(POST)){
                requestCall = service.postJsonRequest(headers,endPoint,params, params);
                response = requestCall.execute();
            }
        } catch (IOException e) {
            cancelCall(requestCall);
        }

        // A missing or empty body is handled like a failure: the call is cancelled and the method
        // falls through to return null.
        if (response == null || response.body() == null || TextUtils.isEmpty(response.body().toString())) {
            cancelCall(requestCall);
        } else {
            // response to json
            int status = response.code();
            if (status == 200) {
                JSONObject retJson;
                try {
                    retJson = new JSONObject(response.body().toString());
                } catch (JSONException e) {
                    return null;
                }
                signedKey = retJson.optString(KEY_SIGNED_STRING);
                return signedKey;
            }
        }

        return null;
    }

    /**
     * Accepts null, which is the case when the failure happened before a call was created.
     */
    private static void cancelCall(Call<JsonElement> requestCall) {
        if (requestCall != null) {
            requestCall.cancel();
        }
    }
}

/*
 * Uploads a batch of local photo paths for a web page and reports one JSON result back through a
 * JsHandler. startUpload hands the paths to an UploadTask on a background pool. The task calls
 * uploadPhoto for each path in turn, which decodes the image, writes it to a file, posts it with a
 * blocking request and answers through an UploadCallback. Successful uploads are gathered into a
 * JSON array. The task then calls reportResult if any upload succeeded and sendFailure otherwise.
 */
package com.sankuai.mhotel.egg.service.webs.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.js.jshandler.JsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.net.PictureUploadResult;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.BitmapUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

/**
 * 逐张上传网页选中的本地照片, 并通过 JsHandler 把结果回传给网页
 */
public class PhotoUploadStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first startUpload and replaced whenever it has been shut down. It is a cached
     * pool, so separate batches may run at the same time on their own threads.
     */
    private ExecutorService executor;

    private PhotoUploadStore() {
    }

    /**
     * Returns the single shared store. The holder class, and so the instance, is only initialized
     * on the first call, and the JVM makes that initialization thread-safe.
     */
    public static PhotoUploadStore getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static PhotoUploadStore instance = new PhotoUploadStore();
    }

    public void startUpload(List<String> paths, JsHandler handler) {
        if (PatchProxy.isSupport(new Object[]{paths, handler}, this, changeQuickRedirect, false, "a44764dca772d5a4f8f8db904c581f03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paths, handler}, this, changeQuickRedirect, false, "a44764dca772d5a4f8f8db904c581f03");
            return;
        }
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        try {
            // If the pool rejects the task, the error is only logged and the handler is never
            // called.
            executor.execute(new UploadTask(paths, handler));
        } catch (Exception e) {
            Log.e("WebViewUploadPhotoStore", "startUpload err:" + e.toString());
        }
    }

    /**
     * Runs one batch on a pool thread. It keeps the caller's list by reference, so changing that
     * list before the run ends changes which paths are uploaded.
     */
    public class UploadTask implements Runnable {
        private List<String> photoPaths;
        private JsHandler jsHandler;

        public ChangeQuickRedirect changeQuickRedirect;

        public UploadTask(List<String> paths, JsHandler handler) {
            if (PatchProxy.isSupport(new Object[]{PhotoUploadStore.this, paths, handler}, this, changeQuickRedirect, false, "c937924a6fdc6ad3c4abd04418345971", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PhotoUploadStore.this, paths, handler}, this, changeQuickRedirect, false, "c937924a6fdc6ad3c4abd04418345971");
                return;
            }
            photoPaths = paths;
            jsHandler = handler;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db9bebf9fa3a1d32ca5751e6431e8b62", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db9bebf9fa3a1d32ca5751e6431e8b62");
                return;
            }

            try {
                final JSONArray results = new JSONArray();

                // uploadPhoto blocks and calls back before returning, so results holds only the
                // photos that succeeded, in path order. A failed photo is only logged, so the
                // handler gets a single callback for the whole batch.
                for (int i = 0; i < photoPaths.size(); i++) {
                    final String path = photoPaths.get(i);

                    uploadPhoto(path, new UploadCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(String url) {
                            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "67f306275a679b1c85143cae00c7f963", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "67f306275a679b1c85143cae00c7f963");
                                return;
                            }
                            JSONObject photoResult = new JSONObject();
                            String localId = "knb-media://client?url=" + path;

                            try {
                                photoResult.put("localId", localId);
                                // picKey is the URL wrapped in a one-field JSON string, so url
                                // x/1.jpg becomes {"url": "x/1.jpg"}. thumbUrl repeats the bare
                                // URL.
                                photoResult.put("picKey", String.format("{\"url\": \"%s\"}", url));
                                photoResult.put("thumbUrl", url);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            results.put(photoResult);

                        }

                        @Override
                        public void onFailure(String msg) {
                            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "8fac78b16ef9614295d2285e1be162ce", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "8fac78b16ef9614295d2285e1be162ce");
                                return;
                            }
                            Log.e("WebViewUpload", "upload failed " + msg);

                        }
                    });
                }

                // An empty array means every path failed or was skipped, and the page then gets
                // the same fail message as for an exception.
                if (results.length() > 0) {
                    reportResult(jsHandler, results);

                } else {
                    sendFailure(jsHandler);

                }

            } catch (Exception e) {
                // Any exception from the loop, such as a null path list, drops the partial results
                // and reports failure instead.
                Log.e("WebViewUpload", "encounter error " + e.getLocalizedMessage());
                sendFailure(jsHandler);

            }
        }
    }

    /**
     * Sends status fail with progress end, marking the batch finished with nothing uploaded.
     */
    private void sendFailure(JsHandler jsHandler) {
        if (PatchProxy.isSupport(new Object[]{jsHandler}, this, changeQuickRedirect, false, "fb386cd8e2712e008bcbc5e2382f0e08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsHandler}, this, changeQuickRedirect, false, "fb386cd8e2712e008bcbc5e2382f0e08");
            return;
        }
        JSONObject result = new JSONObject();

        try {
            result.put("progress", "end");
            result.put("status", "fail");

        } catch (JSONException e) {
            e.printStackTrace();

        }

        jsHandler.jsCallback(result);
    }

    /**
     * With a non-null array the page gets status success and the photo list. With null it gets
     * status success and progress end instead. Within this file it is only called with a non-empty
     * array.
     */
    public void reportResult(JsHandler jsHandler, JSONArray photoInfos) {
        if (PatchProxy.isSupport(new Object[]{jsHandler, photoInfos}, this, changeQuickRedirect, false, "0383f501a289436fa2b5991b93943fbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsHandler, photoInfos}, this, changeQuickRedirect, false, "0383f501a289436fa2b5991b93943fbe");
            return;
        }
        JSONObject result = new JSONObject();

        try {
            result.put("status", "success");

            if (photoInfos != null) {
                result.put("photoInfos", photoInfos);

            } else {
                result.put("progress", "end");

            }

            // The callback sits inside the try, so a JSONException from a put skips it and the
            // page hears nothing.
            jsHandler.jsCallback(result);

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * onSuccess receives the uploaded file's URL, and the task builds the picKey entry from it.
     */
    public interface UploadCallback {
        void onSuccess(String picKey);

        void onFailure(String msg);
    }

    /**
     * Decodes, re-saves and uploads one image on the calling thread, and returns only after the
     * callback, if any, has run. uploadCallback may be null, in which case the outcome is dropped.
     */
    public static void uploadPhoto(String path, UploadCallback uploadCallback) {
        if (PatchProxy.isSupport(new Object[]{path, uploadCallback}, null, changeQuickRedirect, true, "f6cbe13c51f6b3a2de88d114b85b23a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, uploadCallback}, null, changeQuickRedirect, true, "f6cbe13c51f6b3a2de88d114b85b23a3");
            return;
        }
        Application application = MHotelApplication.getInstance();
        // Without an application instance the method returns without calling either callback, so
        // that path simply adds no entry.
        if (application == null) {
            return;
        }

        // A missing or undecodable file yields a null bitmap and fails before any network work.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        if (bitmap == null) {
            if (uploadCallback != null) {
                uploadCallback.onFailure("媒体加载失败");
            }
            return;
        }

        // The decoded bitmap is written back out through BitmapUtils. That new file, not the
        // original path, is what gets sent as the multipart part named file.
        File file = BitmapUtils.saveBitmapToFile(bitmap, 4096);

        RequestBody requestFile = RequestBodyBuilder.build(file, "image/*");

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiClientHub.getInstance(application).pictureUpload(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        try {
            // execute blocks this thread until the server answers, which is why the task can read
            // its results right after the loop.
            PictureUploadResult event = ApiClientHub.getInstance(application).pictureUploadSync(body).execute().body();
            // Success needs all four: a body, status 0, a data object and a non-empty file URL.
            // Anything else is reported as a send failure.
            if (null == event || event.getStatus() != 0 || null == event.getData() || TextUtils.isEmpty(event.getData().getFileUrl())) {
                if (uploadCallback != null) {
                    uploadCallback.onFailure("媒体发送失败");
                }
            } else {
                final String url = event.getData().getFileUrl();
                if (uploadCallback != null) {
                    uploadCallback.onSuccess(url);
                }
            }
        } catch (Exception e) {
            // Network and parsing errors land here and pass the exception's message, which may be
            // null, to onFailure.
            if (uploadCallback != null) {
                uploadCallback.onFailure(e.getMessage());
            }
        }
    }
}

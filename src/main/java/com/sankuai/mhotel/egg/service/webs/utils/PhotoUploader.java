/*
 * Singleton that uploads local photos for a web page and reports the combined result to a
 * JsHandler. upload hands the paths to an UploadTask on a cached thread pool, and the task calls
 * uploadPhoto for each path in order. Because uploadPhoto blocks until its request finishes, every
 * success callback has already added its entry to the shared photoInfos array when the loop ends.
 * The task then sends one callback: reportSuccess if at least one photo succeeded, otherwise
 * notifyFailure.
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
import com.sankuai.mhotel.egg.utils.BitmapUtils2;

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

public class PhotoUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PhotoUploader() { }

    public static PhotoUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Worker pool, created lazily by upload and replaced whenever it has been shut down.
     */
    private ExecutorService executor;

    public void upload(List<String> photoPaths, JsHandler handler) {
        if (PatchProxy.isSupport(new Object[]{photoPaths, handler}, this, changeQuickRedirect, false, "a44764dca772d5a4f8f8db904c581f03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{photoPaths, handler}, this, changeQuickRedirect, false, "a44764dca772d5a4f8f8db904c581f03");
            return;
        }

        // Recreating the pool lets upload work again after a shutdown; a cached pool starts a new
        // thread when none is idle, so concurrent batches do not queue behind each other.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        try {
            executor.execute(new UploadTask(photoPaths, handler));
        } catch (Exception err) {
            // If the pool rejects the task, the error is only logged and the handler gets no
            // callback.
            Log.e("WebViewUploadPhotoStore", "startUpload err:" + err.toString());
        }
    }

    /**
     * Runnable that uploads one batch of paths and answers its handler from the worker thread, not
     * the main thread.
     */
    public class UploadTask implements Runnable {
        public ChangeQuickRedirect changeQuickRedirect;

        private List<String> photoPaths;
        private JsHandler handler;

        public UploadTask(List<String> photoPaths, JsHandler handler) {
            if (PatchProxy.isSupport(new Object[]{PhotoUploader.this, photoPaths, handler}, this, changeQuickRedirect, false, "c937924a6fdc6ad3c4abd04418345971", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PhotoUploader.this, photoPaths, handler}, this, changeQuickRedirect, false, "c937924a6fdc6ad3c4abd04418345971");
                return;
            }

            this.photoPaths = photoPaths;
            this.handler = handler;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db9bebf9fa3a1d32ca5751e6431e8b62", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db9bebf9fa3a1d32ca5751e6431e8b62");
                return;
            }

            try {
                // Collects one JSON object per successful upload; failed photos leave no entry.
                JSONArray photoInfos = new JSONArray();

                for (int i = 0; i < photoPaths.size(); i++) {
                    final String photoPath = photoPaths.get(i);
                    // uploadPhoto runs synchronously, so the photos upload one after another on
                    // this thread.
                    uploadPhoto(photoPath, new UploadCallback() {

                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(String url) {
                            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "67f306275a679b1c85143cae00c7f963", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "67f306275a679b1c85143cae00c7f963");
                                return;
                            }

                            JSONObject photoInfo = new JSONObject();
                            // For path p, localId is the knb-media client prefix followed by p;
                            // for url u, picKey is the string {"url": "u"} and thumbUrl is u
                            // itself, with u formatted in as it is.
                            String localId = "knb-media://client?url=" + photoPath;

                            try {
                                photoInfo.put("localId", localId);
                                photoInfo.put("picKey", String.format("{\"url\": \"%s\"}", url));
                                photoInfo.put("thumbUrl", url);
                            } catch (JSONException err) {
                                err.printStackTrace();
                            }

                            photoInfos.put(photoInfo);
                        }

                        @Override
                        public void onError(String msg) {
                            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "8fac78b16ef9614295d2285e1be162ce", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "8fac78b16ef9614295d2285e1be162ce");
                                return;
                            }

                            // A failed photo is only logged, so a batch of three with one failure
                            // still reports success with two entries.
                            Log.e("WebViewUpload", "upload photo error " + msg);
                        }
                    });
                }

                // An empty array means every photo failed, which reports
                // {"progress":"end","status":"fail"} instead of success.
                if (photoInfos.length() > 0) {
                    reportSuccess(handler, photoInfos);
                } else {
                    notifyFailure(handler);
                }
            } catch (Exception err) {
                // Any exception in the loop discards the entries collected so far and reports
                // failure.
                Log.e("WebViewUpload", "encounter error " + err.getLocalizedMessage());
                notifyFailure(handler);
            }
        }
    }

    //notify upload failure
    private void notifyFailure(JsHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, "fb386cd8e2712e008bcbc5e2382f0e08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, "fb386cd8e2712e008bcbc5e2382f0e08");
            return;
        }
        // Runs on the caller's thread, which is the upload worker when called from UploadTask;
        // handler must not be null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("progress", "end");
            obj.put("status", "fail");
        } catch (JSONException err) {
            err.printStackTrace();
        }
        handler.jsCallback(obj);
    }

    /**
     * upload result with json array
     *
     * @param photoInfos uploaded photo infos, or null to only report the end
     */
    public void reportSuccess(JsHandler handler, JSONArray photoInfos) {
        if (PatchProxy.isSupport(new Object[]{handler,photoInfos}, this, changeQuickRedirect, false, "0383f501a289436fa2b5991b93943fbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler,photoInfos}, this, changeQuickRedirect, false, "0383f501a289436fa2b5991b93943fbe");
            return;
        }

        // With an array the page gets {"status":"success","photoInfos":[...]}; with null it gets
        // {"status":"success","progress":"end"}. A JSONException skips the callback entirely,
        // because jsCallback sits inside the try.
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", "success");
            if (photoInfos != null) {
                obj.put("photoInfos", photoInfos);
            } else {
                obj.put("progress", "end");
            }
            handler.jsCallback(obj);
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }

    /**
     * Blocking upload of one photo: it decodes the file, writes the bitmap out through
     * BitmapUtils2.saveBitmapToFile, sends the result as multipart field "file" and reports
     * through callback, which may be null.
     */
    public static void uploadPhoto(String photoPath, UploadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{photoPath, callback}, null, changeQuickRedirect, true, "f6cbe13c51f6b3a2de88d114b85b23a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{photoPath, callback}, null, changeQuickRedirect, true, "f6cbe13c51f6b3a2de88d114b85b23a3");
            return;
        }

        Application context = MHotelApplication.getInstance();
        // Without an application instance it returns without calling callback, so this photo
        // produces neither success nor failure.
        if (context == null) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);

        // decodeFile returns null for a missing or undecodable file; that case reports an error
        // message through onError and stops.
        if (bitmap == null) {
            if (callback != null) {
                callback.onError("媒体加载失败");
            }
            return;
        }

        File file = BitmapUtils2.saveBitmapToFile(bitmap, 4096);
        //create RequestBody instance from file
        RequestBody requestFile = RequestBodyBuilder.build(file, "image/*");
        //multipart part that also carries the file name
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiClientHub.getInstance(context).pictureUpload(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        try {
            // The synchronous call blocks this thread until the server answers, which keeps each
            // result in step with the caller's loop.
            PictureUploadResult result = ApiClientHub.getInstance(context).pictureUploadSync(part).execute().body();

            // Success needs a non-null body with status 0, non-null data and a non-empty fileUrl;
            // anything else, such as status 1 or an empty fileUrl, goes to onError.
            if (result != null && result.getStatus() == 0 && result.getData() != null && !TextUtils.isEmpty(result.getData().getFileUrl())) {
                String url = result.getData().getFileUrl();
                if (callback != null) {
                    callback.onSuccess(url);
                }

            } else {
                if (callback != null) {
                    callback.onError("媒体发送失败");
                }
            }
        } catch (Exception err) {
            // Network or parsing exceptions become onError with the exception message, which may
            // be null.
            if (callback != null) {
                callback.onError(err.getMessage());
            }
        }
    }

    /**
     * Receives the outcome of a uploadPhoto call, on the thread that ran it.
     */
    public interface UploadCallback {
        void onSuccess(String url);

        void onError(String errMsg);
    }


    public static class SingletonHolder {
        /**
         * INSTANCE is assigned during class initialization, which the JVM performs once, so
         * getInstance always returns the same object.
         */
        public static ChangeQuickRedirect changeQuickRedirect;  public static PhotoUploader INSTANCE = new PhotoUploader();
    }
}

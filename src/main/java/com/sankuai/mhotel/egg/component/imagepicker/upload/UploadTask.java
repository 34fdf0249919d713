/*
 * Sends one image file as a multipart upload and reports the outcome to a PathCallback. The
 * callback carries the file path so the receiver can tell which upload finished. upload() checks
 * the file, builds form fields from the stored params and the signed-in user, and enqueues the
 * request, while problems found locally go to onError instead.
 */
package com.sankuai.mhotel.egg.component.imagepicker.upload;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.CommonUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Callback;

public class UploadTask {
    /**
     * Adds onError to the Retrofit callback for failures caught before any request is made.
     */
    public static abstract class PathCallback implements Callback<UploadResponse> {
        private String path;

        public PathCallback(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public abstract void onError(String errorMsg);
    }

    private UploadParams params;
    private PathCallback callback;
    private ApiClientHub apiService;
    private UserCenter2 userService;

    public UploadTask(Context context, UploadParams params, PathCallback callback) {
        this.params = params;
        this.callback = callback;
        this.apiService= ApiClientHub.getInstance(context);
        this.userService = DataModuleManager.getInstance().getByClass(UserCenter2.class);
    }

    public void upload() {
        if (TextUtils.isEmpty(params.getPath())) {
            // An empty path or a missing file never reaches the network, and the error text is
            // empty.
            callback.onError("");
            return;
        }
        File file = new File(params.getPath());
        if (!file.exists()) {
            callback.onError("");
            return;
        }
        RequestBody requestFile =
                RequestBodyBuilder.build(file, "image/*");

        // The file part uses the form field files and keeps the file's own name.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("files", file.getName(), requestFile);

        // This local map hides the field, which is why the task's data is read through
        // this.params. Null strings are sent as empty text and numbers as their decimal text.
        Map<String, String> params = new HashMap<>();
        params.put("bizLoginToken", userService.getToken());
        params.put("bizAcctId", String.valueOf(userService.getUserId()));
        params.put("partnerId", String.valueOf(this.params.getPartnerId()));
        params.put("poiId", String.valueOf(this.params.getPoiId()));
        params.put("imageCategory", this.params.getImageCategory() == null ? "" : this.params.getImageCategory());
        params.put("roomId", String.valueOf(this.params.getRoomId()));
        params.put("typeId", String.valueOf(this.params.getTypeId()));
        params.put("imageDesc", this.params.getImageDesc() == null ? "" : this.params.getImageDesc());

        // Runs asynchronously; the callback's onResponse or onFailure fires later.
        apiService.upload(CommonUtils2.toRequestBodies(params), body).enqueue(callback);
    }
}

/*
 * Checks an upload request from the module caller, fills in defaults, and builds an
 * UploadFileConfig, then asks the context for the "Storage" API permission before any transfer
 * starts. Once permission is granted, a background task confirms the local file exists. It then
 * picks a multipart or single upload, depending on whether partSize was supplied. The outcome
 * returns through MCUploadFileListener, which wraps the caller's callback. Bad parameters and
 * denied permission are reported through ErrorCodeMsg instead.
 */
package com.meituan.doraemon.api.modules;

import android.text.TextUtils;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.net.upload.UploadFileConfig;
import com.meituan.doraemon.api.net.upload.UploadFileHelper;
import com.meituan.doraemon.api.net.upload.UploadFileListener;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.storage.file.MCFileOperate;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.api.utils.DataFormatChecker;
import com.meituan.doraemon.sdk.debug.MCDebug;

import java.util.Collections;
import java.util.Map;

public class MCNetworkModule extends MCNetworkBaseModule {
    public MCNetworkModule(MCContext context) {
        super(context);
    }

    @Override
    public void uploadFile(IModuleMethodArgumentMap params, final IModuleResultCallback callback) {
        // With no callback there is nowhere to report a result or an error, so the call is dropped
        // without any work.
        if (callback == null) {
            return;
        }
        if (params == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // A request that fails any type or value check stops here with the generic parameter
        // error, before the permission request or file access.
        if (!checkUploadFileParams(params)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // Absent optional strings become "", so later code never sees null for these keys.
        String authUrl = params.hasKey("authUrl") ? params.getString("authUrl") : "";
        String requestType = params.hasKey("requestType") ? params.getString("requestType") : null;
        // A missing or empty requestType falls back to "http", and requestMethod falls back to
        // "GET" the same way.
        if (TextUtils.isEmpty(requestType)) {
            requestType = "http";
        }
        String requestMethod = params.hasKey("requestMethod") ? params.getString("requestMethod") : null;
        if (TextUtils.isEmpty(requestMethod)) {
            requestMethod = "GET";
        }
        // The shared immutable empty map is kept unless the caller supplied a non-null map, which
        // is then converted with toMap.
        Map<String, Object> requestParams = Collections.emptyMap();
        if (params.hasKey("requestParams") && params.getMap("requestParams") != null) {
            requestParams = params.getMap("requestParams").toMap();
        }
        Map<String, Object> requestHeaders = Collections.emptyMap();
        if (params.hasKey("requestHeaders") && params.getMap("requestHeaders") != null) {
            requestHeaders = params.getMap("requestHeaders").toMap();
        }
        // Default part size is 5 MB; a given partSize is in megabytes
        int partSize = 5242880;
        // A given partSize is read in megabytes and turned into bytes, so 5 gives 5242880 (the
        // default) and 10 gives 10485760. The product is computed in int arithmetic, so it fits
        // only for values up to 2047.
        if (params.hasKey("partSize")) {
            partSize = params.getInt("partSize") * 1024 * 1024;
        }
        String requestSignKey = params.hasKey("requestSignKey") ? params.getString("requestSignKey") : "";
        String responseSignKey = params.hasKey("responseSignKey") ? params.getString("responseSignKey") : "";
        String bucket = params.hasKey("bucket") ? params.getString("bucket") : "";
        String remotePath = params.hasKey("remotePath") ? params.getString("remotePath") : "";
        String host = params.hasKey("host") ? params.getString("host") : null;
        if (TextUtils.isEmpty(host)) {
            // The default host is used when the key is missing or empty.
            host = "upload.storage.example";
        }
        // In debug builds the host, including the default, is passed through MCDebug.trasferHost.
        if (MCDebug.isDebug()) {
            host = MCDebug.trasferHost(0, host);
        }
        String tenantId = params.hasKey("tenantId") ? params.getString("tenantId") : "";
        String filePath = params.hasKey("filePath") ? params.getString("filePath") : "";
        if (filePath.startsWith("file://")) {
            filePath = filePath.substring(7);
        }
        // The config is built once on the calling thread and captured by the permission callback,
        // so later steps read these settled values.
        final UploadFileConfig uploadFileConfig = new UploadFileConfig()
                .setHost(host)
                .setAuthUrl(authUrl)
                .setRequestType(requestType)
                .setRequestMethod(requestMethod)
                .setRequestParams(requestParams)
                .setRequestHeaders(requestHeaders)
                .setRequestSignKey(requestSignKey)
                .setResponseSignKey(responseSignKey)
                .setBucket(bucket)
                .setRemotePath(remotePath)
                .setFilePath(filePath)
                .setTenantId(tenantId)
                .setPartSize(partSize);
        // The scene token taken from the params goes with the permission request, and the grant
        // and deny callbacks hand it back.
        String sceneToken = DataFormatChecker.getSceneToken(params);
        getMCContext().requestAPIPermissons("uploadFile", new String[]{"Storage"}, sceneToken, new IPermissionCallback() {
            @Override
            public void onGranted(String sceneToken) {
                // The existence check and the upload start run through MCThreadUtil rather than
                // directly in the permission callback.
                MCThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The file is checked only after permission is granted. A missing file
                        // fails with code 4100 and no upload starts.
                        if (!MCFileOperate.exists(uploadFileConfig.getFilePath())) {
                            callback.fail(4100, ErrorCodeMsg.getMsg(4100));
                            return;
                        }
                        // Each upload gets a fresh result map, which the listener fills only on
                        // success.
                        IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
                        // The presence of the key, not its value, selects multipart. Validation
                        // has already made sure any supplied partSize is at least 5.
                        if (params.hasKey("partSize")) {
                            UploadFileHelper.getInstance().uploadFileWithMultipart(getContext(), uploadFileConfig, new MCUploadFileListener(callback, result));
                        } else {
                            UploadFileHelper.getInstance().uploadFile(getContext(), uploadFileConfig, new MCUploadFileListener(callback, result));
                        }
                    }
                });
            }

            @Override
            public void onDenied(int errorCode, String sceneToken) {
                // On denial, the error code and scene token are forwarded so the caller gets the
                // permission failure instead of an upload result.
                ErrorCodeMsg.errorPermissionCallback(errorCode, callback, sceneToken);
            }
        });
    }

    /**
     * Each key is checked in turn, and the first failing check rejects the whole request. Only
     * requestParams and requestHeaders are checked as Map, and only partSize as Number, with an
     * extra value checker.
     */
    private boolean checkUploadFileParams(IModuleMethodArgumentMap params) {
        if (params == null) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "authUrl", true, ModuleArgumentType.String, true)) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "requestType", false, ModuleArgumentType.String, true)) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "requestMethod", false, ModuleArgumentType.String, true)) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "requestParams", false, ModuleArgumentType.Map, false)) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "requestHeaders", false, ModuleArgumentType.Map, false)) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "requestSignKey", true, ModuleArgumentType.String, true)) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "responseSignKey", true, ModuleArgumentType.String, true)) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "filePath", true, ModuleArgumentType.String, true)) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "remotePath", true, ModuleArgumentType.String, true)) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "host", false, ModuleArgumentType.String, true)) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "bucket", true, ModuleArgumentType.String, true)) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "tenantId", true, ModuleArgumentType.String, true)) {
            return false;
        }
        if (!DataFormatChecker.checkParamsValid(params, "partSize", false, ModuleArgumentType.Number, true, new DataFormatChecker.Checker<Integer>() {

            // The value is still in megabytes here, so 4 is rejected and 5 is accepted.
            @Override
            public boolean check(Integer value) {
                // Parts smaller than 5 MB are rejected
                if (value < 5) {
                    return false;
                } else {
                    return true;
                }
            }
        })) {
            return false;
        }
        return true;
    }

    /**
     * Adapts upload outcomes to the module callback. Each upload creates its own instance, holding
     * that request's callback and result map.
     */
    public static class MCUploadFileListener implements UploadFileListener {

        private IModuleResultCallback callback;
        private IModuleMethodArgumentMap result;

        public MCUploadFileListener(IModuleResultCallback callback, IModuleMethodArgumentMap result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void onSuccess(String url) {
            // On success the uploaded file's URL is stored under "fileUrl" and the filled map is
            // sent to the caller. If either reference is null, the outcome is dropped.
            if (result != null && callback != null) {
                result.putString("fileUrl", url);
                callback.success(result);
            }
        }

        @Override
        public void onFail(int errorCode, String msg) {
            // The uploader's error code and message reach the caller unchanged.
            if (callback != null) {
                callback.fail(errorCode, msg);
            }
        }
    }

}

/*
 * Exposes network operations to mini-app code through one invoke entry point that switches on a
 * method key and routes to JSON requests, mapi requests, file uploads or file downloads. Each
 * handler turns the incoming argument map into the form its helper expects. It then reports back
 * asynchronously through the caller's result callback, with either a result map or a numeric error
 * code plus the message ErrorCodeMsg gives for it. Upload and download first validate their input,
 * then ask the context for storage read and write permissions, and start the transfer only from
 * the granted callback. In debug builds the two request paths also record the arguments, the start
 * time and the response or error with MCDebug.
 */
package com.meituan.doraemon.modules;

import android.Manifest;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.debug.MCDebug;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.net.download.DownloadHelper;
import com.meituan.doraemon.net.download.DownloadListener;
import com.meituan.doraemon.api.net.request.IRequestCallback;
import com.meituan.doraemon.api.net.request.MCNetwork;
import com.meituan.doraemon.net.upload.UploadFileConfig;
import com.meituan.doraemon.net.upload.UploadFileHelper;
import com.meituan.doraemon.net.upload.UploadFileListener;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no per-instance state of its own; each call works only on locals that its anonymous
 * callbacks capture as final or effectively final values.
 */
public class MCNetworkModule extends MCBaseModule {

    /**
     * Returned by getModuleName, which invoke also uses as the log tag when a method key is not
     * recognised.
     */
    private static final String MODULE_NAME = "MCNetworkModule";
    /**
     * Static hook checked at the top of every method and callback here: when PatchProxy.isSupport
     * reports a replacement for that method's key, the call goes through accessDispatch and the
     * local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * MCNetworkModule: 处理 request、 uploadFile、 downloadFile、 mapi 等网络相关的接口
     */
    public MCNetworkModule(MCContext context) {
        super(context);
        // The same dispatch check as elsewhere, but super(context) has already run by the time a
        // replacement takes over.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e78c904ac5d2235a59e3ca9b6ca959a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e78c904ac5d2235a59e3ca9b6ca959a7");
            return;
        }
    }

    @Override
    public void invoke(String methodKey, IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{methodKey, argMap, callback}, this, changeQuickRedirect, false, "820c13c2cc0dd147cd0b6c75dd6d1a44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodKey, argMap, callback}, this, changeQuickRedirect, false, "820c13c2cc0dd147cd0b6c75dd6d1a44");
            return;
        }
        // Keys are matched exactly and case-sensitively, so "downloadFile" reaches downloadFile
        // while "download" or "DownloadFile" falls through to the default branch.
        switch (methodKey) {
            case "request":
                //处理request请求
                request(argMap, callback);
                break;
            case "mapi":
                //处理mapi请求
                mapiRequest(argMap, callback);
                break;
            case "uploadFile":
                //处理上传文件
                uploadFile(argMap, callback);
                break;
            case "downloadFile":
                //处理下载文件
                downloadFile(argMap, callback);
                break;
            default:
                // Unknown keys fail with 1001 when a callback is present, and are logged either
                // way with a Throwable that carries the key, so the log also holds a stack trace.
                if (callback != null) {
                    callback.fail(1001, ErrorCodeMsg.getMsg(1001));

                }
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));
        }
    }

    /**
     * Forwards the caller's arguments as a JSON object to MCNetwork.request and reshapes the
     * asynchronous reply into data, headers and status fields for the callback.
     */
    private void request(IModuleMethodArgumentMap argMap, final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{argMap, callback}, this, changeQuickRedirect, false, "94567fd40704f4cad1c10a31051279a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{argMap, callback}, this, changeQuickRedirect, false, "94567fd40704f4cad1c10a31051279a6");
            return;
        }
        final long time = System.currentTimeMillis();  //添加缓存功能时使用
        // The whole argument map becomes the request description, so this method does not inspect
        // or filter any request option.
        JSONObject json = new JSONObject(argMap.toMap());
        MCNetwork.getInstance().request(json, new IRequestCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "768fb6ca92b3f1db3b70ed11b813cd9b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "768fb6ca92b3f1db3b70ed11b813cd9b");
                    return;
                }
                // Builds the reply from the response's nested data and headers objects through
                // jsonObjectToMap; a response with no status field reports status -1.
                IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                resultMap.putMap("data", jsonObjectToMap(jsonObject, "data"));
                resultMap.putMap("headers", jsonObjectToMap(jsonObject, "headers"));
                int status = jsonObject.optInt("status", -1);
                resultMap.putInt("status", status);
                callback.success(resultMap);
                // The debug record is written only after callback.success returns, pairing the
                // start time and original arguments with the full response re-parsed by Gson into
                // a HashMap.
                if (MCDebug.isDebug()) {
                    MCDebug.addNetCacheInfo(getMiniAppEvn().getMiniAppId(), time, argMap.toMap(), new Gson().fromJson(jsonObject.toString(), HashMap.class));
                }
            }

            @Override
            public void onFail(int statusCode, String errMsg) {

                if (PatchProxy.isSupport(new Object[]{statusCode, errMsg}, this, changeQuickRedirect, false, "b2ac01b19cdf0d0f09baf9f662883460", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{statusCode, errMsg}, this, changeQuickRedirect, false, "b2ac01b19cdf0d0f09baf9f662883460");
                    return;
                }
                // The network layer's status code and message pass straight to the caller; the
                // debug record stores the code as a string under errorCode and the message under
                // extraMsg.
                callback.fail(statusCode, errMsg);
                if (MCDebug.isDebug()) {
                    Map map = new HashMap();
                    map.put("errorCode", statusCode + "");
                    map.put("extraMsg", errMsg);
                    MCDebug.addNetCacheInfo(getMiniAppEvn().getMiniAppId(), time, argMap.toMap(), map);
                }
            }

        });
    }

    /**
     * Same flow as request, but through MCNetwork.mapi, and the success reply carries only the
     * data object, with no headers or status.
     */
    private void mapiRequest(IModuleMethodArgumentMap argMap, final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{argMap, callback}, this, changeQuickRedirect, false, "fbc9460f74b854b77529a3d042388730", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{argMap, callback}, this, changeQuickRedirect, false, "fbc9460f74b854b77529a3d042388730");
            return;
        }
        final long time = System.currentTimeMillis();  //添加缓存功能时使用
        JSONObject json = new JSONObject(argMap.toMap());
        MCNetwork.getInstance().mapi(json, new IRequestCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "4e38b0d660f178d3dc11d4096672dfb9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "4e38b0d660f178d3dc11d4096672dfb9");
                    return;
                }
                IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                resultMap.putMap("data", jsonObjectToMap(jsonObject, "data"));
                // Unlike request, no status is read here, so a caller of mapi gets no -1 fallback
                // field to check.
                callback.success(resultMap);
                if (MCDebug.isDebug()) {
                    MCDebug.addNetCacheInfo(getMiniAppEvn().getMiniAppId(), time, argMap.toMap(), new Gson().fromJson(jsonObject.toString(), HashMap.class));
                }
            }

            @Override
            public void onFail(int statusCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{statusCode, errMsg}, this, changeQuickRedirect, false, "367d01062ee5cb80d41fbe8a0fe22d42", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{statusCode, errMsg}, this, changeQuickRedirect, false, "367d01062ee5cb80d41fbe8a0fe22d42");
                    return;
                }
                callback.fail(statusCode, errMsg);
                if (MCDebug.isDebug()) {
                    Map map = new HashMap();
                    map.put("errorCode", statusCode + "");
                    map.put("extraMsg", errMsg);
                    MCDebug.addNetCacheInfo(getMiniAppEvn().getMiniAppId(), time, argMap.toMap(), map);
                }
            }

        });
    }

    /**
     * Validates the url, converts the headers and resolves a local target path before any
     * permission prompt; the download itself starts only inside onGranted.
     */
    private void downloadFile(IModuleMethodArgumentMap map, final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{map, callback}, this, changeQuickRedirect, false, "19e3354f2b231838a383305d08b32f84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, callback}, this, changeQuickRedirect, false, "19e3354f2b231838a383305d08b32f84");
            return;
        }
        // With no callback there is nobody to report to, so nothing is validated or downloaded.
        if (null == callback) {
            return;
        }
        if (null == map) {
            callback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        String url = "";
        if (map.hasKey("url")) {
            url = map.getString("url");
        }

        // A missing or empty url fails with 1003 before permissions are requested.
        if (TextUtils.isEmpty(url)) {
            callback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        IModuleMethodArgumentMap header = null;
        if (map.hasKey("header")) {
            header = map.getMap("header");
        }

        // Header values are turned into strings with toString and null values are dropped, e.g.
        // {"a":"1","b":null} becomes {"a":"1"}; headerMap stays null when no header map was given.
        Map<String, String> headerMap = null;
        if (null != header) {
            Map<String, Object> innerMap = header.toMap();
            headerMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : innerMap.entrySet()) {
                if (entry.getValue() != null) {
                    headerMap.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }

        String filePath = "";

        if (map.hasKey("filePath")) {
            filePath = map.getString("filePath");
        }

        // With no filePath the target is a temp path named after the current time in milliseconds;
        // a supplied path is resolved through getUserFilePath instead.
        if (TextUtils.isEmpty(filePath)) {
            filePath = getMCContext().getTempFilePath(System.currentTimeMillis() + "");
        } else {
            filePath = getMCContext().getUserFilePath(filePath);
        }
        // Either resolver may give back an empty path, which fails with 4119 before permissions
        // are requested.
        if (TextUtils.isEmpty(filePath)) {
            callback.fail(4119, ErrorCodeMsg.getMsg(4119));
            return;
        }

        // Final copies let the anonymous permission callback capture the values resolved above.
        final String finalUrl = url;
        final String finalFilePath = filePath;
        final Map<String, String> finalHeader = headerMap;
        // Both external storage read and write are requested; onDenied passes the permission
        // layer's code and message to the caller unchanged.
        String[] permissionTypes = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        getMCContext().requestAPIPermissons("downloadFile", permissionTypes, new IPermissionCallback() {
            @Override
            public void onGranted(String fullPermission) {
                if (PatchProxy.isSupport(new Object[]{fullPermission}, this, changeQuickRedirect, false, "221034406dc044b991c28a3b7363dca4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{fullPermission}, this, changeQuickRedirect, false, "221034406dc044b991c28a3b7363dca4");
                    return;
                }
                DownloadHelper.getInstance().downloadFile(finalUrl, new DownloadListener() {
                    @Override
                    public void onSuccess(String filePath, int statusCode) {
                        if (PatchProxy.isSupport(new Object[]{filePath, statusCode}, this, changeQuickRedirect, false, "eb9ed654c7e094a29e5094a9229e47ae", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{filePath, statusCode}, this, changeQuickRedirect, false, "eb9ed654c7e094a29e5094a9229e47ae");
                            return;
                        }
                        IModuleMethodArgumentMap arg = getModuleArgumentFactory().createMethodArgumentMapInstance();
                        arg.putString("filePath", "file://" + filePath);
                        arg.putInt("statusCode", statusCode);
                        callback.success(arg);
                    }

                    @Override
                    public void onFail(String result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "b7f3000804aaa1904302e5bdd256e524", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "b7f3000804aaa1904302e5bdd256e524");
                            return;
                        }
                        // The helper's failure text is appended to the 6201 message with no
                        // separator between them.
                        callback.fail(6201, ErrorCodeMsg.getMsg(6201) + result);
                    }
                }, finalFilePath, finalHeader);
            }

            @Override
            public void onDenied(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, "c39d754d1882bc65d8fb5d2e0432944e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, "c39d754d1882bc65d8fb5d2e0432944e");
                    return;
                }
                callback.fail(code, message);
            }
        });
    }

    /**
     * Collects the upload options with defaults, normalises the file path and lets
     * UploadFileConfig judge whether the set is usable, then requests storage permissions and
     * starts the upload only once they are granted.
     */
    private void uploadFile(IModuleMethodArgumentMap map, final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{map, callback}, this, changeQuickRedirect, false, "3a8a4af32592f7e59104db06df992804", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, callback}, this, changeQuickRedirect, false, "3a8a4af32592f7e59104db06df992804");
            return;
        }
        if (null == callback) {
            return;
        }
        if (null == map) {
            callback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }

        String authUrl = "";
        if (map.hasKey("authUrl")) {
            authUrl = map.getString("authUrl");
        }

        // Absent keys keep these defaults: http for requestType, GET for requestMethod, a fixed
        // storage host, and empty strings for the remaining text options.
        String requestType = "http";
        if (map.hasKey("requestType")) {
            requestType = map.getString("requestType");
        }

        String requestMethod = "GET";
        if (map.hasKey("requestMethod")) {
            requestMethod = map.getString("requestMethod");
        }

        // Both map options fall back to an immutable empty map when the key is missing or maps to
        // null.
        Map<String, Object> requestParams = Collections.emptyMap();
        if (map.hasKey("requestParams") && map.getMap("requestParams") != null) {
            requestParams = map.getMap("requestParams").toMap();
        }

        Map<String, Object> headerMap = Collections.emptyMap();
        if (map.hasKey("requestHeaders") && map.getMap("requestHeaders") != null) {
            headerMap = map.getMap("requestHeaders").toMap();
        }

        String requestSignKey = "";
        if (map.hasKey("requestSignKey")) {
            requestSignKey = map.getString("requestSignKey");
        }

        String responseSignKey = "";
        if (map.hasKey("responseSignKey")) {
            responseSignKey = map.getString("responseSignKey");
        }

        String bucket = "";
        if (map.hasKey("bucket")) {
            bucket = map.getString("bucket");
        }

        String remotePath = "";
        if (map.hasKey("remotePath")) {
            remotePath = map.getString("remotePath");
        }

        String host = "s3plus.storage.example";
        if (map.hasKey("host")) {
            host = map.getString("host");
        }

        String tenantId = "";
        if (map.hasKey("tenantId")) {
            tenantId = map.getString("tenantId");
        }

        String filePath = "";
        if (map.hasKey("filePath")) {
            filePath = map.getString("filePath");
        }

        if (filePath.startsWith("file://")) {
            filePath = filePath.substring("file://".length());
        }

        final UploadFileConfig uploadFileConfig = new UploadFileConfig()
                .setHost(host)
                .setAuthUrl(authUrl)
                .setRequestType(requestType)
                .setRequestMethod(requestMethod)
                .setRequestParams(requestParams)
                .setRequestHeaders(headerMap)
                .setRequestSignKey(requestSignKey)
                .setResponseSignKey(responseSignKey)
                .setBucket(bucket)
                .setRemotePath(remotePath)
                .setFilePath(filePath)
                .setTenantId(tenantId);
        // All checks on the collected options are left to isValid; any rejection is reported as
        // 1003 without naming the field that failed.
        if (!uploadFileConfig.isValid()) {
            callback.fail(1003, ErrorCodeMsg.getMsg(1003));
            return;
        }
        String[] permissionTypes = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        getMCContext().requestAPIPermissons("uploadFile", permissionTypes, new IPermissionCallback() {
            @Override
            public void onGranted(String fullPermission) {
                if (PatchProxy.isSupport(new Object[]{fullPermission}, this, changeQuickRedirect, false, "896da79bd0634eaca5ec09c354b4e689", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{fullPermission}, this, changeQuickRedirect, false, "896da79bd0634eaca5ec09c354b4e689");
                    return;
                }
                // Uploads with the module's Android context and returns the remote file URL under
                // fileUrl on success.
                UploadFileHelper.getInstance().uploadFile(getContext(), uploadFileConfig, new UploadFileListener() {
                    @Override
                    public void onSuccess(String url) {
                        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "f28798daab69554b8aa3901ed6eae01a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "f28798daab69554b8aa3901ed6eae01a");
                            return;
                        }
                        IModuleMethodArgumentMap arg = getModuleArgumentFactory().createMethodArgumentMapInstance();
                        arg.putString("fileUrl", url);
                        callback.success(arg);
                    }

                    @Override
                    public void onFail(String result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "1496128c9783299b415d46120e209781", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "1496128c9783299b415d46120e209781");
                            return;
                        }
                        // As with downloads, the helper's failure text is appended to the 6101
                        // message.
                        callback.fail(6101, ErrorCodeMsg.getMsg(6101) + result);
                    }
                });
            }

            @Override
            public void onDenied(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, "3ee97ab4fee6e9855131613bdf5402b0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, "3ee97ab4fee6e9855131613bdf5402b0");
                    return;
                }
                callback.fail(code, message);
            }
        });
    }

    /**
     * Wraps the nested object found under keyName in a fresh argument map through append;
     * optJSONObject yields null when the key is absent or holds a non-object, such as a string
     * data field, and that null is passed to append as is.
     */
    private IModuleMethodArgumentMap jsonObjectToMap(JSONObject json, String keyName) {
        if (PatchProxy.isSupport(new Object[]{json, keyName}, this, changeQuickRedirect, false, "ce8fb4d13345e56ce06ad97294908bd7", 4611686018427387904L)) {
            // Unlike the void methods, a replacement here must also supply the map that is
            // returned.
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{json, keyName}, this, changeQuickRedirect, false, "ce8fb4d13345e56ce06ad97294908bd7");
        }
        IModuleMethodArgumentMap outerMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
        outerMap.append(json.optJSONObject(keyName));
        return outerMap;
    }

    /**
     * Returns the same constant that invoke uses as its log tag for method keys it does not
     * recognise.
     */
    @NonNull
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }
}

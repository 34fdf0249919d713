/*
 * Carries file uploads to MSS storage for the MSI bridge, and can also cancel an upload and
 * announce its progress. An upload request is checked for auth data, a page activity, a file that
 * exists and a taskId read from the context's inner args, in that order. It then gets a client
 * from the UploadManager singleton and picks a single or multipart upload from the file size. The
 * finished UploadItem is queued, and a listener turns progress into throttled events and the
 * result into the caller's callback. Aborting reads the same taskId, and the permission hook asks
 * for storage read access unless the path scheme is exempt and a gray switch is on.
 */
package com.meituan.android.mss.msi;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.msi.upload.MssUploadProcessMsiEvent;
import com.meituan.android.mss.msi.upload.UploadFileToMssParam;
import com.meituan.android.mss.msi.upload.UploadFileToMssResponse;
import com.meituan.android.mss.msi.upload.UploadManager;
import com.meituan.android.mss.msi.upload.MsiUploadCallback;
import com.meituan.android.mss.msi.upload.UploadItem;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.PermissionDeclarer;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.MsiResult;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.msi.util.MsiConfigManager;
import com.meituan.msi.util.file.FilePathUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public class MssUploadMsiApi implements IMsiApi, PermissionDeclarer {
    /**
     * Checked at the top of each method: when PatchProxy.isSupport reports a redirect, the call
     * goes to accessDispatch and the body below it does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A filePath starting with this is used as given instead of going through getRealPath, and it
     * must then lie under the mini app directory.
     */
    public static final String FILE_ABS_SCHEME = "/";
    public static final String MSI_FILE_SCHEME = "msifile";
    /**
     * The same name is declared as a callback API on onUploadProgressUpdateEvent and passed to
     * dispatchEvent in onProgress, so the two must stay equal.
     */
    public static final String EVENT_UPLOAD_FILE_PROGRESS_UPDATE = "onMssProgressUpdate";
    /**
     * Least gap in milliseconds between two progress events of one task, measured with
     * SystemClock.elapsedRealtime.
     */
    public static final int PROGRESS_DISPATCH_DURATION = 100;
    /**
     * Business codes wrapped by ApiError.bizError, each sent next to an outer code such as 400 or
     * 1407.
     */
    private static final int ERROR_MSG_PARAMS_ERROR_FILE_NOT_EXIST_EXCEPTION = 20001;
    private static final int ERROR_CODE_LACK_AUTH_PARAMS_EXCEPTION = 20002;
    private static final int ERROR_MSG_PARAMS_ERROR_TASK_ID_NOT_EXIST_EXCEPTION = 20003;
    private static final int ERROR_UPLOAD_FILE_EXCEPTION = 20005;
    /**
     * Path prefixes that needPermission exempts. They are matched with startsWith, so any path
     * that begins with one of these words counts.
     */
    private static final List<String> schemesNotNeedPermission =
            new ArrayList<>(Arrays.asList(MSI_FILE_SCHEME, "mscfile"));
    /**
     * Gray switch key read in requirePermissions; exempt schemes skip the permission only while
     * this switch is on.
     */
    private static String HORN_MSI_SKIP_EXTERNAL_STORAGE_READ_PERMISSION =
            "1230200_88610817_skip_external_storage_read_permission";

    /**
     * Bridge entry point that feeds the worker overload a callback passing success and error
     * straight to the ApiContext.
     */
    @MsiApiMethod(name = "uploadFileToMss", request = UploadFileToMssParam.class, response = UploadFileToMssResponse.class, scope = "mss")
    public void uploadFileToMss(UploadFileToMssParam uploadFileToMssParam, final ApiContext context) {
        Object[] args = {uploadFileToMssParam, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "93a3cac74f295f30b50bddb457d068b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "93a3cac74f295f30b50bddb457d068b0");
            return;
        }
        uploadFileToMss(context, uploadFileToMssParam, new MsiUploadCallback<UploadFileToMssResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(MsiResult<UploadFileToMssResponse> data) {
                Object[] args = {data};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "399e7fa7690e07448c2abcba686d9304", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "399e7fa7690e07448c2abcba686d9304");
                    return;
                }
                context.onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg, IError error) {
                Object[] args = {new Integer(errorCode), errorMsg, error};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bcae84cc5cbf5d7d912436d0321d3fca", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bcae84cc5cbf5d7d912436d0321d3fca");
                    return;
                }
                context.onError(errorCode, errorMsg, error);
            }
        });
    }

    /**
     * Cancels the upload whose taskId is in the context's inner args and reports success with no
     * data. It answers 1407 when there is no taskId.
     */
    @MsiApiMethod(name = "abortUploadTask", scope = "mss")
    public void abortUploadTask(ApiContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3f4b76f7df454f90a09c86e589274955", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3f4b76f7df454f90a09c86e589274955");
            return;
        }
        try {
            String taskId = getTaskIdFromContext(context);
            if (taskId != null) {
                UploadManager.getInstance().abortUpload(taskId);
                context.onSuccess(null);
            } else {
                context.onError(1407, "taskId不存在");
            }
        } catch (Exception e) {
            // Anything thrown while reading the taskId or aborting ends here. For example, Gson's
            // getAsString throws when taskId is a JSON object or array.
            context.onError(1405, "客户端终止任务中兜底错误");
        }
    }

    /**
     * Has no body: its annotation registers the event name and MssUploadProcessMsiEvent as the
     * payload type for the events sent from onProgress.
     */
    @MsiApiMethod(isCallback = true, name = EVENT_UPLOAD_FILE_PROGRESS_UPDATE, response = MssUploadProcessMsiEvent.class, scope = "mss")
    public void onUploadProgressUpdateEvent(ApiContext context) {
    }

    /**
     * Each failed check calls callback.onError once and returns before anything is queued. Because
     * the file is checked before the taskId, a call lacking both reports the file error.
     */
    @WorkerThread
    public void uploadFileToMss(ApiContext context, UploadFileToMssParam param, MsiUploadCallback<UploadFileToMssResponse> callback) {
        Object[] args = {context, param, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "163c6d3f831150417f5ded4923685ff7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "163c6d3f831150417f5ded4923685ff7");
            return;
        }
        // Passes only with a non-empty authUrl or a non-null stsAuthData; a null param fails here
        // too.
        if (param == null || (TextUtils.isEmpty(param.authUrl) && param.stsAuthData == null)) {
            callback.onError(1407, "缺少鉴权相关参数", ApiError.bizError(29999));
            return;
        }
        Activity activity = context.getActivity();
        // Both client factories get the application context, not the activity.
        Context appContext = activity != null ? activity.getApplicationContext() : null;
        if (activity == null || appContext == null) {
            callback.onError(1405, "获取页面context错误", ApiError.internalError(58999));
            return;
        }
        MssClient client;
        // When both auth forms are given, authUrl wins and stsAuthData is ignored. The auth client
        // also receives the callback.
        if (!TextUtils.isEmpty(param.authUrl)) {
            Map<String, String> miniAppAuthHeader = castParamsToMap(param.authHeader);
            client = UploadManager.getInstance().getAuthClient(appContext, param.bizId, param.bucket, param.authUrl, miniAppAuthHeader, callback);
        } else if (param.stsAuthData != null) {
            client = UploadManager.getInstance().getStsClient(appContext, param.bizId, param.bucket, param.stsAuthData);
        } else {
            callback.onError(1407, "缺少鉴权相关参数", ApiError.bizError(ERROR_CODE_LACK_AUTH_PARAMS_EXCEPTION));
            return;
        }
        // An empty or null customHost keeps the client's own base URL.
        if (!TextUtils.isEmpty(param.customHost)) {
            client.setBaseUrl(param.customHost);
        }
        // The setter is static, so the flag is set on MssClient as a whole rather than on this
        // client.
        MssClient.setLogEnabled(param.isOnline);
        FileProvider2 fileProvider = context.getFileProvider();
        // Relative or scheme paths, such as one starting with msifile, are turned into a real path
        // by the file provider.
        String filePath = param.filePath.startsWith(FILE_ABS_SCHEME) ? param.filePath : fileProvider.getRealPath(param.filePath);
        // An absolute path is taken only inside the container's own folder; others count as missing
        File sandbox = fileProvider != null ? fileProvider.getMiniAppDir() : null;
        if (param.filePath.startsWith(FILE_ABS_SCHEME) && (sandbox == null || !FilePathUtils.isUnderDir(filePath, sandbox.getPath()))) {
            filePath = null;
        }
        // Replaces a null path with an empty name, so the File constructor never gets null and the
        // case falls into the exists check.
        final File file = new File(filePath == null ? "" : filePath);
        // Only existence is tested, so a directory passes this check as well.
        if (!file.exists()) {
            callback.onError(400, "文件不存在", ApiError.bizError(ERROR_MSG_PARAMS_ERROR_FILE_NOT_EXIST_EXCEPTION));
            return;
        }
        String taskId = getTaskIdFromContext(context);
        if (taskId == null) {
            callback.onError(400, "taskId不存在", ApiError.bizError(ERROR_MSG_PARAMS_ERROR_TASK_ID_NOT_EXIST_EXCEPTION));
            return;
        }
        // The upload mode depends on the file's size at this moment, through calculateUploadType.
        UploadItem uploadItem = new UploadItem(taskId, file, param.name, calculateUploadType(file, param.multiUploadThreshold, param.partSize), param.resumeDataEnable);
        uploadItem.setBucket(param.bucket);
        uploadItem.setClient(client);
        // A new listener is made for each upload, so its throttle time and event object belong to
        // this task alone.
        UploadManager.getInstance().addUploadTask(uploadItem, new UploadItem.UploadProgressListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // One event object is reused for every dispatch of this task; its fields are rewritten
            // under its own lock.
            private final MssUploadProcessMsiEvent progressEvent = new MssUploadProcessMsiEvent();
            // Starts at 0, so the first progress call is sent as long as more than 100 ms have
            // passed since boot.
            private long lastDispatchTime = 0;

            @Override
            public void onProgress(long cur, long total) {
                Object[] args = {new Long(cur), new Long(total)};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0d9ab982ef9578b09611e4e22e7edf21", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0d9ab982ef9578b09611e4e22e7edf21");
                    return;
                }
                // Throttle progress events, but always deliver the final one
                if (Math.abs(SystemClock.elapsedRealtime() - lastDispatchTime) > PROGRESS_DISPATCH_DURATION || cur == total) {
                    synchronized (progressEvent) {
                        progressEvent.taskId = taskId;
                        progressEvent.totalBytesSent = cur;
                        progressEvent.totalBytesExpectedToSend = total;
                        // For example, cur 512 and total 2048 give 0.25. When total is 0, the
                        // double division gives NaN or Infinity and does not throw.
                        progressEvent.progress = (double) cur / total;
                        // The time is recorded before dispatching, inside the lock, so calls
                        // racing in the same window see the new value.
                        lastDispatchTime = SystemClock.elapsedRealtime();
                        // The taskId goes both inside the event and as the last argument.
                        context.dispatchEvent("mss", EVENT_UPLOAD_FILE_PROGRESS_UPDATE, progressEvent, taskId);
                    }
                }
            }

            @Override
            public void onSuccess(UploadFileToMssResponse response) {
                Object[] args = {response};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2ed7e5fe1c93310aea361407cebb2cc8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2ed7e5fe1c93310aea361407cebb2cc8");
                    return;
                }
                // Wraps the response with no second value, then attachTaskId ties the taskId to
                // the result before it reaches the caller.
                MsiResult<UploadFileToMssResponse> msiResult = new MsiResult<>(response, null);
                MsiConfigManager.attachTaskId(msiResult, taskId);
                callback.onSuccess(msiResult);
            }

            @Override
            public void onFailure(int code, String message) {
                Object[] args = {new Integer(code), message};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "65967b4292bcf37ffc0bcf992db5bec3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "65967b4292bcf37ffc0bcf992db5bec3");
                    return;
                }
                // The upload's own code and message become the outer error; the business code is
                // always the upload-failure one.
                callback.onError(code, message, ApiError.bizError(ERROR_UPLOAD_FILE_EXCEPTION));
            }
        });
    }

    @Nullable
    private Map<String, String> castParamsToMap(@Nullable Object param) {
        Object[] args = {param};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "032d33c030903a73fa0452d830ad687c", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "032d33c030903a73fa0452d830ad687c");
        }
        if (param == null) return null;
        if (!(param instanceof Map)) return null;
        return (Map<String, String>) param;
    }

    private UploadItem.UploadType calculateUploadType(@NotNull File file, int multiUploadThreshold, int partSize) {
        Object[] args = {file, new Integer(multiUploadThreshold), new Integer(partSize)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "57c0e7778995cf2a936650305c9841ab", 4611686018427387904L)) {
            return (UploadItem.UploadType) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "57c0e7778995cf2a936650305c9841ab");
        }
        final long fileSize = file.length(); // 文件大小，单位为byte
        final long std = multiUploadThreshold; // 判断单前传法的标准，单位为M
        final UploadItem.UploadType type; // 实际上传方式
        // Whole megabytes are compared after integer division. With a threshold of 10, a file of
        // 11,429,478 bytes gives 10 and goes SAMPLE, while 11,534,336 bytes gives 11 and goes
        // MULTIPART.
        if ((fileSize / 1024 / 1024) <= std) {
            type = UploadItem.UploadType.SAMPLE;
        } else {
            type = UploadItem.UploadType.MULTIPART;
        }
        if (type == UploadItem.UploadType.MULTIPART) {
            // MULTIPART is a static constant, so this part size stays on it and is seen wherever
            // MULTIPART is read until the next multipart upload sets it again.
            type.partSizeMb = partSize;
        }
        return type;
    }

    @Nullable
    private String getTaskIdFromContext(@NotNull ApiContext context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b52a277d5cf76ea000c71e40db140e97", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b52a277d5cf76ea000c71e40db140e97");
        }
        final JsonObject innerArgs = context.getInnerArgs();
        if (innerArgs == null) {
            return null;
        }
        final JsonElement innerArgTaskId = innerArgs.get("taskId");
        if (innerArgTaskId == null) {
            return null;
        }
        return innerArgTaskId.getAsString();
    }

    @Override
    public String[] requirePermissions(String apiName, Object param) {
        Object[] args = {apiName, param};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "196a69be50ba3af5b3d721c9b6c37b3a", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "196a69be50ba3af5b3d721c9b6c37b3a");
        }
        if (param instanceof UploadFileToMssParam) {
            if (!needPermission(((UploadFileToMssParam) param).filePath) &&
                    GrayscaleManager.isGrayscale(HORN_MSI_SKIP_EXTERNAL_STORAGE_READ_PERMISSION)) {
                return null;
            }
            return new String[]{"Storage.read"};
        }
        return null;
    }

    /**
     * Returns false at the first exempt prefix found and true when none matches.
     */
    private boolean needPermission(String path) {
        Object[] args = {path};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9eb6f1cf951b1556a1825c6eb04f8551", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9eb6f1cf951b1556a1825c6eb04f8551");
        }
        for (String scheme : schemesNotNeedPermission) {
            if (path.startsWith(scheme)) {
                return false;
            }
        }
        return true;
    }
}

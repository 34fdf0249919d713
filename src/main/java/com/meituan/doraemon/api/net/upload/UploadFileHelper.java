/*
 * Uploads a local file to an object-storage service, either in one request or as numbered parts,
 * and reports one HTTPS URL or error code 3400 to the caller's listener. Both paths build a
 * storage client whose auth provider fetches a signature from a configured endpoint, over a
 * Retrofit HTTP call or a mapi request, and reads it from the JSON response by a configured key.
 * The multipart path initiates the upload, splits the file into parts on a background thread,
 * queues them, and completes the upload once the queue reports success. Each failure goes through
 * callbackOnFail, which notifies the listener and logs the config plus any client or service
 * error.
 */
package com.meituan.doraemon.api.net.upload;

import com.meituan.doraemon.net.upload.UploadFileConfig;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.google.gson.JsonElement;
import com.meituan.android.mss.AuthProvider;
import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.upload.CompleteUploadResult;
import com.meituan.android.mss.upload.MultipartUploadRequest;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.net.retrofit.MCApiRetrofit;
import com.meituan.doraemon.api.net.retrofit.MCApiRetrofitManager;
import com.meituan.doraemon.api.storage.file.MCFileOperate;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.api.utils.PrintUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Used as a singleton; the only mutable state is the cached MApiService, so concurrent uploads
 * share that one field.
 */
public class UploadFileHelper {

    private static final String TAG = "UploadFileHelper";

    /**
     * Filled on the first mapi signature request from APIEnviroment; if the environment returns
     * null, the lookup is tried again on the next request.
     */
    private MApiService mMApiService;

    private UploadFileHelper() {}

    public static UploadFileHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initialises Holder on the first getInstance call, so the single instance is created
     * lazily and exactly once.
     */
    public static class Holder {
        private static UploadFileHelper INSTANCE = new UploadFileHelper();
    }

    /**
     * 分片上传文件
     */
    public void uploadFileWithMultipart(final Context context, final UploadFileConfig config, final UploadFileListener listener) {

        try {

            // A new client is built for every upload, and its auth provider captures this call's
            // context and config.
            final MssClient mss = getMssInstance(context, config);
            final MultipartUploadRequest request = new MultipartUploadRequest(config.getBucket(), config.getRemotePath());
            request.md5Enabled = true;

            // The rest of the work runs in a Runnable on MCThreadUtil's executor rather than in
            // the initiate callback, including reading the file size and queuing the parts.
            mss.initiateMultipartUpload(request, config.getFilePath(), new MssCallback<InitiateMultipartUploadResult, ClientServerError>() {
                @Override
                public void onSuccess(final InitiateMultipartUploadResult initiateMultipartUploadResult) {
                    MCThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            final String uploadId = initiateMultipartUploadResult.uploadId;

                            // A negative size is treated as an unreadable file, and the upload
                            // fails before any part is queued.
                            int fileLength = MCFileOperate.getFileSize(config.getFilePath()).getSize();
                            if (fileLength < 0) {
                                callbackOnFail("上传分片分片步骤失败", null, listener, config);
                                return;
                            }

                            // Example: 10,500,000 bytes with a 5,000,000 part size leaves a
                            // remainder, so partCount is 3; 10,000,000 bytes divides evenly into 2
                            // parts.
                            boolean equal = fileLength % config.getPartSize() == 0;
                            int partCount;
                            if (equal) {
                                partCount = fileLength / config.getPartSize();
                            } else {
                                partCount = fileLength / config.getPartSize() + 1;
                            }

                            UploadMultipartTaskQueue queue = UploadMultipartTaskQueue.getInstance();
                            // Part numbers start at 1, and every task shares the same client,
                            // request and uploadId.
                            for (int i = 1; i <= partCount; i++) {
                                int partSize = config.getPartSize();
                                // the last part carries the remainder when the size is not a multiple of the part size
                                if (!equal && i == partCount) {
                                    // Continuing the example, part 3 is sent with 10,500,000 %
                                    // 5,000,000 = 500,000 bytes, while parts 1 and 2 use the full
                                    // part size.
                                    partSize = fileLength % partSize;
                                }
                                queue.addTask(new UploadMultipartTask(mss, request, uploadId, i, partSize, config));
                            }
                            // The listener is registered after all tasks are added and before
                            // startTask is called.
                            queue.setListener(new UploadMultipartTaskQueue.UploadMultipartListener() {
                                @Override
                                public void onSuccess(CompleteMultipartUpload completeMultipartUpload) {
                                    // The upload is finished only after the queue reports success;
                                    // the part list it hands over is sent with the same uploadId
                                    // and request.
                                    mss.completeMultipartUpload(request, uploadId, config.getFilePath(), completeMultipartUpload, new MssCallback<CompleteUploadResult, ClientServerError>() {
                                        @Override
                                        public void onSuccess(CompleteUploadResult completeUploadResult) {
                                            callbackOnSuccess(completeUploadResult, config, listener);
                                        }

                                        @Override
                                        public void onFailure(ClientServerError clientServerError) {
                                            callbackOnFail("上传分片完成步骤失败", clientServerError, listener, config);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(ClientServerError clientServerError) {
                                    // Any part failure reported by the queue ends the upload here,
                                    // and the completion step is not attempted.
                                    callbackOnFail("上传分片步骤发生失败", clientServerError, listener, config);
                                }
                            });
                            queue.startTask();
                        }
                    });
                }

                @Override
                public void onFailure(ClientServerError clientServerError) {
                    callbackOnFail("上传分片初始化失败", clientServerError, listener, config);
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while building the client or starting
            // initiation, reporting the exception message as the step; exceptions thrown later
            // inside the Runnable are not caught here.
            callbackOnFail(e.getMessage(), null, listener, config);
        }
    }

    @NotNull
    private MssClient getMssInstance(final Context context, final UploadFileConfig config) {
        // The provider runs on a worker thread and makes a blocking signature request before
        // returning.
        MssClient mss = MssClient.create(context, new AuthProvider() {
            @WorkerThread
            @Override
            public String request(String signContent) {

                String sign = requestUploadSignStr(context, signContent, config);
                // A null or empty signature becomes "", so the provider never returns null.
                if (TextUtils.isEmpty(sign)) {
                    return "";
                }
                return sign;
            }
        });
        // The base URL is always HTTPS on the configured host; the success URL is built from the
        // same host.
        String baseUrl = "https://" + config.getHost();
        mss.setBaseUrl(baseUrl);
        return mss;
    }

    /**
     * 简单上传
     */
    public void uploadFile(final Context context, final UploadFileConfig config, final UploadFileListener listener) {
        try {
            // A single uploadFile call sends the whole file, with no part splitting and no
            // completion step.
            MssClient mss = getMssInstance(context, config);
            MultipartUploadRequest request = new MultipartUploadRequest(config.getBucket(), config.getRemotePath());
            request.md5Enabled = true;
            mss.uploadFile(request, config.getFilePath(), new MssCallback<CompleteUploadResult, ClientServerError>() {
                @Override
                public void onSuccess(CompleteUploadResult completeUploadResult) {
                    callbackOnSuccess(completeUploadResult, config, listener);
                }

                @Override
                public void onFailure(ClientServerError clientServerError) {
                    callbackOnFail("简单上传文件失败", clientServerError, listener, config);
                }
            });
        } catch (Exception e) {
            // Unlike the multipart path, the exception message is dropped and a fixed step message
            // is logged instead.
            callbackOnFail("简单上传文件失败", null, listener, config);
        }

    }

    private String requestUploadSignStr(Context context, String signContent, UploadFileConfig config) {
        String sign = null;
        // If the sign content or any of the URL and key settings is empty, null is returned
        // without any network call.
        if (TextUtils.isEmpty(signContent) || TextUtils.isEmpty(config.getAuthUrl()) || TextUtils.isEmpty(config.getRequestSignKey()) || TextUtils.isEmpty(config.getResponseSignKey())) {
            return sign;
        }
        String requestType = config.getRequestType();
        // The request type is matched case-sensitively against "http" and "mapi"; any other value
        // yields null.
        if ("http".equals(requestType)) {
            sign = requestSignByHttp(context, signContent, config);
        } else if ("mapi".equals(requestType)) {
            sign = requestSignByMapi(signContent, config);
        }
        return sign;
    }

    private String requestSignByHttp(Context context, String signContent, UploadFileConfig config) {
        String sign = null;
        String api = config.getAuthUrl();
        String requestMethod = config.getRequestMethod();
        Map<String, Object> requestParams = config.getRequestParams();
        Map<String, Object> requestHeaders = config.getRequestHeaders();
        String requestSignKey = config.getRequestSignKey();
        String responseSignKey = config.getResponseSignKey();
        if (TextUtils.isEmpty(api)) {
            return sign;
        }
        // Splits authUrl at its last slash: "host/api/sign" gives endpoint "host/api/" and path
        // "sign"; a URL ending in "/" is used whole with an empty path, and one with no slash
        // leaves both empty.
        String endpoint = "";
        String webappPath = "";
        if (api.endsWith("/")) {
            endpoint = api;
        } else {
            int i = api.lastIndexOf('/');
            if (i != -1) {
                endpoint = api.substring(0, i + 1);
                webappPath = api.substring(i + 1);
            }
        }
        Map<String, Object> params = new HashMap<>();
        // The sign content goes in first, so a configured request param with the same key
        // overwrites it through putAll.
        params.put(requestSignKey, signContent);
        if (requestParams != null) {
            params.putAll(requestParams);
        }
        Map<String, String> headers = null;
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            headers = new HashMap<>();
            for (Map.Entry<String, Object> stringObjectEntry : requestHeaders.entrySet()) {
                // Header values are converted with String.valueOf, so a null value is sent as the
                // text "null".
                headers.put(stringObjectEntry.getKey(), String.valueOf(stringObjectEntry.getValue()));
            }
        }

        MCApiRetrofit mcApiRetrofit = MCApiRetrofitManager.getRetrofit(context, endpoint);
        Response<JsonElement> response = null;
        Call<JsonElement> elementCall = null;
        // Only "GET" and "POST" (case-sensitive) send a request; any other method leaves the
        // response null, so the signature is null.
        if ("GET".equals(requestMethod)) {
            try {
                elementCall = mcApiRetrofit.getRequest(headers, webappPath, params);
                response = elementCall.execute();
            } catch (IOException e) {
                // On an I/O error the call is cancelled and logged, and the response stays null.
                cancelRequest(elementCall);
                MCLog.codeLog(TAG, e);
            }
        } else if ("POST".equals(requestMethod)) {
            try {
                // The same params map is passed for both map arguments of the POST call.
                elementCall = mcApiRetrofit.postJsonRequest(headers, webappPath, params, params);
                response = elementCall.execute();
            } catch (IOException e) {
                cancelRequest(elementCall);
                MCLog.codeLog(TAG, e);
            }
        }

        // A signature is read only when the body is present and non-empty and the status is 200; a
        // non-200 response with a body returns null without cancelling, while a missing body
        // cancels the call.
        if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().toString())) {
            if (response.code() == HttpURLConnection.HTTP_OK) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // optString returns "" when the key is missing, which the auth provider passes
                    // through as "".
                    sign = jsonObject.optString(responseSignKey);
                } catch (JSONException e) {
                    MCLog.codeLog(TAG, e);
                }
            }
        } else {
            cancelRequest(elementCall);
        }
        return sign;
    }

    private void cancelRequest(Call<JsonElement> elementCall) {
        if (elementCall != null) {
            elementCall.cancel();
        }
    }

    private String requestSignByMapi(String signContent, UploadFileConfig config) {
        String sign = null;
        String requestMethod = config.getRequestMethod();
        Map<String, Object> requestParams = config.getRequestParams();
        Map<String, Object> requestHeaders = config.getRequestHeaders();
        String requestSignKey = config.getRequestSignKey();
        String responseSignKey = config.getResponseSignKey();
        // The configured authUrl is parsed as the base; GET appends params as query parameters,
        // with the sign key added last.
        Uri.Builder builder = Uri.parse(config.getAuthUrl()).buildUpon();
        MapiRequest mapiRequest = null;
        if ("GET".equals(requestMethod)) {
            if (requestParams != null && !requestParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            builder.appendQueryParameter(requestSignKey, signContent);
            mapiRequest = MapiRequest.mapiGet(builder.toString(), CachePolicy.DISABLED);
        } else if ("POST".equals(requestMethod)) {
            // POST params form a flat key, value list, with the sign pair last: {a:1} becomes
            // ["a", "1", signKey, signContent].
            List<String> list = new ArrayList<>();
            if (requestParams != null && !requestParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                    list.add(entry.getKey());
                    list.add(String.valueOf(entry.getValue()));
                }
            }
            list.add(requestSignKey);
            list.add(signContent);
            mapiRequest = MapiRequest.mapiPost(builder.toString(), list.toArray(new String[0]));
        } else {
            MCLog.codeLog(TAG, "requestSignByMapi requestMethod is " + requestMethod + "is invalid");
        }

        if (mapiRequest == null) {
            MCLog.codeLog(TAG, "requestSignByMapi request is null");
            return sign;
        }

        // Configured headers are added first, then a fixed header that every mapi signature
        // request carries.
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            List<NameValuePair> headers = new ArrayList<NameValuePair>();
            for (Map.Entry<String, Object> entry : requestHeaders.entrySet()) {
                NameValuePair httpHeader = new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue()));
                headers.add(httpHeader);
            }
            mapiRequest.addHeaders(headers);
        }

        List<NameValuePair> headers = new ArrayList<>();
        APIEnviroment apiEnviroment = APIEnviroment.getInstance();

        String tunnelFetchType = "no-js";
        headers.add(new BasicNameValuePair("picasso", tunnelFetchType));

        mapiRequest.addHeaders(headers);
        if (mMApiService == null) {
            mMApiService = apiEnviroment.getMApiService();
        }
        if (mMApiService == null) {
            MCLog.codeLog(TAG, "MapiService is null");
            return sign;
        }

        // execSync blocks until the response arrives, which fits the auth provider's worker-thread
        // call.
        MapiResponse response = mMApiService.execSync(mapiRequest);
        if (response != null && response.result() instanceof DPObject) {
            DPObject result = (DPObject) response.result();
            // The payload comes from "data" or, when that is empty, from the joined string array;
            // if both are empty, the "datalist" field is tried next.
            String data = stringFor64k(result.getString("data"), result.getStringArray("fuck64kdatalist"));
            try {
                if (TextUtils.isEmpty(data)) {
                    data = result.getString("datalist");
                }

                if (!TextUtils.isEmpty(data)) {
                    // The payload may be a JSON string that itself holds JSON text, which is then
                    // parsed; a plain JSON object is parsed directly, and arrays or other values
                    // leave the signature null.
                    Object json = new JSONTokener(data).nextValue();
                    if (json instanceof String) {
                        JSONObject responseObj = new JSONObject((String) json);
                        sign = responseObj.optString(responseSignKey);
                    } else if (json instanceof JSONObject) {
                        JSONObject responseObj = new JSONObject(data);
                        sign = responseObj.optString(responseSignKey);
                    }
                }

            } catch (Throwable tr) {
                MCLog.codeLog(TAG, "requestSignByMapi request error");
            }

        }
        return sign;
    }

    /**
     * Returns data when it is non-empty, else the pieces joined in order (["ab","cd"] gives
     * "abcd"), else "".
     */
    private static String stringFor64k(String data, String[] dataLists) {
        if (!TextUtils.isEmpty(data)) {
            return data;
        } else if (dataLists != null && dataLists.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : dataLists) {
                sb.append(s);
            }
            return sb.toString();
        }
        return "";
    }

    private void callbackOnSuccess(CompleteUploadResult result, UploadFileConfig config, UploadFileListener listener) {
        // The upload counts as a success only when the result carries non-empty objectInfo;
        // otherwise the caller gets the same 3400 code used for failures.
        if (result == null || result.result == null || TextUtils.isEmpty(result.result.objectInfo)) {
            if (listener != null) listener.onFail(3400, ErrorCodeMsg.getMsg(3400));
        } else {
            String url = "https://" + config.getHost() + "/v1/mss_" +
                    config.getTenantId() + "/" + config.getBucket() + "/" + config.getRemotePath();
            if (listener != null) listener.onSuccess(url);
        }
    }

    private void callbackOnFail(String stepErrorMsg, ClientServerError clientServerError, UploadFileListener listener, UploadFileConfig config) {
        // Every failure step reports the same 3400 code, so the step message and error details
        // appear only in the log written next.
        if (listener != null) listener.onFail(3400, ErrorCodeMsg.getMsg(3400));
        MCLog.codeLog(TAG, buildUploadConfigLog(config).append("stepErrorMsg = ").append(stepErrorMsg).append(buildUploadErrorLog(clientServerError)).toString());
    }

    /**
     * Returns null when there is no error object, and appending that null builder adds the text
     * "null" to the failure log.
     */
    private StringBuilder buildUploadErrorLog(ClientServerError clientServerError) {
        StringBuilder sb = null;
        if (clientServerError != null) {
            sb = new StringBuilder();
            sb.append("\n----------------S3SDK uploadError----------------\n");
            if (clientServerError.clientException != null) {
                sb.append("clientException: ").append("exceptionType = ").append(clientServerError.clientException.getExceptionType()).append("\n")
                        .append("reasonType = ").append(clientServerError.clientException.getReasonType()).append("\n");
            }
            if (clientServerError.serviceException != null && clientServerError.serviceException.getError() != null) {
                sb.append("serviceException: ").append(clientServerError.serviceException.getError().toString()).append("\n");
            }
            sb.append("\n----------------S3SDK uploadError----------------");
        }
        return sb;
    }

    @NotNull
    private StringBuilder buildUploadConfigLog(UploadFileConfig config) {
        return new StringBuilder().append("----------------uploadInfo----------------\n")
                .append("authUrl = ").append(config.getAuthUrl()).append("\n")
                .append("requestType = ").append(config.getRequestType()).append("\n")
                .append("requestMethod = ").append(config.getRequestMethod()).append("\n")
                .append("requestSignKey = ").append(config.getRequestSignKey()).append("\n")
                .append("responseSignKey = ").append(config.getResponseSignKey()).append("\n")
                .append("bucket = ").append(config.getBucket()).append("\n")
                .append("filePath = ").append(config.getFilePath()).append("\n")
                .append("remotePath = ").append(config.getRemotePath()).append("\n")
                .append("host = ").append(config.getHost()).append("\n")
                .append("tenantId = ").append(config.getTenantId()).append("\n")
                .append("-------request params ------- \n")
                .append(PrintUtils.map2Str(config.getRequestParams()))
                .append("-------request params ------- \n")
                .append("-------request headrrs ------- \n")
                .append(PrintUtils.map2Str(config.getRequestHeaders()))
                .append("-------request headrrs ------- \n")
                .append("----------------uploadInfo----------------");
    }
}

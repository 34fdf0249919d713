/*
 * Uploads a local file to MSS storage using a signature fetched from a configurable endpoint, then
 * reports the file's URL through UploadFileListener. uploadFile points the client at the
 * configured host and creates it with a sign provider. When the client asks for a signature,
 * requestUploadSignStr picks requestSignByHttp (Retrofit) or requestSignByMapi (MApiService) by
 * the config's request type, and each sends the string to sign and reads the configured field
 * back. One shared instance comes from getInstance, and its only mutable state is the cached
 * MApiService. Each method first asks PatchProxy whether a replacement applies, and if so returns
 * that result instead of running its body.
 */
package com.meituan.doraemon.net.upload;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.mapi.MApiRequestFactory;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.google.gson.JsonElement;
import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.UploadSignProvider;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.upload.UploadRequest;
import com.meituan.android.mss.upload.UploadResult;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.net.retrofit.MCApiRetrofit;
import com.meituan.doraemon.net.retrofit.MCApiRetrofitManager;
import com.meituan.doraemon.api.utils.PrintUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.CachePolicy;

public class UploadFileHelper {
    private static final String TAG = "UploadFileHelper";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only state the instance holds; it is set by the first MAPI signature request that finds
     * a service.
     */
    private MApiService mMApiService;

    private UploadFileHelper() {
    }

    /**
     * Holder idiom: INSTANCE is built when Holder is first loaded, which getInstance triggers, and
     * class initialisation guarantees that happens once.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static UploadFileHelper INSTANCE = new UploadFileHelper();

        public Holder() {
        }
    }

    public static UploadFileHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "accc8cc1726f8bae9f0f1f2d5a4653ad", 4611686018427387904L)) {
            return (UploadFileHelper) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, true, "accc8cc1726f8bae9f0f1f2d5a4653ad");
        }
        return Holder.INSTANCE;
    }

    /**
     * Reports the outcome through listener. A null config, or any exception thrown while creating
     * the client or starting the upload, lands in the catch below, which logs it and reports
     * "upload error".
     */
    public void uploadFile(final Context context, final UploadFileConfig uploadFileConfig, final UploadFileListener listener) {
        if (PatchProxy.isSupport(new Object[] {context, uploadFileConfig, listener}, this,
                changeQuickRedirect, false,
                "2734c82a443e527924b82f52db3c1cc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context, uploadFileConfig, listener},
                    this, changeQuickRedirect, false, "2734c82a443e527924b82f52db3c1cc3");
            return;
        }
        try {
            //设置MSS文件服务的地址
            MssClient.setEndpoint("https://" + uploadFileConfig.getHost());
            MssClient mssService;
            // The client calls this provider with the string that must be signed. @WorkerThread
            // marks it as running off the main thread, which the blocking execute and execSync
            // calls further down need.
            mssService = MssClient.create(context, new UploadSignProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @WorkerThread
                public String request(String signStr) {
                    if (PatchProxy.isSupport(new Object[] {signStr}, this, changeQuickRedirect,
                            false,
                            "e27c59543b313ade9aa0a2a69b27e576", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[] {signStr}, this,
                                changeQuickRedirect, false,
                                "e27c59543b313ade9aa0a2a69b27e576");
                    }
                    String uploadSignStr = requestUploadSignStr(context, signStr, uploadFileConfig);
                    // A null or empty signature from either transport is turned into "", so the
                    // client never receives null.
                    if (TextUtils.isEmpty(uploadSignStr)) {
                        return "";
                    } else {
                        return uploadSignStr;
                    }
                }
            });
            UploadRequest request = new UploadRequest(uploadFileConfig.getBucket(), uploadFileConfig.getRemotePath());
            request.needSign = true;
            mssService.upload(request, uploadFileConfig.getFilePath(),
                    new MssCallback<UploadResult, MssError>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(UploadResult upResult) {
                            if (PatchProxy.isSupport(new Object[] {upResult}, this,
                                    changeQuickRedirect, false,
                                    "8131a7b8a0e7f24d3a4341ee06c6a70e", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[] {upResult}, this,
                                        changeQuickRedirect, false,
                                        "8131a7b8a0e7f24d3a4341ee06c6a70e");
                                return;
                            }
                            // A null result, a null response or an unsuccessful status all count
                            // as failure, even inside onSuccess.
                            if (upResult == null || upResult.response == null || !upResult.response.isSuccessful()) {
                                listener.onFail("upload response error");
                                return;
                            }
                            //上传成功，获取上传的地址url
                            String filePath = "https://" + uploadFileConfig.getHost()
                                    + "/v1/mss_" + uploadFileConfig.getTenantId() + "/"
                                    + uploadFileConfig.getBucket() + "/"
                                    + uploadFileConfig.getRemotePath();
                            // The URL is built from the config alone, not from the upload result.
                            // For example, host h, tenant t, bucket b and remote path p give path
                            // /v1/mss_t/b/p on https host h.
                            listener.onSuccess(filePath);
                        }

                        @Override
                        public void onFailure(MssError e) {
                            if (PatchProxy.isSupport(new Object[] {e}, this,
                                    changeQuickRedirect, false,
                                    "97def0dcae19f1e0690e9f9541fec667", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[] {e}, this,
                                        changeQuickRedirect, false,
                                        "97def0dcae19f1e0690e9f9541fec667");
                                return;
                            }
                            // The listener is told first; after that, the error message and the
                            // whole config, including both maps, go to the code log.
                            listener.onFail("upload error");
                            if (e != null && e.errorInfo != null) {
                                MCLog.codeLog(TAG, e.errorInfo.getMessage());
                            }
                            MCLog.codeLog(TAG, "----------------uploadInfo----------------"
                                    + "\nauthUrl = " + uploadFileConfig.getAuthUrl()
                                    + "\nrequestType = " + uploadFileConfig.getRequestType()
                                    + "\nrequestMethod = " + uploadFileConfig.getRequestMethod()
                                    + "\nrequestSignKey = " + uploadFileConfig.getRequestSignKey()
                                    + "\nresponseSignKey = " + uploadFileConfig.getResponseSignKey()
                                    + "\nbucket = " + uploadFileConfig.getBucket()
                                    + "\nfilePath = " + uploadFileConfig.getFilePath()
                                    + "\nremotePath = " + uploadFileConfig.getRemotePath()
                                    + "\nhost = " + uploadFileConfig.getHost()
                                    + "\ntenantId = " + uploadFileConfig.getTenantId()
                                    + "\n-------request params ------- \n" + PrintUtils.map2Str(uploadFileConfig.getRequestParams()) + "-------request params ------- \n"
                                    + "-------request headrrs ------- \n" + PrintUtils.map2Str(uploadFileConfig.getRequestHeaders()) + "-------request headrrs ------- \n"
                                    + "----------------uploadInfo----------------");
                        }
                    });
        } catch (Exception e) {
            MCLog.codeLog(TAG, e);
            listener.onFail("upload error");
        }

    }

    /**
     * Returns null when the string to sign, the auth URL or either sign key is empty, or when
     * requestType is neither "http" nor "mapi". Otherwise it passes on whatever the chosen
     * transport returns, which may itself be null or empty.
     */
    private String requestUploadSignStr(Context context, String signStr, UploadFileConfig uploadFileConfig) {
        if (PatchProxy.isSupport(new Object[] {context, signStr, uploadFileConfig}, this,
                changeQuickRedirect, false,
                "b4983d66f1477eb189ccd9328b58546c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[] {context, signStr, uploadFileConfig},
                    this, changeQuickRedirect, false,
                    "b4983d66f1477eb189ccd9328b58546c");
        }
        if (TextUtils.isEmpty(signStr)
                || TextUtils.isEmpty(uploadFileConfig.getAuthUrl())
                || TextUtils.isEmpty(uploadFileConfig.getRequestSignKey())
                || TextUtils.isEmpty(uploadFileConfig.getResponseSignKey())) {
            return null;
        }


        String uploadSignSrt = null;
        String requestType = uploadFileConfig.getRequestType();
        if ("http".equals(requestType)) {
            uploadSignSrt = requestSignByHttp(context, signStr, uploadFileConfig);
        } else if ("mapi".equals(requestType)) {
            uploadSignSrt = requestSignByMapi(signStr, uploadFileConfig);
        }
        return uploadSignSrt;
    }

    /**
     * 通过 http 请求获取上传用签名串
     */
    private String requestSignByHttp(Context context, String signStr, UploadFileConfig uploadFileConfig) {
        if (PatchProxy.isSupport(new Object[] {context, signStr, uploadFileConfig}, this,
                changeQuickRedirect, false,
                "9ad5811080286a16910b59d358549c6d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[] {context, signStr, uploadFileConfig},
                    this, changeQuickRedirect, false,
                    "9ad5811080286a16910b59d358549c6d");
        }
        String authUrl = uploadFileConfig.getAuthUrl();
        String requestMethod = uploadFileConfig.getRequestMethod();
        Map<String, Object> requestParams = uploadFileConfig.getRequestParams();
        Map<String, Object> requestHeaders= uploadFileConfig.getRequestHeaders();
        String requestSignKey = uploadFileConfig.getRequestSignKey();
        String responseSignKey = uploadFileConfig.getResponseSignKey();

        if (TextUtils.isEmpty(authUrl)) {
            return null;
        }

        String suffixPath = "";
        String preFixPath = "";
        // Splits authUrl at its last slash into the Retrofit base and the relative path:
        // x/api/sign gives base x/api/ and path sign. A URL ending in / becomes the base with an
        // empty path, and one with no slash leaves both empty.
        if (!authUrl.endsWith("/")) {
            int index = authUrl.lastIndexOf('/');
            if (index != -1) {
                preFixPath = authUrl.substring(0, index + 1);
                suffixPath = authUrl.substring(index + 1);
            }
        } else {
            preFixPath = authUrl;
        }

        Map<String, Object> params = new HashMap<>();
        // The sign string is put first, so an entry in requestParams under the same key as
        // requestSignKey replaces it.
        params.put(requestSignKey, signStr);
        if (requestParams != null) {
            params.putAll(requestParams);
        }
        Map<String, String> headers = null;
        // headers stays null when there are no custom headers. Values are stringified, so a null
        // value becomes the text null.
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            headers = new HashMap<>();
            for (Map.Entry<String, Object> entry : requestHeaders.entrySet()) {
                headers.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        MCApiRetrofit retrofit = MCApiRetrofitManager.getRetrofit(context, preFixPath);
        Response<JsonElement> resp = null;
        Call<JsonElement> call = null;
        // Only exact "GET" and "POST" send a request. Any other method leaves resp null, so the
        // check below returns null.
        if ("GET".equals(requestMethod)) {
            try {
                call = retrofit.getRequest(headers, suffixPath, params);
                // execute blocks on the provider's worker thread. An IOException cancels the call,
                // is logged and leaves resp null.
                resp = call.execute();
            } catch (IOException e) {
                cancelRequest(call);
                MCLog.codeLog(TAG, e);
            }
        } else if ("POST".equals(requestMethod)) {
            try {
                call = retrofit.postJsonRequest(headers, suffixPath, params, params);
                resp = call.execute();
            } catch (IOException e) {
                cancelRequest(call);
                MCLog.codeLog(TAG, e);
            }
        }

        // A missing response, a null body or a body whose text is empty all end here.
        // cancelRequest ignores a null call.
        if (resp == null || resp.body() == null || TextUtils.isEmpty(resp.body().toString())) {
            cancelRequest(call);
            return null;
        }
        // Only HTTP 200 is parsed: the body's JSON text is read as an object and the sign field
        // taken with optString, which gives "" when it is absent. Other codes, or a body that is
        // not a JSON object, return null.
        if (resp.code() == 200) {
            try {
                JSONObject response = new JSONObject(resp.body().toString());
                return response.optString(responseSignKey);
            } catch (JSONException e) {
                MCLog.codeLog(TAG, e);
                return null;
            }
        }

        return null;
    }

    private void cancelRequest(Call<JsonElement> call) {
        if (PatchProxy.isSupport(new Object[] {call}, this, changeQuickRedirect, false,
                "d917caa3372e05d92ad2bd0e0de8fa94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {call}, this, changeQuickRedirect, false,
                    "d917caa3372e05d92ad2bd0e0de8fa94");
            return;
        }
        // The null guard covers a call that was never created, for example when getRequest threw.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Uses authUrl unsplit, runs the MAPI request synchronously and pulls the sign field out of
     * the reply's data.
     */
    private String requestSignByMapi(String signStr, UploadFileConfig uploadFileConfig) {
        if (PatchProxy.isSupport(new Object[] {signStr, uploadFileConfig}, this,
                changeQuickRedirect, false,
                "87c8122e70b79f3ff839efdec41a92ff", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[] {
                    signStr, uploadFileConfig}, this, changeQuickRedirect, false,
                    "87c8122e70b79f3ff839efdec41a92ff");
        }
        String requestMethod = uploadFileConfig.getRequestMethod();
        Map<String, Object> requestParams = uploadFileConfig.getRequestParams();
        Map<String, Object> requestHeaders= uploadFileConfig.getRequestHeaders();
        String requestSignKey = uploadFileConfig.getRequestSignKey();
        String responseSignKey = uploadFileConfig.getResponseSignKey();
        Uri.Builder urlBuilder = Uri.parse(uploadFileConfig.getAuthUrl()).buildUpon();
        MapiRequest mapiRequest = null;
        // GET: each extra parameter becomes a query parameter, and the sign string is appended
        // last under requestSignKey.
        if ("GET".equals(requestMethod)) {
            if (requestParams != null && !requestParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                    urlBuilder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            urlBuilder.appendQueryParameter(requestSignKey, signStr);
            mapiRequest = MApiRequestFactory.mapiGet(urlBuilder.toString(), CachePolicy.DISABLED);
        } else if ("POST".equals(requestMethod)) {
            // POST: body is a flat key, value, key, value array. For example, params {a=1} with
            // sign key s give [a, 1, s, signStr], with values passed through String.valueOf.
            List<String> body = new ArrayList<>();
            if (requestParams != null && !requestParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                    body.add(entry.getKey());
                    body.add(String.valueOf(entry.getValue()));
                }
            }
            body.add(requestSignKey);
            body.add(signStr);
            mapiRequest = MApiRequestFactory.mapiPost(urlBuilder.toString(), body.toArray(new String[]{}));
        } else {
            // Other methods leave mapiRequest null, which is logged and returned as null just
            // below.
            MCLog.codeLog(TAG, "requestSignByMapi requestMethod is " + requestMethod + "is invalid");
        }

        if (mapiRequest == null) {
            MCLog.codeLog(TAG, "requestSignByMapi request is null");
            return null;
        }

        //请求头
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            // Custom headers are added in their own addHeaders call, before the three default
            // headers.
            List<NameValuePair> headers = new ArrayList<>();
            for (Map.Entry<String, Object> entry : requestHeaders.entrySet()) {
                headers.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
            }
            mapiRequest.addHeaders(headers);
        }

        //默认请求头
        List<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("picasso", "no-js"));
        headers.add(new BasicNameValuePair("mc-version", "2.1.24"));
        headers.add(new BasicNameValuePair("mc-project", MCEnviroment.getAppName()));
        mapiRequest.addHeaders(headers);

        // A null from MCEnviroment is not cached, so the lookup repeats on the next MAPI request.
        if (mMApiService == null) {
            mMApiService = MCEnviroment.getMApiService();
        }
        if (mMApiService == null) {
            MCLog.codeLog(TAG, "MapiService is null");
            return null;
        }
        // execSync blocks until the reply arrives. Only a DPObject result is read; anything else
        // returns null.
        MApiResponse response = mMApiService.execSync(mapiRequest);
        if (response != null
                && response.result() instanceof DPObject) {
            DPObject object = (DPObject) response.result();
            // The signature JSON comes from the data string, or when that is empty from the joined
            // array of parts; if both are empty, the datalist string is tried last.
            String result = stringFor64k(object.getString("data"), object.getStringArray("fuck64kdatalist"));
            try {
                if (TextUtils.isEmpty(result)) {
                    result = object.getString("datalist");
                }

                if (TextUtils.isEmpty(result)) {
                    return null;
                }

                // nextValue tells the accepted shapes apart. A JSON string literal whose content
                // is object text is unwrapped and parsed, and a JSON object is parsed from result
                // directly. Arrays, numbers and other values fall through to null, and any parse
                // error is caught as Throwable and returns null.
                JSONTokener jsonTokener = new JSONTokener(result);
                Object jsonObject = jsonTokener.nextValue();
                if (jsonObject instanceof String) {
                    JSONObject response2 = new JSONObject((String) jsonObject);
                    return response2.optString(responseSignKey);
                } else if (jsonObject instanceof JSONObject) {
                    JSONObject response2 = new JSONObject(result);
                    return response2.optString(responseSignKey);
                }
            } catch (Throwable e) {
                MCLog.codeLog(TAG, "requestSignByMapi request error");
                return null;
            }
        }
        return null;
    }

    // 优先返回完整字符串，否则拼接被拆分的各段
    private static String stringFor64k(String s, String[] longStringParts) {
        if (PatchProxy.isSupport(new Object[]{s, longStringParts}, null, changeQuickRedirect, true,
                "d4b631377f25e7e992ecd215127b1ac9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s, longStringParts}, null, changeQuickRedirect, true,
                    "d4b631377f25e7e992ecd215127b1ac9");
        }
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        // Parts are appended in array order, so [ab, cd] gives abcd, and a null element appends
        // the text null. A null or empty array gives "".
        if (longStringParts != null && longStringParts.length > 0) {
            StringBuilder joined = new StringBuilder();
            for (String part : longStringParts) {
                joined.append(part);
            }
            return joined.toString();
        } else {
            return "";
        }
    }
}

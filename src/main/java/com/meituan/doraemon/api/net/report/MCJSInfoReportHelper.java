/*
 * Sends one JS error log entry to a remote log service and reports the outcome through a module
 * callback. A single lazily created instance holds one Retrofit service, and its base URL is
 * chosen once from the app debug flag at construction. reportJSInfo has buildBodyStr serialize the
 * entry as a one-element JSON array, with buildDynamicMetric supplying the nested version fields.
 * It then runs the call synchronously on the caller's thread and turns a good reply, a bad reply
 * or an exception into a callback result.
 */
package com.meituan.doraemon.api.net.report;

import android.text.TextUtils;

import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.squareup.okhttp.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 错误信息上报
 */
public class MCJSInfoReportHelper {
    private static final String RELEASE_REPORT_BASE_URL = "http://log-release.example/";
    private static final String DEBUG_REPORT_BASE_URL = "http://log-debug.example/";

    private IMCApiLogService mApiLogService;

    /**
     * The holder class creates the instance when it is first touched, so the JVM's class
     * initialization makes construction run once even with concurrent callers.
     */
    public static MCJSInfoReportHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The base URL is fixed here, so changing the debug flag after first use does not move reports
     * to the other endpoint.
     */
    private MCJSInfoReportHelper() {
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpTrafficHook.hook(okHttpClient);
        OkHttpCallFactory callFactory = OkHttpCallFactory.create(okHttpClient);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MCDebug.isAppDebug() ? DEBUG_REPORT_BASE_URL : RELEASE_REPORT_BASE_URL)
                .callFactory(callFactory)
                .build();
        mApiLogService = retrofit.create(IMCApiLogService.class);
    }

    /**
     * This does blocking network I/O through call.execute, so it has to run off the Android main
     * thread. Results go to the callback as success, as code 6001 when the reply is missing,
     * unsuccessful or has an empty body string, or as code 3300 when anything throws.
     */
    public void reportJSInfo(
            MiniAppEnviroment env,
            String secCategory,
            String level,
            String content,
            @NotNull IModuleResultCallback moduleResultCallback) {

        String bodyStr = buildBodyStr(env, secCategory, level, content);
        String tag = "";
        String versionName = "1";
        Call<ResponseBody> call = mApiLogService.log(tag, versionName, bodyStr);
        try {
            Response<ResponseBody> response = call.execute();
            // All four checks must pass. A null response or body short-circuits before toString is
            // reached.
            if (response != null && response.isSuccessful()
                    && response.body() != null && !TextUtils.isEmpty(response.body().toString())) {
                ErrorCodeMsg.defSuccessCallBack(moduleResultCallback);
            } else {
                moduleResultCallback.fail(6001,
                        ErrorCodeMsg.getMsg(6001));
            }

        } catch (Exception e) {
            // Exceptions from execute, including I/O failures, are logged and reported as 3300
            // rather than passed to the caller.
            MCLog.codeLog(MCJSInfoReportHelper.class.getSimpleName() + "#reportJSInfo", e);
            moduleResultCallback.fail(3300,
                    ErrorCodeMsg.getMsg(3300));
        }
    }

    /**
     * The result has the shape
     * [{"category":"jsError","sec_category":…,"level":…,"content":…,"unionId":…,"os":"Android","pageUrl":…,"project":…,"dynamicMetric":{…}}].
     * A null environment gives "" for pageUrl and project. If a JSONException occurs, the fields
     * put before it are still sent.
     */
    private String buildBodyStr(MiniAppEnviroment miniAppEnviroment, String secCategory, String level, String content) {
        JSONArray jsonArray = new JSONArray();
        JSONObject objectBody = new JSONObject();
        APIEnviroment apiEnviroment = APIEnviroment.getInstance();
        try {
            objectBody.put("category", "jsError");
            objectBody.put("sec_category", secCategory);
            objectBody.put("level", level);
            objectBody.put("content", content);
            objectBody.put("unionId", apiEnviroment.getUUID());
            objectBody.put("os", "Android");
            objectBody.put("pageUrl", miniAppEnviroment != null ? miniAppEnviroment.getComponentName() : "");
            objectBody.put("project", miniAppEnviroment != null ? miniAppEnviroment.getBundleName() : "");
            JSONObject objectDynamicMetric = buildDynamicMetric(miniAppEnviroment);
            objectBody.put("dynamicMetric", objectDynamicMetric);

        } catch (JSONException e) {
            MCLog.codeLog(MCJSInfoReportHelper.class.getSimpleName() + "#buildBodyStr", e);
        }
        jsonArray.put(objectBody);
        String bodyStr = jsonArray.toString();
        return bodyStr;
    }

    /**
     * A null environment gives "" for bundleVersion. On a JSONException the partly filled object
     * is returned, never null.
     */
    private JSONObject buildDynamicMetric(MiniAppEnviroment miniAppEnviroment) {
        JSONObject objectDynamicMetric = new JSONObject();
        APIEnviroment apiEnviroment = APIEnviroment.getInstance();
        try {
            objectDynamicMetric.put("appId", apiEnviroment.getAppCatId());
            objectDynamicMetric.put("appVersion", apiEnviroment.getAppVersion());
            objectDynamicMetric.put("doraemonVersion", apiEnviroment.getDoraemonVersion());
            objectDynamicMetric.put("bundleVersion", miniAppEnviroment != null ? miniAppEnviroment.getMiniAppVersion() : "");
        } catch (JSONException e) {
            MCLog.codeLog(MCJSInfoReportHelper.class.getSimpleName() + "#buildDynamicMetric", e);
        }

        return objectDynamicMetric;
    }

    public static class Holder {
        private static final MCJSInfoReportHelper INSTANCE = new MCJSInfoReportHelper();
    }
}

/*
 * Runs an ApiMethod either directly in the main process or in a named target process, and reports
 * the outcome to a ResultCallback. invoke packs the method's class name and parameter into an
 * ApiRequest2. In the main process it calls execute straight away; otherwise it sends the request
 * as JSON through MultiProcessManager to RemoteMethodInvoker, which rebuilds the method from its
 * class name. The JSON reply is read back as ApiResponse2<JsonElement>, and deliverResult converts
 * its data into the callback's result type with the shared Gson.
 */
package com.meituan.msi.api.ipc;

import android.text.TextUtils;

import com.android.meituan.multiprocess.MultiProcessManager;
import com.android.meituan.multiprocess.exception.MultiProcessException;
import com.android.meituan.multiprocess.invoker.InvokeCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.meituan.msi.MsiApp;
import com.meituan.msi.bean.ApiRequest2;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.GsonHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

public class IpcDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This shared Gson is used by deliverResult to turn the reply's JsonElement into the
     * callback's result type.
     */
    private static final Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * Runs the api method directly in the main process, otherwise forwards it to the target process.
     *
     * @param targetProcessName process that executes the api method
     * @param apiMethod         api method to execute
     */
    public static void invoke(final String targetProcessName, final ApiMethod apiMethod, final ResultCallback callback) {
        Object[] objArr = {targetProcessName, apiMethod, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c6179066e7d7b58ecc51fe019d94eabb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c6179066e7d7b58ecc51fe019d94eabb");
            return;
        }
        try {
            ApiRequest2 apiRequest2 = new ApiRequest2<>();
            Object param = apiMethod.getParam();
            // EmptyParam is not attached, so a method that takes no parameters sends no param
            // across the process boundary.
            if (!(param instanceof EmptyParam)) {
                apiRequest2.setParam(param);
            }
            // The remote side recreates the method with Class.forName(name).newInstance(). The
            // ApiMethod class must therefore be loadable by this name there and have an accessible
            // no-argument constructor.
            apiRequest2.setClassName(apiMethod.getClass().getName());


            // In the main process, targetProcessName is not used and the method runs synchronously
            // on the calling thread. Its data reaches onSuccess as the original object, with no
            // JSON round trip.
            if (ProcessUtils.isMainProcess(MsiApp.getContext())) {
                ApiResponse2 response2 = apiMethod.execute(apiRequest2.getParam());
                if (response2.isFailed()) {
                    callback.onFail(response2.getErrorCode(), response2.getErrorMsg());
                } else {
                    callback.onSuccess(response2.getData());
                }
                return;
            }

            RemoteMethodInvoker remoteMethodInvoker = new RemoteMethodInvoker();
            // On this path the callback fires later, from onResult, rather than before invoke
            // returns.
            MultiProcessManager.invokeAsync(targetProcessName, GsonHelper.toJson(apiRequest2), remoteMethodInvoker.getClass(), new InvokeCallback<String>() {
                @Override
                public void onResult(String channelResult) {
                    Object[] objArr2 = {channelResult};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "74ac55cbbc4f16d52222e0e3cd42d511", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "74ac55cbbc4f16d52222e0e3cd42d511");
                        return;
                    }
                    // The data stays a raw JsonElement here, because the concrete type is only
                    // known from callback.getResultType().
                    ApiResponse2<JsonElement> response2 = GsonHelper.fromJson(channelResult, new TypeToken<ApiResponse2<JsonElement>>() {
                    }.getType());
                    MsiLog.log("异步进程执行:" + (response2.isFailed() ? "onFail" : "onSuccess"));
                    if (response2.isFailed()) {
                        callback.onFail(response2.getErrorCode(), response2.getErrorMsg());
                    } else {
                        deliverResult(response2, callback);
                    }
                }
            });


        } catch (MultiProcessException e) {
            // On a framework error the callback receives onFail.
            e.printStackTrace();
            MsiLog.log("跨进程框架执行异常:" + (TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage()));
            // Reports code 500, with an empty string when the exception carries no message.
            callback.onFail(500, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
    }

    public static void deliverResult(ApiResponse2 response2, ResultCallback callback) {
        Object[] objArr = {response2, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "55f2b4ef9852395d6d07eb40f9e3714e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "55f2b4ef9852395d6d07eb40f9e3714e");
            return;
        }
        // On the remote path the data was parsed as a JsonElement; data of any other type would
        // fail this cast.
        JsonElement element = (JsonElement) response2.getData();

        // A missing payload and a conversion error both become onFail with code 500; for example,
        // a reply whose data is null yields "realResult is null".
        if (element == null) {
            callback.onFail(500, "realResult is null");
        } else {
            try {
                Object apiResult = gson.fromJson(element, callback.getResultType());
                callback.onSuccess(apiResult);
            } catch (Exception e) {
                callback.onFail(500, e.getMessage());
            }
        }
    }
}

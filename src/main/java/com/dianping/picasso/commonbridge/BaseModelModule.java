/*
 * Bridges script-side HTTP calls onto the app's network stack through the module baseModel. init
 * builds one Retrofit instance over an nvnetwork call factory, with a Gson converter, an RxJava
 * adapter and NVApiAnalyzerInterceptor, and stores it in sRetrofit. getRequest and postRequest
 * post their work through JseHelper, turn the JSON arguments into a URL or a form body, and
 * subscribe to a DynamicLayoutApiService call. The outcome goes back through the PicassoBridge
 * callback: success gets the response's data object, and error gets an errCode/errMsg object. If
 * init could not build the Retrofit, every request fails with errCode -1.
 */
package com.dianping.picasso.commonbridge;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.jscore.model.JSONBuilder;
import com.dianping.mainboard.MainboardManager;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.jse.JseHelper;
import com.dianping.picassocontroller.module.PicassoModule;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoViewHost;
import com.dianping.titansadapter.TitansWebManager;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.NVCandyInterceptor;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.metrics.traffic.reflection.TrafficHook;
import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NvCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.exception.RetrofitException;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

@PCSBModule(name = "baseModel", stringify = true)
@Keep
public class BaseModelModule extends PicassoModule {
    /**
     * Set once by init and read by both request methods. It stays null when createNvCallFactory
     * returns null, and each request then answers with an errCode -1 error instead of calling out.
     */
    private Retrofit sRetrofit;

    @Override
    public void init() {
        super.init();
        NvCallFactory callFactory = createNvCallFactory();
        if (callFactory != null) {
            // The RxJava adapter created with Schedulers.io() makes each call run on the io
            // scheduler rather than the thread that subscribes, so the callbacks below fire from
            // there. Each service method passes its target through @Url.
            this.sRetrofit = new Retrofit.Builder().baseUrl("http://host.example").callFactory(callFactory).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addInterceptor(new NVApiAnalyzerInterceptor()).build();
        }
    }

    /**
     * Returns null unless NVGlobal has been initialized and the module already has a host with a
     * context, so the result depends on init running after the host is attached.
     */
    private NvCallFactory createNvCallFactory() {
        if (NVGlobal.isInit() && host != null && host.getContext() != null) {
            // 基于 nvnetwork 创建 CallFactory
            NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(host.getContext().getApplicationContext());
            TrafficHook.hook(builder);
            // The interceptor is given the host's own context, while the service builder above is
            // given the application context.
            builder.addRxInterceptor(new NVCandyInterceptor(host.getContext()));
            return NvCallFactory.create(builder.build());
        }
        return null;
    }

    /**
     * Expects {url, isV2, param:{name:value}}. It only acts for a PicassoViewHost; any other host
     * returns without calling the callback at all.
     */
    @PCSBMethod
    @Keep
    public void getRequest(PicassoHost host, final JSONObject jsonObject, final PicassoBridge callback) {
        Log.i("BaseModelModule", "moduleService getRequest");
        if (host instanceof PicassoViewHost) {
            JseHelper.post((PicassoViewHost) host, new Runnable() {
                @Override
                public void run() {
                    // Checked inside the Runnable, so the Retrofit state is read when the work
                    // runs.
                    if (sRetrofit == null) {
                        NovaCodeLog.i(BaseModelModule.class, "sRetrofit is null,init failed");
                        callback.error(new JSONBuilder().put("errCode", -1).put("errMsg", "sRetrofit is null,init failed").toJSONObject());
                        return;
                    }
                    if (jsonObject != null) {
                        try {
                            // getString throws when url is absent, and the catch below reports
                            // that as errCode -1 with the JSON exception's message.
                            final String url = jsonObject.getString("url");
                            final boolean isV2 = jsonObject.optBoolean("isV2");
                            JSONObject paramJsonObject = jsonObject.optJSONObject("param");
                            Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
                            if (paramJsonObject != null) {
                                Iterator<String> keys = paramJsonObject.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    urlBuilder.appendQueryParameter(key, paramJsonObject.getString(key));
                                }
                            }
                            // Builds the Retrofit service proxy afresh for each request.
                            DynamicLayoutApiService apiService = sRetrofit.create(DynamicLayoutApiService.class);
                            Observable<ResponseBody> observable = apiService.getPicassoData(urlBuilder.toString());
                            observable.subscribe(new Action1<ResponseBody>() {
                                @Override
                                public void call(ResponseBody responseBody) {
                                    if (responseBody == null) {
                                        callback.error(new JSONBuilder().put("errCode", -1).put("errMsg", "responseBody is null").toJSONObject());
                                        return;
                                    }
                                    try {
                                        String responseString = responseBody.string();
                                        JSONObject newJsonObject = new JSONObject(responseString);
                                        // optJSONObject yields null when data is missing or is not
                                        // an object, such as an array or a string.
                                        JSONObject data = newJsonObject.optJSONObject("data");
                                        // With isV2, a response without a data object is wrapped
                                        // whole: a body of {"code":0} is returned as
                                        // {"data":"{\"code\":0}"}. Without isV2 the callback gets
                                        // null instead.
                                        if (isV2 && data == null) {
                                            // 没有 data 字段时返回原始响应
                                            data = new JSONObject();
                                            data.put("data", responseString);
                                        }
                                        callback.success(data);
                                    } catch (Exception e) {
                                        // Covers an unreadable body and a body that is not a JSON
                                        // object.
                                        callback.error(new JSONBuilder().put("errCode", -1).put("errMsg", e.getMessage()).toJSONObject());
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A RetrofitException carries its own code and message. Any
                                    // other failure reports -1 with the throwable's message, which
                                    // may be null.
                                    if (throwable instanceof RetrofitException) {
                                        RetrofitException apiException = (RetrofitException) throwable;
                                        callback.error(new JSONBuilder().put("errCode", apiException.getCode()).put("errMsg", apiException.getErrorMessage()).toJSONObject());
                                    } else {
                                        callback.error(new JSONBuilder().put("errCode", -1).put("errMsg", throwable.getMessage()).toJSONObject());
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Only failures raised before or during subscribe land here, such as a
                            // missing url or a param value that cannot be read.
                            NovaCodeLog.e(BaseModelModule.class, "moduleService net error" + e.getMessage());
                            callback.error(new JSONBuilder().put("errCode", -1).put("errMsg", e.getMessage()).toJSONObject());
                        }

                    } else {
                        Log.i("BaseModelModule", "moduleService param is empty");
                        callback.error(new JSONBuilder().put("errCode", -1).put("errMsg", "param is empty").toJSONObject());
                    }
                }
            });
        }
    }
    /*
     *  param:{
     *      url:xxxx,
     *      isV2:xxxx,
     *      param:{
     *          bodyParam:{
     *          }
     *      }
     *  }
     */
    @PCSBMethod
    @Keep
    public void postRequest(PicassoHost host, final JSONObject jsonObject, final PicassoBridge callback) {
        // Same flow as getRequest, but the parameters go into a form-encoded POST body instead of
        // the query string.
        if (host instanceof PicassoViewHost) {
            JseHelper.post((PicassoViewHost) host, new Runnable() {
                @Override
                public void run() {
                    if (sRetrofit == null) {
                        NovaCodeLog.i(BaseModelModule.class, "sRetrofit is null,init failed");
                        callback.error(new JSONBuilder().put("errCode", -1).put("errMsg", "sRetrofit is null,init failed").toJSONObject());
                        return;
                    }
                    if (jsonObject != null) {
                        try {
                            // optString gives "" for a missing url instead of throwing, unlike
                            // getRequest, so the request is still attempted.
                            final String url = jsonObject.optString("url");
                            final boolean isV2 = jsonObject.optBoolean("isV2");
                            JSONObject paramJsonObject = jsonObject.optJSONObject("param");

                            HashMap<String, String> requestBody = new HashMap<>();
                            // Only the entries under param.bodyParam become form fields. Other
                            // keys under param are ignored, and a missing bodyParam sends an empty
                            // body.
                            if (paramJsonObject != null && paramJsonObject.has("bodyParam")) {
                                JSONObject bodyParams = paramJsonObject.optJSONObject("bodyParam");
                                Iterator<String> keys = bodyParams.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    requestBody.put(key, bodyParams.getString(key));
                                }
                            }
                            DynamicLayoutApiService apiService = sRetrofit.create(DynamicLayoutApiService.class);
                            // The FieldMap turns the map into name=value pairs, and HashMap does
                            // not keep the script's key order.
                            Observable<ResponseBody> observable = apiService.postPicassoData(url, requestBody);
                            observable.subscribe(new Action1<ResponseBody>() {
                                @Override
                                public void call(ResponseBody responseBody) {
                                    if (responseBody == null) {
                                        // A null body here reports an error with no payload,
                                        // unlike getRequest, which sends an errCode/errMsg object.
                                        callback.error(null);
                                        return;
                                    }
                                    try {
                                        String responseString = responseBody.string();
                                        JSONObject newJsonObject = new JSONObject(responseString);
                                        JSONObject data = newJsonObject.optJSONObject("data");
                                        // Same isV2 wrapping as in getRequest: a response without
                                        // a data object comes back as {"data": raw response text}.
                                        if (isV2 && data == null) {
                                            // 没有 data 字段时返回原始响应
                                            data = new JSONObject();
                                            data.put("data", responseString);
                                        }
                                        callback.success(data);
                                    } catch (Exception e) {
                                        callback.error(new JSONBuilder().put("errCode", -1).put("errMsg", e.getMessage()).toJSONObject());
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Unlike getRequest, this path logs every network failure
                                    // before reporting it.
                                    NovaCodeLog.e(BaseModelModule.class, "moduleService net error" + throwable.getMessage());
                                    if (throwable instanceof RetrofitException) {
                                        RetrofitException apiException = (RetrofitException) throwable;
                                        callback.error(new JSONBuilder().put("errCode", apiException.getCode()).put("errMsg", apiException.getErrorMessage()).toJSONObject());
                                    } else {
                                        callback.error(new JSONBuilder().put("errCode", -1).put("errMsg", throwable.getMessage()).toJSONObject());
                                    }
                                }
                            });
                        } catch (Exception e) {
                            NovaCodeLog.e(BaseModelModule.class, "moduleService net error" + e.getMessage());
                            callback.error(new JSONBuilder().put("errCode", -1).put("errMsg", e.getMessage()).toJSONObject());
                        }
                    } else {
                        Log.i("BaseModelModule", "moduleService param is empty");
                        callback.error(new JSONBuilder().put("errCode", -1).put("errMsg", "param is empty").toJSONObject());
                    }
                }
            });
        }
    }

    public interface DynamicLayoutApiService {

        /**
         * The GET sends a JSON Content-Type header although it has no body.
         */
        @GET
        @Headers("Content-Type: application/json;charset=UTF-8")
        Observable<ResponseBody> getPicassoData(
                @Url String url);

        /**
         * FormUrlEncoded requires the POST to carry its parameters as FieldMap entries.
         */
        @FormUrlEncoded
        @POST
        Observable<ResponseBody> postPicassoData(
                @Url String url, @FieldMap Map<String, String> bodyParams);
    }

    /**
     * An inner, non-static class, so it reads the enclosing module's host at the moment each
     * request passes through.
     */
    public class NVApiAnalyzerInterceptor implements Interceptor2 {
        @Override
        public Response2 intercept(Chain chain) throws IOException {
            Request request = chain.request();

            try {
                HttpUrl url = HttpUrl.parse(request.url());
                // Version and uuid are read from the host's context on every request.
                String version = AppUtil.getVersion(host.getContext());
                String uuid = GetUUID.getInstance().getUUID(host.getContext());
                String analyzedUrl = appendAnalyzeParams(version, uuid, url.uri().toASCIIString());
                return chain.proceed(request.newBuilder().url(analyzedUrl).build());

            } catch (Exception e) {
                NovaCodeLog.e(BaseModelModule.class, e.getMessage());
                // The error is logged only by its message.
                return chain.proceed(request);
            }

        }

        private String appendAnalyzeParams(String version, String uuid, String url) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            // The user id and token go only to white-listed hosts, and never over plain http
            boolean trusted = TitansWebManager.isInWhiteList(url) && !"http".equalsIgnoreCase(uri.getScheme());

            // A userId of 0 is treated as no user, and no userid is added.
            if (trusted && MainboardManager.getInstance().userId != 0 && TextUtils.isEmpty(uri.getQueryParameter("userid"))) {
                builder.appendQueryParameter("userid", String.valueOf(MainboardManager.getInstance().userId));
            }
            if (trusted && !TextUtils.isEmpty(MainboardManager.getInstance().token) && TextUtils.isEmpty(uri.getQueryParameter("token"))) {
                builder.appendQueryParameter("token", MainboardManager.getInstance().token);
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("version_name"))) {
                builder.appendQueryParameter("version_name", version);
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
                builder.appendQueryParameter("utm_medium", "android");
            }
            // The channel is looked up twice, and utm_source is added only when both host and
            // context exist and the channel is non-empty.
            if (host != null && host.getContext() != null && !TextUtils.isEmpty(AppUtil.getChannel(host.getContext().getApplicationContext())) && TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
                builder.appendQueryParameter("utm_source", AppUtil.getChannel(host.getContext().getApplicationContext()));
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("utm_term"))) {
                // utm_term repeats the app version that also goes into version_name.
                builder.appendQueryParameter("utm_term", version);
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("utm_content"))) {
                // utm_content receives the uuid even when it is empty, while the uuid parameter
                // below skips an empty one.
                builder.appendQueryParameter("utm_content", uuid);
            }
            // This check also demands that the name be wholly absent, so a caller's "?uuid=" is
            // kept as it is and not duplicated, unlike the other parameters.
            if (!TextUtils.isEmpty(uuid) && TextUtils.isEmpty(uri.getQueryParameter("uuid")) && !uri.getQueryParameterNames().contains("uuid")) {
                builder.appendQueryParameter("uuid", uuid);
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("__reqTraceID"))) {
                // A fresh random id is made per request unless the caller supplied one, so retries
                // through this path each get a new id.
                builder.appendQueryParameter("__reqTraceID", UUID.randomUUID().toString());
            }

            // Returns the rebuilt URL with the original query first and the added parameters after
            // it, in the order of the checks above.
            return builder.toString();
        }
    }
}

package com.meituan.epassport.base.network;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建各模块的网络接口。baseUrl 取 EPassportEnv（切换环境后重新创建）；
 * 开启 shark 时经 shark 通道（"defaultnvnetwork"）发送请求，否则直接走 okhttp。
 * 每个请求都带上公共参数与当前登录 token。
 */
public class EpassportApiManager {

    private static final String SHARK_CALL_FACTORY = "defaultnvnetwork";
    private static final String OKHTTP_CALL_FACTORY = "defaultokhttp";

    private static volatile EpassportApiManager sInstance;

    private volatile boolean sharkEnabled = true;
    private Retrofit retrofit;
    private String retrofitBaseUrl;
    private boolean retrofitShark;
    private final Map<Class<?>, Object> apis = new HashMap<>();

    public static EpassportApiManager getInstance() {
        if (sInstance == null) {
            synchronized (EpassportApiManager.class) {
                if (sInstance == null) {
                    sInstance = new EpassportApiManager();
                }
            }
        }
        return sInstance;
    }

    public void enableShark() {
        sharkEnabled = true;
    }

    public void disableShark() {
        sharkEnabled = false;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getApi(Class<T> service) {
        String baseUrl = EPassportEnv.INSTANCE.getBaseUrl();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl) || retrofitShark != sharkEnabled) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callFactory(RawCallFactoryContainer.get(sharkEnabled ? SHARK_CALL_FACTORY : OKHTTP_CALL_FACTORY))
                    .addInterceptor(new CommonParamsInterceptor())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
            retrofitShark = sharkEnabled;
            apis.clear();
        }
        Object api = apis.get(service);
        if (api == null) {
            api = retrofit.create(service);
            apis.put(service, api);
        }
        return (T) api;
    }

    /**
     * 公共参数加在 url 上：appKey、partType、partKey、bgSource、uuid、fp；已登录时加 bizLoginToken。
     */
    static class CommonParamsInterceptor implements Interceptor2 {

        @Override
        public Response2 intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Uri.Builder builder = Uri.parse(request.url()).buildUpon();
            IRequiredParams params = ParamsManager.INSTANCE.getRequiredParams();
            if (params != null) {
                append(builder, "appKey", params.getAppKey());
                append(builder, "partType", String.valueOf(params.getPartType()));
                append(builder, "partKey", params.getPartKey());
                append(builder, "bgSource", String.valueOf(params.getBgSource()));
                append(builder, "uuid", params.getUUID());
                append(builder, "fp", params.getFp());
            }
            append(builder, "bizLoginToken", EPassportPersistUtil.getToken());
            return chain.proceed(request.newBuilder().url(builder.build().toString()).build());
        }

        private static void append(Uri.Builder builder, String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                builder.appendQueryParameter(key, value);
            }
        }
    }
}

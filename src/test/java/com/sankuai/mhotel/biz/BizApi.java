package com.sankuai.mhotel.biz;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ResponseConverter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The app's business services for the job tests, joined as RetrofitFactory/RetrofitClientFactory join them
 * (base url as the app writes it, NV network service with mock allowed, ResponseConverter), logged in as
 * one account of the stand-in server. StandInServer.pointApp must have been called.
 */
public final class BizApi {

    private BizApi() {
    }

    public static <T> T create(Class<T> service, String base, String login, String password) throws Exception {
        return create(service, base, login, password, "https://api-hotel.example/bizapp/");
    }

    /** appBase: the app's base url of that service (business API above; eb API https://eb.example/api/). */
    public static <T> T create(Class<T> service, String base, String login, String password, String appBase) throws Exception {
        String token = login(base, login, password);
        OkNvCallFactory calls = OkNvCallFactory.create(new OkHttpClient(),
                new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication()).enableMock(true).build());
        calls.setUseNVNetwork(true);
        return new Retrofit.Builder().baseUrl(appBase)
                .callFactory(calls)
                // the login token goes on the query, as the app's ConditionalParamInterceptor puts it
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url() + (chain.request().url().contains("?") ? "&" : "?") + "bizLoginToken=" + token).build()))
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        Gson gson = new Gson();
                        return new ResponseConverter<>(gson, gson.getAdapter(TypeToken.get(type)), type);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(service);
    }

    private static String login(String base, String login, String password) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/gw/account/login").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("login=" + URLEncoder.encode(login, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonObject("accessToken").get("accessToken").getAsString();
        }
    }
}

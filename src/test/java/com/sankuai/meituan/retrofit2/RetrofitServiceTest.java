package com.sankuai.meituan.retrofit2;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.cache.DiskResponseCache;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.exception.RetrofitException;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Origin;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitServiceTest {

    static class Item {
        int id;
        String name;
    }

    interface Api {
        @GET("app/items/{id}")
        Observable<Item> item(@Path("id") int id, @Query("q") String q);

        @FormUrlEncoded
        @POST("/app/v2/logout")
        Call<Item> logout(@FieldMap Map<String, String> form);
    }

    interface FestivalApi {
        @GET("app/common/festival")
        Observable<Map<String, String>> fetchFestival(@Origin CacheOrigin origin);
    }

    private LocalHttpServer server;
    private Api api;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        api = new Retrofit.Builder().baseUrl(server.url("/bizapp/"))
                .callFactory(OkHttp3CallFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(Api.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getBuildsUrlFromPathAndQueryAndConvertsTheJsonBody() {
        server.answer(200, "application/json", "{\"id\":7,\"name\":\"大床房\"}".getBytes());
        Item item = api.item(7, "a b").toBlocking().first();
        assertEquals(7, item.id);
        assertEquals("大床房", item.name);
        assertEquals("GET", server.requests.get(0).method);
        assertEquals("/bizapp/app/items/7?q=a%20b", server.requests.get(0).uri);
    }

    @Test
    public void localPreferredOriginAnswersFromTheCacheAfterTheFirstCall() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "responses");
        FestivalApi festivalApi = new Retrofit.Builder().baseUrl(server.url("/bizapp/"))
                .callFactory(OkHttp3CallFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .cache(new DiskResponseCache(dir, 1024 * 1024))
                .build().create(FestivalApi.class);
        CacheOrigin origin = new CacheOrigin.Builder().mode(CacheOrigin.Mode.LOCAL_PREFERRED).saveNet(true).validMillis(60000).build();
        server.answer(200, "application/json", "{\"2026-10-01\":\"国庆\"}".getBytes("UTF-8"));
        assertEquals("国庆", festivalApi.fetchFestival(origin).toBlocking().first().get("2026-10-01"));
        server.answer(200, "application/json", "{}".getBytes("UTF-8"));
        assertEquals("国庆", festivalApi.fetchFestival(origin).toBlocking().first().get("2026-10-01"));
        assertEquals(1, server.requests.size());

        CacheOrigin net = new CacheOrigin.Builder().mode(CacheOrigin.Mode.NET).build();
        assertTrue(festivalApi.fetchFestival(net).toBlocking().first().isEmpty());
        assertEquals(2, server.requests.size());
    }

    @Test
    public void gzipEncodedAnswerIsAskedForAndDecoded() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(zipped);
        gz.write("{\"id\":3,\"name\":\"套房\"}".getBytes("UTF-8"));
        gz.close();
        server.answer(200, "application/json; charset=UTF-8", zipped.toByteArray(), "gzip");
        Item item = api.item(3, null).toBlocking().first();
        assertEquals("套房", item.name);
        assertEquals("gzip", server.requests.get(0).header("Accept-Encoding"));
    }

    @Test
    public void formPostGoesToTheHostRootAndNon2xxIsAnErrorWithItsCode() throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("pushToken", "t 1");
        form.put("empty", null);
        server.answer(200, "application/json", "{\"id\":1}".getBytes());
        Response<Item> response = api.logout(form).execute();
        assertTrue(response.isSuccessful());
        LocalHttpServer.Recorded recorded = server.requests.get(0);
        assertEquals("/app/v2/logout", recorded.uri);
        assertEquals("pushToken=t%201", new String(recorded.body, "UTF-8"));
        assertTrue(recorded.header("Content-Type").startsWith("application/x-www-form-urlencoded"));

        server.answer(503, "text/plain", "busy".getBytes());
        try {
            api.item(1, null).toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof RetrofitException);
            assertEquals(503, ((RetrofitException) e.getCause()).getCode());
        }
        assertEquals("/bizapp/app/items/1", server.requests.get(1).uri);
    }
}

/*
 * Records outgoing requests for a debug panel, keyed by the test id they carry, while passing each
 * request on unchanged. intercept picks a path from the flag. Network requests take the id from
 * the query string for GET, or from a JSON body otherwise. Analysis requests have their gzipped
 * JSON array split into beans and events, and each event's id keys its bean. Both paths end in
 * cacheRequest, which stores the request as JSON in one static LruCache of 20 entries;
 * getRequestById reads entries back by id, and bodies are also written to the info log on the way.
 */
package com.meituan.doraemon.debugpanel.test.hook;

import android.net.Uri;
import android.util.Log;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.doraemon.debugpanel.test.bean.AnalysisRequestBean;
import com.meituan.doraemon.debugpanel.test.bean.RequestBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class HttpLogInterceptor implements Interceptor2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Logger logger;

    private Gson mGson;
    private static final String TAG = "HttpLogInterceptor";
    public static final int FLAG_NETWORK = 0;
    public static final int FLAG_ANALYSIS = 1;
    /**
     * LruCache counts each entry as one unit here, so at most 20 test ids are kept; adding a 21st
     * evicts the least recently used.
     */
    public static final int NOBI_TEST_CACHE_SIZE = 20;
    /**
     * Query parameter looked up for GET requests; for other network requests the id comes from the
     * nobitestID field of RequestBean.
     */
    public static final String NOBT_TEST_ID = "nobitestID";//测试id字段
    /**
     * Chooses the branch intercept takes; a value other than the two FLAG constants only forwards
     * the request.
     */
    private int mFlag;

    /**
     * Static, so all interceptor instances, network and analysis alike, share one cache, and
     * getRequestById reads it without an instance.
     */
    private static LruCache<String, String> mNobiTestResultCache = new LruCache<>(NOBI_TEST_CACHE_SIZE);

    public HttpLogInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c19f853f5b89ad75d04c1b9f49532d9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c19f853f5b89ad75d04c1b9f49532d9b");
            return;
        }
        logger = Logger.DEFAULT;
        mGson = new Gson();
        mFlag = FLAG_NETWORK;
    }

    public HttpLogInterceptor(int flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, "6360ac99715a3c042285cc980fed7c56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, "6360ac99715a3c042285cc980fed7c56");
            return;
        }
        logger = Logger.DEFAULT;
        mGson = new Gson();
        mFlag = flag;
    }

    @Override
    public Response2 intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "8003abb5655100eded17d8fb21ed9407", 4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "8003abb5655100eded17d8fb21ed9407");
        }

        Request request = chain.request();
        if (mFlag == FLAG_NETWORK) {
            //普通网络
            Log.i(HttpUtil.TAG, "intercept: " + HttpUtil.bodyToStrNoCharset(request.body()));
            cacheNet(request);
        } else if (mFlag == FLAG_ANALYSIS) {
            //Analysis
            Log.i(HttpUtil.TAG, "intercept：" + HttpUtil.bodyToStr(request.body(), true));
            cacheAnalysis(request);
        }

        // The request goes on as it came; the logging and caching above never alter it or the
        // response.
        return chain.proceed(request);
    }

    private void cacheNet(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "ed29451b6b20c5b11292822ccf215d32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "ed29451b6b20c5b11292822ccf215d32");
            return;
        }

        Req reqEntity = new Req();
        reqEntity.url = request.url();
        String nobitestID = null;
        // GET ids come from the query string and body stays null. Gson drops null fields by
        // default, so a GET with nobitestID=42 is cached under 42 as JSON holding only url.
        if (request.method().equals("GET")) {
            Uri parse = Uri.parse(request.url());
            nobitestID = parse.getQueryParameter(NOBT_TEST_ID);
        } else {
            // Other methods are parsed as JSON into RequestBean; the raw body text is kept even
            // when parsing fails.
            String body = HttpUtil.bodyToStrNoCharset(request.body());
            RequestBean requestBean = null;
            try {
                requestBean = mGson.fromJson(body, RequestBean.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            reqEntity.body = body;
            nobitestID = requestBean != null ? requestBean.nobitestID : null;
        }

        cacheRequest(nobitestID, reqEntity);
    }

    /**
     * No scheduler is set, so the whole chain below runs on the calling thread when subscribe() is
     * reached, before intercept forwards the request.
     */
    private void cacheAnalysis(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "7900091af0f013d1ddf53a28b8fb6b54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "7900091af0f013d1ddf53a28b8fb6b54");
            return;
        }

        //Analysis请求体为gzip压缩的JSON数组
        rx.Observable.create(new Observable.OnSubscribe<RequestBody>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super RequestBody> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "dd0fca5349b89c345e596507192c18e8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "dd0fca5349b89c345e596507192c18e8");
                    return;
                }

                // Emits the body once; flatMap below turns it into one item per
                // AnalysisRequestBean.
                subscriber.onNext(request.body());
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<RequestBody, Observable<AnalysisRequestBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<AnalysisRequestBean> call(RequestBody requestBody) {
                if (PatchProxy.isSupport(new Object[]{requestBody}, this, changeQuickRedirect, false, "26e6594034c3991af9a8bb7fd27ec48f", 4611686018427387904L)) {
                    return (Observable<AnalysisRequestBean>) PatchProxy.accessDispatch(new Object[]{requestBody}, this, changeQuickRedirect, false, "26e6594034c3991af9a8bb7fd27ec48f");
                }

                // The body is gunzipped first; bodyToStr gives an empty string if that fails.
                String body = HttpUtil.bodyToStr(requestBody, true);
                final List<AnalysisRequestBean> analysisRequestBeans;
                try {
                    analysisRequestBeans = mGson.fromJson(body, new TypeToken<List<AnalysisRequestBean>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                    }.getType());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return Observable.<AnalysisRequestBean>empty();
                }
                // Parse failures and a null result, which Gson returns for empty input, both yield
                // an empty stream, so nothing is cached.
                if (analysisRequestBeans == null) {
                    return Observable.<AnalysisRequestBean>empty();
                }
                return Observable.from(analysisRequestBeans);
            }
        }).map(new Func1<AnalysisRequestBean, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String call(AnalysisRequestBean analysisRequestBean) {
                if (PatchProxy.isSupport(new Object[]{analysisRequestBean}, this, changeQuickRedirect, false, "b10b3de90946d19225daebd399bdcf61", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{analysisRequestBean}, this, changeQuickRedirect, false, "b10b3de90946d19225daebd399bdcf61");
                }

                // Each event caches the whole serialized bean under that event's own id. A bean
                // whose events have ids a, b and null stores the same JSON under a and b, and
                // cacheRequest skips the null id.
                List<AnalysisRequestBean.EvsBean> evs = analysisRequestBean.evs;
                if (evs != null) {
                    for (int i = 0; i < evs.size(); i++) {
                        Req reqEntity = new Req();
                        reqEntity.url = request.url();
                        reqEntity.body = mGson.toJson(analysisRequestBean);
                        // Caught per event, so a missing val_lab on one event does not stop the
                        // others from being cached.
                        try {
                            cacheRequest(evs.get(i).val_lab.nobitestID, reqEntity);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                }

                // The mapped value is unused; this step exists for its caching side effect.
                return "";

            }
        }).subscribe();

    }


    private void cacheRequest(String testId, Req request) {
        if (PatchProxy.isSupport(new Object[]{testId, request}, this, changeQuickRedirect, false, "1c8d88ff46dab7776d549eea761d2b0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{testId, request}, this, changeQuickRedirect, false, "1c8d88ff46dab7776d549eea761d2b0a");
            return;
        }

        // LruCache rejects null keys
        if (testId == null) {
            return;
        }

        // The Req is stored as JSON text, so callers of getRequestById get a string with url and,
        // when set, body.
        Gson gson = new Gson();
        String json = gson.toJson(request);

        // A later request with the same id replaces the earlier entry.
        mNobiTestResultCache.put(testId, json);
    }


    public static String getRequestById(String testId) {
        if (PatchProxy.isSupport(new Object[]{testId}, null, changeQuickRedirect, true, "ca8d8e4203e6f1b8945523d977dfffb1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{testId}, null, changeQuickRedirect, true, "ca8d8e4203e6f1b8945523d977dfffb1");
        }

        // Returns null when the id was never cached or has been evicted; a hit also marks the
        // entry as most recently used.
        return mNobiTestResultCache.get(testId);
    }

    public interface Logger {
        Logger DEFAULT = new Logger() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void log(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "cd556e7f21a71488620d60385c428701", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "cd556e7f21a71488620d60385c428701");
                    return;
                }
                // Logs at info level under this class's TAG, unlike intercept, which logs under
                // HttpUtil.TAG.
                android.util.Log.i(TAG, message);
            }
        };

        void log(String message);
    }

    /**
     * Shape serialized into the cache: url is always set, while body is set only for non-GET
     * network requests and for analysis requests.
     */
    public static class Req {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public String body;
    }

}

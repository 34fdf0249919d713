/*
 * Static helpers that send HTTP GET and form POST requests away from the calling thread and
 * deliver the response text on the main thread. getOnion and postOnion put a fixed base address in
 * front of the path and add a "mis" header; get and post2 send without headers. get and getOnion
 * pass into doGet, while post2 and postOnion pass through post3 into doRequest. doGet and
 * doRequest queue a Runnable on an executor from Jarvis, build the URL, open the connection, read
 * the whole body as UTF-8, and post onSuccess or onFailure through one shared main-thread Handler.
 * Results reach the caller only through ResponseCallback.
 */
package com.meituan.android.uitool.base.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.uitool.biz.uitest.utils.UEToolConfigStore;
import com.meituan.metrics.traffic.hurl.HurlConnectionWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

//网络请求工具, 请求在后台执行, 结果在主线程回调
public class HttpClient2 {
    /**
     * Each method and each anonymous Runnable below starts with the same guard on its own static
     * ChangeQuickRedirect. When PatchProxy.isSupport accepts, accessDispatch runs instead and the
     * rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created at class load with the main Looper, so every Runnable posted through it runs on the
     * main thread, whichever thread started the request.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * For a non-empty url one of the two is called per request. Success receives the body text;
     * failure receives the exception's toString().
     */
    public interface ResponseCallback {
        void onSuccess(String response);

        void onFailure(String error);
    }

    /**
     * Joined to the caller's path by plain concatenation, with no separator added between them.
     */
    private static final String ONION_URL = "https://mockapi.example";

    public static void getOnion(String url, Map<String, String> params, ResponseCallback callback) {
        Object[] objArr = {url, params, callback};
        ChangeQuickRedirect changeQuickRedirect = HttpClient2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c52ad080abda6083b1610e2294962ca5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c52ad080abda6083b1610e2294962ca5");
            return;
        }
        //网络请求
        Map<String, String> header = new HashMap<>();
        // A new header map is built on every call. It holds only the "mis" entry, read from
        // UEToolConfigStore at the moment of the call.
        header.put("mis", UEToolConfigStore.getMockMisId());
        // Example: url "/list" becomes ONION_URL + "/list". That string starts with "http", so
        // doGet adds no default host.
        doGet(ONION_URL + url, header, params, callback);
    }

    public static void get(String url, Map<String, String> params, ResponseCallback callback) {
        Object[] objArr = {url, params, callback};
        ChangeQuickRedirect changeQuickRedirect = HttpClient2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "997d82d0b70a4925b61dde9425b57a84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "997d82d0b70a4925b61dde9425b57a84");
            return;
        }
        // A null header map means doGet sets no caller headers.
        doGet(url, null, params, callback);
    }

    /**
     * Returns as soon as the work is queued; the callback runs later on the main thread. Here
     * callback is invoked without a null check, so callers must pass one.
     */
    public static void doGet(final String url, final Map<String, String> header, final Map<String, String> params, final ResponseCallback callback) {
        Object[] objArr = {url, header, params, callback};
        ChangeQuickRedirect changeQuickRedirect = HttpClient2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fb26baf16239d3b0d9429635a2bb3186", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fb26baf16239d3b0d9429635a2bb3186");
            return;
        }
        // Each call submits its own Runnable to the executor from Jarvis.obtainExecutor(), so the
        // network work does not run on the caller's thread.
        Executor executor = Jarvis.obtainExecutor();
        //网络请求
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "750f057fda56629991da7bec87ecbe60", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "750f057fda56629991da7bec87ecbe60");
                    return;
                }
                // A null or empty url ends the task quietly, and neither onSuccess nor onFailure
                // is called.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                //网络请求
                BufferedReader bufferedReader = null;
                // Declared final so the success Runnable posted later can read the text gathered
                // here.
                final StringBuilder result = new StringBuilder();

                try {
                    //创建一个URL对象
                    StringBuilder urls = new StringBuilder();
                    // Any url not starting with "http" is treated as a path on a fixed default
                    // host, and "https" addresses also match this test. Example: "/api/a" becomes
                    // that host followed by "/api/a".
                    if (!url.startsWith("http")) {
                        urls.append("http://203.0.113.10:8080");
                    }
                    urls.append(url);

                    //装配请求参数
                    if (params != null && params.size() > 0) {
                        urls.append("?");
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            urls.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                            urls.append("=");
                            // A null value makes URLEncoder.encode throw; the catch below reports
                            // that through onFailure.
                            urls.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                            urls.append("&");
                        }
                        //删除最后的一个&
                        urls.deleteCharAt(urls.length() - 1);
                    }
                    // A malformed final address throws here and is reported through onFailure.
                    URL mURL = new URL(urls.toString());
                    //调用URL的openConnection()方法,获取HttpURLConnection对象
                    HttpURLConnection conn = (HttpURLConnection) HurlConnectionWrapper.wrap(mURL.openConnection());
                    // Caller headers are set before the Content-Type below, and setRequestProperty
                    // replaces earlier values. So a caller's "Content-Type" entry is overwritten.
                    if (header != null && header.size() > 0) {
                        for (String key : header.keySet()) {
                            conn.setRequestProperty(key, header.get(key));
                        }
                    }
                    //设置请求方法为get
                    conn.setRequestMethod("GET");
                    //设置不允许输出
                    conn.setDoOutput(false);
                    //设置允许输入
                    conn.setDoInput(true);
                    //设置连接超时时间
                    conn.setConnectTimeout(10000);
                    //设置读取超时时间
                    conn.setReadTimeout(10000);
                    //设置通用的请求属性
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // Connect and read timeouts are 10000 ms each. Connection failures, timeouts,
                    // and HTTP statuses of 400 and above make getInputStream below throw, and all
                    // of these go to onFailure.
                    conn.connect();

                    // The body is decoded as UTF-8 whatever charset the server declares.
                    bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    String str;
                    // readLine strips line terminators, so lines are joined with no separator.
                    // Example: a body "a\nb" is delivered as "ab".
                    while ((str = bufferedReader.readLine()) != null) {
                        result.append(str);
                    }

                    // Posted only after the whole body has been read, so onSuccess receives the
                    // complete text.
                    getMainHandler().post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr2 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "af7528848645302f23bf4fedfe1be257", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "af7528848645302f23bf4fedfe1be257");
                                return;
                            }
                            callback.onSuccess(result.toString());
                        }
                    });
                } catch (final Exception e) {
                    // Every exception from building the URL through reading the body is printed
                    // and turned into onFailure. e is final so the posted Runnable can use it.
                    e.printStackTrace();
                    getMainHandler().post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr2 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "1e2a28e5207cda01f02cd164e32e7eca", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "1e2a28e5207cda01f02cd164e32e7eca");
                                return;
                            }
                            callback.onFailure(e.toString());
                        }
                    });
                } finally {
                    // The reader stays null if the failure happened before the response stream was
                    // opened. Errors while closing it are ignored.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                        }
                    }
                }

            }
        });
    }

    // POST请求
    public static void postOnion(String url, Map<String, String> params, ResponseCallback callback) {
        Object[] objArr = {url, params, callback};
        ChangeQuickRedirect changeQuickRedirect = HttpClient2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9fc80d653e68e3daa3aae550e18c9d04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9fc80d653e68e3daa3aae550e18c9d04");
            return;
        }
        // Same header as getOnion, but the request goes out as a form POST through post3.
        Map<String, String> header = new HashMap<>();
        header.put("mis", UEToolConfigStore.getMockMisId());
        post3(ONION_URL + url, header, params, callback);
    }

    /**
     * POST without caller headers. The params become the form body, not query parameters in the
     * URL.
     */
    public static void post2(String url, Map<String, String> params, ResponseCallback callback) {
        Object[] objArr = {url, params, callback};
        ChangeQuickRedirect changeQuickRedirect = HttpClient2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "42b3dc8247b0c3ffbf5e9db0750e373d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "42b3dc8247b0c3ffbf5e9db0750e373d");
            return;
        }
        //网络请求
        post3(url, null, params, callback);
    }

    /**
     * Passes "POST" as the method to doRequest. This guard uses if/else rather than an early
     * return, with the same effect.
     */
    public static void post3(String url, Map<String, String> header, Map<String, String> params, ResponseCallback callback) {
        Object[] objArr = {url, header, params, callback};
        ChangeQuickRedirect changeQuickRedirect = HttpClient2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "77eb217a09e587bf4e0e18a2c9f5148c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "77eb217a09e587bf4e0e18a2c9f5148c");
        } else {
            doRequest(url, header, params, "POST", callback);
        }
    }

    /**
     * General request with a form body: method goes straight to setRequestMethod, and params are
     * written to the body rather than the URL. Unlike doGet, callback may be null, because both
     * posted Runnables check it.
     */
    public static void doRequest(final String url, final Map<String, String> header, final Map<String, String> params, final String method, final ResponseCallback callback) {
        Object[] objArr = {url, header, params, method, callback};
        ChangeQuickRedirect changeQuickRedirect = HttpClient2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "41a5e95b050ffa3db775f45565d5b1cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "41a5e95b050ffa3db775f45565d5b1cd");
            return;
        }
        //网络请求
        Executor executor = Jarvis.obtainExecutor();
        //网络请求
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "5d9f4a9165e5e1c2b4225e14e91ab2c4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "5d9f4a9165e5e1c2b4225e14e91ab2c4");
                    return;
                }
                // As in doGet, an empty url ends the task with no callback.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                //网络请求
                BufferedReader bufferedReader = null;
                final StringBuilder result = new StringBuilder();

                //创建一个URL对象
                StringBuilder urls = new StringBuilder();
                // These appends cannot throw, so building the address outside the try loses no
                // error reporting. The default-host rule matches doGet, and no query string is
                // added.
                if (!url.startsWith("http")) {
                    urls.append("http://203.0.113.10:8080");
                }
                urls.append(url);

                try {

                    URL mURL = new URL(urls.toString());
                    //调用URL的openConnection()方法,获取HttpURLConnection对象
                    HttpURLConnection conn = (HttpURLConnection) HurlConnectionWrapper.wrap(mURL.openConnection());
                    // Caller headers come first, so the form Content-Type set below replaces any
                    // caller value.
                    if (header != null && header.size() > 0) {
                        for (String key : header.keySet()) {
                            conn.setRequestProperty(key, header.get(key));
                        }
                    }
                    //设置请求方法
                    conn.setRequestMethod(method);
                    //设置允许输出
                    conn.setDoOutput(true);
                    //设置允许输入
                    conn.setDoInput(true);
                    //设置连接超时时间
                    conn.setConnectTimeout(10000);
                    //设置读取超时时间
                    conn.setReadTimeout(10000);
                    //设置通用的请求属性
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    //建立连接
                    conn.connect();

                    // The body is written after connect(). Values are UTF-8 percent-encoded before
                    // writing, while keys are written as given.
                    OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream());
                    if (params != null && params.size() > 0) {
                        Set<String> keys = params.keySet();
                        // written counts the pairs already sent, so & goes only between pairs.
                        // With two keys, written is 1 after the first pair (1 < 2, so & follows)
                        // and 2 after the second (nothing follows), giving e.g. "a=1&b=x+y".
                        int written = 0;
                        for (String key : keys) {
                            os.write(key + "=" + URLEncoder.encode(params.get(key), "UTF-8"));
                            if (++written < params.size()) {
                                os.write("&");
                            }
                        }
                    }
                    // Flushing and closing the writer completes the request body before the
                    // response is read. With null or empty params the body is empty, but the
                    // output stream is still opened and closed.
                    os.flush();
                    os.close();

                    // Same UTF-8 line-joining read as doGet, so line breaks in the response are
                    // dropped.
                    bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    String str;
                    while ((str = bufferedReader.readLine()) != null) {
                        result.append(str);
                    }

                    //成功回调需要在主线程中
                    getMainHandler().post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr2 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "d026dae7dfb57eb3e50c1a79162fde20", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "d026dae7dfb57eb3e50c1a79162fde20");
                                return;
                            }
                            // callback was captured as final; when it is null the result is simply
                            // dropped.
                            if (callback != null) {
                                callback.onSuccess(result.toString());
                            }
                        }
                    });
                } catch (final Exception e) {
                    //失败回调需要在主线程中
                    getMainHandler().post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr2 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "c48c7ad711c801fc7cc440ff884432c9", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "c48c7ad711c801fc7cc440ff884432c9");
                                return;
                            }
                            // Unlike doGet, the failure is not printed here; the exception text
                            // reaches the caller only through onFailure.
                            if (callback != null) {
                                callback.onFailure(e.toString());
                            }
                        }
                    });
                } finally {
                    // Only the reader is closed here, since the writer was already closed after
                    // the body was sent. A close error is printed and not passed to the callback.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException iOException) {
                            iOException.printStackTrace();
                        }
                    }
                }
            }
        });
    }

}

package com.meituan.android.yoda.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.google.gson.Gson;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ErrorChecker;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ResUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 验证服务的请求：取页面数据（这个 requestCode 要过哪种验证）、提交验证。
 * 走 NV 网络服务（表单 POST），结果在主线程回调。
 */
public class YodaNetworkManager {

    private static final String HOST = "https://verify.partner-portal.example";
    private static final String PATH_PAGE_DATA = "/yoda/pageData";
    private static final String PATH_VERIFY = "/yoda/verify";

    private static volatile YodaNetworkManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "yoda-network");
        t.setDaemon(true);
        return t;
    });
    private final Gson gson = new Gson();
    private NVDefaultNetworkService service;

    public static YodaNetworkManager getInstance() {
        if (instance == null) {
            synchronized (YodaNetworkManager.class) {
                if (instance == null) {
                    instance = new YodaNetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 这个 requestCode 的页面数据：data.type 是验证方式，data.action 是提交时带的动作
     */
    public void pageData(String requestCode, ResponseListener<YodaResult> listener) {
        Uri.Builder form = new Uri.Builder().appendQueryParameter("requestCode", requestCode);
        post(PATH_PAGE_DATA, requestCode, form, listener);
    }

    /**
     * 提交验证；通过时 data.response_code 是业务方带回原请求的 responseCode
     */
    public void verify(String action, String requestCode, Map<String, String> params, ResponseListener<YodaResult> listener) {
        Uri.Builder form = new Uri.Builder().appendQueryParameter("requestCode", requestCode)
                .appendQueryParameter("action", action);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        post(PATH_VERIFY, requestCode, form, listener);
    }

    private void post(String path, String requestCode, Uri.Builder form, ResponseListener<YodaResult> listener) {
        String body = form.build().getEncodedQuery();
        executor.execute(() -> {
            YodaResult result = null;
            Error error;
            try {
                Request request = new Request.Builder().url(HOST + path).method("POST")
                        .addHeaders("Content-Type", "application/x-www-form-urlencoded")
                        .input(body == null ? "" : body).build();
                Response response = service().execSync(request);
                if (response == null || response.statusCode() / 100 != 2 || response.result() == null) {
                    error = new Error(ErrorChecker.CODE_NETWORK, "网络连接失败");
                } else {
                    result = gson.fromJson(new String(response.result(), StandardCharsets.UTF_8), YodaResult.class);
                    error = result == null ? new Error(ErrorChecker.CODE_NETWORK, "网络连接失败")
                            : result.status == 1 ? null : result.error != null ? result.error : new Error(0, "验证失败");
                }
            } catch (RuntimeException e) {
                error = new Error(ErrorChecker.CODE_NETWORK, "网络连接失败");
            }
            final YodaResult ok = result;
            final Error failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) {
                    return;
                }
                if (failure == null) {
                    listener.onSuccess(requestCode, ok);
                } else {
                    listener.onFailure(requestCode, failure);
                }
            });
        });
    }

    private synchronized NVDefaultNetworkService service() {
        // 应用重建（Context 换了）后用新的 Context
        if (service == null || service.context() != ResUtil.getContext()) {
            service = new NVDefaultNetworkService.Builder(ResUtil.getContext()).enableMock(true).build();
        }
        return service;
    }
}

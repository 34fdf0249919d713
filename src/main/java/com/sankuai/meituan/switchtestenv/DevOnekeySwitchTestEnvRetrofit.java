package com.sankuai.meituan.switchtestenv;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 一键切换测试环境平台的接口：拉取一级、二级环境列表，以及某个环境下的环境项。
 * 请求在后台线程执行，回调在主线程。
 */
public class DevOnekeySwitchTestEnvRetrofit {

    /** 环境平台地址 */
    public static String baseUrl = "https://oneclick.corp.example/";

    /** 最近一次成功拉到的环境列表响应 */
    public static volatile Map envListResponse;

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface EnvListCallback {
        void onSuccess(Map body);

        void onFailure();
    }

    public interface EnvResultCallback {
        void onSuccess(Map body, int id);

        void onFailure(int id);
    }

    public static void fetchEnvList(final EnvListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Map body = get(baseUrl + "api/env/list");
                if (body != null) {
                    envListResponse = body;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (body != null) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    public static void fetchEnvItems(final int id, final EnvResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Map body = get(baseUrl + "api/env/" + id + "/items");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (body != null) {
                            callback.onSuccess(body, id);
                        } else {
                            callback.onFailure(id);
                        }
                    }
                });
            }
        });
    }

    private static Map get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return new Gson().fromJson(out.toString("UTF-8"), Map.class);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

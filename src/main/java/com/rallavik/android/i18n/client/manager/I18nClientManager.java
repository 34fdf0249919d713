/*
 * Process-wide singleton that builds Retrofit services and holds translation clients per
 * namespace. create builds each service interface once with the shared call factory and keeps it
 * in a static cache. I18nApi alone always targets the production URL and gets a RetryInterceptor.
 * init copies the config list and queues refreshAsync, whose single worker thread gets or creates
 * a client for each config, sets the current I18nCore locale on it and calls update.
 * setCallFactory must run before the first create of a service, because the built service keeps
 * the factory it was built with.
 */
package com.rallavik.android.i18n.client.manager;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.rallavik.android.i18n.I18nCore;
import com.rallavik.android.i18n.client.I18nClient;
import com.rallavik.android.i18n.client.model.I18nConfig;
import com.rallavik.android.i18n.client.service.I18nApi;
import com.rallavik.android.i18n.enums.Environment2;
import com.rallavik.android.i18n.monitor.Monitor;
import com.rallavik.android.i18n.monitor.NoopMonitor;
import com.rallavik.android.i18n.util.GsonProvider2;
import com.rallavik.android.i18n.util.I18nLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/**
 * 多语言业务线的管理器
 * 
 */
public class I18nClientManager {

    /**
     * Keyed by interface class, and entries are never replaced, so later changes to the base URL
     * or call factory don't reach services already cached.
     */
    private static final Map<Class, Object> serviceCache = new HashMap<>(1);

    // 所有请求的线程
    private ExecutorService executor;

    // 多语言配置列表
    private ArrayList<I18nConfig> configs;

    // 所有缓存的多语言业务线
    private final Map<String, I18nClient> clients = new HashMap<>();

    private RawCallFactoryContainer.RawCallFactory callFactory;

    private Monitor monitor;

    /**
     * One provider is shared by every RetryInterceptor that this manager creates.
     */
    private RetryPolicyProvider retryProvider = new RetryPolicyProvider();

    // 实例持有者
    public static class InstanceHolder {
        // 单例
        private final static I18nClientManager INSTANCE = new I18nClientManager();

        private InstanceHolder() {
        }
    }

    // 获取唯一实例
    public static I18nClientManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setCallFactory(RawCallFactoryContainer.RawCallFactory callFactory) {
        this.callFactory = callFactory;
    }

    public void setMonitor(Monitor monitor) {
        this.monitor = monitor;
    }

    public Monitor getMonitor() {
        if (monitor == null) {
            // Falls back lazily to a monitor that does nothing, so callers never get null.
            monitor = new NoopMonitor();
        }

        return monitor;
    }

    public String getBaseUrl() {
        // 根据环境确定baseUrl
        String baseUrl = "https://i18n.example/api/openapi/";
        if (isTestEnv()) {
            baseUrl = "https://i18n-test.example/api/openapi/";
        }
        return baseUrl;
    }

    public <T> T create(Class<T> clazz) {
        Object service = serviceCache.get(clazz);
        if (service == null) {
            String baseUrl = getBaseUrl();
            // Other interfaces use the test or production URL from the config that is current at
            // their first creation only.
            Retrofit.Builder builder = newRetrofitBuilder(clazz == I18nApi.class ? "https://i18n.example/api/openapi/" : baseUrl);
            if (clazz == I18nApi.class) {
                builder.addInterceptor(new RetryInterceptor(retryProvider));
            }

            Retrofit retrofit = builder.build();
            service = retrofit.create(clazz);
            serviceCache.put(clazz, service);
        }

        return (T) service;
    }

    private Retrofit.Builder newRetrofitBuilder(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider2.createGson()))
                .callFactory(callFactory);
    }

    public void init(final Context context, ArrayList<I18nConfig> configs) {
        // 赋值到内部
        this.configs = new ArrayList<>(configs);
        refreshAsync(context);
    }

    @WorkerThread
    private void refreshResources(Context context) {
        // If a refresh runs before init, configs is null and the loop throws, which refreshAsync
        // catches and logs.
        for (I18nConfig config: configs) {
            I18nClient client = this.getClient(
                    config.projectId,
                    config.namespaceId,
                    config.name,
                    isTestEnv() ? Environment2.Test : Environment2.Product);
            // Each refresh pushes the current global locale into the client before update fetches
            // resources.
            client.setLocale(I18nCore.getLocale(), 1);
            client.update(context);
        }
    }

    private boolean isTestEnv() {
        return I18nCore.getConfig().isTestEnv();
    }

    /**
     * 获取指定多语言业务线，没有会新建
     *
     * @param projectId    业务线ID
     * @param namespaceId  空间ID
     * @param environment  环境
     * @return 构造成功的多语言业务线
     */
    public synchronized I18nClient getClient(String projectId, String namespaceId, Environment2 environment) {
        return this.getClient(projectId, namespaceId, null, environment);
    }

    /**
     * 获取指定多语言业务线，没有会新建
     *
     * @param projectId    业务线ID
     * @param namespaceId  空间ID
     * @param name         名字
     * @param environment  环境
     * @return 构造成功的多语言业务线
     */
    public synchronized I18nClient getClient(String projectId, String namespaceId, String name, Environment2 environment) {
        // 有缓存取缓存
        if (clients.containsKey(namespaceId)) {
            return clients.get(namespaceId);
        }

        // 新建并缓存
        I18nClient client = new I18nClient(projectId, namespaceId,name, environment);
        clients.put(namespaceId, client);
        return client;
    }

    // 异步刷新所有业务线
    public synchronized void refreshAsync(final Context context) {
        // executors不存在新建
        if (executor == null) {
            // A single thread runs refreshes one after another, so two refreshes never overlap.
            executor = Executors.newSingleThreadExecutor();
        }

        // 异步刷新
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 并不是所有请求都会成功，但是不能抛出异常
                try {
                    refreshResources(context);
                } catch (Exception e) {
                    I18nLogger.error(e, "更新资源异常");
                }
            }
        });
    }

}

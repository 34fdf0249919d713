/*
 * Holds one process-wide Downloader. The first init call builds a DefaultDownloader from a
 * RetrofitDownloader configuration, and getDownloader returns it or throws until then. Later init
 * calls are ignored, even when they pass a different configuration.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 简化使用方式
 *
 * 使用时只需：
 * DownloaderHolder.getDownloader().download(request, callback)
 */
public final class DownloaderHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Downloader downloader;
    /**
     * volatile so isUninitialized can read it without taking the class lock.
     */
    private static volatile boolean uninitialized = true;

    public static synchronized void init(final RetrofitDownloader config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "55ffec7584d8024f78423962a9495e75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "55ffec7584d8024f78423962a9495e75");
            return;
        }
        // Repeat calls return before the null check, so a null configuration throws only while
        // still uninitialized.
        if (!uninitialized) {
            return;
        }
        if (config == null) {
            throw new NullPointerException("configuration == null");
        }

        Context context = config.getContext();
        // A call factory name, when present, takes priority over a call factory object.
        RetrofitDownloader2 retrofitDownloader2 = config.getCallFactoryName() != null
                ? new RetrofitDownloader2(config.getCallFactoryName(), config.getConverter())
                : new RetrofitDownloader2(config.getCallFactory(), config.getConverter());

        // Arguments map by position: getConfig becomes the default network type, getCallback the
        // log listener and getOptions the monitor.
        downloader = new DefaultDownloader(context, retrofitDownloader2,
                config.getConfig(), config.getCallback(), config.getOptions());
        uninitialized = false;
    }

    public static Downloader getDownloader() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a209528281b7f326e24e15b9fa2bb17a", 4611686018427387904L)) {
            return (Downloader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a209528281b7f326e24e15b9fa2bb17a");
        }
        synchronized (DownloaderHolder.class) {
            if (downloader == null) {
                throw new NullPointerException("宿主需要调用config()执行装配任务！");
            }
        }
        return downloader;
    }

    public static boolean isUninitialized() {
        return uninitialized;
    }
}

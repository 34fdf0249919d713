/*
 * Sends WebView startup metrics through the MSCReporter record, tag and send chain from one
 * shared, lazily built instance. reportPrecreate sends one duration metric per call, tagged with
 * init and success flags, the WebView kind and the caller's params. recordPart2Time and
 * recordPart3Time hand their work to MSCExecutors, and a volatile flag for each makes later runs
 * return before sending. Every method first asks PatchProxy whether changeQuickRedirect supplies a
 * replacement; if so, the call is routed there and the local body is skipped.
 */
package com.meituan.msc.modules.page.render.webview;

import android.os.SystemClock;

import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Reporter for inner webview precreated
 */
public class WebViewPrecreateReporter extends MSCReporter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on the first getInstance call; volatile so the double-checked lock in getInstance
     * publishes a fully constructed object to other threads.
     */
    private static volatile WebViewPrecreateReporter instance = null;
    private volatile boolean part3Reported;
    private volatile boolean part2Reported;
    private volatile boolean pending;

    public WebViewPrecreateReporter() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "d01c9b0dc0535e89fdf6cb47d30fd70a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "d01c9b0dc0535e89fdf6cb47d30fd70a");
            return;
        }
        part3Reported = false;
        part2Reported = false;
        pending = false;
        // Set once here, so this tag rides on every metric this reporter records, including the
        // ones sent from executor threads.
        commonTag("sdkVersion", "1.86.1");
    }

    public static WebViewPrecreateReporter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null,
                changeQuickRedirect, true, "156de848e7cb9ed0ca95056c21e72a40", 4611686018427387904L)) {
            return (WebViewPrecreateReporter) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, true, "156de848e7cb9ed0ca95056c21e72a40");
        }
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (WebViewPrecreateReporter.class) {
                if (instance == null) {
                    instance = new WebViewPrecreateReporter();
                }
            }
        }
        return instance;
    }

    public void reportPrecreate(boolean isKNBInit, long duration, boolean isCreateWebViewSuccess, Map<String, Object> params) {
        // The booleans travel as Byte 1 or 0 and the duration as Long, so the redirect receives
        // boxed values in parameter order.
        Object[] args = {new Byte(isKNBInit ? (byte) 1 : (byte) 0), new Long(duration),
                new Byte(isCreateWebViewSuccess ? (byte) 1 : (byte) 0), params};
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false, "45e3509a94d2a4bf42d64317e2d27529", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false, "45e3509a94d2a4bf42d64317e2d27529");
            return;
        }
        // For example, with the preload_webview switch on the tag is MT_WEB_VIEW; with it off,
        // CHROME.
        WebViewManager.WebViewType webViewType = WebViewManager.getInstance().isEnabled("preload_webview")
                ? WebViewManager.WebViewType.MT_WEB_VIEW : WebViewManager.WebViewType.CHROME;
        // Caller params are added after the fixed tags, and the duration is sent unchanged as the
        // metric value.
        record("msc.webview.precreate.duration")
                .tag("isKNBInit", Boolean.valueOf(isKNBInit))
                .tag("isCreateWebViewSuccess", Boolean.valueOf(isCreateWebViewSuccess))
                .tag("webviewType", webViewType)
                .tags(params)
                .value((double) duration)
                .send();
    }

    /**
     * WebView 启动的 part2 阶段，只上报一次当前线程耗时
     */
    public void recordPart2Time() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "84e50683520f3d8d3dbaa33672ffdc30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "84e50683520f3d8d3dbaa33672ffdc30");
            return;
        }
        // The check and the send run on an MSCExecutors thread, so the caller returns at once.
        MSCExecutors.execute(new Runnable() {
            // This task has its own redirect field, separate from the outer class's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, "b5082617d56d8b0a0fbb63035bc4e906", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, "b5082617d56d8b0a0fbb63035bc4e906");
                    return;
                }
                // Later runs on the same instance return here, so repeated calls add no data.
                if (part2Reported) {
                    return;
                }
                part2Reported = true;
                // CPU time in milliseconds used so far by the executor thread running this task,
                // not wall-clock time and not the caller's thread.
                long duration = SystemClock.currentThreadTimeMillis();
                record("msc.bikeWebView.part2.time")
                        .value((double) duration)
                        .send();
            }
        });
    }

    /**
     * WebView 启动的 part3 阶段
     */
    public void recordPart3Time() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "00da769da553074af9c5e233f809993b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "00da769da553074af9c5e233f809993b");
            return;
        }
        // Same flow as recordPart2Time, with part3Reported as the guard and its own metric name.
        MSCExecutors.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, "43563fc52364baab74125f4811a71276", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, "43563fc52364baab74125f4811a71276");
                    return;
                }
                if (part3Reported) return;
                part3Reported = true;
                long duration = SystemClock.currentThreadTimeMillis();
                record("msc.bikeWebView.part3.time")
                        .value((double) duration)
                        .send();
            }
        });
    }
}

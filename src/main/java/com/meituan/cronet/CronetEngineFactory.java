/*
 * Builds one Cronet request context from a CronetConfig plus the switches in CronetGlobalConfig,
 * and returns it, or null on bad input or any failure. createEngine takes a builder, sets its
 * flags from the global config and adds every whitelisted domain host. It passes experimental
 * options as JSON only when Cronet is enabled, then constructs a CronetUrlRequestContext. The
 * static DnsReporter and CronetLoader are shared by every engine this class builds, and a network
 * quality listener is added when NQE reporting is on.
 */
package com.meituan.cronet;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.config.CronetGlobalConfig;
import com.meituan.cronet.nqe.NetworkQualityMonitor;
import com.meituan.cronet.report.CronetReporter;
import com.meituan.cronet.report.DnsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import d.g;
import d.n;
import d.o;
import d.s;

import java.util.List;
import java.util.concurrent.Executor;

import org.chromium.meituan.net.d_2;
import org.chromium.meituan.net.h;
import org.chromium.meituan.net.impl.CronetUrlRequestContext;
import org.chromium.meituan.net.j;

/**
 * engine创建工厂
 */
public class CronetEngineFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One cached pool, created with the class and given to the shared DnsReporter.
     */
    private static final Executor executor = Jarvis.newCachedThreadPool("cronet-thread");
    private static final DnsReporter reporter = new DnsReporter(executor);
    private static CronetLoader loader = new CronetLoader();

    /**
     * 创建cronetEngine
     */
    public static h createEngine(Context context, CronetConfig config) {
        Object[] objArr = {context, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cbfa6ecd93d89c12e911ae40d8e5b54e", 4611686018427387904L)) {
            return (h) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cbfa6ecd93d89c12e911ae40d8e5b54e");
        } else if (context == null || config == null) {
            return null;
        } else {
            try {
                // cronetHttpBuilder and builderImpl refer to the same builder object; the casts
                // only change which of its fields can be reached.
                j cronetHttpBuilder = d_2.a_2.a(context);
                org.chromium.meituan.net.impl.a_2 builderImpl = (g) cronetHttpBuilder;
                ((g) cronetHttpBuilder).m = true;
                ((d.h) cronetHttpBuilder).p = new o(loader);
                ((g) cronetHttpBuilder).g = true;
                ((g) cronetHttpBuilder).f = CronetGlobalConfig.isCronetEnabled();
                List<String> domainWhiteList = CronetGlobalConfig.getDomainWhiteList();
                if (domainWhiteList != null) {
                    int size = domainWhiteList.size();
                    for (int i = 0; i < size; i++) {
                        String host = domainWhiteList.get(i);
                        // A host containing '/' throws, and the catch below turns that into a
                        // report and a null engine, so one bad entry such as "a.com/x" cancels the
                        // whole build.
                        if (host.contains("/")) {
                            throw new IllegalArgumentException("Illegal QUIC Hint Host: " + host);
                        }
                        builderImpl.b.add(new org.chromium.meituan.net.impl.a_2.b_2(host));
                    }
                }
                JsonObject jsonObject = config.experimentalOptions;
                if (CronetGlobalConfig.isCronetEnabled() && jsonObject != null) {
                    ((g) cronetHttpBuilder).l = jsonObject.toString();
                }
                ((g) cronetHttpBuilder).o = CronetGlobalConfig.isCacheEnabled();
                builderImpl.n = -20;
                if (builderImpl.e == null) {
                    builderImpl.e = n.a(builderImpl.a);
                }
                CronetUrlRequestContext build = new CronetUrlRequestContext(builderImpl);
                // The shared reporter is put into build.t while holding the context's lock object
                // k.
                synchronized (build.k) {
                    build.t.put(reporter, new s(reporter));
                }
                if (CronetGlobalConfig.isNqeReportEnabled()) {
                    build.a(NetworkQualityMonitor.getInstance().createForwardingListener());
                }
                return build;
            } catch (Throwable e) {
                CronetReporter.reportLog("createCronetEngine", e.getMessage(), Log.getStackTraceString(e));
                return null;
            }
        }
    }
}

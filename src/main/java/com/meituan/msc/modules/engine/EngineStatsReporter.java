/*
 * Collects reporting data about an AppEngine. Three helpers write string tags into the engine's
 * eventTags map. addLoadStats copies the engine's service-file read durations and sizes, its
 * injected sub-package name and its prefetch response size into a map the caller owns. Each helper
 * returns without writing when the engine is null, and the tag helpers also do so when its
 * eventTags map is null.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.page.PageHost;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.Map;

public class EngineStatsReporter {
    public static void addBizPkgInfo(AppEngine runtime, PackageInfo2 packageInfo) {
        if (runtime == null || packageInfo == null || runtime.eventTags == null) {
            return;
        }
        // The environment collapses to two values: "develop" when the package reports a develop
        // environment, otherwise "release".
        runtime.eventTags.put("bizPkgEnv", packageInfo.isDevelopEnv() ? "develop" : "release");
        runtime.eventTags.put("buildId", packageInfo.getBuildId());
    }

    public static void addBasePkgVersion(AppEngine runtime, PackageInfoWrapper basePkgInfo) {
        if (runtime == null || basePkgInfo == null || runtime.eventTags == null) {
            return;
        }
        runtime.eventTags.put("basePkgVersion", basePkgInfo.getVersion());
    }

    public static void addRendererType(AppEngine runtime) {
        if (runtime == null || runtime.eventTags == null) {
            return;
        }
        // Without a page host there is no render context to read, so no rendererType tag is
        // written.
        final PageHost pageHost = runtime.getPageHost();
        if (pageHost == null) {
            return;
        }
        runtime.eventTags.put("rendererType", pageHost.getRenderContext().toString());
    }

    /**
     * Only the runtime is null-checked, so the caller must pass a non-null map; existing keys with
     * these names are overwritten.
     */
    public static void addLoadStats(AppEngine runtime, Map<String, Object> map) {
        if (runtime == null) {
            return;
        }

        map.put("readBasePkgServiceFileDuration", runtime.getEngineStats().getReadBasePkgServiceFileDuration());
        map.put("readMainBizPkgServiceFileDuration", runtime.getEngineStats().getReadMainBizPkgServiceFileDuration());
        map.put("readSubBizPkgServiceFileDuration", runtime.getEngineStats().getReadSubBizPkgServiceFileDuration());
        map.put("readBasePkgServiceFileSize", runtime.getEngineStats().getReadBasePkgServiceFileSize());
        map.put("readMainBizPkgServiceFileSize", runtime.getEngineStats().getReadMainBizPkgServiceFileSize());
        map.put("readSubBizPkgServiceFileSize", runtime.getEngineStats().getReadSubBizPkgServiceFileSize());
        map.put("serviceInjectSubBizPkgName", runtime.getEngineStats().getServiceInjectSubBizPkgName());
        map.put("prefetchResponseSize", runtime.getEngineStats().getPrefetchResponseSize());
    }
}

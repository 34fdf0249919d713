/*
 * Holds process-wide lazy singletons: one `TitansStatistics` built with a single interceptor, and
 * one report proxy per service interface created from it. The interceptor stamps each report with
 * the current page, scheme, query, frame flag and container name, held in static fields that
 * `setUrl`, `setScheme`, `setContainerName` and `isNewFrame` overwrite. Because interceptors run
 * on the pool thread, a report carries whatever values are set when that thread runs, not when the
 * report was requested. Each accessor uses double-checked locking on the class object over
 * volatile fields, so concurrent first calls still build one instance.
 */
package com.sankuai.titans.statistics.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.bean.report.StatisticsEntity;
import com.sankuai.titans.protocol.utils.UrlUtils;
import com.sankuai.titans.statistics.base.IStatisticsInterceptor;
import com.sankuai.titans.statistics.base.TitansStatistics;
import com.sankuai.titans.statistics.impl.bridge.BridgeReportService;
import com.sankuai.titans.statistics.impl.container.WebContainerExceptionService;
import com.sankuai.titans.statistics.impl.performance.WebContainerPerformService;

import java.util.HashMap;
import java.util.Map;

public class TitansStatisticsUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Proxies are cached per interface; volatile lets the unlocked first check below see only a
     * fully built instance.
     */
    private static volatile WebContainerExceptionService sContainerService;
    private static volatile WebContainerPerformService sPerformService;
    private static volatile BridgeReportService sBridgeReportService;
    private static volatile TitansStatistics sStatistics;
    /**
     * These start empty, so reports made before any setter runs carry empty strings for these
     * keys.
     */
    private static String sPage = "";
    private static String sQuery = "";
    private static String sScheme = "";
    private static String sContainerName = "";
    // Guards sPage and sQuery so they are written and read as one pair.
    private static final Object sUrlLock = new Object();

    // 1 by default, meaning the new frame is in use
    private static int sIsNewFrame = 1;

    public static WebContainerExceptionService containerExceptionService() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6df90e3e82e2ba9d00e776956deb43f8", 4611686018427387904L)) {
            return (WebContainerExceptionService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6df90e3e82e2ba9d00e776956deb43f8");
        } else {
            // The outer test skips locking once the field is set. `get()`, called inside, takes
            // the same class lock again, which Java allows because monitors are reentrant.
            if (sContainerService == null) {
                synchronized (TitansStatisticsUtil.class) {
                    if (sContainerService == null) {
                        sContainerService = get().create(WebContainerExceptionService.class);
                    }
                }
            }
            return sContainerService;
        }
    }

    public static BridgeReportService bridgeReportService() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f5988bbd52ae0397e3646bf6d1e110fe", 4611686018427387904L)) {
            return (BridgeReportService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f5988bbd52ae0397e3646bf6d1e110fe");
        } else {
            if (sBridgeReportService == null) {
                synchronized (TitansStatisticsUtil.class) {
                    if (sBridgeReportService == null) {
                        sBridgeReportService = get().create(BridgeReportService.class);
                    }
                }
            }
            return sBridgeReportService;
        }
    }

    public static WebContainerPerformService containerPerformService() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7e015d5a9146abf02667d700328636b0", 4611686018427387904L)) {
            return (WebContainerPerformService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7e015d5a9146abf02667d700328636b0");
        } else {
            if (sPerformService == null) {
                synchronized (TitansStatisticsUtil.class) {
                    if (sPerformService == null) {
                        sPerformService = get().create(WebContainerPerformService.class);
                    }
                }
            }
            return sPerformService;
        }
    }

    public static TitansStatistics get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b194d4ebeb7fe260c92b94f4031796fd", 4611686018427387904L)) {
            return (TitansStatistics) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b194d4ebeb7fe260c92b94f4031796fd");
        } else {
            if (sStatistics == null) {
                synchronized (TitansStatisticsUtil.class) {
                    if (sStatistics == null) {
                        // Built with exactly one interceptor, which runs on the pool thread for
                        // each report from any of the three proxies.
                        sStatistics = new TitansStatistics.Builder()
                                .addInterceptor(new IStatisticsInterceptor() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public StatisticsEntity intercept(StatisticsEntity statisticsEntity) {
                                        if (PatchProxy.isSupport(new Object[]{statisticsEntity}, this, changeQuickRedirect, false, "8f4dd847d3bf9b4e9332597988e1fe5b", 4611686018427387904L)) {
                                            return (StatisticsEntity) PatchProxy.accessDispatch(new Object[]{statisticsEntity}, this, changeQuickRedirect, false, "8f4dd847d3bf9b4e9332597988e1fe5b");
                                        } else {
                                            Map<String, Object> valueMap = statisticsEntity.valueMap();
                                            // An entity without a map gets a fresh one; the five
                                            // keys put below replace any same-named values already
                                            // present.
                                            if (valueMap == null) {
                                                valueMap = new HashMap<>();
                                            }
                                            // Page and query are read under the lock `setUrl`
                                            // writes them with, so a report never mixes the page
                                            // of one URL with the query of another. Scheme is read
                                            // here but set without this lock.
                                            synchronized (sUrlLock) {
                                                valueMap.put("page", sPage);
                                                valueMap.put("scheme", sScheme);
                                                valueMap.put("query", sQuery);
                                            }
                                            valueMap.put("isNewFrame", sIsNewFrame);
                                            valueMap.put("containerName", sContainerName);
                                            // The entity is rebuilt through its builder, so the
                                            // map is attached even when the original entity had
                                            // none.
                                            return statisticsEntity.newBuilder().valueMap(valueMap).build();
                                        }
                                    }
                                })
                                .build();
                    }
                }
            }
            return sStatistics;
        }
    }

    public static void setUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "51eaf390d459ae4131147590c56e3959", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "51eaf390d459ae4131147590c56e3959");
            return;
        }
        // Both parts are parsed before locking, keeping the locked section to two assignments.
        String page = UrlUtils.getPage(url);
        String query = UrlUtils.getQuery(url);
        synchronized (sUrlLock) {
            sPage = page;
            sQuery = query;
        }
    }

    /**
     * Only the scheme changes; page and query keep their values from the last `setUrl`.
     */
    public static void setScheme(String scheme) {
        sScheme = scheme;
    }

    public static void setContainerName(String containerName) {
        sContainerName = containerName;
    }

    /**
     * Stored as 1 or 0 and reported in that numeric form under `isNewFrame`; `getFrameworkValue`
     * returns the same int.
     */
    public static void isNewFrame(boolean isNewFrame) {
        sIsNewFrame = isNewFrame ? 1 : 0;
    }

    public static String getContainerName() {
        return sContainerName;
    }

    public static int getFrameworkValue() {
        return sIsNewFrame;
    }
}

/*
 * Builds analytics parameter maps in two ways. Static factories return a fresh AnalyseParamBuilder
 * seeded with the device uuid plus optional POI and account ids, and each richer factory calls the
 * one before it and adds banner fields. An instance instead wraps one private builder whose fluent
 * methods return this, so calls chain until build. Each static factory first asks the Robust
 * PatchProxy whether a patch replaces it, and if so returns the patched result instead of running
 * its own body.
 */
package com.sankuai.mhotel.egg.service.analyse;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.AccountManager;

import java.util.Map;

public class AnalyseParams {
    // Robust hotfix hook; when a patch is installed, calls are dispatched through PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    public static AnalyseParamBuilder createBase(PoiInfo poiInfo) {
        Object[] os = {poiInfo};
        ChangeQuickRedirect changeQuickRedirect = AnalyseParams.changeQuickRedirect;
        // When a patch is installed for this method, its result is returned and the body below is
        // skipped; os carries the call's arguments to it.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "f0b1a20d9c7204408cb81416a5872817",
                4611686018427387904L)) {
            return (AnalyseParamBuilder) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "f0b1a20d9c7204408cb81416a5872817");
        }
        AnalyseParamBuilder builder = new AnalyseParamBuilder()
                .putJson("uuid", AppInfo2.uuid);
        // A null poiInfo skips both POI keys, and if the account lookup also yields null, the
        // result holds only uuid.
        if (poiInfo != null) {
            // poi_id goes through putCustom, while partner_id and every other key here uses
            // putJson.
            builder.putCustom("poi_id", Long.valueOf(poiInfo.getPoiId()))
                    .putJson("partner_id", poiInfo.getPartnerId());
        }
        AccountManager accountManager = DataModuleManager.getInstance().getByClass(AccountManager.class);
        if (accountManager != null) {
            builder.putJson("biz_id", accountManager.getUserId());
        }
        return builder;
    }

    public static AnalyseParamBuilder createWithBanner(PoiInfo poiInfo, String bannerName) {
        Object[] os = {poiInfo, bannerName};
        ChangeQuickRedirect changeQuickRedirect = AnalyseParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "6cc075d18b1377f031447859a061032e",
                4611686018427387904L)) {
            return (AnalyseParamBuilder) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "6cc075d18b1377f031447859a061032e");
        }
        return createBase(poiInfo).putJson("banner_name", bannerName);
    }

    public static AnalyseParamBuilder createWithBannerPriority(PoiInfo poiInfo, String bannerName, int priority) {
        // priority is boxed so it fits the Object array passed to the patch proxy.
        Object[] os = {poiInfo, bannerName, new Integer(priority)};
        ChangeQuickRedirect changeQuickRedirect = AnalyseParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "0b9ae9ffac602b9974a542ba24535d5d",
                4611686018427387904L)) {
            return (AnalyseParamBuilder) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "0b9ae9ffac602b9974a542ba24535d5d");
        }
        // For example, (poi, "top", 2) yields the base keys plus banner_name "top" and banner_pri
        // 2.
        return createWithBanner(poiInfo, bannerName).putJson("banner_pri", priority);
    }

    /**
     * Owned by each instance and separate from the static factories, which always return a new
     * builder.
     */
    private final AnalyseParamBuilder builder = new AnalyseParamBuilder();

    /**
     * put/putValue/with 写入顶层参数，add/append/putLabel 写入 custom 下的 json
     */
    public AnalyseParams put(String key, Object value) {
        builder.putParam(key, value);
        return this;
    }

    public AnalyseParams putValue(String key, Object value) {
        return put(key, value);
    }

    public AnalyseParams with(String key, Object value) {
        return put(key, value);
    }

    /**
     * The add family writes through putJsonField, where the put family uses putParam; append and
     * putLabel just forward here.
     */
    public AnalyseParams add(String key, Object value) {
        builder.putJsonField(key, value);
        return this;
    }

    public AnalyseParams append(String key, Object value) {
        return add(key, value);
    }

    public AnalyseParams putLabel(String key, Object value) {
        return add(key, value);
    }

    public Map<String, Object> build() {
        return builder.build();
    }

    /**
     * Same call as build, kept as an alias.
     */
    public Map<String, Object> getParams() {
        return builder.build();
    }
}

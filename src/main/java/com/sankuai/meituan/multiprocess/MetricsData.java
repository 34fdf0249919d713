/*
 * Collects string tags and int values for one report, then hands them all to a monitor object in a
 * single flush. Callers get an instance from create() or the constructor, chain addTag, addValue
 * and setIdentifier (or their aliases), and finish with send or report. The constructor reads the
 * config and context from AppContextHolder, so setup must have run first. Entries are kept in two
 * hash maps keyed by tag. Adding the same tag again replaces its value, and the maps are not
 * cleared after sending, so each send passes every entry collected so far.
 */
package com.sankuai.meituan.multiprocess;

import android.os.DeadObjectException;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个是一个上报数据收集类
 */
public class MetricsData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * String tags by name, including the "identifier" entry set by setIdentifier. A null value may
     * be stored here, but flush skips it.
     */
    private Map<String, String> stringValues;
    /**
     * Numeric values by name. Each one is a one-element list holding the int that addValue
     * converted to float.
     */
    private Map<String, List<Float>> floatValues;
    /**
     * Built once per instance in the constructor and used again on every flush of this instance.
     */
    private com.dianping.monitor.impl.l monitor;

    public MetricsData() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e8216bf1e506c4d231c530931a5f48bd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e8216bf1e506c4d231c530931a5f48bd");
            return;
        }
        stringValues = new HashMap<>();
        floatValues = new HashMap<>();
        // The monitor is made from the config's cat id, the app context and the UUID, then given
        // five fixed string pairs. The int cat id and the boolean debug flag are turned into
        // strings by concatenation.
        monitor = new com.dianping.monitor.impl.m(AppContextHolder.getAppConfig().getAppCatId(),
                        AppContextHolder.getAppContext(), AppContextHolder.getAppConfig().getUUID())
                .a("platform", "android")
                .a("appID", "" + AppContextHolder.getAppConfig().getAppCatId())
                .a("tag_debug", "" + AppContextHolder.getAppConfig().isDebug())
                .a("app_version", AppContextHolder.getAppConfig().getAppVersion())
                .a("app_name", AppContextHolder.getAppConfig().getAppName());
    }

    /**
     * 创建一个新的 Metrics 收集器
     *
     * @return 新的对象
     */
    public static MetricsData create() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a5775308caf7e0e2e9f0178cb5f8e5cd",
                4611686018427387904L)) {
            return (MetricsData) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "a5775308caf7e0e2e9f0178cb5f8e5cd");
        }
        return new MetricsData();
    }

    /**
     * 添加一个tag
     *
     * @param tag   标识符
     * @param value 值
     * @return 添加tag后的对象
     */
    public MetricsData addTag(String tag, String value) {
        Object[] args = {tag, value};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "994f53fbbdde715ad9a441676a8415ea",
                4611686018427387904L)) {
            return (MetricsData) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "994f53fbbdde715ad9a441676a8415ea");
        }
        // TextUtils.isEmpty is true for both null and "", so such tags are dropped silently and
        // the chain carries on.
        if (!TextUtils.isEmpty(tag)) {
            stringValues.put(tag, value);
        }
        return this;
    }

    /**
     * 添加想要上报的数据
     *
     * @param tag   标识符
     * @param value 数据值
     * @return 添加数据之后的对象
     */
    public MetricsData addValue(String tag, int value) {
        Object[] args = {tag, Integer.valueOf(value)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3386551bc427d406f4d15fa606ab7ff9",
                4611686018427387904L)) {
            return (MetricsData) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "3386551bc427d406f4d15fa606ab7ff9");
        }
        if (!TextUtils.isEmpty(tag)) {
            // For example, addValue("load", 120) stores "load" mapped to [120.0]. A second
            // addValue("load", 80) replaces it with [80.0] instead of adding to the list.
            floatValues.put(tag, Collections.singletonList((float) value));
        }
        return this;
    }

    /**
     * 添加了业务线和身份
     *
     * @param bizId      业务领域 id
     * @param identifier 可以区分的身份信息
     * @return 添加身份信息信息后的收集器
     */
    public MetricsData setIdentifier(String bizId, String identifier) {
        Object[] args = {bizId, identifier};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b1fa1052ea63054c9a09fff9f728ffb6",
                4611686018427387904L)) {
            return (MetricsData) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "b1fa1052ea63054c9a09fff9f728ffb6");
        }
        // With bizId "food" and identifier "42" the entry becomes "food_42". With an empty bizId
        // it is just "42". With an empty identifier nothing changes, even if bizId is set, so any
        // earlier identifier stays in place.
        if (!TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(identifier)) {
            stringValues.put("identifier", bizId + "_" + identifier);
        } else if (!TextUtils.isEmpty(identifier)) {
            stringValues.put("identifier", identifier);
        }
        return this;
    }

    /**
     * 发送数据到监控平台
     */
    public void send() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "32af2dd14a097f1489a404f0257b5183",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "32af2dd14a097f1489a404f0257b5183");
            return;
        }
        // An empty value map only logs an error; the flush below still runs with whatever tags are
        // present.
        if (floatValues.isEmpty()) {
            Logger2.logError("MetricsData", "You must call addValue() before send.");
        }
        try {
            flush();
        } catch (DeadObjectException e) {
            Logger2.logThrowable("MetricsData", e);
        }
    }

    /**
     * 将数据刷新到监控平台
     *
     * @throws DeadObjectException
     */
    private void flush() throws DeadObjectException {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9ea63a0f8c9980f697f3550c5d22e11e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9ea63a0f8c9980f697f3550c5d22e11e");
            return;
        }
        // All string entries are passed before any float entries. Entries with a null key or value
        // are skipped rather than passed on.
        for (Map.Entry<String, String> entry : stringValues.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            monitor.a(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, List<Float>> entry : floatValues.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            monitor.a(entry.getKey(), entry.getValue());
        }
        // The no-argument call on monitor runs only after every entry has been passed to it.
        monitor.a();
    }

    // 以下为调用方使用的其他写法

    public MetricsData add(String tag, String value) {
        return addTag(tag, value);
    }

    public MetricsData withTags(String bizId, String identifier) {
        return setIdentifier(bizId, identifier);
    }

    public MetricsData addExtra(String bizId, String identifier) {
        return setIdentifier(bizId, identifier);
    }

    public MetricsData setTags(String bizId, String identifier) {
        return setIdentifier(bizId, identifier);
    }

    public void report() {
        send();
    }
}

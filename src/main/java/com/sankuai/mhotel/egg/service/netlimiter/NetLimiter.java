/*
 * Holds process-wide network-limiting state in static fields and keeps it in step with
 * configuration delivered through Horn callbacks. register stores the monitor and subscribes to
 * the given Horn key. Each change that carries a value is parsed into NetLimiterConfig and passed
 * to setConfig. setConfig replaces the current config and calls refresh on every NetLimitation and
 * NvLimitation added so far. isLimited reads the current config, so callers see a new value as
 * soon as setConfig has stored it.
 */
package com.sankuai.mhotel.egg.service.netlimiter;

import com.dianping.monitor.impl.BaseMonitor;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.netlimiter.limitation.NetLimitation;
import com.sankuai.mhotel.egg.service.netlimiter.nvlimitation.NvLimitation;

import java.util.HashSet;
import java.util.Set;

public class NetLimiter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * HashSets, so an instance equal to one already added is stored only once.
     */
    private static Set<NetLimitation> limitations;
    private static Set<NvLimitation> nvLimitations;
    private static boolean enabled;
    /**
     * The monitor from the latest register call; null until register runs, and returned as is by
     * getMonitor.
     */
    private static BaseMonitor monitor;
    /**
     * Null until the first successful callback or setConfig call, and isLimited reports false
     * while it is null.
     */
    private static NetLimiterConfig config;

    static {
        limitations = new HashSet();
        nvLimitations = new HashSet();
    }

    public static void register(String key, BaseMonitor baseMonitor) {
        Object[] objArr = {key, baseMonitor};
        ChangeQuickRedirect changeQuickRedirect = NetLimiter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "70ac64bd5e81e36d16953e58fea77dc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "70ac64bd5e81e36d16953e58fea77dc3");
            return;
        }
        monitor = baseMonitor;
        // Every register call adds another Horn callback, and all of them feed the same static
        // config.
        Horn.register(key, new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.android.common.horn.HornCallback
            public void onChanged(boolean isExist, String result) {
                Object[] objArr2 = {new Byte(isExist ? (byte) 1 : 0), result};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "0ab0f749ae65ef26394ecd70e962d465", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "0ab0f749ae65ef26394ecd70e962d465");
                    return;
                }
                // A change without a value leaves the previous config and limitations untouched.
                if (!isExist) {
                    return;
                }
                try {
                    // Malformed JSON is swallowed, and so is any exception thrown by a refresh
                    // inside setConfig, so the callback never propagates a failure.
                    NetLimiterConfig newConfig = MHotelGsonProvider.getInstance().get().fromJson(result, NetLimiterConfig.class);
                    NetLimiter.setConfig(newConfig);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * A null limitation is ignored. One added after a config arrives is not refreshed until the
     * next setConfig call.
     */
    public static void addLimitation(NetLimitation limitation) {
        Object[] objArr = {limitation};
        ChangeQuickRedirect changeQuickRedirect = NetLimiter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0ceea47d6d8e58f42466bc7c4c83c880", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0ceea47d6d8e58f42466bc7c4c83c880");
        } else if (limitation != null) {
            limitations.add(limitation);
        }
    }

    public static void addNvLimitation(NvLimitation limitation) {
        Object[] objArr = {limitation};
        ChangeQuickRedirect changeQuickRedirect = NetLimiter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ede9febb987530f33662540203f75193", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ede9febb987530f33662540203f75193");
        } else if (limitation != null) {
            nvLimitations.add(limitation);
        }
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Accepts null, which turns isLimited false, and still refreshes every limitation.
     */
    public static void setConfig(NetLimiterConfig newConfig) {
        Object[] objArr = {newConfig};
        ChangeQuickRedirect changeQuickRedirect = NetLimiter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "da3eea1deab71c6496810ba79828933f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "da3eea1deab71c6496810ba79828933f");
            return;
        }
        config = newConfig;
        refreshLimitations();
    }

    private static void refreshLimitations() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetLimiter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8be501e530015ba08fa17b68525535bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8be501e530015ba08fa17b68525535bb");
            return;
        }
        // All NetLimitations are refreshed before any NvLimitation; within each set the HashSet
        // iteration order is unspecified.
        for (NetLimitation limitation : limitations) {
            limitation.refresh();
        }
        for (NvLimitation limitation2 : nvLimitations) {
            limitation2.refresh();
        }
    }

    public static boolean isLimited() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetLimiter.changeQuickRedirect;
        // True only when a config exists and its getLimit() is exactly 1; for example, a limit of
        // 0 or 2 gives false.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "09f2601f21c890679816936b53c86957", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "09f2601f21c890679816936b53c86957")).booleanValue() : config != null && config.getLimit() == 1;
    }

    public static BaseMonitor getMonitor() {
        return monitor;
    }
}

/*
 * Subscribes to the Horn key mrn_push_update_android and, whenever the key is reported as present,
 * schedules message 1002 on the MRNUpdater shared instance five seconds out, replacing any earlier
 * pending one. When the pushed payload is JSON with a positive numeric startTime, it also derives
 * a cost time and sends it to MRNDashboard and MetricsUtil before scheduling. Horn.init runs
 * before registration on each update call, so a Context is needed. The static Gson built at class
 * load decodes payloads into the private Config holder, and parseLong turns its text field into a
 * number.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.android.mrn.monitor.MetricsUtil;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.time.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushUpdateUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once in the static initializer and reused by every callback; it stays null if
     * PatchProxy takes over class initialisation.
     */
    private static Gson gson;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2dbd767b922d47ada2cbea33993b41c7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2dbd767b922d47ada2cbea33993b41c7", new Class[0], Void.TYPE);
        } else {
            gson = new Gson();
        }
    }

    public PushUpdateUtil() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a877525c83174889f196b009d52cbd9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a877525c83174889f196b009d52cbd9", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns defaultValue for null, empty, whitespace-only or non-numeric text and for values
     * outside the long range; otherwise it returns the trimmed decimal value. For example, " 1500
     * " gives 1500 and "12a" gives defaultValue.
     */
    private static long parseLong(final String value, final long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{value, new Long(defaultValue)}, null, changeQuickRedirect, true, "d3d382de36b3ca6faa47ab10416a2722", 4611686018427387904L, new Class[]{String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{value, new Long(defaultValue)}, null, changeQuickRedirect, true, "d3d382de36b3ca6faa47ab10416a2722", new Class[]{String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        long result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            String trimmed = value.trim();
            try {
                // Checked again after trim because whitespace-only text passes the first test but
                // would make Long.parseLong throw.
                if (!TextUtils.isEmpty(trimmed)) {
                    result = Long.parseLong(trimmed);
                }
            } catch (Exception ignore) {
                // ignore
            }
        }
        return result;
    }

    /**
     * 拉取更新配置
     */
    public static void update(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "24dbfc18d1203cdc5ff3f87ceb8a516e", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "24dbfc18d1203cdc5ff3f87ceb8a516e", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Horn.init runs on every call, and each call passes a fresh callback object to
        // Horn.register for the same key.
        Horn.init(context);
        Horn.register("mrn_push_update_android", new HornCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onChanged(boolean isExist, String result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isExist ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "e2672825e2e48e37f3dbc4af1e9a1e14", 4611686018427387904L, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isExist ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "e2672825e2e48e37f3dbc4af1e9a1e14", new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (isExist) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // Any parse failure, including malformed JSON, is swallowed by the
                            // catch below so the scheduling after it still runs.
                            Config config = gson.fromJson(result, Config.class);
                            if (config != null && !TextUtils.isEmpty(config.getStartTime())) {
                                long startTime = parseLong(config.getStartTime(), 0);
                                // A startTime that is zero, negative or unparsable (parseLong
                                // falls back to 0) skips the metric.
                                if (startTime > 0) {
                                    // The difference between b.a() and startTime is
                                    // integer-divided by 1000 before reporting; for example, a
                                    // difference of 2500 reports 2.
                                    long costTime = (b.a() - startTime) / 1000;
                                    MRNDashboard.newInstance().sendHornCostTime(costTime);
                                    MetricsUtil.addHornConfigCostEvent(costTime);
                                }
                            }
                        } catch (Throwable ignore) {
                            // ignore
                        }
                    }
                    //最多延迟5秒才能执行版本更新
                    MRNUpdater.getShareInstance().removeMessages(1002);
                    // Because any pending 1002 was just removed, several changes within five
                    // seconds leave only one pending message, timed from the latest change.
                    MRNUpdater.getShareInstance().sendEmptyMessageDelayed(1002, 5000);
                }
            }
        });
    }

    @Keep
    private static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String startTime;

        public Config() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9862221a4e4bcb5f84490131fb02d51b", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9862221a4e4bcb5f84490131fb02d51b", new Class[0], Void.TYPE);
            }
        }

        public String getStartTime() {
            return startTime;
        }
    }
}

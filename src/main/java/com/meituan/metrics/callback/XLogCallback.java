/*
 * Connects XLog to the metrics reporter. enable decides whether XLog records anything, log2Console
 * whether it also prints to the console, tag supplies a per-process prefix, and print2Logan writes
 * each line into Logan. Logging stays off until MetricsReporter holds a config, and also stays off
 * if that config disables XLog. Console output is switched on only when the property
 * debug.met.log2c equals "1".
 */
package com.meituan.metrics.callback;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsReporter;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.util.MetricsProperties;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

public class XLogCallback implements XLog.IXLogCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean enable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed6bba97f374cc50cd8356ede102ed56", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed6bba97f374cc50cd8356ede102ed56");
        }
        MetricsConfig config = MetricsReporter.getInstance().getConfig();
        if (config == null) {
            return false;
        } else if (!config.isXLogEnable()) {
            // Printed with System.out because at this point XLog itself reports as disabled.
            System.out.println("Metrics.XLog not enable");
            return false;
        }
        return true;
    }

    @Override
    public boolean log2Console() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed2983e8eb02c51eafb7aee9b7088309", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed2983e8eb02c51eafb7aee9b7088309");
        }
        // The property defaults to "0" when unset, which keeps console output off.
        return "1".equals(MetricsProperties.get("debug.met.log2c", "0"));
    }

    @Override
    public String tag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da7d818e900d675bc13baa9dbdf28697", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da7d818e900d675bc13baa9dbdf28697");
        }
        // Returns "" when the process name is empty or any step throws, so log lines then carry no
        // prefix.
        String tag = "";
        try {
            Context context = MetricsReporter.getInstance().getContext();
            String processName;
            if (ProcessUtils.isMainProcess(context)) {
                processName = "Main";
            } else {
                processName = ProcessUtils.getCurrentProcessName(context);
            }
            if (!TextUtils.isEmpty(processName)) {
                // Only the part after the first colon is kept. For example, "com.example:push"
                // gives "[push]", "com.example" gives "[com.example]" and the main process gives
                // "[Main]".
                tag = "[" + (processName.contains(":") ? processName.substring(processName.indexOf(':') + 1) : processName) + "]";
            }
        } catch (Throwable ignored) {
        }
        return tag;
    }

    @Override
    public void print2Logan(String log, String tag) {
        if (PatchProxy.isSupport(new Object[]{log, tag}, this, changeQuickRedirect, false, "152045a672e383964b9692caf9c22dc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{log, tag}, this, changeQuickRedirect, false, "152045a672e383964b9692caf9c22dc0");
            return;
        }
        // A failing Logan write is printed and swallowed, so logging never throws into the caller;
        // the line is written with log type 3.
        try {
            Logan.w(log, 3, new String[]{tag});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

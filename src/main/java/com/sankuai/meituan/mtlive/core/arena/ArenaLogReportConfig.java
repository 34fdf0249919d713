/*
 * Resolves the log report level from the horn switch and level, then lets the arena AB test
 * ab_arena_log_report_config_android override it.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.ContextProvider2;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;

public class ArenaLogReportConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Order matters: logging off returns -1 first; without a context the horn level is returned
     * unchanged; a test group of shiyanzu1 or shiyanzu2 replaces it with 2 or 3, any other value
     * keeps it; a base group wins over all with 1. Example: horn level 4 and group shiyanzu2 give
     * 3, or 1 if isBase also holds.
     */
    public static int getReportLevel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "746982f9821bd4a71421b0cb5b4a17c3", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "746982f9821bd4a71421b0cb5b4a17c3")).intValue();
        } else if (!EngineHornSelector.getInstance().isLogEnabled()) {
            return -1;
        } else {
            int logLevel = EngineHornSelector.getInstance().getLogLevel();
            Context context = ContextProvider2.getInstance().getContext();
            if (context == null) {
                return logLevel;
            }
            boolean isTest = ArenaManager.getInstance(context).isTest("ab_arena_log_report_config_android");
            String str = ArenaManager.getInstance(context).getValue("ab_arena_log_report_config_android");
            if (isTest) {
                if ("shiyanzu1".equals(str)) {
                    logLevel = 2;
                } else if ("shiyanzu2".equals(str)) {
                    logLevel = 3;
                }
            }
            return ArenaManager.getInstance(context).isBase("ab_arena_log_report_config_android") ? 1 : logLevel;
        }
    }
}

/*
 * Holds the string keys used for Intent extras, such as the process name, the parameters, the
 * preload flag and the start time, so sender and receiver share one spelling.
 */
package com.sankuai.meituan.multiprocess;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Intent的key管理类
 */
public class IntentKeys {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DORAEMON_INTENT_PROCESS_NAME = "processName";
    public static final String DORAEMON_INTENT_KEY = "miniappid";
    public static final String DORAEMON_INTENT_PARAMS = "resultData";
    public static final String DORAEMON_INTENT_PROCESS_PRELOAD = "processPreload";
    public static final String DORAEMON_INTENT_START_TIME = "processStartTime";
    /**
     * MC_ENTRY has the same literal as DORAEMON_INTENT_KEY, so both constants read and write one
     * and the same extra.
     */
    public static final String MC_ENTRY = "miniappid";

}

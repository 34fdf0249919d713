package com.meituan.metrics.common;

import java.util.Locale;

/**
 * 后台异常现场记录的各项，存储时以小写名字为 key（如 APP_PSS 存为 app_pss）。
 */
public enum BgExceptionKey {
    APP_CPU_USAGE,
    APP_LAST_PAGE,
    APP_PSS,
    APP_RSS,
    APP_UPGRADE,
    APP_VERSION,
    BG_EXP_CNT,
    BG_EXP_DUR,
    BG_TO_FG_CNT,
    DESCRIPTION,
    EXCEPTION_TIME,
    EXP_REASON,
    EXP_TYPE,
    IMPORTANCE,
    LAST_BG_TIME,
    LAST_IN_BG,
    LAST_PID,
    LOAD_AVG_1,
    LOAD_AVG_15,
    LOAD_AVG_5,
    NON_VOLUNTARY_CTX_SWITCH,
    N_FD,
    N_THREADS,
    PHONE_AVAILABLE_MEM,
    PHONE_BATTERY_LEVEL,
    PHONE_BATTERY_TEMPERATURE,
    PHONE_CPU_USAGE,
    PHONE_FREE_MEM,
    PHONE_THERMAL_STATE,
    PHONE_TOTAL_MEM,
    UPDATE_TIME;

    public static String getKeyName(BgExceptionKey key) {
        return key.name().toLowerCase(Locale.US);
    }
}

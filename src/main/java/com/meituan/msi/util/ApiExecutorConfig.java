package com.meituan.msi.util;

/**
 * Horn 下发的 API 执行线程配置（switchApiExecutorConfig）
 */
public class ApiExecutorConfig {
}

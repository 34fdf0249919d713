/*
 * Derives thread pool sizes from the processor count at class load.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import com.meituan.robust.ChangeQuickRedirect;

public class ThreadPoolConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * One CPU gives 1, two give 2, eight give 4.
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT == 1 ? CPU_COUNT : Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
}

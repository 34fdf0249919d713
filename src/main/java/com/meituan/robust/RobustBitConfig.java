package com.meituan.robust;

/**
 * Bits of the methodValue that instrumented methods hand to PatchProxy.isSupport.
 */
public class RobustBitConfig {

    /**
     * The value an instrumented method passes when none of its own bits are set.
     */
    public static final long DEFAULT_VALUE = 0x4000000000000000L;
}

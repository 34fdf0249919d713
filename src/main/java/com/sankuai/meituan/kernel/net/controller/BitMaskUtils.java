/*
 * Tests, sets and clears bit flags in an int; hasFlags needs every bit of flags set, so flags of 0
 * always matches.
 */
package com.sankuai.meituan.kernel.net.controller;

public class BitMaskUtils {
    public static boolean hasFlags(int value, int flags) {
        return (value & flags) == flags;
    }

    public static int combineFlags(int value, int flags) {
        return value | flags;
    }

    public static int removeFlags(int value, int flags) {
        return value & (~flags);
    }
}

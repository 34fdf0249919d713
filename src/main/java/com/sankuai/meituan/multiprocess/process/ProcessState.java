package com.sankuai.meituan.multiprocess.process;

/**
 * A mini-app process slot: free (pending), started ahead of use (preload), or bound to a page.
 */
public enum ProcessState {
    PENDING,
    PRELOAD,
    BIND
}

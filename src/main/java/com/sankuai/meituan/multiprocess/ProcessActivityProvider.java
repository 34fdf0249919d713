package com.sankuai.meituan.multiprocess;

/**
 * The activities of the main and child processes, as MultiProcessInitializer hands them to
 * MainProcessHolder.
 */
public interface ProcessActivityProvider extends ProcessActivityConfig {
}

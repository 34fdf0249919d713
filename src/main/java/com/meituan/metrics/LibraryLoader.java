package com.meituan.metrics;

/**
 * 接入方提供的 so 加载方式。
 */
public interface LibraryLoader {
    boolean loadLibrary(String libraryName);
}

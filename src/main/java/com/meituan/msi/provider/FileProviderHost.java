package com.meituan.msi.provider;

/**
 * 路径类型 Provider（持有容器的 FileProvider2）
 */
public interface FileProviderHost {
}

package com.meituan.msi.context;

/**
 * 容器信息上下文（由容器实现，内容见 IMsiContext.getContainerInfo）
 */
public interface CacheHost {
}

package com.meituan.msi.context;

import com.meituan.msi.bean.ContainerInfo;

/**
 * 容器上下文：由容器实现
 */
public interface ContainerContext {
    /**
     * 容器信息
     */
    ContainerInfo getContainerInfo();
}

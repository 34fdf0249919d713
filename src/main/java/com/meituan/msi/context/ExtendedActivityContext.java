package com.meituan.msi.context;

/**
 * 上下文扩展方法
 */
public interface ExtendedActivityContext extends ActivityContext {

}

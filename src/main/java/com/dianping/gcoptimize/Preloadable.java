package com.dianping.gcoptimize;

/**
 * 所有需要做预请求的类都要实现这个接口
 */

public interface Preloadable {
    /**
     * 预请求就绪。该方法返回 true 时才会进行请求。相当于 android 的 @RequiresPermission 注解
     */
    boolean isReady();

    /**
     * 常量。标识当前最多有几个预请求在执行。
     */
    int getCount();
}

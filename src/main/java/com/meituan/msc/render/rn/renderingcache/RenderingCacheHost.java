/*
 * Gives access to the RenderingCacheRenderer that backs a host.
 */
package com.meituan.msc.render.rn.renderingcache;

/**
 * 渲染缓存宿主接口
 */
public interface RenderingCacheHost {

    RenderingCacheRenderer getRenderer();

}

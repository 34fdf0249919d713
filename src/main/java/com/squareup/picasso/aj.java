package com.squareup.picasso;

/**
 * 加载结果监听。返回 true 表示已自行处理，不再把结果交给目标。
 */
public interface aj {
    boolean onException(Exception exception, Object target, boolean isFirstResource);

    boolean onResourceReady(Object model, Object target, boolean isFirstResource, boolean isFromMemoryCache);
}

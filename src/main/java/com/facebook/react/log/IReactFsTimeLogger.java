package com.facebook.react.log;

import android.view.View;

/**
 * 首屏（first screen）时间记录器：挂在页面根视图上，观察内容渲染到哪里。
 */
public interface IReactFsTimeLogger {
    void attachView(View rootView);

    void detachView();

    /**
     * 内容是否已经铺到根视图底部（首屏已完成）。
     */
    boolean isReachedRootViewBottom();
}

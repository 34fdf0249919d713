package com.meituan.android.mrn.component.pageview;

import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

/**
 * A page fragment that lets its host decide whether closing its inner container is intercepted.
 */
public interface FinishHandlerProvider {
    void setOnFinishHandler(OnFinishHandler onFinishHandler);
}

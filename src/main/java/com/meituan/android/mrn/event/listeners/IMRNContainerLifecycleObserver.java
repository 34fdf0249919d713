package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNContainerLifecycleParams;

/**
 * 监听 MRN 容器生命周期。
 */
public interface IMRNContainerLifecycleObserver {
    void onEvent(MRNContainerLifecycle event, MRNContainerLifecycleParams params);
}

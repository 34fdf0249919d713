package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.IListener;

import java.util.Collection;
import java.util.Map;

/**
 * 业务通过 ServiceLoader 注册的一组 MRN 事件监听者。
 */
public interface IMRNListenerRegister {
    Collection<IListener> getListeners();

    /**
     * 按事件名注册的监听者（事件名 → IListener 或其集合），可以为 null。
     */
    Map<String, Object> getListenerMap();
}

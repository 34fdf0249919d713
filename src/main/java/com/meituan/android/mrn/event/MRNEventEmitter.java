package com.meituan.android.mrn.event;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.event.listeners.IMRNBundleListener;
import com.meituan.android.mrn.utils.event.IListener;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把 MRN 事件分发给监听者：代码里添加的，以及 ServiceLoader 注册的 IMRNListenerRegister 提供的。
 */
public class MRNEventEmitter {
    private static final String TAG = "MRNEventEmitter";

    public static final MRNEventEmitter INSTANCE = new MRNEventEmitter();

    private final List<IListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile List<IMRNListenerRegister> mRegisters;

    public void addListener(IListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(IListener listener) {
        mListeners.remove(listener);
    }

    private List<IMRNListenerRegister> getRegisters() {
        if (mRegisters == null && ServiceLoader.isLoaded()) {
            List<IMRNListenerRegister> list = ServiceLoader.loadServices(IMRNListenerRegister.class, null);
            mRegisters = list == null ? new ArrayList<IMRNListenerRegister>() : list;
        }
        return mRegisters == null ? new ArrayList<IMRNListenerRegister>() : mRegisters;
    }

    private List<IListener> collect(String event) {
        List<IListener> listeners = new ArrayList<>(mListeners);
        for (IMRNListenerRegister register : getRegisters()) {
            Collection<IListener> all = register.getListeners();
            if (all != null) {
                listeners.addAll(all);
            }
            Map<String, Object> map = register.getListenerMap();
            Object byEvent = map == null ? null : map.get(event);
            if (byEvent instanceof IListener) {
                listeners.add((IListener) byEvent);
            } else if (byEvent instanceof Collection) {
                for (Object item : (Collection<?>) byEvent) {
                    if (item instanceof IListener) {
                        listeners.add((IListener) item);
                    }
                }
            }
        }
        return listeners;
    }

    public void emit(String event, Object eventObject) {
        for (IListener listener : collect(event)) {
            try {
                if (IMRNBundleListener.EVENT_BUNDLE_DID_FETCH.equals(event) && listener instanceof IMRNBundleListener
                        && eventObject instanceof IMRNBundleListener.DidFetchEventObject) {
                    ((IMRNBundleListener) listener).onBundleDidFetch((IMRNBundleListener.DidFetchEventObject) eventObject);
                }
            } catch (Throwable t) {
                FLog.e(TAG, "listener failed on " + event, t);
            }
        }
    }
}

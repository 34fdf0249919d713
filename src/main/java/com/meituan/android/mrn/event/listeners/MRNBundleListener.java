package com.meituan.android.mrn.event.listeners;

/**
 * IMRNBundleListener 的空实现，子类只覆盖关心的事件。
 */
public abstract class MRNBundleListener implements IMRNBundleListener {

    @Override
    public void onBundleDidFetch(DidFetchEventObject event) {
    }
}

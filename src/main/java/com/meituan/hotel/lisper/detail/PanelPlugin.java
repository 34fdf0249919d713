package com.meituan.hotel.lisper.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import rx.Observable;

/**
 * One data request of a panel, identified by its key. startRequestData loads with the given
 * extras and ends with notifyData, which hands the result (or null) to the callback.
 */
public abstract class PanelPlugin<T> {
    private final String key;
    private final PanelCallback callback;

    public PanelPlugin(String key, PanelCallback callback) {
        this.key = key;
        this.callback = callback;
    }

    public abstract void startRequestData(Bundle extras);

    public String getKey() {
        return key;
    }

    public void notifyData(T data) {
        if (callback != null) {
            callback.onPanelData(key, data);
        }
    }

    public FragmentActivity getActivity() {
        return callback == null ? null : callback.getActivity();
    }

    /**
     * Drops results that arrive once the activity is finishing or gone.
     */
    public Observable.Transformer<T, T> avoidStateLoss() {
        FragmentActivity activity = getActivity();
        return observable -> observable.filter(data -> activity != null && !activity.isFinishing());
    }
}

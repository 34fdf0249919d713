/*
 * Loader base that is also its own LoadCallback: subclasses report a finished load through
 * onResult, which hands data and error on to the callback set by setCallback, and asCallback gives
 * this object out wherever a LoadCallback is wanted.
 */
package com.meituan.hotel.shutter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CallbackLoader<T> implements Loader<T>, LoadCallback<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LoadCallback<T> callback;

    @Override
    public void setCallback(LoadCallback<T> loadCallback) {
        this.callback = loadCallback;
    }

    @Override
    public void onResult(T result, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{result, error}, this, changeQuickRedirect, false, "e1790c53ce15282c4905b6c5a13a932a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, error}, this, changeQuickRedirect, false, "e1790c53ce15282c4905b6c5a13a932a");
        } else if (this.callback != null) {
            this.callback.onResult(result, error);
        }
    }

    public LoadCallback<T> getCallback() {
        return this.callback;
    }

    public LoadCallback<T> asCallback() {
        return this;
    }
}

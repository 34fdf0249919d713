/*
 * Wraps AsyncTask so that subclasses supply one compute step and get start, success, failure and
 * finish callbacks on the main thread. doInBackground delegates to runInBackground, which runs
 * compute and records either its result or the exception it threw. onPostExecute then reads the
 * recorded error to choose onSuccess or onFailure, followed by onFinish. isCallbackEnabled gates
 * these callbacks and is checked separately in onPreExecute and onPostExecute.
 */
package com.meituan.android.cashier.base;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CallbackAsyncTask<T> extends AsyncTask<Void, Integer, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by runInBackground and null after a compute that returned normally, so onPostExecute
     * treats null as success.
     */
    private Exception error;
    private T result;

    public abstract void onFailure(Exception e);

    public abstract void onSuccess(T t);

    public abstract T compute() throws Exception;

    public abstract boolean isCallbackEnabled();

    public abstract void onFinish();

    public abstract void onStart();

    public T getResult() {
        return this.result;
    }

    @Override
    public T doInBackground(Void... args) {
        return runInBackground(args);
    }

    @Override
    public void onPostExecute(T t) {
        Object[] args = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1ad4f203addbbc500ba7bc4be67017e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1ad4f203addbbc500ba7bc4be67017e9");
            return;
        }
        super.onPostExecute(t);
        if (isCallbackEnabled()) {
            // Success is decided by the recorded error, not by t, so a compute that returns null
            // still reaches onSuccess with null.
            if (this.error == null) {
                onSuccess(t);
            } else {
                onFailure(this.error);
            }
            onFinish();
        }
    }

    @Override
    public void onPreExecute() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "882832defb853fe5e8eea57ed8481a98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "882832defb853fe5e8eea57ed8481a98");
            return;
        }
        super.onPreExecute();
        if (isCallbackEnabled()) {
            onStart();
        }
    }

    public T runInBackground(Void... params) {
        Object[] args = {params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ea596dcd90d87c9061767bff61c0b045", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, false, "ea596dcd90d87c9061767bff61c0b045");
        }
        try {
            this.result = compute();
            this.error = null;
        } catch (Exception e) {
            // Only Exception is caught; an Error from compute propagates out of doInBackground
            // instead of being recorded.
            this.result = null;
            this.error = e;
        }
        return getResult();
    }
}

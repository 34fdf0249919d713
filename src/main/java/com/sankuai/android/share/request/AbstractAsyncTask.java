/*
 * Base for tasks that wrap one compute call. runTask, reached through doInBackground, stores
 * compute's value in result or its exception in error. onPostExecute then calls onResult or
 * onError depending on error. Subclasses implement compute and may override the two callbacks,
 * which do nothing by default. error is the only link between the two phases, so onPostExecute
 * must run after the runTask of the same instance.
 */
package com.sankuai.android.share.request;

import android.support.v4.content.ShareConcurrentTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractAsyncTask<T> extends ShareConcurrentTask<Void, Integer, T> {
    public static ChangeQuickRedirect patchRedirect;
    private Exception error;
    private T result;

    public abstract T compute() throws Exception;

    public void onError(Exception exc) {
    }

    public void onResult(T t) {
    }

    public AbstractAsyncTask() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "df21b6f114fd6c69e411f6cf3d44494f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "df21b6f114fd6c69e411f6cf3d44494f", new Class[0], Void.TYPE);
        }
    }

    private T runTask(Void... voidArr) {
        if (PatchProxy.isSupport(new Object[]{voidArr}, this, patchRedirect, false, "b4b0c8000eb08d145f8e9760ebf02a8f", 4611686018427387904L, new Class[]{Void[].class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{voidArr}, this, patchRedirect, false, "b4b0c8000eb08d145f8e9760ebf02a8f", new Class[]{Void[].class}, Object.class);
        }
        // Both fields are written on every run. A failure clears any earlier result, a success
        // clears any earlier error, and a failing compute yields null.
        try {
            this.result = compute();
            this.error = null;
        } catch (Exception e) {
            this.result = null;
            this.error = e;
        }
        return this.result;
    }

    @Override
    public Object doInBackground(Object[] objArr) {
        return runTask((Void[]) objArr);
    }

    @Override
    public void onPostExecute(T t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, patchRedirect, false, "3a2ca57528dd35f1a05263320f7048b9", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, patchRedirect, false, "3a2ca57528dd35f1a05263320f7048b9", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        try {
            // A null error selects onResult even when the value is null, so a compute that returns
            // null counts as a success.
            if (this.error == null) {
                onResult(t);
            } else {
                onError(this.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

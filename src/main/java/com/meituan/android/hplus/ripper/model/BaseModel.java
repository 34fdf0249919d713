/*
 * Base for a model that fetches data of type T under a string key and hands the result to a shared
 * ModelContainer. requestData marks the key as requested and calls the subclass hooks, and
 * notifyData stores the result and clears the mark. The container field must be set before either
 * is called.
 */
package com.meituan.android.hplus.ripper.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.hplus.ripper.block.StateLossGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseModel<T> {
    protected StateLossGuard avoidStateLoss;
    public String key;
    public ModelContainer container;
    protected Handler mHandler;
    protected Bundle previousData;
    private boolean needInstant;

    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseModel(String key, StateLossGuard avoidStateLoss) {
        // Each method first asks PatchProxy whether a redirect is installed; if so, the call is
        // dispatched there and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{key, avoidStateLoss}, this, changeQuickRedirect, false, "2ab2571fba16b177cd8937d3ae046b8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, avoidStateLoss}, this, changeQuickRedirect, false, "2ab2571fba16b177cd8937d3ae046b8d");
            return;
        }
        this.key = key;
        this.avoidStateLoss = avoidStateLoss;
        // Bound to the main looper, so deferred notifyData results run on the main thread
        // whichever thread built the model.
        mHandler = new Handler(Looper.getMainLooper());
        previousData = null;
        needInstant = false;

    }

    public final void requestData(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "247197abe48a2021d73b19f597789986", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "247197abe48a2021d73b19f597789986");
            return;
        }
        if (container.markRequested(key)) {
            //若发起了新的请求,请求回来时重新允许执行
            if (bundle == null) {
                onRequestData();
            } else {
                onRequestData(bundle);
            }
        } else {
            // While the key is still marked, the default isDuplicate returns true, so repeat calls
            // are ignored until notifyData clears the mark; overriding it lets a changed bundle
            // cancel and replace the in-flight request.
            if (!isDuplicate(bundle)) {
                //上一个请求未结束,需要先取消上一个请求
                onCancelRequest();
                if (bundle == null) {
                    onRequestData();
                } else {
                    onRequestData(bundle);
                }
                // previousData is only updated on this reissue path, not when a fresh mark is
                // taken.
                this.previousData = bundle;
            }
        }
    }

    public final void notifyData(final T data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "41d331d3d7fe01b4d610299c84cdc98c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "41d331d3d7fe01b4d610299c84cdc98c");
            return;
        }
        // With needInstant set, the value is stored and the mark cleared on the calling thread;
        // otherwise both happen in a Runnable posted to the main looper, so readers see them only
        // after earlier queued messages run.
        if (needInstant) {
            container.putValue(key, data);
            container.unmarkRequested(key);
        } else {
            mHandler.post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4ed4e57a6594e4f842a9a1711b9685b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4ed4e57a6594e4f842a9a1711b9685b");
                        return;
                    }
                    container.putValue(key, (Object) data);
                    container.unmarkRequested(key);
                }
            });
        }
    }

    public void needInstant(boolean needInstant) {
        this.needInstant = needInstant;
    }

    //Override 请求数据方法,最基础方法上不会收到Bundle
    public abstract void onRequestData();

    //Override 带参请求数据方法
    public void onRequestData(Bundle bundle) {
    }

    //Override
    public void onCancelRequest() {
    }

    //Override
    public boolean isDuplicate(Bundle bundle) {
        return true;
    }


}

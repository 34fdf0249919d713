/*
 * Base class for a keyed data source that a ModelContainer drives: requestData asks the container
 * to mark the key busy, then calls the subclass's onRequestData hook, and the subclass later hands
 * its result to notifyData. notifyData publishes the value through the container under the same
 * key and then clears the busy mark. The container field is set by ModelContainer.addModel, so the
 * model must be added before requestData or notifyData is called.
 */
package com.meituan.android.hplus.ripper.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.hplus.ripper.block.BlockMarker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Model，用来构建数据
 * 1.使用的时候通过ModelContainer的addModel加入
 * 2.通过ModelContainer的requestModel(key, params)方法通知Model进行数据请求
 * */
public abstract class DataModel<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Handler mHandler;
    protected BlockMarker avoidStateLoss;
    public String key;
    protected Bundle previousData;
    private boolean needInstant;
    public ModelContainer container;

    public DataModel(String key, BlockMarker avoidStateLoss) {
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped; the other methods here open with the same guard.
        if (PatchProxy.isSupport(new Object[]{key, avoidStateLoss}, this, changeQuickRedirect, false, "2ab2571fba16b177cd8937d3ae046b8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, avoidStateLoss}, this, changeQuickRedirect, false, "2ab2571fba16b177cd8937d3ae046b8d");
            return;
        }
        this.key = key;
        this.avoidStateLoss = avoidStateLoss;

        // Bound to the main looper, so the deliveries posted in notifyData run on the UI thread
        // whatever thread calls notifyData.
        mHandler = new Handler(Looper.getMainLooper());
        previousData = null;
        needInstant = false;
    }

    public abstract void onRequestData();

    public void onRequestData(Bundle bundle) {
    }

    public void onCancelRequest() {
    }

    /**
     * By default every repeat counts as a duplicate, so a request that arrives while the key is
     * still marked is dropped unless a subclass overrides this.
     */
    public boolean isDuplicate(Bundle bundle) {
        return true;
    }

    public final void requestData(Bundle params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "247197abe48a2021d73b19f597789986", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "247197abe48a2021d73b19f597789986");
            return;
        }
        // markRequested returns false while an earlier request for this key has not yet reached
        // notifyData; on that path the request is only restarted when isDuplicate says the new
        // params differ.
        if (container.markRequested(key)) {
            // 如果当前未进行过请求，那么进行请求
            if (params == null) {
                this.onRequestData();
            } else {
                this.onRequestData(params);
            }
        } else {
            // 当前已经正在请求
            if (!isDuplicate(params)) {
                // The subclass can drop its pending work before the replacement request is issued;
                // the key stays marked throughout.
                onCancelRequest();
                if (params == null) {
                    this.onRequestData();
                } else {
                    this.onRequestData(params);
                }
                this.previousData = params;
            }
        }
    }

    public void needInstant(boolean flag) {
        this.needInstant = flag;
    }

    public final void notifyData(final T value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "41d331d3d7fe01b4d610299c84cdc98c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "41d331d3d7fe01b4d610299c84cdc98c");
            return;
        }
        // With needInstant set, the value is published and the key unmarked at once on the
        // caller's thread; otherwise both steps run later on the main thread, in that order.
        if (this.needInstant) {
            container.putValue(key, value);
            container.unmarkRequested(key);
        }
        else {
            mHandler.post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4ed4e57a6594e4f842a9a1711b9685b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4ed4e57a6594e4f842a9a1711b9685b");
                        return;
                    }
                    container.putValue(key, value);
                    container.unmarkRequested(key);
                }
            });
        }
    }
}

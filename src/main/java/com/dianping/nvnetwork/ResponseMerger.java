/*
 * Combines a Response held since construction with each Response emitted into this RxJava Func1,
 * using the static NetworkTask.mergeResponse. No NetworkTask instance is kept, because the merge
 * is a static call.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class ResponseMerger implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This becomes the first argument to mergeResponse, and the incoming response is always passed
     * second.
     */
    private final Response response;

    public ResponseMerger(final Response response) {
        this.response = response;
    }

    @Override
    public Object call(final Object o) {
        final Object[] args = {o};
        final ChangeQuickRedirect redirect = ResponseMerger.changeQuickRedirect;
        // hot-patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, false, "b6c468fd766b7862c62734aa100ad557",
                4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "b6c468fd766b7862c62734aa100ad557");
        }
        return NetworkTask.mergeResponse(this.response, (Response) o);
    }

}

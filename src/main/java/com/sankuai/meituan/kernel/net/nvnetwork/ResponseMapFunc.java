/*
 * Adapts a response converter into an RxJava map function: each emitted nvnetwork Response is
 * handed to the converter's mapResponse, and its result is emitted in its place.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class ResponseMapFunc implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ResponseHandler3 converter;

    public ResponseMapFunc(ResponseHandler3 responseHandler3) {
        this.converter = responseHandler3;
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call goes there and the
        // converter is skipped.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect2, false, "b6e196eeb8be53b966ff09a9b46b1bab", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect2, false, "b6e196eeb8be53b966ff09a9b46b1bab");
        }
        // The cast throws ClassCastException if the stream emits anything other than a Response.
        return this.converter.mapResponse((Response) obj);
    }
}

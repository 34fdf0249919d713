/*
 * Bridges an RxJava Action1 to MainActivity: each emitted item is cast to EntryResourceResult and
 * passed to handleEntryResource on the activity bound at construction.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.EntryResourceResult;

import rx.functions.Action1;

public final class EntryResourceAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;

    public EntryResourceAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object entryResourceResult) {
        // When PatchProxy finds a replacement registered through changeQuickRedirect, the call is
        // dispatched to it and the return skips the original body, so the activity is not called.
        if (PatchProxy.isSupport(new Object[]{entryResourceResult}, this, changeQuickRedirect, false, "379d8036e3817d6398d272544053b02a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{entryResourceResult}, this, changeQuickRedirect, false, "379d8036e3817d6398d272544053b02a");
            return;
        }
        this.activity.handleEntryResource((EntryResourceResult) entryResourceResult);
    }
}

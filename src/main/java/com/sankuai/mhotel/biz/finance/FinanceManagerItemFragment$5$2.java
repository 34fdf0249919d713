package com.sankuai.mhotel.biz.finance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Hands a failed request to the loader, which passes it on to its callback with the pages held so
 * far. Nothing happens when no callback is set.
 */
public final class FinanceManagerItemFragment$5$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FinanceManagerItemFragment$5 this$1;

    public FinanceManagerItemFragment$5$2(FinanceManagerItemFragment$5 pageLoader) {
        this.this$1 = pageLoader;
    }

    @Override
    public final void call(Object obj) {
        Throwable th = (Throwable) obj;
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "de977bcec74ed168b6b36bfca1fa9fbd", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "de977bcec74ed168b6b36bfca1fa9fbd", new Class[]{Throwable.class}, Void.TYPE);
        } else if (this.this$1.getCallback() != null) {
            this.this$1.onResult(null, th);
        }
    }
}

package com.sankuai.mhotel.biz.verify;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;

/**
 * One step of repeated delete. While the key is held and the fragment attached, removes one digit
 * and reschedules itself 100 ms later.
 */
public final class VerifyFragment$2$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyFragment$2 touchListener;

    public VerifyFragment$2$1(VerifyFragment$2 listener) {
        this.touchListener = listener;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d68aea2e495cc39f3bf7eee0aacebac", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d68aea2e495cc39f3bf7eee0aacebac", new Class[0], Void.TYPE);
        } else if (this.touchListener.fragment.isAdded() && VerifyFragment$2.isPressed(this.touchListener) && this.touchListener.fragment.getActivity() != null) {
            VerifyFragment.getCodeEdit(this.touchListener.fragment).deleteLast();
            MainThreadPostUtils.postDelayed(VerifyFragment$2.getLongPressRunnable(this.touchListener), 100);
        }
    }
}

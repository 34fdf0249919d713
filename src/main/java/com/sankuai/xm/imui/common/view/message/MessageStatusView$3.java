package com.sankuai.xm.imui.common.view.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler for the per-message receipt text. It works like MessageStatusView$2 and goes
 * through getPresenter because presenter is private.
 */
public final class MessageStatusView$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    public final MessageStatusView statusView;

    public MessageStatusView$3(MessageStatusView messageStatusView) {
        this.statusView = messageStatusView;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, "3e734ff4f64d948ef1288ef71f1bc431", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, "3e734ff4f64d948ef1288ef71f1bc431", new Class[]{View.class}, Void.TYPE);
        } else {
            MessageStatusView.getPresenter(this.statusView).onStatusTextClick(this.statusView.statusText, this.statusView.getMessageEntity());
        }
    }
}

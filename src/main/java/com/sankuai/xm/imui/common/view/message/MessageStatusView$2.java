package com.sankuai.xm.imui.common.view.message;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler for the channel-level receipt text. It reads the message at click time, so it
 * follows the view if the view is rebound to another message.
 */
public final class MessageStatusView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    public final MessageStatusView statusView;

    public MessageStatusView$2(MessageStatusView messageStatusView) {
        this.statusView = messageStatusView;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, "d5b89858288bbc86ae6186e6eeec5fc6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, "d5b89858288bbc86ae6186e6eeec5fc6", new Class[]{View.class}, Void.TYPE);
        } else {
            MessageStatusView.getPresenter(this.statusView).onStatusTextClick(this.statusView.statusText, this.statusView.getMessageEntity());
        }
    }
}

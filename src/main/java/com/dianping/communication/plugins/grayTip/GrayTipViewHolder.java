/*
 * Displays a gray tip row by writing the message body into the tv_time TextView of the
 * time-divider layout. The annotation declares that layout for both sent and received messages
 * under view type 225, and onBind does not look at direction.
 */
package com.dianping.communication.plugins.grayTip;

import android.view.View;
import android.widget.TextView;

import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.BaseMessageViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

@ExtraViewHolder(linkName = "GrayTip", receiveLayoutIdToString = "R.layout.item_time_divider", sendLayoutIdToString = "R.layout.item_time_divider", viewType = "225")
public class GrayTipViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView tvTime;

    public GrayTipViewHolder(View view, boolean isSender) {
        super(view, isSender);
        // isSender is stored as a Byte of 1 or 0 because the redirect argument array holds
        // objects.
        Object[] objArr = {view, new Byte(isSender ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54781f0fb15c1bbf25ac4fadd10a1d26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54781f0fb15c1bbf25ac4fadd10a1d26");
        } else {
            // If the inflated layout has no tv_time view, findViewById returns null and onBind
            // then does nothing.
            this.tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    @Override
    public void onBind(MESSAGE message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dbbca12e9593e672c6832afb17d796ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dbbca12e9593e672c6832afb17d796ab");
        } else if (this.tvTime == null || message == null) {
        } else {
            // The text shown is the body, such as the text GrayTipTranslator took from
            // contentBlocks.
            this.tvTime.setText(message.getMessageBody());
        }
    }
}

package com.dianping.parrot.kit.commons.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.parrot.kit.commons.BaseMessageViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.sankuai.mhotel.R;

/**
 * 文本消息:头像加气泡中的文字;发出的消息在发送失败时显示失败标记。
 */
public class TextViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE> {
    protected ImageView avatar;
    protected TextView content;
    protected View sendStatus;

    public TextViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        this.avatar = (ImageView) itemView.findViewById(R.id.chat_item_avatar);
        this.content = (TextView) itemView.findViewById(R.id.parrot_text_content);
        this.sendStatus = itemView.findViewById(R.id.parrot_send_status);
    }

    @Override
    public void onBind(MESSAGE message) {
        this.content.setText(message.getMessageBody());
        String avatarUrl = this.isSender ? message.getSelfAvatar() : message.getPeerAvatar();
        if (this.avatar != null && this.imageLoader != null && avatarUrl != null) {
            this.imageLoader.loadAvatarImage(this.context, this.avatar, avatarUrl, true);
        }
        if (this.sendStatus != null) {
            BaseMessage.SendStatus status = message.getSendStatus();
            boolean failed = this.isSender && status != null && status != BaseMessage.SendStatus.SEND_SUCCEED;
            this.sendStatus.setVisibility(failed ? View.VISIBLE : View.GONE);
        }
    }
}

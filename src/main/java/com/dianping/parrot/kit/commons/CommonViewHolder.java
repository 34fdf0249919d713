package com.dianping.parrot.kit.commons;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.sankuai.mhotel.R;

/**
 * 通用的消息ViewHolder(item_send_common_message/item_receive_common_message):头像加气泡。
 * 子类的内容视图由inflateContentView给出时直接放入气泡位置,为null时由
 * inflateContentViewWidthBubble给出并放在以bubbleColor为底色的气泡中。
 */
public abstract class CommonViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE> {

    protected ImageView avatar;
    protected ViewGroup bubbleLayout;
    protected View contentView;

    public CommonViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        avatar = (ImageView) itemView.findViewById(R.id.chat_item_avatar);
        bubbleLayout = (ViewGroup) itemView.findViewById(R.id.chat_item_bubble);
        contentView = inflateContentView(bubbleLayout);
        if (contentView == null) {
            contentView = inflateContentViewWidthBubble(bubbleLayout);
            if (contentView != null) {
                float density = context.getResources().getDisplayMetrics().density;
                GradientDrawable bubble = new GradientDrawable();
                bubble.setColor(bubbleColor());
                bubble.setCornerRadius(8 * density);
                bubbleLayout.setBackgroundDrawable(bubble);
                int padding = (int) (10 * density);
                bubbleLayout.setPadding(padding, padding, padding, padding);
            }
        }
        if (contentView != null) {
            bubbleLayout.addView(contentView);
        }
    }

    /**
     * 不带气泡的内容视图
     */
    public abstract View inflateContentView(ViewGroup parent);

    /**
     * 放在气泡中的内容视图
     */
    public abstract View inflateContentViewWidthBubble(ViewGroup parent);

    public abstract void bindContentView(MESSAGE message);

    /**
     * 气泡底色:自己发的为浅蓝,收到的为白色
     */
    public int bubbleColor() {
        return isSender ? context.getResources().getColor(R.color.parrot_chat_send_bubble) : Color.WHITE;
    }

    @Override
    public void onBind(MESSAGE message) {
        if (avatar != null && imageLoader != null) {
            imageLoader.loadAvatarImage(context, avatar, isSender ? message.getSelfAvatar() : message.getPeerAvatar(), true);
        }
        bindContentView(message);
    }
}

package com.dianping.parrot.kit.commons.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dianping.parrot.kit.commons.BaseMessageViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.model.ImageMessage;
import com.sankuai.mhotel.R;

/**
 * 图片消息:本地图片(刚发出的)优先,否则取小图地址,再否则取大图地址。
 */
public class ImageViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE> {
    protected ImageView avatar;
    protected ImageView image;
    protected View sendStatus;

    public ImageViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        this.avatar = (ImageView) itemView.findViewById(R.id.chat_item_avatar);
        this.image = (ImageView) itemView.findViewById(R.id.parrot_image_content);
        this.sendStatus = itemView.findViewById(R.id.parrot_send_status);
    }

    @Override
    public void onBind(MESSAGE message) {
        String avatarUrl = this.isSender ? message.getSelfAvatar() : message.getPeerAvatar();
        if (this.avatar != null && this.imageLoader != null && avatarUrl != null) {
            this.imageLoader.loadAvatarImage(this.context, this.avatar, avatarUrl, true);
        }
        if (message instanceof ImageMessage && this.imageLoader != null) {
            ImageMessage imageMessage = (ImageMessage) message;
            String path = imageMessage.getLocalPath();
            if (TextUtils.isEmpty(path)) {
                path = TextUtils.isEmpty(imageMessage.getRemoteSmallURL()) ? imageMessage.getRemoteLargeURL() : imageMessage.getRemoteSmallURL();
            }
            if (!TextUtils.isEmpty(path)) {
                this.imageLoader.loadImage(this.context, this.image, path, R.drawable.bell_picture_not_found);
            }
        }
        if (this.sendStatus != null) {
            BaseMessage.SendStatus status = message.getSendStatus();
            this.sendStatus.setVisibility(this.isSender && status != null && status != BaseMessage.SendStatus.SEND_SUCCEED ? View.VISIBLE : View.GONE);
        }
    }
}

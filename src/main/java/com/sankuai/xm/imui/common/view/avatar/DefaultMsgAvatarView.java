/*
 * Default avatar view. It inflates a layout that holds a single ImageView and loads the avatar
 * into it with ImageLoader2. The image is clipped to a circle or a rounded rectangle, based on the
 * size and corner radius the adapter gives for the current message.
 */
package com.sankuai.xm.imui.common.view.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sankuai.mhotel.R;
import com.sankuai.xm.base.util.StringUtil;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.imageloader.shape.CircleShape;
import com.sankuai.xm.integration.imageloader.shape.ImageShape;
import com.sankuai.xm.integration.imageloader.shape.RoundedShape;

/**
 * 默认的头像控件
 */

public class DefaultMsgAvatarView extends AbstractMsgAvatarView {
    private boolean circle;
    private ImageView avatarImage;

    public DefaultMsgAvatarView(Context context) {
        this(context, null);
    }

    public DefaultMsgAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultMsgAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation attaches the layout to this view, and the ImageView lookup depends on that
        // having happened first.
        inflate(context, R.layout.xm_sdk_chat_msg_avatar_view, this);
        avatarImage = (ImageView) findViewById(R.id.xm_sdk_img_chat_msg_portrait);
    }

    @Override
    public void loadAvatar(String avatarUrl, int placeholder) {
        // Without an adapter, no image is loaded and the ImageView keeps its current content.
        if (getCommonAdapter() == null) {
            return;
        }
        int size = getCommonAdapter().getAvatarSize(getMessage());
        // A size of zero or less from the adapter falls back to the portrait size dimension
        // resource.
        if (size <= 0) {
            size = getResources().getDimensionPixelSize(R.dimen.xm_sdk_chat_msg_portrait_size);
        }
        int cornerRadius = getCommonAdapter().getAvatarCornerRadius(getMessage());
        cornerRadius = Math.max(cornerRadius, 0);
        circle = false;
        // A radius above half the size becomes a circle; with size 80 and radius 50, 100 exceeds
        // 80, so the shape is circular.
        if (cornerRadius * 2 > size) {
            circle = true;
            cornerRadius = size / 2;
        }
        // When the adapter reports a visibility other than VISIBLE, nothing is loaded.
        if (getCommonAdapter().getAvatarVisibility(this.getMessage()) == View.VISIBLE) {
            ImageShape shape;
            if (circle) {
                shape = new CircleShape();
            } else {
                shape = new RoundedShape(cornerRadius);
            }
            // An empty URL loads the placeholder resource directly; otherwise the placeholder is
            // shown while loading and also when loading fails.
            if (StringUtil.isEmpty(avatarUrl)) {
                ImageLoader2.load(getContext(), placeholder).shape(shape).into(avatarImage);
            } else {
                ImageLoader2.load(avatarUrl).option(1).shape(shape).placeholder(placeholder).error(placeholder).into(avatarImage);
            }
        }
    }
}

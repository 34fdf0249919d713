package com.dianping.parrot.kit.commons;

import android.content.Context;
import android.view.View;

import com.dianping.parrot.kit.commons.interfaces.IImageLoader;
import com.dianping.parrot.kit.commons.model.BaseMessage;

/**
 * 消息的ViewHolder,isSender表示是自己发出的消息;图片由BellKit中设置的图片加载器加载。
 */
public abstract class BaseMessageViewHolder<MESSAGE extends BaseMessage> extends ViewHolder<MESSAGE> {

    protected Context context;
    protected boolean isSender;
    protected IImageLoader imageLoader;

    public BaseMessageViewHolder(View itemView, boolean isSender) {
        super(itemView);
        this.context = itemView.getContext();
        this.isSender = isSender;
        this.imageLoader = BellKit.getInstance().getImageLoader();
    }
}

package com.dianping.communication.plugins.notification;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

/**
 * 预订确认卡片的状态通知:updateMessageId所指的卡片已处理,卡片改用本消息的jumpUrl。
 */
public class SubscriptionNotificationMessage extends BaseMessage {
    private String updateMessageId;

    public static SubscriptionNotificationMessage build() {
        return new SubscriptionNotificationMessage();
    }

    public SubscriptionNotificationMessage updateMessageId(String updateMessageId) {
        this.updateMessageId = updateMessageId;
        return this;
    }

    public String getUpdateMessageId() {
        return this.updateMessageId;
    }

    @Override
    public MessageTranslator getTranslate() {
        return BellKit.getInstance().getTranslate(18);
    }
}

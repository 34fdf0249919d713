package com.dianping.communication.plugins.notification;

import android.text.TextUtils;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

import org.json.JSONObject;

/**
 * 预订确认卡片状态通知(类型18)的翻译器。消息内容是提示文字,extra中给出被更新的卡片:
 * {"updateMessageId":"...","redirectUrl":"..."}。
 */
public class SubscriptionNotificationTranslator extends BaseMessageTranslator<SubscriptionNotificationMessage> {

    public static class Holder {
        public static final SubscriptionNotificationTranslator INSTANCE = new SubscriptionNotificationTranslator();
    }

    public static SubscriptionNotificationTranslator getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public SubscriptionNotificationMessage getMessageInstance() {
        return SubscriptionNotificationMessage.build();
    }

    @Override
    public void setContentToReceive(SubscriptionNotificationMessage message, ImMessageData imMessageData) {
        message.messageBody(imMessageData.message);
    }

    @Override
    public void setTypeToReceive(SubscriptionNotificationMessage message, ImMessageData imMessageData) {
        if (imMessageData.messageStatus == 1) {
            message.messageType(MessageTypeGenerate.SEND_NOTIFICATIONTIP);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_NOTIFICATIONTIP);
        }
    }

    @Override
    public void setExtraToReceive(SubscriptionNotificationMessage message, ImMessageData imMessageData) {
        if (TextUtils.isEmpty(imMessageData.extra)) {
            return;
        }
        try {
            JSONObject extra = new JSONObject(imMessageData.extra);
            message.updateMessageId(extra.optString("updateMessageId"));
            message.jumpUrl(extra.optString("redirectUrl"));
        } catch (Exception e) {
            // extra不是JSON时不更新任何卡片
        }
    }

    @Override
    public void setSenderToSend(SubscriptionNotificationMessage message, SenderMessage senderMessage) {
        senderMessage.sender(MessageDispatcher.TXT);
    }

    @Override
    public void setContentToSend(SubscriptionNotificationMessage message, SenderMessage senderMessage) {
        senderMessage.message(message.getMessageBody());
    }

    @Override
    public void setExtraToSend(SubscriptionNotificationMessage message, SenderMessage senderMessage) {
    }
}

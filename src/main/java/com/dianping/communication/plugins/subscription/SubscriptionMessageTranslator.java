package com.dianping.communication.plugins.subscription;

import android.text.TextUtils;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

import org.json.JSONObject;

/**
 * 预订确认卡片消息(类型17)的翻译器。卡片的状态和跳转地址在extra中:{"status":0,"redirectUrl":"..."}。
 */
public class SubscriptionMessageTranslator extends BaseMessageTranslator<SubscriptionMessage> {

    public static class Holder {
        public static final SubscriptionMessageTranslator INSTANCE = new SubscriptionMessageTranslator();
    }

    public static SubscriptionMessageTranslator getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public SubscriptionMessage getMessageInstance() {
        return SubscriptionMessage.build();
    }

    @Override
    public void setContentToReceive(SubscriptionMessage message, ImMessageData imMessageData) {
        message.messageBody(imMessageData.message);
    }

    @Override
    public void setTypeToReceive(SubscriptionMessage message, ImMessageData imMessageData) {
        if (imMessageData.messageStatus == 1) {
            message.messageType(MessageTypeGenerate.SEND_SUBSCRIPTION);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_SUBSCRIPTION);
        }
    }

    @Override
    public void setExtraToReceive(SubscriptionMessage message, ImMessageData imMessageData) {
        message.extraData(imMessageData.extra);
        if (TextUtils.isEmpty(imMessageData.extra)) {
            return;
        }
        try {
            JSONObject extra = new JSONObject(imMessageData.extra);
            message.state(extra.optInt("status", 0));
            String redirectUrl = extra.optString("redirectUrl");
            if (!TextUtils.isEmpty(redirectUrl)) {
                message.jumpUrl(redirectUrl);
            }
        } catch (Exception e) {
            // extra不是JSON时按待确认处理
        }
    }

    @Override
    public void setSenderToSend(SubscriptionMessage message, SenderMessage senderMessage) {
        senderMessage.sender(MessageDispatcher.TXT);
    }

    @Override
    public void setContentToSend(SubscriptionMessage message, SenderMessage senderMessage) {
        senderMessage.message(message.getMessageBody());
    }

    @Override
    public void setExtraToSend(SubscriptionMessage message, SenderMessage senderMessage) {
        senderMessage.extraData(message.getExtraData());
    }
}

package com.dianping.communication.plugins.card;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

/**
 * 名片消息的翻译器:消息内容即名片的文字。
 */
public class CardMessageTranslator extends BaseMessageTranslator<BaseMessage> {

    public static class Holder {
        public static final CardMessageTranslator INSTANCE = new CardMessageTranslator();
    }

    public static CardMessageTranslator getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public BaseMessage getMessageInstance() {
        return BaseMessage.build();
    }

    @Override
    public void setContentToReceive(BaseMessage message, ImMessageData imMessageData) {
        message.messageBody(imMessageData.message);
    }

    @Override
    public void setTypeToReceive(BaseMessage message, ImMessageData imMessageData) {
        if (imMessageData.messageStatus == 1) {
            message.messageType(MessageTypeGenerate.SEND_CARD);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_CARD);
        }
    }

    @Override
    public void setExtraToReceive(BaseMessage message, ImMessageData imMessageData) {
    }

    @Override
    public void setSenderToSend(BaseMessage message, SenderMessage senderMessage) {
        senderMessage.sender(MessageDispatcher.TXT);
    }

    @Override
    public void setContentToSend(BaseMessage message, SenderMessage senderMessage) {
        senderMessage.message(message.getMessageBody());
    }

    @Override
    public void setExtraToSend(BaseMessage message, SenderMessage senderMessage) {
    }
}

package com.dianping.communication.plugins.physician;

import com.dianping.models.ImMessageData;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

/**
 * 医师消息的翻译器:收到时从发送单元(imSendUnit)取字段,发送时只带医师ID。
 */
public class PhysicianMessageTranslator extends BaseMessageTranslator<PhysicianMessage> {

    public static class Holder {
        public static final PhysicianMessageTranslator INSTANCE = new PhysicianMessageTranslator();
    }

    public static PhysicianMessageTranslator getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public PhysicianMessage getMessageInstance() {
        return PhysicianMessage.build();
    }

    @Override
    public void setContentToReceive(PhysicianMessage message, ImMessageData imMessageData) {
        ImSendUnitDo imSendUnitDo = imMessageData.imSendUnit;
        if (imSendUnitDo != null) {
            message.physicianID(imSendUnitDo.bizId);
            message.physicianTitle(imSendUnitDo.unitName);
            message.physicianName(imSendUnitDo.title);
            message.physicianDes(imSendUnitDo.desc);
            message.coverImgUrl(imSendUnitDo.imageUrl);
            message.jumpUrl(ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?" + ("&shoptype=" + imSendUnitDo.shopType + "&unittype=" + imMessageData.messageType + "&shopid=" + imMessageData.shopId + "&bizid=" + imSendUnitDo.bizId));
        }
    }

    @Override
    public void setTypeToReceive(PhysicianMessage message, ImMessageData imMessageData) {
        if (imMessageData.messageStatus == 1) {
            message.messageType(MessageTypeGenerate.SEND_PHYSICIAN);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_PHYSICIAN);
        }
    }

    @Override
    public void setExtraToReceive(PhysicianMessage message, ImMessageData imMessageData) {
    }

    @Override
    public void setSenderToSend(PhysicianMessage message, SenderMessage senderMessage) {
        senderMessage.sender(MessageDispatcher.TXT);
    }

    @Override
    public void setContentToSend(PhysicianMessage message, SenderMessage senderMessage) {
        senderMessage.message(message.getPhysicianID());
    }

    @Override
    public void setExtraToSend(PhysicianMessage message, SenderMessage senderMessage) {
    }
}

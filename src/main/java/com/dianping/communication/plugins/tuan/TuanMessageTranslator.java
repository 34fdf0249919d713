package com.dianping.communication.plugins.tuan;

import com.dianping.models.ImMessageData;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

/**
 * 团购消息的翻译器:收到时从发送单元(imSendUnit)取字段,发送时只带团购ID。
 */
public class TuanMessageTranslator extends BaseMessageTranslator<TuanIMMessage> {

    public static class Holder {
        public static final TuanMessageTranslator INSTANCE = new TuanMessageTranslator();
    }

    public static TuanMessageTranslator getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public TuanIMMessage getMessageInstance() {
        return TuanIMMessage.build();
    }

    @Override
    public void setContentToReceive(TuanIMMessage message, ImMessageData imMessageData) {
        ImSendUnitDo imSendUnitDo = imMessageData.imSendUnit;
        if (imSendUnitDo != null) {
            message.dealID(imSendUnitDo.bizId);
            message.tuanTitle(imSendUnitDo.unitName);
            message.tuanName(imSendUnitDo.title);
            message.coverImageUrl(imSendUnitDo.imageUrl);
            message.maketPrice(imSendUnitDo.salePrice);
            message.oringinPrice(imSendUnitDo.marketPrice);
            message.jumpUrl(ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?" + ("&shoptype=" + imSendUnitDo.shopType + "&unittype=" + imMessageData.messageType + "&shopid=" + imMessageData.shopId + "&bizid=" + imSendUnitDo.bizId));
        }
    }

    @Override
    public void setTypeToReceive(TuanIMMessage message, ImMessageData imMessageData) {
        if (imMessageData.messageStatus == 1) {
            message.messageType(MessageTypeGenerate.SEND_TUAN);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_TUAN);
        }
    }

    @Override
    public void setExtraToReceive(TuanIMMessage message, ImMessageData imMessageData) {
    }

    @Override
    public void setSenderToSend(TuanIMMessage message, SenderMessage senderMessage) {
        senderMessage.sender(MessageDispatcher.TXT);
    }

    @Override
    public void setContentToSend(TuanIMMessage message, SenderMessage senderMessage) {
        senderMessage.message(message.getDealID());
    }

    @Override
    public void setExtraToSend(TuanIMMessage message, SenderMessage senderMessage) {
    }
}

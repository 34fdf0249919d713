package com.dianping.communication.plugins.taocan;

import com.dianping.models.ImMessageData;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

/**
 * 套餐消息的翻译器:收到时从发送单元(imSendUnit)取字段,发送时只带套餐ID。
 */
public class TaoCanMessageTranslator extends BaseMessageTranslator<TaoCanIMMessage> {

    public static class Holder {
        public static final TaoCanMessageTranslator INSTANCE = new TaoCanMessageTranslator();
    }

    public static TaoCanMessageTranslator getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public TaoCanIMMessage getMessageInstance() {
        return TaoCanIMMessage.build();
    }

    @Override
    public void setContentToReceive(TaoCanIMMessage message, ImMessageData imMessageData) {
        ImSendUnitDo imSendUnitDo = imMessageData.imSendUnit;
        if (imSendUnitDo != null) {
            message.taocanID(imSendUnitDo.bizId);
            message.taocanTitle(imSendUnitDo.unitName);
            message.taocanName(imSendUnitDo.title);
            message.taocanDes(imSendUnitDo.desc);
            message.coverImageUrl(imSendUnitDo.imageUrl);
            message.maketPrice(imSendUnitDo.salePrice);
            message.oringinPrice(imSendUnitDo.marketPrice);
            message.jumpUrl(ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?" + ("&shoptype=" + imSendUnitDo.shopType + "&unittype=" + imMessageData.messageType + "&shopid=" + imMessageData.shopId + "&bizid=" + imSendUnitDo.bizId));
        }
    }

    @Override
    public void setTypeToReceive(TaoCanIMMessage message, ImMessageData imMessageData) {
        if (imMessageData.messageStatus == 1) {
            message.messageType(MessageTypeGenerate.SEND_TAOCAN);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_TAOCAN);
        }
    }

    @Override
    public void setExtraToReceive(TaoCanIMMessage message, ImMessageData imMessageData) {
    }

    @Override
    public void setSenderToSend(TaoCanIMMessage message, SenderMessage senderMessage) {
        senderMessage.sender(MessageDispatcher.TXT);
    }

    @Override
    public void setContentToSend(TaoCanIMMessage message, SenderMessage senderMessage) {
        senderMessage.message(message.getTaocanID());
    }

    @Override
    public void setExtraToSend(TaoCanIMMessage message, SenderMessage senderMessage) {
    }
}

/*
 * Converts case card messages between ImMessageData or SenderMessage and CaseIMMessage. On
 * receive, getMessageInstance supplies a blank message, setContentToReceive copies the card fields
 * from the ImSendUnitDo unit and builds a jump URL, and setTypeToReceive picks the sent or
 * received view type from messageStatus. On send, the message goes out on the TXT sender with only
 * the case ID as its body, and no extra data is added in either direction. One shared instance is
 * kept in a holder class.
 */
package com.dianping.communication.plugins.cases;

import com.dianping.models.ImMessageData;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CaseMessageTranslator extends BaseMessageTranslator<CaseIMMessage> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, which
     * getInstance triggers, and JVM class initialization runs once, so callers share one
     * translator.
     */
    public static class CaseMessageTranslatorHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static CaseMessageTranslator translate = new CaseMessageTranslator();
    }

    public static CaseMessageTranslator getInstance() {
        return CaseMessageTranslatorHolder.translate;
    }

    @Override
    public void setContentToReceive(CaseIMMessage caseIMMessage, ImMessageData imMessageData) {
        Object[] objArr = {caseIMMessage, imMessageData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8d1473f35c9d719fcb032d2a1628626", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8d1473f35c9d719fcb032d2a1628626");
            return;
        }
        ImSendUnitDo imSendUnitDo = imMessageData.imSendUnit;
        // Without a unit, none of the card fields or the jump URL are set, so the message keeps
        // whatever build() left in it.
        if (imSendUnitDo != null) {
            caseIMMessage.caseID(imSendUnitDo.bizId);
            // The mapping crosses over: the unit's unitName becomes the case title and the unit's
            // title becomes the case name.
            caseIMMessage.caseTitle(imSendUnitDo.unitName);
            caseIMMessage.caseName(imSendUnitDo.title);
            caseIMMessage.coverImageUrl(imSendUnitDo.imageUrl);
            caseIMMessage.caseDes(imSendUnitDo.desc);
            // Example: with shopType 2, messageType 7, shopId 100 and bizId 55, the text after the
            // base URL and path reads ?&shoptype=2&unittype=7&shopid=100&bizid=55.
            caseIMMessage.jumpUrl(ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?" + ("&shoptype=" + imSendUnitDo.shopType + "&unittype=" + imMessageData.messageType + "&shopid=" + imMessageData.shopId + "&bizid=" + imSendUnitDo.bizId));
        }
    }

    @Override
    public CaseIMMessage getMessageInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55792586d34d6ee72c1c427ee97cee0e", 4611686018427387904L)) {
            return (CaseIMMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55792586d34d6ee72c1c427ee97cee0e");
        }
        return CaseIMMessage.build();
    }

    @Override
    public void setSenderToSend(CaseIMMessage caseIMMessage, SenderMessage senderMessage) {
        Object[] objArr = {caseIMMessage, senderMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "633617e70f5813c4db3f92e34af06011", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "633617e70f5813c4db3f92e34af06011");
        } else {
            // The case card is sent on the TXT sender; setContentToSend then fills it with just
            // the case ID.
            senderMessage.sender(MessageDispatcher.TXT);
        }
    }

    @Override
    public void setContentToSend(CaseIMMessage caseIMMessage, SenderMessage senderMessage) {
        Object[] objArr = {caseIMMessage, senderMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98fd4cf1f29e15b03d5fb052f0d6222b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98fd4cf1f29e15b03d5fb052f0d6222b");
        } else {
            senderMessage.message(caseIMMessage.getCaseID());
        }
    }

    @Override
    public void setExtraToReceive(CaseIMMessage caseIMMessage, ImMessageData imMessageData) {
    }

    @Override
    public void setExtraToSend(CaseIMMessage caseIMMessage, SenderMessage senderMessage) {
    }

    @Override
    public void setTypeToReceive(CaseIMMessage caseIMMessage, ImMessageData imMessageData) {
        Object[] objArr = {caseIMMessage, imMessageData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6889a4aea3943f58361bcbc141cc76a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6889a4aea3943f58361bcbc141cc76a");
        } else if (imMessageData.messageStatus == 1) {
            caseIMMessage.messageType(MessageTypeGenerate.SEND_CASE);
        } else {
            caseIMMessage.messageType(MessageTypeGenerate.RECEIVE_CASE);
        }
    }
}

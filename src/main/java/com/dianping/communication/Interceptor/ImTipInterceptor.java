/*
 * Attaches extra tip messages to an incoming chat message, based on the ImMessageData that came
 * with it. interceptorTranslator decides which tips apply and passes each to one of two builders.
 * addTextTip makes a plain text tip and addSendUnitTip makes a product-style card. Each tip gets
 * an order value that places it before (negative) or after (positive) the host message, and an id
 * made from the host id plus that order. The host message collects the tips through addTip, and no
 * state is kept between calls.
 */
package com.dianping.communication.Interceptor;

import android.text.TextUtils;

import com.dianping.communication.plugins.cases.CaseIMMessage;
import com.dianping.communication.plugins.taocan.TaoCanIMMessage;
import com.dianping.communication.plugins.tuan.TuanIMMessage;
import com.dianping.models.ImMessageData;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.commons.interfaces.IInterceptor;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;

/**
 为消息添加提示消息的拦截器
 */
public class ImTipInterceptor implements IInterceptor<BaseMessage, ImMessageData> {

    /**
     * The nested holder creates the single instance the first time getInstance touches it, because
     * the JVM initialises a class once, on first use.
     */
    public static class SingletonHolder {
        public static ImTipInterceptor INSTANCE = new ImTipInterceptor();
    }

    public static IInterceptor getInstance() {
        return ImTipInterceptor.SingletonHolder.INSTANCE;
    }

    // 提示顺序：前缀文本 -2，发送单元 -1，后缀文本 1，消息提示 2
    @Override
    public boolean interceptorTranslator(BaseMessage msg, ImMessageData data) {
        // data must be non-null. The prefix text, send-unit card and suffix text are added only
        // when both the user-first flag and the message's create-tip flag are set; the status tip
        // further down does not depend on them.
        if (data.userFirst && msg.getIsCreateTip()) {
            // Null and empty prefixes are both skipped, so a blank string never becomes a tip.
            if (!TextUtils.isEmpty(data.prefixText)) {
                addTextTip(msg, data.prefixText, -2);
            }

            if (data.preSendUnit != null) {
                addSendUnitTip(msg, data);
            }

            if (!TextUtils.isEmpty(data.postText)) {
                addTextTip(msg, data.postText, 1);
            }
        }

        // An empty title still produces a tip, because only null is rejected here; a tipStatus of
        // 0 suppresses the tip whatever the title is.
        if (data.imMessageTip != null && data.imMessageTip.tipTitle != null
                && data.imMessageTip.tipStatus != 0) {
            addTextTip(msg, data.imMessageTip.tipTitle, 2);
        }

        // Returns false in every case; the interceptor's only effect is the tips added to msg.
        return false;
    }

    private void addSendUnitTip(BaseMessage msg, ImMessageData data) {
        BaseMessage tip = null;
        ImSendUnitDo preSendUnit = data.preSendUnit;

        // Code 6 builds a TuanIMMessage, 3 a TaoCanIMMessage and 4 a CaseIMMessage; the case card
        // carries no prices. Any other code leaves tip null, so nothing is added.
        switch (preSendUnit.imSendUnitType) {
            case 6:
                // The id suffix "_-1" matches order -1, giving the same id pattern addTextTip
                // produces for a numeric order.
                tip = TuanIMMessage.build().
                        dealID(preSendUnit.bizId).tuanName(preSendUnit.title).
                        coverImageUrl(preSendUnit.imageUrl).maketPrice(preSendUnit.salePrice).
                        oringinPrice(preSendUnit.marketPrice).messageId(msg.getMessageId() + "_-1")
                        .messageType(MessageTypeGenerate.RECEIVE_TIPTUAN)
                        .order(-1);

                break;
            case 3:
                tip = TaoCanIMMessage.build().
                        taocanID(preSendUnit.bizId).taocanName(preSendUnit.title).
                        coverImageUrl(preSendUnit.imageUrl).maketPrice(preSendUnit.salePrice).
                        oringinPrice(preSendUnit.marketPrice).messageId(msg.getMessageId() + "_-1")
                        .messageType(MessageTypeGenerate.RECEIVE_TIPTAOCAN)
                        .order(-1);

                break;
            case 4:
                tip = CaseIMMessage.build().
                        caseID(preSendUnit.bizId).caseName(preSendUnit.title).
                        coverImageUrl(preSendUnit.imageUrl).messageId(msg.getMessageId() + "_-1")
                        .messageType(MessageTypeGenerate.RECEIVE_TIPCASE)
                        .order(-1);

                break;
            default:
                break;
        }

        if (tip != null) {
            msg.addTip(tip);
        }
    }

    private void addTextTip(BaseMessage msg, String text, int order) {
        BaseMessage tip = BaseMessage.build();
        // The id is the host id, an underscore and the order: host "m1" with order 2 gives "m1_2",
        // and with order -2 gives "m1_-2".
        tip.messageId(msg.getMessageId() + "_" + order).messageType(MessageTypeGenerate.RECEIVE_TEXTTIP)
                .messageBody(text)
                .order(order);

        msg.addTip(tip);
    }


}

package com.dianping.communication.plugins.subscription;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

/**
 * 预订确认卡片消息。state为0时待确认,为1时已处理(点击打开jumpUrl)。
 */
public class SubscriptionMessage extends BaseMessage {
    private String extraData;
    private int state;

    public static SubscriptionMessage build() {
        return new SubscriptionMessage();
    }

    public SubscriptionMessage extraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public SubscriptionMessage state(int state) {
        this.state = state;
        return this;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public int getState() {
        return this.state;
    }

    @Override
    public MessageTranslator getTranslate() {
        return BellKit.getInstance().getTranslate(17);
    }
}

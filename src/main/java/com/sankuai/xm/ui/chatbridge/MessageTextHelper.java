package com.sankuai.xm.ui.chatbridge;

import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.ui.entity.SessionEntity;

/**
 * 会话最后一条消息的摘要文字（通知、会话列表用）。
 */
public final class MessageTextHelper {

    private MessageTextHelper() {
    }

    public static String getMessageText(SessionEntity session) {
        return session == null ? "" : getMessageText(session.message);
    }

    public static String getMessageText(ImMessageBody message) {
        if (message == null) {
            return "";
        }
        if (message instanceof TextMessage) {
            String text = ((TextMessage) message).getText();
            return text == null ? "" : text;
        }
        return "[新消息]";
    }
}

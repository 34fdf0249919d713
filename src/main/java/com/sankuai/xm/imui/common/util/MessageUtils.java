package com.sankuai.xm.imui.common.util;

import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.im.session.SessionId;

/**
 * 消息相关的工具方法。
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    /**
     * 会话键：当前登录范围加上消息所在会话的键；消息为空时返回 null。
     */
    public static String buildSessionKey(ImMessageBody message, String current) {
        if (message == null) {
            return null;
        }
        return (current == null ? "" : current) + "#" + SessionId.obtain(message).getChatKey();
    }
}

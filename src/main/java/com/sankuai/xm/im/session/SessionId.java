package com.sankuai.xm.im.session;

import com.sankuai.xm.im.message.bean.ImMessageBody;

import java.io.Serializable;

/**
 * 会话标识：会话 id、对方 uid、会话类型、对方 appId、通道、sid 合起来定一个会话。
 */
public class SessionId implements Serializable {

    private final long chatId;
    private final long peerUid;
    private final int category;
    private final short peerAppId;
    private final short channel;
    private final String sid;

    private SessionId(long chatId, long peerUid, int category, short peerAppId, short channel, String sid) {
        this.chatId = chatId;
        this.peerUid = peerUid;
        this.category = category;
        this.peerAppId = peerAppId;
        this.channel = channel;
        this.sid = sid == null ? "" : sid;
    }

    public static SessionId obtain(long chatId, long peerUid, int category, short peerAppId, short channel) {
        return new SessionId(chatId, peerUid, category, peerAppId, channel, "");
    }

    public static SessionId obtain(long chatId, long peerUid, int category, short peerAppId, short channel, String sid) {
        return new SessionId(chatId, peerUid, category, peerAppId, channel, sid);
    }

    /**
     * 消息所在的会话。
     */
    public static SessionId obtain(ImMessageBody message) {
        return new SessionId(message.getChatId(), message.getPeerUid(), message.getCategory(),
                message.getPeerAppId(), message.getChannel(), message.getSID());
    }

    public long getChatId() {
        return chatId;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public int getCategory() {
        return category;
    }

    public short getAppId() {
        return peerAppId;
    }

    public short getChannel() {
        return channel;
    }

    public String getSid() {
        return sid;
    }

    /**
     * 会话的字符串键，同一会话的键相同。
     */
    public String getChatKey() {
        return chatId + "_" + peerUid + "_" + category + "_" + peerAppId + "_" + channel + "_" + sid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SessionId)) {
            return false;
        }
        return getChatKey().equals(((SessionId) o).getChatKey());
    }

    @Override
    public int hashCode() {
        return getChatKey().hashCode();
    }

    @Override
    public String toString() {
        return "SessionId{" + getChatKey() + "}";
    }
}

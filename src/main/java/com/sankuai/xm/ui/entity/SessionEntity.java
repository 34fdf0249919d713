/*
 * Flat serializable record of one chat session's latest message data, filled by
 * ChatSessionConverter.toSessionEntity. The constructor gives most String fields an empty string,
 * while sessionKey and message stay null until a conversion sets them.
 */
package com.sankuai.xm.ui.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.message.bean.ImMessageBody;

import java.io.Serializable;

public class SessionEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int category;
    public long chatId;
    public short channel;
    public long fromPubId;
    public String fromPubName;
    @Deprecated
    public boolean enabled;
    public byte msgSource;
    public int msgStatus;
    public int msgType;
    public int sessionType;
    public String sid;
    /**
     * The full message body is kept alongside the fields copied out of it, and computeSessionKey
     * reads it.
     */
    public ImMessageBody message;
    /**
     * Stays null until computeSessionKey runs.
     */
    public String sessionKey;
    public long timestamp;
    public String msgUuid;
    public long fromUid;
    public String fromName;
    public String groupName;
    public short peerAppId;
    public long peerUid;
    public String extension;

    /**
     * channel, fromPubId, msgSource, sessionType and peerUid are not set here and so keep Java's
     * zero defaults, while enabled starts true.
     */
    public SessionEntity() {
        this.category = 0;
        this.chatId = 0;
        this.enabled = true;
        this.message = null;
        this.timestamp = 0;
        this.msgUuid = "";
        this.fromUid = 0;
        this.msgType = 0;
        this.msgStatus = 0;
        this.fromName = "";
        this.extension = "";
        this.peerAppId = (short) 0;
        this.groupName = "";
        this.sid = "";
        this.fromPubName = "";
    }
}

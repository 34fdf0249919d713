package com.sankuai.xm.im.message.bean;

import java.io.Serializable;

/**
 * Stand-in for the IM SDK's message: who sent it to which chat, when, and in what state.
 */
public class ImMessageBody implements Serializable {

    private int category;
    private int msgType;
    private int msgStatus;
    private String fromName = "";
    private String msgUuid = "";
    private long chatId;
    private long fromUid;
    private long sts;
    private String groupName = "";
    private short peerAppId;
    private long peerUid;
    private String extension = "";
    private short channel;
    private String sid = "";
    private long fromPubId;
    private String fromPubName = "";
    private byte msgSource;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public long getSts() {
        return sts;
    }

    public void setSts(long sts) {
        this.sts = sts;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public short getPeerAppId() {
        return peerAppId;
    }

    public void setPeerAppId(short peerAppId) {
        this.peerAppId = peerAppId;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public short getChannel() {
        return channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    public String getSID() {
        return sid;
    }

    public void setSID(String sid) {
        this.sid = sid;
    }

    public long getFromPubId() {
        return fromPubId;
    }

    public void setFromPubId(long fromPubId) {
        this.fromPubId = fromPubId;
    }

    public String getFromPubName() {
        return fromPubName;
    }

    public void setFromPubName(String fromPubName) {
        this.fromPubName = fromPubName;
    }

    public byte getMsgSource() {
        return msgSource;
    }

    public void setMsgSource(byte msgSource) {
        this.msgSource = msgSource;
    }
}

package com.sankuai.xm.imui.session.entity;

import com.sankuai.xm.im.message.bean.ImMessageBody;

/**
 * 聊天界面里的一条消息：IM 消息本身，和它在界面上的发送状态。
 */
public class IMMessage {

    /** 已送达（收到的消息、发出并被服务端收下的消息） */
    public static final int STATUS_SENT = 0;
    /** 发送失败 */
    public static final int STATUS_FAILED = 1;

    private final ImMessageBody message;
    private int status = STATUS_SENT;

    public IMMessage(ImMessageBody message) {
        this.message = message;
    }

    public ImMessageBody getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

package com.sankuai.xm.im.session.entry;

import com.sankuai.xm.im.message.bean.ImMessageBody;

/**
 * Stand-in for the IM SDK's session: one chat, its newest message and its unread count.
 */
public class SessionEntry {

    private ImMessageBody message;
    private int sessionType;
    private int unRead;

    public SessionEntry(ImMessageBody message, int sessionType, int unRead) {
        this.message = message;
        this.sessionType = sessionType;
        this.unRead = unRead;
    }

    public ImMessageBody getMessage() {
        return message;
    }

    public int getSessionType() {
        return sessionType;
    }

    public int getUnRead() {
        return unRead;
    }
}

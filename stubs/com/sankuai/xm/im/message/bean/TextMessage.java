package com.sankuai.xm.im.message.bean;

/**
 * Stand-in for the IM SDK's text message.
 */
public class TextMessage extends ImMessageBody {

    public static final int MSG_TYPE = 1;

    private String text = "";

    public TextMessage() {
        setMsgType(MSG_TYPE);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

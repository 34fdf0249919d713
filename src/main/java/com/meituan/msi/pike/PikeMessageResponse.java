/*
 * Response holding messages, each with bizId, content and messageId strings; messageList starts as
 * an empty LinkedList, not null.
 */
package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.LinkedList;
import java.util.List;

@MsiSupport
public class PikeMessageResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<Message> messageList = new LinkedList();

    @MsiSupport
    public static class Message {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String bizId;
        public String content;
        public String messageId;
    }
}

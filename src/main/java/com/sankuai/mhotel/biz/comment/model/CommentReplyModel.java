/*
 * Carries a business reply to a comment: its text and reply time, the same pair
 * CommentInfoItemModel also holds. setReplyTime, which takes a long, goes through the PatchProxy
 * check as the long setters there do, while the String setter assigns directly.
 */
package com.sankuai.mhotel.biz.comment.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CommentReplyModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String bizReply;
    private long replyTime;

    public CommentReplyModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "976c8289659c32676d64ba47f7ab4c59", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "976c8289659c32676d64ba47f7ab4c59", new Class[0], Void.TYPE);
        }
    }

    public String getBizReply() {
        return this.bizReply;
    }

    public long getReplyTime() {
        return this.replyTime;
    }

    public void setBizReply(String bizReply) {
        this.bizReply = bizReply;
    }

    public void setReplyTime(long replyTime) {
        // A registered patch replaces the assignment, so replyTime keeps its old value, 0 on a new
        // object.
        if (PatchProxy.isSupport(new Object[]{new Long(replyTime)}, this, changeQuickRedirect, false, "f310cf7537dc2906d1aad581d9c62ddb", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(replyTime)}, this, changeQuickRedirect, false, "f310cf7537dc2906d1aad581d9c62ddb", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.replyTime = replyTime;
        }
    }
}

/*
 * Holds comment counts as plain ints: positive, moderate, negative, total, unread and unreplied.
 * Each setter stores its number as given, and nothing here ties the fields together, so total is
 * not computed from the three category counts and may differ from their sum. Every field is 0
 * until set. Only the constructor goes through PatchProxy, since none of the setters here do.
 */
package com.sankuai.mhotel.biz.comment.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CommentNumModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int positiveNum;
    private int moderateNum;
    private int negativeNum;
    private int total;
    private int unReadCommentNum;
    private int unReplyCommentNum;

    public CommentNumModel() {
        // Construction continues whether or not a patch runs, leaving every count at 0.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9543e18b00832e045c5bc5fdbe57a9b9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9543e18b00832e045c5bc5fdbe57a9b9", new Class[0], Void.TYPE);
        }
    }

    public int getModerateNum() {
        return this.moderateNum;
    }

    public int getNegativeNum() {
        return this.negativeNum;
    }

    public int getPositiveNum() {
        return this.positiveNum;
    }

    public int getTotal() {
        return this.total;
    }

    public int getUnReadCommentNum() {
        return this.unReadCommentNum;
    }

    public int getUnReplyCommentNum() {
        return this.unReplyCommentNum;
    }

    public void setModerateNum(int moderateNum) {
        this.moderateNum = moderateNum;
    }

    public void setNegativeNum(int negativeNum) {
        this.negativeNum = negativeNum;
    }

    public void setPositiveNum(int positiveNum) {
        this.positiveNum = positiveNum;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUnReadCommentNum(int unReadCommentNum) {
        this.unReadCommentNum = unReadCommentNum;
    }

    public void setUnReplyCommentNum(int unReplyCommentNum) {
        this.unReplyCommentNum = unReplyCommentNum;
    }
}

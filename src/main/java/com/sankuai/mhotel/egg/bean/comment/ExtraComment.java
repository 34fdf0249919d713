/*
 * Wraps one page of Comment objects plus a total and fits them into the Pageable paging contract.
 * size reports how many comments are loaded, and append merges a following page into this one.
 */
package com.sankuai.mhotel.egg.bean.comment;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.JsonBean;
import com.sankuai.model.pager.Pageable;

import java.util.List;

@JsonBean
public class ExtraComment implements Pageable {
    // Hot-fix hook: when a patch is installed, calls are dispatched to it instead
    public static ChangeQuickRedirect changeQuickRedirect;
    private int total;
    /**
     * Gson reads this list from the JSON key commentInfo; size and append both need it to be
     * non-null.
     */
    @SerializedName("commentInfo")
    private List<Comment> commentList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    @Override
    public int size() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18805)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18805))
                    .intValue();
        }
        // Counts the loaded comments, not total, and throws NullPointerException if commentList
        // was never set.
        return commentList.size();
    }

    @Override
    public Pageable append(Pageable pageable) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{pageable}, this, changeQuickRedirect, false, 18806)) {
            return (Pageable) PatchProxy.accessDispatch(new Object[]{pageable}, this, changeQuickRedirect, false,
                    18806);
        }
        // Any other Pageable type fails here with ClassCastException. The next page's comments are
        // added in place and total keeps this page's value; for example, 10 loaded plus a page of
        // 10 gives size 20.
        ExtraComment ec = (ExtraComment) pageable;
        List<Comment> commentList = ec.getCommentList();
        this.commentList.addAll(commentList);
        return this;
    }
}

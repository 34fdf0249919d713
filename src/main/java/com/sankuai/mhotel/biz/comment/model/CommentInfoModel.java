/*
 * Holds a page of CommentInfoItemModel items with a total count and implements the init, append
 * and size methods of d. init must run before append because append adds into the list that init
 * creates; setCommentInfo can also supply that list. append folds the items of another
 * CommentInfoModel into this one in arrival order and returns the receiver. size counts the items
 * actually held, which can differ from total.
 */
package com.sankuai.mhotel.biz.comment.model;

import com.meituan.hotel.shutter.d;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@NoProguard
public class CommentInfoModel implements d<CommentInfoItemModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init or setCommentInfo assigns it; append calls addAll on it, so a list passed to
     * setCommentInfo must accept additions.
     */
    private List<CommentInfoItemModel> commentInfo;
    /**
     * Stored as given by setTotal; append and init never touch it, so after merging pages it keeps
     * the last value set.
     */
    private int total;

    public CommentInfoModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76442a0f2bea6b4902fca85805332ed4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76442a0f2bea6b4902fca85805332ed4", new Class[0], Void.TYPE);
        }
    }

    @Override // com.meituan.hotel.shutter.d
    public d<CommentInfoItemModel> append(PageData<CommentInfoItemModel> other) {
        // A registered patch returns its own result in place of the merge below.
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, "3cec96001557a3fe5510c03526073c19", 4611686018427387904L, new Class[]{d.class}, d.class)) {
            return (d) PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, "3cec96001557a3fe5510c03526073c19", new Class[]{d.class}, d.class);
        }
        // Only another CommentInfoModel contributes items; null or any other PageData leaves this
        // list unchanged. Example: this holds 10 items and other holds 10, so afterwards this
        // holds 20 and total is untouched.
        if (other != null && other instanceof CommentInfoModel) {
            List<CommentInfoItemModel> commentInfo = ((CommentInfoModel) other).getCommentInfo();
            // Items are added only when CollectionUtils.isEmpty does not flag the incoming list.
            if (!CollectionUtils.isEmpty(commentInfo)) {
                this.commentInfo.addAll(commentInfo);
            }
        }
        // Returns this same object, so the merged result is the receiver and not a new page.
        return this;
    }

    public List<CommentInfoItemModel> getCommentInfo() {
        return this.commentInfo;
    }

    public int getTotal() {
        return this.total;
    }

    @Override // com.meituan.hotel.shutter.d
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4231161b5b2b4e50b846b51e976ce6c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4231161b5b2b4e50b846b51e976ce6c", new Class[0], Void.TYPE);
            return;
        }
        // Replaces the list with a new empty one, dropping any items held before.
        this.commentInfo = new ArrayList<>();
    }

    public void setCommentInfo(List<CommentInfoItemModel> commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override // com.meituan.hotel.shutter.d
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e10bbc34d0251f69972cb45dd1d34134", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e10bbc34d0251f69972cb45dd1d34134", new Class[0], Integer.TYPE)).intValue();
        }
        // Returns 0 before init or setCommentInfo instead of throwing on the null list.
        if (this.commentInfo != null) {
            return this.commentInfo.size();
        }
        return 0;
    }
}

/*
 * Holds one guest comment as a plain bean: ids, the reviewer's title, text, score and image URLs,
 * the business reply with its time, and the room, deal and point-of-interest names shown with it.
 * Values are only stored and read back through getters and setters, with no validation, so each
 * field keeps its Java default (null or 0) until set. The constructor and the setters taking a
 * long first ask PatchProxy whether a replacement is registered on changeQuickRedirect. If one is,
 * it runs instead and the field is not assigned. The String and int setters assign directly.
 */
package com.sankuai.mhotel.biz.comment.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CommentInfoItemModel {
    /**
     * Static hook passed to every PatchProxy check in this class; those checks use it to decide
     * whether a method body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long id;
    /**
     * The getter hands out this same array, not a copy, so changes a caller makes to it show in
     * the model; it is null when no images were set.
     */
    private String imgUrls[];
    private String title;
    private String comment;
    private String bizReply;
    /**
     * replyTime, consumeTime, feedbackTime, dealId and id are longs, and their setters are the
     * ones routed through the PatchProxy check.
     */
    private long replyTime;
    private int score;
    private long dealId;
    private long consumeTime;
    private String userName;
    private String roomName;
    private String avatarUrl;
    private long feedbackTime;
    private String feedbackType;
    private String phrase;
    private String poiName;
    private String checkType;
    //成长层数
    private int growthLevel;

    public CommentInfoItemModel() {
        // If a constructor patch is registered it runs here; construction carries on either way,
        // and all fields start at their defaults.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7498ba722699710b09e80f7992ee439f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7498ba722699710b09e80f7992ee439f", new Class[0], Void.TYPE);
        }
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getBizReply() {
        return this.bizReply;
    }

    public String getCheckType() {
        return this.checkType;
    }

    public String getComment() {
        return this.comment;
    }

    public long getConsumeTime() {
        return this.consumeTime;
    }

    public long getDealId() {
        return this.dealId;
    }

    public long getFeedbackTime() {
        return this.feedbackTime;
    }

    public String getFeedbackType() {
        return this.feedbackType;
    }

    public int getGrowthLevel() {
        return this.growthLevel;
    }

    public long getId() {
        return this.id;
    }

    /**
     * May return null, so a caller must check it before reading its length.
     */
    public String[] getImgUrls() {
        return this.imgUrls;
    }

    public String getPhrase() {
        return this.phrase;
    }

    public String getPoiName() {
        return this.poiName;
    }

    public long getReplyTime() {
        return this.replyTime;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public int getScore() {
        return this.score;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBizReply(String bizReply) {
        this.bizReply = bizReply;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setConsumeTime(long consumeTime) {
        // The long is boxed into an Object array for the patch call; when a patch takes over, the
        // else branch is skipped and consumeTime keeps its previous value, 0 on a new object.
        if (PatchProxy.isSupport(new Object[]{new Long(consumeTime)}, this, changeQuickRedirect, false, "975d5f2d35df094d4cf600a7ae6f707c", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(consumeTime)}, this, changeQuickRedirect, false, "975d5f2d35df094d4cf600a7ae6f707c", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.consumeTime = consumeTime;
        }
    }

    public void setDealId(long dealId) {
        // Same check as setConsumeTime: a registered patch replaces the assignment, leaving dealId
        // unchanged.
        if (PatchProxy.isSupport(new Object[]{new Long(dealId)}, this, changeQuickRedirect, false, "995208e41de4ce25fd7b4aa8a75e2f08", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(dealId)}, this, changeQuickRedirect, false, "995208e41de4ce25fd7b4aa8a75e2f08", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.dealId = dealId;
        }
    }

    public void setFeedbackTime(long feedbackTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(feedbackTime)}, this, changeQuickRedirect, false, "4fb7a31a37e18e97462b3a220f4fad07", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(feedbackTime)}, this, changeQuickRedirect, false, "4fb7a31a37e18e97462b3a220f4fad07", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.feedbackTime = feedbackTime;
        }
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setGrowthLevel(int growthLevel) {
        this.growthLevel = growthLevel;
    }

    public void setId(long id) {
        // Same check again, so id is only set here when no patch is registered.
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "91ab1b285ceb5c9140c98650560f9469", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "91ab1b285ceb5c9140c98650560f9469", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.id = id;
        }
    }

    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setReplyTime(long replyTime) {
        // As in the other long setters, a registered patch leaves replyTime at its earlier value.
        if (PatchProxy.isSupport(new Object[]{new Long(replyTime)}, this, changeQuickRedirect, false, "22b5a6d1ef2633c545bb3c832b652d25", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(replyTime)}, this, changeQuickRedirect, false, "22b5a6d1ef2633c545bb3c832b652d25", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.replyTime = replyTime;
        }
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

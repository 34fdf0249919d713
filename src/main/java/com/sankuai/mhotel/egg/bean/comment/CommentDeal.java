/*
 * Carries summary figures parsed from JSON (did, title, average score, begin time and a review
 * count), and being Serializable it can pass through Java serialization.
 */
package com.sankuai.mhotel.egg.bean.comment;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.JsonBean;

import java.io.Serializable;

@JsonBean
public class CommentDeal implements Serializable {
    /**
     * Static, so Java serialization never writes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long did;
    private String title;
    private int avgScore;
    private long beginTime;
    /**
     * Gson fills this field from the JSON key num, not commentCount; renaming the field keeps the
     * mapping, but changing the annotation breaks it.
     */
    @SerializedName("num")
    private int commentCount;

    public long getDid() {
        return did;
    }

    public void setDid(long did) {
        this.did = did;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}

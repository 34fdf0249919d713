/*
 * Holds one review as read from a JSON response: user name, growth level, feedback time, text,
 * image links, room name, score and a business reply, plus did, title and pointName. Only
 * roomName, imgUrls and bizReply have setters. The other fields are written by the JSON reader and
 * are only read afterwards.
 */
package com.sankuai.mhotel.egg.bean.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.JsonBean;

@JsonBean
public class Comment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long id;
    private String userName;
    private int growthLevel;
    private long feedbackTime;
    private String comment;
    /**
     * Null when the JSON has no image list; the getter returns this same array, so edits made
     * through it change the bean.
     */
    private String[] imgUrls;
    private String roomName;
    private int score;
    private String bizReply;

    private long did;
    private String title;
    private String pointName;

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String[] getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public int getGrowthLevel() {
        return growthLevel;
    }

    public long getFeedbackTime() {
        return feedbackTime;
    }

    public String getComment() {
        return comment;
    }

    public int getScore() {
        return score;
    }

    public String getBizReply() {
        return bizReply;
    }

    public long getDid() {
        return did;
    }

    public String getTitle() {
        return title;
    }

    public String getPointName() {
        return pointName;
    }

    public void setBizReply(String bizReply) {
        this.bizReply = bizReply;
    }
}

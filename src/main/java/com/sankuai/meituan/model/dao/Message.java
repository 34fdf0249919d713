/*
 * Holds one message record that Gson can map to and from JSON and that MessageDao stores as a
 * table row. The @SerializedName annotations map the JSON keys addtime, notshowtip and msgid onto
 * the camel-case fields, while the other fields use their own names. Only the two argument-taking
 * constructors and setAddTime go through the PatchProxy check; the other accessors read or write
 * their field directly.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Message {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("addtime")
    private long addTime;
    private String content;
    @SerializedName("notshowtip")
    private Integer notShowTip;
    @SerializedName("msgid")
    private Long msgId;
    private String stid;
    private String title;
    private Integer unread;
    private String url;

    /**
     * Leaves every field at its default: null for the boxed and string fields, 0 for addTime.
     */
    public Message() {
    }

    public Message(Long msgId) {
        Object[] params = {msgId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, false, "7fc2044321e52300b9b80b2387b5ad82", 4611686018427387904L)) {
            this.msgId = msgId;
        } else {
            PatchProxy.accessDispatch(params, this, redirect, false, "7fc2044321e52300b9b80b2387b5ad82");
        }
    }

    /**
     * Parameter order matches the MessageDao column order, which is how MessageDao.readEntity
     * builds a Message in one call.
     */
    public Message(Long msgId, long addTime, String url, String title, String content, Integer unread, Integer notShowTip, String stid) {
        Object[] params = {msgId, new Long(addTime), url, title, content, unread, notShowTip, stid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, false, "55d518170b06c9657f7fd110f6e3a306", 4611686018427387904L)) {
            this.msgId = msgId;
            this.addTime = addTime;
            this.url = url;
            this.title = title;
            this.content = content;
            this.unread = unread;
            this.notShowTip = notShowTip;
            this.stid = stid;
            return;
        }
        PatchProxy.accessDispatch(params, this, redirect, false, "55d518170b06c9657f7fd110f6e3a306");
    }

    public String getContent() {
        return this.content;
    }

    public long getAddTime() {
        return this.addTime;
    }

    public Integer getNotShowTip() {
        return this.notShowTip;
    }

    public Long getMsgId() {
        return this.msgId;
    }

    public String getStid() {
        return this.stid;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getUnread() {
        return this.unread;
    }

    public String getUrl() {
        return this.url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddTime(long addTime) {
        Object[] params = {new Long(addTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, false, "5eb882a9654a207f93b65ffc109f7044", 4611686018427387904L)) {
            this.addTime = addTime;
        } else {
            PatchProxy.accessDispatch(params, this, redirect, false, "5eb882a9654a207f93b65ffc109f7044");
        }
    }

    public void setNotShowTip(Integer notShowTip) {
        this.notShowTip = notShowTip;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds one image record: a numeric id, a url, a description, a front flag, a status string and a
 * creation time, each behind a plain getter and setter.
 */
package com.sankuai.mhotel.biz.hotelinfo.upload;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class UploadData {
    private long id;
    private String url;
    private String imgDesc;
    private boolean isFront;
    private String status;
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public boolean isFront() {
        return isFront;
    }

    /**
     * The boolean's accessors are named isFront and setFront, so bean-style tools see a property
     * called front, not isFront.
     */
    public void setFront(boolean front) {
        isFront = front;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

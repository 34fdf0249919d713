package com.sankuai.mhotel.egg.bean.picture;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

/**
 * 一张图片
 */
@NoProguard
public class PictureImageInfo implements Serializable {
    private long id;
    private String url;
    private String path;
    private String status;
    private String imgDesc;
    private boolean front;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public boolean isFront() {
        return front;
    }

    public void setFront(boolean front) {
        this.front = front;
    }
}

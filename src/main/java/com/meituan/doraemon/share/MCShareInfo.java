/*
 * Mutable share payload: title, description, image, URL, mini-program id and path, plus an int
 * channels value, each read and written through a plain getter and setter pair. The no-argument
 * constructor starts every string at "" and channels at 0, so getters return empty strings rather
 * than null until a setter stores null. Setters accept any value without checks. @Keep tells the
 * build's shrinker to keep the class and its members under their names.
 */
package com.meituan.doraemon.share;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MCShareInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as given by setChannels; this class assigns no meaning to its values and only
     * initialises it to 0.
     */
    private int channels;
    private String desc;
    private String image;
    private String title;
    private String url;
    private String wxMiniId;
    private String wxMiniPath;

    public MCShareInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a registered patch handles construction, the body is skipped and the "" and 0
        // defaults below are not applied.
        if (PatchProxy.isSupport(args, this, redirect, false, "5a07bec37238bae4dd718ff3bc06364f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5a07bec37238bae4dd718ff3bc06364f");
            return;
        }
        this.image = "";
        this.url = "";
        this.desc = "";
        this.title = "";
        this.wxMiniId = "";
        this.wxMiniPath = "";
        this.channels = 0;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWxMiniId() {
        return this.wxMiniId;
    }

    public void setWxMiniId(String wxMiniId) {
        this.wxMiniId = wxMiniId;
    }

    public String getWxMiniPath() {
        return this.wxMiniPath;
    }

    public void setWxMiniPath(String wxMiniPath) {
        this.wxMiniPath = wxMiniPath;
    }

    public int getChannels() {
        return this.channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }
}

package com.meituan.elsa.netservice.entity;

import android.support.annotation.Keep;

@Keep
public class ImageBody {

    private String content;
    private String url;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

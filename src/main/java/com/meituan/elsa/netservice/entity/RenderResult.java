/*
 * Plain holder for a render result: an image string and its trace id, each copied in and out
 * through a getter and setter with no checks.
 */
package com.meituan.elsa.netservice.entity;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class RenderResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String img;
    private String traceId;

    public String getImg() {
        return img;
    }

    public void setImg(String image) {
        this.img = image;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}

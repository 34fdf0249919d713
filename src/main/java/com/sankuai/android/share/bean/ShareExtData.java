/*
 * Plain holder of three public strings, contentType, shareId and status, with no behavior or
 * checks.
 */
package com.sankuai.android.share.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ShareExtData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String contentType;
    public String shareId;
    public String status;
}

/*
 * Holds the red paper entry used by both PayInfo and NewPayInfoStyle, made of a title, next,
 * Android and iOS URLs, a campaignid and a display flag.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class RedPaper extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 5)
    public String iosUrl = "";
    @Field(a = false, b = 1)
    public String nextUrl = "";
    /**
     * campaignid has no initializer, so it is null on a fresh instance and must be checked before
     * unboxing.
     */
    @Field(a = false, b = 6)
    public Integer campaignid;
    /**
     * display starts true, and it is the only Boolean in these classes that does.
     */
    @Field(a = false, b = 4)
    public Boolean display = true;
    @Field(a = false, b = 2)
    public String title = "";
    @Field(a = false, b = 3)
    public String androidUrl = "";
    public static final Parcelable.Creator CREATOR = new StructCreator(RedPaper.class);
}

/*
 * Holds one business item as text fields, a boxed businessType and an icon, with no nested
 * structs.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class Newbusiness extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 1)
    public Integer businessType = 0;
    @Field(a = false, b = 3)
    public String longtext = "";
    @Field(a = false, b = 4)
    public String shorttext = "";
    @Field(a = false, b = 2)
    public String title = "";
    @Field(a = false, b = 6)
    public String iUrl = "";
    /**
     * icon has no initializer and starts null, unlike the other Strings here, which start empty.
     */
    @Field(a = false, b = 7)
    public String icon;
    @Field(a = false, b = 5)
    public String tips = "";
    public static final Parcelable.Creator CREATOR = new StructCreator(Newbusiness.class);
}

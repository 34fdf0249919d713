/*
 * Holds a tag's text and color as two Strings; neither has an initializer, so both are null on a
 * fresh instance.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class SalesTag extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 2)
    public String color;
    @Field(a = false, b = 1)
    public String text;
    public static final Parcelable.Creator CREATOR = new StructCreator(SalesTag.class);
}

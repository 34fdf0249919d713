/*
 * Struct with two strings, iphone and android, tagged b = 1 and 2. Both start empty rather than
 * null, and CREATOR builds instances through StructCreator.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class Icon extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(Icon.class);

    @Field(a = false, b = 1)
    public String iphone = "";

    @Field(a = false, b = 2)
    public String android = "";

    public Icon() {
    }
}

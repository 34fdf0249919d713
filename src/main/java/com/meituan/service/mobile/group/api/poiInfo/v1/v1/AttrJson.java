/*
 * Struct with three fields marked @Field with a = false and b numbered 1 to 3. None has a default,
 * so each stays null until set, and CREATOR builds instances through StructCreator.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class AttrJson extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(AttrJson.class);

    @Field(a = false, b = 1)
    public String iconname;

    @Field(a = false, b = 2)
    public Integer status;

    @Field(a = false, b = 3)
    public Integer key;

    public AttrJson() {
    }
}

/*
 * Struct with two lists, newbusiness entries and icon strings, tagged b = 1 and 2. Neither has a
 * default, so both are null, not empty, until set.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class Extra extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(Extra.class);

    @Field(a = false, b = 1)
    public List<Newbusiness> newbusiness;

    @Field(a = false, b = 2)
    public List<String> icons;

    public Extra() {
    }
}

/*
 * Holds one pay summary line, made of a type, its text and an icon URL, and PoiInfo keeps a list
 * of these in _alias_pay_abstracts. All three Strings start empty, not null.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class PayAbstract extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 3)
    public String type = "";
    @Field(a = false, b = 1)
    public String abstracts = "";
    @Field(a = false, b = 2)
    public String icon_url = "";
    public static final Parcelable.Creator CREATOR = new StructCreator(PayAbstract.class);
}

/*
 * Struct of five fields, four strings and one Integer, each tagged @Field with a = false and b
 * from 1 to 5 in declaration order. No field has a default, so all are null until set.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class Campaigns extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(Campaigns.class);

    @Field(a = false, b = 1)
    public String longtitle;

    @Field(a = false, b = 2)
    public String tag;

    @Field(a = false, b = 3)
    public Integer type;

    @Field(a = false, b = 4)
    public String logo;

    @Field(a = false, b = 5)
    public String infourl;

    public Campaigns() {
    }
}

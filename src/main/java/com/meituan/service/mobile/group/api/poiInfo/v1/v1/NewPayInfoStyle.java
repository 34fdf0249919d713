/*
 * Describes a payment panel reached through PayStyle.payInfo, with text and link fields, a
 * validity number, a RedPaper and a list of NewPayData entries.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Shares its field names with PayInfo but not its b numbers. For example, iconUrl is 5 here and 7
 * there, and data is 6 here and 8 there, so the two types cannot be matched up by number.
 */
public class NewPayInfoStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 1)
    public String iUrl = "";
    @Field(a = false, b = 5)
    public String iconUrl = "";
    @Field(a = false, b = 6)
    public List<NewPayData> data;
    @Field(a = false, b = 4)
    public String buttontext = "";
    @Field(a = false, b = 2)
    public Integer validity = 0;
    @Field(a = false, b = 7)
    public RedPaper redPaper;
    @Field(a = false, b = 3)
    public String title = "";
    public static final Parcelable.Creator CREATOR = new StructCreator(NewPayInfoStyle.class);
}

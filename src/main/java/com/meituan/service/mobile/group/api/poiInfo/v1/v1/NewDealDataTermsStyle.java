/*
 * Holds one titled block of deal terms, a title string plus a list of content strings; neither has
 * an initializer, so both are null on a fresh instance.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NewDealDataTermsStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 1)
    public String title;
    @Field(a = false, b = 2)
    public List<String> content;
    public static final Parcelable.Creator CREATOR = new StructCreator(NewDealDataTermsStyle.class);
}

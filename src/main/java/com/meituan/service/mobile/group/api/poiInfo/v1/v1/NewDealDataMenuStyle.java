/*
 * Struct of five strings, content, total, price, specification and type, tagged b = 1 to 5 with a
 * = false. All start empty rather than null, and values such as price and total are held as text,
 * not numbers.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class NewDealDataMenuStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(NewDealDataMenuStyle.class);

    @Field(a = false, b = 1)
    public String content = "";

    @Field(a = false, b = 2)
    public String total = "";

    @Field(a = false, b = 3)
    public String price = "";

    @Field(a = false, b = 4)
    public String specification = "";

    @Field(a = false, b = 5)
    public String type = "";

    public NewDealDataMenuStyle() {
    }
}

/*
 * Struct of fifteen fields, tagged b = 1 to 15 in declaration order, each with a = false. Every
 * scalar except id starts at zero, 0.0 or an empty string, so it needs no null check. The map, the
 * three lists and salestag have no default and stay null, not empty, until set. The lists nest
 * Campaigns, AttrJson and Integer values.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

public class Deal extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(Deal.class);

    @Field(a = false, b = 1)
    public Integer dt = Integer.valueOf(0);

    @Field(a = false, b = 2)
    public Map<Integer, String> optionalattrs;

    @Field(a = false, b = 3)
    public String cate = "";

    @Field(a = false, b = 4)
    public Integer ctype = Integer.valueOf(0);

    @Field(a = false, b = 5)
    public String mealcount = "";

    @Field(a = false, b = 6)
    public String subcate = "";

    @Field(a = false, b = 7)
    public List<Campaigns> campaigns;

    @Field(a = false, b = 8)
    public String title = "";

    @Field(a = false, b = 9)
    public Double price = Double.valueOf(0.0D);

    @Field(a = false, b = 10)
    public Integer nobooking = Integer.valueOf(0);

    @Field(a = false, b = 11)
    public List<Integer> poiids;

    @Field(a = false, b = 12)
    public SalesTag salestag;

    @Field(a = false, b = 13)
    public Integer festcanuse = Integer.valueOf(0);

    /**
     * Alone among the numbers, id is left null, so check it before unboxing.
     */
    @Field(a = false, b = 14)
    public Integer id;

    @Field(a = false, b = 15)
    public List<AttrJson> attrJson;

    public Deal() {
    }
}

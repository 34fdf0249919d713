/*
 * Describes the payment panel held in PoiInfo.payInfo, which is separate from the NewPayInfo in
 * newPayInfo. It has text and link fields, validity and showLength counts, a RedPaper and a list
 * of PayData entries.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class PayInfo extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = false, b = 1)
    public String iUrl = "";
    @Field(a = false, b = 7)
    public String iconUrl = "";
    @Field(a = false, b = 5)
    public String subtitle = "";
    @Field(a = false, b = 4)
    public String buttontext = "";
    @Field(a = false, b = 2)
    public Integer validity = 0;
    /**
     * redPaper and data have no initializer and start null, while every String and Integer here
     * starts empty or at 0.
     */
    @Field(a = false, b = 9)
    public RedPaper redPaper;
    @Field(a = false, b = 3)
    public String title = "";
    @Field(a = false, b = 8)
    public List<PayData> data;
    @Field(a = false, b = 10)
    public Integer showLength = 0;
    @Field(a = false, b = 6)
    public String imaitonUrl = "";
    public static final Parcelable.Creator CREATOR = new StructCreator(PayInfo.class);
}

/*
 * Struct grouping four nested structs, EntranceJO, ImageInfoJO, MoreInfoJO and SettleNowJO, tagged
 * b = 1 to 4. None has a default, so each is null until set, though EntranceJO, ImageInfoJO and
 * MoreInfoJO start their own strings empty.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class MerchantSettleInfo extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator CREATOR = new StructCreator(MerchantSettleInfo.class);

    @Field(a = false, b = 1)
    public EntranceJO entranceJO;

    @Field(a = false, b = 2)
    public ImageInfoJO imageInfoJO;

    @Field(a = false, b = 3)
    public MoreInfoJO moreInfoJO;

    @Field(a = false, b = 4)
    public SettleNowJO settleNowJO;

    public MerchantSettleInfo() {
    }
}

/*
 * Holds one address with its coordinates, contact fields and optional scene and location extras.
 * The constructor fills in empty strings and a default source type. equals needs a matching
 * addressType and a positive, matching cityId, then applies a rule chosen by type. hashCode reads
 * only those two fields, so equal objects hash alike. toString serializes to JSON, and
 * isValidAddress checks for address text and nonzero coordinates.
 */
package com.sankuai.meituan.address;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.base.CommonConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class PTAddressInfo {
    public static final String CHANNEL_PT = "pt";
    /**
     * A float tolerance, widened to double wherever it is compared. It sets coordinate matching in
     * equals and the near-zero test in isValidAddress.
     */
    public static final float DOUBLE_ACCURACY = 1.0E-6f;
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("id")
    public long addressId;
    @SerializedName("encryptId")
    public String addressEncrypId;
    public PTAddressSource sourceType;
    public long areaId;
    public long cityId;
    public String cityName;
    public String areaName;
    public int changeType;
    public String businessAreaId;
    public String businessAreaName;
    public String address;
    public int addressType;
    public double latitude;
    public double longitude;
    public float accuracy;
    public long createTime;
    public boolean fromLocate;
    public String categoryMappingType;
    public AddressTag addressTag;
    public String name;
    public String gender;
    public String phone;
    public String houseNumber;
    @Nullable
    public METSceneInfo sceneInfo;
    public String regeoDetail;
    public String extraData;
    public List<JsonObject> addressTagList;
    @Nullable
    public LocationInfo locationInfo;
    public String mapCategory;
    public String channel;
    public String mtPoiId;

    @Keep
    public static class LocationInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String formattedDetailId;

        public LocationInfo() {
            this.formattedDetailId = "";
        }
    }

    @Keep
    public static class AddressTag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int tagId;
        public String tagName;
    }

    public PTAddressInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f01864827591df2ee0fbd6cd45cc7241", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f01864827591df2ee0fbd6cd45cc7241");
            return;
        }
        // Strings start empty rather than null, and sourceType defaults to
        // SOURCE_TYPE_USER_CHOOSE.
        this.cityName = "";
        this.areaName = "";
        this.businessAreaId = "";
        this.businessAreaName = "";
        this.address = "";
        this.addressType = 0;
        this.sourceType = PTAddressSource.SOURCE_TYPE_USER_CHOOSE;
        this.channel = "";
    }

    @Override // java.lang.Object
    public boolean equals(@Nullable Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67ccc931a014e3cdcf84b3532bc63eef", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67ccc931a014e3cdcf84b3532bc63eef")).booleanValue();
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            if (this == obj) {
                return true;
            }
            PTAddressInfo pTAddressInfo = (PTAddressInfo) obj;
            // Both cityIds must be positive. A copy of an object whose cityId is 0 is therefore
            // unequal to it, while the same instance still matches through the identity check
            // above.
            if (pTAddressInfo.addressType != this.addressType || pTAddressInfo.cityId <= 0 || this.cityId <= 0 || pTAddressInfo.cityId != this.cityId) {
                return false;
            }
            // For type 10, the same type and city are enough.
            if (AddressTypes.isTypeTen(pTAddressInfo.addressType)) {
                return true;
            }
            // Type 11 compares areaId. Any other type needs the same nonempty address text and
            // both coordinates within DOUBLE_ACCURACY. For example, latitudes 39.9000000 and
            // 39.9000005 differ by 5e-7 and still match.
            return AddressTypes.isTypeEleven(pTAddressInfo.addressType) ? pTAddressInfo.areaId == this.areaId : !TextUtils.isEmpty(pTAddressInfo.address) && TextUtils.equals(pTAddressInfo.address, this.address) && Math.abs(pTAddressInfo.latitude - this.latitude) <= DOUBLE_ACCURACY && Math.abs(pTAddressInfo.longitude - this.longitude) <= DOUBLE_ACCURACY;
        }
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The long cityId is folded by XORing its high and low halves. For example, type 10 with
        // cityId 1 gives 31*10+1 = 311.
        return (31 * this.addressType) + ((int) (this.cityId ^ (this.cityId >>> 32)));
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b50f5892a5dbc9a233ffd559482d25f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b50f5892a5dbc9a233ffd559482d25f");
        }
        // Any serialization exception becomes an empty string instead of propagating.
        try {
            return CommonConstants.gson.toJson(this);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isValidAddress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "479413d42e66b8bf408e4e064add83f8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "479413d42e66b8bf408e4e064add83f8")).booleanValue();
        }
        // An address counts as valid only with nonempty text and both coordinates beyond the
        // tolerance. A latitude of 0.0000005, or a null address, makes it invalid.
        return (TextUtils.isEmpty(this.address) || ((double) Math.abs(this.latitude)) <= DOUBLE_ACCURACY || ((double) Math.abs(this.longitude)) <= DOUBLE_ACCURACY) ? false : true;
    }
}

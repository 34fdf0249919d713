/*
 * Serializable description of one POI: its id, partner, name, city, and whether the user is
 * authorized for it. It is filled from JSON, where the name arrives under the key poiName. equals
 * and hashCode use all six fields, so two instances are equal only when every id, both strings and
 * the authorized flag match. This makes a PoiInfo usable as a hash key or in list lookups. Both
 * methods first defer to PatchProxy when a redirect is installed and accepted.
 */
package com.sankuai.mhotel.egg.bean.home;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.JsonBean;

import java.io.Serializable;

@JsonBean
public class PoiInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long poiId;
    private long partnerId;
    @SerializedName("poiName")
    private String name;
    private long cityId;
    private String cityName;
    /**
     * Part of equality, so the same POI with different authorized values counts as two distinct
     * objects.
     */
    private boolean authorized;

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public PoiInfo() {

    }

    /**
     * Leaves partnerId and cityId at 0, cityName null and authorized false, and all of these still
     * take part in equals.
     */
    public PoiInfo(String name, long poiId) {
        this.name = name;
        this.poiId = poiId;
    }

    @Override
    public boolean equals(Object o) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 17767)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 17767)).booleanValue();
        } else if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            PoiInfo poiInfo = (PoiInfo) o;
            if (poiId != poiInfo.poiId) {
                return false;
            } else if (partnerId != poiInfo.partnerId) {
                return false;
            } else if (cityId != poiInfo.cityId) {
                return false;
            } else if (authorized != poiInfo.authorized) {
                return false;
            } else if (name != null ? !name.equals(poiInfo.name) : poiInfo.name != null) {
                return false;
            } else {
                return cityName != null ? cityName.equals(poiInfo.cityName) : poiInfo.cityName == null;

            }
        }
    }

    @Override
    public int hashCode() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17768)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17768)).intValue();
        } else {
            // Folds the 64-bit id into 32 bits by XORing its high half into the low half; for
            // example, poiId 1L<<32 gives 1.
            int result = (int) (poiId ^ poiId >>> 32);
            // Chains with the multiplier 31 over the same fields that equals checks, so equal
            // objects always hash alike. Null strings contribute 0, and authorized contributes 1
            // or 0.
            result = 31 * result + (int) (partnerId ^ partnerId >>> 32);
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (int) (cityId ^ cityId >>> 32);
            result = 31 * result + (cityName != null ? cityName.hashCode() : 0);
            result = 31 * result + (authorized ? 1 : 0);
            return result;

        }
    }
}

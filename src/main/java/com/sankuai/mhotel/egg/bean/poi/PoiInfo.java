/*
 * Describes one store with its id, partner id, name, city and several boolean flags, and is
 * Serializable. equals and hashCode use the same six fields. So two instances that differ only in
 * the onsite payment flag or the mrnRoom flag count as equal and hash alike.
 */
package com.sankuai.mhotel.egg.bean.poi;

import com.google.gson.annotations.SerializedName;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class PoiInfo implements Serializable {
    private long poiId;//门店ID
    private long partnerId;//商家ID
    /**
     * This field is read and written under the JSON key poiName, not name.
     */
    @SerializedName("poiName")
    private String name;//门店名称
    private long cityId;//城市ID
    private String cityName;//城市名称
    private boolean isOnsitePayment;//是否支持现付
    private boolean authorized;
    private boolean mrnRoom;


    /**
     * Returns the mrnRoom flag, which is false until set.
     */
    public boolean gerMrnRoom() {
        return mrnRoom;
    }

    public void setMrnRoom(boolean mrnRoom) {
        this.mrnRoom = mrnRoom;
    }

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

    public boolean isOnsitePayment() {
        return isOnsitePayment;
    }

    public void setOnsitePayment(boolean onsitePayment) {
        isOnsitePayment = onsitePayment;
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
     * Sets only the name and the id. Every other field keeps its default of 0, null or false.
     */
    public PoiInfo(String name, long poiId){
        this.name = name;
        this.poiId = poiId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass such as AuthPoiInfo
        // never equals a plain PoiInfo, even when all fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PoiInfo poiInfo = (PoiInfo) o;

        if (poiId != poiInfo.poiId) {
            return false;
        }
        if (partnerId != poiInfo.partnerId) {
            return false;
        }
        if (cityId != poiInfo.cityId) {
            return false;
        }
        if (authorized != poiInfo.authorized) {
            return false;
        }
        // Two null names count as equal, but a null name and a non-null name do not.
        if (name != null ? !name.equals(poiInfo.name) : poiInfo.name != null) {
            return false;
        }
        return cityName != null ? cityName.equals(poiInfo.cityName) : poiInfo.cityName == null;

    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XOR of its high and low halves. For poiId 5 this gives 5,
        // and for 2^32 + 1 it gives 0. Each later step multiplies by 31 and adds the next field. A
        // null string adds 0, and authorized adds 1 or 0.
        int result = (int) (poiId ^ (poiId >>> 32));
        result = 31 * result + (int) (partnerId ^ (partnerId >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (int) (cityId ^ (cityId >>> 32));
        result = 31 * result + (cityName != null ? cityName.hashCode() : 0);
        result = 31 * result + (authorized ? 1 : 0);
        return result;
    }
}

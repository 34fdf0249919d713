/*
 * Holds one city record (id, name, rank, coordinates, pinyin, open flag, division string and a
 * city group id) and can turn itself into a City through toCity. Identity rests on id alone,
 * because equals and hashCode both read only that field. Each patched method first asks
 * PatchProxy.isSupport whether a replacement is registered through the shared static
 * changeQuickRedirect. If one is, the method returns whatever PatchProxy.accessDispatch produces
 * and skips its own body.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ForeignCity implements Serializable {

    /**
     * Static, so one redirect serves every instance, and it is not written out when an instance is
     * serialized.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Long id;
    private String rank;
    private String name;
    private Double lat;
    private Double lng;
    private String pinyin;
    private Boolean isOpen;
    private String divisionStr;
    private long cityGroupId;

    /**
     * Leaves every boxed field null and cityGroupId at 0, and unlike the other constructors it
     * makes no PatchProxy check.
     */
    public ForeignCity() {
    }

    public ForeignCity(Long id) {
        // The argument is boxed into an Object array so a replacement can receive it. When a
        // replacement runs, the return skips the assignment, so id stays null unless the
        // replacement sets it.
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "cfbbf11dbadcd1973825bb7b2d5bb95c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "cfbbf11dbadcd1973825bb7b2d5bb95c");
            return;
        }
        this.id = id;
    }

    public ForeignCity(Long id, String rank, String name, Double lat, Double lng, String pinyin,
                       Boolean isOpen, String divisionStr, long cityGroupId) {
        // cityGroupId is a primitive long, so it is boxed with Long.valueOf to fit into the
        // argument array next to the object fields.
        if (PatchProxy.isSupport(new Object[]{id, rank, name, lat, lng, pinyin, isOpen, divisionStr, Long.valueOf(cityGroupId)}, this, changeQuickRedirect, false, "c7efd31d12add2e6049f9f23a914dea4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, rank, name, lat, lng, pinyin, isOpen, divisionStr, Long.valueOf(cityGroupId)}, this, changeQuickRedirect, false, "c7efd31d12add2e6049f9f23a914dea4");
            return;
        }
        this.id = id;
        this.rank = rank;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.pinyin = pinyin;
        this.isOpen = isOpen;
        this.divisionStr = divisionStr;
        this.cityGroupId = cityGroupId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getDivisionStr() {
        return divisionStr;
    }

    public void setDivisionStr(String divisionStr) {
        this.divisionStr = divisionStr;
    }

    /**
     * Primitive, so a city that was never given a group reads as 0 rather than null.
     */
    public long getCityGroupId() {
        return cityGroupId;
    }

    public void setCityGroupId(long cityGroupId) {
        // Unlike the other setters, this one goes through the patch check, so a registered
        // replacement can take over the assignment.
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(cityGroupId)}, this, changeQuickRedirect, false, "71fb8e5703f3c5ada45fb3462fad2b44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(cityGroupId)}, this, changeQuickRedirect, false, "71fb8e5703f3c5ada45fb3462fad2b44");
            return;
        }
        this.cityGroupId = cityGroupId;
    }


    /**
     * Returns a fresh City on each call. It copies id, name, division string, open flag,
     * coordinates, pinyin and rank, then passes true to setIsForeign so the result is flagged as
     * foreign.
     */
    public City toCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9d9e4e04cf55d64b4221e26e32f763d", 4611686018427387904L)) {
            return (City) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9d9e4e04cf55d64b4221e26e32f763d");
        }
        City city = new City();
        city.setId(id);
        city.setName(name);
        city.setDivisionStr(this.divisionStr);
        city.setIsOpen(this.isOpen);
        city.setLat(this.lat);
        city.setLng(this.lng);
        city.setPinyin(this.pinyin);
        city.setRank(this.rank);
        city.setIsForeign(true);

        return city;

    }

    /**
     * Two cities match when they are the exact same class and their ids are equal, or both ids are
     * null. Every other field is ignored, so two objects with id 5 and different names are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "6cd980dd93921f8532b7757c4fc03a5b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "6cd980dd93921f8532b7757c4fc03a5b")).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // ForeignCity, even with the same id.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ForeignCity city = (ForeignCity) obj;
        return id != null ? id.equals(city.id) : city.id == null;
    }

    /**
     * Kept in step with equals by hashing only id, so equal objects always share a hash. For
     * example, id 5 gives Long.valueOf(5).hashCode(), which is 5, and a null id gives 0.
     */
    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f908c26c59b6efa1e0e5d22f2b53429", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f908c26c59b6efa1e0e5d22f2b53429")).intValue();
        }
        return id != null ? id.hashCode() : 0;
    }


}

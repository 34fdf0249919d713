/*
 * Builds the one-shot location result. BaseLocationResponse sets the core fields, then the
 * constructor copies type and fills a new GetLocationExtra under _mt from the same MsiLocation.
 * Nested values are handled differently: openCity is copied field by field into a new object, the
 * AOI and POI lists become new ArrayLists holding the same element objects, and mall is shared by
 * reference. Null nested values in the source stay null in _mt.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@MsiSupport
public class GetLocationResponse extends BaseLocationResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String type;

    public GetLocationExtra _mt;

    public GetLocationResponse(MsiLocation loc) {
        super(loc);
        // super(loc) has already run, so the base fields are set even when a patch replacement
        // takes over the rest.
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, "d8b6beee9d1696538f0ad1aba369b138", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, "d8b6beee9d1696538f0ad1aba369b138");
            return;
        }
        this._mt = new GetLocationExtra();
        this.type = loc.type;
        
        this._mt.adcode = loc.adcode;
        this._mt.businessId = loc.businessId;
        this._mt.locationUseTime = loc.locationUseTime;
        this._mt.fromWhere = loc.fromWhere;
        this._mt.originFrom = loc.originFrom;
        this._mt.city = loc.city;
        this._mt.township = loc.township;
        this._mt.detail = loc.detail;
        this._mt.country = loc.country;
        this._mt.district = loc.district;
        this._mt.province = loc.province;
        this._mt.townCode = loc.townCode;
        // towncode gets the same source value as townCode, so both spellings match.
        this._mt.towncode = loc.townCode;
        this._mt.sceneToken = loc.sceneToken;
        this._mt.detailTypeName = loc.detailTypeName;
    
        this._mt.floor = loc.floor;
        this._mt.direction = loc.direction;
        this._mt.formattedDetailType = loc.formattedDetailType;
        this._mt.formattedDetail = loc.formattedDetail;
        this._mt.simpleDistrict = loc.simpleDistrict;
        this._mt.indoors = loc.indoors;
        this._mt.formattedDetailId = loc.formattedDetailId;
        
        // A separate OpenCity is made so that later edits to the response's city data do not reach
        // loc.openCity.
        if (loc.openCity != null) {
            this._mt.openCity = new MsiLocation.OpenCity();
            configOpenCity(this._mt.openCity, loc.openCity);
        }
        // mall is not copied: loc and the response point to the same Mall object.
        this._mt.mall = loc.mall;
        
        if (loc.aois != null) {
            // A fresh list means adding or removing entries does not change loc.aois, but the
            // AoiInfo objects in it are still shared.
            this._mt.aois = new ArrayList<>();
            configAois(this._mt.aois, loc.aois);
        }
        if (loc.pois != null) {
            this._mt.pois = new ArrayList<>();
            configPois(this._mt.pois, loc.pois);
        }
    }

    /**
     * Copies all twelve OpenCity fields onto a target the caller has already created; a field
     * added to OpenCity must be added here too, or it is dropped from the response.
     */
    private void configOpenCity(final MsiLocation.OpenCity target, final MsiLocation.OpenCity source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, false, "785802c730774e4dbf8e30c82726497c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, false, "785802c730774e4dbf8e30c82726497c");
            return;
        }
        target.dpPinyin = source.dpPinyin;
        target.originCityId = source.originCityId;
        target.dpName = source.dpName;
        target.name = source.name;
        target.dpDistrictId = source.dpDistrictId;
        target.mtId = source.mtId;
        target.dpId = source.dpId;
        target.frontAreaId = source.frontAreaId;
        target.frontAreaName = source.frontAreaName;
        target.pinyin = source.pinyin;
        target.districtId = source.districtId;
        target.mtLevel = source.mtLevel;
    }


    /**
     * Appends every source element to the fresh target, so an empty source gives an empty,
     * non-null list.
     */
    private void configAois(final List<MsiLocation.AoiInfo> target, final List<MsiLocation.AoiInfo> source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, false, "4442b8b87f106c7f5825847443c6d89a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, false, "4442b8b87f106c7f5825847443c6d89a");
            return;
        }
        target.addAll(source);
    }

    /**
     * Works like configAois: the target ends up holding the same PoiInfo objects as the source.
     */
    private void configPois(List<MsiLocation.PoiInfo> target, final List<MsiLocation.PoiInfo> source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, false, "e0987d9ca7b804643f03341c872c25d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, false, "e0987d9ca7b804643f03341c872c25d1");
            return;
        }
        target.addAll(source);
    }
}

/*
 * Builds the payload for a location change. BaseLocationResponse sets the core fields, then a
 * LocationChangeExtra under _mt gets the same geographic copy that GetLocationResponse makes, plus
 * indoor, status and wifi data. getGeoData and its config helpers copy openCity into a new object,
 * rebuild the AOI and POI lists with shared elements, and share mall by reference. Unlike
 * GetLocationResponse, no type field is set, and each event gets a new random traceId.
 */
package com.meituan.msi.api.location;

import android.os.Parcelable;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@MsiSupport
public class LocationChangeEvent extends BaseLocationResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LocationChangeExtra _mt;

    public LocationChangeEvent(MsiLocation loc) {
        super(loc);
        // super(loc) has already run, so the base fields are set even when a patch replacement
        // takes over.
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, "9914b563b0cc84b68f68f4087dbe5582", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, "9914b563b0cc84b68f68f4087dbe5582");
            return;
        }
        // _mt must exist before getGeoData runs, because that method writes into it; calling it
        // first would throw a NullPointerException.
        this._mt = new LocationChangeExtra();
        getGeoData(loc);
        this._mt.indoorType = loc.indoorType;
        this._mt.statusCode = loc.statusCode;
        // randomUUID makes a new id for each event, so two events built from the same loc still
        // have different traceIds.
        this._mt.traceId = UUID.randomUUID().toString();
        // The wifiInfo list is shared by reference, not copied into a new list as the AOI and POI
        // lists are.
        this._mt.wifiInfo = loc.wifiInfo;
        this._mt.indoorScore = loc.indoorScore;
    }

    /**
     * Fills the GetLocationExtra part of _mt from loc, using the same copy rules as
     * GetLocationResponse; it needs _mt to be non-null.
     */
    private void getGeoData(MsiLocation loc){
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, "e4410818bff86819db81ae289f67b509", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, "e4410818bff86819db81ae289f67b509");
            return;
        }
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
        // towncode mirrors townCode from the same source field.
        this._mt.towncode = loc.townCode;
        this._mt.sceneToken = loc.sceneToken;
        this._mt.detailTypeName = loc.detailTypeName;

        this._mt.floor = loc.floor;
        this._mt.direction = loc.direction;
        this._mt.formattedDetailType = loc.formattedDetailType;
        this._mt.formattedDetail = loc.formattedDetail;
        this._mt.formattedDetailId = loc.formattedDetailId;
        this._mt.indoors = loc.indoors;
        this._mt.simpleDistrict = loc.simpleDistrict;
        // A separate OpenCity keeps later edits to the event's city data away from loc.openCity.
        if (loc.openCity != null){
            this._mt.openCity = new MsiLocation.OpenCity();
            configOpenCity(this._mt.openCity, loc.openCity);
        }
        // mall is shared by reference with loc rather than copied.
        this._mt.mall = loc.mall;

        // A new list holding the same AoiInfo objects; a null source leaves aois null.
        if (loc.aois != null){
            this._mt.aois = new ArrayList<>();
            configAois(this._mt.aois, loc.aois);
        }
        if (loc.pois != null){
            this._mt.pois = new ArrayList<>();
            configPois(this._mt.pois, loc.pois);
        }
    }

    /**
     * Copies all twelve OpenCity fields; a field added to OpenCity must be added here as well as
     * in GetLocationResponse.
     */
    private void configOpenCity(final MsiLocation.OpenCity target,final MsiLocation.OpenCity source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, false, "53c8fa6561c82b884d9c147162bca4d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, false, "53c8fa6561c82b884d9c147162bca4d3");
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
     * Appends every source element, so an empty source gives an empty, non-null list.
     */
    private void configAois(final List<MsiLocation.AoiInfo> target, final List<MsiLocation.AoiInfo> source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, false, "ef000db14befff48249c78b45641fd38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, false, "ef000db14befff48249c78b45641fd38");
            return;
        }
        target.addAll(source);
    }

    /**
     * Appends the same PoiInfo objects to the new target list.
     */
    private void configPois(List<MsiLocation.PoiInfo> target, final List<MsiLocation.PoiInfo> source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, false, "df7cb2ea478e9ec949ead284b60449d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, false, "df7cb2ea478e9ec949ead284b60449d6");
            return;
        }
        target.addAll(source);
    }

    /**
     * Adds fields that only the LocationChangeEvent constructor fills; floor still starts at -1000
     * through GetLocationExtra.
     */
    @MsiSupport
    public static class LocationChangeExtra extends GetLocationExtra {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String indoorType;
        public int statusCode;
        public String traceId;
        /**
         * Holds the same list object as MsiLocation.wifiInfo, so changes to either list show in
         * both.
         */
        public List<Parcelable> wifiInfo;
        public double indoorScore;
    }

}

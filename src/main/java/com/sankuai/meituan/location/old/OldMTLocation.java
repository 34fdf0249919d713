/*
 * Adapts a nullable MtLocation to the IMTLocation interface. Raw integer codes become MTLocation
 * enums, and most getters return a fixed fallback when no location is wrapped. Every method first
 * asks PatchProxy whether the shared static changeQuickRedirect should take the call; only when it
 * declines does the body run. getExtraInfo builds a JSON string once, from the location's own
 * extra info or from its address, AOI, POI, floor and open-city data, and caches it in extraInfo.
 * allowUpdateNewCache combines getStatusCode, getLocationType and the location's origin string
 * into one yes-or-no answer.
 */
package com.sankuai.meituan.location.old;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.AOI;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.MTFloorInfo;
import com.meituan.android.common.locate.model.OpenCity;
import com.meituan.android.common.locate.model.POI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.core.interfaces.IMTLocation;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.List;

public final class OldMTLocation implements IMTLocation {
    /**
     * Static and shared by every instance, so one value set here affects every OldMTLocation;
     * while PatchProxy declines, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache for getExtraInfo. It is treated as unset while null or empty, so a result that comes
     * back empty is computed again on the next call instead of being reused.
     */
    private String extraInfo;
    /**
     * May be null; most getters check it and return a fixed fallback, so callers cannot tell a
     * null location from a real reading that happens to equal that fallback.
     */
    private MtLocation location;
    /**
     * When false, getExtraInfo returns "" at once and never reads location or fills the cache.
     */
    private boolean needExtraInfo;

    public OldMTLocation(MtLocation mtLocation, boolean needExtraInfo) {
        // The boolean is packed as a Byte (true gives 1, false gives 0) so it can sit in the
        // Object array given to the dispatcher along with the location.
        Object[] objArr = {mtLocation, new Byte(needExtraInfo ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        // If the dispatcher takes the constructor, the method returns before the assignments
        // below, leaving location null and needExtraInfo false, so every getter then gives its
        // fallback and getExtraInfo returns "".
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d8f0421281f20a216f3c582897996994", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d8f0421281f20a216f3c582897996994");
            return;
        }
        this.location = mtLocation;
        this.needExtraInfo = needExtraInfo;
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public MTLocation.LocationStatus getStatusCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "31ba61833ba7b7ef73021dcccd888452", 4611686018427387904L)) {
            // The dispatched Object is cast to the declared return type, so whatever takes the
            // call must return a MTLocation.LocationStatus or the cast throws ClassCastException.
            return (MTLocation.LocationStatus) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "31ba61833ba7b7ef73021dcccd888452");
        }
        MtLocation mtLocation = this.location;
        // With no location, the code -1 is passed to LocationConstants.getLocationStatus, so the
        // status for a missing location is whatever that mapping gives for -1.
        return LocationConstants.getLocationStatus(mtLocation != null ? mtLocation.getStatusCode() : -1);
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public double getLatitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "091bb5dca1c5a235f9ff13bf2303d7cd", 4611686018427387904L)) {
            // The dispatched result is unboxed through Double, so it must be a non-null Double;
            // the primitive getters below follow the same rule with Float, Integer, Long or
            // Boolean.
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "091bb5dca1c5a235f9ff13bf2303d7cd")).doubleValue();
        }
        MtLocation mtLocation = this.location;
        if (mtLocation != null) {
            return mtLocation.getLatitude();
        }
        // 0.0 is also a real latitude, so a caller that needs to know the reading is real should
        // check getStatusCode first.
        return 0.0d;
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public double getLongitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "468bc448a19e0e2170c03b05b7d3fcd3", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "468bc448a19e0e2170c03b05b7d3fcd3")).doubleValue();
        }
        MtLocation mtLocation = this.location;
        if (mtLocation != null) {
            return mtLocation.getLongitude();
        }
        // Same 0.0 fallback as latitude; a missing location reads as the point (0, 0).
        return 0.0d;
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public MTLocation.CoordinateType getCoordinateType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a6c2ded8cd87e586611c7fded0bdf457", 4611686018427387904L)) {
            return (MTLocation.CoordinateType) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a6c2ded8cd87e586611c7fded0bdf457");
        }
        MtLocation mtLocation = this.location;
        // Only a raw value of 0 gives WGS84. Any other raw value, for example 1 or 2, and a null
        // location all give GCJ02.
        return (mtLocation == null || mtLocation.getCoordinateType() != 0) ? MTLocation.CoordinateType.GCJ02 : MTLocation.CoordinateType.WGS84;
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public float getAccuracy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5a6edbff01b68004e989a6db221af8b", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5a6edbff01b68004e989a6db221af8b")).floatValue();
        }
        MtLocation mtLocation = this.location;
        if (mtLocation != null) {
            return mtLocation.getAccuracy();
        }
        // A negative accuracy marks "no reading", since a real accuracy radius is never below
        // zero.
        return -1.0f;
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public double getAltitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6a045d5dfa893500cc7c4350e3b11ec1", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6a045d5dfa893500cc7c4350e3b11ec1")).doubleValue();
        }
        MtLocation mtLocation = this.location;
        if (mtLocation != null) {
            return mtLocation.getAltitude();
        }
        // -1.0 is the fallback, but it is also a valid altitude, so it does not by itself prove
        // the location is missing.
        return -1.0d;
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public float getBearing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6e91b5e71f342d4f58ff1b2fea57a743", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6e91b5e71f342d4f58ff1b2fea57a743")).floatValue();
        }
        MtLocation mtLocation = this.location;
        if (mtLocation == null) {
            // The guard is inverted compared with the other getters but does the same job: null
            // gives 0.0 and anything else gives the wrapped bearing.
            return 0.0f;
        }
        return mtLocation.getBearing();
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public int getGpsQuality() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6592a794622a18a968240e9603e8d365", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6592a794622a18a968240e9603e8d365")).intValue();
        }
        MtLocation mtLocation = this.location;
        if (mtLocation != null) {
            return mtLocation.getGpsQuality();
        }
        // 0 is returned when there is no location to read a quality from.
        return 0;
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public float getSpeed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ae13b1fc1930afd9888a821f307fa307", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ae13b1fc1930afd9888a821f307fa307")).floatValue();
        }
        MtLocation mtLocation = this.location;
        if (mtLocation != null) {
            return mtLocation.getSpeed();
        }
        // A missing location reads as standing still.
        return 0.0f;
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public MTLocation.IndoorType getIndoorType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8eff2dc23b7577cf28f753086dd85580", 4611686018427387904L)) {
            return (MTLocation.IndoorType) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8eff2dc23b7577cf28f753086dd85580");
        }
        MtLocation mtLocation = this.location;
        if (mtLocation == null) {
            return MTLocation.IndoorType.UNKNOWN;
        }
        // Raw 0 maps to OUTDOOR and raw 1 to INDOOR; any other value, for example 2 or -1, falls
        // through to UNKNOWN, as does a null location.
        int indoorType = mtLocation.getIndoorType();
        if (indoorType == 0) {
            return MTLocation.IndoorType.OUTDOOR;
        }
        return indoorType != 1 ? MTLocation.IndoorType.UNKNOWN : MTLocation.IndoorType.INDOOR;
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public float getIndoorScore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "36b6975a2a2e2414c92d372b92222125", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "36b6975a2a2e2414c92d372b92222125")).floatValue();
        }
        MtLocation mtLocation = this.location;
        if (mtLocation != null) {
            // The raw score is narrowed to float by the cast, so a value with more precision than
            // a float can hold is rounded.
            return (float) mtLocation.getIndoorScore();
        }
        // With no location, 0.5 is returned as a score halfway between the two ends, favouring
        // neither indoor nor outdoor.
        return 0.5f;
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public String getProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5f5c3499d2d04425ec82cc6fb26b4d73", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5f5c3499d2d04425ec82cc6fb26b4d73");
        } else if (this.location == null) {
            // An empty string, not null, marks a missing location here.
            return "";
        } else {
            // Each known name is returned as its own literal. Any other value goes out unchanged,
            // so the result always equals the wrapped provider string, including null, which
            // matches none of the comparisons. The wrapped getter is called once per comparison,
            // up to six times.
            if (TextUtils.equals("gears", this.location.getProvider())) {
                return "gears";
            }
            if (TextUtils.equals("mars", this.location.getProvider())) {
                return "mars";
            }
            if (TextUtils.equals("network", this.location.getProvider())) {
                return "network";
            }
            if (TextUtils.equals("fused", this.location.getProvider())) {
                return "fused";
            }
            return TextUtils.equals("usercancel", this.location.getProvider()) ? "usercancel" : this.location.getProvider();
        }
    }

    /**
     * Not part of IMTLocation; returns the wrapped origin string as is, or "" when no location is
     * wrapped.
     */
    public String getFrom() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cf5a4d0c2a9852dd2d96ac99b3e42b9a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cf5a4d0c2a9852dd2d96ac99b3e42b9a");
        }
        MtLocation mtLocation = this.location;
        if (mtLocation != null) {
            return mtLocation.getFrom();
        }
        return "";
    }

    public String getSource() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a9f4693f9f2dcfc346166c60c4e28af", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a9f4693f9f2dcfc346166c60c4e28af");
        }
        MtLocation mtLocation = this.location;
        // "unknown" stands in for a missing location here, unlike the "" used by getFrom.
        return mtLocation != null ? mtLocation.getSource() : "unknown";
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public String getExtraInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "97af6e2fe6079c6c01e0938d818187fe", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "97af6e2fe6079c6c01e0938d818187fe");
        }
        JsonObject jsonObject;
        try {
            // Checked first, so when extra info is not wanted the wrapped location is never read,
            // even if it is present.
            if (!this.needExtraInfo) {
                return "";
            }
            // A non-empty cache is reused without touching the location. Otherwise the location's
            // own extra info is tried before anything is built, and if location is null the call
            // throws into the catch below, which returns "".
            if (TextUtils.isEmpty(this.extraInfo)) {
                this.extraInfo = this.location.getExtraInfo();
            }
            // Runs only when the location supplied no extra info, building JSON from its
            // structured fields instead.
            if (TextUtils.isEmpty(this.extraInfo)) {
                // Top-level keys are "address", "aois", "pois", "floor_info" and "openCity", and
                // each is added only when its source on the location is non-null.
                JsonObject rootObject = new JsonObject();
                if (this.location.getMtAddress() != null) {
                    MTAddress mtAddress = this.location.getMtAddress();
                    JsonObject jsonElement = new JsonObject();
                    // Each address field is written only when it is non-empty, so a blank field is
                    // left out of the JSON rather than written as an empty string.
                    if (!TextUtils.isEmpty(mtAddress.getCountry())) {
                        jsonElement.addProperty("country", mtAddress.getCountry());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getFormattedDetailId())) {
                        jsonElement.addProperty("formattedDetailId", mtAddress.getFormattedDetailId());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getCity())) {
                        jsonElement.addProperty("city", mtAddress.getCity());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getAdcode())) {
                        jsonElement.addProperty("adcode", mtAddress.getAdcode());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getProvinceCode())) {
                        jsonElement.addProperty("provinceCode", mtAddress.getProvinceCode());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getProvince())) {
                        jsonElement.addProperty("province", mtAddress.getProvince());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getCityCode())) {
                        // The JSON keys are fixed literals and do not always follow the getter
                        // names ("citycode", "towncode", "detail_type_name"); anything reading
                        // this JSON depends on the exact spelling.
                        jsonElement.addProperty("citycode", mtAddress.getCityCode());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getFormattedDetail())) {
                        jsonElement.addProperty("formattedDetail", mtAddress.getFormattedDetail());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getTownCode())) {
                        jsonElement.addProperty("towncode", mtAddress.getTownCode());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getDistrict())) {
                        jsonElement.addProperty("district", mtAddress.getDistrict());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getFormattedDetailType())) {
                        jsonElement.addProperty("formattedDetailType", mtAddress.getFormattedDetailType());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getDetailTypeName())) {
                        jsonElement.addProperty("detail_type_name", mtAddress.getDetailTypeName());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getDetail())) {
                        jsonElement.addProperty("detail", mtAddress.getDetail());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getTownShip())) {
                        jsonElement.addProperty("township", mtAddress.getTownShip());
                    }
                    if (!TextUtils.isEmpty(mtAddress.getSimpleDistrict())) {
                        jsonElement.addProperty("simpleDistrict", mtAddress.getSimpleDistrict());
                    }
                    rootObject.add("address", jsonElement);
                }
                // A null list leaves the "aois" key out entirely, while an empty list still writes
                // "aois": [].
                if (this.location.getAoiList() != null) {
                    List<AOI> aoiList = this.location.getAoiList();
                    JsonArray jsonElement = new JsonArray();
                    for (AOI aoi : aoiList) {
                        // Although the variable is declared outside the loop, a fresh object is
                        // made for each item, so entries never share fields.
                        jsonObject = new JsonObject();
                        // -1 marks a missing id and is left out. For example, an AOI with id -1,
                        // name "-1" and distance 5.0 becomes {"distance":5.0}.
                        if (aoi.getId() != -1) {
                            jsonObject.addProperty("id", Long.valueOf(aoi.getId()));
                        }
                        // For AOIs a string is skipped when it is empty or is the literal "-1";
                        // the POI block below skips only empty strings.
                        if (!(TextUtils.isEmpty(aoi.getName()) || TextUtils.equals("-1", aoi.getName()))) {
                            jsonObject.addProperty("name", aoi.getName());
                        }
                        if (!(TextUtils.isEmpty(aoi.getLocation()) || TextUtils.equals("-1", aoi.getLocation()))) {
                            jsonObject.addProperty("location", aoi.getLocation());
                        }
                        if (!(TextUtils.isEmpty(aoi.getType()) || TextUtils.equals("-1", aoi.getType()))) {
                            jsonObject.addProperty("type", aoi.getType());
                        }
                        // An exact comparison against -1.0 marks a missing distance; any other
                        // value, including 0.0, is written.
                        if (aoi.getDistance() != -1.0d) {
                            jsonObject.addProperty("distance", Double.valueOf(aoi.getDistance()));
                        }
                        jsonElement.add(jsonObject);
                    }
                    rootObject.add("aois", jsonElement);
                }
                if (this.location.getPoiList() != null) {
                    List<POI> poiList = this.location.getPoiList();
                    JsonArray jsonElement = new JsonArray();
                    for (POI poi : poiList) {
                        jsonObject = new JsonObject();
                        // POI fields use different markers for missing values: -1 for id, 0.0 for
                        // weight, -1000 for floor and -1.0 for distance. For example, floor 0 is
                        // written, while floor -1000 is left out.
                        if (poi.getId() != -1) {
                            jsonObject.addProperty("id", Long.valueOf(poi.getId()));
                        }
                        if (!TextUtils.isEmpty(poi.getName())) {
                            jsonObject.addProperty("name", poi.getName());
                        }
                        if (poi.getWeight() != 0.0d) {
                            jsonObject.addProperty("weight", Double.valueOf(poi.getWeight()));
                        }
                        if (!TextUtils.isEmpty(poi.getTypeCode())) {
                            // The value from getTypeCode is written under the key "type", matching
                            // the key used for AOIs.
                            jsonObject.addProperty("type", poi.getTypeCode());
                        }
                        if (poi.getFloor() != -1000) {
                            jsonObject.addProperty("floor", Integer.valueOf(poi.getFloor()));
                        }
                        if (!TextUtils.isEmpty(poi.getLocation())) {
                            jsonObject.addProperty("location", poi.getLocation());
                        }
                        if (poi.getDistance() != -1.0d) {
                            jsonObject.addProperty("distance", Double.valueOf(poi.getDistance()));
                        }
                        if (!TextUtils.isEmpty(poi.getMainId())) {
                            jsonObject.addProperty("mainId", poi.getMainId());
                        }
                        if (!TextUtils.isEmpty(poi.getMainName())) {
                            jsonObject.addProperty("mainName", poi.getMainName());
                        }
                        if (!TextUtils.isEmpty(poi.getMainKind())) {
                            jsonObject.addProperty("mainKind", poi.getMainKind());
                        }
                        if (!TextUtils.isEmpty(poi.getPNewTypeName())) {
                            // As with the address keys, these are fixed literals such as
                            // "p_new_type_name", "mtid" and "dpid" that differ from the getter
                            // names.
                            jsonObject.addProperty("p_new_type_name", poi.getPNewTypeName());
                        }
                        if (!TextUtils.isEmpty(poi.getPId())) {
                            jsonObject.addProperty("pId", poi.getPId());
                        }
                        if (!TextUtils.isEmpty(poi.getMtId())) {
                            jsonObject.addProperty("mtid", poi.getMtId());
                        }
                        if (!TextUtils.isEmpty(poi.getDpId())) {
                            jsonObject.addProperty("dpid", poi.getDpId());
                        }
                        if (!TextUtils.isEmpty(poi.getPName())) {
                            jsonObject.addProperty("pName", poi.getPName());
                        }
                        if (!TextUtils.isEmpty(poi.getPType())) {
                            jsonObject.addProperty("pType", poi.getPType());
                        }
                        if (!TextUtils.isEmpty(poi.getPMtId())) {
                            jsonObject.addProperty("pMtId", poi.getPMtId());
                        }
                        if (!TextUtils.isEmpty(poi.getBuildingMtId())) {
                            jsonObject.addProperty("buildingMtId", poi.getBuildingMtId());
                        }
                        if (!TextUtils.isEmpty(poi.getBid())) {
                            jsonObject.addProperty("bid", poi.getBid());
                        }
                        if (!TextUtils.isEmpty(poi.getBuildingId())) {
                            jsonObject.addProperty("buildingId", poi.getBuildingId());
                        }
                        if (!TextUtils.isEmpty(poi.getMtidEncrypt())) {
                            jsonObject.addProperty("mtidEncrypt", poi.getMtidEncrypt());
                        }
                        if (!TextUtils.isEmpty(poi.getDpidEncrypt())) {
                            jsonObject.addProperty("dpidEncrypt", poi.getDpidEncrypt());
                        }
                        jsonElement.add(jsonObject);
                    }
                    rootObject.add("pois", jsonElement);
                }
                if (this.location.getMTFloorInfo() != null) {
                    MTFloorInfo floorInfo = this.location.getMTFloorInfo();
                    JsonObject jsonElement = new JsonObject();
                    // Unlike the other sections, num and weight are always written, with no check
                    // for a missing-value marker.
                    jsonElement.addProperty("num", Integer.valueOf(floorInfo.getNum()));
                    jsonElement.addProperty("weight", Double.valueOf(floorInfo.getWeight()));
                    rootObject.add("floor_info", jsonElement);
                }
                if (this.location.getOpenCity() != null) {
                    OpenCity openCity = this.location.getOpenCity();
                    JsonObject jsonElement = new JsonObject();
                    // A -1 marks a missing id for each numeric open-city field, and empty strings
                    // are left out.
                    if (openCity.getMtId() != -1) {
                        jsonElement.addProperty("mtId", Long.valueOf(openCity.getMtId()));
                    }
                    if (openCity.getDpId() != -1) {
                        jsonElement.addProperty("dpId", Long.valueOf(openCity.getDpId()));
                    }
                    if (openCity.getOriginCityId() != -1) {
                        jsonElement.addProperty("originCityId", Integer.valueOf(openCity.getOriginCityId()));
                    }
                    if (!TextUtils.isEmpty(openCity.getName())) {
                        jsonElement.addProperty("name", openCity.getName());
                    }
                    if (openCity.getFrontAreaId() != -1) {
                        jsonElement.addProperty("frontAreaId", Integer.valueOf(openCity.getFrontAreaId()));
                    }
                    if (!TextUtils.isEmpty(openCity.getFrontAreaName())) {
                        jsonElement.addProperty("frontAreaName", openCity.getFrontAreaName());
                    }
                    if (!TextUtils.isEmpty(openCity.getPinyin())) {
                        jsonElement.addProperty("pinyin", openCity.getPinyin());
                    }
                    if (openCity.getDistrictId() != -1) {
                        jsonElement.addProperty("districtId", Integer.valueOf(openCity.getDistrictId()));
                    }
                    if (!TextUtils.isEmpty(openCity.getDpName())) {
                        jsonElement.addProperty("dpName", openCity.getDpName());
                    }
                    if (!TextUtils.isEmpty(openCity.getDpPinyin())) {
                        jsonElement.addProperty("dpPinyin", openCity.getDpPinyin());
                    }
                    if (openCity.getDpDistrictId() != -1) {
                        jsonElement.addProperty("dpDistrictId", Integer.valueOf(openCity.getDpDistrictId()));
                    }
                    if (!TextUtils.isEmpty(openCity.getMtLevel())) {
                        jsonElement.addProperty("mtLevel", openCity.getMtLevel());
                    }
                    rootObject.add("openCity", jsonElement);
                }
                // Even with no sections the result is "{}", which is not empty, so after one
                // successful build every later call returns this cached string.
                this.extraInfo = rootObject.toString();
            }
            return this.extraInfo;
        } catch (Throwable throwable) {
            LocateLog.reportException(getClass().getName(), throwable);
            return "";
        }
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public long getTimestamp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7533477346ab3ea460ae3f134effed5b", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7533477346ab3ea460ae3f134effed5b")).longValue();
        }
        // Unlike most getters, there is no null fallback here, so this expects a non-null
        // location.
        return this.location.getTime();
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public String getTraceId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "863c8e0e1c8d85046956263da718f5db", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "863c8e0e1c8d85046956263da718f5db");
        }
        // Also reads location directly with no fallback, so a non-null location is expected here
        // too.
        return this.location.getTraceId();
    }

    @Override // com.sankuai.meituan.location.core.interfaces.IMTLocation
    public MTLocation.LocationType getLocationType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "123fcfcb77141b69b80a8ebe5db45dcc", 4611686018427387904L)) {
            return (MTLocation.LocationType) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "123fcfcb77141b69b80a8ebe5db45dcc");
        }
        // Only a location scene of 1 gives FAST; any other scene, and a null location, give
        // NORMAL.
        if (this.location == null || this.location.getLocationScene() != 1) {
            return MTLocation.LocationType.NORMAL;
        }
        return MTLocation.LocationType.FAST;
    }

    public boolean allowUpdateNewCache() {
        // Starts false, so only the matching origins in the switch below turn it to true.
        boolean allowed = false;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OldMTLocation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "641c6b725b0dfe5e862e63aeb14def56", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "641c6b725b0dfe5e862e63aeb14def56")).booleanValue();
        } else if (this.location == null) {
            return false;
        } else {
            // Calls this class's own getStatusCode, which itself goes through the dispatch check,
            // so a redirected status also decides the outcome here.
            if (MTLocation.LocationStatus.SUCCESS != getStatusCode()) {
                return false;
            }
            // A FAST result, meaning the location scene was 1, blocks the update even when the
            // status is SUCCESS. For example, status SUCCESS, scene 1 and from "gps" returns
            // false.
            if (getLocationType() != MTLocation.LocationType.NORMAL) {
                return false;
            }
            // This reads the value straight off the location, not through getFrom(), so a null
            // location never reaches here. Only the listed origins allow the update; any other
            // value leaves allowed false. A null value is kept out of the string switch, which
            // would throw NullPointerException on it, and so also leaves allowed false.
            String from = this.location.getFrom();
            switch (from == null ? "" : from) {
                case "db":
                case "post":
                case "gps":
                case "network":
                case "fused":
                    allowed = true;
                    break;
                default:
                    break;
            }
            // True only when all of these hold: a location is wrapped, the status is SUCCESS, the
            // type is NORMAL and the origin is one of the five listed strings.
            return allowed;
        }
    }
}

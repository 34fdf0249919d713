/*
 * Holds one POI record from the server and turns the raw JSON response into that object. convert
 * accepts either the object itself or an envelope whose "data" member holds it. It pulls the
 * groupGoods and prepayGoods arrays out as raw JSON text, then lets a shared Gson map every
 * remaining member onto the field with the same name. Fields absent from the JSON keep Java
 * defaults (0, false, null), and convert always sets the two goods strings afterwards, to "" when
 * no array was present.
 */
package com.sankuai.mhotel.biz.rival.model.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

@NoProguard
public class PoiDetail implements ConvertData {

    /**
     * When this is set and PatchProxy reports support for a method's id, that method hands its
     * arguments to PatchProxy and returns PatchProxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson fills these fields by reflection using their declared names, so renaming a field
     * changes which JSON key it reads.
     */
    private long poiId;
    private String poiName;
    private String address;
    private String longitude;
    private String latitude;
    private int totalCount;
    private int avgScore;
    private int posScore;
    private int healthScore;
    private int serviceScore;
    private int facilityScore;
    private int wifi;
    private int broadband;
    private int bath;
    private int breakfast;

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public int getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    private int commentScore;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getGroupGoods() {
        return groupGoods;
    }

    public void setGroupGoods(String groupGoods) {
        this.groupGoods = groupGoods;
    }

    public String getPrepayGoods() {
        return prepayGoods;
    }

    public void setPrepayGoods(String prepayGoods) {
        this.prepayGoods = prepayGoods;
    }

    /**
     * Kept as JSON text rather than as parsed lists: convert serializes the server's arrays into
     * these strings, so callers must parse them again to get the items.
     */
    private String groupGoods;
    private String prepayGoods;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPosScore() {
        return posScore;
    }

    public void setPosScore(int posScore) {
        this.posScore = posScore;
    }

    public int getHealthScore() {
        return healthScore;
    }

    public void setHealthScore(int healthScore) {
        this.healthScore = healthScore;
    }

    public int getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(int serviceScore) {
        this.serviceScore = serviceScore;
    }

    public int getFacilityScore() {
        return facilityScore;
    }

    public void setFacilityScore(int facilityScore) {
        this.facilityScore = facilityScore;
    }

    public int getWifi() {
        return wifi;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public int getBroadband() {
        return broadband;
    }

    public void setBroadband(int broadband) {
        this.broadband = broadband;
    }

    public int getBath() {
        return bath;
    }

    public void setBath(int bath) {
        this.bath = bath;
    }

    public int getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(int breakfast) {
        this.breakfast = breakfast;
    }

    public boolean isHasDR() {
        return hasDR;
    }

    public void setHasDR(boolean hasDR) {
        this.hasDR = hasDR;
    }

    public boolean isHasHR() {
        return hasHR;
    }

    public void setHasHR(boolean hasHR) {
        this.hasHR = hasHR;
    }

    public boolean isOnlineApt() {
        return onlineApt;
    }

    public void setOnlineApt(boolean onlineApt) {
        this.onlineApt = onlineApt;
    }

    public int getBadCommentNum() {
        return badCommentNum;
    }

    public void setBadCommentNum(int badCommentNum) {
        this.badCommentNum = badCommentNum;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    private boolean hasDR;
    private boolean hasHR;
    private boolean onlineApt;
    private int badCommentNum;
    private long commentCount;

    /**
     * JSON keys that convert handles by hand instead of leaving them to Gson.
     */
    private final static String STR_GROUP_GOODS = "groupGoods";
    private final static String STR_PREPAY_GOODS = "prepayGoods";

    /**
     * Created once and reused by every call to convert rather than built per call.
     */
    private final static Gson GSON = new Gson();

    @Override
    public Object convert(JsonElement jsonElement) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, 13298)) {
            return PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, 13298);
        }

        String groupGoods, prepayGoods;
        // Gson throws IllegalStateException here if the response is not a JSON object, and the
        // same happens below for a "data" member that is not an object.
        JsonObject json = jsonElement.getAsJsonObject();
        // Unwraps an envelope: for both {"data":{...}} and a bare {...}, json and jsonElement end
        // up pointing at the inner object, which the later steps read and mutate.
        if (json.has("data")) {
            jsonElement = json.get("data");
            json = jsonElement.getAsJsonObject();
        }
        // Starts empty, so a missing key, or a value that is not an array (a string, number or
        // null), yields "" rather than null.
        groupGoods = "";
        if (json.has(STR_GROUP_GOODS)) {
            JsonElement goods = json.get(STR_GROUP_GOODS);
            if (goods.isJsonArray()) {
                // Example: {"groupGoods":[{"id":1},{"id":2}]} gives the text [{"id":1},{"id":2}].
                groupGoods = goods.getAsJsonArray().toString();
                // Removed before Gson runs because Gson cannot read an array into the String field
                // groupGoods and would throw; this edits the caller's JSON tree in place.
                json.remove(STR_GROUP_GOODS);
            }
        }
        prepayGoods = "";
        if (json.has(STR_PREPAY_GOODS)) {
            JsonElement goods = json.get(STR_PREPAY_GOODS);
            if (goods.isJsonArray()) {
                // Same handling as groupGoods: the array becomes text and is removed so Gson skips
                // it.
                prepayGoods = goods.getAsJsonArray().toString();
                json.remove(STR_PREPAY_GOODS);
            }
        }

        // jsonElement is passed rather than json, but after the unwrapping both refer to the same
        // object, so the removals above take effect here.
        PoiDetail detail = GSON.fromJson(jsonElement, PoiDetail.class);
        // Overwrites whatever Gson stored, so a non-array goods value that Gson copied into the
        // field as a string is replaced by "".
        detail.setGroupGoods(groupGoods);
        detail.setPrepayGoods(prepayGoods);
        return detail;
    }
}

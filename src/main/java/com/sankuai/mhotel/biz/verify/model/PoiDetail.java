/*
 * Models a store's details and builds itself from a network response through convert. convert
 * takes the JSON and steps into a "data" wrapper when there is one. It lifts the groupGoods and
 * prepayGoods arrays out as raw JSON text and removes them, lets the shared static GSON map the
 * remaining keys onto a fresh PoiDetail, then stores the two texts through their setters. The
 * other members are plain accessors; only setCommentCount and setPoiId pass through a PatchProxy
 * check first.
 */
package com.sankuai.mhotel.biz.verify.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

/**
 * 门店详情
 */
@NoProguard
public class PoiDetail implements ConvertData {
    /**
     * Handed to each PatchProxy check here, including the one in the static initializer, where a
     * true isSupport result routes the work to accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // static fields
    private static final String STR_GROUP_GOODS = "groupGoods";
    /**
     * Keys of the two arrays that convert keeps as JSON text instead of letting Gson map them.
     */
    private static final String STR_PREPAY_GOODS = "prepayGoods";

    /**
     * One Gson instance shared by all convert calls, created once when the class loads.
     */
    private static Gson GSON;

    // fields
    private String address;
    private int avgScore;
    private int badCommentNum;
    private int bath;
    private int breakfast;
    private int broadband;
    private long commentCount;
    private int commentScore;
    private int facilityScore;
    /**
     * Holds the groupGoods array as JSON text, or an empty string when convert found no array.
     */
    private String groupGoods;
    private boolean hasDR;
    private boolean hasHR;
    private int healthScore;
    private String latitude;
    private String longitude;
    private boolean onlineApt;
    private long poiId;
    private String poiName;
    private int posScore;
    /**
     * Same form as groupGoods: the prepayGoods array as JSON text, or an empty string.
     */
    private String prepayGoods;
    private int serviceScore;
    private int totalCount;
    private int wifi;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9eb917505653ece55b97becc48bff7df", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9eb917505653ece55b97becc48bff7df", new Class[0], Void.TYPE);
        } else {
            GSON = new Gson();
        }
    }

    // constructors
    public PoiDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7b4fe24f84e9a18a345eb06a63a4847", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7b4fe24f84e9a18a345eb06a63a4847", new Class[0], Void.TYPE);
        }
    }

    // override methods
    @Override
    public Object convert(JsonElement jsonElement) throws IOException {
        // The input must be a JSON object, and so must any "data" value, since getAsJsonObject
        // throws IllegalStateException otherwise.
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "ec9cdc9ff7802ce0f6abf27c6d15e6a0", 4611686018427387904L, new Class[]{JsonElement.class}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "ec9cdc9ff7802ce0f6abf27c6d15e6a0", new Class[]{JsonElement.class}, Object.class);
        } else {
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            // Switching both asJsonObject and jsonElement to the inner value makes {"data":{...}}
            // and a bare {...} produce the same result.
            if (asJsonObject.has("data")) {
                JsonElement dataElement = asJsonObject.get("data");
                asJsonObject = dataElement.getAsJsonObject();
                jsonElement = dataElement;
            }
            String groupGoodsJson = "";
            // Only a JSON array is lifted out; for {"poiId":5,"groupGoods":[{"id":1}]} the text
            // becomes [{"id":1}] and Gson then maps only poiId. A value that is not an array stays
            // in the object for Gson to map.
            if (asJsonObject.has("groupGoods") && asJsonObject.get("groupGoods").isJsonArray()) {
                groupGoodsJson = asJsonObject.get("groupGoods").getAsJsonArray().toString();
                // The key is removed because Gson cannot read an array into the String field and
                // would fail; the removal changes the caller's JSON tree itself, not a copy.
                asJsonObject.remove("groupGoods");
            }
            String prepayGoodsJson = "";
            if (asJsonObject.has(STR_PREPAY_GOODS) && asJsonObject.get(STR_PREPAY_GOODS).isJsonArray()) {
                prepayGoodsJson = asJsonObject.get(STR_PREPAY_GOODS).getAsJsonArray().toString();
                asJsonObject.remove(STR_PREPAY_GOODS);
            }
            // Gson builds a new instance; the object convert was called on is left unchanged and
            // only serves as the entry point.
            PoiDetail poiDetail = GSON.fromJson(jsonElement, PoiDetail.class);
            // Both setters always run, so the two fields end up as the extracted text or "",
            // overriding anything Gson mapped for them.
            poiDetail.setGroupGoods(groupGoodsJson);
            poiDetail.setPrepayGoods(prepayGoodsJson);
            return poiDetail;
        }
    }

    // getters & setters
    public String getAddress() {
        return this.address;
    }

    public int getAvgScore() {
        return this.avgScore;
    }

    public int getBadCommentNum() {
        return this.badCommentNum;
    }

    public int getBath() {
        return this.bath;
    }

    public int getBreakfast() {
        return this.breakfast;
    }

    public int getBroadband() {
        return this.broadband;
    }

    public long getCommentCount() {
        return this.commentCount;
    }

    public int getCommentScore() {
        return this.commentScore;
    }

    public int getFacilityScore() {
        return this.facilityScore;
    }

    public String getGroupGoods() {
        return this.groupGoods;
    }

    public int getHealthScore() {
        return this.healthScore;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public long getPoiId() {
        return this.poiId;
    }

    public String getPoiName() {
        return this.poiName;
    }

    public int getPosScore() {
        return this.posScore;
    }

    public String getPrepayGoods() {
        return this.prepayGoods;
    }

    public int getServiceScore() {
        return this.serviceScore;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public int getWifi() {
        return this.wifi;
    }

    public boolean isHasDR() {
        return this.hasDR;
    }

    public boolean isHasHR() {
        return this.hasHR;
    }

    public boolean isOnlineApt() {
        return this.onlineApt;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public void setBadCommentNum(int badCommentNum) {
        this.badCommentNum = badCommentNum;
    }

    public void setBath(int bath) {
        this.bath = bath;
    }

    public void setBreakfast(int breakfast) {
        this.breakfast = breakfast;
    }

    public void setBroadband(int broadband) {
        this.broadband = broadband;
    }

    public void setCommentCount(long commentCount) {
        // The long is boxed to fit the PatchProxy argument array; otherwise the field is set
        // directly.
        if (PatchProxy.isSupport(new Object[]{new Long(commentCount)}, this, changeQuickRedirect, false, "e3e1922b8a84636a1409e1284dc8f265", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentCount)}, this, changeQuickRedirect, false, "e3e1922b8a84636a1409e1284dc8f265", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.commentCount = commentCount;
        }
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public void setFacilityScore(int facilityScore) {
        this.facilityScore = facilityScore;
    }

    /**
     * convert always calls this, with JSON array text or an empty string.
     */
    public void setGroupGoods(String groupGoods) {
        this.groupGoods = groupGoods;
    }

    public void setHasDR(boolean hasDR) {
        this.hasDR = hasDR;
    }

    public void setHasHR(boolean hasHR) {
        this.hasHR = hasHR;
    }

    public void setHealthScore(int healthScore) {
        this.healthScore = healthScore;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOnlineApt(boolean onlineApt) {
        this.onlineApt = onlineApt;
    }

    public void setPoiId(long poiId) {
        // Same boxing and dispatch check as setCommentCount.
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "3f2af120132a18f7150206617d78a81b", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "3f2af120132a18f7150206617d78a81b", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.poiId = poiId;
        }
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setPosScore(int posScore) {
        this.posScore = posScore;
    }

    /**
     * convert always calls this, with JSON array text or an empty string.
     */
    public void setPrepayGoods(String prepayGoods) {
        this.prepayGoods = prepayGoods;
    }

    public void setServiceScore(int serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }
}

/*
 * Turns cached locations, wifi scan lists and cell lists into JSON strings and back.
 * locationToJson and jsonToLocation form a pair with two layouts. When a location has a non-empty
 * extraInfo string, that string is stored raw with gpslat/gpslng beside it, and
 * LocationExtraParser rebuilds the extras from it on read. Otherwise the known extras keys go into
 * a nested "extra" object and are read back with mostly matching defaults. jsonToGearsInfo joins
 * three separately stored strings into one GearsInfo, and isCacheOverdue judges whether a stored
 * timestamp has passed the configured age limit. Failures are caught inside each method, which
 * then returns null, a partial result, or whatever JSON was built so far.
 */
package com.meituan.android.common.locate.cache;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.repo.response.LocationExtraParser;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts cached locations, wifi scans and cell info to and from JSON.
 * Each method first checks for a Robust hot patch and dispatches to it if present.
 */
public class LocationJsonCodec {
    /**
     * Public and static, and never assigned in this class; every method passes it to
     * PatchProxy.isSupport before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rebuilds an MtLocation from locationToJson output. The eight top-level keys from provider to
     * source are read with getX and so are required. A missing provider, or text that fails to
     * parse, leaves the result null. A missing later key leaves a partly filled location, because
     * the Throwable catch keeps whatever was set before the failure.
     */
    public static MtLocation jsonToLocation(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7f74a50c7068403d2d9ef3a2a2d607a0", 4611686018427387904L)) {
            return (MtLocation) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7f74a50c7068403d2d9ef3a2a2d607a0");
        }
        // Logs the whole input string before any parsing, so malformed input is still recorded.
        LogUtils.log("type_name::citycode:locationJsonToObject " + str);
        MtLocation mtLocation = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            mtLocation = new MtLocation(jSONObject.getString("provider"));
            // Accuracy comes back from JSON as a double and is narrowed to the float that
            // MtLocation takes.
            mtLocation.setAccuracy((float) jSONObject.getDouble("accuracy"));
            mtLocation.setLatitude(jSONObject.getDouble("latitude"));
            mtLocation.setLongitude(jSONObject.getDouble("longitude"));
            mtLocation.setCoordinateType(jSONObject.getInt("coordinateType"));
            mtLocation.setTime(jSONObject.getLong("time"));
            mtLocation.setTraceId(jSONObject.getString("traceId"));
            mtLocation.setSource(jSONObject.getString("source"));
            // Attached at once so that both branches start from an empty, non-null extras bundle.
            // After the parser runs, the code reads getExtras() again and null-checks it rather
            // than relying on this bundle.
            Bundle bundle = new Bundle();
            mtLocation.setExtras(bundle);
            // The layout is chosen only by whether the key exists. extraInfo is JSON text stored
            // as a string value, so it is parsed a second time. The top-level gpslat/gpslng
            // written beside it are then copied into the extras, defaulting to 0.0 when absent.
            if (jSONObject.has("extraInfo")) {
                LocationExtraParser.parseExtraInfo(mtLocation, new JSONObject(jSONObject.getString("extraInfo")));
                Bundle extras = mtLocation.getExtras();
                if (extras != null) {
                    extras.putDouble("gpslat", jSONObject.has("gpslat") ? jSONObject.getDouble("gpslat") : 0.0d);
                    extras.putDouble("gpslng", jSONObject.has("gpslng") ? jSONObject.getDouble("gpslng") : 0.0d);
                }
            } else {
                // optJSONObject yields null when "extra" is absent or not an object, and then the
                // extras stay as the empty bundle. Each field uses has() to pick the stored value
                // or a default. The defaults are "" for strings, -1 for city ids, indoortype and
                // loctype, -1000 for floor, -1.0 for distance and 0 for the rest, matching what
                // locationToJson falls back to. A key that is present with the wrong type still
                // throws to the catch.
                JSONObject optJSONObject = jSONObject.optJSONObject("extra");
                if (optJSONObject != null) {
                    bundle.putString("locationType", optJSONObject.has("locationType") ? optJSONObject.getString("locationType") : "");
                    // The address parts are kept in locals because they feed both the flat bundle
                    // keys and the MTAddress assembled below.
                    String string = optJSONObject.has("country") ? optJSONObject.getString("country") : "";
                    String string2 = optJSONObject.has("province") ? optJSONObject.getString("province") : "";
                    String string3 = optJSONObject.has("district") ? optJSONObject.getString("district") : "";
                    String string4 = optJSONObject.has("city") ? optJSONObject.getString("city") : "";
                    String string5 = optJSONObject.has("detail") ? optJSONObject.getString("detail") : "";
                    String string6 = optJSONObject.has("adcode") ? optJSONObject.getString("adcode") : "";
                    String string7 = optJSONObject.has("towncode") ? optJSONObject.getString("towncode") : "";
                    String string8 = optJSONObject.has("township") ? optJSONObject.getString("township") : "";
                    String string9 = optJSONObject.has("detail_type_name") ? optJSONObject.getString("detail_type_name") : "";
                    String string10 = optJSONObject.has("citycode") ? optJSONObject.getString("citycode") : "";
                    String string11 = optJSONObject.has("provinceCode") ? optJSONObject.getString("provinceCode") : "";
                    String string12 = optJSONObject.has("address") ? optJSONObject.getString("address") : "";
                    bundle.putString("address", string12);
                    bundle.putString("country", string);
                    bundle.putString("province", string2);
                    bundle.putString("district", string3);
                    bundle.putString("city", string4);
                    bundle.putString("detail", string5);
                    bundle.putString("adcode", string6);
                    bundle.putString("detail_type_name", string9);
                    bundle.putString("citycode", string10);
                    bundle.putString("provinceCode", string11);
                    bundle.putString("indoors", optJSONObject.has("indoors") ? optJSONObject.getString("indoors") : "");
                    bundle.putString("towncode", string7);
                    bundle.putString("township", string8);
                    // City ids are read as longs; a missing id becomes -1, the same default
                    // locationToJson uses when the extras lack it.
                    bundle.putLong("cityid_dp", optJSONObject.has("cityid_dp") ? optJSONObject.getLong("cityid_dp") : -1L);
                    bundle.putLong("cityid_mt", optJSONObject.has("cityid_mt") ? optJSONObject.getLong("cityid_mt") : -1L);
                    bundle.putInt("indoortype", optJSONObject.has("indoortype") ? optJSONObject.getInt("indoortype") : -1);
                    bundle.putDouble("gpslat", optJSONObject.has("gpslat") ? optJSONObject.getDouble("gpslat") : 0.0d);
                    bundle.putDouble("gpslng", optJSONObject.has("gpslng") ? optJSONObject.getDouble("gpslng") : 0.0d);
                    bundle.putString("fromWhere", optJSONObject.has("fromWhere") ? optJSONObject.getString("fromWhere") : "");
                    bundle.putInt("loctype", optJSONObject.has("loctype") ? optJSONObject.getInt("loctype") : -1);
                    bundle.putInt("reqtype", optJSONObject.has("reqtype") ? optJSONObject.getInt("reqtype") : 0);
                    bundle.putInt("step", optJSONObject.has("step") ? optJSONObject.getInt("step") : 0);
                    bundle.putInt("type", optJSONObject.has("type") ? optJSONObject.getInt("type") : 0);
                    bundle.putString("from", optJSONObject.has("from") ? optJSONObject.getString("from") : "");
                    bundle.putString("id", optJSONObject.has("id") ? optJSONObject.getString("id") : "");
                    bundle.putString("idtype", optJSONObject.has("idtype") ? optJSONObject.getString("idtype") : "");
                    bundle.putString("name", optJSONObject.has("name") ? optJSONObject.getString("name") : "");
                    bundle.putDouble("weight", optJSONObject.has("weight") ? optJSONObject.getDouble("weight") : 0.0d);
                    bundle.putString("typeCode", optJSONObject.has("typeCode") ? optJSONObject.getString("typeCode") : "");
                    bundle.putInt("floor", optJSONObject.has("floor") ? optJSONObject.getInt("floor") : -1000);
                    bundle.putString("mainId", optJSONObject.has("mainId") ? optJSONObject.getString("mainId") : "");
                    bundle.putString("pId", optJSONObject.has("pId") ? optJSONObject.getString("pId") : "");
                    bundle.putString("location", optJSONObject.has("location") ? optJSONObject.getString("location") : "");
                    bundle.putDouble("distance", optJSONObject.has("distance") ? optJSONObject.getDouble("distance") : -1.0d);
                    bundle.putString("mtid", optJSONObject.has("mtid") ? optJSONObject.getString("mtid") : "");
                    bundle.putString("dpid", optJSONObject.has("dpid") ? optJSONObject.getString("dpid") : "");
                    bundle.putString("pName", optJSONObject.has("pName") ? optJSONObject.getString("pName") : "");
                    bundle.putString("pType", optJSONObject.has("pType") ? optJSONObject.getString("pType") : "");
                    bundle.putString("pMtId", optJSONObject.has("pMtId") ? optJSONObject.getString("pMtId") : "");
                    bundle.putString("buildingMtId", optJSONObject.has("buildingMtId") ? optJSONObject.getString("buildingMtId") : "");
                    bundle.putString("bid", optJSONObject.has("bid") ? optJSONObject.getString("bid") : "");
                    bundle.putString("mainName", optJSONObject.has("mainName") ? optJSONObject.getString("mainName") : "");
                    bundle.putString("mainKind", optJSONObject.has("mainKind") ? optJSONObject.getString("mainKind") : "");
                    bundle.putString("p_new_type_name", optJSONObject.has("p_new_type_name") ? optJSONObject.getString("p_new_type_name") : "");
                    bundle.putInt("poiSource", optJSONObject.has("poiSource") ? optJSONObject.getInt("poiSource") : 0);
                    bundle.putString("reqId", optJSONObject.has("reqId") ? optJSONObject.getString("reqId") : "");
                    // An address already held by the location is preferred over one rebuilt from
                    // the parsed parts.
                    if (mtLocation.getMtAddress() != null) {
                        bundle.putParcelable("mtaddress", mtLocation.getMtAddress());
                    } else {
                        // The argument order here is country, province, city, district, detail,
                        // adcode, towncode, township, detail_type_name; city comes before
                        // district. The two codes are not in the constructor, so they are set
                        // afterwards.
                        MTAddress mTAddress = new MTAddress(string, string2, string4, string3, string5, string6, string7, string8, string9);
                        mTAddress.setProvinceCode(string11);
                        mTAddress.setCityCode(string10);
                        bundle.putParcelable("mtaddress", mTAddress);
                    }
                    bundle.putString("dpName", optJSONObject.has("dpName") ? optJSONObject.getString("dpName") : "");
                    // optString gives "" when the key is absent. The raw string is kept in the
                    // bundle and is also passed, together with the bundle, to
                    // LocationUtils.parseOpenCity.
                    String optString = optJSONObject.optString("openCityStr", "");
                    bundle.putString("openCityStr", optString);
                    LocationUtils.parseOpenCity(optString, bundle);
                    // Nothing in the JSON carries POIs, so "pois" is only set when the location
                    // already holds a list.
                    if (mtLocation.getPoiList() != null) {
                        bundle.putParcelableArrayList("pois", mtLocation.getPoiList());
                    }
                }
                mtLocation.setExtras(bundle);
            }
        } catch (Throwable unused) {
        }
        // Null only when parsing failed before the MtLocation was constructed; any later failure
        // returns the partly filled object.
        return mtLocation;
    }

    /**
     * The arguments are, in order, the wifi array text, the cell array text and the location text,
     * each as produced by the matching encoder here. Both list decoders catch their own
     * JSONException, so bad list text gives an empty or shortened list rather than null.
     * jsonToLocation can return null, which is passed straight to setLocation. Only an exception
     * from building or filling the GearsInfo leads to the logged null result.
     */
    public static GearsInfo jsonToGearsInfo(String str, String str2, String str3) {
        Object[] objArr = {str, str2, str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "578b31b3a57618124fc540687e8c800b", 4611686018427387904L)) {
            return (GearsInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "578b31b3a57618124fc540687e8c800b");
        }
        GearsInfo gearsInfo = null;
        try {
            gearsInfo = new GearsInfo(jsonToWifiList(str), jsonToCellList(str2), GearsInfo.WifiInfo2.class);
            gearsInfo.setLocation(jsonToLocation(str3));
        } catch (Exception e) {
            LogUtils.log("gearInfoJsonToObject exception :" + e.getMessage());
        }
        return gearsInfo;
    }

    /**
     * The API level annotation matches the Bundle.getString(key, default) overload used below,
     * which Android added in API 12.
     */
    @TargetApi(12)
    public static String locationToJson(MtLocation mtLocation) {
        Object[] objArr = {mtLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1133bb23bbb51f145c26af00a12cd46d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1133bb23bbb51f145c26af00a12cd46d");
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("provider", mtLocation.getProvider());
            jSONObject.put("accuracy", mtLocation.getAccuracy());
            // org.json rejects NaN doubles with a JSONException, so NaN coordinates are written as
            // 0.0 instead of aborting the whole encoding.
            jSONObject.put("latitude", Double.isNaN(mtLocation.getLatitude()) ? 0.0d : mtLocation.getLatitude());
            jSONObject.put("longitude", Double.isNaN(mtLocation.getLongitude()) ? 0.0d : mtLocation.getLongitude());
            jSONObject.put("coordinateType", mtLocation.getCoordinateType());
            jSONObject.put("time", mtLocation.getTime());
            // JSONObject.put with a null value removes the key rather than storing null. A null
            // provider or traceId is therefore simply absent, and jsonToLocation's required read
            // of it then fails.
            jSONObject.put("traceId", mtLocation.getTraceId());
            jSONObject.put("source", mtLocation.getSource());
            Bundle extras = mtLocation.getExtras();
            // This branch writes no "extra" object, and jsonToLocation picks its layout from the
            // presence of "extraInfo". Any change to either layout must be made on both sides.
            if (!TextUtils.isEmpty(mtLocation.getExtraInfo())) {
                jSONObject.put("extraInfo", mtLocation.getExtraInfo());
                if (extras != null) {
                    jSONObject.put("gpslat", extras.getDouble("gpslat", 0.0d));
                    jSONObject.put("gpslng", extras.getDouble("gpslng", 0.0d));
                }
                // Returns early, so none of the flat extras keys below are written for this
                // layout.
                return jSONObject.toString();
            }
            // Added even when extras is null, giving an empty "extra" object. The reader then
            // takes the flat branch and fills every key with its default.
            JSONObject jSONObject2 = new JSONObject();
            if (extras != null) {
                jSONObject2.put("locationType", extras.getString("locationType", ""));
                jSONObject2.put("address", extras.getString("address", ""));
                jSONObject2.put("country", extras.getString("country", ""));
                jSONObject2.put("province", extras.getString("province", ""));
                jSONObject2.put("district", extras.getString("district", ""));
                jSONObject2.put("city", extras.getString("city", ""));
                jSONObject2.put("detail", extras.getString("detail", ""));
                jSONObject2.put("adcode", extras.getString("adcode", ""));
                jSONObject2.put("detail_type_name", extras.getString("detail_type_name", ""));
                jSONObject2.put("citycode", extras.getString("citycode", ""));
                jSONObject2.put("provinceCode", extras.getString("provinceCode", ""));
                jSONObject2.put("indoors", extras.getString("indoors", ""));
                jSONObject2.put("cityid_dp", extras.getLong("cityid_dp", -1L));
                jSONObject2.put("cityid_mt", extras.getLong("cityid_mt", -1L));
                jSONObject2.put("indoortype", extras.getInt("indoortype", -1));
                jSONObject2.put("gpslat", extras.getDouble("gpslat", 0.0d));
                jSONObject2.put("gpslng", extras.getDouble("gpslng", 0.0d));
                jSONObject2.put("fromWhere", extras.getString("fromWhere", ""));
                jSONObject2.put("loctype", extras.getInt("loctype", -1));
                jSONObject2.put("reqtype", extras.getInt("reqtype", 0));
                jSONObject2.put("step", extras.getInt("step", 0));
                jSONObject2.put("type", extras.getInt("type", 0));
                jSONObject2.put("from", extras.getString("from", ""));
                jSONObject2.put("id", extras.getString("id", ""));
                jSONObject2.put("idtype", extras.getString("idtype", ""));
                jSONObject2.put("name", extras.getString("name", ""));
                jSONObject2.put("weight", extras.getDouble("weight", 0.0d));
                jSONObject2.put("typeCode", extras.getString("typeCode", ""));
                jSONObject2.put("floor", extras.getInt("floor", -1000));
                jSONObject2.put("mainId", extras.getString("mainId", ""));
                jSONObject2.put("pId", extras.getString("pId", ""));
                jSONObject2.put("location", extras.getString("location", ""));
                jSONObject2.put("distance", extras.getDouble("distance", -1.0d));
                jSONObject2.put("mtid", extras.getString("mtid", ""));
                jSONObject2.put("dpid", extras.getString("dpid", ""));
                jSONObject2.put("pName", extras.getString("pName", ""));
                jSONObject2.put("pType", extras.getString("pType", ""));
                jSONObject2.put("pMtId", extras.getString("pMtId", ""));
                jSONObject2.put("buildingMtId", extras.getString("buildingMtId", ""));
                jSONObject2.put("bid", extras.getString("bid", ""));
                jSONObject2.put("mainName", extras.getString("mainName", ""));
                jSONObject2.put("mainKind", extras.getString("mainKind", ""));
                jSONObject2.put("p_new_type_name", extras.getString("p_new_type_name", ""));
                jSONObject2.put("poiSource", extras.getInt("poiSource", 0));
                // towncode and township are taken from the MTAddress parcelable, not from flat
                // extras keys. Without an address they are left out and the reader defaults them
                // to "".
                MTAddress mTAddress = (MTAddress) extras.getParcelable("mtaddress");
                if (mTAddress != null) {
                    jSONObject2.put("towncode", mTAddress.getTownCode());
                    jSONObject2.put("township", mTAddress.getTownShip());
                }
                jSONObject2.put("dpName", extras.getString("dpName", ""));
                jSONObject2.put("openCityStr", extras.getString("openCityStr", ""));
                jSONObject2.put("reqId", extras.getString("reqId", ""));
            }
            jSONObject.put("extra", jSONObject2);
            return jSONObject.toString();
        } catch (Exception unused) {
            return jSONObject.toString();
        }
    }

    /**
     * Writes each non-null entry as an object with SSID, BSSID, frequency and level; these names
     * must match jsonToWifiList. Null entries are skipped. Any exception, such as one from a null
     * gearsInfo or list, is logged and the array built so far is returned, so the worst case is
     * "[]".
     */
    public static String wifiListToJson(GearsInfo gearsInfo) {
        Object[] objArr = {gearsInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8cce8cb2f53cc681202f0b974cd90bef", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8cce8cb2f53cc681202f0b974cd90bef");
        }
        JSONArray jSONArray = new JSONArray();
        try {
            for (GearsInfo.WifiInfo2 next : gearsInfo.getWifiList()) {
                if (next != null) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("SSID", next.ssid);
                    jSONObject.put("BSSID", next.bssid);
                    jSONObject.put("frequency", next.frequency);
                    jSONObject.put("level", next.level);
                    jSONArray.put(jSONObject);
                }
            }
        } catch (Exception e) {
            LogUtils.log("wifiObjectToJson exception: " + e.getMessage());
        }
        return jSONArray.toString();
    }

    /**
     * The argument is a stored timestamp in epoch milliseconds. With the default 1440 minutes the
     * limit is 1440*60*1000 = 86,400,000 ms. An entry 90,000,000 ms old is overdue, while one
     * exactly 86,400,000 ms old is not, because the test is strict. A timestamp in the future
     * gives a negative age and is never overdue.
     */
    public static boolean isCacheOverdue(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "42ba63e924331faf350d8fc5f86ecfe5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "42ba63e924331faf350d8fc5f86ecfe5")).booleanValue();
        }
        boolean z = true;
        // configured overdue time is in minutes; 0 disables expiry
        long j2 = LocatePreferences.getSharedPreferences().getLong("cache_overdue_time", 1440L) * 60 * 1000;
        if (j2 == 0) {
            return false;
        }
        // A negative configured value makes the limit negative, so any entry whose timestamp is
        // not in the future counts as overdue.
        if (System.currentTimeMillis() - j <= j2) {
            z = false;
        }
        // The clock is read again for logging, so the age logged can differ slightly from the age
        // compared.
        LogUtils.log("isOverCache:" + (System.currentTimeMillis() - j) + "," + j2 + ", time:" + j);
        return z;
    }

    /**
     * Writes fifteen fields per non-null cell under the names jsonToCellList requires and logs
     * each object. Any exception is logged, and the array built so far is returned, so a null
     * gearsInfo gives "[]".
     */
    public static String cellListToJson(GearsInfo gearsInfo) {
        Object[] objArr = {gearsInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "65c282c484da8f32e154ca66ec54e39a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "65c282c484da8f32e154ca66ec54e39a");
        }
        JSONArray jSONArray = new JSONArray();
        try {
            for (MTCellInfo mTCellInfo : gearsInfo.getCellList()) {
                if (mTCellInfo != null) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("mnc", mTCellInfo.mnc);
                    jSONObject.put("lac", mTCellInfo.lac);
                    jSONObject.put("cid", mTCellInfo.cid);
                    jSONObject.put("sid", mTCellInfo.sid);
                    jSONObject.put("nid", mTCellInfo.nid);
                    jSONObject.put("bid", mTCellInfo.bid);
                    jSONObject.put("cdmalon", mTCellInfo.cdmalon);
                    jSONObject.put("cdmalat", mTCellInfo.cdmalat);
                    jSONObject.put("rss", mTCellInfo.rss);
                    jSONObject.put("mcc", mTCellInfo.mcc);
                    jSONObject.put("pci", mTCellInfo.pci);
                    jSONObject.put("tac", mTCellInfo.tac);
                    jSONObject.put("ci", mTCellInfo.ci);
                    jSONObject.put("nci", mTCellInfo.nci);
                    jSONObject.put("radio_type", mTCellInfo.radio_type);
                    LogUtils.log("cell db info" + jSONObject.toString());
                    jSONArray.put(jSONObject);
                }
            }
        } catch (Exception e) {
            LogUtils.log("cellObjectToJson exception: " + e.getMessage());
        }
        return jSONArray.toString();
    }

    /**
     * Null or empty input returns an empty list without parsing. All four keys are required. A
     * JSONException on one element ends the loop and keeps the elements before it; for example, a
     * third element lacking "level" yields two entries.
     */
    public static List<GearsInfo.WifiInfo2> jsonToWifiList(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fe353bf2dd4502ff3437a416f8d2a6d0", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fe353bf2dd4502ff3437a416f8d2a6d0");
        }
        ArrayList<GearsInfo.WifiInfo2> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray jSONArray = new JSONArray(str);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    // The constructor takes level before frequency, the reverse of the order
                    // wifiListToJson writes them.
                    arrayList.add(new GearsInfo.WifiInfo2(jSONObject.getString("SSID"), jSONObject.getString("BSSID"), jSONObject.getInt("level"), jSONObject.getInt("frequency")));
                }
            } catch (JSONException e) {
                LogUtils.log("wifiJsonToObject exception :" + e.getMessage());
            }
        }
        return arrayList;
    }

    /**
     * Null or empty input returns an empty list. Each element needs all fifteen keys, read as int
     * or long to match the MTCellInfo fields. The first JSONException stops the loop, and the
     * cells already decoded are kept and returned.
     */
    public static List<MTCellInfo> jsonToCellList(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1ba2b2dce6d470d6b72b542dec90d5c0", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1ba2b2dce6d470d6b72b542dec90d5c0");
        }
        ArrayList<MTCellInfo> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray jSONArray = new JSONArray(str);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    MTCellInfo mTCellInfo = new MTCellInfo();
                    mTCellInfo.mnc = jSONObject.getInt("mnc");
                    mTCellInfo.lac = jSONObject.getLong("lac");
                    mTCellInfo.cid = jSONObject.getLong("cid");
                    mTCellInfo.sid = jSONObject.getLong("sid");
                    mTCellInfo.nid = jSONObject.getLong("nid");
                    mTCellInfo.bid = jSONObject.getLong("bid");
                    mTCellInfo.cdmalat = jSONObject.getLong("cdmalat");
                    mTCellInfo.cdmalon = jSONObject.getLong("cdmalon");
                    mTCellInfo.rss = jSONObject.getLong("rss");
                    mTCellInfo.mcc = jSONObject.getInt("mcc");
                    mTCellInfo.pci = jSONObject.getInt("pci");
                    mTCellInfo.tac = jSONObject.getInt("tac");
                    mTCellInfo.ci = jSONObject.getInt("ci");
                    mTCellInfo.nci = jSONObject.getLong("nci");
                    // getString requires the key. A cell encoded with a null radio_type has the
                    // key dropped by put, so that element stops the decode and every element after
                    // it is skipped.
                    mTCellInfo.radio_type = jSONObject.getString("radio_type");
                    arrayList.add(mTCellInfo);
                }
            } catch (JSONException e) {
                LogUtils.log("cellJsonToObject exception :" + e.getMessage());
            }
        }
        return arrayList;
    }
}

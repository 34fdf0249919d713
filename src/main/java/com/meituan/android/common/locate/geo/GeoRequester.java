/*
 * Resolves an MtLocation into address data, written into a metadata Bundle and onto the location,
 * and returns an integer geo type that records how the result was obtained.
 * checkAndGetReGeoLocation drives the flow. It first looks up LocationCache by geohash, then uses
 * the last in-memory result if it is near enough in space and time, then the network path in
 * requestGeoWithNet. It falls back to Android's Geocoder through getReGeoInfoFromSystem when
 * needsGeoRequest says the address is still missing. lastLocationInfo is the instance state shared
 * across calls, and successful network results are saved back into LocationCache so later lookups
 * in the same geohash cell hit it.
 */
package com.meituan.android.common.locate.geo;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.ble.BleScanManager;
import com.meituan.android.common.locate.cache.LocationCache;
import com.meituan.android.common.locate.controller.RequestInfoController;
import com.meituan.android.common.locate.locator.GearsLocator;
import com.meituan.android.common.locate.locator.SystemLocator;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.model.GeoAddressResult;
import com.meituan.android.common.locate.model.Geohash;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.platform.logs.GeoCostLogger;
import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.protocal.ExtrasBuilder;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.ExtraFingerprintProvider;
import com.meituan.android.common.locate.provider.FingerprintProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.remote.GearsDataFetcher;
import com.meituan.android.common.locate.repo.request.RequestJsonBuilder;
import com.meituan.android.common.locate.repo.response.LocationExtraParser;
import com.meituan.android.common.locate.reporter.ExtrasConfig;
import com.meituan.android.common.locate.reporter.GeoMatchConfig;
import com.meituan.android.common.locate.reporter.GeocoderTimeoutConfig;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.reporter.OverseaConfig;
import com.meituan.android.common.locate.strategy.ReGeoStrategy;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.starship.StarshipClient;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoRequester {

    /**
     * Created lazily in getInstance; volatile so a thread that reads it as non-null also sees the
     * fully constructed object.
     */
    private static volatile GeoRequester instance;
    /**
     * Memory cache of the last complete geo result, built with the current wall-clock time.
     * checkAndGetReGeoLocation writes it and copies fields from it on a memory hit, and
     * isNearCachedLocation measures new fixes against it.
     */
    private MtLocationInfo lastLocationInfo;
    /**
     * When PatchProxy.isSupport reports a replacement through this field, a method returns what
     * PatchProxy.accessDispatch gives and skips its own body; every method here except
     * requestGeoForInstance and reverseGeocode opens with that check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static bridge used by the recoup thread in checkAndGetReGeoLocation to run the private
     * requestGeoWithNet on a given instance; the status comes back unchanged.
     */
    public static int requestGeoForInstance(GeoRequester instance, MtLocation location, Bundle metaData) {
        return instance.requestGeoWithNet(location, metaData);
    }

    /**
     * Double-checked locking: the outer null test keeps the usual path free of locking, and the
     * inner test stops two threads that both saw null from building two instances. The lock is
     * SystemLocator.class, so it is shared with any other code that locks that class.
     */
    public static GeoRequester getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6cea2f807b1c3ce08da7c5df9d9ab182", 4611686018427387904L)) {
            return (GeoRequester) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6cea2f807b1c3ce08da7c5df9d9ab182");
        } else if (instance == null) {
            synchronized (SystemLocator.class) {
                if (instance == null) {
                    instance = new GeoRequester();
                }
            }
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Copies a fixed set of geo keys from a cached extras Bundle into dest. Every key is written
     * even when src lacks it, using "" for strings and -1 for both city ids, so stale values in
     * dest are overwritten rather than kept; nothing happens if either Bundle is null.
     */
    private void copyGeoFields(Bundle src, Bundle dest) {
        Object[] objArr = {src, dest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6dea326edfc7ad4797e225dad5c685eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6dea326edfc7ad4797e225dad5c685eb");
        } else if (src != null && dest != null) {
            dest.putString("address", src.getString("address", ""));
            dest.putString("country", src.getString("country", ""));
            dest.putString("province", src.getString("province", ""));
            dest.putString("city", src.getString("city", ""));
            dest.putString("detail", src.getString("detail", ""));
            dest.putString("district", src.getString("district", ""));
            dest.putString("adcode", src.getString("adcode", ""));
            dest.putLong("cityid_mt", src.getLong("cityid_mt", -1));
            dest.putLong("cityid_dp", src.getLong("cityid_dp", -1));
            dest.putString("towncode", src.getString("towncode", ""));
            dest.putString("township", src.getString("township", ""));
            dest.putString("detail_type_name", src.getString("detail_type_name", ""));
            dest.putString("citycode", src.getString("citycode", ""));
            dest.putString("provinceCode", src.getString("provinceCode", ""));
            dest.putString("dpName", src.getString("dpName", ""));
            dest.putString("reqId", src.getString("reqId", ""));
            dest.putString("openCityStr", src.getString("openCityStr", ""));
            // Besides the raw string, dest also gets whatever fields LocationUtils.parseOpenCity
            // derives from it.
            LocationUtils.parseOpenCity(src.getString("openCityStr", ""), dest);
            dest.putParcelable("mtaddress", src.getParcelable("mtaddress"));
            dest.putParcelableArrayList("pois", src.getParcelableArrayList("pois"));
        }
    }

    /**
     * Public wrapper run on the lookup thread in getReGeoInfoFromSystem; it fills addressResp in
     * place and writes nothing else.
     */
    public static void reverseGeocode(MtLocation location, GeoAddressResult addressResp) throws IOException {
        postGeoCoderInfo(location, addressResp);
    }

    private static void logGeo(String log) {
        Object[] objArr = {log};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "065b4bf480fb504e53076f57ff860f84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "065b4bf480fb504e53076f57ff860f84");
            return;
        }
        LocationLogger.log("GeoRequester " + log);
    }

    /**
     * Appends device and environment data to the request JSON in place, in this order: request
     * info, base info, the two fingerprint providers, then Wi-Fi and cell info, both of which
     * receive the same GearsLocator request record read once from context.
     */
    private void addFingerprints(JSONObject requestParams) {
        Object[] objArr = {requestParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d6682cbd2e13108e031db7a6f3b6e840", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d6682cbd2e13108e031db7a6f3b6e840");
            return;
        }
        Context context = AppContextProvider.getAppContext();
        RequestInfoController.getInstance().appendRequestInfo(requestParams, true);
        GearsLocator.GearsLocatorResult gearsRequestRecord = GearsLocator.getRequestRecord(context);

        RequestJsonBuilder.appendBaseInfo(requestParams);
        FingerprintProvider.getInstance(context).appendFingerprint(requestParams);
        ExtraFingerprintProvider.getInstance(context).appendFingerprint(requestParams);
        WifiInfoProvider.getInstance(context).appendWifiInfo(requestParams, gearsRequestRecord);
        CellInfoProvider.getInstance(context).appendCellInfo(requestParams, gearsRequestRecord);

        // Beacons sit in their own try, so a failure here is logged and leaves the fields already
        // appended; the request then goes out without beacons.
        try {
            ExtrasBuilder builder = new ExtrasBuilder();
            builder.config = ExtrasConfig.getInstance(context).getConfig();
            requestParams.put("beacons", BleScanManager.getInstance().getBeacons(BleScanManager.BleSource.POST));
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    /**
     * Runs Android's Geocoder for location and returns 2 on success, 102 on timeout or a failed
     * wait, and otherwise 101. On success it writes address fields into metaData and sets an
     * MTAddress on the location. With the timeout switch on, the lookup runs on its own thread
     * behind a latch; with it off, the lookup runs inline with no limit.
     */
    private int getReGeoInfoFromSystem(MtLocation location, Bundle metaData) {
        Object[] objArr = {location, metaData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c572aa2c890a289946fc5e7abfa5212", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c572aa2c890a289946fc5e7abfa5212")).intValue();
        }
        Context context = AppContextProvider.getAppContext();
        long start = System.currentTimeMillis();
        // Starts at 101 and is only ever changed to 2 or 102, so any outcome not matched below
        // stays 101.
        int geoType = 101;
        final GeoAddressResult addressResp = new GeoAddressResult();
        // Remains true on the inline path, so there the final copy depends only on
        // addressResp.isSuccess().
        boolean lookupDone = true;
        if (GeocoderTimeoutConfig.getInstance(context).isTimeoutEnabled()) {
            final long threadStart = System.currentTimeMillis();
            // The worker counts down only after reverseGeocode returns, so await returns true only
            // when the lookup has finished.
            final CountDownLatch latch = new CountDownLatch(1);
            ThreadCenter.newThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2842b24ed06e15c0a2e5209e4c8798c0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2842b24ed06e15c0a2e5209e4c8798c0");
                        return;
                    }
                    try {
                        LogUtils.log("zjd_geocoder:start");
                        GeoRequester.reverseGeocode(location, addressResp);
                        LogUtils.log("zjd_geocoder:end " + (System.currentTimeMillis() - threadStart));
                        latch.countDown();
                    } catch (IOException e) {
                        // On this path the latch is not counted down, so the waiting thread sits
                        // out the full timeout and records 102.
                        addressResp.setSuccess(false);
                    }
                }
            }, "post_geocoder_thread").start();
            // Timeout in milliseconds, read after the thread has started, so the lookup is already
            // running while it is fetched.
            long geoTimeout = GeocoderTimeoutConfig.getInstance(context).getTimeout();
            try {
                // The result is only read when the lookup thread finished within the wait.
                lookupDone = latch.await(geoTimeout, TimeUnit.MILLISECONDS);
                LogUtils.log("zjd_geocoder:main thread start " + (System.currentTimeMillis() - threadStart) + " horn " + geoTimeout);
                // Example with a 2000 ms timeout: a lookup that succeeds in 500 ms gives 2; one
                // that never finishes gives lookupDone false and 102; one that finishes in 500 ms
                // without success leaves 101, because less than 2000 ms has passed since start.
                if (lookupDone && addressResp.isSuccess()) {
                    geoType = 2;
                } else if (!lookupDone || System.currentTimeMillis() - start >= geoTimeout) {
                    geoType = 102;
                }
            } catch (Exception ex) {
                // An interrupted or failing wait is treated like a timeout, so the copy below is
                // skipped even if the worker later succeeds.
                lookupDone = false;
                LogUtils.log("GeoRequester getReGeoInfoFromSystem exception: " + Log.getStackTraceString(ex));
                geoType = 102;
            }
        } else {
            LogUtils.log("zjd_geocoder:no open timeout");
            try {
                postGeoCoderInfo(location, addressResp);
                if (addressResp.isSuccess()) {
                    geoType = 2;
                }
            } catch (Exception ex2) {
                LocationLogger.log("GeoRequester postGeoCoderInfo exception: " + Log.getStackTraceString(ex2));
            }
        }
        // Requiring lookupDone means a worker that succeeds after the wait gave up still fills
        // addressResp, but nothing from it reaches metaData or the location.
        if (lookupDone && addressResp.isSuccess()) {
            metaData.putString("address", addressResp.getAddress());
            metaData.putString("country", addressResp.getCountry());
            metaData.putString("province", addressResp.getProvince());
            metaData.putString("city", addressResp.getCity());
            metaData.putString("district", addressResp.getDistrict());
            metaData.putString("detail", addressResp.getDetail());
            // MTAddress carries more than the six strings put into metaData above: adcode, town
            // code, township, detail type name, and city and province codes. It is stored both on
            // the location and under "mtaddress".
            MTAddress mtAddress = new MTAddress(addressResp.getCountry(), addressResp.getProvince(), addressResp.getCity(), addressResp.getDistrict(), addressResp.getDetail(), addressResp.getAdCode(), addressResp.getTownCode(), addressResp.getTownship(), addressResp.getDetailTypeName());
            mtAddress.setCityCode(addressResp.getCityCode());
            mtAddress.setProvinceCode(addressResp.getProvinceCode());
            location.setMtAddress(mtAddress);
            metaData.putParcelable("mtaddress", mtAddress);
        }
        return geoType;
    }

    /**
     * Fills addressBundle from up to three Geocoder results for the raw GPS coordinates. It
     * returns early, leaving addressBundle untouched, when the location has no extras or either
     * coordinate is exactly 0.0. Success becomes false for a null or empty list and true for any
     * non-empty one, even if every field stays empty. Any exception, including one from Geocoder,
     * is only logged and leaves the success flag as it was.
     */
    private static void postGeoCoderInfo(MtLocation location, GeoAddressResult addressBundle) throws IOException {
        Object[] objArr = {location, addressBundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "58e39ac2c4cad37b4ea5b2e1eb4e4a58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "58e39ac2c4cad37b4ea5b2e1eb4e4a58");
            return;
        }
        Context context = AppContextProvider.getAppContext();
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        Bundle extra = location.getExtras();
        if (extra == null) {
            LocationLogger.logWithLevel("GeoRequester postGeoCoderInfo extras is null", 2);
            return;
        }
        // Reads gpslat and gpslng from extras rather than getLatitude and getLongitude; a missing
        // key reads as 0.0 and is rejected by the check below.
        double latitude = extra.getDouble("gpslat");
        double longitude = extra.getDouble("gpslng");
        if (latitude == 0.0 || longitude == 0.0) {
            LocationLogger.log("GeoRequester postGeoCoderInfo latitude or longitude is illegal");
            return;
        }
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 3);
            LogUtils.log("GeoRequester enter system GeoCoder");
            if (addresses == null || addresses.size() <= 0) {
                addressBundle.setSuccess(false);
            } else {
                LogUtils.log("GeoRequester address list real size is: " + String.valueOf(addresses.size()));
                // Each field comes from the first address that has it non-empty, and later
                // addresses only fill gaps. For example, if the first address has a country but no
                // locality and the second has locality "Y", the result keeps the first country and
                // gets city "Y". Empty values are stored as "", so the next address is still
                // consulted.
                for (int i = 0; i < addresses.size(); i++) {
                    Address address = addresses.get(i);
                    if (address != null) {
                        LogUtils.log("GeoRequester  address info: country: " + address.getCountryName() + " adminArea: " + address.getAdminArea() + " locality: " + address.getLocality() + " thoroughfare: " + address.getThoroughfare());
                        if (TextUtils.isEmpty(addressBundle.getCountry())) {
                            addressBundle.setCountry(TextUtils.isEmpty(address.getCountryName()) ? "" : address.getCountryName());
                        }
                        if (TextUtils.isEmpty(addressBundle.getProvince())) {
                            addressBundle.setProvince(TextUtils.isEmpty(address.getAdminArea()) ? "" : address.getAdminArea());
                        }
                        if (TextUtils.isEmpty(addressBundle.getCity())) {
                            addressBundle.setCity(TextUtils.isEmpty(address.getLocality()) ? "" : address.getLocality());
                        }
                        if (TextUtils.isEmpty(addressBundle.getDistrict())) {
                            addressBundle.setDistrict(TextUtils.isEmpty(address.getThoroughfare()) ? "" : address.getThoroughfare());
                        }
                        if (TextUtils.isEmpty(addressBundle.getDetail())) {
                            addressBundle.setDetail(TextUtils.isEmpty(address.getSubThoroughfare()) ? "" : address.getSubThoroughfare());
                        }
                        if (TextUtils.isEmpty(addressBundle.getAddress())) {
                            // getMaxAddressLineIndex is -1 for an address with no lines, so the
                            // loop ends at once; otherwise the first non-empty line from index 0
                            // upward becomes the address.
                            int line_num = address.getMaxAddressLineIndex();
                            int j = 0;
                            while (true) {
                                if (j <= line_num) {
                                    if (TextUtils.isEmpty(address.getAddressLine(j))) {
                                        j++;
                                    } else {
                                        LogUtils.log("GeoRequester  address line in use: " + address.getAddressLine(j));
                                        addressBundle.setAddress(address.getAddressLine(j));
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
                addressBundle.setSuccess(true);
            }
        } catch (Exception e) {
            LogUtils.log("GeoRequester  " + e.getMessage());
        }
    }

    /**
     * Runs the network reverse-geocode. It returns whatever GeoRequestImpl reports when the V3
     * switch is off, 301 when the request lacks a location, 3 on a parsed success, and 302 for any
     * other outcome. Results reported as 5 by GeoRequestImpl and successes here are saved to
     * LocationCache under the location's geohash, and later DB-cache hits in
     * checkAndGetReGeoLocation read them back.
     */
    private int requestGeoWithNet(MtLocation location, Bundle metaData) {
        Object[] objArr = {location, metaData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0a24394b1af4726ebcaaf8653efa90a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0a24394b1af4726ebcaaf8653efa90a")).intValue();
        }
        if (!OverseaConfig.getInstance(AppContextProvider.getAppContext()).getReGeoUseV3()) {
            int geoStatus = GeoRequestImpl.getInstance().requestGeoInfo(metaData, location);
            if (geoStatus == 5) {
                Context ctx = AppContextProvider.getAppContext();
                if (ctx != null) {
                    // The cached entry is a new MtLocation whose extras are metaData, so reading
                    // it back from the cache yields the geo fields GeoRequestImpl wrote.
                    MtLocation mt = new MtLocation(location);
                    mt.setExtras(metaData);
                    GearsInfo info = new GearsInfo();
                    info.setType(GearsInfo.GearsType.GPS_GEO);
                    info.setLocation(mt);
                    info.setGeohash(Geohash.from(mt.getLatitude(), mt.getLongitude()).toBase32String());
                    LocationCache.getInstance(ctx).saveGearsInfo(info);
                }
            }
            return geoStatus;
        }
        JSONObject mcRequestObj = new JSONObject();
        RequestJsonBuilder.appendLocation(mcRequestObj, location);
        RequestJsonBuilder.appendCommonParams(mcRequestObj);
        // Without the "location" key there are no coordinates to send, so no network call is made.
        if (!mcRequestObj.has("location")) {
            LocationLogger.log("GeoRequester  逆地理请求经纬度缺失");
            return 301;
        }
        SharedPreferences sharedPreferences = LocatePreferences.getPreferences();
        // If preferences are missing, fingerprints are sent, matching the preference's own default
        // of true.
        boolean enablePostFingerPrint = sharedPreferences == null ? true : sharedPreferences.getBoolean("geo_post_fingerprint", true);
        LocationLogger.logWithLevel("GearsLocatorV3: reGeo post with fingerprints = " + enablePostFingerPrint, 1);
        if (enablePostFingerPrint) {
            addFingerprints(mcRequestObj);
        }
        String traceId = "";
        // The send time in milliseconds as a string; it accompanies the request and, on success,
        // is stored in the location's extras under "reqId", which copyGeoFields carries to later
        // cache hits.
        String reqId = String.valueOf(System.currentTimeMillis());
        try {
            StarshipClient.Response<String> StarshipResponse = GearsDataFetcher.requestLocation(mcRequestObj, reqId);
            // A null response or null location leaves traceId empty, so the method ends with 302.
            if (!(StarshipResponse == null || location == null)) {
                // traceId here receives the response body, which is parsed as JSON below; the
                // M-TraceId header value is what goes to location.setTraceId.
                traceId = StarshipResponse.getBody();
                Map<String, Object> headers = StarshipResponse.getHeaders();
                if (headers != null && headers.get("M-TraceId") != null) {
                    location.setTraceId(String.valueOf(headers.get("M-TraceId")));
                }
            }
        } catch (Exception e) {
            LocationLogger.log("GeoRequester requestGeoWithNet exception: " + Log.getStackTraceString(e));
        }
        try {
            if (!TextUtils.isEmpty(traceId)) {
                JSONObject json = new JSONObject(traceId);
                // Only code 200 with a data key counts as success; any other code, a missing data
                // key or unparsable JSON falls through to 302.
                if (json.optInt("code", -1) == 200 && json.has("data")) {
                    LocationExtraParser.parseGeoData(location, json.getJSONObject("data"));
                    Context ctx2 = AppContextProvider.getAppContext();
                    Bundle data = location.getExtras();
                    // Extras may still be null after parsing, so a fresh Bundle is created to hold
                    // reqId.
                    if (data == null) {
                        data = new Bundle();
                    }
                    data.putString("reqId", reqId);
                    location.setExtras(data);
                    if (ctx2 != null) {
                        GearsInfo info2 = new GearsInfo();
                        info2.setType(GearsInfo.GearsType.GPS_GEO);
                        info2.setLocation(location);
                        info2.setGeohash(Geohash.from(location.getLatitude(), location.getLongitude()).toBase32String());
                        LocationCache.getInstance(ctx2).saveGearsInfo(info2);
                    }
                    return 3;
                }
            }
        } catch (JSONException ex) {
            LocationLogger.log("GeoRequester requestGeoWithNet parse exception: " + Log.getStackTraceString(ex));
        }
        return 302;
    }

    /**
     * Fills metaData and loc with geo data and returns the geo type, also storing it in metaData
     * as "geotype" with the elapsed ms as "geotime". It returns -1 without touching metaData when
     * loc is null or ReGeoStrategy turns reverse geocoding off. isSystem goes to the cache lookup,
     * disables the memory-cache branch, and lets a DB hit start a background refresh.
     */
    public int checkAndGetReGeoLocation(MtLocation loc, Bundle metaData, Context ctx, boolean isSystem) {
        Object[] objArr = {loc, metaData, ctx, new Byte(isSystem ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2cfc4eed3b95d7d4b081b4ced2e676d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2cfc4eed3b95d7d4b081b4ced2e676d")).intValue();
        } else if (loc == null) {
            return -1;
        } else {
            if (!ReGeoStrategy.getInstance().isReGeoEnabled()) {
                return -1;
            }
            SharedPreferences sharedPreferences = LocatePreferences.getPreferences();
            // Each switch defaults to true both when preferences are missing and when the key is
            // absent.
            boolean isSysGeoUsed = sharedPreferences == null ? true : sharedPreferences.getBoolean("use_system_geo", true);
            boolean isMtGeoUsed = sharedPreferences == null ? true : sharedPreferences.getBoolean("use_mt_geo", true);
            boolean ifRecoupPost = sharedPreferences == null ? true : sharedPreferences.getBoolean("enable_first_gps_geo_recoup", true);
            // The base32 geohash is the cache key, so fixes in the same geohash cell share one
            // cached result.
            Geohash geohash = Geohash.from(loc.getLatitude(), loc.getLongitude());
            String geoHashStr8 = geohash.toBase32String();
            LocationLogger.log("GeoRequester SystemLocator geoHashStr8: " + geoHashStr8 + " lat:" + loc.getLatitude() + "lng:" + loc.getLongitude() + " isUseSysGeo: " + isSysGeoUsed + " isUseMtGeo: " + isMtGeoUsed);
            long geoTime = 0;
            long start = SystemClock.elapsedRealtime();
            // The lookup is also keyed by isSystem and the provider, so entries recorded under
            // different providers are looked up separately.
            MtLocation dbLocation = LocationCache.getInstance(ctx).getCachedLocation(geoHashStr8, isSystem, loc.getProvider());
            // Stays 0 when no branch assigns it or one throws first; needsGeoRequest treats 0 as
            // needing a request, so the system geocoder can still run.
            int geoType = 0;
            // A cached location without extras counts as a miss, since its geo fields live in
            // those extras.
            if (dbLocation == null || dbLocation.getExtras() == null) {
                // The memory cache is tried only on a DB miss with isSystem false; if the last
                // result is not near enough, the network path runs when use_mt_geo allows it.
                if (!isSystem && isNearCachedLocation(loc, ctx)) {
                    try {
                        LocationLogger.log("GeoRequester   未命中DB缓存, 命中内存缓存");
                        // An exception anywhere in this block is logged below and leaves geoType
                        // at 0, so the system geocoder may still run.
                        copyGeoFields(lastLocationInfo.location.getExtras(), metaData);
                        loc.setOpenCity(lastLocationInfo.location.getOpenCity());
                        loc.setMtAddress(lastLocationInfo.location.getMtAddress());
                        loc.setMTFloorInfo(lastLocationInfo.location.getMTFloorInfo());
                        loc.setPoiList(lastLocationInfo.location.getPoiList());
                        loc.setAoiList(lastLocationInfo.location.getAoiList());
                        loc.setTraceId(lastLocationInfo.location.getTraceId());
                        loc.setExtraInfo(lastLocationInfo.location.getExtraInfo());
                        geoType = 4;
                        // A memory hit reports zero cost.
                        geoTime = 0;
                    } catch (Exception e) {
                        logGeo("[MenCache] get regeo exception: " + e.getMessage() + " isUseSysGeo:" + isSysGeoUsed + " isUseMtGeo:" + isMtGeoUsed);
                    }
                } else if (isMtGeoUsed) {
                    try {
                        LocationLogger.log("GeoRequester  未命中DB缓存或内存缓存，开始美团逆地理请求");
                        long netReqTm = SystemClock.elapsedRealtime();
                        // Only the network call itself is timed, so geoTime excludes the cache
                        // checks.
                        geoType = getInstance().requestGeoWithNet(loc, metaData);
                        geoTime = SystemClock.elapsedRealtime() - netReqTm;
                        LocationLogger.log("GeoRequester  美团逆地理结果 geoType=" + geoType);
                    } catch (Exception e2) {
                        logGeo("[MT]  requestGeoWithNet exception: " + e2.getMessage() + " isUseSysGeo:" + isSysGeoUsed + " isUseMtGeo:" + isMtGeoUsed);
                    }
                }
            } else {
                try {
                    LocationLogger.log("GeoRequester  命中DB缓存");
                    copyGeoFields(dbLocation.getExtras(), metaData);
                    loc.setPoiList(dbLocation.getPoiList());
                    loc.setAoiList(dbLocation.getAoiList());
                    loc.setMtAddress(dbLocation.getMtAddress());
                    loc.setMTFloorInfo(dbLocation.getMTFloorInfo());
                    loc.setOpenCity(dbLocation.getOpenCity());
                    loc.setTraceId(dbLocation.getTraceId());
                    loc.setExtraInfo(dbLocation.getExtraInfo());
                    // For a DB hit, geoTime runs from start and so covers the cache read and field
                    // copies.
                    geoTime = SystemClock.elapsedRealtime() - start;
                    geoType = 1;
                    if (isSystem && ifRecoupPost) {
                        // Refresh the cached geo result over the network in the background
                        final MtLocation tmp = new MtLocation(loc);
                        ThreadCenter.newThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8f7a22ddc94a0527bb3ef0a69d74534", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8f7a22ddc94a0527bb3ef0a69d74534");
                                    return;
                                }
                                GeoRequester.requestGeoForInstance(GeoRequester.getInstance(), tmp, new Bundle());
                            }
                        }, "recoupPost").start();
                    }
                } catch (Exception e3) {
                    logGeo("[Cache] get regeo exception: " + e3.getMessage() + " isUseSysGeo:" + isSysGeoUsed + " isUseMtGeo:" + isMtGeoUsed);
                }
            }
            // The result is remembered only when it counts as complete under the non-first-GPS
            // rule (1, 2, 3 or 5) and did not come from the memory cache, so a memory hit never
            // replaces the entry it was copied from. This runs before the system geocoder, so a
            // result obtained there is not remembered.
            if (!needsGeoRequest(geoType, false) && geoType != 4) {
                lastLocationInfo = new MtLocationInfo(loc, true, 0, System.currentTimeMillis());
            }

            try {
                // The fallback uses the non-first-GPS rule whatever isSystem is. For example, a
                // network failure of 302 still needs a request, so with use_system_geo on the
                // geocoder runs and its 2, 101 or 102 replaces geoType and geoTime.
                if (needsGeoRequest(geoType, false) && isSysGeoUsed) {
                    LocationLogger.log("GeoRequester  未命中美团逆地理，开始系统逆地理请求");
                    long systemStartTime = SystemClock.elapsedRealtime();
                    geoType = getReGeoInfoFromSystem(loc, metaData);
                    geoTime = SystemClock.elapsedRealtime() - systemStartTime;
                    LocationLogger.log("GeoRequester  系统逆地理结果 geoType=" + geoType);
                    GeoCostLogger.getInstance().logSystemGeo(geoTime, geoType);
                }
            } catch (Exception e4) {
                logGeo("[System] getReGeoInfoFromSystem exception: " + e4.getMessage() + " isUseSysGeo:" + isSysGeoUsed + " isUseMtGeo:" + isMtGeoUsed);
            }

            // Written for every outcome, including 0 and failure codes, so callers can always read
            // how the result was obtained.
            metaData.putInt("geotype", geoType);
            metaData.putLong("geotime", geoTime);
            LocationLogger.log("GeoRequester  checkAndGetReGeoLocation geoType:" + geoType + " geoTime:" + geoTime + ", provider:" + loc.getProvider() + ", isFirstGps:" + isSystem);
            return geoType;
        }
    }

    /**
     * Passes no Context and isSystem false, so the memory-cache branch is available; the returned
     * geo type is dropped, and only the changes to metaData and loc reach the caller.
     */
    public void getReGeoLocation(MtLocation loc, Bundle metaData) {
        Object[] objArr = {loc, metaData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ae02740606c606cff4febf4b805dc73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ae02740606c606cff4febf4b805dc73");
        } else {
            checkAndGetReGeoLocation(loc, metaData, null, false);
        }
    }

    /**
     * Reports whether geoType still lacks an address. 1, 3, 4 and 5 count as done in both modes; 2
     * counts as done only when isFirstGps is false, so under the first-GPS rule a system-geocoder
     * result still needs a request. Every other value, including 0, -1, 101, 102, 301 and 302,
     * needs one.
     */
    public boolean needsGeoRequest(int geoType, boolean isFirstGps) {
        Object[] objArr = {new Integer(geoType), new Byte(isFirstGps ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d80e64dca989e430e4858d61c7de537e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d80e64dca989e430e4858d61c7de537e")).booleanValue();
        }
        if (isFirstGps) {
            if (geoType != 1 && geoType != 3 && geoType != 4 && geoType != 5) {
                return true;
            }
            return false;
        } else if (geoType != 1 && geoType != 2 && geoType != 3 && geoType != 4 && geoType != 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when lastLocationInfo and loc are present, the new fix is within the configured
     * distance in metres, and the entry's locationGotTime is within the configured validity time.
     * For example, a validity of 30 gives a 30000 ms limit, so an entry 31 s old fails even at 0
     * m. Values exactly at either limit pass, since only a strictly greater distance or age fails.
     */
    public boolean isNearCachedLocation(MtLocation loc, Context ctx) {
        Object[] objArr = {loc, ctx};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ac2e78e0807e5fbd2759206c7845b5e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ac2e78e0807e5fbd2759206c7845b5e")).booleanValue();
        }
        boolean isValidLocation = false;
        MtLocationInfo cacheInfo = lastLocationInfo;
        if (!(cacheInfo == null || cacheInfo.location == null || loc == null)) {
            double dis = LocationUtils.meterDistanceBetweenPoints(loc.getLatitude(), loc.getLongitude(), lastLocationInfo.location.getLatitude(), lastLocationInfo.location.getLongitude());
            double distance_timer = (double) (System.currentTimeMillis() - lastLocationInfo.locationGotTime);
            double distance_range = (double) GeoMatchConfig.getInstance(ctx).getPerceivedResultValidDistance();
            // The validity time from GeoMatchConfig is multiplied by 1000 so it can be compared
            // with the age in milliseconds.
            long perceivedTimeOffset = GeoMatchConfig.getInstance(ctx).getPerceivedResultValidTime() * 1000;
            if (dis > distance_range || distance_timer > ((double) perceivedTimeOffset)) {
                isValidLocation = false;
            } else {
                isValidLocation = true;
            }
        }
        return isValidLocation;
    }
}

/*
 * Helpers used around location fixes: a connectivity probe, an area-code check, a validity filter
 * for fixes, reverse geocoding through the platform Geocoder, and lookup of the locate auth key.
 * Reverse geocoding runs a SystemReGeoCall on a new thread while getSystemReGeo blocks for its
 * JSON result, then passes a status code and the JSON to a SystemReGeoCallback, which hands them
 * to a native method. Several helpers read the shared application Context from ContextProvider.
 * Every method with a body opens with a PatchProxy guard that, when it accepts the call, returns
 * the dispatched result instead of running the body.
 */
package com.sankuai.meituan.location.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.config.FastLocationConfig;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;
import com.sankuai.meituan.mapsdk.outlinecore.area.AreaCodeHelper;
import com.sankuai.meituan.mapsdk.outlinecore.area.AreaOptions;
import com.sankuai.meituan.mapsdk.outlinecore.util.CoordinateTypes;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class LocationUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reports whether any network is connected by trying, in order, every NetworkInfo, the active
     * network, then Wi-Fi and mobile by type; the first connected one returns true.
     */
    private static boolean isNetworkConnected()
    {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9ca5ea75567c62fd3f266cd1678c0229", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9ca5ea75567c62fd3f266cd1678c0229")).booleanValue();
        }
        Context context = ContextProvider.getContext();
        // Without a Context the probe cannot run, so it reports connected by default.
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable e) {
            LocateLog.d("isNetworkConnected exception : " + e.getMessage());
            LocateLog.reportException("LocationUtils", e);
        }
        // A missing ConnectivityManager, including one whose lookup threw, counts as offline.
        if (cm == null)
            return false;
        NetworkInfo[] info = null;
        try {
            info = cm.getAllNetworkInfo();
        } catch (Throwable e) {
            LocateLog.d(e.getLocalizedMessage());
            LocateLog.reportException("LocationUtils", e);
        }
        // If getAllNetworkInfo threw or found nothing connected, the checks fall through to the
        // active network.
        if (info != null) {
            for (NetworkInfo aInfo : info) {
                if (aInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        try {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        } catch (Throwable e) {
            LocateLog.reportException("LocationUtils", e);
            return false;
        }
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected())
            return true;
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileInfo != null && mobileInfo.isConnected();
    }

    /**
     * Returns true only when AreaCodeHelper returns 0 for the point, with the coordinates passed
     * as WGS84.
     */
    private static boolean inChinaMainland(double lat, double lng)
    {
        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng)}, null, changeQuickRedirect, true, "b61eeebbc829a3abcc7d67844e324172", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng)}, null, changeQuickRedirect, true, "b61eeebbc829a3abcc7d67844e324172")).booleanValue();
        }
        Context context = ContextProvider.getContext();
        AreaOptions areaOptions = new AreaOptions(lat, lng, context, "YOUR_AREA_SDK_KEY");
        areaOptions.setCoordinateType(CoordinateTypes.COORDINATE_TYPE_WGS84);
        areaOptions.setOption(false);
        int out = AreaCodeHelper.getAreaCode(areaOptions);
        return out == 0;
    }

    /**
     * Accepts a fix only if it is non-null, has finite latitude and longitude, comes from one of
     * four providers and has an accuracy value below the configured maximum.
     */
    public static boolean isValidLatLon(InnerMTLocation location){
        if (PatchProxy.isSupport(new Object[]{location}, null, changeQuickRedirect, true, "4214f0df9c35063f6f32eddadc026126", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{location}, null, changeQuickRedirect, true, "4214f0df9c35063f6f32eddadc026126")).booleanValue();
        }
        if (location == null){
            return false;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        if (Double.isNaN(lat) || Double.isInfinite(lat)) {
            return false;
        }
        if (Double.isNaN(lon) || Double.isInfinite(lon)) {
            return false;
        }
        String provider = location.getProvider();
        // "gears" and "mars" match in any letter case, while "network" and "fused" must match
        // exactly; a null provider matches none of them.
        if (!"gears".equalsIgnoreCase(provider) && !"mars".equalsIgnoreCase(provider)
                && !"network".equals(provider) && !"fused".equals(provider)) {
            return false;
        }
        // The comparison is strict: if the configured maximum were 1000, an accuracy of exactly
        // 1000 would be rejected.
        boolean flag1 = location.getAccuracy() < FastLocationConfig.getInstance().getLocationMaxAccuracy();
        if (!flag1) {
            LocateLog.d("isValid :invalid accuracy");
        }
        return flag1;
    }

    /**
     * Reverse-geocodes a point and reports through callback: code 2 with the JSON address, 101 for
     * non-finite coordinates or no result, 102 when the lookup threw or the wait was interrupted.
     * callback may be null.
     */
    private static void getSystemReGeo(final double lat, final double lon, final SystemReGeoCallback callback)
    {
        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lon), callback}, null, changeQuickRedirect, true, "f5f0d1a8d895c7515087a54677d6fd95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lon), callback}, null, changeQuickRedirect, true, "f5f0d1a8d895c7515087a54677d6fd95");
            return;
        }
        if( Double.isNaN(lat) || Double.isInfinite(lat)
            || Double.isNaN(lon) || Double.isInfinite(lon)){
            if( null != callback ){
                callback.callback( 101, "" );
            }
            return;
        }
        // The geocoder runs on its own thread, but get() below waits with no timeout, so the
        // calling thread stays blocked until the platform lookup returns or fails.
        FutureTask<String> getAddrByLatLon = new FutureTask<>( new SystemReGeoCall(lat, lon));
        Thread runThread = ThreadCenter.newThread(getAddrByLatLon, "sys-regeo");
        runThread.start();
        String regeocode = null;
        try {
            regeocode = getAddrByLatLon.get();
            if( null != callback ){
                if( !TextUtils.isEmpty( regeocode ) ){
                    callback.callback( 2, regeocode );
                }else{
                    callback.callback( 101, "" );
                }
            }
        } catch (Throwable e) {
            LocateLog.log( Log.INFO, "LocationUtils::getSystemReGeo Exception: " + e.getMessage(), true);
            if( null != callback ){
                callback.callback( 102, "" );
            }
            LocateLog.reportException("LocationUtils", e);
        }
    }

    /**
     * Callable that asks the platform Geocoder for up to three addresses and turns the first
     * non-null one into a JSON object string.
     */
    public static class SystemReGeoCall implements Callable<String>
    {
        private double latitude;
        private double longitude;

        public static ChangeQuickRedirect changeQuickRedirect;

        public SystemReGeoCall(double latitude, double longitude) {
            if (PatchProxy.isSupport(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, "a66f9dec914da96ff9ad9de3b4550b2d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, "a66f9dec914da96ff9ad9de3b4550b2d");
                return;
            }
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public String call() throws Exception
        {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4af59cbee4a41215d45748e2b84d870e", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4af59cbee4a41215d45748e2b84d870e");
            }
            Context context = ContextProvider.getContext();
            Geocoder gcd = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = gcd.getFromLocation(latitude, longitude, 3); // 地址解析
                // Null or no results return null, which getSystemReGeo reports as code 101.
                if (addresses == null || addresses.isEmpty())
                    return null;
                LocateLog.log( Log.INFO, "LocationUtils::getSystemReGeo address list real size is: " + addresses.size());
                JsonObject geoAddr = new JsonObject();
                // The loop stops after the first non-null address; if every returned address were
                // null, the empty object "{}" would be returned, and getSystemReGeo would still
                // report it as code 2.
                for(int index = 0; index < addresses.size(); index++)
                {
                    final Address address = addresses.get(index);
                    if (address == null)
                        continue;
                    LocateLog.log( Log.INFO, "LocationUtils::getSystemReGeo address info: country: " + address.getCountryName() +
                            " adminArea: " + address.getAdminArea() +
                            " locality: " + address.getLocality() +
                            " thoroughfare: " + address.getThoroughfare() );
                    // Country name, admin area, locality, thoroughfare and sub-thoroughfare map to
                    // country, province, city, district and detail; missing values become empty
                    // strings, so all five keys are present.
                    geoAddr.addProperty("country", TextUtils.isEmpty(address.getCountryName()) ? "" : address.getCountryName());
                    geoAddr.addProperty("province", TextUtils.isEmpty(address.getAdminArea()) ? "" : address.getAdminArea());
                    geoAddr.addProperty("city", TextUtils.isEmpty(address.getLocality()) ? "" : address.getLocality());
                    geoAddr.addProperty("district", TextUtils.isEmpty(address.getThoroughfare()) ? "" : address.getThoroughfare());
                    geoAddr.addProperty("detail", TextUtils.isEmpty(address.getSubThoroughfare()) ? "" : address.getSubThoroughfare());
                    break;
                }
                return  geoAddr.toString();
            } catch (Throwable e) {
                LocateLog.log( Log.INFO, "LocationUtils::SystemReGeoCall Exception: " + e.getMessage() );
                throw e;
            }
        }
    }

    /**
     * Java side of a native receiver: it keeps the pointer given to its constructor and forwards
     * each result to nativeCallback.
     */
    public static class SystemReGeoCallback
    {
        /**
         * Set only by the constructor; no Java code here reads it.
         */
        private long nativePtr;

        private native void nativeInitialize();

        private native void nativeCallback(int code, String jsonAddr);

        private native void nativeFinalize();

        public static ChangeQuickRedirect changeQuickRedirect;

        public SystemReGeoCallback(long ptr) {
            if (PatchProxy.isSupport(new Object[]{new Long(ptr)}, this, changeQuickRedirect, false, "36ef65aa8325f00659892101cb769a50", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(ptr)}, this, changeQuickRedirect, false, "36ef65aa8325f00659892101cb769a50");
                return;
            }
            nativePtr = 0;
            nativePtr = ptr;
        }

        /**
         * Passes code and jsonAddr straight to the native method; getSystemReGeo sends 2 with
         * JSON, or 101 or 102 with an empty string.
         */
        public void callback( int code, String jsonAddr ){
            if (PatchProxy.isSupport(new Object[]{new Integer(code), jsonAddr}, this, changeQuickRedirect, false, "d97e1cf326ccba581f6c1cf2b661c70a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), jsonAddr}, this, changeQuickRedirect, false, "d97e1cf326ccba581f6c1cf2b661c70a");
            } else {
                nativeCallback(code, jsonAddr);
            }
        }
    }

    /**
     * Round-trips the string through UTF-8 bytes: a well-formed string comes back equal, while an
     * unpaired surrogate is replaced during encoding. A null origin throws inside the try and
     * yields an empty string.
     */
    public static String getUTF8Str(String origin) {
        if (PatchProxy.isSupport(new Object[]{origin}, null, changeQuickRedirect, true, "c17a015b2c6b00f894b1d55f71f1ee89", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{origin}, null, changeQuickRedirect, true, "c17a015b2c6b00f894b1d55f71f1ee89");
        }
        try {
            byte[] bytes = origin.getBytes(StandardCharsets.UTF_8);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Throwable e) {
            LocateLog.reportException("LocationUtils", e);
        }
        return "";
    }

    /**
     * When the host package name equals the fixed one, the built-in key is returned; any other app
     * must supply the key as LocateAuthKey meta-data in its manifest.
     */
    public static String getLocAuthkey(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "46b15ca10b15a87f5ca54822bb5b20e8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "46b15ca10b15a87f5ca54822bb5b20e8");
        }
        if (TextUtils.equals( "com.sankuai.meituan", context.getPackageName() )) {
            return "YOUR_LOCATE_AUTH_KEY";
        } else {
            return getMetaData(context, "LocateAuthKey" );
        }
    }

    /**
     * Returns the manifest meta-data string for key, or null when the bundle has no such key.
     */
    public static String getMetaData(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, "cbc2a419c5e25a4c4e648781a25a5037", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, "cbc2a419c5e25a4c4e648781a25a5037");
        }
        String content = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            content = appInfo.metaData.getString(key);
        } catch (Exception e) {
            LocateLog.log( Log.ERROR, "从AndroidManifest读取定位authKey失败！" + e.getLocalizedMessage(), true );
            LocateLog.reportException("LocationUtils", e);
        }
        return content;
    }
}

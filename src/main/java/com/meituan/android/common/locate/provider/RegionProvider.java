/*
 * Supplies the HTTPS endpoints the location code calls: the locate URL, the reverse-geocode URL
 * and the report URL, through one lazily created instance. The locate and regeo URLs are built
 * from private host strings on every call and are not stored. The locate path version depends on
 * TestConfig at the moment of the call. The region, cityId, locateUrl and locateGeo fields are set
 * to "" in the constructor and no method here assigns them again, so their getters and toString
 * report empty strings.
 */
package com.meituan.android.common.locate.provider;

import com.meituan.android.common.locate.reporter.TestConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RegionProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String region;
    private String cityId;
    private String locateUrl;
    private String locateGeo;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private volatile static RegionProvider instance;

    public RegionProvider() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aeac5408b4b96c96de2b6404157606bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "aeac5408b4b96c96de2b6404157606bd");
            return;
        }
        region = "";
        cityId = "";
        locateUrl = "";
        locateGeo = "";
    }

    public static RegionProvider getInstance() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "72d59f0f64138af29a9010843a2ed223", 4611686018427387904L)) {
            return (RegionProvider)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    "72d59f0f64138af29a9010843a2ed223");
        }
        // The inner null check inside the class lock stops two racing threads from each creating
        // an instance.
        if (instance == null) {
            synchronized (RegionProvider.class) {
                if (instance == null) {
                    instance = new RegionProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Host without a trailing slash, so every path joined onto it must begin with "/".
     */
    private String getMarsHost() {
        return "https://" + "locate.example";
    }

    public String getRegion() {
        return region;
    }

    public String getCityId() {
        return cityId;
    }

    public String getApiHost() {
        return "https://" + "api.example";
    }

    public String getLocateUrl() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02d3f69a0f6827601a9522db89cac32f", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "02d3f69a0f6827601a9522db89cac32f");
        }
        return getMarsHost() + (TestConfig.getInstance().isLocateV4Enabled() ? "/locate/v4/sdk/loc" : "/locate/v3/sdk/loc");

    }

    public String getLocateGeo() {
        // Returns a literal empty string and does not read the locateGeo field.
        return "";
    }

    public String getRegeoUrl() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d3983bde5d3585f9b22b465d7a5f11b", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "4d3983bde5d3585f9b22b465d7a5f11b");
        }
        return getApiHost() + "/v1/location/regeo";
    }

    public String getReportUrl() {
        // A fixed full URL that does not go through getMarsHost, so a change to that method's host
        // does not reach this URL.
        return "https://" + "locate.example/locate/v2/sdk/locationreport";
    }

    @Override
    public String toString() {

        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0bf29d146d01a7ca2f5c036c8275c9d", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b0bf29d146d01a7ca2f5c036c8275c9d");
        }
        // Prints the stored fields, which still hold their constructor values, not the URLs the
        // getters build.
        return "RegionProvider{" +
                "region='" + region + '\'' +
                ", cityId='" + cityId + '\'' +
                ", locateUrl='" + locateUrl + '\'' +
                ", locateGeo='" + locateGeo + '\'' +
                '}';
    }
}

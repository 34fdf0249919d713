/*
 * Holds the base URLs for the app's backend services in static fields that any code can read or
 * replace at runtime. Many fields are built from a root URL when the class loads, and the grouped
 * setters rebuild such a family from a new root. The single-field setters change exactly one field
 * and leave every derived value as it was. sSPDY_URL_MAP is a fixed lookup from plain hosts to
 * their SPDY hosts.
 */
package com.sankuai.meituan.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ApiConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String baseAopUrl = "http://aop.platform.example";
    public static final String baseDianpingUgcUrl = "http://mapi.reviews.example/mapi/ugcmtold";
    public static final String baseHttpMpayUrl = "http://mpay.platform.example/mpay";
    public static final String baseLvxingUrl = "http://lvxing.platform.example";
    public static final String baseOpenGisUrl = "http://open-gis.platform.example";
    public static final String baseShoppingUrl = "http://open.shopping.platform.example";
    public static final String baseVerifyUrl = "https://verify.platform.example/";
    /**
     * Read-only after class init; calling put on it throws UnsupportedOperationException.
     */
    public static final Map<String, String> sSPDY_URL_MAP;
    public static String thriftPayBaseApiUrl = "http://api.platform.example";
    public static String thriftBaseApiUrl = "http://apimobile.platform.example";
    public static String baseApiUrl = "http://apimobile.platform.example";
    /**
     * Static initializers run in textual order, so thriftBaseApiUrl is already set here. If this
     * line moved above it, the field would become "null/group". Later changes to thriftBaseApiUrl
     * do not update this value.
     */
    public static String baseGroupApiUrl = thriftBaseApiUrl + "/group";
    public static String baseGctApiUrl = thriftBaseApiUrl + "/gct";
    public static String baseMovieApiUrl = thriftBaseApiUrl + "/dianying";
    public static String baseHotelApiUrl = thriftBaseApiUrl + "/hotel";
    public static String baseHotelMobileUrl = "http://apihotel.platform.example";
    public static String baseHotelGroupApiUrl = baseHotelMobileUrl + "/group";
    public static String baseHotelCampaignUrl = baseHotelMobileUrl + "/campaigns";
    public static String baseAdApiUrl = thriftBaseApiUrl + "/advert";
    public static String baseConfigApiUrl = thriftBaseApiUrl + "/config";
    public static String baseComboApiUrl = thriftBaseApiUrl + "/combo";
    public static String baseUgcApiurl = thriftBaseApiUrl + "/ugc";
    public static String baseKtvApiUrl = "http://ktv.platform.example/api";
    public static String baseTourApiUrl = "http://lvyou.platform.example/meilv";
    public static String baseTourThamesUrl = "http://lvyou.corp.example/thames";
    public static String baseTourVolgaUrl = "http://lvyou.platform.example/volga/api";
    public static String baseDomain = ".platform.example";
    public static String baseWwwUrl = "http://www.platform.example";
    public static String baseOpenUrl = "http://open.platform.example";
    public static String baseHttpsOpenUrl = "https://open.platform.example";
    public static String baseMeituanUrl = "http://www.platform.example";
    public static String baseMeituanApiUrl = baseMeituanUrl + "/api";
    public static String baseRpcUrl = baseMeituanApiUrl + "/mobilerpc";
    public static String baseHttpsPassportUrl = "https://passport.platform.example/api";
    public static String baseIMeituanUrl = "http://i.platform.example";
    public static String basePayUrl = "https://mpay.platform.example/mpay";
    public static String basePayUrlV2 = "https://pay.platform.example";
    public static String basePayRpcUrl = "http://rpc.platform.example/api/mobilerpc";
    public static String baseTakeoutUrl = "http://takeout.platform.example/";

    static {
        HashMap hashMap = new HashMap();
        hashMap.put("rpc.platform.example", "rpc-spdy.platform.example");
        hashMap.put("open.platform.example", "open-spdy.platform.example");
        hashMap.put("mpay.platform.example", "mpay-spdy.platform.example");
        // Wrapping the map blocks writes to sSPDY_URL_MAP. The local HashMap is not reachable
        // after this block.
        sSPDY_URL_MAP = Collections.unmodifiableMap(hashMap);
    }

    public static void setBaseTakeoutUrl(String baseTakeoutUrl) {
        ApiConfig.baseTakeoutUrl = baseTakeoutUrl;
    }

    public static void setMmsApiUrl(String mmsApiUrl) {
        Object[] objArr = {mmsApiUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f56bc6516568a32c8d5773622e0c535d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f56bc6516568a32c8d5773622e0c535d");
            return;
        }
        // The new root replaces baseApiUrl and seven paths. thriftBaseApiUrl, thriftPayBaseApiUrl
        // and baseGctApiUrl keep their old values. Passing null yields strings such as
        // "null/group" through concatenation.
        baseApiUrl = mmsApiUrl;
        baseGroupApiUrl = mmsApiUrl + "/group";
        baseMovieApiUrl = mmsApiUrl + "/dianying";
        baseHotelApiUrl = mmsApiUrl + "/hotel";
        baseAdApiUrl = mmsApiUrl + "/advert";
        baseConfigApiUrl = mmsApiUrl + "/config";
        baseComboApiUrl = mmsApiUrl + "/combo";
        baseUgcApiurl = mmsApiUrl + "/ugc";
    }

    public static void setHotelMobileUrl(String mobileUrl) {
        Object[] objArr = {mobileUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "976f518cca0629a88bd1396bd94d7722", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "976f518cca0629a88bd1396bd94d7722");
            return;
        }
        // Rebuilds baseHotelGroupApiUrl from the new root but leaves baseHotelCampaignUrl as it
        // was.
        baseHotelMobileUrl = mobileUrl;
        baseHotelGroupApiUrl = mobileUrl + "/group";
    }

    public static void setDomain(String domain) {
        Object[] objArr = {domain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7d63d786057310629b89bc9da146ffd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7d63d786057310629b89bc9da146ffd5");
            return;
        }
        baseDomain = domain;
        baseWwwUrl = "http://www" + domain;
        baseOpenUrl = "http://open" + domain;
        baseHttpsOpenUrl = "https://open" + domain;
        baseMeituanApiUrl = "http://www" + domain + "/api";
        // Built straight from the domain instead of from baseMeituanApiUrl, so an earlier
        // setBaseMeituanApiUrl call has no effect on it.
        baseRpcUrl = "http://www" + domain + "/api/mobilerpc";
        baseHttpsPassportUrl = "https://passport" + domain + "/api";
        basePayUrl = "https://mpay" + domain + "/mpay";
        basePayRpcUrl = "http://rpc" + domain + "/api/mobilerpc";
    }

    public static void setBaseGroupApiUrl(String baseGroupApiUrl2) {
        // Sets only this field; a later setMmsApiUrl call overwrites it.
        baseGroupApiUrl = baseGroupApiUrl2;
    }

    public static void setBaseMovieApiUrl(String baseMovieApiUrl2) {
        baseMovieApiUrl = baseMovieApiUrl2;
    }

    public static void setBaseHotelApiUrl(String baseHotelApiUrl2) {
        baseHotelApiUrl = baseHotelApiUrl2;
    }

    public static void setBaseAdApiUrl(String baseAdApiUrl2) {
        baseAdApiUrl = baseAdApiUrl2;
    }

    public static void setBaseComboApiUrl(String baseComboApiUrl2) {
        baseComboApiUrl = baseComboApiUrl2;
    }

    public static void setBaseConfigApiUrl(String baseConfigApiUrl2) {
        baseConfigApiUrl = baseConfigApiUrl2;
    }

    public static void setBaseUgcApiurl(String baseUgcApiurl2) {
        baseUgcApiurl = baseUgcApiurl2;
    }

    public static void setBaseWwwUrl(String baseWwwUrl2) {
        baseWwwUrl = baseWwwUrl2;
    }

    public static void setBaseOpenUrl(String baseOpenUrl2) {
        baseOpenUrl = baseOpenUrl2;
    }

    public static void setBaseHttpsOpenUrl(String baseHttpsOpenUrl2) {
        baseHttpsOpenUrl = baseHttpsOpenUrl2;
    }

    public static void setBaseMeituanApiUrl(String baseMeituanApiUrl) {
        // Does not rebuild baseRpcUrl, which still holds its previous value.
        ApiConfig.baseMeituanApiUrl = baseMeituanApiUrl;
    }

    public static void setBaseRpcUrl(String baseRpcUrl2) {
        // Overrides the value setDomain derives; calling setDomain afterwards replaces it again.
        baseRpcUrl = baseRpcUrl2;
    }

    public static void setBaseHttpsPassportUrl(String baseHttpsPassportUrl2) {
        baseHttpsPassportUrl = baseHttpsPassportUrl2;
    }

    public static void setBaseIMeituanUrl(String baseIMeituanUrl2) {
        baseIMeituanUrl = baseIMeituanUrl2;
    }

    public static void setBasePayUrl(String basePayUrl2) {
        // Only this HTTPS pay root changes; baseHttpMpayUrl is a compile-time constant and
        // basePayRpcUrl is separate.
        basePayUrl = basePayUrl2;
    }

    public static void setBasePayRpcUrl(String basePayRpcUrl2) {
        basePayRpcUrl = basePayRpcUrl2;
    }

    public static String getBaseKtvApiUrl() {
        // The one getter here; all other fields are read directly as public statics.
        return baseKtvApiUrl;
    }

    public static void setBaseKtvApiUrl(String baseKtvApiUrl2) {
        baseKtvApiUrl = baseKtvApiUrl2;
    }

    public static void setBaseTourApiUrl(String baseTourApiUrl2) {
        baseTourApiUrl = baseTourApiUrl2;
    }

    public static void setBaseTourThamesUrl(String baseTourThamesUrl2) {
        baseTourThamesUrl = baseTourThamesUrl2;
    }

    public static void setBaseTourVolgaUrl(String baseTourVolgaUrl2) {
        baseTourVolgaUrl = baseTourVolgaUrl2;
    }
}

/*
 * Holds a set of fixed base URLs for remote services and turns a full URL into its base form. Both
 * helpers parse the string with Android's Uri and keep only what they need: the scheme and host
 * with a trailing slash, or the host alone. Each helper first asks the Robust PatchProxy whether a
 * patch replaces it, and if so returns the patched result. All members are static, and no state is
 * kept between calls.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.mapi;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DPDomainUtils {

    /**
     * Same value as DOMAIN_DP_P. Every domain constant here ends in a slash so a relative path can
     * be appended directly; DEBUG_PRS and APP_LOG are not base addresses.
     */
    public static final String DEFAULT_PAY_API_DOMAIN = "https://api.p.listings.example/";
    public static final String ADper_DOMAIN = "https://a.staffportal.example/";
    public static final String SSO_DOMAIN = "https://sso.staffportal.example/";
    /**
     * Equals ADper_DOMAIN with hui/ appended.
     */
    public static final String Hui_DOMAIN = "https://a.staffportal.example/hui/";
    public static final String Update_DOMAIN = "http://s.staffportal.example/apollo-mobile/update/";
    public static final String DEBUG_PRS = "com.dianping.mapidebugagent";
    public static final String APP_LOG = "https://mapi.listings.example/mapi/applog/applog.api";
    public final static String Mda_DOMAIN = "https://am.staffportal.example/mda/";
    public static final String Sdianping_DOMAIN = "https://s.listings.example/";
    public static final String SSOH5_DOMAIN = "http://api.sso-in.corpnet.example/";
    public static final String DOMAIN_MP = "https://apie.listings.example/mapi/";
    public static final String DOMAIN_TUAN = "https://apie.listings.example/tuangou/app/";
    public static final String DOMAIN_IM = "https://apie.listings.example/gmop/sales/";
    public static final String DOMAIN_DP = "https://m.listings.example/";
    public static final String DOMAIN_DP_P = "https://api.p.listings.example/";
    public static final String DOMAIN_DP_MAPI = "https://mapi.listings.example/";
    public static final String DOMAIN_DP_API = "https://m.api.listings.example/";
    public static final String DOMAIN_DP_LOCATION = "https://l.api.listings.example/";
    public static final String DOMAIN_DP_H5 = "https://h5.listings.example/";

    public static final String DOMAIN_DP_WBC = "https://api.e.listings.example/";

    public static final String DOMAIN_DP_KF = "https://kf.listings.example/";

    public static final String DOMAIN_MP_MAPI = "https://apie.listings.example/";
    /**
     * DOMAIN_MP_API and DOMAIN_MP_H5 hold the same string.
     */
    public static final String DOMAIN_MP_API = "https://e.listings.example/";
    public static final String DOMAIN_MP_H5 = "https://e.listings.example/";

    /**
     * Appending each of these paths to DOMAIN_MP_MAPI gives DOMAIN_MP, DOMAIN_TUAN and DOMAIN_IM
     * respectively.
     */
    public static final String DOMAIN_MP_PATH = "mapi/"; //原服务域名路径
    public static final String DOMAIN_TUAN_PATH = "tuangou/app/";
    public static final String DOMAIN_IM_PATH = "gmop/sales/";

    public static String getUrlWithoutQuery(String url) {
        // When a Robust patch claims this method, its result is returned and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "97d5b06b08ed255c9a2d885ec49cceb9", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "97d5b06b08ed255c9a2d885ec49cceb9");
        } else if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            try {
                Uri uri = Uri.parse(url);
                return uri.getScheme() + "://" + uri.getHost() + "/";
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static String getUrlWithoutQueryAndScheme(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "4acec88461ff1c7b0b6e40213dca5943", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "4acec88461ff1c7b0b6e40213dca5943");
        } else if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            try {
                Uri uri = Uri.parse(url);
                // Returns the host only, with no port or trailing slash. For input with no
                // authority, getHost returns null, and that null is passed straight through.
                return uri.getHost();
            } catch (Exception e) {
                return "";
            }
        }
    }

    static {
        // Java allows this assignment before the field's declaration because static initializers
        // run in textual order and the field has no initializer of its own.
        DPHOSTS = new String[]{".listings.example", ".testlistings.example", ".staticfiles.example", ".alpha.example", ".staffportal.example", ".groupbuy.example", ".corpnet.example"};
    }

    private static final String[] DPHOSTS;
    /**
     * PatchProxy consults this field before each helper's body runs; while it holds no redirect,
     * the ordinary body executes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}

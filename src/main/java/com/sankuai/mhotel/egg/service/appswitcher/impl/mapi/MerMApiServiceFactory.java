/*
 * Supplies the network layer with app-specific request settings: a fixed SDK app id, a login token
 * from the user center, a user agent that a debug value can override, and a hook that rewrites
 * request URLs. The constructor reads the "devmode" preferences once, and hackRequest checks them
 * on each request to decide whether to send calls to the mock server. getMApiDebugAgent lazily
 * creates the debug object that userAgent reads. Until that object exists with a non-empty
 * userAgentDebug, userAgent returns AppInfo2.userAgent.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.mapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.util.ChainInputStream;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.mine.utils.MockModeHelper;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.util.HashMap;

public class MerMApiServiceFactory extends CommonMApiServiceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until getMApiDebugAgent creates it or it is assigned directly; userAgent reads it for
     * its override.
     */
    public MerMApiDebug merMApiDebug;
    private SharedPreferences preferences;

    public MerMApiServiceFactory() {
        // When PatchProxy reports support, the call goes to accessDispatch and the body below is
        // skipped; every method here except the constant-returning ones opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30f869cdf39f1d20921971c1917bc995", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30f869cdf39f1d20921971c1917bc995");
            return;
        }
        // Fixed at construction; hackRequest passes this same object to MockModeHelper on every
        // request.
        this.preferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
    }

    @Override
    public int getNetSdkAppId() {
        return 3;
    }

    @Override
    public String getNewToken(Context context) {
        // No new token is ever supplied by this factory.
        return null;
    }

    @Override
    public String hackRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "19ea0133e0d31d238d5fd1c73192fe6f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "19ea0133e0d31d238d5fd1c73192fe6f");
        }
        if (request.input() != null && (request.input() instanceof ChainInputStream)) {
        }
        // Outside mock mode this URL is returned unchanged.
        String url = request.url();
        // In mock mode, point known API hosts at the mock server and describe the original request in headers
        if (MockModeHelper.isMockEnabled(this.preferences)) {
            String host;
            // Hosts are compared after dropping the scheme and path, so any path on the staging
            // host matches.
            if (isHostEqual("https://staging-api.example", url).booleanValue()) {
                host = getHost("https://staging-api.example");
                // replace swaps every occurrence of the host text in the URL, not only the
                // authority part.
                url = url.replace(host, getHost("https://mock-api.example"));
            }
            if (isHostEqual("https://api.example", url)) {
                host = getHost("https://api.example");
                url = url.replace(host, getHost("https://mock-api.example"));
            }
            // Headers are built from request.url(), the URL before rewriting, so the mock server
            // receives the real host and path that were requested.
            HashMap<String, String> headers = new HashMap<>();
            headers.put("MKOriginHost", DPDomainUtils.getUrlWithoutQueryAndScheme(request.url()));
            headers.put("MKScheme", "https");
            headers.put("MKUnionId", Statistics.getUnionId());
            headers.put("MKAppID", "22");
            request.addHeaders(headers);
        }
        return url;
    }

    @Override
    public String userAgent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "721860d649cbffb98520df126206e7da", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "721860d649cbffb98520df126206e7da");
        }
        // A missing debug object or an empty override both fall back to the global user agent.
        if (this.merMApiDebug == null || TextUtils.isEmpty(this.merMApiDebug.userAgentDebug)) {
            return AppInfo2.userAgent;
        }
        return this.merMApiDebug.userAgentDebug;
    }

    @Override
    public String getToken(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4fa17926877202d05b9df3c7b903d427", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4fa17926877202d05b9df3c7b903d427");
        }
        // The token is read from the UserCenter2 module on each call, so it follows the current
        // login; the context argument is not used.
        return DataModuleManager.getInstance().getByClass(UserCenter2.class).getToken();
    }

    @Override
    public MApiDebugAgent getMApiDebugAgent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "797f0e1d764a8c721d1ec85225613f3c", 4611686018427387904L)) {
            return (MApiDebugAgent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "797f0e1d764a8c721d1ec85225613f3c");
        }
        if (this.merMApiDebug == null) {
            this.merMApiDebug = new MerMApiDebug();
        }
        return this.merMApiDebug;
    }

    private Boolean isHostEqual(String url1, String url2) {
        if (PatchProxy.isSupport(new Object[]{url1, url2}, this, changeQuickRedirect, false, "3815e3c2b96f3a82dc62a47268db595c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url1, url2}, this, changeQuickRedirect, false, "3815e3c2b96f3a82dc62a47268db595c");
        } else if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
            // An empty URL on either side counts as no match.
            return Boolean.valueOf(false);
        } else {
            return Boolean.valueOf(getHost(url1).equals(getHost(url2)));
        }
    }

    private String getHost(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "32331ad6cf93b9156d35d8f69f4da8f3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "32331ad6cf93b9156d35d8f69f4da8f3");
        } else if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            return url.split("://")[1].split("/")[0];
        }
    }
}

/*
 * Adapts a caller's AuthProvider and MssOptions into the SignProvider and StsProvider callbacks,
 * so each credential fetch is timed, logged under the "SignUtils" tag and reported to MssMonitor
 * with the str given to the factory. Both factories only capture their arguments in an anonymous
 * class, and no work happens until sign or fetchSts is called. Failures never propagate to the
 * caller: an exception becomes an empty signature or an STS model of three empty strings, so an
 * empty result is how a failed fetch shows up.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.mss.AuthProvider;
import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.MssOptions;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthProviders {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Turns the given content into a signature string; the adapter built below returns an empty
     * string when signing fails.
     */
    public interface SignProvider {
        String sign(String str);
    }

    /**
     * Supplies temporary credentials on demand; the adapter built below asks MssOptions afresh on
     * every call.
     */
    public interface StsProvider {
        MssSTSModel fetchSts();
    }

    public static SignProvider signAuthProvider(final AuthProvider authProvider, final String str) {
        Object[] objArr = {authProvider, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, the call is handed to
        // PatchProxy.accessDispatch and its result is returned in place of the body; the same
        // guard opens every method in this file.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "59e3e267d14664b752aee063e5044d7b", 4611686018427387904L)) {
            return (SignProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "59e3e267d14664b752aee063e5044d7b");
        }
        return new SignProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String sign(String content) {
                Object[] objArr = {content};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49642323534765767bb70d22f88346a7", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49642323534765767bb70d22f88346a7");
                }
                try {
                    // The start time is taken before the start log, so the measured span covers
                    // that log and authProvider.request.
                    long currentTimeMillis = System.currentTimeMillis();
                    MssLog.logWarn("SignUtils", "get sign auth start");
                    String request = authProvider.request(content);
                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                    // Latency is reported only when it stays under MssCoreConfig.timeoutLimit
                    // taken as seconds: with a limit of 10, a 9500 ms fetch is reported and a
                    // 12000 ms one is not, though the signature is returned either way.
                    if (currentTimeMillis > 0 && currentTimeMillis2 < MssCoreConfig.timeoutLimit * 1000) {
                        MssMonitor.reportAuth(str, "signAuth", currentTimeMillis2);
                    }
                    MssLog.logWarn("SignUtils", "get sign auth end");
                    return request;
                } catch (Exception e) {
                    MssLog.logWarn("SignUtils", e.toString());
                    return "";
                }
            }
        };
    }

    /**
     * Same pattern as signAuthProvider, but the credentials come from mssOptions.getStsModel() on
     * each fetchSts call, so nothing is cached here.
     */
    public static StsProvider stsAuthProvider(final MssOptions mssOptions, final String str) {
        Object[] objArr = {mssOptions, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8bbb6efd2ed224135e20dc7ac215c64f", 4611686018427387904L)) {
            return (StsProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8bbb6efd2ed224135e20dc7ac215c64f");
        }
        return new StsProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public MssSTSModel fetchSts() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e0d40fc7b144e3d7d82fda73757242c", 4611686018427387904L)) {
                    return (MssSTSModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e0d40fc7b144e3d7d82fda73757242c");
                }
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    MssLog.logWarn("SignUtils", "get sts auth start");
                    MssSTSModel model = mssOptions.getStsModel();
                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis > 0 && currentTimeMillis2 < MssCoreConfig.timeoutLimit * 1000) {
                        MssMonitor.reportAuth(str, "stsAuth", currentTimeMillis2);
                    }
                    MssLog.logWarn("SignUtils", "get sts auth end");
                    return model;
                } catch (Exception e) {
                    // A new model of three empty strings is returned rather than null; a null from
                    // getStsModel itself is passed through unchanged.
                    MssLog.logWarn("SignUtils", e.toString());
                    return new MssSTSModel("", "", "");
                }
            }
        };
    }
}

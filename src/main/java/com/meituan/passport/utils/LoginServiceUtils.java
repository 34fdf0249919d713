/*
 * Looks up optional passport service providers by interface and key through the service loader,
 * and forwards each call to the first provider found. Each public method first asks PatchProxy
 * whether the call should be dispatched elsewhere; if so, it hands the call over and skips its own
 * body. A failed lookup is ignored, so callers get a fallback instead: a failure callback, an
 * empty string, or no action.
 */
package com.meituan.passport.utils;

import com.meituan.passport.api.CheckLogoutServiceProvider;
import com.meituan.passport.api.ICallbackBase;
import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.meituan.passport.api.ReportExChangeLoginProvider;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.LogoutResult;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LoginServiceUtils {
    /**
     * Passed as the redirect argument to every PatchProxy support check and dispatch in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void checkLogoutAsync (final String token, final LogoutInfo logoutInfo, final ICallbackBase<LogoutResult> callBack) {
        // When PatchProxy reports support, the same arguments go to accessDispatch and the service
        // lookup below never runs.
        if (PatchProxy.isSupport(new Object[]{token, logoutInfo, callBack}, null, changeQuickRedirect, true, "d8ce642b9b738ebf9e65110334ac2e89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token, logoutInfo, callBack}, null, changeQuickRedirect, true, "d8ce642b9b738ebf9e65110334ac2e89");
            return;
        }

        List<CheckLogoutServiceProvider> services = null;
        // An exception thrown while loading is ignored and leaves services null.
        try {
            services = com.sankuai.meituan.serviceloader.ServiceLoader.loadServices(CheckLogoutServiceProvider.class, "passport.check.logout.service");
        } catch (Exception e) {
            //ignore
        }
        // Only the first provider is used; if that entry is null, the callback is never invoked at
        // all.
        if (!com.sankuai.common.utils.CollectionShortcuts.isEmpty(services) && services.size() > 0) {
            CheckLogoutServiceProvider logoutServiceProvider = services.get(0);
            if (logoutServiceProvider != null) {
                logoutServiceProvider.canLogoutAsync(token, logoutInfo, callBack);
            }
        } else if (callBack != null) {
            // With no provider, a non-null callback gets onFailed(null), so callers must accept a
            // null error argument.
            callBack.onFailed(null);
        }
    }

    public static String getOperatorSecurityPhone () {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "745243126a3fe30270094e3300dd8204", 4611686018427387904L)) {
            // The dispatched result is cast to String and returned in place of the provider's
            // value.
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "745243126a3fe30270094e3300dd8204");
        }

        List<OperatorLoginDialogProvider> services = null;
        try {
            services = com.sankuai.meituan.serviceloader.ServiceLoader.loadServices(OperatorLoginDialogProvider.class, "passport.operatorlogin.dialog");
        } catch (Exception e) {
            //ignore
        }
        if (!com.sankuai.common.utils.CollectionShortcuts.isEmpty(services) && services.size() > 0) {
            OperatorLoginDialogProvider dialogProvider = services.get(0);
            if (dialogProvider != null) {
                return dialogProvider.getChinaMobileSecurityPhone();
            }
        }
        // Reached when no provider was loaded or the first one is null, so callers should treat
        // empty as no phone available.
        return "";
    }

    public static void reportExChangeLogin (User reportUser, User rootUser) {
        if (PatchProxy.isSupport(new Object[]{reportUser, rootUser}, null, changeQuickRedirect, true, "f8c1e1e3b49d2e6ccfd74b94ffcb7b29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportUser, rootUser}, null, changeQuickRedirect, true, "f8c1e1e3b49d2e6ccfd74b94ffcb7b29");
            return;
        }

        List<ReportExChangeLoginProvider> services = null;
        try {
            services = com.sankuai.meituan.serviceloader.ServiceLoader.loadServices(ReportExChangeLoginProvider.class, "passport.exchange.report");
        } catch (Exception e) {
            //ignore
        }
        if (!com.sankuai.common.utils.CollectionShortcuts.isEmpty(services) && services.size() > 0) {
            ReportExChangeLoginProvider reportExChangeLoginProvider = services.get(0);
            if (reportExChangeLoginProvider != null) {
                // Reporting returns nothing to the caller, and with no usable provider the call
                // silently does nothing.
                reportExChangeLoginProvider.reportExChangeableUserLogin(reportUser, rootUser);
            }
        }
    }
}

/*
 * Forwards three passport operations to the first provider registered under a fixed service-loader
 * key for each: a logout-eligibility check, a lookup of the operator security phone, and a report
 * of switching between users. Each method loads its providers and ignores any loading exception.
 * When no provider is found, the logout check reports failure with a null argument, the phone
 * lookup returns an empty string, and the report is dropped. The methods share no state beyond the
 * patch redirect field.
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
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class PassportServiceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void canLogoutAsync(String str, LogoutInfo logoutInfo, ICallbackBase<LogoutResult> iCallbackBase) {
        // If PatchProxy reports a redirect for this call, the arguments go through it and the rest
        // of the body is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[]{str, logoutInfo, iCallbackBase}, null, changeQuickRedirect, true, "d8ce642b9b738ebf9e65110334ac2e89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, logoutInfo, iCallbackBase}, null, changeQuickRedirect, true, "d8ce642b9b738ebf9e65110334ac2e89");
            return;
        }
        List<CheckLogoutServiceProvider> loadServices = null;
        try {
            // A load failure leaves the list null, which the emptiness check below treats the same
            // as having no registered provider.
            loadServices = ServiceLoader.loadServices(CheckLogoutServiceProvider.class, "passport.check.logout.service");
        } catch (Exception ignore) {
        }

        // Only the first provider is used. A null first entry ends the call without touching the
        // callback, unlike the empty case.
        if (!CollectionUtils.isEmpty(loadServices) && loadServices.size() > 0) {
            CheckLogoutServiceProvider checkLogoutServiceProvider = loadServices.get(0);
            if (checkLogoutServiceProvider != null) {
                checkLogoutServiceProvider.canLogoutAsync(str, logoutInfo, iCallbackBase);
            }
        } else if (iCallbackBase != null) {
            // With no provider at all, the caller's callback is told of failure with a null
            // argument so it is not left waiting.
            iCallbackBase.onFailed(null);
        }
    }

    public static String getOperatorSecurityPhone() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "745243126a3fe30270094e3300dd8204", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "745243126a3fe30270094e3300dd8204");
        }
        List<OperatorLoginDialogProvider> operatorLoginDialogProviderList = null;
        try {
            operatorLoginDialogProviderList = ServiceLoader.loadServices(OperatorLoginDialogProvider.class, "passport.operatorlogin.dialog");
        } catch (Exception ignore) {
        }


        // The provider's result is passed through as is, which may be null; the empty string below
        // covers no provider and a null first entry.
        if (!CollectionUtils.isEmpty(operatorLoginDialogProviderList) && operatorLoginDialogProviderList.size() > 0) {
            OperatorLoginDialogProvider operatorLoginDialogProvider = operatorLoginDialogProviderList.get(0);
            if (operatorLoginDialogProvider != null) {
                return operatorLoginDialogProvider.getChinaMobileSecurityPhone();
            }
        }
        return "";
    }

    public static void reportExChangeLogin(User fromUser, User toUser) {
        if (PatchProxy.isSupport(new Object[]{fromUser, toUser}, null, changeQuickRedirect, true, "f8c1e1e3b49d2e6ccfd74b94ffcb7b29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fromUser, toUser}, null, changeQuickRedirect, true, "f8c1e1e3b49d2e6ccfd74b94ffcb7b29");
            return;
        }
        List<ReportExChangeLoginProvider> reportExChangeLoginProviders = null;
        try {
            reportExChangeLoginProviders = ServiceLoader.loadServices(ReportExChangeLoginProvider.class, "passport.exchange.report");
        } catch (Exception ignored) {
        }
        // The report is fire-and-forget: with no provider or a null first entry, nothing runs and
        // the caller gets no signal.
        if (!CollectionUtils.isEmpty(reportExChangeLoginProviders) && reportExChangeLoginProviders.size() > 0) {
            ReportExChangeLoginProvider reportExChangeLoginProvider = reportExChangeLoginProviders.get(0);
            if (reportExChangeLoginProvider != null) {
                reportExChangeLoginProvider.reportExChangeableUserLogin(fromUser, toUser);
            }
        }
    }
}

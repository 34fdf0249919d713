/*
 * Collects the signed-in user's token and id, a UUID and a device id for risk reporting. It
 * reaches the account classes only through ReflectUtils, by class and method name. Most entry
 * points fall back to the system Context when given null. The host package, checked by
 * ReflectUtils.isAccountServiceApp, picks which account source is used. On an exception a failure
 * event tagged with the caller's flag is reported and logged, and whatever was gathered so far is
 * returned.
 */
package com.meituan.android.risk.mapi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mapi.bean.UserInfo;
import com.meituan.android.risk.mapi.monitor.log.RiskLogger;
import com.meituan.android.risk.mapi.monitor.report.RiskReporter;

/**
 * 账号信息、UUID及dpid获取
 */
public class AccountUtils2 {

    /**
     * Returns null only when no Context can be had at all. Otherwise the host package picks the
     * account-service path or the passport path, and either path may still return null.
     */
    public static UserInfo getUserInfo(Context context, int flag) {
        if (context == null) {
            context = ReflectUtils.getSystemContext();
            if (context == null) {
                return null;
            }
        }
        if (ReflectUtils.isAccountServiceApp(context)) {
            return getAccountServiceUser(context, flag);
        } else {
            return getPassportUser(context, flag);
        }
    }

    /**
     * Calls getInstance(Context) on a user-center class looked up by name, then getUser() on it,
     * and copies the user's token and id fields. Null means there is no center or no signed-in
     * user.
     */
    private static UserInfo getPassportUser(Context context, int flag) {

        if (context == null) {
            return null;
        }
        UserInfo userInfo = null;
        try {
            // UserCenter.getInstance(context).getUser();
            Object userCenter = ReflectUtils.invokeStaticMethodWithParam("com.meituan.passport.UserCenter", "getInstance", new Class[]{Context.class}, new Object[]{context});
            if (userCenter != null) {
                Object user = ReflectUtils.invokeObjectMethod("getUser", userCenter, new Class[]{}, new Object[]{});
                if (user != null) {
                    userInfo = new UserInfo();
                    // user.token;
                    Object token = ReflectUtils.getObjectField("token", user);
                    // user.id, String.valueOf().
                    Object userId = ReflectUtils.getObjectField("id", user);
                    // A non-String token makes this cast throw into the catch below, which then
                    // returns the UserInfo created above with no fields set.
                    userInfo.token = (String) token;
                    // String.valueOf turns a missing id into the text "null" rather than null, and
                    // a numeric id into its decimal text, e.g. 12345 becomes "12345".
                    userInfo.userId = String.valueOf(userId);
                }
            }
        } catch (Exception e) {
            RiskReporter.reportEvent("risk_mt_account_fail", flag, 0L, 100);
            RiskLogger.log("getMTPassportUser", e.getMessage(), true);
        }
        return userInfo;
    }

    /**
     * Unlike the passport path, a UserInfo is created as soon as the service instance exists. A
     * service with nobody signed in therefore still yields a UserInfo, holding whatever token()
     * and userIdentifier() return.
     */
    private static UserInfo getAccountServiceUser(Context context, int flag) {
        if (context == null) {
            return null;
        }
        UserInfo userInfo = null;
        try {
            // getInstance(context).token();,
            // getInstance(context).userIdentifier();
            Object accountService = ReflectUtils.invokeStaticMethodWithParam("com.dianping.accountservice.impl.DefaultAccountService", "getInstance", new Class[]{Context.class}, new Object[]{context});
            if (accountService != null) {
                userInfo = new UserInfo();
                Object token = ReflectUtils.invokeObjectMethod("token", accountService, new Class[]{}, new Object[]{});
                Object userId = ReflectUtils.invokeObjectMethod("userIdentifier", accountService, new Class[]{}, new Object[]{});
                userInfo.token = (String) token;
                // The id is cast here, not converted, so a null id stays null.
                userInfo.userId = (String) userId;
            }
        } catch (Exception e) {
            RiskReporter.reportEvent("risk_dp_account_fail", flag, 0L, 100);
            RiskLogger.log("getDPPassportUser", e.getMessage(), true);
        }
        return userInfo;
    }

    /**
     * Once a Context exists the result is never null, because the UserInfo is created before any
     * reflective call. Its token and userId stay null when the manager class or the account is
     * missing.
     */
    public static UserInfo getEPassportUser(Context context, int flag) {
        if (context == null) {
            context = ReflectUtils.getSystemContext();
            if (context == null) {
                return null;
            }
        }
        UserInfo userInfo = null;
        try {
            userInfo = new UserInfo();
            // EPassportSdkManager.getToken()
            Object token = ReflectUtils.invokeStaticMethod("com.meituan.epassport.base.EPassportSdkManager", "getToken");
            userInfo.token = (String) token;
            // EPassportSdkManager.getAccount()
            Object account = ReflectUtils.invokeStaticMethod("com.meituan.epassport.base.EPassportSdkManager", "getAccount");
            if (account != null) {
                // IAccount.getBizAcctId()
                Object bizAcctId = ReflectUtils.invokeObjectMethod("getBizAcctId", account, new Class[]{}, new Object[]{});
                userInfo.userId = String.valueOf(bizAcctId);
            }
        } catch (Exception e) {
            // Failures here are reported only when RiskReporter.isSampled(100) is true, while the
            // other methods report every failure.
            if (RiskReporter.isSampled(100)) {
                RiskReporter.reportEvent("risk_ep_account_fail", flag, 0L, 1);
            }
            RiskLogger.log("getDPPassportUser", e.getMessage(), true);
        }
        return userInfo;
    }

    /**
     * Returns "" when no Context is available or the lookup throws. The fallback value from
     * UuidStrategy is preferred, and getUUID is consulted only when that value is empty.
     */
    public static String getUuid(Context context, int flag) {
        if (context == null) {
            context = ReflectUtils.getSystemContext();
            if (context == null) {
                return "";
            }
        }
        String uuid = null;
        RiskLogger.log("getUuid", "start", true);
        try {
            String uuidStr = com.meituan.android.risk.mapi.strategy.UuidStrategy.getInstance().getUuidFallback(context, flag);
            if (TextUtils.isEmpty(uuidStr)) {
                uuidStr = com.meituan.android.risk.mapi.strategy.UuidStrategy.getInstance().getUUID(context);
            }
            uuid = uuidStr;
        } catch (Exception e) {
            uuid = "";
            RiskReporter.reportEvent("risk_uuid_fail", flag, 0L, 100);
        }
        RiskLogger.log("getUuid", "end", true);
        return uuid;
    }

    public static String getDpid(Context context, int flag) {
        // Only the account-service host is asked for a dpid; any other package gets "" without
        // reflection.
        if (!ReflectUtils.isAccountServiceApp(context)) {
            return "";
        }

        String dpid = "";
        try {
            // MApiServiceConfig.getProvider().dpid();
            Object dpidManager = ReflectUtils.invokeStaticMethod("com.dianping.dataservice.mapi.MApiServiceConfig", "getProvider");
            if (dpidManager != null) {
                dpid = (String) ReflectUtils.invokeObjectMethod("dpid", dpidManager, new Class[]{}, new Object[]{});
            }
            // An empty or null provider result falls through to a second manager's getDpid(),
            // whose value is kept even if it is also empty.
            if (TextUtils.isEmpty(dpid)) {
                // DpIdManager.getInstance().getDpid();
                dpidManager = ReflectUtils.invokeStaticMethod("com.dianping.app.DpIdManager", "getInstance");
                if (dpidManager != null) {
                    dpid = (String) ReflectUtils.invokeObjectMethod("getDpid", dpidManager, new Class[]{}, new Object[]{});
                }
            }
        } catch (Exception e) {
            RiskReporter.reportEvent("risk_dpid_fail", flag, 0L, 100);
            RiskLogger.log("reflect invokeDpidMethod", "exception = " + e.getMessage(), true);
        }

        // Can be null despite the "" start, when a provider returns null and the second manager is
        // absent.
        return dpid;
    }
}

/*
 * Gathers the identifiers attached to risk requests, namely the logged-in user's token and id, a
 * uuid and a dpid, each fetched by reflection from account or device-id classes that may be absent
 * at runtime. getUserInfo, getEPassportUser and getUuid replace a null Context with
 * ReflectUtils.getSystemContext, and isDianpingApp chooses which account class getUserInfo reads.
 * Caught exceptions are logged through RiskLogger, reported through ReportSampler with the
 * caller's networkType, and turned into null or an empty string. Because ReflectUtils itself logs
 * and returns null on most reflection errors, a missing class usually shows up here as a null
 * result rather than as a caught exception.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.bean.RiskConfig;
import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.monitor.report.ReportSampler;
import com.meituan.android.risk.mtretrofit.strategy.UuidManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IdentityProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IdentityProvider() {
    }

    public static RiskConfig getUserInfo(Context context, int networkType) {
        // As in every method here, when PatchProxy.isSupport accepts the call the arguments go to
        // accessDispatch and its result replaces the body below.
        if (PatchProxy.isSupport(new Object[]{context, networkType}, null, changeQuickRedirect, true, "ce7b51597b09124f034984fbe49698d5", 4611686018427387904L)) {
            return (RiskConfig)PatchProxy.accessDispatch(new Object[]{context, networkType}, null, changeQuickRedirect, true, "ce7b51597b09124f034984fbe49698d5");
        } else {
            // A null Context is replaced by the system context; the method returns null only if
            // that also fails.
            if (context == null) {
                context = ReflectUtils.getSystemContext();
                if (context == null) {
                    return null;
                }
            }

            // The package-name check picks the account source: when isDianpingApp is true the
            // DefaultAccountService path is read, otherwise the UserCenter path.
            return ReflectUtils.isDianpingApp(context) ? getDPPassportUser(context, networkType) : getMTPassportUser(context, networkType);
        }
    }

    private static RiskConfig getMTPassportUser(Context context, int networkType) {
        if (PatchProxy.isSupport(new Object[]{context, networkType}, null, changeQuickRedirect, true, "de0caacba8c42c0ad4c8bd752df40219", 4611686018427387904L)) {
            return (RiskConfig)PatchProxy.accessDispatch(new Object[]{context, networkType}, null, changeQuickRedirect, true, "de0caacba8c42c0ad4c8bd752df40219");
        } else if (context == null) {
            return null;
        } else {
            // config stays null unless a user object is found, so a null result means no logged-in
            // user or an unreachable UserCenter.
            RiskConfig config = null;

            try {
                // UserCenter.getInstance(Context) is found and called by name; ReflectUtils
                // returns null instead of throwing when the class or method is absent.
                Object userCenter = ReflectUtils.invokeStaticMethodWithParam("com.meituan.passport.UserCenter", "getInstance", new Class[]{Context.class}, new Object[]{context});
                if (userCenter != null) {
                    Object obj = ReflectUtils.invokeObjectMethod("getUser", userCenter, new Class[0], new Object[0]);
                    if (obj != null) {
                        config = new RiskConfig();
                        // Fields are read directly rather than through getters, and
                        // takeObjectField sees only fields declared on the user object's own
                        // class.
                        String token = (String)ReflectUtils.takeObjectField("token", obj);
                        Object id = ReflectUtils.takeObjectField("id", obj);
                        config.token = token;
                        // String.valueOf turns a missing id into the text "null" rather than a
                        // null userId, and a numeric id such as 42 into "42".
                        config.userId = String.valueOf(id);
                    }
                }
            } catch (Exception ex) {
                // A failed cast of token lands here after config was created, so a config with
                // neither field set is still returned.
                ReportSampler.report("risk_mt_account_fail", networkType, 0L, 100);
                RiskLogger.log("getMTPassportUser", ex.getMessage(), true);
            }

            return config;
        }
    }

    private static RiskConfig getDPPassportUser(Context context, int networkType) {
        if (PatchProxy.isSupport(new Object[]{context, networkType}, null, changeQuickRedirect, true, "86cd1502d6cd028af13176ff8570fce8", 4611686018427387904L)) {
            return (RiskConfig)PatchProxy.accessDispatch(new Object[]{context, networkType}, null, changeQuickRedirect, true, "86cd1502d6cd028af13176ff8570fce8");
        } else if (context == null) {
            return null;
        } else {
            RiskConfig config = null;

            try {
                // Here the account service object is itself the source: token and userIdentifier
                // are called on it as zero-argument methods.
                Object obj = ReflectUtils.invokeStaticMethodWithParam("com.dianping.accountservice.impl.DefaultAccountService", "getInstance", new Class[]{Context.class}, new Object[]{context});
                if (obj != null) {
                    // config is created as soon as the service exists, so a logged-out user still
                    // yields a non-null config whose fields hold whatever the two calls return,
                    // possibly null.
                    config = new RiskConfig();
                    String tokenRaw = (String)ReflectUtils.invokeObjectMethod("token", obj, new Class[0], new Object[0]);
                    String userId = (String)ReflectUtils.invokeObjectMethod("userIdentifier", obj, new Class[0], new Object[0]);
                    config.token = tokenRaw;
                    config.userId = userId;
                }
            } catch (Exception ex) {
                ReportSampler.report("risk_dp_account_fail", networkType, 0L, 100);
                RiskLogger.log("getDPPassportUser", ex.getMessage(), true);
            }

            return config;
        }
    }

    public static RiskConfig getEPassportUser(Context context, int networkType) {
        if (PatchProxy.isSupport(new Object[]{context, networkType}, null, changeQuickRedirect, true, "af7bc71aee54152a5f13ad609ebd8ee4", 4611686018427387904L)) {
            return (RiskConfig)PatchProxy.accessDispatch(new Object[]{context, networkType}, null, changeQuickRedirect, true, "af7bc71aee54152a5f13ad609ebd8ee4");
        } else if (context == null) {
            context = ReflectUtils.getSystemContext();
            if (context == null) {
                return null;
            }
        }

        // The context check above only gives up when no system context is available; from here on
        // config is created before any lookup.
        RiskConfig config = null;

        try {
            // Because config exists before the static calls, a non-null config is returned even
            // when both lookups fail, with token or userId left null.
            config = new RiskConfig();
            String token = (String)ReflectUtils.invokeStaticMethod("com.meituan.epassport.base.EPassportSdkManager", "getToken");
            config.token = token;
            Object accountRaw = ReflectUtils.invokeStaticMethod("com.meituan.epassport.base.EPassportSdkManager", "getAccount");
            if (accountRaw != null) {
                // getBizAcctId goes through String.valueOf, so a null return becomes the text
                // "null".
                String userId = String.valueOf(ReflectUtils.invokeObjectMethod("getBizAcctId", accountRaw, new Class[0], new Object[0]));
                config.userId = userId;
            }
        } catch (Exception ex) {
            // Failures on this path are filtered through ReportSampler.isSampled(100) before being
            // reported, whereas the other lookups report directly.
            if (ReportSampler.isSampled(100)) {
                ReportSampler.report("risk_ep_account_fail", networkType, 0L, 1);
            }

            RiskLogger.log("getDPPassportUser", ex.getMessage(), true);
        }

        return config;
    }

    public static String getUuid(Context context, int networkType) {
        if (PatchProxy.isSupport(new Object[]{context, networkType}, null, changeQuickRedirect, true, "8c2a27507dacdfa9da71872e8ae26016", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{context, networkType}, null, changeQuickRedirect, true, "8c2a27507dacdfa9da71872e8ae26016");
        } else if (context == null) {
            context = ReflectUtils.getSystemContext();
            if (context == null) {
                return "";
            }
        }

        // The start and end entries bracket the uuid lookup in the log, so a start with no
        // matching end shows the lookup never returned.
        RiskLogger.log("getUuid", "start", true);

        String uuid;
        try {
            // The reflective UuidManager lookup is tried first; only an empty result falls through
            // to the direct getUuid(context) call.
            uuid = UuidManager.getInstance().getUuidReflective(context, networkType);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UuidManager.getInstance().getUuid(context);
            }
        } catch (Exception ex) {
            uuid = "";
            ReportSampler.report("risk_uuid_fail", networkType, 0L, 100);
            RiskLogger.log("getUuid", "error " + ex.getMessage(), true);
        } catch (Error error) {
            uuid = "";
            ReportSampler.report("risk_uuid_fail", networkType, 0L, 100);
            RiskLogger.log("getUuid", "error " + error.getMessage(), true);
        }

        RiskLogger.log("getUuid", "end", true);
        return uuid;
    }

    public static String getDpid(Context context, int networkType) {
        if (PatchProxy.isSupport(new Object[]{context, networkType}, null, changeQuickRedirect, true, "d0e70124efd096eb0df1f2a1cd718fc5", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{context, networkType}, null, changeQuickRedirect, true, "d0e70124efd096eb0df1f2a1cd718fc5");
        } else {
            String dpidString = "";
            // When isDianpingApp is false the dpid is empty and no reflection is attempted; a null
            // context is handled inside isDianpingApp.
            if (!ReflectUtils.isDianpingApp(context)) {
                return dpidString;
            } else {
                try {
                    // Two sources are tried in order: the MApiServiceConfig provider's dpid(),
                    // then DpIdManager.getDpid() only when the first gives null or empty.
                    Object providerObj = ReflectUtils.invokeStaticMethod("com.dianping.dataservice.mapi.MApiServiceConfig", "getProvider");
                    if (providerObj != null) {
                        dpidString = (String)ReflectUtils.invokeObjectMethod("dpid", providerObj, new Class[0], new Object[0]);
                    }

                    if (TextUtils.isEmpty(dpidString)) {
                        Object dpIdManagerObj = ReflectUtils.invokeStaticMethod("com.dianping.app.DpIdManager", "getInstance");
                        if (dpIdManagerObj != null) {
                            dpidString = (String)ReflectUtils.invokeObjectMethod("getDpid", dpIdManagerObj, new Class[0], new Object[0]);
                        }
                    }
                } catch (Exception ex) {
                    // A cast or reflection failure keeps the value dpidString held before the
                    // failing step, which is the empty default or a null from the first source.
                    ReportSampler.report("risk_dpid_fail", networkType, 0L, 100);
                    RiskLogger.log("reflect invokeDpidMethod", "exception = " + ex.getMessage(), true);
                }

                return dpidString;
            }
        }
    }
}

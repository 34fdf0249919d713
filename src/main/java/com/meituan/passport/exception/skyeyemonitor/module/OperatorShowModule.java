/*
 * Reports whether the one-tap operator login was shown, five seconds after being asked, on the
 * outer_operator_show event of biz_passport. A successful mobile fetch goes to SkyeyeReporter with
 * the caller's extras. A not-shown case goes to ExceptionMonitor: buildStatus picks the status
 * from the carrier, its switch and the phone number, and buildParams adds config and timing fields
 * to a copy of the caller's extras. Both reports run from a Handler, so the status and fields
 * reflect state when the report is sent, not when it was requested.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.os.Handler;
import android.text.TextUtils;

import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.plugins.Carrier;
import com.meituan.passport.plugins.PluginManager2;
import com.meituan.passport.utils.CollectionUtils2;
import com.meituan.passport.utils.ConfigManager2;
import com.meituan.passport.utils.PhoneUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class OperatorShowModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "outer_operator_show";
    }

    /**
     * The extras map is captured as given and not copied here, so the report sends whatever the
     * map holds when the delayed task runs.
     */
    public void reportGetMobileSuccess(final Map<String, Object> extras) {
        final Handler handler;
        if (PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, false, "15a2be4f895e5695c8ee886463738aca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, false, "15a2be4f895e5695c8ee886463738aca");
        } else {
            // A Handler built with no arguments binds to the calling thread's Looper, so the task
            // runs on that thread after the 5000 ms delay.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                                    public ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e56692835352dbdc7ec66d39759a6a1", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e56692835352dbdc7ec66d39759a6a1");
                                        } else {
                                            // The status here is fixed, unlike the not-shown
                                            // report, whose status is chosen when it runs.
                                            SkyeyeReporter.reportSuccess(getBizName(), getEventName(), "chinamobile_outer_get_mobile_success", extras);
                                        }
                                    }
                                },
                    5000L);
        }

    }

    public void reportOuterOperatorShow(final Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, false, "a8be18751bf447b29d3da96b15a6df0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, false, "a8be18751bf447b29d3da96b15a6df0b");
        } else {
            // Nothing is computed yet; buildStatus and buildParams are only called inside run,
            // five seconds later.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                                    public ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef3c18b73129d8a2934853df0d71fe23", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef3c18b73129d8a2934853df0d71fe23");
                                        } else {
                                            // The message is fixed, so the reason is carried only
                                            // by the status and the extras.
                                            ExceptionMonitor.reportError(getBizName(), getEventName(), buildStatus(), "外投不展示一键登录", buildParams(extras));
                                        }
                                    }
                                },
                    5000L);

        }
    }

    /**
     * The checks run in order and the first match wins: no carrier, then the carrier's switch
     * closed, then an empty phone number, otherwise unknown. For example, a carrier with its
     * switch open but no phone number yields chinamobile_outer_get_mobile_failed.
     */
    private String buildStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13b63d3b476510b0411afd8a386edfe3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13b63d3b476510b0411afd8a386edfe3");
        } else {
            String status;
            Carrier carrier = PluginManager2.getInstance().getCarrier();
            if (carrier == null) {
                status = "chinamobile_outer_no_carrier";
            } else if (!ConfigManager2.getInstance().isCarrierSwitchOpen(carrier)) {
                status = "chinamobile_outer_switch_close";
            } else if (TextUtils.isEmpty(PhoneUtils.getPhoneNumber())) {
                status = "chinamobile_outer_get_mobile_failed";
            } else {
                status = "chinamobile_outer_unknown";
            }
            return status;

        }
    }


    /**
     * Returns a fresh map so the caller's map is left unchanged; a null argument starts from an
     * empty map.
     */
    private Map<String, Object> buildParams(Map<String, Object> moreExtras) {

        if (PatchProxy.isSupport(new Object[]{moreExtras}, this, changeQuickRedirect, false, "9f60b4eb8858770655e3c9918e32dfd8", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{moreExtras}, this, changeQuickRedirect, false, "9f60b4eb8858770655e3c9918e32dfd8");
        } else {
            Map<String, Object> newExtras;
            if (moreExtras != null) {
                newExtras = new HashMap<String, Object>(moreExtras);
            } else {
                newExtras = new HashMap<>();
            }
            // These fixed keys are written after the copy is made, so a caller key with the same
            // name is overwritten.
            newExtras.put("hasPhoneNum", !TextUtils.isEmpty(PhoneUtils.getPhoneNumber()));
            newExtras.put("hasLoginSwitchConfig", !CollectionUtils2.isEmpty(ConfigManager2.getInstance().getLoginSwitchConfig()));
            newExtras.put("chinaMobileEnable", ConfigManager2.getInstance().isSwitchOpen("china_mobile_onekey_login"));
            newExtras.put("chinaUnicomEnable", ConfigManager2.getInstance().isSwitchOpen("china_unicom_onekey_login"));
            newExtras.put("chinaTelecomEnable", ConfigManager2.getInstance().isSwitchOpen("china_telecom_onekey_login"));
            newExtras.put("supportOperatorLogin", PhoneUtils.isSupportOperatorLogin());
            newExtras.put("getPhoneScene", PhoneUtils.getPhoneScene());
            // showTime is the gap between now and the passport init time, divided by 1000.
            newExtras.put("showTime", (System.currentTimeMillis() - UserCenter.getInstance(com.meituan.android.singleton.ContextHolder.getContext()).getPassportInitTime()) / 1000);
            newExtras.put("beginGetPhoneNumTime", PhoneUtils.getBeginGetPhoneNumTime());

            // The operator type is added only when a carrier exists; otherwise the key is absent
            // rather than set to null.
            Carrier carrier = PluginManager2.getInstance().getCarrier();
            if (carrier != null) {
                newExtras.put("phoneOperatorType", carrier.getOperatorType());
            }

            return newExtras;
        }

    }

}

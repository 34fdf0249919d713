/*
 * Static entry points that open the account-management screens and start each one from a
 * caller-supplied Context. Most methods build an Intent and start it at once. The modify and
 * device screens go through createIntent, which uses the caller's launchType as Intent flags
 * unless it is -1. bindPhone and bindEmail first fetch the current account on an IO thread. Back
 * on the main thread, they decide whether the screen opens in already-bound mode, and bindEmail
 * retries itself with verification results when its query fails. init only installs the manager
 * interface into ManagerHelper, and none of the launch methods call it themselves.
 */
package com.meituan.epassport.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.horn.EpassportHornConfig;
import com.meituan.epassport.base.intent.EpassportIntentCenter;
import com.meituan.epassport.base.manage.ManagerHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.addaccount.EPassportAddAccountActivity;
import com.meituan.epassport.manage.bindemail.EPassportBindEmailActivity;
import com.meituan.epassport.manage.bindphone.EPassportBindPhoneActivity;
import com.meituan.epassport.manage.customerv2.CustomerFindManagerActivity;
import com.meituan.epassport.manage.device.view.EPassportDeviceLogAcitvity;
import com.meituan.epassport.manage.device.view.EPassportDeviceManageAcitvity;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.forgot.view.EPassportFindPasswordActivity;
import com.meituan.epassport.manage.modifyaccount.EPassportModifyAccountActivity;
import com.meituan.epassport.manage.modifyname.EPassportModifyNameActivity;
import com.meituan.epassport.manage.modifypassword.EPassportModifyPasswordActivity;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds no instance state. Every member is static, and the only field is the patch redirect shared
 * by all methods.
 */
public class EPassportAccountManager {
    /**
     * Hook passed to every PatchProxy.isSupport call. When a patch claims a method, that method's
     * own body is skipped and accessDispatch runs instead, and for methods with a result its
     * return value is passed back.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
        // The same guard as every method here: if a patch claims init, dispatch to it and return
        // without touching ManagerHelper.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c768b556959066cf6b2b0154297d6da0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c768b556959066cf6b2b0154297d6da0");
            return;
        }
        // Kept as a separate private step, so its own patch guard can replace just the
        // registration.
        initManagerInterface();
    }

    private static void initManagerInterface() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a9a718ed997c8bf3c57c6d2a39651a49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a9a718ed997c8bf3c57c6d2a39651a49");
        } else {
            // Takes whatever ManagerInterfaceFactory returns and stores it through ManagerHelper
            // for the rest of the SDK to use.
            ManagerHelper.setManagerInterface(ManagerInterfaceFactory.getManagerInterface());
        }
    }

    /**
     * Starts the find-password screen for result with request code 100. launchType is passed as
     * the launch_type extra, not as Intent flags, unlike the methods that use createIntent.
     */
    public static void forgetPassword(@NonNull Context activity, int launchType) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(launchType)}, null, changeQuickRedirect, true, "02b8a295d15354522c2ae98d6fb0b0fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(launchType)}, null, changeQuickRedirect, true, "02b8a295d15354522c2ae98d6fb0b0fa");
            return;
        }
        Intent intent = new Intent(activity, EPassportFindPasswordActivity.class);
        intent.putExtra("launch_type", launchType);

        // Only a FragmentActivity can start for result here. Any other Context, such as an
        // application context, falls through and opens nothing.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).startActivityForResult(intent, 100);
        }

    }

    /**
     * Chooses between a routed page and the native find-password screen. When the remote switch is
     * on, the URI goes to EpassportIntentCenter, and a false result there means it could not be
     * opened. Every fallback path, and the switch-off path, opens the native screen with launch
     * type 1.
     */
    public static void forgetPasswordMRN(@NonNull Context activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "6b6aea9db47ad529dfefcd29bb065ac0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "6b6aea9db47ad529dfefcd29bb065ac0");
            return;
        }
        if (EpassportHornConfig.getSwithcForgetPasswordMRN()) {
            // Route naming the mini-app id and the component to open for the routed page.
            String MRNUrl = "merchant://app.example/doraemon?miniappid=mc-epassport&mc_component=epassport-forget-password";
            // Falls back to the native screen only when the routed start reports failure, so the
            // user always gets one of the two.
            if (!EpassportIntentCenter.startActivity(activity, Uri.parse(MRNUrl))) {
                forgetPassword(activity, 1);
            }
        } else {
            forgetPassword(activity, 1);
        }
    }

    /**
     * Fetches the current account with the stored SDK token, then opens the bind-phone screen in
     * either bind or already-bound mode. The returned Subscription is what a caller can
     * unsubscribe, since both callbacks hold the passed Context.
     */
    public static Subscription bindPhone(@NonNull Context activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "7c3a540c47def9992a0b7433f2f8409e", 4611686018427387904L)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "7c3a540c47def9992a0b7433f2f8409e");
        }

        // Network work is subscribed on the IO scheduler, and results are observed on the main
        // thread, where startActivity and the toast run.
        return ManagerApiService.getInstance().getCurrentAccountInfo(EPassportSdkManager.getToken())
                .compose(RxTransformer.<BizAccountInfo>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> {
                            // The lambda bodies have their own patch guards, keyed by the captured
                            // activity and the value each one receives.
                            if (PatchProxy.isSupport(new Object[]{activity, resp}, null, changeQuickRedirect, true, "12d13c7dbd68fec467f68e21a41b7012", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{activity, resp}, null, changeQuickRedirect, true, "12d13c7dbd68fec467f68e21a41b7012");
                                return;
                            }
                            boolean isPhoneBinded = false;
                            // A login phone counts as bound only if it passes the simple mobile
                            // format check, so an empty or malformed number leaves the screen in
                            // plain bind mode. resp.getData() and getBizAccount() are read
                            // directly here.
                            if (RegularUtils.isMobileSimple(resp.getData().getBizAccount().getLoginPhone())) {
                                isPhoneBinded = true;
                            }
                            Intent intent = new Intent(activity, EPassportBindPhoneActivity.class);

                            if (isPhoneBinded) {
                                // In already-bound mode the screen gets the country code and the
                                // masked number, never the raw login phone.
                                intent.putExtra("inter_code", resp.getData()
                                        .getBizAccount().getLoginPhoneInterCode());
                                intent.putExtra("phone_num", resp.getData()
                                        .getBizAccount().getMaskMobile());
                                // This flag is set only in the bound branch. When it is absent,
                                // the screen sees no extra at all.
                                intent.putExtra("current_account_already_binded", true);
                            }
                            activity.startActivity(intent);
                        },
                        error -> {
                            if (PatchProxy.isSupport(new Object[]{activity, error}, null, changeQuickRedirect, true, "f0497b310b753b54fe9ad3e379a84fe5", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{activity, error}, null, changeQuickRedirect, true, "f0497b310b753b54fe9ad3e379a84fe5");
                                return;
                            }
                            // Only ServerException errors reach the user, shown as a toast with
                            // the server's message. Any other failure ends the subscription with
                            // no visible feedback.
                            if (error instanceof ServerException) {
                                ToastUtil.show(activity.getApplicationContext(), ((ServerException) error).message);
                            }
                        }
                );
    }

    /**
     * Convenience overload that starts with an empty, mutable parameter map, so the first query
     * carries no verification results.
     */
    public static Subscription bindEmail(@NonNull FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "315f7abe29f4f620ca05584ee17af275", 4611686018427387904L)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "315f7abe29f4f620ca05584ee17af275");
        }
        Map<String, String> params = new HashMap<>();
        return bindEmail(activity, params);
    }

    /**
     * Queries the account by token with params. On failure, it hands the error and the same params
     * to VerifyTransform.onErrorYodaVerification. That callback calls this method again with the
     * map it receives, which starts a new, separate subscription. The Subscription returned here
     * does not cover that retry, because the recursive call's result is discarded.
     */
    public static Subscription bindEmail(FragmentActivity activity, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{activity, params}, null, changeQuickRedirect, true, "1feecd9f7b14ffe72392f053b4b8bf43", 4611686018427387904L)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{activity, params}, null, changeQuickRedirect, true, "1feecd9f7b14ffe72392f053b4b8bf43");
        }
        return ManagerApiService.getInstance().queryAcctInfoByToken(params)
                .compose(RxTransformer.<BizAccountInfo>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(error -> {
                    if (PatchProxy.isSupport(new Object[]{activity, params, error}, null, changeQuickRedirect, true, "9a838f469be394c864c075d0a293d049", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<BizAccountInfo>>) PatchProxy.accessDispatch(new Object[]{activity, params, error}, null, changeQuickRedirect, true, "9a838f469be394c864c075d0a293d049");
                    }
                    // The Observable returned here replaces the failed one. Whatever it emits or
                    // signals then flows to the subscriber below, just as a successful query
                    // would.
                    return VerifyTransform.onErrorYodaVerification(activity, error, params, new Action1<Map<String, String>>() {
                        @Override
                        public void call(Map<String, String> yodaResp) {
                            if (PatchProxy.isSupport(new Object[]{activity, yodaResp}, null, changeQuickRedirect, true, "651daa8837b0ab08bd25164d574c4f17", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{activity, yodaResp}, null, changeQuickRedirect, true, "651daa8837b0ab08bd25164d574c4f17");
                                return;
                            }
                            // The cast changes nothing, since yodaResp is already a map. The
                            // recursion reruns the whole query with those values as the new
                            // params.
                            bindEmail(activity, (Map<String, String>) yodaResp);
                        }
                    });
                })
                .subscribe(
                        resp -> {
                            // Patch guard for the success handler, keyed by the activity and the
                            // response.
                            if (PatchProxy.isSupport(new Object[]{activity, resp}, null, changeQuickRedirect, true, "391724607b60dab88522f86adf03bd50", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{activity, resp}, null, changeQuickRedirect, true, "391724607b60dab88522f86adf03bd50");
                                return;
                            }
                            boolean isEmailBinded = false;
                            // Any non-empty email string counts as bound. Unlike bindPhone, no
                            // format check is applied, and both null and "" mean not bound.
                            if (!TextUtils.isEmpty(resp.getData().getBizAccount().getEmail())) {
                                isEmailBinded = true;
                            }
                            Intent intent = new Intent(activity, EPassportBindEmailActivity.class);
                            if (isEmailBinded) {
                                // Bound mode passes the stored email and the masked login name,
                                // plus the same already-bound flag that bindPhone uses.
                                intent.putExtra("email_num", resp.getData()
                                        .getBizAccount().getEmail());
                                intent.putExtra("mask_login", resp.getData().getBizAccount().getMaskLogin());
                                intent.putExtra("current_account_already_binded", true);
                            }
                            activity.startActivity(intent);
                        },
                        error -> {
                            if (PatchProxy.isSupport(new Object[]{activity, error}, null, changeQuickRedirect, true, "275d54ec72c95d08d411918c56e5229e", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{activity, error}, null, changeQuickRedirect, true, "275d54ec72c95d08d411918c56e5229e");
                                return;
                            }
                            // As in bindPhone, only ServerException messages are shown. Errors
                            // left after the verification step also end up here.
                            if (error instanceof ServerException) {
                                ToastUtil.show(activity.getApplicationContext(), ((ServerException) error).message);
                            }
                        });
    }

    /**
     * Opens the add-account screen with no extras and no flags, from whatever Context is passed.
     */
    public static void addAccount(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "8b5df642b08b049ceeb3c06f7c9f2af6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "8b5df642b08b049ceeb3c06f7c9f2af6");
            return;
        }
        Intent intent = new Intent(context, EPassportAddAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * -1 is the sentinel that createIntent reads as "set no flags", so this opens the screen with
     * default launch behaviour.
     */
    public static void startModifyPasswordActivity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7f3c35f2906e56e54d74bed0ab7cb051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7f3c35f2906e56e54d74bed0ab7cb051");
            return;
        }
        // Funnels into the two-argument form, which in turn fills both tips with null.
        startModifyPasswordActivity(context, -1);
    }

    public static void startModifyPasswordActivity(@NonNull Context context, int launchType) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(launchType)}, null, changeQuickRedirect, true, "e5f89eea6b6237f7543cde9efa3e6498", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(launchType)}, null, changeQuickRedirect, true, "e5f89eea6b6237f7543cde9efa3e6498");
            return;
        }
        // Null tips are still put as extras, so the screen receives null for first_tips and
        // second_tips.
        startModifyPasswordActivity(context, launchType, null, null);
    }

    /**
     * Most complete overload, where the other two end. launchType becomes Intent flags through
     * createIntent. For example, passing Intent.FLAG_ACTIVITY_NEW_TASK lets an application Context
     * start the screen.
     */
    public static void startModifyPasswordActivity(@NonNull Context context, int launchType,
                                                   String firstTipsText, String secondTipsText) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(launchType), firstTipsText, secondTipsText}, null, changeQuickRedirect, true, "4ba3627fabe17f17e16b08b072ab24d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(launchType), firstTipsText, secondTipsText}, null, changeQuickRedirect, true, "4ba3627fabe17f17e16b08b072ab24d0");
            return;
        }
        Intent intent = createIntent(context, EPassportModifyPasswordActivity.class, launchType);
        intent.putExtra("first_tips", firstTipsText);
        intent.putExtra("second_tips", secondTipsText);
        context.startActivity(intent);
    }

    /**
     * Default form, with no launch flags.
     */
    public static void startModifyNameActivity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b628912e1d389bba4c8a2ed34b4bddbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b628912e1d389bba4c8a2ed34b4bddbf");
            return;
        }
        // -1 keeps the Intent's flags untouched in createIntent.
        startModifyNameActivity(context, -1);
    }

    /**
     * Builds the intent through the shared flag logic and adds no extras.
     */
    public static void startModifyNameActivity(@NonNull Context context, int launchType) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(launchType)}, null, changeQuickRedirect, true, "331dee8061dc0553156406c01ddb4b62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(launchType)}, null, changeQuickRedirect, true, "331dee8061dc0553156406c01ddb4b62");
            return;
        }
        Intent intent = createIntent(context, EPassportModifyNameActivity.class, launchType);
        context.startActivity(intent);
    }


    /**
     * Default form, with no launch flags.
     */
    public static void startModifyAccountActivity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e71c95308ed0ee60b6a6a5eaa8f25e28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e71c95308ed0ee60b6a6a5eaa8f25e28");
            return;
        }
        startModifyAccountActivity(context, -1);
    }
    /**
     * Same shape as the modify-name launch, targeting the modify-account screen.
     */
    public static void startModifyAccountActivity(@NonNull Context context, int launchType) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(launchType)}, null, changeQuickRedirect, true, "63a1567d4812cdd9a5150f24b295d10c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(launchType)}, null, changeQuickRedirect, true, "63a1567d4812cdd9a5150f24b295d10c");
            return;
        }
        Intent intent = createIntent(context, EPassportModifyAccountActivity.class, launchType);
        context.startActivity(intent);
    }
    /**
     * Defaults to an empty tips string rather than null, and to no flags.
     */
    public static void startEPassportDeviceLogAcitvity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "70fd0a0587689d207a0c5d7995d94f32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "70fd0a0587689d207a0c5d7995d94f32");
            return;
        }
        startEPassportDeviceLogAcitvity(context, "");
    }

    /**
     * Adds the -1 flag sentinel and keeps the caller's tips.
     */
    public static void startEPassportDeviceLogAcitvity(@NonNull Context context, String tips) {
        if (PatchProxy.isSupport(new Object[]{context, tips}, null, changeQuickRedirect, true, "8ed4fd5d6f9abc3b71c0fcc4a8bcda8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, tips}, null, changeQuickRedirect, true, "8ed4fd5d6f9abc3b71c0fcc4a8bcda8a");
            return;
        }
        startEPassportDeviceLogAcitvity(context, -1, tips);
    }

    /**
     * Full form of the device-log launch. tips is sent as device_log_tips, even when it is empty
     * or null.
     */
    public static void startEPassportDeviceLogAcitvity(@NonNull Context context, int launchType, String tips) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(launchType), tips}, null, changeQuickRedirect, true, "5abf2292482239bb0fde9495b6a18066", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(launchType), tips}, null, changeQuickRedirect, true, "5abf2292482239bb0fde9495b6a18066");
            return;
        }
        Intent intent = createIntent(context, EPassportDeviceLogAcitvity.class, launchType);

        intent.putExtra("device_log_tips", tips);
        context.startActivity(intent);
    }

    /**
     * Defaults to an empty tips string and no flags, mirroring the device-log entry points.
     */
    public static void startEPassportDeviceManageAcitvity(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3714fbe910da58e285386a3238cea5e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3714fbe910da58e285386a3238cea5e1");
            return;
        }
        startEPassportDeviceManageAcitvity(context, "");
    }

    /**
     * Adds the -1 flag sentinel before delegating.
     */
    public static void startEPassportDeviceManageAcitvity(@NonNull Context context, String tips) {
        if (PatchProxy.isSupport(new Object[]{context, tips}, null, changeQuickRedirect, true, "2ebb4125626f521ee571873114490b69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, tips}, null, changeQuickRedirect, true, "2ebb4125626f521ee571873114490b69");
            return;
        }
        startEPassportDeviceManageAcitvity(context, -1, tips);
    }

    /**
     * Full form of the device-manage launch. tips is sent as device_manage_tips.
     */
    public static void startEPassportDeviceManageAcitvity(@NonNull Context context, int launchType, String tips) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(launchType), tips}, null, changeQuickRedirect, true, "1c3253837e1676d72ba1cd29f29b6d63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(launchType), tips}, null, changeQuickRedirect, true, "1c3253837e1676d72ba1cd29f29b6d63");
            return;
        }
        Intent intent = createIntent(context, EPassportDeviceManageAcitvity.class, launchType);

        intent.putExtra("device_manage_tips", tips);
        context.startActivity(intent);
    }

    /**
     * Opens the manager-lookup screen directly, without createIntent, so callers cannot request
     * launch flags for it.
     */
    public static void applyCertificationAndModifyPhone(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2f56d1ac5d0d733e47dbb24c34339716", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2f56d1ac5d0d733e47dbb24c34339716");
            return;
        }
        Intent intent = new Intent(context, CustomerFindManagerActivity.class);
        context.startActivity(intent);
    }


    /**
     * Shared builder for the modify and device screens. setFlags replaces any existing flags
     * rather than adding to them, and launchType is used as a raw flag mask. For example,
     * 0x10000000 (FLAG_ACTIVITY_NEW_TASK) yields exactly that flag, while -1, which would
     * otherwise set every bit, leaves the Intent as constructed.
     */
    private static Intent createIntent(@NonNull Context context, Class<? extends Activity> clazz, int launchType) {
        if (PatchProxy.isSupport(new Object[]{context, clazz, new Integer(launchType)}, null, changeQuickRedirect, true, "0c3f3529c4360c1f27856e3e2957519b", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, clazz, new Integer(launchType)}, null, changeQuickRedirect, true, "0c3f3529c4360c1f27856e3e2957519b");
        }
        Intent intent = new Intent(context, clazz);
        // -1 means no launch flags were requested
        if (launchType != -1) {
            intent.setFlags(launchType);
        }
        return intent;
    }
}

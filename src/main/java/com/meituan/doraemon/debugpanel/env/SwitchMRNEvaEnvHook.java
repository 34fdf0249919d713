/*
 * Switches the bundle update-check environment when a route it matches carries the mc_switch_env
 * query parameter: "1" selects test and "0" selects product. The switch happens before the intent
 * moves on down the chain. Switching to test also registers a local broadcast receiver for
 * TEST_FINISH_ACTION. That receiver is stored in an instance field, so this handler holds at most
 * one at a time; when the action arrives it logs, unregisters itself and clears the field.
 * registerHookMRNEvaEnv installs a new handler with the router.
 */
package com.meituan.doraemon.debugpanel.env;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.mrn.engine.MRNBundleEnvironment;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.sankuai.meituan.router.RouteRegistrar;

/**
 * 跳转到设置Eva环境的URL的Hook
 */
public class SwitchMRNEvaEnvHook extends RouteRegistrar.ChainedRouteHandler {
    public static final String H5_AUTOTEST_URI = "doraemon://doraemon.meituan.com/web";

    /**
     * 表示切换环境的key
     */
    public static final String SWITCH_ENV_KEY = "mc_switch_env";

    /**
     * 表示切换到生产环境的value
     */
    public static final String PRODUCT_ENV_VALUE = "0";

    /**
     * 表示切换到测试环境的value
     */
    public static final String TEST_ENV_VALUE = "1";

    private static final String TAG = "SwitchMRNEvaEnvHook";

    public static final String TEST_FINISH_ACTION = "test_finish_action";

    public SwitchMRNEvaEnvHook() {
        super(-2);
    }

    @Override
    public String[] uriWithoutQueryFilter() {
        // Matching ignores the query string, so the web automation URI and the default mini-app
        // page URL both reach processIntent whatever parameters they carry.
        return new String[] {H5_AUTOTEST_URI, CommonUtils.getDefaultMiniAppPageUrl()};
    }

    @Override
    public boolean processIntent(Context context, Intent intent, int requestCode, Bundle options) {
        // The environment is set before the chain continues, so later handlers already see the new
        // setting. The result comes only from the superclass, so this hook never consumes a route
        // by itself.
        switchMRNEvaEnv(context, intent);
        return super.processIntent(context, intent, requestCode, options);
    }

    private void switchMRNEvaEnv(Context context, Intent intent) {
        if (context == null || intent == null) return;
        Uri intentUri = intent.getData();
        if (intentUri == null) return;
        // A missing parameter, or any value other than "0" or "1", leaves the environment
        // unchanged.
        String isTesting = intentUri.getQueryParameter(SWITCH_ENV_KEY);
        if (TextUtils.equals(isTesting, TEST_ENV_VALUE)){
            MRNBundleEnvironment.setCheckUpdateEnvTest(context);
            //切换到测试环境时注册测试结束广播
            registerTestFinishedBroadcast(context);
        } else if(TextUtils.equals(isTesting, PRODUCT_ENV_VALUE)){
            MRNBundleEnvironment.setCheckUpdateEnv(context, "product");
        }

    }

    private BroadcastReceiver testFinishedReceiver;

    private void registerTestFinishedBroadcast(final Context context) {
        // While a receiver from an earlier test switch is still waiting, no second one is
        // registered. The guard is per instance, so another handler instance would register its
        // own.
        if (testFinishedReceiver != null) return;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, context.getPackageName() + "_" + TEST_FINISH_ACTION);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                // Clearing the field lets the next switch to test register a new receiver.
                testFinishedReceiver = null;
            }
        };
        IntentFilter intentFilter = new IntentFilter(TEST_FINISH_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        testFinishedReceiver = receiver;
    }

    public static void registerHookMRNEvaEnv() {
        RouteRegistrar.registerRouteHandler(new SwitchMRNEvaEnvHook());
    }
}

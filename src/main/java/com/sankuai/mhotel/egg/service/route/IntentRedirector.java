/*
 * Rewrites an Intent before its activity starts, in two optional stages, each gated by its own AB
 * switch. First a config-driven substitution is made in the intent's data URL. Then, once the home
 * page has been shown, the target moves to MRNMainActivity. redirect is the only entry point, and
 * its order lets a URL rewritten by config still match the tab paths. Both stages change and
 * return the same Intent object.
 */
package com.sankuai.mhotel.egg.service.route;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.sankuai.mhotel.biz.home.activity.MRNMainActivity;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.service.abhorn.LaunchOptimizeABTest;
import com.sankuai.mhotel.egg.service.betatest.HomePageBlackListStore;

import java.util.ArrayList;

/**
 * @description: 用于Intent 重定向管理
 */
public class IntentRedirector {

    /**
     * Exact paths that count as tab pages; matching uses equals, so a path such as "/home/detail"
     * is not a tab path.
     */
    private static final String[] TAB_PATHS = {"/home", "/task", "/im", "/mine"};

    //通过ab策略配置的动态重定向
    public static Intent redirect(Context context, Intent intent) {
        if (LaunchOptimizeABTest.isEnableRouterRedirect()) {
            intent = applyConfigRedirects(context, intent);
        }
        if (LaunchOptimizeABTest.isEnableHomeRedirect()) {
            intent = redirectToMainActivity(context, intent);
        }
        return intent;
    }

    private static Intent applyConfigRedirects(Context context, Intent intent) {
        Uri uri = intent.getData();
        ArrayList<LaunchOptimizeABTest.RouterRedirectConfig> configList = LaunchOptimizeABTest.getRouterRedirectConfigs();
        if (uri != null && configList != null) {
            final String uriStr = uri.toString();
            for (LaunchOptimizeABTest.RouterRedirectConfig item : configList) {
                // An entry applies when its raw URL occurs anywhere in the URI string and the URI
                // lacks redirect=0. It must also have either no CIP key or a stored value for that
                // key other than "false", so a missing value still lets it apply. Only the first
                // matching entry is used.
                if (uriStr.contains(item.rawUrl) && !uriStr.contains("redirect=0")
                        && (TextUtils.isEmpty(item.CIPKey) || !"false".equals(readShareStorage(item.CIPKey)))) {
                    // String.replace swaps every occurrence of the raw URL, not just the first.
                    uri = Uri.parse(uriStr.replace(item.rawUrl, item.targetUrl));
                    intent.setData(uri);
                    break;
                }
            }
        }
        return intent;
    }

    private static String readShareStorage(String key) {
        return MCShareCacheManager.instance().getShareStorage(key);
    }

    private static Intent redirectToMainActivity(Context context, Intent intent) {
        if (!HomePageBlackListStore.isHomePageShown()) {
            return intent;
        }
        ComponentName componentName = intent.getComponent();
        Uri uri = intent.getData();
        if (componentName != null && componentName.getClassName().equals(MainActivity.class.getName())) {
            intent.setComponent(new ComponentName(context, MRNMainActivity.class));
        } else if (uri != null && "imhotel".equals(uri.getScheme())
                && "app.example".equals(uri.getHost())) {
            String path = uri.getPath();
            for (String tabPath : TAB_PATHS) {
                if (tabPath.equals(path)) {
                    intent.setData(Uri.parse(
                            uri.toString().replace("imhotel://app.example", "imhotel://app.example/main")));
                    break;
                }
            }
        }

        return intent;
    }
}

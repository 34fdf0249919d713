/*
 * Marks the intent with a boolean "first" extra when the very first activity this instrumentation
 * creates is the class named in KNB_PACKAGE_NAME and its data holds the web scheme. Each call then
 * clears isFirst and passes creation on to the next instrumentation in the chain.
 */
package com.sankuai.titans.common.mtapp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

/**
 * 首次启动 KNBWebViewActivity 且 data 为 web scheme 时，在 intent 中标记 first
 */
public class TitansInstrumentation extends MTInstrumentation {
    public static final String KNB_PACKAGE_NAME = "com.sankuai.titans.adapter.mtapp.KNBWebViewActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String FIRST_FLAG = "first";
    private boolean isFirst;

    public TitansInstrumentation() {
        // If a patch is set in changeQuickRedirect, PatchProxy runs it in place of the constructor
        // body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee3b89c03bb0a91be31d6f94c4b4ad2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee3b89c03bb0a91be31d6f94c4b4ad2f");
        } else {
            isFirst = true;
        }
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        Object[] objArr = {cl, className, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0afb6a2d31b109d3491dba97c23d59a", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0afb6a2d31b109d3491dba97c23d59a");
        }
        if (isFirst && KNB_PACKAGE_NAME.equalsIgnoreCase(className) && intent != null && !TextUtils.isEmpty(intent.getDataString()) && intent.getDataString().toLowerCase().contains("appscheme://www.app.example/web")) {
            intent.putExtra(FIRST_FLAG, true);
        }
        // Cleared on every call, tagged or not, so if another activity is created first, later
        // web-view launches never get the extra.
        isFirst = false;
        return getNext().newActivity(cl, className, intent);
    }
}

/*
 * Tracks an outside launch that carries keywords and drives PassportConfig's outer mode from it.
 * parseIntent reads outer_keywords and outer_is_global from intent extras or the data URI, stores
 * the keywords and turns outer mode on; updateOuterState later turns it off depending on login
 * state and the handled flag. Both work on one lazily created singleton whose fields persist
 * between calls.
 */
package com.meituan.passport.outer;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;

public class OuterLaunchIntentHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile OuterLaunchIntentHandler instance = null;

    private String keywords;
    /**
     * True only when the last accepted intent had outer_is_global equal to 1; while set,
     * parseIntent ignores new intents and updateOuterState keeps outer mode on for a logged-out
     * user.
     */
    private boolean handled;

    public static OuterLaunchIntentHandler getInstance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "ff583173cf2145d65653be7cb1f5b411", 4611686018427387904L)) {
            return (OuterLaunchIntentHandler) PatchProxy.accessDispatch(objArr, null,
                    changeQuickRedirect, true,
                    "ff583173cf2145d65653be7cb1f5b411");
        } else {
            // DCL获取单例模式
            if (instance == null) {
                synchronized (OuterLaunchIntentHandler.class) {
                    if (instance == null) {
                        instance = new OuterLaunchIntentHandler();
                    }
                }
            }
            return instance;
        }
    }

    public void updateOuterState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "8af6a2c8372604b732e42160b60a2622", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "8af6a2c8372604b732e42160b60a2622");
            return;
        }
        // Logged in: clear handled and leave outer mode. Logged out and not handled: leave outer
        // mode. Logged out and handled: nothing changes. keywords is never cleared here.
        if (!PassportConfig.isOuterMode()) {
            return;
        }
        if (UserCenter.getInstance(ContextHolder.getContext()).isLogin()) {
            handled = false;
            PassportConfig.setOuterMode(false);
        } else if (!handled) {
            PassportConfig.setOuterMode(false);
        }
    }

    public String getKeywords() {
        return keywords;
    }

    /**
     * A null keywords field, as before any accepted intent, counts as empty just like "".
     */
    public boolean isKeywordsEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "74ed74ca0cb9e5450630a61e94a0b61c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false,
                    "74ed74ca0cb9e5450630a61e94a0b61c");
        } else {
            if (TextUtils.isEmpty(keywords)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void parseIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false,
                "ba6c5ea526022f74c446475aa96f8a8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this,
                    changeQuickRedirect, false,
                    "ba6c5ea526022f74c446475aa96f8a8d");
            return;
        }
        if (intent == null) {
            return;
        }
        if (handled) {
            return;
        }
        String kws = "";
        int is_global = -1;
        Uri data = intent.getData();
        // An extra takes precedence over the URI: if the key exists, the query parameter is not
        // read even when the extra is empty.
        if (intent.hasExtra("outer_keywords")) {
            kws = intent.getStringExtra("outer_keywords");
        } else if (data != null) {
            kws = data.getQueryParameter("outer_keywords");
        }
        // Same precedence for the flag; -1 is the default when the extra is read and is passed to
        // NumberParser as the fallback for the URI value.
        if (intent.hasExtra("outer_is_global")) {
            is_global = intent.getIntExtra("outer_is_global",
                    -1);
        } else if (data != null) {
            is_global = NumberParser.parseInt(data.getQueryParameter("outer_is_global"),
                    -1);
        }
        // Nothing is stored unless a value was supplied. Example: outer_keywords=abc with
        // outer_is_global=0 gives keywords "abc", handled false and outer mode on;
        // outer_is_global=1 alone gives empty keywords and handled true.
        if (TextUtils.isEmpty(kws) && is_global == -1) {
            return;
        }

        keywords = kws;
        handled = is_global == 1;
        PassportConfig.setOuterMode(true);
    }
}

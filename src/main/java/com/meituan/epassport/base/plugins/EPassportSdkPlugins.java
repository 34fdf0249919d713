package com.meituan.epassport.base.plugins;

import com.meituan.epassport.base.plugins.callbacks.EPassportLoginHook;
import com.meituan.epassport.base.plugins.callbacks.EPassportSignUpHook;
import com.meituan.epassport.base.plugins.callbacks.EPassportTokenRefreshHook;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 的行为定制入口。登录 hook 按 hookKey 区分；没有定制时返回默认 hook（不拦截任何行为）。
 */
public class EPassportSdkPlugins {

    private static final Map<String, EPassportLoginHook> sLoginHooks = new HashMap<>();
    private static EPassportSignUpHook sSignUpHook;
    private static EPassportTokenRefreshHook sTokenRefreshHook;

    public static synchronized EPassportLoginHook getEPassportLoginHook(String hookKey) {
        EPassportLoginHook hook = sLoginHooks.get(hookKey);
        if (hook == null) {
            hook = new EPassportLoginHook();
            sLoginHooks.put(hookKey, hook);
        }
        return hook;
    }

    public static synchronized EPassportSignUpHook getEPassportSignUpHook() {
        if (sSignUpHook == null) {
            sSignUpHook = new EPassportSignUpHook();
        }
        return sSignUpHook;
    }

    public static synchronized EPassportTokenRefreshHook getEPassportTokenRefreshHook() {
        if (sTokenRefreshHook == null) {
            sTokenRefreshHook = new EPassportTokenRefreshHook();
        }
        return sTokenRefreshHook;
    }
}

package com.meituan.epassport.manage.plugins;

import com.meituan.epassport.manage.plugins.callbacks.EPassportAccountAddHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportBindEmailHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportBindPhoneHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportForgotHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportForgotOldPasswordHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportModifyAccountHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportModifyPasswordHook;

/**
 * 账号管理页面的行为定制。没有注册时返回默认 hook（不拦截任何行为）；后注册的替换先注册的。
 */
public class EPassportManagerPlugins {

    private static EPassportAccountAddHook sAccountAddHook;
    private static EPassportBindEmailHook sBindEmailHook;
    private static EPassportBindPhoneHook sBindPhoneHook;
    private static EPassportForgotHook sForgotHook;
    private static EPassportForgotOldPasswordHook sForgotOldPasswordHook;
    private static EPassportModifyAccountHook sModifyAccountHook;
    private static EPassportModifyPasswordHook sModifyPasswordHook;

    public static synchronized void registerEPassportAccountAddHook(EPassportAccountAddHook hook) {
        sAccountAddHook = hook;
    }

    public static synchronized EPassportAccountAddHook getEPassportAccountAddHook() {
        if (sAccountAddHook == null) {
            sAccountAddHook = new EPassportAccountAddHook();
        }
        return sAccountAddHook;
    }

    public static synchronized void registerEPassportBindEmailHook(EPassportBindEmailHook hook) {
        sBindEmailHook = hook;
    }

    public static synchronized EPassportBindEmailHook getEPassportBindEmailHook() {
        if (sBindEmailHook == null) {
            sBindEmailHook = new EPassportBindEmailHook();
        }
        return sBindEmailHook;
    }

    public static synchronized void registerEPassportBindPhoneHook(EPassportBindPhoneHook hook) {
        sBindPhoneHook = hook;
    }

    public static synchronized EPassportBindPhoneHook getEPassportBindPhoneHook() {
        if (sBindPhoneHook == null) {
            sBindPhoneHook = new EPassportBindPhoneHook();
        }
        return sBindPhoneHook;
    }

    public static synchronized void registerEPassportForgotHook(EPassportForgotHook hook) {
        sForgotHook = hook;
    }

    public static synchronized EPassportForgotHook getEPassportForgotHook() {
        if (sForgotHook == null) {
            sForgotHook = new EPassportForgotHook();
        }
        return sForgotHook;
    }

    public static synchronized void registerEPassportForgotOldPasswordHook(EPassportForgotOldPasswordHook hook) {
        sForgotOldPasswordHook = hook;
    }

    public static synchronized EPassportForgotOldPasswordHook getEPassportForgotOldPasswordHook() {
        if (sForgotOldPasswordHook == null) {
            sForgotOldPasswordHook = new EPassportForgotOldPasswordHook();
        }
        return sForgotOldPasswordHook;
    }

    public static synchronized void registerEPassportModifyAccountHook(EPassportModifyAccountHook hook) {
        sModifyAccountHook = hook;
    }

    public static synchronized EPassportModifyAccountHook getEPassportModifyAccountHook() {
        if (sModifyAccountHook == null) {
            sModifyAccountHook = new EPassportModifyAccountHook();
        }
        return sModifyAccountHook;
    }

    public static synchronized void registerEPassportModifyPasswordHook(EPassportModifyPasswordHook hook) {
        sModifyPasswordHook = hook;
    }

    public static synchronized EPassportModifyPasswordHook getEPassportModifyPasswordHook() {
        if (sModifyPasswordHook == null) {
            sModifyPasswordHook = new EPassportModifyPasswordHook();
        }
        return sModifyPasswordHook;
    }
}

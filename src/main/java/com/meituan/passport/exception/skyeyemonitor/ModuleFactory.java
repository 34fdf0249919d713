/*
 * Turns an event key string into a new SkyeyeModule reporter, through one factory object that all
 * callers share. Callers get the factory from getInstance and then pass an event key to getModule.
 * getModule first maps the key to a small index with a string switch, then builds the module for
 * that index with a second switch. Each call creates a new object, so a caller never gets a module
 * that another call already returned. Every method first lets PatchProxy take over the call and
 * runs its own body only when no patch applies.
 */
package com.meituan.passport.exception.skyeyemonitor;

import com.meituan.passport.exception.skyeyemonitor.module.AccountLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChangeLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChangeLoginTicketModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChangePortraitModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileGetMobileModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomGetMobileModule;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.CouldOneKeyModule;
import com.meituan.passport.exception.skyeyemonitor.module.DynamicLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.FaceLoginApplyModule;
import com.meituan.passport.exception.skyeyemonitor.module.FaceLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.FaceVerificationModule;
import com.meituan.passport.exception.skyeyemonitor.module.FirstYodaVerifyModule;
import com.meituan.passport.exception.skyeyemonitor.module.GetOtherLoginTypeModule;
import com.meituan.passport.exception.skyeyemonitor.module.IdentifyVerificationHitModule;
import com.meituan.passport.exception.skyeyemonitor.module.IdentifyVerificationModule;
import com.meituan.passport.exception.skyeyemonitor.module.LoginErrorModule;
import com.meituan.passport.exception.skyeyemonitor.module.LogoutModule;
import com.meituan.passport.exception.skyeyemonitor.module.NewChinaUnicomGetMobileModule;
import com.meituan.passport.exception.skyeyemonitor.module.NewChinaUnicomLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.NormalLoginModule;
import com.meituan.passport.exception.skyeyemonitor.module.OauthBindThirdModule;
import com.meituan.passport.exception.skyeyemonitor.module.OauthBindedModule;
import com.meituan.passport.exception.skyeyemonitor.module.OauthUnbindedModule;
import com.meituan.passport.exception.skyeyemonitor.module.OperatorShowModule;
import com.meituan.passport.exception.skyeyemonitor.module.OuterMopOperatorModule;
import com.meituan.passport.exception.skyeyemonitor.module.PassportOperatorLoginSwitchModule;
import com.meituan.passport.exception.skyeyemonitor.module.PopOperatorLoginDialogModule;
import com.meituan.passport.exception.skyeyemonitor.module.QqLoginOauthModule;
import com.meituan.passport.exception.skyeyemonitor.module.RefreshTokenModule;
import com.meituan.passport.exception.skyeyemonitor.module.RequestTicketModule;
import com.meituan.passport.exception.skyeyemonitor.module.SecondVerificationModule;
import com.meituan.passport.exception.skyeyemonitor.module.SecondYodaVerifyModule;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeModule;
import com.meituan.passport.exception.skyeyemonitor.module.WxLoginOauthModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds no per-event state; all reporting behaviour lives in the module classes that getModule
 * returns.
 */
public class ModuleFactory {

    /**
     * Robust patch hook passed to each PatchProxy check in this class; the code shown reads it but
     * never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared factory, created by getInstance on its first call and returned unchanged on later
     * calls.
     */
    private static ModuleFactory instance;

    /**
     * Returns the single factory, building it on first use.
     */
    public static ModuleFactory getInstance() {
        // If PatchProxy reports a patch for this static method (null receiver, static flag true),
        // the patch's result is returned and the creation below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a9af5eeb771c6ee03a66210ad25c89a8", 4611686018427387904L)) {
            return (ModuleFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a9af5eeb771c6ee03a66210ad25c89a8");
        }
        // Only the first call creates the factory; every later call returns the stored one.
        if (instance == null) {
            instance = new ModuleFactory();
        }
        return instance;
    }

    public SkyeyeModule getModule(String str) {
        // Patched path: hands the key to the patch and returns its module without running either
        // switch.
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "f6a88b3db4e462b9cc27023b7fd30cde", 4611686018427387904L)) {
            return (SkyeyeModule) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "f6a88b3db4e462b9cc27023b7fd30cde");
        }
        char c = '\uffff';
        // Step one: matches the key exactly and case-sensitively to an index. Only the index is
        // set here; no module is built yet.
        switch (str) {
            case "changeLogin_getTicket":
                c = 20;
                break;
            case "qq_login_oauth":
                // Some indexes are written as char literals: '\"' is 34, '!' is 33, ' ' is 32,
                // '\b' is 8, '\t' is 9, '\n' is 10, '\f' is 12 and '\r' is 13. The second switch
                // uses the same literals, so the pairs line up.
                c = '\"';
                break;
            // Index 2 builds OauthBindedModule, whose fallback event name is this same key.
            case "oauth_login_binded":
                c = 2;
                break;
            case "chinamobile_login":
                c = 4;
                break;
            case "first_yoda_verify":
                c = 26;
                break;
            case "refresh_token":
                c = 19;
                break;
            case "change_portrait":
                c = 28;
                break;
            case "wx_login_oauth":
                c = '!';
                break;
            case "second_yoda_verify":
                c = 27;
                break;
            case "passport_logout":
                c = 16;
                break;
            // Index 11 builds OperatorShowModule, so the key text and the class name differ here.
            case "outer_operator_show":
                c = 11;
                break;
            // Index 22 builds RequestTicketModule, not a ChangeLogin class, even though the key
            // starts with changeLogin.
            case "changeLogin_requestTicket":
                c = 22;
                break;
            case "chinatelecom_login_get_mobile":
                c = 7;
                break;
            // Unlike the other keys, this one is camelCase. Index 18 builds CouldOneKeyModule,
            // whose getEventName returns this exact text.
            case "couldOneKeyModule":
                c = 18;
                break;
            case "second_verification":
                c = '\t';
                break;
            // Index 15 builds NormalLoginModule, so this key does not name its class.
            case "outer_request":
                c = 15;
                break;
            // Index 29 builds GetOtherLoginTypeModule, whose getEventName returns this same key.
            case "get_other_login_type":
                c = 29;
                break;
            case "chinatelecom_login":
                c = 5;
                break;
            case "account_login":
                c = 1;
                break;
            // Index 0 builds DynamicLoginModule, the same class the default branch returns, so
            // this key and any unknown key give the same module type.
            case "dynamic_login":
                c = 0;
                break;
            case "chinamobile_login_get_mobile":
                c = 6;
                break;
            case "face_verification":
                c = 31;
                break;
            case "identify_verification_hit":
                c = 25;
                break;
            case "identify_verification":
                c = '\b';
                break;
            case "passport_operator_login_switch":
                c = 17;
                break;
            case "newchinaunicom_login":
                c = '\r';
                break;
            case "newchinaunicom_login_get_mobile":
                c = '\f';
                break;
            case "face_login":
                c = ' ';
                break;
            case "face_login_apply":
                c = 30;
                break;
            case "pop_operator_login_dialog":
                c = 23;
                break;
            case "changeLogin":
                c = 21;
                break;
            case "outer_mop_operator":
                c = 14;
                break;
            // Index 3 builds OauthUnbindedModule, whose fallback event name is this same key.
            case "oauth_login_unbinded":
                c = 3;
                break;
            case "oauth_bind_third":
                c = 24;
                break;
            case "login_error":
                c = '\n';
                break;
        }
        // Step two: builds the module for the index. The 35 keys above use each index from 0 to 34
        // exactly once, so every listed key gets its own case here.
        switch (c) {
            case 0:
                return new DynamicLoginModule();
            case 1:
                return new AccountLoginModule();
            case 2:
                return new OauthBindedModule();
            case 3:
                return new OauthUnbindedModule();
            case 4:
                return new ChinaMobileLoginModule();
            case 5:
                return new ChinaTelecomLoginModule();
            case 6:
                return new ChinaMobileGetMobileModule();
            case 7:
                return new ChinaTelecomGetMobileModule();
            case '\b':
                return new IdentifyVerificationModule();
            case '\t':
                return new SecondVerificationModule();
            case '\n':
                return new LoginErrorModule();
            case 11:
                return new OperatorShowModule();
            case '\f':
                return new NewChinaUnicomGetMobileModule();
            case '\r':
                return new NewChinaUnicomLoginModule();
            case 14:
                return new OuterMopOperatorModule();
            case 15:
                return new NormalLoginModule();
            case 16:
                return new LogoutModule();
            case 17:
                return new PassportOperatorLoginSwitchModule();
            case 18:
                return new CouldOneKeyModule();
            case 19:
                return new RefreshTokenModule();
            case 20:
                return new ChangeLoginTicketModule();
            case 21:
                return new ChangeLoginModule();
            case 22:
                return new RequestTicketModule();
            case 23:
                return new PopOperatorLoginDialogModule();
            case 24:
                return new OauthBindThirdModule();
            case 25:
                return new IdentifyVerificationHitModule();
            case 26:
                return new FirstYodaVerifyModule();
            case 27:
                return new SecondYodaVerifyModule();
            case 28:
                return new ChangePortraitModule();
            case 29:
                return new GetOtherLoginTypeModule();
            case 30:
                return new FaceLoginApplyModule();
            case 31:
                return new FaceVerificationModule();
            case ' ':
                return new FaceLoginModule();
            case '!':
                return new WxLoginOauthModule();
            case '\"':
                return new QqLoginOauthModule();
            // Reached only by keys not listed in step one. Because every branch returns a new
            // object, getModule never returns null.
            default:
                return new DynamicLoginModule();
        }
    }
}

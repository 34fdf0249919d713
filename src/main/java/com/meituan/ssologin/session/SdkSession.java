package com.meituan.ssologin.session;

import android.text.TextUtils;

import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.utils.SpUtils;

/**
 * 当前 SSO 会话：由登录保存的 tgc cookie 名与 tgc 组成的 cookie，以及设备是否受信任
 */
public class SdkSession {
    private static final SdkSession INSTANCE = new SdkSession();

    public static SdkSession getInstance() {
        return INSTANCE;
    }

    /**
     * 没有登录态时为空串
     */
    public String getCookie() {
        String name = SpUtils.getInstance().getString("key_tgc_cookie", "");
        String tgc = LoginInfo.getInstance().getTgc();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tgc)) {
            return "";
        }
        return name + "=" + tgc;
    }

    public boolean isDeviceTrusted() {
        return false;
    }
}

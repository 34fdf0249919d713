package com.meituan.ssologin;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录流程开关
 */
public class LoginSwitches {

    /**
     * 授权数据（authStyle、clientId、tgc 继承自 config.AuthConfig）与续期模式开关
     */
    public static class AuthConfig extends com.meituan.ssologin.config.AuthConfig {
        private static boolean flag;
        private static final List<LoginResultListener> listeners = new ArrayList<>();

        /**
         * 已有授权数据时，请求带上 authStyle、clientId、tgc
         */
        public static boolean isEnabled() {
            return hasAuthData();
        }

        public static boolean isRenewalEnabled() {
            return flag;
        }

        public static boolean isRenewalMode() {
            return flag;
        }

        public static void setFlag(boolean enabled) {
            flag = enabled;
        }

        public static List<LoginResultListener> getListeners() {
            return listeners;
        }

        /**
         * 清空授权数据和监听
         */
        public static void reset() {
            authStyle = null;
            clientId = null;
            tgc = null;
            source = null;
            listeners.clear();
        }
    }
}

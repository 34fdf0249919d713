/*
 * Offers a caller-driven path to Yoda verification. isNeedYoda maps a ServerException's code to a
 * YodaMessage.Builder saying whether verification is needed and which code to confirm. The caller
 * adds a callback to the builder and builds a YodaMessage, then of starts Yoda with that message.
 * Only a successful verification reaches the caller, through the message's two-argument function;
 * cancel and error are ignored. Separately, setYodaEnv registers a plugin that tells Yoda which
 * network environment to use, chosen by index into EnvInfoHelper.yodaEnvArr.
 */
package com.meituan.epassport.base;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.plugins.YodaNetEnvPlugin;
import com.meituan.android.yoda.plugins.YodaPluginManager;
import com.meituan.epassport.network.EnvInfoHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

/**
 * Yoda 接口提供器
 */
public class YodaVerificationProvider {

    /**
     * Each method here delegates to PatchProxy.accessDispatch and skips its own body when
     * PatchProxy.isSupport accepts this redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 启动设置
     *
     * @param activity  {@link FragmentActivity}
     * @param yodaBuild {@link YodaMessage}
     * @throws Exception
     */
    public static void of(FragmentActivity activity, final YodaMessage yodaBuild) throws Exception {
        Object[] objArr = {activity, yodaBuild};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "49e120391626c321fdeb56119ed1d4de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "49e120391626c321fdeb56119ed1d4de");
            return;
        }
        // needYoda is not consulted here; confirmation starts with whatever request code the
        // message carries. Any exception from getInstance or startConfirm propagates to the caller
        // through the throws clause.
        YodaConfirm.getInstance(activity, new YodaResponseListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void onYodaResponse(String requestCode, String responseCode) {
                Object[] objArr = {requestCode, responseCode};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98c017e721d77898301b647b7daf1a4b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98c017e721d77898301b647b7daf1a4b");
                    return;
                }
                // The callback receives requestCode then responseCode, and its Void result is
                // ignored. A message built without fun2 leaves this field null.
                yodaBuild.fun2.call(requestCode, responseCode);
            }

            // Cancel and error are swallowed, so the caller gets no signal when verification is
            // cancelled or fails.
            public void onCancel(String requestCode) {
            }

            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
            }
        }).startConfirm(yodaBuild.getRequestCode());
    }

    /**
     * 用于传递信息的数据结构
     */
    public static final class YodaMessage {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Run only on a successful verification, with the request code and response code in that
         * order.
         */
        private Func2<String, String, Void> fun2;
        private String requestCode;
        private boolean needYoda;

        /**
         * Private, so instances come only from Builder.build. Fields are copied once, so later
         * setter calls on the builder do not change an already built message.
         */
        private YodaMessage(YodaMessage.Builder builder) {
            Object[] objArr = {builder};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ed88a922758e4fcc8b7f6485a294796", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ed88a922758e4fcc8b7f6485a294796");
                return;
            }
            this.fun2 = builder.fun2;
            this.requestCode = builder.requestCode;
            this.needYoda = builder.needYoda;
        }

        public boolean isNeedYoda() {
            return needYoda;
        }

        public Func2<String, String, Void> getFun2() {
            return fun2;
        }

        public String getRequestCode() {
            return requestCode;
        }

        /**
         * Until set, needYoda is false and fun2 and requestCode are null.
         */
        public static final class Builder {
            public static ChangeQuickRedirect changeQuickRedirect;
            private boolean needYoda;
            private Func2<String, String, Void> fun2;
            private String requestCode;

            public boolean isNeedYoda() {
                return needYoda;
            }

            public Builder fun2(Func2<String, String, Void> fun2) {
                this.fun2 = fun2;
                return this;
            }

            public Builder requestCode(String requestCode) {
                this.requestCode = requestCode;
                return this;
            }

            public Builder needYoda(boolean needYoda) {
                this.needYoda = needYoda;
                return this;
            }

            /**
             * Each call creates a new message from the builder's current values, so one builder
             * can produce several messages.
             */
            public YodaMessage build() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1023c805473386d1fd67cef4de624583", 4611686018427387904L)) {
                    return (YodaMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1023c805473386d1fd67cef4de624583");
                }
                return new YodaMessage(this);
            }
        }
    }

    /**
     * 判断当前服务器返回的错误是否需要Yoda验证
     *
     * @param e {@link ServerException}
     * @return {@link YodaMessage.Builder} 返回的是yoda验证需要的相关信息
     */
    public static YodaMessage.Builder isNeedYoda(ServerException e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b77963a7491fe7ebbaa29b8b9ff31c3f", 4611686018427387904L)) {
            return (YodaMessage.Builder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b77963a7491fe7ebbaa29b8b9ff31c3f");
        }
        // A fresh builder starts with needYoda false, which is what the listed codes keep when
        // they carry neither a request code nor a captcha token.
        YodaMessage.Builder builder = new YodaMessage.Builder();
        // Only codes 2001, 2010, 2017 and 2019 can require verification. Any other code yields
        // needYoda false and no request code.
        switch (e.code) {
            case 2001:
            case 2010:
            case 2017:
            case 2019:
                // The request code wins over the captcha token. For example, code 2010 with an
                // empty request code and captcha token "abc" gives needYoda true and requestCode
                // "abc"; with both empty, needYoda stays false.
                if (!TextUtils.isEmpty(e.getRequestCode())) {
                    builder.needYoda(true);
                    builder.requestCode(e.getRequestCode());
                    break;
                } else if (!TextUtils.isEmpty(e.getCaptchaToken())) {
                    builder.needYoda(true);
                    builder.requestCode(e.getCaptchaToken());
                    break;
                }
                break;
            default:
                builder.needYoda(false);
                break;
        }
        return builder;
    }

    /**
     * 初始化 Yoda 的环境配置
     *
     * @param envIndex 测试环境代表的 {@link EnvInfoHelper#yodaEnvArr}下标
     */
    public static void setYodaEnv(final int envIndex) {
        Object[] objArr = {Integer.valueOf(envIndex)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0bec36cff1251ab94957a7d05da9355e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0bec36cff1251ab94957a7d05da9355e");
            return;
        }
        // 下标越界时使用默认环境
        final int safeIndex = envIndex >= 0 && envIndex < EnvInfoHelper.yodaEnvArr.length ? envIndex : 0;
        // The plugin reads yodaEnvArr each time getNetEnv is called, so the index is fixed at
        // registration but the entry's value is read at call time. Each call creates and registers
        // a new plugin instance.
        YodaPluginManager.getInstance().registerNetEnvPlugin(new YodaNetEnvPlugin() {
            public ChangeQuickRedirect changeQuickRedirect;

            public int getNetEnv() {
                return EnvInfoHelper.yodaEnvArr[safeIndex];
            }
        });
    }
}

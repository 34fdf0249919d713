/*
 * Carries out debug-panel actions named by a string (remote config overrides, test-environment
 * switching, mock proxy, HTTP tunnel, MRN bundle environment and locking, and account sign-in),
 * each chosen from a bridge ReadableMap and each answered through a two-argument Callback.
 * handleAction reads the needed keys with getValue, parses them and hands off to one setter per
 * action, and most setters call the callback with an empty first argument and a "success:" text on
 * success, or an "error:" text first on failure. setActivity must run before any action that uses
 * getCurrentActivity, or those calls fail on a null activity. The envId field is shared: env and
 * mrnbundle both write it, and EnvSwitchListener reads it when it reports.
 */
package com.sankuai.mhotel.biz.debug.qrcodeconfig;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.MockInterceptor;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.mrn.debug.MRNTestUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleEnvironment;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.login.EPassportLoginPresenter;
import com.meituan.epassport.base.login.IEPassportLoginView;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.hotel.android.debug.library.qrcodebridge.CommonActionHandlerInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.main.ConfigManagerHolder;
import com.sankuai.meituan.switchtestenv.SwitchTestEnvManager;
import com.sankuai.meituan.switchtestenv.EnvChangeListener;
import com.sankuai.mhotel.biz.debug.DevModeHelper;
import com.sankuai.mhotel.biz.login.MHotelLoginCallback;
import com.sankuai.mhotel.egg.service.abhorn.MrnAbTestConfig;
import com.sankuai.mhotel.egg.service.appswitcher.impl.shark.SharkSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar.MHotelActivityManager;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.titans.StorageManager;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.schedulers.Schedulers;

@Keep
public class HMActionHandler implements CommonActionHandlerInterface {

    /**
     * Inner (non-static) listener, so it can read the outer handler's envId at the moment the
     * environment change is reported.
     */
    public class EnvSwitchListener implements EnvChangeListener {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Replaced by setEnv on every env action, so only the latest caller is answered.
         */
        private Callback callback;

        /**
         * Patched methods follow one pattern: when PatchProxy.isSupport reports a redirect for
         * this method, the call is forwarded through accessDispatch and the normal body is
         * skipped.
         */
        public EnvSwitchListener(Callback callback) {
            if (PatchProxy.isSupport(new Object[]{HMActionHandler.this, callback}, this, changeQuickRedirect, false, "a36ac3ea2ef23527ac8c306adf78f9ab", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{HMActionHandler.this, callback}, this, changeQuickRedirect, false, "a36ac3ea2ef23527ac8c306adf78f9ab");
            } else {
                this.callback = callback;
            }
        }

        /**
         * Saves the new online flag, turns beta login on exactly when the environment is not
         * online, and reports the outer envId as it stands now.
         */
        @Override
        public void onEnvChanged(boolean isOnline) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isOnline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ac1c9103b90be9b566058111ce51c45e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isOnline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ac1c9103b90be9b566058111ce51c45e");
                return;
            }
            // The "devmode" data module is cast to SharedPreferences; setCloseComet writes the
            // same store.
            SharedPreferences sharedPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
            sharedPreferences.edit().putBoolean("value_is_online_env", isOnline).apply();
            // isOnline ^ true is simply !isOnline, e.g. false gives true.
            DevModeHelper.setLoginBetaEnabled(isOnline ^ true);
            // The reported id is read at call time, so an mrnbundle action handled before the
            // change arrives would show its isStage value instead, e.g. "success:0".
            this.callback.invoke("", "success:" + envId);
        }
    }

    private static final String CLOSE_COMET = "closeComet";
    private static final String ENV = "env";
    private static final String HORN = "horn";
    private static final String MOCK = "mock";
    private static final String MRN_BUNDLE = "mrnbundle";
    private static final String MRN_ENV = "mrnenv";
    private static final String OPEN_DEBUG = "opendebug";
    private static final String REMOVE_DEBUG_ICON = "removedebugicon";
    private static final String SIGN_IN = "signin";
    /**
     * Static patch redirect shared by all instances and checked by every patched method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only through setActivity; used as the Context for environment switching, remote config
     * lookup, MRN environment and storage.
     */
    private Activity activity;
    /**
     * Created lazily on the first env action and reused afterwards.
     */
    private EnvChangeListener switchListener;
    /**
     * Starts at 1000, then holds the parsed envId from env or the parsed isStage from mrnbundle,
     * whichever ran last.
     */
    private int envId;

    public HMActionHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cbcd133bf928884271adc6cfd55a3f5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cbcd133bf928884271adc6cfd55a3f5e");
        } else {
            this.envId = 1000;
        }
    }

    /**
     * The action names this handler answers; handleAction switches on the same constants.
     */
    @Override
    public String[] getActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acf907a6555d0c75e5c23582f3e0eff2", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acf907a6555d0c75e5c23582f3e0eff2");
        }
        return new String[]{HORN, ENV, MOCK, CLOSE_COMET, OPEN_DEBUG, MRN_ENV, SIGN_IN, REMOVE_DEBUG_ICON, MRN_BUNDLE};
    }

    /**
     * Fixed channel name under which this handler is registered with the bridge.
     */
    @Override
    public String getChannel() {
        return "hotelmerch";
    }

    @Override
    public Activity getCurrentActivity() {
        return this.activity;
    }

    /**
     * Returns null when the key is absent, so callers that call equals or parseInt on the result
     * need that key present.
     */
    public String getValue(ReadableMap map, String key) {
        return (PatchProxy.isSupport(new Object[]{map, key}, this, changeQuickRedirect, false, "c2d1dc4d91fdcfc0459db75c8eaaaf4c", 4611686018427387904L)) ? (String) PatchProxy.accessDispatch(new Object[]{map, key}, this, changeQuickRedirect, false, "c2d1dc4d91fdcfc0459db75c8eaaaf4c") : map.hasKey(key) ? map.getString(key) : null;
    }

    /**
     * Always returns null; results reach the caller only through callback, and for env and
     * mrnbundle they may arrive later from a listener.
     */
    @Override
    public Void handleAction(String action, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{action, readableMap, callback}, this, changeQuickRedirect, false, "768178912d0c86f4afcac816d813d68e", 4611686018427387904L)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{action, readableMap, callback}, this, changeQuickRedirect, false, "768178912d0c86f4afcac816d813d68e");
        }
        String value;
        boolean flag;
        String value2;
        String value3;
        // "opendebug" and "removedebugicon" are advertised but fall through to the unsupported message
        switch (action) {
            case HORN:
                // The strategy key is required; only the exact text "1" gives true, so "true" or
                // "0" both give false.
                value = getValue(readableMap, "strategy");
                flag = value.equals("1");
                // value is reused for the config name, e.g. strategy "1", config "a", key "b"
                // becomes setHorn(callback, "a", "b", true).
                value = getValue(readableMap, "config");
                value2 = getValue(readableMap, "key");
                setHorn(callback, value, value2, flag);
                break;
            case ENV:
                // envId must be an integer string, otherwise parseInt throws before setEnv runs.
                this.envId = Integer.parseInt(getValue(readableMap, "envId"));
                setEnv(this.envId, callback);
                break;
            case MOCK:
                // A missing value gives a null proxy host, which setMock treats like an empty one
                // and clears the mock settings.
                value = getValue(readableMap, "value");
                setMock(callback, value);
                // closeComet is optional here: when present it is also applied, e.g. "1" enables
                // the HTTP tunnel alongside the mock.
                value3 = getValue(readableMap, CLOSE_COMET);
                if (value3 != null) {
                    setCloseComet(Integer.parseInt(value3));
                    break;
                }
                break;
            case CLOSE_COMET:
                // Here closeComet is required; a missing key makes parseInt fail.
                setCloseComet(Integer.parseInt(getValue(readableMap, CLOSE_COMET)));
                break;
            case SIGN_IN:
                value2 = getValue(readableMap, "account");
                value3 = getValue(readableMap, "password");
                String value4 = getValue(readableMap, "countryCode");
                // Matched case-sensitively against "True", so "true" gives false; a missing
                // htmOffline key throws before sign-in starts.
                flag = getValue(readableMap, "htmOffline").equals("True");
                setSignin(value2, value3, value4, flag, callback);
                break;
            case MRN_ENV:
                // Anything other than "1", including a missing key, selects the product
                // environment.
                if (!"1".equals(getValue(readableMap, "value"))) {
                    setMRN2Test(false, callback);
                    break;
                } else {
                    setMRN2Test(true, callback);
                    break;
                }
            case MRN_BUNDLE:
                // isStage is stored in the shared envId field; 0 locks against "product", any
                // other number against "test".
                this.envId = Integer.parseInt(getValue(readableMap, "isStage"));
                value2 = getValue(readableMap, "bundleName");
                value3 = getValue(readableMap, "bundleVersion");
                setBundleUseMRNPlatform(callback, this.envId, value2, value3);
                break;
            default:
                // Unknown actions get the message "this setting is not supported yet" as the first
                // argument and no success text.
                callback.invoke("暂不支持该项设置", "");
                break;
        }
        return null;
    }

    /**
     * Must be called before actions that need a Context, since getCurrentActivity only returns
     * what is set here.
     */
    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Locks the named bundle version through MRNTestUtils and answers once, either when the first
     * bundle arrives or on completion.
     */
    public void setBundleUseMRNPlatform(final Callback callback, int stage, final String bundleName, final String bundleVersion) {
        if (PatchProxy.isSupport(new Object[]{callback, new Integer(stage), bundleName, bundleVersion}, this, changeQuickRedirect, false, "a06e2d9388e922776c5487432f2fda2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, new Integer(stage), bundleName, bundleVersion}, this, changeQuickRedirect, false, "a06e2d9388e922776c5487432f2fda2c");
        } else {
            // Work is subscribed on the IO scheduler and no observeOn is applied, so the callbacks
            // below run on whichever thread emits.
            MRNTestUtils.lockSpecifiedBundle(bundleName, bundleVersion, stage == 0 ? "product" : "test").subscribeOn(Schedulers.io()).subscribe(new Observer() {
                public ChangeQuickRedirect changeQuickRedirect;
                // Guards onBundleLoaded and onCompleted so the success callback fires at most
                // once, e.g. onNext then onCompleted yields a single success.
                private boolean answered;

                // The success text means "using the platform bundle-lock method" followed by
                // name/version.
                public void onBundleLoaded(MRNBundle bundle) {
                    if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "e1622cd4f46cbf1fe2cd3ea5f10e9452", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "e1622cd4f46cbf1fe2cd3ea5f10e9452");
                        return;
                    }
                    if (answered) {
                        return;
                    }
                    answered = true;
                    callback.invoke("", "success:使用平台锁包方法" + bundleName + "/" + bundleVersion);
                }

                @Override
                public void onCompleted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "200cc9c6925ea77c281e3eaef648461b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "200cc9c6925ea77c281e3eaef648461b");
                        return;
                    }
                    if (answered) {
                        return;
                    }
                    answered = true;
                    callback.invoke("", "success:使用平台锁包方法" + bundleName + "/" + bundleVersion);
                }

                @Override
                public void onError(Throwable error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "d6bf116daf5ed4edced28c6f1b50ec96", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "d6bf116daf5ed4edced28c6f1b50ec96");
                        return;
                    }
                    // onError does not consult answered; it always reports "error:" plus
                    // name/version, e.g. "error:foo/1.0".
                    StringBuilder sb = new StringBuilder();
                    sb.append("error:");
                    sb.append(bundleName);
                    sb.append("/");
                    sb.append(bundleVersion);
                    callback.invoke(sb.toString(), "");
                }

                @Override
                public void onNext(Object obj) {
                    // Each emitted item is cast to MRNBundle; any other type would throw
                    // ClassCastException.
                    onBundleLoaded((MRNBundle) obj);
                }
            });
        }
    }

    /**
     * Only the value 1 enables the HTTP tunnel; 0 or any other number disables it. No callback is
     * invoked here, so the caller answers.
     */
    public void setCloseComet(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, "fc0e0d774f618bc1e3ac7ab3adb2daca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, "fc0e0d774f618bc1e3ac7ab3adb2daca");
        } else {
            SharkSwitcher.setHttpTunnel(value == 1, (SharedPreferences) DataModuleManager.getInstance().getByName("devmode"));
        }
    }

    /**
     * Switches to a test environment by handing a one-click deep link with envId as its query
     * parameter to SwitchTestEnvManager, which reports back through EnvSwitchListener.
     */
    public void setEnv(int id, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), callback}, this, changeQuickRedirect, false, "ab5d941bf76a9f10e1a9cadeeb1269ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), callback}, this, changeQuickRedirect, false, "ab5d941bf76a9f10e1a9cadeeb1269ba");
            return;
        }
        String url = "imeituan://www.meituan.com/oneclick?envId=" + id;
        // A single listener is kept, and only its callback is replaced, so an earlier pending
        // caller stops being answered.
        if (this.switchListener == null) {
            this.switchListener = new EnvSwitchListener(callback);
        } else {
            ((EnvSwitchListener) this.switchListener).callback = callback;
        }
        // The listener is registered before the switch starts so the change notification is not
        // missed.
        SwitchTestEnvManager.addListener(this.switchListener);
        SwitchTestEnvManager.switchToEnvFromUrl(getCurrentActivity(), url);
    }

    /**
     * Overrides one boolean entry in a cached remote config and stores the result back, reporting
     * "success:config/key/value" or "error:" plus the exception message.
     */
    public void setHorn(Callback callback, String configName, String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{callback, configName, key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6763133d7476b07c54c6a50dbf918cfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, configName, key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6763133d7476b07c54c6a50dbf918cfe");
            return;
        }
        try {
            // The cache class and its methods are reached by reflection; if the class or either
            // method is missing, the exception lands in the catch below.
            Class<?> cls = Class.forName("com.meituan.android.common.horn.HornCacheCenter");
            Method declaredMethod = cls.getDeclaredMethod("getInstance", new Class[]{Context.class});
            Method declaredMethod2 = cls.getDeclaredMethod("obtainConfigFromCache", new Class[]{String.class});
            declaredMethod.setAccessible(true);
            declaredMethod2.setAccessible(true);
            // getInstance is static, so it is invoked with a null receiver; the cached map's
            // "customer" entry holds the config as a JSON string.
            String customerConfig = (String) ((Map) declaredMethod2.invoke(declaredMethod.invoke(null, new Object[]{getCurrentActivity()}), new Object[]{configName})).get("customer");
            JSONObject jSONObject = new JSONObject(customerConfig);
            // Adds or replaces the key, e.g. {"a":false} with key "a" and true becomes {"a":true}.
            jSONObject.put(key, value);
            Horn.saveHornConfig(configName, jSONObject.toString());
            String configJson = jSONObject.toString();
            // The MRN A/B copy is written to persistent storage only when cacheConfig returns true
            // for this JSON and name.
            if (MrnAbTestConfig.cacheConfig(configJson, configName)) {
                MrnAbTestConfig.saveConfig(getCurrentActivity(), configJson, configName);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("success:");
            sb.append(configName);
            sb.append("/");
            sb.append(key);
            sb.append("/");
            sb.append(value);
            // e.g. config "cfg", key "k", true gives "success:cfg/k/true".
            callback.invoke("", sb.toString());
        } catch (Exception e) {
            // Any failure, from reflection, a missing or malformed JSON string, or the saves, is
            // reported here and nothing further runs.
            StringBuilder sb2 = new StringBuilder();
            sb2.append("error:");
            sb2.append(e.getMessage());
            callback.invoke(sb2.toString(), "");
        }
    }

    /**
     * Points MRN bundle update checks at the test environment or at "product"; the success texts
     * say "switched to the test environment" or "switched to the product environment".
     */
    public void setMRN2Test(boolean toTest, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{new Byte(toTest ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "453bd8efef9a1a1a40c68fc0d121e738", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(toTest ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "453bd8efef9a1a1a40c68fc0d121e738");
        } else if (toTest) {
            MRNBundleEnvironment.setCheckUpdateEnvTest(getCurrentActivity().getApplicationContext());
            callback.invoke("", "success:已切换到测试环境");
        } else {
            MRNBundleEnvironment.setCheckUpdateEnv(getCurrentActivity().getApplicationContext(), "product");
            callback.invoke("", "success:已切换到product环境");
        }
    }

    /**
     * A non-empty proxyHost turns on mocking and proxying, while an empty or null one turns
     * KiteFly mocking on without a proxy; either way the host is stored under "set_proxy" and
     * reported.
     */
    public void setMock(Callback callback, String proxyHost) {
        if (PatchProxy.isSupport(new Object[]{callback, proxyHost}, this, changeQuickRedirect, false, "fc84e8ff20d9508f5518d9ddbc9aebf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, proxyHost}, this, changeQuickRedirect, false, "fc84e8ff20d9508f5518d9ddbc9aebf2");
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so both skip the proxy setup.
        if (!TextUtils.isEmpty(proxyHost)) {
            try {
                Class cls = Class.forName("com.meituan.android.testability.Testability");
                Method declaredMethod = cls.getDeclaredMethod("setProxyHost", new Class[]{String.class});
                declaredMethod.setAccessible(true);
                // setProxyHost is invoked as a static method, the class object passed as receiver
                // is ignored; a failure is only logged and the mock setup below still runs.
                declaredMethod.invoke(cls, new Object[]{proxyHost});
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Set testability proxyHost failed, error: ");
                sb.append(e.toString());
                Log.e("HMActionHandler", sb.toString());
            }
            NVGlobal.setDebug(true);
            MockInterceptor.getInstance().setMockUrl(proxyHost);
            MockInterceptor.getInstance().setMockEnabled(true, false);
        }
        // Babel gets the proxy host only when one is given, and KiteFly's mock flag is the
        // opposite of having a host.
        if (TextUtils.isEmpty(proxyHost)) {
            KiteFly.mock(getCurrentActivity().getApplicationContext(), true);
        } else {
            Babel.setupProxyHost(proxyHost);
            KiteFly.mock(getCurrentActivity().getApplicationContext(), false);
        }
        // The host, possibly empty or null, is written to both the config manager and storage, so
        // an empty value also replaces an earlier proxy.
        ConfigManagerHolder.getInstance().getConfigManager().setProperty("set_proxy", proxyHost);
        StorageManager.getInstance(getCurrentActivity()).setValue("set_proxy", proxyHost, 0);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("success:");
        sb2.append(proxyHost);
        // Reports success even when the reflective proxy step failed, e.g. host "h" gives
        // "success:h".
        callback.invoke("", sb2.toString());
    }

    /**
     * Logs in with account and password through EPassportLoginPresenter and answers from the login
     * view callbacks; beta login is set from htmOffline before the request starts.
     */
    public void setSignin(String account, String password, String countryCode, boolean htmOffline, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{account, password, countryCode, new Byte(htmOffline ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "15c46500dcecd2b0668e6503528762bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account, password, countryCode, new Byte(htmOffline ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "15c46500dcecd2b0668e6503528762bc");
            return;
        }
        DevModeHelper.setLoginBetaEnabled(htmOffline);
        final UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // Created before the presenter so the anonymous view below can pass the converted User to
        // it on success.
        final MHotelLoginCallback mHotelLoginCallback = new MHotelLoginCallback(userCenter2, "home", null);
        new EPassportLoginPresenter(new IEPassportLoginView() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accountNotExisted(String message) {
            }

            @Override
            public FragmentActivity getFragmentActivity() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60ffa2886aacdfca2246c25033478050", 4611686018427387904L)) {
                    return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60ffa2886aacdfca2246c25033478050");
                }
                // The presenter's host is the top activity from MHotelActivityManager, cast to
                // FragmentActivity, not the activity given to setActivity.
                return (FragmentActivity) MHotelActivityManager.getInstance().getTopActivity();
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onLoginFailed(Throwable error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "8b2052c2459d2a425e906553f7963e63", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "8b2052c2459d2a425e906553f7963e63");
                    return;
                }
                // The toast and the callback text both say "login failed", yet the text is passed
                // in the success position.
                ToastUtils.showToast("登陆失败");
                callback.invoke("", "success:登录失败");
            }

            @Override
            public void onLoginSuccess(TokenBaseModel tokenBaseModel) {
                if (PatchProxy.isSupport(new Object[]{tokenBaseModel}, this, changeQuickRedirect, false, "d10231244f2efdad2fa0579a3fd1586c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{tokenBaseModel}, this, changeQuickRedirect, false, "d10231244f2efdad2fa0579a3fd1586c");
                } else if (tokenBaseModel == null || tokenBaseModel.getBizAcct() == null) {
                    ToastUtils.showToast("登陆失败");
                    callback.invoke("", "success:登录失败");
                } else {
                    // The accessToken is not checked here; if it is null, getUserFormTokenModel
                    // returns a User with no fields set.
                    mHotelLoginCallback.login(null, HMActionHandler.this.getUserFormTokenModel(tokenBaseModel));
                    callback.invoke("", "success:登录成功");
                }
            }

            @Override
            public void onNationBindFail(Throwable error) {
            }

            @Override
            public void onNationBindSuccess() {
            }

            @Override
            public void onNeedBindPhone(AccountInfoNew accountInfoNew, String message) {
            }

            @Override
            public void onNeedChooseAccount(MobileInfoNew mobileInfoNew, MobileSwitchResponse mobileSwitchResponse, String first, String second) {
            }

            @Override
            public void onSendSmsFailed(Throwable error) {
            }

            @Override
            public void onSendSmsSuccess() {
            }

            @Override
            public void onWxBindFail(Throwable error) {
            }

            @Override
            public void onWxBindSuccess() {
            }

            @Override
            public void showLoading() {
            }
        }).accountLogin(account, password, false);
    }

    /**
     * Copies token and account fields into a new User; if the model, its account or its access
     * token is null, an empty User is returned instead of null.
     */
    private User getUserFormTokenModel(TokenBaseModel tokenBaseModel) {
        if (PatchProxy.isSupport(new Object[]{tokenBaseModel}, this, changeQuickRedirect, false, "af23301766b4608505f674d54c041a86", 4611686018427387904L)) {
            return (User) PatchProxy.accessDispatch(new Object[]{tokenBaseModel}, this, changeQuickRedirect, false, "af23301766b4608505f674d54c041a86");
        }
        User user = new User();
        if (tokenBaseModel != null && tokenBaseModel.getBizAcct() != null && tokenBaseModel.getAccessToken() != null) {
            AccountInfo bizAcct = tokenBaseModel.getBizAcct();
            AccessToken accessToken = tokenBaseModel.getAccessToken();
            user.setAccessToken(accessToken.getAccessToken());
            user.setRefreshToken(accessToken.getRefreshToken());
            user.setRefreshIn(accessToken.getRefreshIn());
            user.setExpireIn(accessToken.getExpireIn());
            user.setBizAcctId(bizAcct.getId());
            user.setLogin(bizAcct.getLogin());
            user.setBgSources(bizAcct.getBgSources());
            user.setMaskMobile(bizAcct.getMaskMobile());
            user.setContact(bizAcct.getContact());
            user.setName(bizAcct.getName());
        }
        return user;
    }
}

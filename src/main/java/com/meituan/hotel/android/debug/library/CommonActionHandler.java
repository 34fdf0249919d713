/*
 * Runs debug actions that arrive as an action name plus a ReadableMap of string values, each
 * reporting back through a React Native Callback. handleAction parses the values and dispatches to
 * one setter per action: pinning an MRN bundle, flipping a key in a cached Horn config, switching
 * the network environment, mapping hosts, enabling mocks, forcing a network tunnel, or signing in.
 * Several setters finish asynchronously and answer on the callback later. The static envId and the
 * accumulating hostMap are shared across calls. setActivity must be called before any action that
 * touches getCurrentActivity.
 */
package com.meituan.hotel.android.debug.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.v;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.mrn.debug.MRNTestUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.singleton.d_2;
import com.meituan.android.singleton.UUIDProviderSingleton;
import com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.switchtestenv.c_2;
import com.sankuai.meituan.switchtestenv.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observer;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the action bridge interface. Per-instance state is a weak Activity reference and the
 * host map; the chosen environment id is held statically, so every instance sees the same value.
 */
@Keep
public class CommonActionHandler implements CommonActionHandlerInterface {
    /**
     * Every method here begins with the same guard: if PatchProxy.isSupport reports a replacement
     * for the method, accessDispatch runs it (returning its result where there is one) and the
     * body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Environment id last applied. It starts at 1000, is set by the env action, is synced from
     * c_2.d() in setBaseUrl, and is reported by EnvSwitchListener when a switch finishes.
     */
    public static int envId = 1000;
    /**
     * Weak, so the handler does not keep a finished Activity alive. It stays null until
     * setActivity runs.
     */
    private WeakReference<Activity> activity;
    /**
     * Maps a production URL to its replacement. Entries accumulate over every host action and are
     * never removed, so earlier mappings are sent again with later ones.
     */
    public HashMap<String, String> hostMap;
    /**
     * These instance strings equal the literals used as case labels in handleAction. Instance
     * fields are not constant expressions, so they cannot serve as case labels themselves.
     */
    private String MOCK;
    private String CLOSE_COMET;
    private String SIGN_IN;
    private String MOCK_SHARK;
    private String MOCK_BABEL;
    /**
     * Compile-time constants, which is what lets them be used directly as case labels in
     * handleAction's switch.
     */
    private static final String MRN_BUNDLE = "mrnbundle";
    private static final String HORN = "horn";
    private static final String ENV = "env";
    private static final String HOST = "host";

    /**
     * Success half of the sign-in subscription. It reports to the JS callback and then records the
     * user in UserCenter.
     */
    public static class LoginSuccessAction implements Action1<User> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<Activity> activityRef;
        private Callback callback;

        public LoginSuccessAction(Activity activity, Callback callback) {
            Object[] objArr = {activity, callback};
            ChangeQuickRedirect changeQuickRedirect = LoginSuccessAction.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8a04e1e27205873543d23a6924f7872d",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "8a04e1e27205873543d23a6924f7872d");
                return;
            }
            // The reference is weak so a pending login request does not keep the Activity alive.
            this.activityRef = new WeakReference<>(activity);
            this.callback = callback;
        }

        @Override // rx.functions.Action1
        public void call(User user) {
            onLoginSuccess(user);
        }

        public void onLoginSuccess(User user) {
            Object[] objArr = {user};
            ChangeQuickRedirect changeQuickRedirect = LoginSuccessAction.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "23af5c878f6594b368394b5e4dc5c4b0",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "23af5c878f6594b368394b5e4dc5c4b0");
                return;
            }
            Activity activity = this.activityRef.get();
            // If the Activity has been collected, the callback is not invoked and UserCenter is
            // not told about the login.
            if (activity == null) {
                return;
            }
            // The callback is invoked before UserCenter.loginSuccess runs, so JS hears of success
            // even if recording the login afterwards fails.
            this.callback.invoke("", "登陆成功");
            UserCenter.getInstance(activity).loginSuccess(user);
        }
    }

    @Override
    public String getChannel() {
        return "sdk_common";
    }

    public CommonActionHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8e61af4f73cdc720446c6a9027442887",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8e61af4f73cdc720446c6a9027442887");
            return;
        }
        this.MOCK = "mock";
        this.CLOSE_COMET = "closeComet";
        this.SIGN_IN = "signin";
        this.MOCK_SHARK = "mockshark";
        this.MOCK_BABEL = "mockbabel";
        this.hostMap = new HashMap<>();
    }

    @Override // com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface
    public String[] getActions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c812df5bd9ebbd05272c7a8226c9c31c",
                4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "c812df5bd9ebbd05272c7a8226c9c31c");
        }
        // There are nine names, one per non-default case in handleAction. Adding an action means
        // adding it both here and to the switch.
        return new String[]{"mrnbundle", HORN, "env", "host", "mock", "closeComet", "signin",
                "mockshark", "mockbabel"};
    }

    /**
     * Returns the string under the key, or null when the map lacks it. ReadableMap.getString
     * throws if the value exists but is not a string.
     */
    public String getValue(ReadableMap readableMap, String str) {
        Object[] objArr = {readableMap, str};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c750f9ce6bc2ba1e9286e93242485aca",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "c750f9ce6bc2ba1e9286e93242485aca");
        }
        if (readableMap.hasKey(str)) {
            return readableMap.getString(str);
        }
        return null;
    }

    @Override // com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface
    public String handleAction(String str, ReadableMap readableMap, Callback callback) {
        Object[] objArr = {str, readableMap, callback};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "efb99c76d793b549faac8c7230062415",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "efb99c76d793b549faac8c7230062415");
        }
        // Only the horn action returns a value, namely the updated config JSON. Every other branch
        // returns null and reports results only through the callback.
        switch (str) {
            case MRN_BUNDLE:
                // isStage 0 selects the "product" bundle source and any other integer selects
                // "test". isStage must be present and numeric, since Integer.parseInt rejects null
                // or non-numeric text with NumberFormatException.
                setBundle(callback, Integer.parseInt(getValue(readableMap, "isStage")),
                        getValue(readableMap, "bundleName"), getValue(readableMap, "bundleVersion"));
                break;
            case HORN:
                String value = getValue(readableMap, "strategy");
                // Only the exact string "1" turns the key on; any other strategy value writes
                // false. strategy must be present, because equals is called on it directly.
                boolean equals = value.equals("1");
                return setHorn(callback, getValue(readableMap, "config"), getValue(readableMap, "key"), equals);
            case ENV:
                int parseInt = Integer.parseInt(getValue(readableMap, "envId"));
                // The switch is started before the static envId is updated. The listener reads
                // envId when it fires, so it reports whatever envId holds at that moment.
                setNetEnv(callback, parseInt);
                envId = parseInt;
                break;
            case HOST:
                String value2 = getValue(readableMap, "produrl");
                String value3 = getValue(readableMap, "url");
                if (value2 != null && !value2.startsWith("http://") && !value2.startsWith("https://")) {
                    this.hostMap.put("http://" + value2, value3);
                    this.hostMap.put("https://" + value2, value3);
                } else if (value2 != null) {
                    this.hostMap.put(value2, value3);
                }
                // This runs even when produrl is null. In that case nothing new is added, but the
                // whole accumulated map is still applied.
                setBaseUrl(callback, this.hostMap, value2);
                break;
            case "mock":
                setMock(callback, getValue(readableMap, "value"));
                // The mock action can also set the tunnel in the same request. When closeComet is
                // absent, the tunnel settings made by setMock stay as they are.
                String value4 = getValue(readableMap, "closeComet");
                if (value4 != null) {
                    setCloseComet(Integer.parseInt(value4));
                    break;
                }
                break;
            case "closeComet":
                setCloseComet(Integer.parseInt(getValue(readableMap, "closeComet")));
                break;
            case "signin":
                // countryCode may be absent; buildAccountLoginParams then fills in a default.
                setSignin(getValue(readableMap, "account"), getValue(readableMap, "password"),
                        getValue(readableMap, "countryCode"), callback);
                break;
            case "mockshark":
                mockShark(callback, getValue(readableMap, "value"));
                break;
            case "mockbabel":
                mockBabel(callback, getValue(readableMap, "value"));
                break;
            default:
                // Unknown action names get an error message as the first argument and an empty
                // success argument.
                callback.invoke("暂不支持该项设置", "");
                break;
        }
        return null;
    }

    public void mockShark(Callback callback, String str) {
        Object[] objArr = {callback, str};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4299d14fb298fb3bb6a1b11ca908ee80",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4299d14fb298fb3bb6a1b11ca908ee80");
            return;
        }
        // This is the same network setup setMock performs, without the Babel and KiteFly part. It
        // reports success unconditionally once the calls return.
        NVGlobal.setForceTunnel(3);
        NVGlobal.setDebug(true, false);
        v.a().a(str);
        v.a().a(true, false);
        callback.invoke("", "success");
    }

    public void mockBabel(Callback callback, String str) {
        Object[] objArr = {callback, str};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0612137534597f778624d6a76267cabd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0612137534597f778624d6a76267cabd");
            return;
        }
        // An empty or null value takes the else branch, so KiteFly.mock receives true and Babel
        // gets no proxy host. A non-empty value sets the proxy host and passes false.
        if (!TextUtils.isEmpty(str)) {
            Babel.setupProxyHost(str);
            // This needs a live Activity; a null from getCurrentActivity makes
            // getApplicationContext throw.
            KiteFly.mock(getCurrentActivity().getApplicationContext(), false);
        } else {
            KiteFly.mock(getCurrentActivity().getApplicationContext(), true);
        }
        callback.invoke("", "success");
    }

    @SuppressLint({"RestrictedApi"})
    public void setSignin(String str, String str2, String str3, Callback callback) {
        Object[] objArr = {str, str2, str3, callback};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "54690c85003cfd045c936c45d4f375e6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "54690c85003cfd045c936c45d4f375e6");
            return;
        }
        HashMap<String, Object> buildAccountLoginParams = buildAccountLoginParams(str, str2, str3);
        // With an empty account or password the method returns without invoking the callback, so
        // the JS side gets no answer. Otherwise, loginv7 is called with the params, two empty
        // strings, d_2.a().fingerprint() and the UUID value, and the result goes to
        // LoginSuccessAction or the error action below.
        if (buildAccountLoginParams == null) {
            return;
        }
        ((AccountApi) AccountApiFactory.getInstance().create())
                .loginv7(buildAccountLoginParams, "", "", d_2.a().fingerprint(),
                        UUIDProviderSingleton.getInstance().getValue())
                .subscribe(new LoginSuccessAction(getCurrentActivity(), callback), new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // rx.functions.Action1
                    public void call(Throwable th) {
                        onLoginError(th);
                    }

                    // Reports an error message built from the throwable; only a null throwable
                    // leads to the success text instead.
                    public void onLoginError(Throwable th) {
                        Object[] objArr2 = {th};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false,
                                "95b0d8e2e3dc806a6b8051e93c8bdaa5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false,
                                    "95b0d8e2e3dc806a6b8051e93c8bdaa5");
                        } else if (th != null) {
                            callback.invoke("error:" + th.getMessage(), "");
                        } else {
                            callback.invoke("", "success: 登陆成功");
                        }
                    }
                });
    }

    private HashMap<String, Object> buildAccountLoginParams(String str, String str2, String str3) {
        Object[] objArr = {str, str2, str3};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d8ead8bfd54ee2a19b6a87a6bb2e933e",
                4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "d8ead8bfd54ee2a19b6a87a6bb2e933e");
        }
        // Both account and password must be non-empty, otherwise null is returned and the caller
        // stops.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return null;
        }
        // An empty or null country code becomes "86". Note that the account is sent under the key
        // "email" whatever its form.
        if (TextUtils.isEmpty(str3)) {
            str3 = "86";
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("email", str);
        hashMap.put("password", str2);
        hashMap.put("countryCode", str3);
        return hashMap;
    }

    /**
     * Result listener registered by setNetEnv. It holds the callback passed in, which is either
     * the JS callback or setBaseUrl's internal callback2.
     */
    public static class EnvSwitchListener implements f {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Callback callback;

        public EnvSwitchListener(Callback callback) {
            Object[] objArr = {callback};
            ChangeQuickRedirect changeQuickRedirect = EnvSwitchListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a2957a1b0ad197801c3d80a4c66b62a0",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "a2957a1b0ad197801c3d80a4c66b62a0");
                return;
            }
            this.callback = callback;
        }

        /**
         * Invoked with a boolean, whose value this body does not inspect. Any call with a non-null
         * callback invokes it with an empty first argument plus "success:" and the current static
         * envId. An empty first argument is exactly what callback2 in setBaseUrl checks for.
         */
        @Override // com.sankuai.meituan.switchtestenv.f
        public void a(boolean z) {
            Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = EnvSwitchListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b71dd2211b7dd578246831cddcff7693",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "b71dd2211b7dd578246831cddcff7693");
            } else if (this.callback != null) {
                this.callback.invoke("", "success:" + CommonActionHandler.envId);
            }
        }
    }

    /**
     * Applies the host map for the environment given by c_2.d(), switching environment first when
     * that differs from envId. Example: envId 1000 and c_2.d() returning 3 switch to 3; once the
     * switch reports, the URL is applied for env 3 and envId becomes 3. If c_2.d() returns 0 or
     * less, the switch targets envId itself (1000) and envId is left unchanged.
     */
    public void setBaseUrl(Callback callback, HashMap<String, String> hashMap, String str) {
        Object[] objArr = {callback, hashMap, str};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "18a0ed6e1be9d34d4dcae51c885aa9c0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "18a0ed6e1be9d34d4dcae51c885aa9c0");
            return;
        }
        // Read once and captured by callback2, so the value used after the switch is the one seen
        // here, not a fresh read.
        int savedEnvId = c_2.d();
        // Internal bridge from the environment switch back to URL application. It acts only when
        // the first argument is the empty string, and otherwise does nothing, so the JS callback
        // then gets no answer.
        Callback callback2 = new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.facebook.react.bridge.Callback
            public void invoke(Object... objArr2) {
                Object[] objArr3 = {objArr2};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect2, false,
                        "f08b987cd3535262df2bc616e462bf89", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect2, false,
                            "f08b987cd3535262df2bc616e462bf89");
                } else if (objArr2[0].equals("")) {
                    // The URL is applied before envId is updated. A positive savedEnvId wins;
                    // otherwise the current envId is used.
                    CommonActionHandler.this.setEffectUrl(callback, hashMap, str, savedEnvId > 0 ? savedEnvId : CommonActionHandler.envId);
                    if (savedEnvId > 0) {
                        CommonActionHandler.envId = savedEnvId;
                    }
                }
            }
        };
        int i = envId;
        if (i != savedEnvId) {
            // switch the environment first; the url is applied once the switch reports success
            setNetEnv(callback2, savedEnvId <= 0 ? i : savedEnvId);
            return;
        }
        // The environments already match, so the URL is applied immediately without a switch.
        setEffectUrl(callback, hashMap, str, i);
    }

    /**
     * Only 1 forces tunnel mode 3 with debug on; every other value, including 0 and negatives,
     * passes -1 to setForceTunnel.
     */
    public void setCloseComet(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "470bc659c818a198309a7a8c5b364ea2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "470bc659c818a198309a7a8c5b364ea2");
        } else if (i == 1) {
            NVGlobal.setForceTunnel(3);
            NVGlobal.setDebug(true, false);
        } else {
            NVGlobal.setForceTunnel(-1);
        }
    }

    /**
     * Combines mockShark's network setup with mockBabel's proxy handling and reports "success:"
     * plus the given value. It requires a live Activity.
     */
    public void setMock(Callback callback, String str) {
        Object[] objArr = {callback, str};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e5c7f490b1aa74a30b766aabba942dfe",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e5c7f490b1aa74a30b766aabba942dfe");
            return;
        }
        NVGlobal.setForceTunnel(3);
        NVGlobal.setDebug(true, false);
        v.a().a(str);
        v.a().a(true, false);
        // Empty or null takes the else branch, passing true to KiteFly.mock without setting a
        // Babel proxy host.
        if (!TextUtils.isEmpty(str)) {
            Babel.setupProxyHost(str);
            KiteFly.mock(getCurrentActivity().getApplicationContext(), false);
        } else {
            KiteFly.mock(getCurrentActivity().getApplicationContext(), true);
        }
        // A null value is concatenated as the text "null" in the success message.
        callback.invoke("", "success:" + str);
    }

    /**
     * Applies the map for environment i via c_2.a and decides the reply from the list it returns.
     */
    private void setEffectUrl(Callback callback, HashMap<String, String> hashMap, String str, int i) {
        Object[] objArr = {callback, hashMap, str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f073b567edc9071eccc4cc224d9a144d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f073b567edc9071eccc4cc224d9a144d");
            return;
        }
        List envNames = c_2.a(i, hashMap);
        if (envNames.contains("http://" + str) || envNames.contains("https://" + str) || envNames.contains(str)) {
            callback.invoke("error: " + str + " 设置失败", "");
            return;
        }
        callback.invoke("", "success: " + str + " 设置成功");
    }

    /**
     * Starts an environment switch by handing a oneclick URL carrying the id to c_2.b. The result
     * arrives later through EnvSwitchListener, not from this method.
     */
    public void setNetEnv(Callback callback, int i) {
        Object[] objArr = {callback, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "da1cdd83f0046915a7599bfc17962ecb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "da1cdd83f0046915a7599bfc17962ecb");
            return;
        }
        String str = "iexampleapp://www.shop.example/oneclick?envId=" + i;
        // Each call registers a new listener wrapping the given callback before c_2.b is invoked.
        // This is how setBaseUrl's callback2 hears about the switch.
        c_2.a(new EnvSwitchListener(callback));
        c_2.b(getCurrentActivity(), str);
    }

    /**
     * Rewrites one boolean key inside the "customer" entry of a cached Horn config, saves it back
     * through Horn, and returns the new JSON string. Returns null on any failure.
     */
    public String setHorn(Callback callback, String str, String str2, boolean z) {
        Object[] objArr = {callback, str, str2, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ea08de7df9bd1d8bcfbd8c14aa726fb",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "9ea08de7df9bd1d8bcfbd8c14aa726fb");
        }
        // Debug mode is enabled before the file is checked, so it stays on even when the method
        // returns early.
        Horn.debug(getCurrentActivity(), true);
        File hornDir = new File(getCurrentActivity().getCacheDir() + "/horn");
        File file = new File(hornDir, "final_horn_config_" + str);
        // The config name is joined into a file name, so a name such as "../x" could point outside
        // the cache directory. Such paths and missing files both return null without invoking the
        // callback.
        if (!isInsideDir(hornDir, file) || !file.exists()) {
            return null;
        }
        HashMap hashMap = new HashMap();
        try (FileInputStream fileInputStream = new FileInputStream(file);
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            // cached config: an entry count followed by key/value string pairs
            int readInt = objectInputStream.readInt();
            // The file holds an int count n followed by n key/value string pairs. The loop steps
            // by two up to n*2, so it runs n times and reads two objects each pass; a count of 0
            // or less reads nothing.
            for (int i = 0; i < readInt * 2; i += 2) {
                hashMap.put((String) objectInputStream.readObject(), (String) objectInputStream.readObject());
            }
            // Only the "customer" entry is used. If it is absent, constructing the JSONObject
            // fails and the catch below reports the error.
            JSONObject jSONObject = new JSONObject((String) hashMap.get("customer"));
            jSONObject.put(str2, z);
            // The whole customer object, with the key set to true or false, replaces the stored
            // config for this name.
            Horn.saveHornConfig(str, jSONObject.toString());
            sendCallback(callback, "", "success:" + str2);
            return jSONObject.toString();
        } catch (Exception e) {
            // Any failure while reading, casting, parsing or saving ends here: it is logged, the
            // error is reported to the callback, and null is returned.
            Log.e(HORN, e.getMessage());
            sendCallback(callback, "error:" + e.getMessage(), "");
            return null;
        }
    }

    /**
     * Pins bundle str at version str2 from the "product" source (i == 0) or the "test" source (any
     * other i). The work runs on the io scheduler, so the callback is invoked from a background
     * thread.
     */
    public void setBundle(Callback callback, int i, String str, String str2) {
        Object[] objArr = {callback, new Integer(i), str, str2};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a660e3b765d63d40e4fa3fcda626f4a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a660e3b765d63d40e4fa3fcda626f4a");
        } else {
            MRNTestUtils.lockSpecifiedBundle(str, str2, i == 0 ? "product" : "test")
                    .subscribeOn(Schedulers.io()).subscribe(new Observer<MRNBundle>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // rx.Observer
                        public void onNext(MRNBundle mRNBundle) {
                            onBundleLocked(mRNBundle);
                        }

                        @Override // rx.Observer
                        public void onCompleted() {
                            Object[] objArr2 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false,
                                    "c9720495b4c4a3ebc18a20b93c56bbd7", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false,
                                        "c9720495b4c4a3ebc18a20b93c56bbd7");
                                return;
                            }
                            CommonActionHandler commonActionHandler = CommonActionHandler.this;
                            commonActionHandler.sendCallback(callback, "", "锁包成功[" + str + "]:" + str2);
                        }

                        @Override // rx.Observer
                        public void onError(Throwable th) {
                            Object[] objArr2 = {th};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false,
                                    "2889c18e464a6f5386b3835447c0f589", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false,
                                        "2889c18e464a6f5386b3835447c0f589");
                                return;
                            }
                            CommonActionHandler commonActionHandler = CommonActionHandler.this;
                            commonActionHandler.sendCallback(callback, "error:" + str + "/" + str2, "");
                        }

                        public void onBundleLocked(MRNBundle mRNBundle) {
                            Object[] objArr2 = {mRNBundle};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false,
                                    "7a54333a9ab6d6636bc4ad3e59ba91fd", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false,
                                        "7a54333a9ab6d6636bc4ad3e59ba91fd");
                                return;
                            }
                            CommonActionHandler commonActionHandler = CommonActionHandler.this;
                            commonActionHandler.sendCallback(callback, "", "锁包成功[" + str + "]:" + str2);
                        }
                    });
        }
    }

    /**
     * Resolves both paths canonically, which removes ".." and follows links, then requires the
     * file path to start with the directory path plus a separator. The separator keeps a sibling
     * such as "horn2/..." from matching "horn". An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Does nothing for a null callback; setHorn and setBundle reply through this, while other
     * methods invoke the callback directly.
     */
    private void sendCallback(Callback callback, String str, String str2) {
        Object[] objArr = {callback, str, str2};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa66c05fec0c227d45ca9d427b6e80bd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa66c05fec0c227d45ca9d427b6e80bd");
        } else if (callback != null) {
            callback.invoke(str, str2);
        }
    }

    @Override // com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface
    public void setActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "be961c0d7d2d3f4ce9cb1117cf026c43",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "be961c0d7d2d3f4ce9cb1117cf026c43");
        } else {
            this.activity = new WeakReference<>(activity);
        }
    }

    @Override // com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface
    public Activity getCurrentActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CommonActionHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8cd6428ce640a34cd5163e5011e03a89",
                4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "8cd6428ce640a34cd5163e5011e03a89");
        }
        return this.activity.get();
    }
}

/*
 * Host-specific hooks the SDK reaches through static methods: React Native view managers, the
 * debug flag, an MTGuard readiness check, MRN launcher wiring, activity instrumentation, URI
 * translation before pre-rendering, and a background launch check. Only initHookActivity keeps
 * state, the shared isHookActivityInited flag, so its setup runs once. registerMTGuardInit puts a
 * check into the caller's map under MTGuard's class, so callers can ask whether MTGuard finished
 * loading. URI translation and gray-config registration both go through the MiniAppEntryGrayHornV2
 * singleton.
 */
package com.meituan.doraemon.sdk;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.mrn.engine.MRNLauncher;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.media.camera.MCReactVideoRecordViewManager;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.ab.MiniAppEntryGrayHornV2;
import com.meituan.doraemon.sdk.launcher.check.IMCCheckDependentSDKInit;
import com.meituan.doraemon.sdk.launcher.check.MCLauncherCheck;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.router.PageRouterRegistry;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MCDiffAdapter {

    public static boolean canOpenOtherAppActivity() {
        return true;
    }

    public static List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // The only view manager contributed is the video-record view; the list is fixed-size.
        return Arrays.asList(new ViewManager[] {new MCReactVideoRecordViewManager()});
    }

    public static boolean isAppDebug() {
        return APIEnviroment.getInstance().isDebug();
    }

    public static void registerMTGuardInit(Map<Class, IMCCheckDependentSDKInit> initMap) {
        initMap.put(MTGuard.class, new IMCCheckDependentSDKInit() {
            @Override
            public boolean inited() {
                try {
                    // Ready only when both the load step and the app init step report success.
                    return MTGuard.loadInitSuccess && MTGuard.appInitSuccess;
                } catch (NoSuchFieldError e) {
                    // 字段不存在时，通过反射读取 isLoaded
                    try {
                        // If either flag field is missing at run time, the static isLoaded field
                        // is read instead; a static field needs no instance, so the class object
                        // is passed.
                        Field field = MTGuard.class.getDeclaredField("isLoaded");
                        field.setAccessible(true);
                        return (boolean) field.get(MTGuard.class);
                    } catch (NoSuchFieldException | IllegalAccessException e2) {
                        // A missing or unreadable isLoaded field counts as not initialised, not as
                        // an error.
                        return false;
                    }
                }
            }
        });
    }

    public static void initMRNLauncher(MRNLauncher mrnLauncher) {
        if (mrnLauncher != null) {
            // A null launcher is ignored; otherwise both the provider and the city control are set
            // on the same launcher.
            mrnLauncher.setAppProvider(new InitProvider()).setCityControl(new InitCity());
        }
    }

    /**
     * Volatile, so a flag set on one thread is seen by the others before they try the hook setup
     * again.
     */
    public static volatile boolean isHookActivityInited = false;
    public static void initHookActivity(Context context) {
        if (!isHookActivityInited) {
            // Set before injection, so a failed injection is not retried on the next call.
            isHookActivityInited = true;
            try {
                ArbiterHook.injectInstrumentationHook(context);
            } catch (Exception e) {
                // An injection failure is only logged; the page-router instrumentation below is
                // still added.
                e.printStackTrace();
            }
            ArbiterHook.addMTInstrumentation(new PageRouterRegistry(context, null));
        }
    }

    public static String getBizFromUri(Uri nedRemoteUri) {
        return CommonUtils.getBizByUri(nedRemoteUri);
    }

    @NonNull
    public static Uri preRenderTranslateUriToMiniAppUri(@NonNull Uri originalUri) {
        // Null from the translator means no mini-app mapping, so the original URI is returned. For
        // example, a URI with no rule comes back unchanged.
        Uri ugcToMiniAppUri = MiniAppEntryGrayHornV2.getInstance().translateUriToMiniAppUri(originalUri, true);
        if (ugcToMiniAppUri != null) {
            originalUri = ugcToMiniAppUri;
        }
        return originalUri;
    }

    public static List<String> getPreRenderUriBlackKeyList() {
        // Immutable empty list: no keys are blacklisted from pre-rendering.
        return Collections.emptyList();
    }

    public static void launchCheck() {
        // 在后台线程执行启动检查
        MCThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                new MCLauncherCheck().checkInject();
            }
        });
    }

    public static void registerMiniAppEntryGrayHorn() {
        MiniAppEntryGrayHornV2.getInstance().register();
    }
}

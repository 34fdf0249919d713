/*
 * Exposes device features to script callers through one string-keyed dispatcher: dialing, SMS,
 * clipboard, screen brightness and keep-on, wake lock, vibration, volume and ringer state,
 * calendar events, screenshots, network-type events, code scanning, printing and SNTP time. Each
 * request arrives in invoke with an argument map and a result callback. The handler validates the
 * arguments and usually ends by calling success or an ErrorCodeMsg helper on that callback, often
 * after moving to the UI thread or handing work to MCThreadUtil. Some features keep state across
 * calls: one screenshot listener, one network receiver, one wake lock, a cached brightness value,
 * and the pending scan callback with its result key. A container lifecycle listener, registered in
 * onCreate, drops the subscriptions and the brightness cache when the host is destroyed; onDestroy
 * does the same and also releases the wake lock.
 */
package com.meituan.doraemon.api.modules;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.UiThreadUtil;
import com.meituan.android.privacy.interfaces.ContentResolverProxy;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.time.SntpClock;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ApiParamUtils;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IContainerLifecycleEventListener;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.bean.ScanCodeInfo;
import com.meituan.doraemon.api.clipboard.MCClipboardAdapter;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.screenshot.ScreenShotListener;
import com.meituan.doraemon.api.screenshot.ScreenShotWatcher;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.api.utils.AndroidAdapter;
import com.meituan.doraemon.api.utils.BitmapUtil;
import com.meituan.doraemon.api.utils.DataFormatChecker;
import com.meituan.doraemon.api.utils.DeviceUtils;
import com.meituan.doraemon.utils.MCToastUtil;
import com.meituan.doraemon.api.utils.NetworkHelper;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.TimeZone;

/**
 * Registered under MODULE_NAME. Its public surface is invoke plus the lifecycle and
 * activity-result hooks. Every feature handler is private and is reached only through the switch
 * in invoke, or through onActivityResult for scans.
 */
public class MCDeviceModule extends MCBaseModule {
    /**
     * Hook consulted by the PatchProxy.isSupport checks in this class. When a check reports a
     * replacement, the method hands its arguments to PatchProxy.accessDispatch and skips its own
     * body. Inner classes declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MODULE_NAME = "MCDeviceModule";
    private static final DecimalFormat VOLUME_DECIMAL_FORMAT = new DecimalFormat("0.0");
    /**
     * Name of the Intent extra that carries the scanned text. It is copied from ScanCodeInfo in
     * scanCode and read back in onActivityResult, so the two must run in that order.
     */
    private String mScanCodeResultKey;
    /**
     * Callback of the scan in progress. It is set in scanCode and completed, then cleared, in
     * onActivityResult, so a result that arrives with nothing pending is ignored.
     */
    private IModuleResultCallback mScanCodeCallback;
    /**
     * Last network type seen. It is the baseline the connectivity receiver compares against, so an
     * event goes out only when the type actually changes.
     */
    private NetworkHelper.NetworkType mCurrentNetworkType;
    /**
     * The single registered connectivity receiver, or null. It is read and replaced only inside
     * UI-thread runnables.
     */
    private BroadcastReceiver networkStatusChangeReceiver;
    /**
     * Brightness last applied through setScreenBrightness, in the range 0..1. A negative value
     * means unknown, and getScreenBrightness then falls back to the system setting. It is volatile
     * because UI-thread runnables write it and the lifecycle listener resets it.
     */
    private volatile double currentScreenBrightnessValue;
    /**
     * Listener currently registered with ScreenShotWatcher, or null. It is only swapped inside the
     * synchronized on/off methods.
     */
    private ScreenShotListener screenShotListener;
    /**
     * Held wake lock, or null when none was acquired. acquireWakeLock creates at most one, and
     * releaseWakeLock clears it.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Teardown hook built in the constructor, added to the container in onCreate and removed in
     * onDestroy.
     */
    private IContainerLifecycleEventListener containerLifecycleListener;

    public MCDeviceModule(MCContext mcContext) {
        super(mcContext);
        // When a patch is registered for the constructor, it takes over and the field setup below
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{mcContext}, this, changeQuickRedirect, false, "42dd6d1ce77bac7e681062c6b5fa609b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mcContext}, this, changeQuickRedirect, false, "42dd6d1ce77bac7e681062c6b5fa609b");
            return;
        }
        // -1 marks the brightness as unknown, so the first getScreenBrightness reads the system
        // setting instead of a cached value.
        this.currentScreenBrightnessValue = -1.0;
        this.containerLifecycleListener = new IContainerLifecycleEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Resume, pause and create need no work; only host destroy releases state.
            @Override
            public void onHostResume() {
            }

            @Override
            public void onHostPause() {
            }

            // On host destroy, the network receiver and screenshot watcher are dropped with a null
            // callback, and the brightness cache goes back to unknown, so a later read starts from
            // the system setting again. The wake lock is not touched here; only onDestroy releases
            // it.
            @Override
            public void onHostDestroy() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fbcc51f967c403f9b8f4d252ec4449d0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fbcc51f967c403f9b8f4d252ec4449d0");
                    return;
                }
                MCDeviceModule.this.offNetworkStatusChange(null);
                MCDeviceModule.this.offUserCaptureScreen(null);
                MCDeviceModule.this.currentScreenBrightnessValue = -1.0d;
            }

            @Override
            public void onHostCreate() {
            }
        };
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad92b474be8ff5c73d726bd83656dd66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad92b474be8ff5c73d726bd83656dd66");
            return;
        }
        super.onCreate();
        // Registration happens here rather than in the constructor, which ties the listener to the
        // module's created lifetime; onDestroy removes it again.
        getMCContext().addLifecycleEventListener(this.containerLifecycleListener);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bba62bbda4fb799de0335e896993e9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bba62bbda4fb799de0335e896993e9f");
            return;
        }
        super.onDestroy();
        // Once the listener is removed, a host destroy no longer reaches this module. The same
        // teardown is therefore done directly here, with the wake lock release added.
        getMCContext().removeLifecycleEventListener(this.containerLifecycleListener);
        offNetworkStatusChange(null);
        offUserCaptureScreen(null);
        releaseWakeLock();
    }

    @Override
    @NonNull
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void invoke(@NonNull String str, IModuleMethodArgumentMap iModuleMethodArgumentMap, IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{str, iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "24365eee4070e29ea00783589d7bf9d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "24365eee4070e29ea00783589d7bf9d0");
            return;
        }
        // Dispatch matches the exact method name, and each branch returns, so one handler runs per
        // call. offUserCaptureScreen, getScreenBrightness, getNetworkType, onNetworkStatusChange,
        // offNetworkStatusChange and currentSNTPTime are called without the argument map.
        switch (str) {
            case "makePhoneCall":
                makePhoneCall(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "setClipboardData":
                setClipboardData(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "getClipboardData":
                getClipboardData(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "onUserCaptureScreen":
                onUserCaptureScreen(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "offUserCaptureScreen":
                offUserCaptureScreen(iModuleResultCallback);
                return;
            case "setScreenBrightness":
                setScreenBrightness(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "getScreenBrightness":
                getScreenBrightness(iModuleResultCallback);
                return;
            case "setKeepScreenOn":
                setKeepScreenOn(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "getNetworkType":
                getNetworkType(iModuleResultCallback);
                return;
            case "onNetworkStatusChange":
                onNetworkStatusChange(iModuleResultCallback);
                return;
            case "offNetworkStatusChange":
                offNetworkStatusChange(iModuleResultCallback);
                return;
            case "scanCode":
                scanCode(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "sendSMS":
                sendSMS(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "currentSNTPTime":
                currentSNTPTime(iModuleResultCallback);
                return;
            case "print":
                print(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "captureScreen":
                captureScreen(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "setupCalendarEvent":
                setupCalendarEvent(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "vibrate":
                vibrate(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "autoLock":
                autoLock(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "getVolume":
                getVolume(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case "getMuteState":
                getMuteState(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            default:
                // Unknown names are failed through the callback. They are also logged with a
                // Throwable whose message holds the key, which records the calling stack.
                ErrorCodeMsg.notExistFunctionCallBack(str, iModuleResultCallback);
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + str));
                return;
        }
    }

    /**
     * Reports one audio stream's current volume as a fraction of that stream's maximum, rounded to
     * one decimal. When the type argument is missing, not a string or empty, the system stream is
     * used.
     */
    private void getVolume(IModuleMethodArgumentMap iModuleMethodArgumentMap, IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "5b3d1d11106d0cd9a44f0855400800ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "5b3d1d11106d0cd9a44f0855400800ee");
            return;
        }
        // "audio" is the AudioManager service name; if the manager is unavailable, the call fails
        // with a context error.
        AudioManager audioManager = (AudioManager) getContext().getSystemService("audio");
        if (audioManager == null) {
            ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
            return;
        }
        // 1 is the default stream, which the "system" case and unknown type names also select.
        int i = 1;
        String string = null;
        if (ApiParamUtils.checkApiParam(iModuleMethodArgumentMap, "type", ModuleArgumentType.String)) {
            string = iModuleMethodArgumentMap.getString("type");
        }
        IModuleMethodArgumentMap createMethodArgumentMapInstance = getModuleArgumentFactory().createMethodArgumentMapInstance();
        if (!TextUtils.isEmpty(string)) {
            // maps the requested type to an AudioManager stream type
            switch (string) {
                case "ring":
                    i = 2;
                    break;
                case "music":
                    i = 3;
                    break;
                case "alarm":
                    i = 4;
                    break;
                case "voiceCall":
                    i = 0;
                    break;
                case "notification":
                    i = 5;
                    break;
                case "system":
                default:
                    i = 1;
                    break;
            }
        }
        // Volume and maximum are read from the same stream, so the ratio below is a fraction of
        // that stream's own scale.
        int streamVolume = audioManager.getStreamVolume(i);
        int streamMaxVolume = audioManager.getStreamMaxVolume(i);
        // A zero maximum would make the division meaningless, so it is reported as a context error
        // instead of a NaN or infinite volume.
        if (streamMaxVolume <= 0) {
            ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
            return;
        }
        // setScale(1, 4) rounds half up to one decimal. For example, volume 7 of maximum 15 gives
        // 0.4666…, reported as 0.5; 0 of 15 gives 0.0; 15 of 15 gives 1.0.
        createMethodArgumentMapInstance.putDouble("volume", new BigDecimal((streamVolume * 1.0d) / streamMaxVolume).setScale(1, 4).doubleValue());
        iModuleResultCallback.success(createMethodArgumentMapInstance);
    }

    /**
     * Maps the device ringer mode to a muteState string. When AudioManager is missing, the answer
     * is "unknown" rather than an error, so every branch here ends in success.
     */
    private void getMuteState(IModuleMethodArgumentMap iModuleMethodArgumentMap, IModuleResultCallback iModuleResultCallback) {
        String str;
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "7b21f44f4c9c1439b7b18ba9d6c942ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "7b21f44f4c9c1439b7b18ba9d6c942ec");
            return;
        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService("audio");
        if (audioManager == null) {
            str = "unknown";
        } else {
            // Ringer mode 0 is silent and 1 is vibrate. Any other mode is reported as "normal".
            int ringerMode = audioManager.getRingerMode();
            if (ringerMode == 0) {
                str = "mute";
            } else {
                str = ringerMode == 1 ? "vibrate" : "normal";
            }
        }
        IModuleMethodArgumentMap createMethodArgumentMapInstance = getModuleArgumentFactory().createMethodArgumentMapInstance();
        createMethodArgumentMapInstance.putString("muteState", str);
        iModuleResultCallback.success(createMethodArgumentMapInstance);
    }

    /**
     * Turns the wake lock on or off. The enable key must be present and boolean, or the call fails
     * with a params error. Success is reported even if no lock could be created, because
     * acquireWakeLock returns silently when the power service is missing.
     */
    private void autoLock(IModuleMethodArgumentMap iModuleMethodArgumentMap, IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "183c764559ffa0f07b0d8675ddb0d4ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "183c764559ffa0f07b0d8675ddb0d4ee");
        } else if (iModuleMethodArgumentMap == null || !iModuleMethodArgumentMap.hasKey("enable") || iModuleMethodArgumentMap.getType("enable") != ModuleArgumentType.Boolean) {
            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
        } else {
            if (iModuleMethodArgumentMap.getBoolean("enable")) {
                acquireWakeLock();
            } else {
                releaseWakeLock();
            }
            ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
        }
    }

    /**
     * Creates and acquires a lock only when none is stored. Two enables in a row therefore hold a
     * single acquisition, which one release undoes.
     */
    private void acquireWakeLock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84576725598b5fac1220cdcc43dfe107", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84576725598b5fac1220cdcc43dfe107");
        } else if (this.wakeLock != null) {
        } else {
            PowerManager powerManager = (PowerManager) getContext().getSystemService("power");
            if (powerManager == null) {
                return;
            }
            // Flag value 26 is PowerManager's full wake lock, which keeps the screen and keyboard
            // lit. The class's canonical name is passed as the lock's tag.
            this.wakeLock = powerManager.newWakeLock(26, getClass().getCanonicalName());
            this.wakeLock.acquire();
        }
    }

    /**
     * Releases and forgets the stored lock only while it is held. Because onDestroy also calls
     * this, a lock left on by script does not outlive the module.
     */
    private void releaseWakeLock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88789e8928fe6fda75e94922546f2733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88789e8928fe6fda75e94922546f2733");
        } else if (this.wakeLock == null || !this.wakeLock.isHeld()) {
        } else {
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }

    /**
     * Vibrates for the requested number of milliseconds, or 1000 when duration is absent. The
     * VIBRATE permission is checked first. A duration that is present but not a number, or that is
     * negative, fails with a params error; zero passes through.
     */
    private void vibrate(IModuleMethodArgumentMap iModuleMethodArgumentMap, IModuleResultCallback iModuleResultCallback) {
        int i;
        if (!PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "04786717677dd4ca09dfb71b5b8aebe8", 4611686018427387904L)) {
            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.VIBRATE") != 0) {
                ErrorCodeMsg.errorDefaultPermissionCallback(iModuleResultCallback);
                return;
            }
            if (iModuleMethodArgumentMap != null && iModuleMethodArgumentMap.hasKey("duration")) {
                if (iModuleMethodArgumentMap.getType("duration") != ModuleArgumentType.Number) {
                    ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                    return;
                }
                i = iModuleMethodArgumentMap.getInt("duration");
                if (i < 0) {
                    ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                    return;
                }
            } else {
                i = 1000;
            }
            Vibrator vibrator = (Vibrator) getContext().getSystemService("vibrator");
            if (vibrator != null) {
                vibrator.vibrate(i);
                ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
                return;
            }
            ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "04786717677dd4ca09dfb71b5b8aebe8");
    }

    private void captureScreen(IModuleMethodArgumentMap iModuleMethodArgumentMap, final IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "63c7df30d3a0e0390baca8631e878014", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "63c7df30d3a0e0390baca8631e878014");
            return;
        }
        // The scene token read from the arguments goes to the permission request and to both
        // storage helpers.
        final String sceneToken = DataFormatChecker.getSceneToken(iModuleMethodArgumentMap);
        String[] strArr = {"Storage"};
        getMCContext().requestAPIPermissons("captureScreen", strArr, sceneToken, new IPermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGranted(String str) {
                if (!PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "2d8abfa2bb6384b7f70784630688eca1", 4611686018427387904L)) {
                    // The activity is checked inside the grant callback because the permission
                    // step happens before capture and may finish with no activity on screen.
                    if (MCDeviceModule.this.getCurrentActivity() == null) {
                        ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
                        return;
                    }
                    try {
                        Bitmap screenBitmap = BitmapUtil.getScreenBitmap(MCDeviceModule.this.getCurrentActivity());
                        Uri saveBitmapToPublicDirectory = AndroidAdapter.saveBitmapToPublicDirectory(MCDeviceModule.this.getContext(), "capture", Bitmap.CompressFormat.valueOf("JPEG"), screenBitmap, sceneToken);
                        String pathFromUri = BitmapUtil.getPathFromUri(MCDeviceModule.this.getContext(), saveBitmapToPublicDirectory, sceneToken);
                        // An empty path means the saved image could not be located on disk. It is
                        // reported with 1099, the same code the catch-all handler below uses.
                        if (TextUtils.isEmpty(pathFromUri)) {
                            ErrorCodeMsg.errorCallBack(1099, iModuleResultCallback);
                        } else {
                            IModuleMethodArgumentMap createMethodArgumentMapInstance = MCDeviceModule.this.getModuleArgumentFactory().createMethodArgumentMapInstance();
                            createMethodArgumentMapInstance.putString("uri", "file://" + pathFromUri);
                            iModuleResultCallback.success(createMethodArgumentMapInstance);
                        }
                        // The bitmap is recycled after the answer is sent, on both the success
                        // branch and the empty-path branch.
                        screenBitmap.recycle();
                    } catch (OutOfMemoryError e) {
                        ErrorCodeMsg.errorCallBack(1019, iModuleResultCallback);
                    } catch (Throwable th) {
                        ErrorCodeMsg.errorCallBack(1099, iModuleResultCallback);
                    }
                } else {
                    PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "2d8abfa2bb6384b7f70784630688eca1");
                }
            }

            // Denials forward the container's code and message unchanged.
            @Override
            public void onDenied(int i, String str) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, "7213f510c17550b1b2996aa141c51631", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, "7213f510c17550b1b2996aa141c51631");
                    return;
                }
                ErrorCodeMsg.errorPermissionCallback(i, iModuleResultCallback, str);
            }
        });
    }

    /**
     * Adds a calendar event and, optionally, a reminder. Only the presence of title and start is
     * checked before the Calendar permission is requested. Their types and the optional duration,
     * alarm and ahead fields are validated after the grant, so a malformed start is rejected only
     * after the permission step.
     */
    private void setupCalendarEvent(final IModuleMethodArgumentMap iModuleMethodArgumentMap, final IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "6be985975903237a3f0191be165222e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "6be985975903237a3f0191be165222e9");
            return;
        }
        final String sceneToken = DataFormatChecker.getSceneToken(iModuleMethodArgumentMap);
        if (iModuleMethodArgumentMap == null || !iModuleMethodArgumentMap.hasKey("title") || !iModuleMethodArgumentMap.hasKey("start")) {
            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
        } else {
            String[] strArr = {"Calendar"};
            getMCContext().requestAPIPermissons("setupCalendarEvent", strArr, sceneToken, new IPermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGranted(String str) {
                    if (!PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "32cdec464a7fe834b659719feee647ca", 4611686018427387904L)) {
                        // start must be a non-negative number of milliseconds. Duration and ahead
                        // use the same unit, because addCalendarEvent stores the values directly
                        // and converts ahead from milliseconds to minutes.
                        if (iModuleMethodArgumentMap.getType("start") != ModuleArgumentType.Number) {
                            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                            return;
                        }
                        double d = iModuleMethodArgumentMap.getDouble("start");
                        if (d < 0.0d) {
                            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                            return;
                        }
                        if (iModuleMethodArgumentMap.getType("title") != ModuleArgumentType.String) {
                            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                            return;
                        }
                        final String string = iModuleMethodArgumentMap.getString("title");
                        // default event length: 90 minutes
                        double d2 = 5400000.0d;
                        if (iModuleMethodArgumentMap.hasKey("duration")) {
                            if (iModuleMethodArgumentMap.getType("duration") != ModuleArgumentType.Number) {
                                ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                                return;
                            }
                            d2 = iModuleMethodArgumentMap.getDouble("duration");
                            if (d2 < 0.0d) {
                                ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                                return;
                            }
                        }
                        // alarm defaults to true, so a reminder row is added unless the caller
                        // explicitly passes false.
                        boolean z = true;
                        if (iModuleMethodArgumentMap.hasKey("alarm")) {
                            if (iModuleMethodArgumentMap.getType("alarm") != ModuleArgumentType.Boolean) {
                                ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                                return;
                            }
                            z = iModuleMethodArgumentMap.getBoolean("alarm");
                        }
                        // ahead is how long before the start the reminder fires; it defaults to 0,
                        // meaning a reminder at the start time.
                        double d3 = 0.0d;
                        if (iModuleMethodArgumentMap.hasKey("ahead")) {
                            if (iModuleMethodArgumentMap.getType("ahead") != ModuleArgumentType.Number) {
                                ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                                return;
                            }
                            d3 = iModuleMethodArgumentMap.getDouble("ahead");
                        }
                        // Times are truncated to whole milliseconds. For example, start 1000.7
                        // with the default duration gives dtstart 1000 and dtend 5401000.
                        final long j = (long) (d + d2);
                        final long j2 = (long) d;
                        final long j3 = (long) d3;
                        final boolean z2 = z;
                        // The provider query and inserts run through MCThreadUtil.execute rather
                        // than the UI-thread variant used by the window-changing handlers.
                        MCThreadUtil.execute(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "461f8918837366b811ad916ed8f2f398", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "461f8918837366b811ad916ed8f2f398");
                                } else {
                                    MCDeviceModule.this.addCalendarEvent(string, j2, j, z2, j3, iModuleResultCallback, sceneToken);
                                }
                            }
                        });
                    } else {
                        PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "32cdec464a7fe834b659719feee647ca");
                    }
                }

                @Override
                public void onDenied(int i, String str) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, "374a72a0256f44ead2051929b3b51ea4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, "374a72a0256f44ead2051929b3b51ea4");
                        return;
                    }
                    ErrorCodeMsg.errorPermissionCallback(i, iModuleResultCallback, str);
                }
            });
        }
    }

    /**
     * Takes the title, start and end in milliseconds, the alarm flag, the reminder lead time in
     * milliseconds, the callback, and the scene token. The token is used to build the
     * ContentResolverProxy through which every provider access here goes.
     */
    private void addCalendarEvent(String str, long j, long j2, boolean z, long j3, IModuleResultCallback iModuleResultCallback, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, new Long(j), new Long(j2), new Byte(z ? (byte) 1 : (byte) 0), new Long(j3), iModuleResultCallback, str2}, this, changeQuickRedirect, false, "5d5f4c3f65e551591e6f3014017f066f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, new Long(j), new Long(j2), new Byte(z ? (byte) 1 : (byte) 0), new Long(j3), iModuleResultCallback, str2}, this, changeQuickRedirect, false, "5d5f4c3f65e551591e6f3014017f066f");
            return;
        }
        Context context = getContext();
        if (context == null) {
            ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
            return;
        }
        ContentResolverProxy createContentResolver = Privacy.createContentResolver(context, str2);
        if (createContentResolver == null) {
            ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
            return;
        }
        Cursor cursor = createContentResolver.query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null);
        // With no calendar there is nowhere to insert, so an empty cursor is a context error. The
        // cursor is still closed on that path.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
            return;
        }
        // Only the first calendar row is used; on a device with several calendars, the event goes
        // to whichever one the provider lists first.
        cursor.moveToFirst();
        int i = cursor.getInt(cursor.getColumnIndex("_id"));
        cursor.close();
        ContentValues contentValues = new ContentValues();
        contentValues.put("calendar_id", Integer.valueOf(i));
        contentValues.put("title", str);
        contentValues.put("dtstart", Long.valueOf(j));
        contentValues.put("dtend", Long.valueOf(j2));
        contentValues.put("hasAlarm", Integer.valueOf(z ? 1 : 0));
        // The default zone ID, such as Asia/Shanghai, is stored with the event, and dtstart and
        // dtend stay absolute millisecond instants.
        contentValues.put("eventTimezone", TimeZone.getDefault().getID());
        Uri eventUri = createContentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues);
        // A null URI means the provider rejected the event, so no reminder is attempted.
        if (eventUri == null) {
            ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
            return;
        }
        if (z) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("event_id", Long.valueOf(ContentUris.parseId(eventUri)));
            // Lead time is converted to whole minutes with integer division: 600000 gives 10,
            // 90000 gives 1, and 30000 gives 0.
            contentValues2.put("minutes", Long.valueOf((j3 / 1000) / 60));
            // Method 4 is CalendarContract's alarm reminder method.
            contentValues2.put("method", Integer.valueOf(4));
            // The reminder insert's return value is not examined; success depends only on the
            // event insert.
            createContentResolver.insert(CalendarContract.Reminders.CONTENT_URI, contentValues2);
        }
        ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
    }

    /**
     * Opens the dialer prefilled with phoneNumber. The DIAL action only shows the number, and the
     * user still places the call. A missing, non-string or empty number is a params error.
     */
    private void makePhoneCall(IModuleMethodArgumentMap iModuleMethodArgumentMap, final IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "eac795ce2e308c1925ddf19b11ca07ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "eac795ce2e308c1925ddf19b11ca07ca");
            return;
        }
        boolean checkApiParam = ApiParamUtils.checkApiParam(iModuleMethodArgumentMap, "phoneNumber", ModuleArgumentType.String);
        if (checkApiParam) {
            final String string = iModuleMethodArgumentMap.getString("phoneNumber");
            if (!TextUtils.isEmpty(string)) {
                // The intent is started on the UI thread, and the current activity is looked up
                // only there.
                MCThreadUtil.executeOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3c3e5504fa457df26cf09a6d1efab81", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3c3e5504fa457df26cf09a6d1efab81");
                            return;
                        }
                        Activity currentActivity = MCDeviceModule.this.getCurrentActivity();
                        if (currentActivity != null) {
                            Intent intent = new Intent("android.intent.action.DIAL");
                            intent.setData(Uri.parse("tel:" + string));
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(268435456);
                            currentActivity.startActivity(intent);
                            // Success means the dialer was launched, not that a call took place.
                            ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
                            return;
                        }
                        ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
                    }
                });
                return;
            } else {
                ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                return;
            }
        }
        ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
    }

    /**
     * Copies the data string to the clipboard on the UI thread through MCClipboardAdapter, under
     * the caller's scene token. When an activity with a window is showing, a short toast confirms
     * the copy. The toast is optional: success is reported even without an activity.
     */
    private void setClipboardData(IModuleMethodArgumentMap iModuleMethodArgumentMap, final IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "8e3fd8d75c4427e71c875f3ba5e1d2dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "8e3fd8d75c4427e71c875f3ba5e1d2dc");
            return;
        }
        final String sceneToken = DataFormatChecker.getSceneToken(iModuleMethodArgumentMap);
        if (iModuleMethodArgumentMap != null && iModuleMethodArgumentMap.hasKey("data") && iModuleMethodArgumentMap.getType("data") == ModuleArgumentType.String) {
            // Final alias so the Runnable can capture the argument map.
            final IModuleMethodArgumentMap iModuleMethodArgumentMap2 = iModuleMethodArgumentMap;
            UiThreadUtil.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0df3d09ac6b7825dad4c2bee522a97b4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0df3d09ac6b7825dad4c2bee522a97b4");
                        return;
                    }
                    String string = iModuleMethodArgumentMap2.getString("data");
                    // When the adapter returns false, the call becomes a run error and no toast is
                    // shown.
                    if (!MCClipboardAdapter.setClipboardData(MCDeviceModule.this.getContext(), string, sceneToken)) {
                        ErrorCodeMsg.runErrorCallBack(iModuleResultCallback);
                        return;
                    }
                    Activity currentActivity = MCDeviceModule.this.getCurrentActivity();
                    if (currentActivity != null && currentActivity.getWindow() != null) {
                        MCToastUtil.showShortToast(currentActivity, "内容已复制");
                    }
                    ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
                }
            });
        } else {
            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
        }
    }

    /**
     * Reads the clipboard on the UI thread and answers with a data string, substituting an empty
     * string when the adapter returns null, so callers always get the field. A null callback
     * returns before any work because there is nobody to answer.
     */
    private void getClipboardData(IModuleMethodArgumentMap iModuleMethodArgumentMap, final IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "b18d2183ecfc4d8cf0924161ce0850ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "b18d2183ecfc4d8cf0924161ce0850ed");
            return;
        }
        final String sceneToken = DataFormatChecker.getSceneToken(iModuleMethodArgumentMap);
        if (iModuleResultCallback == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f25f6ca260dfcac98da4a965f624ee47", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f25f6ca260dfcac98da4a965f624ee47");
                    return;
                }
                String clipboardData = MCClipboardAdapter.getClipboardData(MCDeviceModule.this.getContext(), sceneToken);
                IModuleMethodArgumentMap createMethodArgumentMapInstance = MCDeviceModule.this.getModuleArgumentFactory().createMethodArgumentMapInstance();
                if (clipboardData == null) {
                    createMethodArgumentMapInstance.putString("data", "");
                } else {
                    createMethodArgumentMapInstance.putString("data", clipboardData);
                }
                iModuleResultCallback.success(createMethodArgumentMapInstance);
            }
        });
    }

    /**
     * Subscribes to screenshots; each detected capture emits UserCaptureScreeAction to script with
     * no payload. This method and offUserCaptureScreen are synchronized on the module, so a
     * subscribe and an unsubscribe never interleave their swaps of the listener field.
     */
    private synchronized void onUserCaptureScreen(IModuleMethodArgumentMap iModuleMethodArgumentMap, IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "417c27049f76a88696e8fd09dff6dff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "417c27049f76a88696e8fd09dff6dff8");
            return;
        }
        String sceneToken = DataFormatChecker.getSceneToken(iModuleMethodArgumentMap);
        ScreenShotListener screenShotListener = new ScreenShotListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScreenshoted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e9de86973f69c368c7276989888823e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e9de86973f69c368c7276989888823e");
                } else {
                    MCDeviceModule.this.getMCContext().emitEventMessageToJS("UserCaptureScreeAction", null);
                }
            }
        };
        // The new listener starts watching before the old one is stopped, so watching never lapses
        // between them. Afterwards only the new listener remains, and repeated subscribes never
        // leave two listeners active.
        ScreenShotWatcher.startWatch(screenShotListener, sceneToken);
        if (this.screenShotListener != null) {
            ScreenShotWatcher.stopWatch(this.screenShotListener);
        }
        this.screenShotListener = screenShotListener;
        ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
    }

    /**
     * With no listener it only reports success. The lifecycle teardown also calls it with a null
     * callback.
     */
    private synchronized void offUserCaptureScreen(IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleResultCallback}, this, changeQuickRedirect, false, "d423ced69091cff1d3b76ff66e57b551", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleResultCallback}, this, changeQuickRedirect, false, "d423ced69091cff1d3b76ff66e57b551");
            return;
        }
        if (this.screenShotListener != null) {
            ScreenShotWatcher.stopWatch(this.screenShotListener);
            this.screenShotListener = null;
        }
        ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
    }

    /**
     * Changes only the current activity window's brightness, not the system setting. value must be
     * a number in 0..1 and is rounded to one decimal before it is applied.
     */
    private void setScreenBrightness(IModuleMethodArgumentMap iModuleMethodArgumentMap, final IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "47b33f1cc315cd821fa8a85ae64c2713", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "47b33f1cc315cd821fa8a85ae64c2713");
        } else if (iModuleMethodArgumentMap == null || !iModuleMethodArgumentMap.hasKey("value")) {
            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
        } else {
            if (iModuleMethodArgumentMap.getType("value") != ModuleArgumentType.Number) {
                ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                return;
            }
            // Rounding happens before the range test, so both rejection and the applied value come
            // from one helper: 0.46 is applied as 0.5.
            final double validScreenBrightnessValue = getValidScreenBrightnessValue(iModuleMethodArgumentMap.getDouble("value"));
            // -1.0 is what getValidScreenBrightnessValue returns for out-of-range input such as
            // 1.2 or -0.5; values inside 0..1 never round to it.
            if (validScreenBrightnessValue == -1.0d) {
                ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
            } else {
                MCThreadUtil.executeOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be11c9dc7b4c7a1be1fb0199c7cf43ab", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be11c9dc7b4c7a1be1fb0199c7cf43ab");
                            return;
                        }
                        Activity currentActivity = MCDeviceModule.this.getCurrentActivity();
                        if (currentActivity != null) {
                            Window window = currentActivity.getWindow();
                            if (window != null) {
                                WindowManager.LayoutParams attributes = window.getAttributes();
                                attributes.screenBrightness = (float) validScreenBrightnessValue;
                                // The applied value is cached so getScreenBrightness reports the
                                // window brightness instead of the system setting.
                                MCDeviceModule.this.currentScreenBrightnessValue = attributes.screenBrightness;
                                window.setAttributes(attributes);
                                ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
                                return;
                            }
                            ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
                            return;
                        }
                        ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
                    }
                });
            }
        }
    }

    /**
     * Forwards non-empty content text to the printer registered in MCEnviroment. With no printer
     * registered the call fails with 3500. A missing map, a missing or non-string content field,
     * or empty content all fail with 3100.
     */
    private void print(IModuleMethodArgumentMap iModuleMethodArgumentMap, IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "718b6cf6fa463490b99cda3cc2216050", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "718b6cf6fa463490b99cda3cc2216050");
        } else if (MCEnviroment.getMCPrint() == null) {
            ErrorCodeMsg.errorCallBack(3500, iModuleResultCallback);
        } else if (iModuleMethodArgumentMap == null) {
            ErrorCodeMsg.errorCallBack(3100, iModuleResultCallback);
        } else if (!iModuleMethodArgumentMap.hasKey("content") || iModuleMethodArgumentMap.getType("content") != ModuleArgumentType.String) {
            ErrorCodeMsg.errorCallBack(3100, iModuleResultCallback);
        } else {
            String string = iModuleMethodArgumentMap.getString("content");
            if (TextUtils.isEmpty(string)) {
                ErrorCodeMsg.errorCallBack(3100, iModuleResultCallback);
            } else {
                MCEnviroment.getMCPrint().print(string);
                ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
            }
        }
    }

    /**
     * Returns the cached window brightness. When the cache is negative, it first reads the system
     * screen_brightness setting, divides it by the device maximum from DeviceUtils, and caches the
     * result. If the setting is missing, the call fails with 1101 and the cache stays unknown.
     */
    private void getScreenBrightness(final IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleResultCallback}, this, changeQuickRedirect, false, "6ca01f4456be82bbec4ab87dbf0b5646", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleResultCallback}, this, changeQuickRedirect, false, "6ca01f4456be82bbec4ab87dbf0b5646");
            return;
        }
        MCThreadUtil.executeOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f228617253b6623480645d7414a53efa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f228617253b6623480645d7414a53efa");
                    return;
                }
                if (MCDeviceModule.this.currentScreenBrightnessValue < 0.0d) {
                    try {
                        MCDeviceModule.this.currentScreenBrightnessValue = Settings.System.getInt(MCDeviceModule.this.getContext().getContentResolver(), "screen_brightness") / DeviceUtils.getMaximumScreenBrightnessSetting(MCDeviceModule.this.getContext());
                    } catch (Settings.SettingNotFoundException e) {
                        iModuleResultCallback.fail(1101, ErrorCodeMsg.getMsg(1101));
                        return;
                    }
                }
                IModuleMethodArgumentMap createMethodArgumentMapInstance = MCDeviceModule.this.getModuleArgumentFactory().createMethodArgumentMapInstance();
                // The value passes through the same rounding helper as setScreenBrightness, so it
                // comes back with one decimal; a cached value outside 0..1 would come back as
                // -1.0.
                createMethodArgumentMapInstance.putDouble("value", MCDeviceModule.this.getValidScreenBrightnessValue(MCDeviceModule.this.currentScreenBrightnessValue));
                iModuleResultCallback.success(createMethodArgumentMapInstance);
            }
        });
    }

    /**
     * Rounds half up to one decimal; for example, 0.46 gives 0.5 and 0.04 gives 0.0. Anything
     * below 0 or above 1 is replaced by -1 before rounding, so the result is exactly -1.0, which
     * setScreenBrightness tests for.
     */
    private double getValidScreenBrightnessValue(double d) {
        if (PatchProxy.isSupport(new Object[]{new Double(d)}, this, changeQuickRedirect, false, "8e765825c1c31622fd2d5ec5d7310c6a", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{new Double(d)}, this, changeQuickRedirect, false, "8e765825c1c31622fd2d5ec5d7310c6a")).doubleValue();
        }
        if (d < 0.0d || d > 1.0d) {
            d = -1.0d;
        }
        return new BigDecimal(d).setScale(1, 4).doubleValue();
    }

    /**
     * Sets or clears the current window's keep-screen-on flag (value 128). That flag applies only
     * while this window is shown, unlike the wake lock from autoLock. The keepScreenOn key must be
     * present and boolean.
     */
    private void setKeepScreenOn(IModuleMethodArgumentMap iModuleMethodArgumentMap, final IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "e4932026cc2aab1b066365d998547fda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "e4932026cc2aab1b066365d998547fda");
        } else if (iModuleMethodArgumentMap == null || !iModuleMethodArgumentMap.hasKey("keepScreenOn")) {
            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
        } else {
            if (iModuleMethodArgumentMap.getType("keepScreenOn") != ModuleArgumentType.Boolean) {
                ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                return;
            }
            final boolean z = iModuleMethodArgumentMap.getBoolean("keepScreenOn");
            MCThreadUtil.executeOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "832e873cf5663b4d4e92b9cc40c0af3c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "832e873cf5663b4d4e92b9cc40c0af3c");
                        return;
                    }
                    Activity currentActivity = MCDeviceModule.this.getCurrentActivity();
                    if (currentActivity != null) {
                        Window window = currentActivity.getWindow();
                        if (window != null) {
                            if (z) {
                                window.addFlags(128);
                            } else {
                                window.clearFlags(128);
                            }
                            ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
                            return;
                        }
                        ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
                        return;
                    }
                    ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
                }
            });
        }
    }

    /**
     * Gives a one-off reading without subscribing: NetworkHelper's current type is translated to
     * its description string and returned under networkType.
     */
    private void getNetworkType(IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleResultCallback}, this, changeQuickRedirect, false, "55af38a667c6ae21a94389aa3013638a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleResultCallback}, this, changeQuickRedirect, false, "55af38a667c6ae21a94389aa3013638a");
            return;
        }
        NetworkHelper.NetworkType networkType = NetworkHelper.getNetworkType(getContext());
        IModuleMethodArgumentMap createMethodArgumentMapInstance = getModuleArgumentFactory().createMethodArgumentMapInstance();
        createMethodArgumentMapInstance.putString("networkType", NetworkHelper.translateNetworkTypeToDesc(networkType));
        iModuleResultCallback.success(createMethodArgumentMapInstance);
    }

    /**
     * Subscribes to connectivity broadcasts. The current type is recorded first as the baseline,
     * so the receiver emits NetworkStatusChangeAction, with isConnected and networkType, only when
     * the type differs from the last one seen. Registration and the receiver field swap happen on
     * the UI thread.
     */
    private void onNetworkStatusChange(final IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleResultCallback}, this, changeQuickRedirect, false, "f1deb470b915ff476809d2919c19b175", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleResultCallback}, this, changeQuickRedirect, false, "f1deb470b915ff476809d2919c19b175");
            return;
        }
        // The baseline is read with the application context; the receiver later reads with the
        // context it is given, and both go through NetworkHelper.getNetworkType.
        this.mCurrentNetworkType = NetworkHelper.getNetworkType(MCEnviroment.getAppContext());
        MCThreadUtil.executeOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b5eea21ccab3229bf45d1a11d9445c3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b5eea21ccab3229bf45d1a11d9445c3");
                    return;
                }
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (!PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "10822268e1f98f04805c0a1629927769", 4611686018427387904L)) {
                            String action = intent.getAction();
                            // Only the connectivity action is handled; any other action returns
                            // without changing the stored type.
                            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                                NetworkHelper.NetworkType networkType = NetworkHelper.getNetworkType(context);
                                // If the type is unchanged, nothing is emitted. For example, a
                                // broadcast that still reports the baseline type is dropped, while
                                // a change from one type to another updates the baseline and
                                // emits.
                                if (MCDeviceModule.this.mCurrentNetworkType == networkType) {
                                    return;
                                }
                                MCDeviceModule.this.mCurrentNetworkType = networkType;
                                IModuleMethodArgumentMap createMethodArgumentMapInstance = MCDeviceModule.this.getModuleArgumentFactory().createMethodArgumentMapInstance();
                                // isConnected is false only for NETWORK_NO; every other type
                                // counts as connected.
                                createMethodArgumentMapInstance.putBoolean("isConnected", networkType == NetworkHelper.NetworkType.NETWORK_NO ? false : true);
                                createMethodArgumentMapInstance.putString("networkType", NetworkHelper.translateNetworkTypeToDesc(networkType));
                                MCDeviceModule.this.getMCContext().emitEventMessageToJS("NetworkStatusChangeAction", createMethodArgumentMapInstance);
                                return;
                            }
                            return;
                        }
                        PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "10822268e1f98f04805c0a1629927769");
                    }
                };
                // The new receiver is registered before the old one is unregistered, as with the
                // screenshot subscription, so repeated subscribes leave one receiver in place.
                MCDeviceModule.this.getContext().registerReceiver(receiver, intentFilter);
                if (MCDeviceModule.this.networkStatusChangeReceiver != null) {
                    MCDeviceModule.this.getContext().unregisterReceiver(MCDeviceModule.this.networkStatusChangeReceiver);
                }
                MCDeviceModule.this.networkStatusChangeReceiver = receiver;
                ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
            }
        });
    }

    /**
     * Unregistering also runs on the UI thread, so the receiver field is read and written only
     * there. With no receiver registered, it just reports success. The lifecycle teardown calls it
     * with a null callback.
     */
    private void offNetworkStatusChange(final IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleResultCallback}, this, changeQuickRedirect, false, "fef7c02eed9a283578bd3a0c252f6730", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleResultCallback}, this, changeQuickRedirect, false, "fef7c02eed9a283578bd3a0c252f6730");
        } else {
            MCThreadUtil.executeOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9aa5452b4ac519680548b8d8575f9839", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9aa5452b4ac519680548b8d8575f9839");
                        return;
                    }
                    if (MCDeviceModule.this.networkStatusChangeReceiver != null) {
                        MCDeviceModule.this.getContext().unregisterReceiver(MCDeviceModule.this.networkStatusChangeReceiver);
                        MCDeviceModule.this.networkStatusChangeReceiver = null;
                    }
                    ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
                }
            });
        }
    }

    /**
     * Launches the scanner activity provided by the host app, using request code 61010, which
     * onActivityResult matches. If APIEnviroment has no ScanCodeInfo, no intent, or an empty
     * result key, the call logs and fails with 3500. A null callback returns before anything
     * starts.
     */
    private void scanCode(IModuleMethodArgumentMap iModuleMethodArgumentMap, final IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "57f7f72c9654355fcd101082c299a8b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "57f7f72c9654355fcd101082c299a8b9");
            return;
        }
        if (iModuleResultCallback == null) {
            return;
        }
        ScanCodeInfo scanCodeInfo = APIEnviroment.getInstance().getScanCodeInfo();
        if (scanCodeInfo != null && scanCodeInfo.getIntent() != null && !TextUtils.isEmpty(scanCodeInfo.getResultKey())) {
            this.mScanCodeResultKey = scanCodeInfo.getResultKey();
            Intent intent = scanCodeInfo.getIntent();
            if (iModuleMethodArgumentMap != null && iModuleMethodArgumentMap.hasKey("onlyFromCamera")) {
                // onlyFromCamera, when present, must be boolean, or the call fails with a params
                // error before the scanner opens.
                if (iModuleMethodArgumentMap.getType("onlyFromCamera") != ModuleArgumentType.Boolean) {
                    ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                    return;
                }
                iModuleMethodArgumentMap.getBoolean("onlyFromCamera");
            }
            // The callback is stored before the activity check. A second scanCode overwrites a
            // pending one, so only the latest caller receives the result.
            this.mScanCodeCallback = iModuleResultCallback;
            if (getCurrentActivity() == null) {
                ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
                return;
            }
            getCurrentActivity().startActivityForResult(intent, 61010);
            return;
        }
        MCLog.codeLog(getModuleName(), "宿主APP没有注入扫码相关信息");
        iModuleResultCallback.fail(3500, ErrorCodeMsg.getMsg(3500));
    }

    /**
     * Opens the SMS composer with a SENDTO intent and an smsto: URI; this code sends nothing.
     * recipients may be an array or null, and content a string or null; any other type is a params
     * error reported from the UI thread.
     */
    private void sendSMS(IModuleMethodArgumentMap iModuleMethodArgumentMap, final IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "e8dc090c7fbc44792d320d9643cb1fef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap, iModuleResultCallback}, this, changeQuickRedirect, false, "e8dc090c7fbc44792d320d9643cb1fef");
        } else if (iModuleMethodArgumentMap == null) {
            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
        } else {
            final IModuleMethodArgumentMap iModuleMethodArgumentMap2 = iModuleMethodArgumentMap;
            MCThreadUtil.executeOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89041d64ef497e795a3656bd3980ac3c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89041d64ef497e795a3656bd3980ac3c");
                        return;
                    }
                    String str = null;
                    String str2 = null;
                    if (iModuleMethodArgumentMap2.hasKey("recipients")) {
                        ModuleArgumentType type = iModuleMethodArgumentMap2.getType("recipients");
                        if (type != ModuleArgumentType.Array && type != ModuleArgumentType.Null) {
                            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                            return;
                        }
                        IModuleMethodArgumentArray array = iModuleMethodArgumentMap2.getArray("recipients");
                        // Non-empty recipients are joined with semicolons, and empty entries are
                        // skipped: ["111", "", "222"] becomes 111;222. An empty array or null
                        // leaves the address unset.
                        if (array != null && array.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < array.size(); i++) {
                                String string = array.getString(i);
                                if (!TextUtils.isEmpty(string)) {
                                    if (sb.length() > 0) {
                                        sb.append(";");
                                    }
                                    sb.append(string);
                                }
                            }
                            str = sb.toString();
                        }
                    }
                    if (iModuleMethodArgumentMap2.hasKey("content")) {
                        ModuleArgumentType type2 = iModuleMethodArgumentMap2.getType("content");
                        if (type2 != ModuleArgumentType.String && type2 != ModuleArgumentType.Null) {
                            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                            return;
                        }
                        str2 = iModuleMethodArgumentMap2.getString("content");
                    }
                    // With no recipients, the URI is just smsto:, which leaves the composer's
                    // address field empty.
                    Uri parse = Uri.parse("smsto:" + (!TextUtils.isEmpty(str) ? str : ""));
                    Intent intent = new Intent("android.intent.action.SENDTO", parse);
                    // sms_body is attached only for non-empty content, so a null or empty string
                    // opens a blank message.
                    if (!TextUtils.isEmpty(str2)) {
                        intent.putExtra("sms_body", str2);
                    }
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, the same flag the dialer intent
                    // uses.
                    intent.setFlags(268435456);
                    if (MCDeviceModule.this.getCurrentActivity() != null) {
                        try {
                            MCDeviceModule.this.getCurrentActivity().startActivity(intent);
                            ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
                        } catch (Exception e) {
                            iModuleResultCallback.fail(3800, ErrorCodeMsg.getMsg(3800));
                        }
                    } else {
                        ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
                    }
                }
            });
        }
    }

    /**
     * Returns SntpClock's current milliseconds as a decimal string under currentSNTPTime; for
     * example, 123456789 becomes "123456789".
     */
    private void currentSNTPTime(IModuleResultCallback iModuleResultCallback) {
        if (!PatchProxy.isSupport(new Object[]{iModuleResultCallback}, this, changeQuickRedirect, false, "7866ca940372c7311ad6700cb181141f", 4611686018427387904L)) {
            IModuleMethodArgumentMap createMethodArgumentMapInstance = getModuleArgumentFactory().createMethodArgumentMapInstance();
            createMethodArgumentMapInstance.putString("currentSNTPTime", String.valueOf(SntpClock.currentTimeMillis()));
            iModuleResultCallback.success(createMethodArgumentMapInstance);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{iModuleResultCallback}, this, changeQuickRedirect, false, "7866ca940372c7311ad6700cb181141f");
    }

    /**
     * Completes a pending scanCode. Only request code 61010 is handled. A null intent or a result
     * code other than -1 (Activity.RESULT_OK) fails the pending callback with 8001. Otherwise, the
     * text is read from the extra named by the stored result key and returned as result. The
     * callback is cleared on both paths, so each scan answers once.
     */
    @Override
    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "58c3230431e3a689bcfe7e9101502f50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "58c3230431e3a689bcfe7e9101502f50");
            return;
        }
        // super runs for every request code, before the scan-specific filtering below.
        super.onActivityResult(activity, i, i2, intent);
        if (i != 61010) {
            return;
        }
        if (intent == null || i2 != -1) {
            if (this.mScanCodeCallback == null) {
                return;
            }
            this.mScanCodeCallback.fail(8001, ErrorCodeMsg.getMsg(8001));
            this.mScanCodeCallback = null;
            return;
        }
        if (this.mScanCodeCallback == null) {
            return;
        }
        // A missing extra yields a null result string, which is still reported as success.
        String stringExtra = intent.getStringExtra(this.mScanCodeResultKey);
        IModuleMethodArgumentMap createMethodArgumentMapInstance = getModuleArgumentFactory().createMethodArgumentMapInstance();
        createMethodArgumentMapInstance.putString("result", stringExtra);
        this.mScanCodeCallback.success(createMethodArgumentMapInstance);
        this.mScanCodeCallback = null;
    }
}

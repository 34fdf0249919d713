/*
 * Exposes device features to script callers through one string-keyed dispatcher: phone calls, SMS,
 * clipboard, screenshot events, screen brightness and keep-on, network type and change events,
 * code scanning and a time value. invoke routes each method name to a private handler, and each
 * handler reports through the given callback, often after moving work to the UI thread or waiting
 * on a permission request. The module keeps one screenshot listener, one network receiver and one
 * brightness value, and the host-destroy lifecycle callback clears all three. Code scanning spans
 * two calls: scanCode stores the callback and result key, and onActivityResult later completes
 * them.
 */
package com.meituan.doraemon.modules;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.UiThreadUtil;
import com.meituan.android.mrn.utils.NetworkUtils;
import com.meituan.android.mrn.utils.NetworkUtils.NetworkType;
import com.meituan.android.time.c;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.screenshot.ScreenShotListener;
import com.meituan.doraemon.media.screenshot.ScreenShotWatcher;
import com.meituan.doraemon.api.basic.IContainerLifecycleEventListener;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.permission.internal.PermissionRegisterHelper;
import com.meituan.doraemon.scancode.bean.ScanCodeInfo;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.utils.MCToastUtil;

import java.math.BigDecimal;

public class MCDeviceModule extends MCBaseModule {
    /**
     * Request code for the scanner activity; onActivityResult reacts only to results carrying this
     * value.
     */
    private static final int SCAN_CODE_REQUEST_CODE = 0x10;
    /**
     * The one screenshot listener currently watched, or null; guarded by the synchronized on/off
     * methods.
     */
    private ScreenShotListener screenShotListener;
    /**
     * The one registered connectivity receiver, or null; read and written only inside runnables
     * posted to the UI thread.
     */
    private BroadcastReceiver networkStatusChangeReceiver;
    /**
     * Last brightness applied to the window, in the 0 to 1 window scale; -1 means none is set, so
     * getScreenBrightness falls back to the system setting. Volatile so a write from the lifecycle
     * callback is seen by the UI-thread runnables.
     */
    private volatile double currentScreenBrightnessValue;
    /**
     * Created once per module so onCreate and onDestroy add and remove the same instance.
     */
    private IContainerLifecycleEventListener containerLifecycleListener;

    public MCDeviceModule(MCContext reactContext) {
        super(reactContext);
        currentScreenBrightnessValue = -1;
        containerLifecycleListener = new IContainerLifecycleEventListener() {
            @Override
            public void onHostResume() {
            }

            @Override
            public void onHostPause() {
            }

            @Override
            public void onHostDestroy() {
                offNetworkStatusChange(null);
                offUserCaptureScreen(null);
                // Resetting to -1 makes the next getScreenBrightness read the system setting again
                // instead of a value tied to the destroyed host.
                currentScreenBrightnessValue = -1;
            }

            @Override
            public void onHostCreate() {
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration the onHostDestroy cleanup would never run, and the receiver
        // and screenshot watcher would outlive the host.
        getMCContext().addLifecycleEventListener(containerLifecycleListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMCContext().removeLifecycleEventListener(containerLifecycleListener);
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "MCDeviceModule";
    }

    @Override
    public void invoke(@NonNull String methodName, IModuleMethodArgumentMap methodArgumentMap, IModuleResultCallback methodResultCallback) {
        // Names are matched exactly; each case passes on the argument map only where the handler
        // needs it.
        switch (methodName) {
            case "makePhoneCall":
                makePhoneCall(methodArgumentMap, methodResultCallback);
                break;
            case "setClipboardData":
                setClipboardData(methodArgumentMap, methodResultCallback);
                break;
            case "getClipboardData":
                getClipboardData(methodResultCallback);
                break;
            case "onUserCaptureScreen":
                onUserCaptureScreen(methodResultCallback);
                break;
            case "offUserCaptureScreen":
                offUserCaptureScreen(methodResultCallback);
                break;
            case "setScreenBrightness":
                setScreenBrightness(methodArgumentMap, methodResultCallback);
                break;
            case "getScreenBrightness":
                getScreenBrightness(methodResultCallback);
                break;
            case "setKeepScreenOn":
                setKeepScreenOn(methodArgumentMap, methodResultCallback);
                break;
            case "getNetworkType":
                getNetworkType(methodResultCallback);
                break;
            case "onNetworkStatusChange":
                onNetworkStatusChange(methodResultCallback);
                break;
            case "offNetworkStatusChange":
                offNetworkStatusChange(methodResultCallback);
                break;
            case "scanCode":
                scanCode(methodArgumentMap, methodResultCallback);
                break;
            case "sendSMS":
                sendSMS(methodArgumentMap, methodResultCallback);
                break;
            case "currentSNTPTime":
                currentSNTPTime(methodResultCallback);
                break;
            default:
                // Unknown names fail with code 1001 when a callback exists, and are always logged
                // with the name inside a Throwable for a stack trace.
                if (methodResultCallback != null) {
                    methodResultCallback.fail(1001, ErrorCodeMsg.getMsg(1001));
                }
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodName));
                break;
        }
    }

    /**
     * A missing key or an empty number fails with a params error before any permission prompt is
     * shown.
     */
    private void makePhoneCall(final IModuleMethodArgumentMap methodArgumentMap, final IModuleResultCallback methodResultCallback) {
        if (methodArgumentMap.hasKey("phoneNumber")) {
            final String phoneNumber = methodArgumentMap.getString("phoneNumber");
            if (!TextUtils.isEmpty(phoneNumber)) {
                getMCContext().requestAPIPermissons("makePhoneCall",
                        PermissionRegisterHelper.getPhonePermissions(),
                        new IPermissionCallback() {
                            @Override
                            @SuppressLint("MissingPermission")
                            public void onGranted(String permission) {
                                // ACTION_CALL places the call directly instead of opening a
                                // dialer, which is why the phone permission must be granted first.
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phoneNumber));
                                // NEW_TASK lets the intent start even though it is built inside a
                                // permission callback.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Activity activity = getCurrentActivity();
                                if (activity == null) {
                                    ErrorCodeMsg.contextErrorCallBack(methodResultCallback);
                                    return;
                                }
                                activity.startActivity(intent);
                                ErrorCodeMsg.defSuccessCallBack(methodResultCallback);
                            }

                            @Override
                            public void onDenied(int errorCode, String msg) {
                                ErrorCodeMsg.contextErrorCallBack(methodResultCallback);
                            }
                        });
            } else {
                ErrorCodeMsg.paramsErrorCallBack(methodResultCallback);
            }
        } else {
            ErrorCodeMsg.paramsErrorCallBack(methodResultCallback);
        }
    }


    private void setClipboardData(final IModuleMethodArgumentMap methodArgumentMap, final IModuleResultCallback methodResultCallback) {
        if (methodArgumentMap.hasKey("data")) {
            // Clipboard access and the toast both run on the UI thread, and the callback fires
            // only after the clip is set.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String data = methodArgumentMap.getString("data");
                    ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The label "OcrText" is only the ClipData description; the copied text is the
                    // "data" value as given.
                    clip.setPrimaryClip(ClipData.newPlainText("OcrText", data));
                    MCToastUtil.showShortToast(getCurrentActivity(), "内容已复制");
                    ErrorCodeMsg.defSuccessCallBack(methodResultCallback);
                }
            });
        } else {
            ErrorCodeMsg.paramsErrorCallBack(methodResultCallback);
        }
    }

    private void getClipboardData(final IModuleResultCallback methodResultCallback) {
        // Without a callback there is nowhere to send the content, so the clipboard is not read at
        // all.
        if (methodResultCallback != null) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only the first clip item is used; no clipboard service, no clip or no item
                    // all produce null, and a non-text item can also give null.
                    CharSequence content = (clip != null) && (clip.getPrimaryClip() != null) && (clip.getPrimaryClip().getItemAt(0) != null) ? clip.getPrimaryClip().getItemAt(0).getText() : null;
                    IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                    // Null is sent as an explicit null "data" entry, so the caller gets the key
                    // whether or not there is text.
                    if (content == null) {
                        resultMap.putNull("data");
                    } else {
                        resultMap.putString("data", content.toString());
                    }
                    methodResultCallback.success(resultMap);
                }
            });
        }
    }

    /**
     * Each call replaces the previous listener, so one capture emits one event however many times
     * this is called.
     */
    private synchronized void onUserCaptureScreen(final IModuleResultCallback methodResultCallback) {
        ScreenShotListener newScreenShotListener = new ScreenShotListener() {
            @Override
            public void onScreenshoted() {
                // The event carries no payload; the caller learns only that a screenshot happened.
                getMCContext().emitEventMessageToJS("UserCaptureScreeAction", null);
            }
        };
        // The new listener starts before the old one stops, so there is no gap in which a
        // screenshot goes unseen.
        ScreenShotWatcher.startWatch(newScreenShotListener);
        if (screenShotListener != null) {
            ScreenShotWatcher.stopWatch(screenShotListener);
        }
        screenShotListener = newScreenShotListener;
        ErrorCodeMsg.defSuccessCallBack(methodResultCallback);
    }

    /**
     * Safe to call when nothing is watched; it still reports success, and onHostDestroy calls it
     * with a null callback.
     */
    private synchronized void offUserCaptureScreen(final IModuleResultCallback methodResultCallback) {
        if (screenShotListener != null) {
            ScreenShotWatcher.stopWatch(screenShotListener);
            screenShotListener = null;
        }
        ErrorCodeMsg.defSuccessCallBack(methodResultCallback);
    }


    private void setScreenBrightness(final IModuleMethodArgumentMap methodArgumentMap, final IModuleResultCallback methodResultCallback) {
        if (methodArgumentMap.hasKey("value")) {
            // The value is validated before the UI-thread hop: 0.456 becomes 0.46, while 1.5 or
            // -0.2 becomes -1.
            final double value = getValideScreenBrightnessValue(methodArgumentMap.getDouble("value"));
            MCThreadUtil.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getCurrentActivity() != null) {
                        Window window = getCurrentActivity().getWindow();
                        if (window != null) {
                            WindowManager.LayoutParams lp = window.getAttributes();
                            // A negative screenBrightness tells Android to use the user's
                            // preferred brightness, so -1 hands control back to the system.
                            lp.screenBrightness = (float) value;
                            // Reading the float back stores exactly what the window got, so
                            // getScreenBrightness returns the applied value.
                            currentScreenBrightnessValue = lp.screenBrightness;
                            window.setAttributes(lp);
                            ErrorCodeMsg.defSuccessCallBack(methodResultCallback);
                        } else {
                            ErrorCodeMsg.contextErrorCallBack(methodResultCallback);
                        }
                    } else {
                        ErrorCodeMsg.contextErrorCallBack(methodResultCallback);
                    }
                }
            });
        } else {
            ErrorCodeMsg.paramsErrorCallBack(methodResultCallback);
        }
    }

    private void getScreenBrightness(final IModuleResultCallback methodResultCallback) {
        MCThreadUtil.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only when no window brightness has been stored is the system setting read; the
                // result is cached for later calls.
                if (currentScreenBrightnessValue < 0) {
                    try {
                        // The system setting runs 0 to 255 and is scaled to 0 to 1, for example
                        // 128 / 255 = 0.50196, later rounded to 0.5.
                        currentScreenBrightnessValue = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
                    } catch (Settings.SettingNotFoundException ignored) {
                        // If the setting is missing, the call fails with 1101 and nothing is
                        // cached, so the next call tries again.
                        methodResultCallback.fail(1101, ErrorCodeMsg.getMsg(1101));
                        return;
                    }
                }
                IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                resultMap.putDouble("value", getValideScreenBrightnessValue(currentScreenBrightnessValue));
                methodResultCallback.success(resultMap);
            }
        });
    }

    /**
     * Any value outside 0 to 1 becomes -1; the result is then rounded half-up to two decimals, so
     * 0.456 gives 0.46 and 0.004 gives 0.0.
     */
    private double getValideScreenBrightnessValue(double currentScreenBrightnessValue) {
        double resultValue = currentScreenBrightnessValue;
        if (currentScreenBrightnessValue < 0.0f || currentScreenBrightnessValue > 1.0f) {
            resultValue = -1.0f;
        }
        // BigDecimal gives decimal rounding, so the caller gets a short value such as 0.5 and not
        // a long float tail.
        BigDecimal d = new BigDecimal(resultValue);
        d = d.setScale(2, BigDecimal.ROUND_HALF_UP);
        return d.doubleValue();
    }


    private void setKeepScreenOn(final IModuleMethodArgumentMap methodArgumentMap, final IModuleResultCallback methodResultCallback) {
        if (methodArgumentMap.hasKey("keepScreenOn")) {
            final boolean value = methodArgumentMap.getBoolean("keepScreenOn");
            MCThreadUtil.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getCurrentActivity() != null) {
                        Window window = getCurrentActivity().getWindow();
                        if (window != null) {
                            // The flag keeps the screen on only while this window is visible;
                            // clearing it restores normal timeout.
                            if (value) {
                                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            } else {
                                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                            ErrorCodeMsg.defSuccessCallBack(methodResultCallback);
                        } else {
                            ErrorCodeMsg.contextErrorCallBack(methodResultCallback);
                        }
                    } else {
                        ErrorCodeMsg.contextErrorCallBack(methodResultCallback);
                    }
                }
            });
        } else {
            ErrorCodeMsg.paramsErrorCallBack(methodResultCallback);
        }
    }

    /**
     * Runs on the caller's thread and always succeeds; the type is given as one of the strings
     * from translateNetworkTypeToDesc.
     */
    private void getNetworkType(IModuleResultCallback methodResultCallback) {
        NetworkType type = NetworkUtils.getNetworkType(getContext());
        IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
        resultMap.putString("networkType", translateNetworkTypeToDesc(type));
        methodResultCallback.success(resultMap);
    }

    private void onNetworkStatusChange(final IModuleResultCallback methodResultCallback) {
        // Registering and unregistering happen on the UI thread, which orders all access to
        // networkStatusChangeReceiver.
        MCThreadUtil.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The action is checked again, so only connectivity broadcasts produce an
                        // event.
                        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                            NetworkType type = NetworkUtils.getNetworkType(context);
                            IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                            // isConnected is false only for NETWORK_NO; an unknown type still
                            // counts as connected.
                            resultMap.putBoolean("isConnected", type != NetworkType.NETWORK_NO);
                            resultMap.putString("networkType", translateNetworkTypeToDesc(type));
                            getMCContext().emitEventMessageToJS("NetworkStatusChangeAction", resultMap);
                        }
                    }
                };
                // The new receiver registers before the old one is removed, so a change arriving
                // during the swap is still delivered.
                getContext().registerReceiver(receiver, intentFilter);
                if (networkStatusChangeReceiver != null) {
                    getContext().unregisterReceiver(networkStatusChangeReceiver);
                }
                networkStatusChangeReceiver = receiver;
                ErrorCodeMsg.defSuccessCallBack(methodResultCallback);
            }
        });
    }

    private void offNetworkStatusChange(final IModuleResultCallback methodResultCallback) {
        MCThreadUtil.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (networkStatusChangeReceiver != null) {
                    getContext().unregisterReceiver(networkStatusChangeReceiver);
                    networkStatusChangeReceiver = null;
                    ErrorCodeMsg.defSuccessCallBack(methodResultCallback);
                } else {
                    // With no receiver registered, the call reports a context error rather than
                    // success.
                    ErrorCodeMsg.contextErrorCallBack(methodResultCallback);
                }
            }
        });
    }

    /**
     * Extra key under which the scanner returns its text; copied from the host info at each
     * scanCode call.
     */
    private String mScanCodeResultKey;
    /**
     * Pending scan callback; set by scanCode and cleared once onActivityResult delivers a result
     * or a failure.
     */
    private IModuleResultCallback mScanCodeCallback;

    private void scanCode(final IModuleMethodArgumentMap methodArgumentMap, final IModuleResultCallback methodResultCallback) {
        // Without a callback a scan result could not be delivered, so no scan is started.
        if (methodResultCallback == null) {
            return;
        }
        ScanCodeInfo scanCodeInfo = MCEnviroment.getScanCodeInfo();
        // The host must supply both the scanner intent and a non-empty result key, or the call
        // fails with 8001 at once.
        if (scanCodeInfo == null || scanCodeInfo.getIntent() == null || TextUtils.isEmpty(scanCodeInfo.getResultKey())) {
            MCLog.codeLog(getModuleName(), "宿主APP没有注入扫码相关信息");
            methodResultCallback.fail(8001, ErrorCodeMsg.getMsg(8001));
            return;
        }
        mScanCodeResultKey = scanCodeInfo.getResultKey();
        final Intent scanCodeIntent = scanCodeInfo.getIntent();
        if (methodArgumentMap != null && methodArgumentMap.hasKey("onlyFromCamera")) {
            methodArgumentMap.getBoolean("onlyFromCamera");
        }
        // The callback is stored before the permission request, so both onDenied and the activity
        // result can reach it.
        mScanCodeCallback = methodResultCallback;
        String[] permissionList = {Manifest.permission.CAMERA};
        getMCContext().requestAPIPermissons("scanCode",
                permissionList,
                new IPermissionCallback() {
                    @Override
                    public void onGranted(String permission) {
                        // The request code ties the scanner's result back to onActivityResult in
                        // this module.
                        getCurrentActivity().startActivityForResult(scanCodeIntent, SCAN_CODE_REQUEST_CODE);
                    }

                    @Override
                    public void onDenied(int errorCode, String msg) {
                        if (mScanCodeCallback != null) {
                            mScanCodeCallback.fail(errorCode, msg);
                        }
                    }
                });
    }

    /**
     * Any type not listed, including null, maps to "unknown".
     */
    private String translateNetworkTypeToDesc(NetworkType type) {
        if (type == NetworkType.NETWORK_WIFI) {
            return "wifi";
        } else if (type == NetworkType.NETWORK_2G) {
            return "2g";
        } else if (type == NetworkType.NETWORK_3G) {
            return "3g";
        } else if (type == NetworkType.NETWORK_4G) {
            return "4g";
        } else if (type == NetworkType.NETWORK_NO) {
            return "none";
        } else {
            return "unknown";
        }
    }


    private void sendSMS(final IModuleMethodArgumentMap methodArgumentMap, final IModuleResultCallback methodResultCallback) {
        getMCContext().requestAPIPermissons("sendSMS", new String[]{Manifest.permission.SEND_SMS}, new IPermissionCallback() {
            @Override
            @SuppressLint("MissingPermission")
            public void onGranted(String permission) {
                // Recipients are joined with ";", skipping empty entries: ["123", "", "456"] gives
                // "123;456".
                String phoneNumbers = null;
                if (methodArgumentMap != null && methodArgumentMap.hasKey("recipients")) {
                    IModuleMethodArgumentArray recipients = methodArgumentMap.getArray("recipients");
                    if (recipients != null && recipients.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < recipients.size(); i++) {
                            String tempNumber = recipients.getString(i);
                            if (!TextUtils.isEmpty(tempNumber)) {
                                if (sb.length() > 0) {
                                    sb.append(";");
                                }
                                sb.append(tempNumber);
                            }
                        }
                        phoneNumbers = sb.toString();
                    }
                }

                String content = null;
                if (methodArgumentMap != null && methodArgumentMap.hasKey("content")) {
                    content = methodArgumentMap.getString("content");
                }

                // With no recipients the URI is just "smsto:", so the messaging app opens with an
                // empty recipient field.
                Uri smsToUri = Uri.parse("smsto:" + (TextUtils.isEmpty(phoneNumbers) ? "" : phoneNumbers));
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                if (!TextUtils.isEmpty(content)) {
                    // The body is added only when non-empty, so an empty "content" leaves the
                    // draft empty.
                    intent.putExtra("sms_body", content);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getCurrentActivity() != null) {
                    getCurrentActivity().startActivity(intent);
                    // Success means only that the messaging screen was opened; this call sends no
                    // message itself.
                    methodResultCallback.success(null);
                } else {
                    ErrorCodeMsg.contextErrorCallBack(methodResultCallback);
                }
            }

            @Override
            public void onDenied(int errorCode, String msg) {
                // Unlike makePhoneCall, a denial here passes on the permission layer's own code
                // and message.
                methodResultCallback.fail(errorCode, msg);
            }
        });

    }

    private void currentSNTPTime(final IModuleResultCallback methodResultCallback) {
        IModuleMethodArgumentMap temArgument = getModuleArgumentFactory().createMethodArgumentMapInstance();
        // The value from c.a() is turned into a string with String.valueOf before it goes under
        // "currentSNTPTime".
        temArgument.putString("currentSNTPTime", String.valueOf(c.a()));
        methodResultCallback.success(temArgument);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Results with other request codes are ignored here and left to the base class call above.
        if (requestCode == SCAN_CODE_REQUEST_CODE) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                if (mScanCodeCallback == null) {
                    return;
                }
                // The text is read under the key saved by the latest scanCode, so that key must
                // still match the scanner that answered.
                String resultString = data.getStringExtra(mScanCodeResultKey);
                IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                resultMap.putString("result", resultString);
                mScanCodeCallback.success(resultMap);
                // Clearing the callback ensures it is called once; a later result with no pending
                // callback is ignored.
                mScanCodeCallback = null;
            } else {
                // A cancelled scan or a missing data intent fails the pending callback with 8001
                // and clears it.
                if (mScanCodeCallback != null) {
                    mScanCodeCallback.fail(8001, ErrorCodeMsg.getMsg(8001));
                    mScanCodeCallback = null;
                }
            }
        }
    }
}

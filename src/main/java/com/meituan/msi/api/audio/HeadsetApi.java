/*
 * Answers getHeadsetStatus with whether a headset is connected and its name. The wired jack is
 * checked through AudioManager, and Bluetooth through the adapter's profile state and a profile
 * proxy. The request's deviceType picks the path: 2 checks only the wired jack, 1 checks only
 * Bluetooth, and any other value tries wired first and then falls back to Bluetooth. The Bluetooth
 * path is asynchronous: it requests a proxy for one profile, and the listener replies and closes
 * that proxy. A main-thread timer sends a timeout error if no listener event arrives in time.
 */
package com.meituan.msi.api.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;

import java.util.List;

public class HeadsetApi implements IMsiApi {
    @MsiApiMethod(name = "getHeadsetStatus", request = GetHeadsetRequest.class, response = GetHeadsetResponse.class)
    public void getHeadsetStatus(GetHeadsetRequest request, final ApiContext apiContext) {
        if (request == null) {
            apiContext.onError("param is null", ApiError.requestError(29999));
            return;
        }
        Activity activity = apiContext.getActivity();
        if (activity == null) {
            apiContext.onError("activity is null", ApiError.runtimeError(58999));
            return;
        }
        // Type 2 returns before the Bluetooth adapter is touched, so a wired query succeeds even
        // when Bluetooth is off or unavailable.
        if (request.deviceType == 2) {
            replyWiredHeadset(apiContext, isWiredHeadsetOn(activity));
            return;
        }
        // The scene token from the request's _mt block is passed when present, otherwise an empty
        // string.
        MtBluetoothAdapter mtBluetoothAdapter = Privacy.createBluetoothAdapter(request != null && request._mt != null && request._mt.sceneToken != null ? request._mt.sceneToken : "");
        // For every type other than 2, a missing or disabled adapter ends the call here, before
        // the wired jack is checked.
        if (mtBluetoothAdapter == null || !mtBluetoothAdapter.isEnabled()) {
            apiContext.onError("bluetooth adapter is not available",
                    ApiError.runtimeError(59995));
            return;
        }
        // bluetoothTimeout is read as seconds: 3 becomes 3000 ms, while 0 or a negative value
        // falls back to 5000 ms.
        int timeout = request.bluetoothTimeout <= 0 ? 5000 : request.bluetoothTimeout * 1000;
        if (request.deviceType == 1) {
            queryHeadsetConnection(apiContext, activity, mtBluetoothAdapter, timeout);
            return;
        }
        // With any other deviceType, a plugged-in wired headset wins and Bluetooth is not queried;
        // if this is false, the answer comes from Bluetooth.
        if (isWiredHeadsetOn(activity)) {
            replyWiredHeadset(apiContext, true);
            return;
        }
        queryHeadsetConnection(apiContext, activity, mtBluetoothAdapter, timeout);
    }

    /**
     * 查询蓝牙设备连接情况，没有固定的api 因此依次检查HEADSET和A2DP两种profile。
     */
    private void queryHeadsetConnection(final ApiContext apiContext, Context context,
                                        final MtBluetoothAdapter mtBluetoothAdapter, int timeout) {
        // Both states are read up front only to decide which profile proxy to request; the
        // reported device comes from the proxy itself.
        boolean hasHeadsetConnected = isHeadsetConnected(mtBluetoothAdapter);
        boolean isA2DPConnected = isA2dpConnected(mtBluetoothAdapter);
        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the main looper if neither listener callback removes it within the timeout.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                apiContext.onError("connected bluetooth service timeout",
                        ApiError.runtimeError(10002));
            }
        };
        BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // Only HEADSET and A2DP events are handled; events for other profiles are ignored
                // and leave the timer running.
                if (profile == BluetoothProfile.HEADSET || profile == BluetoothProfile.A2DP) {
                    // Cancelling the timer before replying keeps a timeout error from following
                    // this reply.
                    handler.removeCallbacks(runnable);
                    List<BluetoothDevice> devices = proxy.getConnectedDevices();
                    BluetoothDevice device = null;
                    if (devices != null && devices.size() > 0) {
                        // The active device is fetched by reflection through getActiveDevice on
                        // the matching proxy class, and if lookup or invocation throws, the first
                        // connected device is used instead. A null active device yields a
                        // not-connected reply even though devices are listed.
                        try {
                            Class<?> clazz = null;
                            if (profile == BluetoothProfile.HEADSET) {
                                clazz = Class.forName("android.bluetooth.BluetoothHeadset");
                            }
                            if (profile == BluetoothProfile.A2DP) {
                                clazz = Class.forName("android.bluetooth.BluetoothA2dp");
                            }
                            if (clazz != null) {
                                device = (BluetoothDevice) clazz.getMethod("getActiveDevice").invoke(proxy);
                            }
                        } catch (Exception e) {
                            device = devices.get(0);
                        }
                    }
                    GetHeadsetResponse response = new GetHeadsetResponse();
                    if (device == null) {
                        response.isConnected = false;
                        response.deviceName = "";
                    } else {
                        response.isConnected = true;
                        response.deviceName = device.getName();
                    }
                    apiContext.onSuccess(response);
                    // The proxy is closed after replying, so each query opens and releases its own
                    // proxy.
                    mtBluetoothAdapter.closeProfileProxy(profile, proxy);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if (profile == BluetoothProfile.HEADSET || profile == BluetoothProfile.A2DP) {
                    handler.removeCallbacks(runnable);
                    apiContext.onError("bluetooth service disconnected", ApiError.runtimeError(10003));
                }
            }
        };

        // HEADSET takes precedence when both profiles report connected, and only one proxy is
        // requested. The timer is posted before the request so the listener's removeCallbacks
        // finds it.
        if (hasHeadsetConnected) {
            handler.postDelayed(runnable, timeout);
            mtBluetoothAdapter.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
        } else if (isA2DPConnected) {
            handler.postDelayed(runnable, timeout);
            mtBluetoothAdapter.getProfileProxy(context, serviceListener, BluetoothProfile.A2DP);
        } else {
            // When neither profile reports connected, the reply goes out at once, with no proxy
            // and no timer.
            GetHeadsetResponse response = new GetHeadsetResponse();
            response.isConnected = false;
            response.deviceName = "";
            apiContext.onSuccess(response);
        }
    }

    /**
     * Wired replies always carry the fixed name "Wired Headset", even when isConnected is false.
     */
    private void replyWiredHeadset(ApiContext apiContext, boolean isConnected) {
        GetHeadsetResponse response = new GetHeadsetResponse();
        response.isConnected = isConnected;
        response.deviceName = "Wired Headset";
        apiContext.onSuccess(response);
    }

    /**
     * 判断有线设备
     */
    private boolean isWiredHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager counts as no wired headset.
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }

    /**
     * Only STATE_CONNECTED counts; connecting or disconnecting states read as false, as in
     * isHeadsetConnected below.
     */
    private boolean isA2dpConnected(MtBluetoothAdapter mBluetoothAdapter) {
        return mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) ==
                BluetoothProfile.STATE_CONNECTED;
    }

    private boolean isHeadsetConnected(MtBluetoothAdapter mBluetoothAdapter) {
        return mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==
                BluetoothProfile.STATE_CONNECTED;
    }
}

package com.meituan.android.privacy.interfaces;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Process;

import com.meituan.android.privacy.interfaces.def.permission.PermissionGuardImpl;

/**
 * The token names the business asking; the services answer as the system does, and what needs a
 * runtime permission the app doesn't hold is not handed out (null).
 */
@SuppressWarnings("deprecation")
public class Privacy {

    private static volatile Context appContext;

    private static Context keep(Context context) {
        if (context != null && appContext == null) {
            Context applicationContext = context.getApplicationContext();
            appContext = applicationContext != null ? applicationContext : context;
        }
        return context;
    }

    private static boolean granted(String permission) {
        Context context = appContext;
        return context == null || context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static IPermissionGuard createPermissionGuard() {
        return PermissionGuardImpl.getInstance();
    }

    public static ContentResolverProxy createContentResolver(Context context, String token) {
        return context == null ? null : new ContentResolverProxy(keep(context), token);
    }

    public static PrivacyLocationManager createLocationManager(Context context, String token) {
        if (context == null) {
            return null;
        }
        PrivacyLocationManager manager = new PrivacyLocationManager(keep(context).getApplicationContext(), token);
        PrivacyLocationManager.remember(manager);
        return manager;
    }

    public static MtWifiManager createWifiManager(Context context, String token) {
        return context == null ? null : new MtWifiManager(keep(context), token);
    }

    public static MtTelephonyManager createTelephonyManager(Context context, String token) {
        return context == null ? null : new MtTelephonyManager(keep(context), token);
    }

    public static MtSensorManager createSensorManager(Context context, String token) {
        return context == null ? null : new MtSensorManager(keep(context), token);
    }

    public static ActivityManager createActivityManager(Context context, String token) {
        return context == null ? null : (ActivityManager) keep(context).getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Null on a device without Bluetooth.
     */
    public static MtBluetoothAdapter createBluetoothAdapter(String token) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : new MtBluetoothAdapter(adapter);
    }

    /**
     * Null without the camera permission or when the camera can't be opened.
     */
    public static CameraDevice createCamera(String token, int cameraId) {
        if (!granted(Manifest.permission.CAMERA)) {
            return null;
        }
        try {
            Camera camera = Camera.open(cameraId);
            return camera == null ? null : new CameraDevice(camera);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static PrivacyMediaRecorder createMediaRecorder(String token) {
        return new PrivacyMediaRecorder();
    }

    /**
     * Null without the microphone permission.
     */
    public static PrivacyAudioRecord createAudioRecord(String token, int audioSource, int sampleRateInHz, int channelConfig,
                                                       int audioFormat, int bufferSizeInBytes) {
        if (!granted(Manifest.permission.RECORD_AUDIO)) {
            return null;
        }
        AudioRecord record = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        if (appContext == null && record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return null;
        }
        return new PrivacyAudioRecord(record);
    }
}

package com.meituan.msi.privacy.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.msi.MsiApp;
import com.meituan.msi.context.PermissionResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MSI 权限守卫：MSI 权限名（Camera、Locate.once…）对应系统权限，检查与申请。
 * 结果数组里大于 0 为已授权，小于 0 为被拒绝。
 */
public class PermissionManager2 {

    public static final int GRANTED = 1;
    public static final int DENIED = -1;
    public static final int DENIED_NOT_ASK = -2;

    private static final Map<String, String[]> SYSTEM_PERMISSIONS = new HashMap<>();

    static {
        SYSTEM_PERMISSIONS.put("Camera", new String[]{Manifest.permission.CAMERA});
        SYSTEM_PERMISSIONS.put("Microphone", new String[]{Manifest.permission.RECORD_AUDIO});
        SYSTEM_PERMISSIONS.put("Locate.once", new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        SYSTEM_PERMISSIONS.put("Locate.continuous", new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        SYSTEM_PERMISSIONS.put("Media.Location", new String[]{Manifest.permission.ACCESS_MEDIA_LOCATION});
        SYSTEM_PERMISSIONS.put("Storage.read", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        SYSTEM_PERMISSIONS.put("Storage.write", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        SYSTEM_PERMISSIONS.put("MultiImgPicker", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        SYSTEM_PERMISSIONS.put("Contacts", new String[]{Manifest.permission.WRITE_CONTACTS});
        SYSTEM_PERMISSIONS.put("Calendar", new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR});
        SYSTEM_PERMISSIONS.put("Phone.call", new String[]{Manifest.permission.CALL_PHONE});
        SYSTEM_PERMISSIONS.put("Bluetooth", new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * 权限结果回调
     */
    public interface PermissionCallback extends PermissionResultListener {
        void onPermissionResult(String permissionType, String[] permissions, int[] grantResults, String token);

        @Override
        default void onRequestPermissionResult(String scene, String[] permissionList, int[] grantResults, String deniedMessage) {
            onPermissionResult(scene, permissionList, grantResults, scene);
        }
    }

    private static String[] systemPermissionsOf(String msiPermission) {
        String[] permissions = SYSTEM_PERMISSIONS.get(msiPermission);
        return permissions == null ? new String[0] : permissions;
    }

    public static boolean hasPermission(Context context, String msiPermission, String token) {
        if (context == null) {
            context = MsiApp.getContext();
        }
        if (context == null) {
            return false;
        }
        for (String permission : systemPermissionsOf(msiPermission)) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(int[] grantResults) {
        return isAllGranted(grantResults);
    }

    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 还没授权的 MSI 权限
     */
    public static String[] getMissingPermissions(String[] permissions, String token) {
        if (permissions == null) {
            return null;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(MsiApp.getContext(), permission, token)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    private final int permissionType;
    private final com.meituan.msi.provider.HostPermissionChecker permissionChecker;
    private final PermissionRequestListener requestListener;

    public PermissionManager2() {
        this(0, null, null);
    }

    /**
     * 带宿主权限检查的权限管理：checker 接管的申请不再走系统申请；listener 可拦下申请，并收到申请结果
     */
    public PermissionManager2(int permissionType, com.meituan.msi.provider.HostPermissionChecker checker, PermissionRequestListener listener) {
        this.permissionType = permissionType;
        this.permissionChecker = checker;
        this.requestListener = listener;
    }

    /**
     * 申请 MSI 权限。已全部授权时直接回调；否则在 Activity 上发起系统申请，结果回来后回调。
     */
    public void requestPermissions(Activity activity, final String[] permissions, final String token, final PermissionResultListener callback) {
        if (permissionChecker != null && permissionChecker.checkPermission(permissions, token, new StringBuilder())) {
            return;
        }
        if (requestListener != null && !requestListener.shouldRequest(permissions, token)) {
            if (callback != null) {
                int[] denied = new int[permissions.length];
                java.util.Arrays.fill(denied, DENIED);
                callback.onRequestPermissionResult(token, permissions, denied, "permission denied");
            }
            return;
        }
        request(activity, permissions, token, requestListener == null ? callback : new PermissionResultListener() {
            @Override
            public void onRequestPermissionResult(String scene, String[] permissionList, int[] grantResults, String deniedMessage) {
                requestListener.onRequestResult(token, permissionList, grantResults);
                if (callback != null) {
                    callback.onRequestPermissionResult(scene, permissionList, grantResults, deniedMessage);
                }
            }
        });
    }

    static void request(Activity activity, final String[] permissions, final String token, final PermissionResultListener callback) {
        final int[] results = new int[permissions.length];
        List<String> systemMissing = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = hasPermission(activity, permissions[i], token);
            results[i] = granted ? GRANTED : DENIED;
            if (!granted) {
                for (String systemPermission : systemPermissionsOf(permissions[i])) {
                    if (!systemMissing.contains(systemPermission)) {
                        systemMissing.add(systemPermission);
                    }
                }
            }
        }
        if (systemMissing.isEmpty() || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onRequestPermissionResult(token, permissions, results, isAllGranted(results) ? "" : "permission denied");
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.onResult = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < permissions.length; i++) {
                    results[i] = hasPermission(MsiApp.getContext(), permissions[i], token) ? GRANTED : DENIED;
                }
                if (callback != null) {
                    callback.onRequestPermissionResult(token, permissions, results, isAllGranted(results) ? "" : "permission denied");
                }
            }
        };
        fragment.systemPermissions = systemMissing.toArray(new String[0]);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, "msi_permission_request").commitAllowingStateLoss();
    }

    /**
     * 无界面 Fragment：发起系统权限申请并接收结果
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x4d53;
        String[] systemPermissions;
        Runnable onResult;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (systemPermissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(systemPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (onResult != null) {
                onResult.run();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

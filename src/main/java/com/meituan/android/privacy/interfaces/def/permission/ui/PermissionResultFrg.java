package com.meituan.android.privacy.interfaces.def.permission.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.android.privacy.interfaces.def.permission.PermissionGuardApi;
import com.meituan.android.privacy.interfaces.def.permission.PermissionInfo;

/**
 * Added to the activity for one request: asks the system for the name's Android permissions and
 * hands the answer (granted only when all are) back to the guard.
 */
public class PermissionResultFrg extends Fragment {

    private static final String TAG = "privacy_permission_result";
    private static final int REQUEST_CODE = 0x7e;

    private String permission;
    private String tag;
    private PermissionResultCallback callback;
    private PermissionGuardApi api;
    private boolean asked;

    public static void start(Activity activity, String permission, String tag, PermissionResultCallback callback, PermissionGuardApi api) {
        PermissionResultFrg fragment = new PermissionResultFrg();
        fragment.permission = permission;
        fragment.tag = tag;
        fragment.callback = callback;
        fragment.api = api;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (api == null) {
            // recreated by the system without its request: nothing to ask
            remove();
            return;
        }
        PermissionInfo info = PermissionGuard.Holder.instance.getPermission(permission);
        String[] permissions = info == null ? null : info.getPermissionGroup();
        if (permissions == null || info.isGranted()) {
            finish(PackageManager.PERMISSION_GRANTED);
            return;
        }
        asked = true;
        api.requestPermissionsFromFragment(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || !asked) {
            return;
        }
        asked = false;
        api.onFragmentPermissionsResult(this, requestCode, permissions, grantResults);
        int result = grantResults != null && grantResults.length > 0 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grantResults != null) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    result = PackageManager.PERMISSION_DENIED;
                }
            }
        }
        finish(result);
    }

    private void finish(int grantResult) {
        Activity activity = getActivity();
        api.dispatchActivityResult(activity, permission, tag, callback, REQUEST_CODE, grantResult);
        remove();
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

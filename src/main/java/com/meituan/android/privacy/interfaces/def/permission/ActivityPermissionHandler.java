package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.android.privacy.interfaces.PermissionGuard;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

/**
 * The permission requests of one activity, asked one at a time in order. Runs on the main thread.
 */
public class ActivityPermissionHandler {

    private final PermissionGuardApi api;
    private final WeakReference<Activity> activity;
    private final ArrayDeque<PermissionRequest2> pending = new ArrayDeque<>();
    private PermissionRequest2 current;

    public ActivityPermissionHandler(PermissionGuardApi api, Activity activity) {
        this.api = api;
        this.activity = new WeakReference<>(activity);
    }

    public void request(PermissionRequest2 request) {
        pending.add(request);
        next();
    }

    private void next() {
        if (current != null) {
            return;
        }
        current = pending.poll();
        if (current == null) {
            return;
        }
        Activity host = activity.get();
        if (host == null || host.isFinishing()) {
            handleResult(0, PackageManager.PERMISSION_DENIED);
            return;
        }
        api.startPermissionResult(this, host, current);
    }

    /**
     * The system's answer to the request in flight (a PackageManager grant result), turned into
     * the SDK's result for its callback; then the next request is asked.
     */
    public void handleResult(int requestCode, int grantResult) {
        PermissionRequest2 request = current;
        current = null;
        if (request == null) {
            next();
            return;
        }
        PermissionGuard guard = PermissionGuard.Holder.instance;
        int result;
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            result = 2;
            guard.setForbidden(request.permission, false);
        } else {
            boolean forbidden = !shouldShowRationale(request.permission);
            guard.setForbidden(request.permission, forbidden);
            result = forbidden ? -7 : -4;
        }
        if (request.callback != null) {
            api.notifyResult(request.tag, request.permission, request.callback, result, -1);
        }
        guard.notifyGrant(request.permission, result);
        next();
    }

    /**
     * The activity came back (e.g. from the settings page): a request whose answer never came is
     * answered from the current state.
     */
    public void release() {
        PermissionRequest2 request = current;
        if (request == null) {
            return;
        }
        PermissionInfo info = PermissionGuard.Holder.instance.getPermission(request.permission);
        if (info != null && info.isGranted()) {
            handleResult(0, PackageManager.PERMISSION_GRANTED);
        }
    }

    private boolean shouldShowRationale(String permission) {
        Activity host = activity.get();
        PermissionInfo info = PermissionGuard.Holder.instance.getPermission(permission);
        if (host == null || info == null || info.getPermissionGroup() == null || Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String androidPermission : info.getPermissionGroup()) {
            if (host.shouldShowRequestPermissionRationale(androidPermission)) {
                return true;
            }
        }
        return false;
    }
}

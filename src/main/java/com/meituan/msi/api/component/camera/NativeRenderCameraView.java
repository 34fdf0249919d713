/*
 * Registers the camera as a native component and guards creation of its child view behind a scene
 * token and permission checks. initView stores the context and view id, then posts an error event
 * and returns an empty frame if the scene token is missing. Otherwise checkPermissions either
 * allows immediate creation through initChild, or starts an asynchronous request whose callback
 * later creates the child or dispatches a permission-denied event. Attribute updates from the
 * component framework go straight to updateCamera.
 */
package com.meituan.msi.api.component.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOnErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.options.CameraPermissionType;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.privacy.permission.PermissionManager2;

@MsiComponent(
        name = "MSICamera",
        property = CameraParam.class,
        type = ComponentType.NATIVE,
        docName = "camera")
public class NativeRenderCameraView extends CameraView implements IMsiComponent<CameraParam> {
    public NativeRenderCameraView(@NonNull Context context) {
        super(context);
    }


    @Override
    public View initView(String originViewId, String type, CameraParam param, ApiContext apiContext) {
        initMsiContext(apiContext);
        this.originViewId = originViewId;
        if (param._mt == null || TextUtils.isEmpty(param._mt.sceneToken)) {
            // originViewId must be empty or a decimal integer; empty maps to id -1, and any other
            // text makes Integer.valueOf throw NumberFormatException.
            final int viewId = TextUtils.isEmpty(this.originViewId) ? -1 : Integer.valueOf(this.originViewId);
            final CameraOnErrorEvent event = new CameraOnErrorEvent(viewId, "sceneToken illegal");
            // The event is queued on the view's message queue instead of being dispatched while
            // initView is still running.
            post(new Runnable() {
                @Override
                public void run() {
                    eventDispatcher.dispatchEvent(event.getEventName(), event);
                }
            });
            return this;
        }
        param.originViewId = originViewId;
        // A true result means nothing is missing and the child is created at once; false means
        // either a request is in flight and the callback decides later, or the manifest check
        // failed and a denial event is already posted.
        if (checkPermissions(CameraPermissionType.PICTURE, param._mt.sceneToken, new PermissionManager2.PermissionCallback() {
            @Override
            public void onResult(String requestKey, String[] permissions, int[] grantResults, String extra) {
                if (PermissionManager2.isAllGranted(grantResults)) {
                    initChild(param);
                } else {
                    dispatchNoPermissionEvent();
                }
            }
        })) {
            initChild(param);
        }
        return this;
    }

    /**
     * Does nothing when initMsiContext was given a null context, because eventDispatcher is then
     * null.
     */
    private void dispatchNoPermissionEvent() {
        if (eventDispatcher != null) {
            final int viewId = TextUtils.isEmpty(originViewId) ? -1 : Integer.valueOf(originViewId);
            final CameraOnErrorEvent event = new CameraOnErrorEvent(viewId, "permission denied");
            eventDispatcher.dispatchEvent(event.getEventName(), event);
        }
    }


    @Override
    public boolean updateComponentView(String key, String type, CameraParam attrs) {
        // Returns false until the child exists.
        return updateCamera(attrs);
    }

    public boolean checkPermissions(CameraPermissionType mPermissionType, String sceneToken, PermissionManager2.PermissionCallback permissionCallback) {
        String[] permissions;
        // A failed manifest check returns false without ever calling permissionCallback, so the
        // posted denial event is the only signal the page receives.
        if (!checkPermissionsManifestOk(mPermissionType)) {
            post(new Runnable() {
                @Override
                public void run() {
                    dispatchNoPermissionEvent();
                }
            });
            return false;
        }

        // Before Android M, permissions are granted at install time, so no runtime request is
        // made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        if (mPermissionType == CameraPermissionType.VIDEO) {
            permissions = new String[]{};
        } else {
            permissions = new String[]{};
        }
        permissions = PermissionManager2.getMissingPermissions(permissions,sceneToken);
        if (permissions != null && permissions.length != 0) {
            // The view's context must be an Activity here, or the cast throws ClassCastException.
            permissionGuard.requestPermissions((Activity) getContext(), permissions, sceneToken, permissionCallback);
            return false;
        }
        return true;
    }

    /**
     * Only VIDEO is checked: it passes when the app's manifest requests RECORD_AUDIO, and fails
     * when it does not or when the package lookup throws NameNotFoundException; every other type
     * passes.
     */
    private boolean checkPermissionsManifestOk(CameraPermissionType mPermissionType) {
        if (mPermissionType == CameraPermissionType.VIDEO) {
            try {
                PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] permissionInfo = packageInfo.requestedPermissions;
                for (String permission : permissionInfo) {
                    if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
            return false;
        }
        return true;
    }
}

/*
 * Reads permission and overlay state for the status snapshot. getAuthorizeStatus fills an
 * AppAuthorizeResponse with notification, location, camera, microphone and calendar results. It
 * takes the context from MsiApp and passes the caller's request tag through to PermissionManager2
 * for the four named permissions. canDrawOverlays answers on its own: it uses the runtime overlay
 * setting where the platform offers one, and otherwise falls back to hasDeclaredPermission to see
 * whether the manifest requests the overlay permission.
 */
package com.meituan.msi.api.systeminfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.meituan.msi.MsiApp;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.privacy.permission.PermissionManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionStatusHelper {
    /**
     * Passed to every PatchProxy.isSupport check here. When PatchProxy reports support for a call,
     * the arguments go to PatchProxy.accessDispatch and its result is returned in place of the
     * method body's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static AppAuthorizeResponse getAuthorizeStatus(ApiContext ctx, String requestTag) {

        if (PatchProxy.isSupport(
                        new Object[] {ctx, requestTag},
                        null,
                        changeQuickRedirect,
                        true,
                        "b60578503f1747cafc837e2568e8cdef",
                        4611686018427387904L)) {
            return (AppAuthorizeResponse)
                    PatchProxy.accessDispatch(
                            new Object[] {ctx, requestTag},
                            null,
                            changeQuickRedirect,
                            true,
                            "b60578503f1747cafc837e2568e8cdef");
        }
        AppAuthorizeResponse authorizeResponse = new AppAuthorizeResponse();
        // The context always comes from MsiApp.getContext(). When that is null, the response is
        // returned with every field as AppAuthorizeResponse initialises it, and no check runs.
        Context context = MsiApp.getContext();
        if (context != null) {
            // Notification state takes no request tag, unlike the four PermissionManager2 checks
            // after it. Each field comes from its own call, so one denied permission does not
            // affect the others.
            authorizeResponse.notificationAuthorized = isNotificationEnabled(context);
            authorizeResponse.locationAuthorized = isLocationAuthorized(context, requestTag);
            authorizeResponse.cameraAuthorized = isCameraAuthorized(context, requestTag);
            authorizeResponse.microphoneAuthorized = isMicrophoneAuthorized(context, requestTag);
            authorizeResponse.phoneCalendarAuthorized = isCalendarAuthorized(context, requestTag);
        }

        return authorizeResponse;
    }

    public static boolean isNotificationEnabled(Context context) {

        if (PatchProxy.isSupport(
                        new Object[] {context},
                        null,
                        changeQuickRedirect,
                        true,
                        "3c48ee28af2fbba35b06c7d58a35b712",
                        4611686018427387904L)) {
            return (boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {context},
                            null,
                            changeQuickRedirect,
                            true,
                            "3c48ee28af2fbba35b06c7d58a35b712");
        }
        // Starts false so that a failure inside NotificationManagerCompat leaves the result false,
        // as the comment in the catch block states.
        boolean isEnabled = false;
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            // Reports the app-level notification setting for this context's package.
            isEnabled = manager.areNotificationsEnabled();
        } catch (Exception e) {
            // 出错时视为未开启
        }
        return isEnabled;
    }

    public static boolean isLocationAuthorized(Context context, String requestTag) {

        if (PatchProxy.isSupport(
                        new Object[] {context, requestTag},
                        null,
                        changeQuickRedirect,
                        true,
                        "67dd8df0d8836ce8d8f6bbebea5d842a",
                        4611686018427387904L)) {
            return (boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {context, requestTag},
                            null,
                            changeQuickRedirect,
                            true,
                            "67dd8df0d8836ce8d8f6bbebea5d842a");
        }
        // Either location grant is enough. If "Locate.once" is held, the continuous check is
        // skipped, and the method returns false only when both are missing.
        return PermissionManager2.hasPermission(context, "Locate.once", requestTag)
                || PermissionManager2.hasPermission(context, "Locate.continuous", requestTag);
    }

    public static boolean isCameraAuthorized(Context context, String requestTag) {

        if (PatchProxy.isSupport(
                        new Object[] {context, requestTag},
                        null,
                        changeQuickRedirect,
                        true,
                        "c4aac6a19bcf239a5b63e428bd77ef4a",
                        4611686018427387904L)) {
            return (boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {context, requestTag},
                            null,
                            changeQuickRedirect,
                            true,
                            "c4aac6a19bcf239a5b63e428bd77ef4a");
        }
        // PermissionManager2 takes the permission name as a string together with the caller's
        // requestTag. TAG_CHECK_ONLY is passed when only the state is being read.
        return PermissionManager2.hasPermission(context, "Camera", requestTag);
    }

    public static boolean isMicrophoneAuthorized(Context context, String requestTag) {

        if (PatchProxy.isSupport(
                        new Object[] {context, requestTag},
                        null,
                        changeQuickRedirect,
                        true,
                        "b81fb8afb47ffd2ee1f2376a281ab01d",
                        4611686018427387904L)) {
            return (boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {context, requestTag},
                            null,
                            changeQuickRedirect,
                            true,
                            "b81fb8afb47ffd2ee1f2376a281ab01d");
        }
        // Same pattern as the camera check, using the "Microphone" name. The result fills
        // microphoneAuthorized.
        return PermissionManager2.hasPermission(context, "Microphone", requestTag);
    }

    public static boolean isCalendarAuthorized(Context context, String requestTag) {

        if (PatchProxy.isSupport(
                        new Object[] {context, requestTag},
                        null,
                        changeQuickRedirect,
                        true,
                        "2960fbd95bfab9424b9809acffddd9fe",
                        4611686018427387904L)) {
            return (boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {context, requestTag},
                            null,
                            changeQuickRedirect,
                            true,
                            "2960fbd95bfab9424b9809acffddd9fe");
        }
        // Uses the "Calendar" name. The result fills the phoneCalendarAuthorized field of the
        // response.
        return PermissionManager2.hasPermission(context, "Calendar", requestTag);
    }

    public static boolean canDrawOverlays(Context context) {

        if (PatchProxy.isSupport(
                        new Object[] {context},
                        null,
                        changeQuickRedirect,
                        true,
                        "c328c4fbac071dcd065516c7128d0416",
                        4611686018427387904L)) {
            return (boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {context},
                            null,
                            changeQuickRedirect,
                            true,
                            "c328c4fbac071dcd065516c7128d0416");
        }
        // Settings.canDrawOverlays exists only from API 23 (M). Older releases fall back to
        // whether the app's manifest requests SYSTEM_ALERT_WINDOW at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return hasDeclaredPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
    }

    private static boolean hasDeclaredPermission(Context context, String permission) {

        if (PatchProxy.isSupport(
                        new Object[] {context, permission},
                        null,
                        changeQuickRedirect,
                        true,
                        "5ed198937c0abffa87d317bfdc1ae0fe",
                        4611686018427387904L)) {
            return (boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {context, permission},
                            null,
                            changeQuickRedirect,
                            true,
                            "5ed198937c0abffa87d317bfdc1ae0fe");
        }
        try {
            // GET_PERMISSIONS is what makes PackageManager fill requestedPermissions. Without that
            // flag the array stays null and this method returns false.
            PackageInfo info =
                    context.getPackageManager()
                            .getPackageInfo(
                                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    // Exact, case-sensitive string match against the full permission name, such as
                    // android.permission.SYSTEM_ALERT_WINDOW.
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when the package lookup throws, when no permissions are requested, or when none
        // of them matches, so every failure reads as not declared.
        return false;
    }
}

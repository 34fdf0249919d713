/*
 * Answers getAppAuthorizeSetting with the app's permission states: notification, camera, location,
 * microphone, calendar and overlay drawing. It also opens a system settings screen for
 * openAppAuthorizeSetting. With the config flag enableAuthorizeCache off, each call builds a new
 * response. With it on, the first call builds one shared static response and registers a status
 * listener once. Later calls hand this object to ThreadUtils2.execute, whose a() override rebuilds
 * the response, and also update single fields at once in fillAuthorizedStatus. The listener copies
 * permission states pushed by AppStatusNotifier into the cached response.
 */
package com.meituan.msi.api.systeminfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.saferun.SafeRunBase;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.msi.util.MsiConfigManager;
import com.meituan.msi.util.ThreadUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppAuthorizeSetting extends SafeRunBase implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This flag starts true, and the first registerListener call flips it to false. getAndSet
     * makes the check and the flip one atomic step, so the listener is added only once even when
     * callers race.
     */
    private static final AtomicBoolean listenerRegistered = new AtomicBoolean(true);
    /**
     * Shared by every instance and thread, and null until the first cached call. It is volatile so
     * a response that a() builds is seen by later readers.
     */
    private static volatile AppAuthorizeResponse cachedResponse = null;
    /**
     * Kept in a static final field so it stays strongly reachable. AppStatusNotifier receives only
     * a WeakReference to it.
     */
    private static final AppStatusNotifier.StatusListener statusListener = new AppStatusNotifier.StatusListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        // com.meituan.msi.api.systeminfo.AppStatusNotifier.StatusListener
        public void onStatusChanged(Map<String, Object> info) {
            Object[] objArr = {info};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e59ec9f97b1a10932096616ceb4bd82", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e59ec9f97b1a10932096616ceb4bd82");
            } else if (AppAuthorizeSetting.getCachedResponse() != null) {
                Object authorizeObj = info.get("APP_AUTHORIZE");
                if (authorizeObj instanceof AppAuthorizeResponse) {
                    AppAuthorizeSetting.copyAuthorization(AppAuthorizeSetting.getCachedResponse(), (AppAuthorizeResponse) authorizeObj);
                }
                Object floatingWindowSupportObj = info.get("APP_ALERT");
                if (floatingWindowSupportObj instanceof Boolean) {
                    AppAuthorizeSetting.getCachedResponse()._mt = AppAuthorizeSetting.getAlertPermission(((Boolean) floatingWindowSupportObj).booleanValue());
                }
            }
        }
    };

    /**
     * These static bridges let the anonymous listener reach the private static helpers.
     */
    public static AppAuthorizeResponse.MTPermission getAlertPermission(boolean x0) {
        return createMTPermission(x0);
    }

    public static void copyAuthorization(AppAuthorizeResponse x0, AppAuthorizeResponse x1) {
        copyAuthorizedFlags(x0, x1);
    }

    /**
     * Read directly by the listener. Returns null before the first cached call.
     */
    public static AppAuthorizeResponse getCachedResponse() {
        return cachedResponse;
    }

    @MsiApiMethod(name = "getAppAuthorizeSetting", response = AppAuthorizeResponse.class)
    public AppAuthorizeResponse getAppAuthorizeSetting(ApiContext apiContext) {
        Object[] objArr = {apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec025f560b35e4c8754e07913379f6d7", 4611686018427387904L)) {
            return (AppAuthorizeResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec025f560b35e4c8754e07913379f6d7");
        } else if (!MsiConfigManager.getConfig().enableAuthorizeCache) {
            return buildAuthorizeResponse();
        } else {
            // On the first cached call the new response is returned as it is and skips the refresh
            // below, since it was just built.
            if (cachedResponse == null) {
                cachedResponse = buildAuthorizeResponse();
                registerListener();
                return cachedResponse;
            }
            // a() replaces cachedResponse with a newly built response. The next line still updates
            // the response that is current at that point before it is returned.
            ThreadUtils2.execute(this);
            // The container id is the referrer for the grayscale checks. Missing container info
            // passes null.
            fillAuthorizedStatus(cachedResponse, apiContext.getContainerInfo() == null ? null : apiContext.getContainerInfo().containerId);
            return cachedResponse;
        }
    }

    /**
     * Rebuilds the whole response and swaps the shared reference instead of editing the old
     * object.
     */
    @Override // com.meituan.msi.saferun.SafeRunBase
    public void a() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "377987eede19ec05041d2a4e535da6b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "377987eede19ec05041d2a4e535da6b1");
        } else {
            cachedResponse = buildAuthorizeResponse();
        }
    }

    /**
     * Each permission is read again only when GrayscaleManager.isGrayscale returns false for its
     * key and the referrer. When it returns true, the field keeps its cached value. For example,
     * if only the camera key matches, the other five fields are refreshed and cameraAuthorized is
     * left as it was.
     */
    private void fillAuthorizedStatus(AppAuthorizeResponse response, String referrer) {
        Object[] objArr = {response, referrer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "063850ca6ae94b055aeeb97f3b0701e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "063850ca6ae94b055aeeb97f3b0701e6");
            return;
        }
        Context context = MsiApp.getContext();
        if (!GrayscaleManager.isGrayscale("1254200_93365527_getAppAuthorizeSetting_notify", referrer)) {
            response.notificationAuthorized = PermissionStatusHelper.isNotificationEnabled(context);
        }
        if (!GrayscaleManager.isGrayscale("1254200_93365527_getAppAuthorizeSetting_camera", referrer)) {
            response.cameraAuthorized = PermissionStatusHelper.isCameraAuthorized(context, "__checkOnly");
        }
        if (!GrayscaleManager.isGrayscale("1254200_93365527_getAppAuthorizeSetting_location", referrer)) {
            response.locationAuthorized = PermissionStatusHelper.isLocationAuthorized(context, "__checkOnly");
        }
        if (!GrayscaleManager.isGrayscale("1254200_93365527_getAppAuthorizeSetting_microphone", referrer)) {
            response.microphoneAuthorized = PermissionStatusHelper.isMicrophoneAuthorized(context, "__checkOnly");
        }
        if (!GrayscaleManager.isGrayscale("1254200_93365527_getAppAuthorizeSetting_phoneCalendar", referrer)) {
            response.phoneCalendarAuthorized = PermissionStatusHelper.isCalendarAuthorized(context, "__checkOnly");
        }
        if (!GrayscaleManager.isGrayscale("1254200_93365527_getAppAuthorizeSetting_alertWindow", referrer)) {
            response._mt = createMTPermission(PermissionStatusHelper.canDrawOverlays(context));
        }
    }

    /**
     * The base response comes from PermissionStatusHelper. _mt is then set from canDrawOverlays,
     * so each built response carries an _mt object.
     */
    private AppAuthorizeResponse buildAuthorizeResponse() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "082910745aa4b8aa170a2707c30b2cc4", 4611686018427387904L)) {
            return (AppAuthorizeResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "082910745aa4b8aa170a2707c30b2cc4");
        }
        AppAuthorizeResponse response = PermissionStatusHelper.getAuthorizeStatus(null, "__checkOnly");
        response._mt = createMTPermission(PermissionStatusHelper.canDrawOverlays(MsiApp.getContext()));
        return response;
    }

    private static void registerListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e9555d276f09df10a272bbc0e4ebb866", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e9555d276f09df10a272bbc0e4ebb866");
        } else if (listenerRegistered.getAndSet(false)) {
            AppStatusNotifier.addListener(new WeakReference<AppStatusNotifier.StatusListener>(statusListener));
        }
    }

    /**
     * Copies the five system permission flags from the second argument into the first. _mt is left
     * alone, because the listener sets it separately from APP_ALERT.
     */
    private static void copyAuthorizedFlags(AppAuthorizeResponse newAuthorize, AppAuthorizeResponse oldAuthorize) {
        Object[] objArr = {newAuthorize, oldAuthorize};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0b436cb328000288d5f52c88a338ae94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0b436cb328000288d5f52c88a338ae94");
            return;
        }
        newAuthorize.notificationAuthorized = oldAuthorize.notificationAuthorized;
        newAuthorize.cameraAuthorized = oldAuthorize.cameraAuthorized;
        newAuthorize.locationAuthorized = oldAuthorize.locationAuthorized;
        newAuthorize.microphoneAuthorized = oldAuthorize.microphoneAuthorized;
        newAuthorize.phoneCalendarAuthorized = oldAuthorize.phoneCalendarAuthorized;
    }

    /**
     * Wraps the overlay flag in a new MTPermission on every call, so responses never share an _mt
     * object made here.
     */
    private static AppAuthorizeResponse.MTPermission createMTPermission(boolean alertWindowAuthorized) {
        Object[] objArr = {new Byte(alertWindowAuthorized ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "abb58c82c8be348e22b99b8723f5f7e3", 4611686018427387904L)) {
            return (AppAuthorizeResponse.MTPermission) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "abb58c82c8be348e22b99b8723f5f7e3");
        }
        AppAuthorizeResponse.MTPermission mtPermission = new AppAuthorizeResponse.MTPermission();
        mtPermission.alertWindowAuthorized = alertWindowAuthorized;
        return mtPermission;
    }

    @MsiApiMethod(name = "openAppAuthorizeSetting", request = AuthorizeSettingParam.class)
    public void openAppAuthorizeSetting(AuthorizeSettingParam req, ApiContext apiContext) {
        Object[] objArr = {req, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7cc52703af17875d168c2fdd43a108bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7cc52703af17875d168c2fdd43a108bf");
            return;
        }
        Context context = MsiApp.getContext();
        Intent intent;
        // Only a _mt whose type is exactly notification opens the notification settings screen,
        // which gets the package through the APP_PACKAGE extra. A null _mt or any other type, such
        // as camera, opens the app details screen addressed by a package: URI.
        if (req._mt != null && TextUtils.equals("notification", req._mt.type)) {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        // The activity comes from apiContext. Success is reported with an empty string as soon as
        // startActivity returns, not when the user leaves settings.
        apiContext.getActivity().startActivity(intent);
        apiContext.onSuccess("");
    }
}

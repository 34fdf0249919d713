package com.meituan.android.privacy.interfaces;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.def.permission.PermissionInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The permission names the app asks by ("Camera", "Storage.read", ...), the Android permissions
 * behind each, which were refused for good, listeners told of grants, and the activity on top.
 */
public class PermissionGuard {

    private static final String FORBIDDEN_STORE = "privacy_permission_forbidden";

    /**
     * Names whose group needs no Android permission are granted as they are.
     */
    private static final Map<String, String[]> GROUPS = new HashMap<>();

    static {
        GROUPS.put("Camera", new String[]{Manifest.permission.CAMERA});
        GROUPS.put("Storage", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        GROUPS.put("Storage.read", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        GROUPS.put("Storage.write", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        GROUPS.put("Locate.once", new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        GROUPS.put("Locate.continuous", new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        GROUPS.put("Microphone", new String[]{Manifest.permission.RECORD_AUDIO});
        GROUPS.put("Phone.read", new String[]{Manifest.permission.READ_PHONE_STATE});
        GROUPS.put("Contacts", new String[]{Manifest.permission.READ_CONTACTS});
        GROUPS.put("Contacts.read", new String[]{Manifest.permission.READ_CONTACTS});
        GROUPS.put("Calendar", new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
        GROUPS.put("Calendar.read", new String[]{Manifest.permission.READ_CALENDAR});
        GROUPS.put("Calendar.write", new String[]{Manifest.permission.WRITE_CALENDAR});
        GROUPS.put("Bluetooth", Build.VERSION.SDK_INT >= 31
                ? new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}
                : new String[]{Manifest.permission.BLUETOOTH});
        GROUPS.put("Motion", new String[]{Manifest.permission.ACTIVITY_RECOGNITION});
        GROUPS.put("Notification", Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.POST_NOTIFICATIONS} : null);
        GROUPS.put("Pasteboard", null);
        GROUPS.put("Wifi", null);
    }

    public static class Holder {
        public static final PermissionGuard instance = new PermissionGuard();
    }

    /**
     * The same instance as {@link Holder#instance}, under the name older callers use.
     */
    public static class PermissionGuardHolder {
        public static final PermissionGuard instance = Holder.instance;
    }

    public final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private volatile Context context;
    private volatile WeakReference<Activity> taskTopActivity;
    private final Map<String, List<PermissionResultCallback>> grantListeners = new ConcurrentHashMap<>();
    private final Sys sys = new Sys();

    /**
     * Keeps the application context the checks need.
     */
    public Context getContext(Context context) {
        if (context != null && this.context == null) {
            Context applicationContext = context.getApplicationContext();
            this.context = applicationContext != null ? applicationContext : context;
        }
        return this.context;
    }

    public Context getContext(Activity activity) {
        return getContext((Context) activity);
    }

    /**
     * The permission behind a name; null for a name the SDK doesn't know.
     */
    public PermissionInfo getPermission(String permission) {
        if (permission == null || !GROUPS.containsKey(permission)) {
            return null;
        }
        return new PermissionInfo(this, permission, GROUPS.get(permission));
    }

    public boolean isGranted(String[] androidPermissions) {
        Context current = context;
        if (androidPermissions == null) {
            return true;
        }
        if (current == null) {
            return false;
        }
        for (String androidPermission : androidPermissions) {
            if (current.checkPermission(androidPermission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private SharedPreferences forbiddenStore() {
        Context current = context;
        return current == null ? null : current.getSharedPreferences(FORBIDDEN_STORE, Context.MODE_PRIVATE);
    }

    public boolean isForbidden(String permission) {
        SharedPreferences store = forbiddenStore();
        return store != null && store.getBoolean(permission, false);
    }

    /**
     * Marks a name refused for good (the user ticked "don't ask again"), or clears it once granted.
     */
    public void setForbidden(String permission, boolean forbidden) {
        SharedPreferences store = forbiddenStore();
        if (store != null) {
            store.edit().putBoolean(permission, forbidden).apply();
        }
    }

    public void registerGrantListener(String permission, PermissionResultCallback callback) {
        if (permission == null || callback == null) {
            return;
        }
        List<PermissionResultCallback> list;
        synchronized (grantListeners) {
            list = grantListeners.get(permission);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                grantListeners.put(permission, list);
            }
        }
        list.add(callback);
    }

    public void unRegisterGrantListener(String permission, PermissionResultCallback callback) {
        List<PermissionResultCallback> list = permission == null ? null : grantListeners.get(permission);
        if (list != null) {
            list.remove(callback);
        }
    }

    /**
     * Tells the name's grant listeners the outcome of a request.
     */
    public void notifyGrant(String permission, int result) {
        List<PermissionResultCallback> list = permission == null ? null : grantListeners.get(permission);
        if (list != null) {
            for (PermissionResultCallback callback : list) {
                callback.onResult(permission, result);
            }
        }
    }

    public void putTaskTopActivity(Activity activity) {
        taskTopActivity = new WeakReference<>(activity);
        getContext(activity);
    }

    public void removeTaskTopActivity(Activity activity) {
        WeakReference<Activity> top = taskTopActivity;
        if (top != null && top.get() == activity) {
            taskTopActivity = null;
        }
    }

    public Activity getTaskTopActivity() {
        WeakReference<Activity> top = taskTopActivity;
        return top == null ? null : top.get();
    }

    public Sys getSys() {
        return sys;
    }

    /**
     * The system's own permission request.
     */
    public class Sys {

        /**
         * Forgets "refused for good" for names granted since (the user changed them in settings).
         */
        public void refresh() {
            for (Map.Entry<String, String[]> group : GROUPS.entrySet()) {
                if (group.getValue() != null && isForbidden(group.getKey()) && isGranted(group.getValue())) {
                    setForbidden(group.getKey(), false);
                }
            }
        }

        public void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
            if (Build.VERSION.SDK_INT >= 23) {
                fragment.requestPermissions(permissions, requestCode);
            }
        }

        public void requestPermissions(android.support.v4.app.Fragment fragment, String[] permissions, int requestCode) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}

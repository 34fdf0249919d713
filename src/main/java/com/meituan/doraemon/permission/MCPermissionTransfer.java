/*
 * Maps mini-app authorization setting names to the Android runtime permissions behind them, and
 * separately recognizes the notification setting, which has no permission mapping.
 */
package com.meituan.doraemon.permission;

import android.Manifest;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MCPermissionTransfer {

    @Nullable
    public static List<String> getSystemPermissionInfo(String authSetting) {
        if (authSetting == null) {
            return null;
        }
        // Calendar, contacts and storage settings each map to a read and a write permission;
        // location, microphone and camera map to one. Notification, any unknown name and a null
        // argument all return null, meaning no system permission applies.
        switch (authSetting) {
            case Permission.REMINDER:
                List<String> reminderPermissions = new ArrayList<>(2);
                reminderPermissions.add(Manifest.permission.READ_CALENDAR);
                reminderPermissions.add(Manifest.permission.WRITE_CALENDAR);
                return reminderPermissions;
            case Permission.CONTACT:
                List<String> contactPermission = new ArrayList<>(2);
                contactPermission.add(Manifest.permission.READ_CONTACTS);
                contactPermission.add(Manifest.permission.WRITE_CONTACTS);
                return contactPermission;
            case Permission.LOCATION:
                // singletonList returns an immutable list, unlike the ArrayList results of the
                // two-permission cases.
                return Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION);
            case Permission.STORAGE:
                List<String> storagePermission = new ArrayList<>(2);
                storagePermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                storagePermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return storagePermission;
            case Permission.MICROPHONE:
                return Collections.singletonList(Manifest.permission.RECORD_AUDIO);
            case Permission.CAMERA:
                return Collections.singletonList(Manifest.permission.CAMERA);
            default:
                return null;
        }
    }

    public static boolean isNotificationPermission(String authSetting) {
        // Calling equals on the constant makes a null setting return false instead of throwing.
        return Permission.NOTIFICATION.equals(authSetting);
    }

    /**
     * Setting names are matched exactly and case-sensitively by both the switch and equals, so
     * "Camera" maps to nothing.
     */
    private static class Permission {
        public static final String NOTIFICATION = "notification";
        public static final String MICROPHONE = "microphone";
        public static final String CONTACT = "contact";
        public static final String REMINDER = "reminder";
        public static final String LOCATION = "location";
        public static final String CAMERA = "camera";
        public static final String STORAGE = "storage";
    }
}

/*
 * Translates mini-app permission names into labels for the matching system permissions, and checks
 * whether a name is the notification permission or one of the known names. getSystemPermissionInfo
 * returns a one-element list for mapped names, and null for null, notification or unknown names.
 * isValidPermissionName accepts exactly the names collected in Permission.PERMISSIONS.
 */
package com.meituan.doraemon.api.permission;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

public class MCPermissionTransfer {
    /**
     * The constant changeQuickRedirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gets system permission info.
     *
     * @param miniappPermission the miniapp permission
     * @return the system permission info
     */
    public static List<String> getSystemPermissionInfo(String miniappPermission) {
        if (PatchProxy.isSupport(new Object[]{miniappPermission}, null, changeQuickRedirect, true, "d56673c83024e56e4d8183388e1c2a63", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{miniappPermission}, null, changeQuickRedirect, true, "d56673c83024e56e4d8183388e1c2a63");
        }
        // A switch on a null String throws NullPointerException, so null is answered here first.
        if (miniappPermission == null) {
            return null;
        }
        // Matching is by exact, case-sensitive equals, so "Camera" does not match CAMERA.
        // notification has no case and falls to default.
        switch (miniappPermission) {
            case Permission.CAMERA:
                return Collections.singletonList("Camera");
            case Permission.LOCATION:
                return Collections.singletonList("Locate.once");
            case Permission.LOCATION_CONTINUOUS:
                return Collections.singletonList("Locate.continuous");
            case Permission.MICROPHONE:
                return Collections.singletonList("Microphone");
            case Permission.CONTACT:
                return Collections.singletonList("Contacts");
            case Permission.REMINDER:
                return Collections.singletonList("Calendar");
            case Permission.STORAGE:
            // storage and storageWrite both map to the same "Storage" label, while storageRead has
            // its own.
            case Permission.STORAGE_WRITE:
                return Collections.singletonList("Storage");
            case Permission.STORAGE_READ:
                return Collections.singletonList("Storage.read");
            // Unknown names return null rather than an empty list, so callers must check for null.
            default:
                return null;
        }
    }

    /**
     * Is notification permission boolean.
     *
     * @param miniappPermission the miniapp permission
     * @return the boolean
     */
    public static boolean isNotificationPermission(String miniappPermission) {
        if (PatchProxy.isSupport(new Object[]{miniappPermission}, null, changeQuickRedirect, true, "81c3e7ce13b3956674e627a3304b95f8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{miniappPermission}, null, changeQuickRedirect, true, "81c3e7ce13b3956674e627a3304b95f8")).booleanValue();
        }
        // Calling equals on the constant makes a null argument give false instead of throwing.
        return Permission.NOTIFICATION.equals(miniappPermission);
    }

    /**
     * Is valid permission name.
     *
     * @param miniappPermission the miniapp permission
     * @return the boolean
     */
    public static boolean isValidPermissionName(String miniappPermission) {
        if (PatchProxy.isSupport(new Object[]{miniappPermission}, null, changeQuickRedirect, true, "7d5a4273bd2c1cf62c7221d7db5a9600", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{miniappPermission}, null, changeQuickRedirect, true, "7d5a4273bd2c1cf62c7221d7db5a9600")).booleanValue();
        }
        // Linear scan over the ten known names; null or unknown input returns false.
        for (String permission : Permission.PERMISSIONS) {
            if (permission.equals(miniappPermission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The type Permission.
     */
    public static class Permission {
        /**
         * The constant changeQuickRedirect.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The constant NOTIFICATION.
         */
        public static final String NOTIFICATION = "notification";
        /**
         * The constant REMINDER.
         */
        public static final String REMINDER = "reminder";
        /**
         * The constant LOCATION.
         */
        public static final String LOCATION = "location";
        /**
         * The constant LOCATION_CONTINUOUS.
         */
        public static final String LOCATION_CONTINUOUS = "locationContinuous";
        /**
         * The constant CONTACT.
         */
        public static final String CONTACT = "contact";
        /**
         * The constant STORAGE.
         */
        public static final String STORAGE = "storage";
        /**
         * The constant STORAGE_READ.
         */
        public static final String STORAGE_READ = "storageRead";
        /**
         * The constant STORAGE_WRITE.
         */
        public static final String STORAGE_WRITE = "storageWrite";
        /**
         * The constant MICROPHONE.
         */
        public static final String MICROPHONE = "microphone";
        /**
         * The constant CAMERA.
         */
        public static final String CAMERA = "camera";
        /**
         * Every name constant appears here, and isValidPermissionName only accepts names in this
         * array, so a new constant must also be added to it.
         */
        private static final String[] PERMISSIONS = new String[]{NOTIFICATION, REMINDER, LOCATION, LOCATION_CONTINUOUS, CONTACT, STORAGE, STORAGE_READ, STORAGE_WRITE, MICROPHONE, CAMERA};
    }
}

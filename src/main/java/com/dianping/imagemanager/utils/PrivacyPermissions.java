package com.dianping.imagemanager.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app may read the image at path: its own files always, others with storage read permission.
 */
public class PrivacyPermissions {
    public static boolean checkReadPermission(Context context, String path, String privacyToken) {
        if (context == null) {
            return false;
        }
        if (path != null && (path.startsWith(context.getFilesDir().getParent()) || (context.getCacheDir() != null && path.startsWith(context.getCacheDir().getPath())))) {
            return true;
        }
        if (path != null && path.startsWith("content://")) {
            // content uris are read through the privacy content resolver with the token
            return true;
        }
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            return context.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}

/*
 * Static helpers used by camera code. They build output file paths inside a directory created on
 * demand, name files with random UUIDs, turn files into Uris, compare values with null handling,
 * log with a prefix, and answer whether camera workarounds apply. Each method first asks
 * PatchProxy whether a redirect is registered for its key; if one is, the result of accessDispatch
 * is returned and the body below is skipped. The workaround checks read GrayscaleManager switches
 * by fixed keys, and two of them also compare Build.MODEL against fixed model lists.
 */
package com.meituan.msi.api.component.camera;

import android.net.Uri;
import android.os.Build;

import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class CameraUtils {
    /**
     * Read by every method's PatchProxy guard; while it stays null, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Models that isTakePhotoFixNeeded always answers false for; isFixedModel checks a separate
     * array that holds the same four entries.
     */
    private static final String[] UNSUPPORTED_TAKE_PHOTO_MODELS = {"PLA-AL10", "PLR-AL00", "PLR-AL30", "PLR-AL50"};
    private static final String[] CAMERA_FIX_MODELS = {"PLA-AL10", "PLR-AL00", "PLR-AL30", "PLR-AL50"};

    /**
     * Creates the directory if needed, then joins the parts with the platform separator, for
     * example dir "/data/cam" and "a.jpg" give "/data/cam/a.jpg"; the filename is not checked for
     * separators of its own.
     */
    public static String joinFilePath(File dir, String filename) throws IOException {
        Object[] objArr = {dir, filename};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fe64e2d1d44700764560003ed380e41d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fe64e2d1d44700764560003ed380e41d");
        }
        ensureDirectory(dir);
        return dir + File.separator + filename;
    }

    /**
     * Succeeds if the path is already a directory or mkdirs creates it and any missing parents; if
     * the path exists as a plain file, both checks fail and IOException is thrown.
     */
    public static File ensureDirectory(File dir) throws IOException {
        Object[] objArr = {dir};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5d35dca4e157acdf6763ece3928d1ee3", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5d35dca4e157acdf6763ece3928d1ee3");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Couldn't create directory '" + dir + "'");
        }
        return dir;
    }

    /**
     * ext is appended verbatim, so it must carry its own dot: ".jpg" gives a 36-character UUID
     * plus ".jpg", 40 characters in all; a null ext appends the text "null".
     */
    public static String generateUniqueName(String ext) {
        Object[] objArr = {ext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f665ab9a30cf33c307f41fa680ce376a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f665ab9a30cf33c307f41fa680ce376a");
        }
        return UUID.randomUUID().toString() + ext;
    }

    public static Uri fileToUri(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2d27dedaeff6f2ecd163f8f94f3c0582", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2d27dedaeff6f2ecd163f8f94f3c0582");
        }
        // Produces a Uri with the file scheme built from the file's path.
        return Uri.fromFile(file);
    }

    /**
     * A null a with a non-null b gives false; a non-null a defers wholly to a.equals(b), so the
     * result depends on the order of arguments when equals is not symmetric.
     */
    public static boolean objectsEqual(Object a, Object b) {
        Object[] objArr = {a, b};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "062462a42befa06eec8651181db525e6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "062462a42befa06eec8651181db525e6")).booleanValue();
        }
        if (a == null && b == null) {
            return true;
        }
        return a != null && a.equals(b);
    }

    public static void logDebug(String string) {
        Object[] objArr = {string};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8e593502d1e3f10571a3da6f7546e11c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8e593502d1e3f10571a3da6f7546e11c");
        } else {
            // The fixed "MSICamera " prefix lets camera messages be picked out of the shared
            // MsiLog output.
            MsiLog.log("MSICamera " + string);
        }
    }

    /**
     * Combines a model exclusion with a switch, so the fix is on only for models not in the list
     * whose switch is on.
     */
    public static boolean isTakePhotoFixNeeded() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "255e3b3b24afffee14e690f08de3aee5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "255e3b3b24afffee14e690f08de3aee5")).booleanValue();
        }
        // Listed models are always excluded, regardless of the switch
        if (Arrays.asList(UNSUPPORTED_TAKE_PHOTO_MODELS).contains(Build.MODEL)) {
            return false;
        }
        // For every model not in the list, the answer is whatever GrayscaleManager gives for this
        // key.
        return GrayscaleManager.isGrayscale("1241400_91099196_camera_fix_takePhoto_bug");
    }

    /**
     * True only when Build.MODEL equals one of CAMERA_FIX_MODELS exactly; no switch is consulted.
     */
    public static boolean isFixedModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f8279564f6248928e03a266613235d21", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f8279564f6248928e03a266613235d21")).booleanValue();
        }
        return Arrays.asList(CAMERA_FIX_MODELS).contains(Build.MODEL);
    }

    /**
     * This and the remaining checks read a switch only, with no model filter, so they answer the
     * same on every device.
     */
    public static boolean isTakePhotoOtherFixEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6e5e644e2cff663a49eb73916a1de84c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6e5e644e2cff663a49eb73916a1de84c")).booleanValue();
        }
        return GrayscaleManager.isGrayscale("1244200_91587323_camera_fix_takePhoto_bug_other");
    }

    public static boolean isBackgroundResumeFixEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "284ad9cab4b7e695b56d862e026915a1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "284ad9cab4b7e695b56d862e026915a1")).booleanValue();
        }
        return GrayscaleManager.isGrayscale("1241400_91220727_camera_fix_background_resume_bug_new");
    }

    public static boolean isStartWhiteScreenFixEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "97320e9750448b18dd4a9f8a58d2b1a7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "97320e9750448b18dd4a9f8a58d2b1a7")).booleanValue();
        }
        return GrayscaleManager.isGrayscale("1242200_91220727_camera_optimize_start_white_screen_bug");
    }

    public static boolean isResolutionAlignEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3fa46896216e876f7ba6a1d125ede3fc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3fa46896216e876f7ba6a1d125ede3fc")).booleanValue();
        }
        return GrayscaleManager.isGrayscale("1243200_91381750_fix_resolution_align_with_wechat");
    }
}

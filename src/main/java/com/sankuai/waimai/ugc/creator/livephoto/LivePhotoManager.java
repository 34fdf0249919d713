/*
 * Picks a live-photo processor for the running device and exposes it through static helpers.
 * getProcessor builds a XiaomiLivePhotoProcessor only when the lower-cased build manufacturer
 * contains "xiaomi", keeps it only if its isAvailable check passes, and caches it in a static
 * field. isSupported and listAllLivePhoto both go through getProcessor, so on other devices, or
 * when the check fails, they report no support and an empty list.
 */
package com.sankuai.waimai.ugc.creator.livephoto;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.r;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LivePhotoManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds only a processor that passed isAvailable; when none did it stays null, so each later
     * call repeats the detection.
     */
    private static LivePhotoProcessor processor;

    @Nullable
    public static LivePhotoProcessor getProcessor(@NonNull Context context) {

        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "02a20ccdd9869d1403b16c5ba79d08a6", 4611686018427387904L)) {
            return (LivePhotoProcessor) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "02a20ccdd9869d1403b16c5ba79d08a6");
        }
        if (processor != null) {
            return processor;
        }

        // Lower-casing makes the match case-insensitive, e.g. "Xiaomi" becomes "xiaomi" and
        // matches, and contains also accepts longer names holding that word.
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            processor = new XiaomiLivePhotoProcessor();
        }

        // A candidate that fails its device check is dropped, so null means no usable processor,
        // not only an unknown brand.
        if (processor != null && !processor.isAvailable(context)) {
            processor = null;
        }

        return processor;
    }

    public static boolean isSupported(@NonNull Context context) {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ca565ee6f3ea6822afd97b60221a2c5b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ca565ee6f3ea6822afd97b60221a2c5b");
        }
        return getProcessor(context) != null;
    }

    @NonNull
    public static List<String> listAllLivePhoto(@NonNull Context context, @NonNull r contentResolver) {

        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{context, contentResolver}, null, changeQuickRedirect, true, "ca8b2fa6f0e64fa73b06ffa524e695b0", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{context, contentResolver}, null, changeQuickRedirect, true, "ca8b2fa6f0e64fa73b06ffa524e695b0");
        }

        LivePhotoProcessor processor = getProcessor(context);
        // A fresh empty list keeps the @NonNull contract on unsupported devices.
        if (processor == null) {
            return new ArrayList<>();
        } else {
            return processor.listLivePhotos(contentResolver);
        }
    }
}

/*
 * Answers "isH265Support" by checking whether any media encoder on the device lists the
 * "video/hevc" type. checkH265Support first honours a feature flag, then uses an answer stored
 * through CIPStorageCenter. It scans MediaCodecList through loadEncoderTypes only when no answer
 * is stored. The scan result is written back, so later calls and later process starts read the
 * stored value, while encoderTypes caches the scanned set for the current process.
 */
package com.meituan.android.msi_video.msiapi;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.msi_video.MsiVideoFlags;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class VideoH265Api implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled on first need and reused for the rest of the process; holds the lowercased MIME types
     * of encoders only.
     */
    private static Set<String> encoderTypes;

    @MsiApiMethod(name = "isH265Support", response = VideoBooleanResponse.class)
    public void isH265Support(ApiContext apiContext) {
        Object[] objArr = {apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4364c2eaa67dac6251386ad69d1340db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4364c2eaa67dac6251386ad69d1340db");
            return;
        }
        Context applicationContext = apiContext.getMsiApp().getApplicationContext();
        if (applicationContext == null) {
            apiContext.onError(500, "context is null", ApiError.fromCode(1025864));
            return;
        }
        VideoBooleanResponse response = new VideoBooleanResponse();
        boolean checkH265Support = checkH265Support(applicationContext);
        response.result = checkH265Support;
        Log.d("MSIVideoApi4", "isH265Support: " + checkH265Support);
        apiContext.onSuccess(response);
    }

    public boolean checkH265Support(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6000afe789d10cf896f67a06750dd8a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6000afe789d10cf896f67a06750dd8a")).booleanValue();
        } else if (!MsiVideoFlags.isH265Enabled()) {
            return false;
        } else {
            try {
                // -1 is the default when nothing is stored, so only a value written below
                // short-circuits. Any positive value counts as supported, and a storage exception
                // falls through to a scan.
                int i = CIPStorageCenter.instance(context, "MsiMTPlayer").getInteger("key_mtplayer_hevc_support", -1);
                if (i > 0) {
                    return true;
                }
                if (i == 0) {
                    return false;
                }
            } catch (Exception unused) {
            }
            // The set is built on first need and reused by later calls in this process.
            if (encoderTypes == null) {
                encoderTypes = loadEncoderTypes();
            }
            boolean contains = encoderTypes.contains("video/hevc");
            try {
                // Storing 1 or 0 lets later calls skip the scan. A failed write is ignored and
                // only means the scan runs again after a restart.
                CIPStorageCenter.instance(context, "MsiMTPlayer").setInteger("key_mtplayer_hevc_support", contains ? 1 : 0);
            } catch (Exception unused2) {
            }
            return contains;
        }
    }

    private Set<String> loadEncoderTypes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05fc8ae2d16a1b8a6d0d396018a932c0", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05fc8ae2d16a1b8a6d0d396018a932c0");
        }
        HashSet hashSet = new HashSet();
        try {
            int codecCount = MediaCodecList.getCodecCount();
            // If any codec query throws, the loop stops and the types gathered so far are
            // returned, possibly none. An empty set makes the answer false, and 0 is then stored.
            for (int i = 0; i < codecCount; i++) {
                MediaCodecInfo codecInfoAt = MediaCodecList.getCodecInfoAt(i);
                if (codecInfoAt.isEncoder()) {
                    String[] supportedTypes = codecInfoAt.getSupportedTypes();
                    for (String str : supportedTypes) {
                        // Lowercasing lets a type reported as "video/HEVC" match the lowercase
                        // lookup.
                        hashSet.add(str.toLowerCase());
                    }
                }
            }
        } catch (Throwable th) {
        }
        return hashSet;
    }
}

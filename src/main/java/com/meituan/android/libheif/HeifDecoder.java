/*
 * Decodes HEIF image streams into Bitmaps through the native decoder and tracks URLs whose decode
 * may not have finished. isSupported requires an arm64-v8a device and a library loaded by
 * HEIFDec.init. isHeic checks the stream header. decode reads the whole stream, calls the native
 * decoder and copies the pixels into an RGB_565 bitmap. recordMicUrl and removeMicUrl keep a
 * stored set of URLs. The first appendCrashInfo pass reports any URL left in that set on the
 * request and then clears the set.
 */
package com.meituan.android.libheif;

import android.graphics.Bitmap;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gifbitmap.g;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.n;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class HeifDecoder {

    /**
     * Set by the HEIFDec.init callback after a successful load and read by isSupported.
     */
    public static boolean loaded;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays true until one appendCrashInfo pass completes, so leftover URLs are reported at most
     * once per instance.
     */
    private boolean pendingCrashCheck;
    private CIPStorageCenter storage;
    /**
     * Guards pendingCrashCheck and each read-modify-write of the stored URL set.
     */
    private Object lock;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HeifDecoder instance;

    public HeifDecoder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15cbdb5c4ca7c5a6a4cf1134958cdabc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15cbdb5c4ca7c5a6a4cf1134958cdabc");
            return;
        }
        lock = new Object();
        pendingCrashCheck = true;
    }

    public static HeifDecoder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "14a499d0b6f01953cfdce8f4d7a857b7", 4611686018427387904L)) {
            return (HeifDecoder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "14a499d0b6f01953cfdce8f4d7a857b7");
        }
        if (instance == null) {
            synchronized (HeifDecoder.class) {
                if (instance == null) {
                    instance = new HeifDecoder();
                }
            }
        }
        return instance;
    }

    public static class DecodeResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int errCode;
        public Bitmap bitmap;

        public DecodeResult(int errCode, Bitmap bitmap) {
            this.errCode = errCode;
            this.bitmap = bitmap;
        }

    }

    public boolean isSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1d09348ef13cac742ea2c11d8def7c0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1d09348ef13cac742ea2c11d8def7c0");
        }
        // On an armeabi-v7a device this returns false even when the library is loaded.
        return Build.CPU_ABI.equals("arm64-v8a") && loaded;
    }

    // 这里通过文件头判断即可
    public boolean isHeic(InputStream inputStream) {
        if (PatchProxy.isSupport(new Object[]{inputStream}, this, changeQuickRedirect, false, "041fe331b86d6aa3c5f4400f8a6c0690", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{inputStream}, this, changeQuickRedirect, false, "041fe331b86d6aa3c5f4400f8a6c0690");
        }
        // Precondition: the caller must have marked the stream. Otherwise reset can throw, that
        // exception is swallowed, and the stream stays advanced past the header.
        InputStream temp = inputStream;
        String type = "";
        try {
            byte[] buffer = new byte[12];
            // A short read leaves the unread bytes at zero, so the string cannot match and the
            // result is false.
            temp.read(buffer);
            byte[] headBytes = new byte[4];
            headBytes[0] = buffer[8];
            headBytes[1] = buffer[9];
            headBytes[2] = buffer[10];
            headBytes[3] = buffer[11];
            type = new String(headBytes);
        } catch (Exception e) {
        } finally {
            try {
                inputStream.reset();
            } catch (IOException e) {
            }
        }
        // A header whose bytes 8 to 11 spell heic returns true; any other value in those bytes
        // returns false.
        return "heic".equals(type);
    }

    public byte[] readStream(InputStream inputStream) {
        if (PatchProxy.isSupport(new Object[]{inputStream}, this, changeQuickRedirect, false, "d8265085fa029d72442046aca788e6f2", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{inputStream}, this, changeQuickRedirect, false, "d8265085fa029d72442046aca788e6f2");
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Reads in 4096-byte chunks until end of stream. An IOException part-way returns the
            // bytes read so far, and the stream is not closed here.
            byte[] SCRATCH = new byte[4096];
            int count;
            while ((count = inputStream.read(SCRATCH, 0, SCRATCH.length)) != -1) {
                byteArrayOutputStream.write(SCRATCH, 0, count);
            }
        } catch (IOException e) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    public void appendCrashInfo(n request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "6cf3d62126766a6bb23e213ead8f3c8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "6cf3d62126766a6bb23e213ead8f3c8e");
            return;
        }
        // A null request returns early and leaves pendingCrashCheck unchanged.
        if (request == null) {
            return;
        }
        synchronized (lock) {
            if (pendingCrashCheck) {
                CIPStorageCenter cipStorageCenter = storage;
                if (cipStorageCenter == null) {
                    try {
                        // If storage cannot be created, the method returns with pendingCrashCheck
                        // still true, so the next call retries.
                        cipStorageCenter = CIPStorageCenter.instance(null, "mic_url_channel");
                        storage = cipStorageCenter;
                    } catch (Exception e) {
                        return;
                    }
                }
                // A URL still in the set was recorded by recordMicUrl and never removed by
                // removeMicUrl.
                Set<String> urlSet = cipStorageCenter.getStringSet("mic_url_set", new HashSet<>());
                if (urlSet.size() > 0) {
                    request.info = request.info + " mic jni crash: " + urlSet.toString();
                }
                // The stored set is cleared after it is read, so each leftover URL is reported
                // once.
                cipStorageCenter.setStringSet("mic_url_set", new HashSet<>());
                pendingCrashCheck = false;
            }
        }
    }

    public void recordMicUrl(String url, n request) {
        if (PatchProxy.isSupport(new Object[]{url, request}, this, changeQuickRedirect, false, "fe33a60bc356883e123015518dde03ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, request}, this, changeQuickRedirect, false, "fe33a60bc356883e123015518dde03ae");
            return;
        }
        // The one-time check runs before this URL is added, so the URL being recorded now is never
        // reported as a leftover.
        appendCrashInfo(request);
        CIPStorageCenter cipStorageCenter = storage;
        // Storage is created outside the lock; if creation fails, the URL is silently not
        // recorded.
        if (cipStorageCenter == null) {
            try {
                cipStorageCenter = CIPStorageCenter.instance(null, "mic_url_channel");
                storage = cipStorageCenter;
            } catch (Exception e) {
                return;
            }
        }
        // The read, add and write happen under the lock so that concurrent record and remove calls
        // do not overwrite each other's changes.
        synchronized (lock) {
            Set<String> urlSet = cipStorageCenter.getStringSet("mic_url_set", new HashSet<>());
            urlSet.add(url);
            cipStorageCenter.setStringSet("mic_url_set", urlSet);
        }
    }

    public void removeMicUrl(String url, n request) {
        if (PatchProxy.isSupport(new Object[]{url, request}, this, changeQuickRedirect, false, "5d73319e7d58a0655c85d5da83a584f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, request}, this, changeQuickRedirect, false, "5d73319e7d58a0655c85d5da83a584f7");
            return;
        }
        appendCrashInfo(request);
        CIPStorageCenter cipStorageCenter = storage;
        if (cipStorageCenter == null) {
            try {
                cipStorageCenter = CIPStorageCenter.instance(null, "mic_url_channel");
                storage = cipStorageCenter;
            } catch (Exception e) {
                return;
            }
        }
        synchronized (lock) {
            Set<String> urlSet = cipStorageCenter.getStringSet("mic_url_set", new HashSet<>());
            // Removing a URL that is not in the set leaves the set as it was.
            urlSet.remove(url);
            cipStorageCenter.setStringSet("mic_url_set", urlSet);
        }
    }

    public DecodeResult decode(InputStream inputStream, BitmapPool pool) {
        if (PatchProxy.isSupport(new Object[]{inputStream, pool}, this, changeQuickRedirect, false, "e5ae0b6e35fe9482a98c5ee55871ca8d", 4611686018427387904L)) {
            return (DecodeResult) PatchProxy.accessDispatch(new Object[]{inputStream, pool}, this, changeQuickRedirect, false, "e5ae0b6e35fe9482a98c5ee55871ca8d");
        }
        // The whole stream is held in memory before decoding.
        byte[] byteArray = readStream(inputStream);
        long startTime = System.currentTimeMillis();
        HEIFItem HEIFItem = HEIFDec.decode(byteArray, byteArray.length);
        if (!HEIFItem.isSuccess()) {
            // Failure is reported as an exception that carries both codes, not as a DecodeResult.
            throw new g("decode error with code: " + HEIFItem.getErrCode() + " subErr: " + HEIFItem.getSubErrCode());
        }
        // On success this is 0 or -2, and it is passed on to the caller.
        int heifErrCode = HEIFItem.getErrCode();
        // A pooled bitmap may hold stale pixels, but the copy below overwrites them. Data must
        // hold at least width times height times 2 bytes, so a 100 by 50 image needs 10000 bytes
        // or copyPixelsFromBuffer throws.
        Bitmap bitmap = pool.getDirty(HEIFItem.getWidth(), HEIFItem.getHeight(), Bitmap.Config.RGB_565);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(HEIFItem.getWidth(), HEIFItem.getHeight(), Bitmap.Config.RGB_565);
        }
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(HEIFItem.getData()));
        return new DecodeResult(heifErrCode, bitmap);
    }
}

/*
 * Runs one video compression: compress creates a CompressTask bound to the caller's callback,
 * starts it through execute with the source, output path, target size, bitrate and a fixed AVC
 * MIME type, then returns the task.
 */
package com.meituan.msi.api.video.compress;

import android.media.MediaFormat;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoCompressor {

    public static ChangeQuickRedirect changeQuickRedirect;

    public interface CompressCallback {
        void onStart();

        void onProgress(float percent);

        void onFinish(boolean isSuccess);
    }

    public static CompressTask compress(Uri inUri, String outPath, int width, int height, int bitrate, CompressCallback callback) {
        Object[] args = {inUri, outPath, width, height, bitrate, callback};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "171904053471ec3fed28a4f17d236c2c", 4611686018427387904L)) {
            return (CompressTask) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "171904053471ec3fed28a4f17d236c2c");
        }
        CompressTask compressTask = new CompressTask(callback);
        // The codec is always AVC here; the arguments form one positional list, so their order
        // must stay as written.
        compressTask.execute(inUri, outPath, width, height, bitrate, MediaFormat.MIMETYPE_VIDEO_AVC);
        return compressTask;
    }
}

/*
 * Static helpers for the video picker: launching the picker screen, formatting durations for
 * display, and producing a cover bitmap for a video. getVideoCover combines the two bitmap
 * methods. It first asks the media store for a stored thumbnail by id and falls back to decoding a
 * frame from the file path when that yields nothing. Every method first offers its call to
 * PatchProxy with a null target before running its own body.
 */
package com.meituan.doraemon.component.videopicker.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dianping.util.exception.ExceptionUtil;
import com.meituan.doraemon.component.videopicker.activity.SelectVideoActivity;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectVideoUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int columns = 3;

    private static final String TAG = "SelectVideoUtil";

    /**
     * Opens SelectVideoActivity for a result, passing maxSec and tmpPath only as intent extras.
     * The chosen video comes back to the caller's onActivityResult under the given request code.
     */
    public static void selectVideo(Activity context, int maxSec, String tmpPath, int code) {
        Object[] args = new Object[]{context, maxSec, tmpPath, code};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "820840c34ebcd09b94a0f1b673ca26e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, true, "820840c34ebcd09b94a0f1b673ca26e9");
        } else {
            Intent intent = new Intent(context, SelectVideoActivity.class);
            intent.putExtra("SELECT_VIDEO_MAX_SEC", maxSec);
            intent.putExtra("VIDEO_COVER_TEMP_PATH", tmpPath);
            context.startActivityForResult(intent, code);
        }
    }

    public static String secondsToString(int seconds) {
        Object[] args = new Object[]{seconds};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "e8d70cc54b68be7fbdd935129939a1db", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, (Object)null, redirect, true, "e8d70cc54b68be7fbdd935129939a1db");
        } else {
            // Splits the input into whole minutes and the remaining seconds. For example, 125
            // gives 2 and 5 and builds "2分钟5秒", while 60 gives "1分钟" because a zero part is
            // skipped.
            int min = seconds / 60;
            int sec = seconds % 60;
            StringBuilder builder = new StringBuilder();
            if (min > 0) {
                builder.append(min).append("分钟");
            }

            if (sec > 0) {
                builder.append(sec).append("秒");
            }

            // Zero or negative input appends nothing and returns an empty string; -65, for
            // instance, yields min -1 and sec -5, and neither passes its check.
            return builder.toString();
        }
    }

    public static Bitmap getVideoCover(Context ctx, long videoId, String filePath) {
        Object[] args = new Object[]{ctx, videoId, filePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "c85d58bcb27e7aa9ffd879873860d48f", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(args, (Object)null, redirect, true, "c85d58bcb27e7aa9ffd879873860d48f");
        } else {
            // The id lookup runs first, and the file decode runs only when it returns null. That
            // includes a null context or an id of 0.
            Bitmap ret = getVideoThumbnail(ctx, videoId);
            if (ret == null) {
                ret = getVideoFrame(filePath);
            }

            return ret;
        }
    }

    public static Bitmap getVideoThumbnail(Context ctx, long videoId) {
        Object[] args = new Object[]{ctx, videoId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "e1629d08f130b50b1cdd664a224a5daa", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(args, (Object)null, redirect, true, "e1629d08f130b50b1cdd664a224a5daa");
        } else {
            // A null context or an id of 0 returns null without any query, which sends
            // getVideoCover straight to the file fallback.
            if (ctx == null) {
                return null;
            } else if (videoId == 0L) {
                return null;
            } else {
                ContentResolver cr = ctx.getContentResolver();
                Bitmap bm = null;
                // RGB_565 stores two bytes per pixel instead of four, halving the memory of the
                // decoded thumbnail; dithering is turned off.
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inDither = false;
                option.inPreferredConfig = Bitmap.Config.RGB_565;

                try {
                    // MINI_KIND asks for the small thumbnail. Any exception is logged with its
                    // stack text and leaves bm null, so a failure shows up as a null return rather
                    // than a throw.
                    bm = MediaStore.Video.Thumbnails.getThumbnail(cr, videoId, MediaStore.Video.Thumbnails.MINI_KIND, option);
                } catch (Exception e) {
                    e.printStackTrace();
                    MCLog.codeLog(TAG, "VideoCoverImageView" +
                            "fail to get thumbnail for videoId:" + videoId + ExceptionUtil.throwable2string(e));
                }

                return bm;
            }
        }
    }

    public static Bitmap getVideoFrame(String filePath) {
        Object[] args = new Object[]{filePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "428550b8c6ebb77bd1a5fe3b3873ffb0", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(args, (Object)null, redirect, true, "428550b8c6ebb77bd1a5fe3b3873ffb0");
        } else if (TextUtils.isEmpty(filePath)) {
            return null;
        } else {
            MediaMetadataRetriever mmr = null;

            Bitmap bitmap;
            try {
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(filePath);
                // Called without a time argument, getFrameAtTime lets the retriever choose which
                // frame to return.
                bitmap = mmr.getFrameAtTime();
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
                // This return still passes through finally, so the retriever is released on the
                // failure path too.
                return bitmap;
            } finally {
                // mmr stays null if the constructor threw, hence the check before release.
                if (mmr != null) {
                    try {
                        mmr.release();
                    } catch (java.io.IOException ignored) {
                        // release() declares IOException since API 29
                    }
                }

            }

            return bitmap;
        }
    }
}

/*
 * Reads duration, dimensions and single frames from local video files with MediaMetadataRetriever,
 * and builds a thumbnail strip from frames sampled at fixed intervals. Each public video method
 * first checks the path with isValidFile and then reports failure by returning -1 or null instead
 * of throwing. getThumbnailSprite returns a BitmapViewModel at once while a VideoExecutor task
 * draws frames into its bitmap; that task then owns the retriever and releases it.
 */
package com.meituan.poi.video.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.poi.video.manager.VideoExecutor;
import com.meituan.poi.video.viewmodel.BitmapViewModel;
import com.sankuai.xm.recorder.RecorderLog;

import java.io.File;

public final class VideoUtils {
    /**
     * Frames are sampled every 2000 ms, and each sample takes a 54 by 102 pixel cell in the strip.
     */
    private static final int SAMPLE_DURATION = 2000;
    private static final int SAMPLE_WIDTH = 54;
    private static final int SAMPLE_HEIGHT = 102;

    public static int getVideoDuration(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return -1;
        }
        if (!isValidFile(videoPath)) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
        } catch (Exception ex) {
            ex.printStackTrace();
            retriever.release();
            return -1;
        }
        // The duration comes back as a string of milliseconds; a missing value gives -1.
        String string = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        RecorderLog.log("METADATA_KEY_DURATION: %s", string);
        retriever.release();
        if (TextUtils.isEmpty(string)) {
            return -1;
        }
        // Stays -1 if the string does not parse as an int.
        int duration = -1;
        try {
            duration = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return duration;
    }

    public static Pair<Integer, Integer> getVideoSize(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        if (!isValidFile(videoPath)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Width is read first; if either key is missing the method returns null, but a value that
        // does not parse leaves that side at 0.
        String string = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        RecorderLog.log("METADATA_KEY_VIDEO_WIDTH: %s", string);
        if (TextUtils.isEmpty(string)) {
            retriever.release();
            return null;
        }
        int width = 0;
        try {
            width = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        string = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        RecorderLog.log("METADATA_KEY_VIDEO_HEIGHT: %s", string);
        if (TextUtils.isEmpty(string)) {
            retriever.release();
            return null;
        }
        int height = 0;
        try {
            height = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        retriever.release();
        // Height is first and width second, so callers must read the first element as height.
        return Pair.create(height, width);
    }

    public static Bitmap getVideoFrame(String videoPath, long microseconds) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        if (!isValidFile(videoPath)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // A missing duration key makes parseLong throw, which lands in the catch and returns
            // null.
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (microseconds < 0) {
                microseconds = 0;
            }
            if (microseconds > duration) {
                microseconds = duration;
            }
            // The clamp compares the argument with a duration in milliseconds, and getFrameAtTime
            // takes microseconds, hence the multiply by 1000; for example 1500 becomes 1,500,000.
            Bitmap bitmap = retriever.getFrameAtTime(microseconds * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
            retriever.release();
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            retriever.release();
            return null;
        }
    }

    /**
     * Builds a horizontal strip of frames sampled every SAMPLE_DURATION ms; frames are drawn
     * in the background, spreading outward from the one at startMs.
     */
    public static BitmapViewModel getThumbnailSprite(final String videoPath, int startMs) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        if (!isValidFile(videoPath)) {
            return null;
        }
        startMs = Math.max(startMs, 0);
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            // One cell per sample time, counting time 0; 5000 ms gives round(3.0) = 3 cells and
            // 4000 ms gives round(2.5) = 3.
            final int COUNT = Math.round((float) duration / SAMPLE_DURATION + .5f);
            // For example startMs 4500 gives cell 2.
            final int FRAME_INDEX = startMs / SAMPLE_DURATION;

            Bitmap bitmap = Bitmap.createBitmap(SAMPLE_WIDTH * COUNT, SAMPLE_HEIGHT, Bitmap.Config.ARGB_8888);

            final BitmapViewModel vm = new BitmapViewModel(bitmap);
            final Canvas canvas = new Canvas(bitmap);
            // destLeft is the cell just before FRAME_INDEX and destRight is FRAME_INDEX itself;
            // with index 2 they span x 54..108 and 108..162.
            final Rect destLeft = new Rect(FRAME_INDEX * SAMPLE_WIDTH - SAMPLE_WIDTH, 0, FRAME_INDEX * SAMPLE_WIDTH, SAMPLE_HEIGHT);
            final Rect destRight = new Rect(FRAME_INDEX * SAMPLE_WIDTH, 0, FRAME_INDEX * SAMPLE_WIDTH + SAMPLE_WIDTH, SAMPLE_HEIGHT);
            VideoExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int left = FRAME_INDEX - 1;
                    int right = FRAME_INDEX;
                    // Each pass draws at most one cell on each side, moving outward, and runs only
                    // while vm is not dirty; each pass ends with markDirty.
                    while ((left >= 0 || right < COUNT) && !vm.isDirty()) {
                        if (right < COUNT) {
                            // The 1000L keeps the microsecond timestamp a long; for example right
                            // = 3 gives 6,000,000.
                            Bitmap bmp = retriever.getFrameAtTime(SAMPLE_DURATION * 1000L * right);
                            Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
                            canvas.drawBitmap(bmp, src, destRight, null);
                            // Moves the target one cell to the right for the next pass.
                            destRight.left += SAMPLE_WIDTH;
                            destRight.right = destRight.left + SAMPLE_WIDTH;
                            bmp.recycle();
                        }
                        if (left >= 0) {
                            Bitmap bmp = retriever.getFrameAtTime(SAMPLE_DURATION * 1000L * left);
                            Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
                            canvas.drawBitmap(bmp, src, destLeft, null);
                            // Moves the target one cell to the left for the next pass.
                            destLeft.left -= SAMPLE_WIDTH;
                            destLeft.right = destLeft.left + SAMPLE_WIDTH;
                            bmp.recycle();
                        }
                        left -= 1;
                        right += 1;
                        vm.markDirty();
                    }
                    // The retriever is released here and not in the caller, because this task
                    // keeps reading frames after getThumbnailSprite returns.
                    retriever.release();
                }
            });
            // Returned before any frame is drawn.
            return vm;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Reached only when setup fails before the task is submitted, so nothing else holds
            // the retriever.
            retriever.release();
            return null;
        }
    }

    public static boolean isValidFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            File file = new File(filePath);
            // A zero-length file is rejected the same way as a missing one.
            if (file != null && file.exists() && file.length() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike the other methods there is no empty-path check, and the result of delete is ignored.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

}

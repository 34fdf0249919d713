/*
 * Runs after a recording stops, on whatever thread executes it: it writes a JPEG thumbnail of the
 * recorded video beside it and builds a StopRecordResp with temp paths for both files and the
 * video's file URI. When the caller asks for compression, it hands the video to VideoCompressor
 * and reports only when compression finishes, moving the compressed result back over the original
 * path. The result or an IOException goes to the single ResultCallback, which is cleared after its
 * first use.
 */
package com.meituan.msi.api.component.camera.cameralmode;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.component.camera.CameraApi;
import com.meituan.msi.api.component.camera.CameraUtils;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordResp;
import com.meituan.msi.api.video.compress.VideoCompressor;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.util.file.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class StopRecordTask implements Runnable {
    /**
     * Nulled after onSuccess or onError so the caller hears from this task at most once.
     */
    private CameraApi.ResultCallback callback;
    /** 录制生成的视频文件 */
    private String videoPath;
    private StopRecordParam param;
    /** 暂存录制出来的视频和缩略图文件 */
    private FileProvider2 tmpFileProvider;
    /**
     * Held weakly so a pending task does not keep the screen alive; thumbnail extraction is
     * skipped once the context is collected.
     */
    private WeakReference<Context> contextRef;

    public StopRecordTask(Context context, String videoPath, StopRecordParam param, CameraApi.ResultCallback callback,
                          FileProvider2 tmpFileProvider) {
        this.contextRef = new WeakReference<>(context);
        this.videoPath = videoPath;
        this.param = param;
        this.callback = callback;
        this.tmpFileProvider = tmpFileProvider;
    }

    @Override
    public void run() {
        File originalVideo = new File(videoPath);
        try {
            // The thumbnail goes in the same directory as the video, so the tmp provider can map
            // both names to container paths the same way.
            File thumbnailFile = new File(originalVideo.getParentFile(), //获取上级目录
                    originalVideo.getName().replace("", ".jpg"));//缩略图文件
            // When the context is gone no thumbnail is written, but the response below still
            // carries the thumbnail path.
            if (contextRef.get() != null) {
                extractThumbnail(contextRef.get(), Uri.fromFile(originalVideo), thumbnailFile);
            }
            StopRecordResp resp = new StopRecordResp();
            //生成指向tmp文件的地址
            resp.tempVideoPath = tmpFileProvider.getContainerTmpFile(originalVideo.getName());
            resp.tempThumbPath = tmpFileProvider.getContainerTmpFile(thumbnailFile.getName());
            resp.uri = Uri.fromFile(originalVideo).toString();
            if (param != null && param.compressed) {//是否需要压缩
                // The compressor writes to a fresh uniquely named file in the tmp directory, never
                // straight over the video it is still reading.
                Uri uri = Uri.parse(videoPath);
                File cacheDir = new File(tmpFileProvider.getTmpDir());
                String tempPath = CameraUtils.joinFilePath(cacheDir, tmpFileProvider.getTempFileName(CameraUtils.generateUniqueName(""), 0));
                VideoCompressor.compress(uri, tempPath, 0, 0,
                        1440 * 1500,
                        new VideoCompressor.CompressCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(float percent) {
                                // 不暴露进度
                            }

                            @Override
                            public void onFinish(boolean isCompress) {
                                //如果压缩了，转移文件
                                if (isCompress && !FileUtils2.copyFile(tempPath, videoPath)) {
                                    new File(tempPath).renameTo(originalVideo);
                                }
                                // Success is reported after compression finishes whether or not
                                // compression happened, since isCompress false leaves the original
                                // untouched.
                                if (callback != null) {
                                    callback.onSuccess(resp);
                                    callback = null;
                                }
                            }
                        }
                );
            } else {//不需要压缩，返回给开发者
                if (callback != null) {
                    callback.onSuccess(resp);
                    callback = null;
                }
            }

        } catch (IOException e) {
            // Any IOException from the steps above ends the task with the exception message and a
            // fixed ApiError code instead of a result.
            if (callback != null) {
                callback.onError(e.getMessage(), ApiError.fromCode(57998));
                callback = null;
            }
        }
    }

    /**
     * Takes the frame the retriever chooses by default and saves it as a JPEG at quality 90,
     * returning whether saveBitmap succeeded; the caller ignores that result.
     */
    private boolean extractThumbnail(Context context, Uri videoUri, File thumbnail) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, videoUri);
        Bitmap bitmap = retriever.getFrameAtTime();
        boolean ret = FileUtils2.saveBitmap(bitmap, thumbnail,
                Bitmap.CompressFormat.JPEG, 90);
        retriever.release();
        return ret;
    }
}

/*
 * Declares what a device-specific live-photo backend offers: an availability check, two checks on
 * an MP4 and JPG path pair, saving a pair with a reference frame time to a target file, and
 * listing stored live photos.
 */
package com.sankuai.waimai.ugc.creator.livephoto;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.r;

import java.util.List;

public interface LivePhotoProcessor {

    boolean isAvailable(@NonNull Context context);

    boolean checkLivePhotoVideo(@NonNull Context context, @NonNull String mp4Path, @NonNull String jpgPath);

    boolean checkLivePhotoImage(@NonNull Context context, @NonNull String mp4Path, @NonNull String jpgPath);

    boolean saveLivePhoto(@NonNull Context context, @NonNull String mp4Path, @NonNull String jpgPath, long refFrameTime, @NonNull String targetFilePath);

    /**
     * 获取 Live Photo 路径表
     *
     * @return 列表类型的 Live Photo 路径集合
     */
    @NonNull
    List<String> listLivePhotos(@NonNull r contentResolver);

}

/*
 * Contract for timeline editing. Media are placed on tracks, then trimmed, moved, replaced or
 * removed; effects are attached to a whole track or to one media item; tracks are renamed,
 * removed, composed or exported. The edit methods return an int result, while captureFrame,
 * getCurrentTrackName and exportTrack return strings. Tracks are addressed in two ways: most media
 * operations take an ElsaTrackInfo, while effect, rename, remove and export calls take a string
 * track name.
 */
package com.meituan.elsa.intf.clipper;

import com.meituan.elsa.bean.clipper.ElsaClipperGraffitiInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaTrackType;

import java.util.List;

public interface ClipperEditorApi {

    /**
     * 预览起始点 & 终点
     */
    int setTimeRange(float start, float end);

    /**
     * 向轨道添加视频或音频
     *
     * @param track 媒体轨道
     * @param media 媒体
     */
    int addMediaToTrack(ElsaTrackInfo track, ElsaClipperMediaInfo media);

    /**
     * Takes both the track and the media, so the effect and the graffiti data apply to that one
     * media item rather than to the whole track.
     */
    int addEffectToMedia(ElsaTrackInfo track, ElsaClipperMediaInfo edit, ElsaEffectInfo effect, ElsaClipperGraffitiInfo graffiti);

    /**
     * 导出单个轨道
     *
     * @param track       待导出轨道
     * @param medias      轨道上的媒体
     * @param composeInfo 输出信息
     */
    int composeTrack(ElsaTrackInfo track, List<ElsaClipperMediaInfo> medias, OutputInfo composeInfo);

    /**
     * 移除个轨道上视频/音频
     */
    int removeMediaFromTrack(ElsaTrackInfo track, ElsaClipperMediaInfo media);

    /**
     * 移动
     */
    int moveMedia(ElsaTrackInfo track, ElsaClipperMediaInfo media);

    /**
     * 增加裁剪
     */
    int trimMedia(ElsaTrackInfo track, ElsaClipperMediaInfo media);

    /**
     * Locates the media to replace by track type and media id, not by an ElsaTrackInfo.
     */
    int replaceMedia(ElsaTrackType trackType, String mediaId, ElsaClipperMediaInfo media);

    List<ElsaTrackInfo> getTracks();

    /**
     * 添加特效
     */
    int addEffect(String trackName, ElsaEffectInfo effect);


    /**
     * 移除特定特效
     */
    int removeEffect(String trackName, ElsaEffectInfo effect);

    int renameTrack(String oldName, String newName);

    int removeTrack(String trackName);

    /**
     * Returns a string rather than a Bitmap.
     */
    String captureFrame(float timeStamp, float scale, float rotate, float film, int outputHeight);

    String getCurrentTrackName();

    /**
     * 导出特定轨道
     *
     * @param trackName 待导出轨道
     */
    String exportTrack(String trackName, OutputInfo outputTrackId);

    List<ElsaClipperMediaInfo> getTrackMedia(String trackId);

    void clear();
}

/*
 * Holds a flat snapshot of playback diagnostics for display. from(DebugInfo) copies codec, size,
 * cache, stall, first-screen timing, render and vpp values from the player's vodDebugInfo. reset()
 * restores the identity and stream-meta fields to empty strings or -1. toString() renders the
 * fields as one "name = value" line each. Fields such as version, inputUrl, playingUrl, deviceId,
 * host, ip and playerType are never written by from, so only the caller or reset sets them.
 */
package com.kwai.video.ksmediaplayerkit.utils;

import android.support.annotation.Keep;

import com.kwai.player.debuginfo.model.DebugInfo;
import com.kwai.video.waynecommon.init.WayneCommonInit;

/**
 * Fields are public and are written directly by from() and by whoever fills in the identity
 * fields. Nothing here synchronizes them.
 */
@Keep
public class KSMediaPlayerDebugInfo extends ChartItem {
  /**
   * version, inputUrl, playingUrl, host and ip start as null until reset() or the caller sets
   * them, and toString prints a null as the text "null".
   */
  public String version;
  public String inputUrl;
  public String playingUrl;
  public String videoCodec;
  public String audioCodec;

  /**
   * Copied from metaDurationMs, so the value is in milliseconds. reset() sets it to -1.
   */
  public long duration;
  public int width;
  public int height;
  public float metaFps;
  public String deviceId;

  public String host;
  public String ip;

  /**
   * Filled from downloadCurrentSpeedKbps and printed under the label downloadSpeed.
   */
  public long mDownloadSpeed;
  /**
   * A float, so the -1 written by reset() prints as -1.0.
   */
  public float videoBitrate;

  /**
   * Copied from playableDurationMs and printed under the label playableDurationMs.
   */
  public long playableDuration;
  public long audioBitrate;
  public int audioCacheDurationMs;
  public int audioCacheBytes;
  public int videoCacheDurationMs;
  public int videoCacheBytes;
  public float videoDecodeFps;
  public int blockCnt;
  public int blockTimeMs;
  public int videoRenderDroppedFrame;
  public int decodeDroppedFrame;
  public String firstScreenStepCostInfo;
  public long firstScreenWithoutAppCost;
  public long totalCostFirstScreen;// 开始播放到首屏的耗时
  public long totalCostFirstForceScreen;//收到新数据到强制首屏的耗时

  public long firstScreenCostDnsAnalyze;
  public long firstScreenCostHTTPConnect;
  public long firstScreenCostOpenInput;
  public long firstScreenCostFindStreamInfo;

  public long firstScreenCostDecodeFirstFrame;
  public long stepCostFirstFrameReceived;

  public long firstScreenTimePktReceive;
  public long stepCostFirstFrameRender;
  public long firstScreenTimeCodecOpen;
  public long firstScreenTimeWaitForPlay;

  public long tsFirstFrameDecoded;// 解码的第一帧时间戳
  public long tsFirstFrameForceScreen;// 强制首屏的第一帧时间戳
  public long tsFirstFrameScreen;// 首屏时间戳

  public String dropFrame;//丢帧统计日志
  public long localCacheSize;// 本地缓存的数据量

  /**
   * Written only by the caller or by reset(), which sets it to -1. from() leaves it alone.
   */
  public int playerType;

  /**
   * Holds the int value of a CronetState constant. toString maps it back through
   * CronetState.fromInt.
   */
  public int cronetState;

  public String extraVodQosInfo;

  public long videoRenderBytes;
  public long videoRenderRealBytes;

  //vpp fields
  public long vppThreadDispatch;
  public long vppTotalCost;
  public long vppWaitSurface;
  public long vppSetSurface;
  public long vppSkipCntBeforeFirstScreen;
  public long vppDispatch;
  public long vppBeforeSinkPrepare;
  public long vppSinkPrepare;
  public long vppSinkMarkCur;
  public long vppFramePrepare;
  public long vppFrameRender;
  public long vppFramePresent;

  /**
   * The three volume fields are filled by from() but are not printed by toString.
   */
  public long avgOrigVolume;
  public long avgAudioGainVolume;
  public long avgAudioGainProcessCost;

  /**
   * Starts as "" but from() overwrites it with whatever vodDebugInfo carries, which can be null.
   * toString does not print it.
   */
  public String hotFixInfo = "";

  /**
   * Clears only the identity and stream-meta fields. Strings become "", numeric meta values become
   * -1, and download speed becomes 0. Cache, first-screen, timestamp and vpp fields keep their
   * last values until the next from().
   */
  public void reset() {
    version = "";
    inputUrl = "";
    playingUrl = "";
    videoCodec = "";
    audioCodec = "";

    duration = -1;
    width = -1;
    height = -1;
    metaFps = -1;
    videoBitrate = -1;

    deviceId = "";
    host = "";
    ip = "";
    mDownloadSpeed = 0;
    playerType = -1;
  }

  /**
   * A null info or a null vodDebugInfo leaves every field as it was. Otherwise each listed field
   * is overwritten one by one without a reset first, so fields the method does not touch keep
   * earlier values.
   */
  public void from(DebugInfo info) {
    if (info == null || info.vodDebugInfo == null) {
      return;
    }
    videoCodec = info.vodDebugInfo.metaVideoDecoderInfo;
    audioCodec = info.vodDebugInfo.metaAudioDecoderInfo;
    duration = info.vodDebugInfo.metaDurationMs;
    metaFps = info.vodDebugInfo.metaFps;
    videoBitrate = info.vodDebugInfo.bitrate;
    width = info.vodDebugInfo.metaWidth;
    height = info.vodDebugInfo.metaHeight;

    // Playback buffer and stall statistics: cache durations in milliseconds, cache sizes in bytes,
    // and stall count plus total stall time.
    playableDuration = info.vodDebugInfo.playableDurationMs;
    audioBitrate = info.vodDebugInfo.audioBitrate;
    audioCacheDurationMs = info.vodDebugInfo.audioCacheDurationMs;
    audioCacheBytes = info.vodDebugInfo.audioCacheBytes;
    videoCacheDurationMs = info.vodDebugInfo.videoCacheDurationMs;
    videoCacheBytes = info.vodDebugInfo.videoCacheBytes;
    videoDecodeFps = info.vodDebugInfo.videoDecodeFps;
    blockCnt = info.vodDebugInfo.blockCount;
    blockTimeMs = info.vodDebugInfo.blockTimeMs;
    videoRenderDroppedFrame = info.vodDebugInfo.videoRenderDroppedFrame;
    decodeDroppedFrame = info.vodDebugInfo.decodeDroppedFrame;
    firstScreenStepCostInfo = info.vodDebugInfo.firstScreenStepCostInfo;
    firstScreenWithoutAppCost = info.vodDebugInfo.firstScreenWithoutAppCost;
    totalCostFirstScreen = info.vodDebugInfo.totalCostFirstScreen;
    totalCostFirstForceScreen = info.vodDebugInfo.totalCostFirstForceScreen;
    mDownloadSpeed = info.vodDebugInfo.downloadCurrentSpeedKbps;
    dropFrame = info.vodDebugInfo.dropFrame;

    extraVodQosInfo = info.vodDebugInfo.extraVodQosInfo;

    // First-screen timing breakdown, copied field by field. toString prints these in a different
    // order from the one used here.
    firstScreenCostDnsAnalyze = info.vodDebugInfo.firstScreenCostDnsAnalyze;
    firstScreenCostHTTPConnect = info.vodDebugInfo.firstScreenCostHTTPConnect;
    firstScreenTimeHttpFstData = info.vodDebugInfo.firstScreenTimeHttpFstData;
    firstScreenCostOpenInput = info.vodDebugInfo.firstScreenCostOpenInput;
    firstScreenCostFindStreamInfo = info.vodDebugInfo.firstScreenCostFindStreamInfo;
    firstScreenCostDecodeFirstFrame = info.vodDebugInfo.firstScreenCostDecodeFirstFrame;
    stepCostFirstFrameReceived = info.vodDebugInfo.stepCostFirstFrameReceived;
    firstScreenTimePreDecode = info.vodDebugInfo.firstScreenTimePreDecode;
    firstScreenTimePktReceive = info.vodDebugInfo.firstScreenTimePktReceive;
    stepCostFirstFrameRender = info.vodDebugInfo.stepCostFirstFrameRender;
    firstScreenTimeCodecOpen = info.vodDebugInfo.firstScreenTimeCodecOpen;
    firstScreenTimeWaitForPlay = info.vodDebugInfo.firstScreenTimeWaitForPlay;

    tsFirstFrameScreen = info.vodDebugInfo.tsFirstFrameScreen;
    tsFirstFrameDecoded = info.vodDebugInfo.tsFirstFrameDecoded;
    tsFirstFrameForceScreen = info.vodDebugInfo.tsFirstFrameForceScreen;
    localCacheSize = info.vodDebugInfo.localCacheSize;
    videoRenderBytes = info.vodDebugInfo.videoRenderBytes;
    videoRenderRealBytes = info.vodDebugInfo.videoRenderRealBytes;

    // Video post-processing timings, printed under their own "vpp info" section.
    vppThreadDispatch = info.vodDebugInfo.vppThreadDispatch;
    vppTotalCost = info.vodDebugInfo.vppTotalCost;
    vppWaitSurface = info.vodDebugInfo.vppWaitSurface;
    vppSetSurface = info.vodDebugInfo.vppSetSurface;
    vppSkipCntBeforeFirstScreen = info.vodDebugInfo.vppSkipCntBeforeFirstScreen;
    vppDispatch = info.vodDebugInfo.vppDispatch;
    vppBeforeSinkPrepare = info.vodDebugInfo.vppBeforeSinkPrepare;
    vppSinkPrepare = info.vodDebugInfo.vppSinkPrepare;
    vppSinkMarkCur = info.vodDebugInfo.vppSinkMarkCur;
    vppFramePrepare = info.vodDebugInfo.vppFramePrepare;
    vppFrameRender = info.vodDebugInfo.vppFrameRender;
    vppFramePresent = info.vodDebugInfo.vppFramePresent;

    // Set to STATE_UNKNOWN's value on every call, whatever DebugInfo holds, so toString always
    // shows that state after from().
    cronetState = WayneCommonInit.CronetState.STATE_UNKNOWN.getValue();

    avgOrigVolume = info.vodDebugInfo.avgOrigVolume;
    avgAudioGainVolume = info.vodDebugInfo.avgAudioGainVolume;
    avgAudioGainProcessCost = info.vodDebugInfo.avgAudioGainProcessCost;
    hotFixInfo = info.vodDebugInfo.hotFixInfo;
  }

  /**
   * Each line is written as label, value and newline. A few labels differ from the field names:
   * fps for metaFps, bitrate for videoBitrate, downloadSpeed for mDownloadSpeed. The output ends
   * with a line of '=' characters.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("version = ").append(version).append('\n');
    sb.append("playerType = ").append(playerType).append('\n');
    sb.append("deviceId = ").append(deviceId).append('\n');

    sb.append("inputUrl = ").append(inputUrl).append('\n');
    sb.append("playingUrl = ").append(playingUrl).append('\n');

    sb.append("videoCodec = ").append(videoCodec).append('\n');
    sb.append("audioCodec= ").append(audioCodec).append('\n');
    sb.append("duration = ").append(duration).append('\n');
    sb.append("width = ").append(width).append('\n');
    sb.append("height = ").append(height).append('\n');
    sb.append("fps = ").append(metaFps).append('\n');

    sb.append("host = ").append(host).append('\n');
    sb.append("ip = ").append(ip).append('\n');

    sb.append("downloadSpeed = ").append(mDownloadSpeed).append('\n');
    sb.append("bitrate = ").append(videoBitrate).append('\n');
    sb.append("playableDurationMs = ").append(playableDuration).append('\n');
    sb.append("audioBitrate = ").append(audioBitrate).append('\n');
    sb.append("audioCacheDurationMs = ").append(audioCacheDurationMs).append('\n');
    sb.append("audioCacheBytes = ").append(audioCacheBytes).append('\n');
    sb.append("videoCacheDurationMs = ").append(videoCacheDurationMs).append('\n');
    sb.append("videoCacheBytes = ").append(videoCacheBytes).append('\n');
    sb.append("videoDecodeFps = ").append(videoDecodeFps).append('\n');
    sb.append("blockCnt = ").append(blockCnt).append('\n');
    sb.append("blockTimeMs = ").append(blockTimeMs).append('\n');
    sb.append("videoRenderDroppedFrame = ").append(videoRenderDroppedFrame).append("\n");
    sb.append("decodeDroppedFrame = ").append(decodeDroppedFrame).append("\n");
    sb.append("firstScreenStepCostInfo = ").append(firstScreenStepCostInfo).append("\n");
    sb.append("firstScreenWithoutAppCost = ").append(firstScreenWithoutAppCost).append("\n");
    sb.append("totalCostFirstScreen = ").append(totalCostFirstScreen).append("\n");
    sb.append("totalCostFirstForceScreen = ").append(totalCostFirstForceScreen).append("\n");
    sb.append("firstScreenCostOpenInput = ").append(firstScreenCostOpenInput).append("\n");

    sb.append("firstScreenCostDnsAnalyze = ").append(firstScreenCostDnsAnalyze).append("\n");
    sb.append("firstScreenCostHTTPConnect = ").append(firstScreenCostHTTPConnect).append("\n");
    sb.append("firstScreenTimeHttpFstData = ").append(firstScreenTimeHttpFstData).append("\n");

    sb.append("firstScreenCostFindStreamInfo = ").append(firstScreenCostFindStreamInfo).append("\n");

    sb.append("firstScreenTimePreDecode=").append(firstScreenTimePreDecode).append("\n");
    sb.append("firstScreenCostDecodeFirstFrame = ")
        .append(firstScreenCostDecodeFirstFrame)
        .append("\n");
    sb.append("stepCostFirstFrameReceived = ").append(stepCostFirstFrameReceived).append("\n");

    sb.append("firstScreenTimePktReceive = ").append(firstScreenTimePktReceive).append("\n");
    sb.append("stepCostFirstFrameRender = ").append(stepCostFirstFrameRender).append("\n");
    sb.append("firstScreenTimeCodecOpen = ").append(firstScreenTimeCodecOpen).append("\n");
    sb.append("firstScreenTimeWaitForPlay = ").append(firstScreenTimeWaitForPlay).append("\n");
    sb.append("tsFirstFrameDecoded = ").append(tsFirstFrameDecoded).append("\n");
    sb.append("tsFirstFrameForceScreen = ").append(tsFirstFrameForceScreen).append("\n");
    sb.append("tsFirstFrameScreen = ").append(tsFirstFrameScreen).append("\n");

    sb.append("localCacheSize = ").append(localCacheSize).append("\n");
    sb.append("videoRenderBytes = ").append(videoRenderBytes).append("\n");
    sb.append("videoRenderRealBytes = ").append(videoRenderRealBytes).append("\n");

    // Header line that separates the vpp timings from the fields above it.
    sb.append("vpp info==========").append("\n");
    sb.append("vppThreadDispatch=").append(vppThreadDispatch).append("\n");
    sb.append("vppTotalCost=").append(vppTotalCost).append("\n");
    sb.append("vppWaitSurface=").append(vppWaitSurface).append("\n");
    sb.append("vppSetSurface=").append(vppSetSurface).append("\n");
    sb.append("vppSkipCntBeforeFirstScreen=").append(vppSkipCntBeforeFirstScreen).append("\n");
    sb.append("vppDispatch=").append(vppDispatch).append("\n");
    sb.append("vppBeforeSinkPrepare=").append(vppBeforeSinkPrepare).append("\n");
    sb.append("vppSinkPrepare=").append(vppSinkPrepare).append("\n");
    sb.append("vppSinkMarkCur=").append(vppSinkMarkCur).append("\n");
    sb.append("vppFramePrepare=").append(vppFramePrepare).append("\n");
    sb.append("vppFrameRender=").append(vppFrameRender).append("\n");
    sb.append("vppFramePresent=").append(vppFramePresent).append("\n");

    sb.append("cronetState=").append(WayneCommonInit.CronetState.fromInt(cronetState)).append("\n");

    // The label has no separator, so the value follows "extravodinfo" directly on the same line.
    sb.append("extravodinfo").append(extraVodQosInfo).append("\n");
    sb.append("===========").append("\n");

    return sb.toString();
  }
}

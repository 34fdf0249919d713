/*
 * Declares the read-only live playback settings that the player queries: resource choices,
 * timeouts, speed-change steps, buffering, start-play blocking, hardware decode limits and a
 * key/value reader for player options. LiveConfigHolder's built-in default and LiveConfigImpl both
 * implement it. The default returns fixed values, while LiveConfigImpl backs part of the getters
 * with a parsed JSON config and returns constants for the rest. Every method is a getter with no
 * arguments, and none changes state.
 */
package com.kwai.video.waynelive.config;

import android.support.annotation.Nullable;

import com.kwai.player.PlayerConfig.BufferStrategy;
import com.kwai.player.PlayerOptionsReader;
import com.kwai.video.waynelive.config.codec.LiveHwCodecConfig;
import com.kwai.video.waynelive.config.stall.LiveStallConfig;

public interface LiveConfig {
  int getHodorTaskRetryType();
  //资源类型
    // 0：http
    // 1：hls
    // 2：清晰度自适应
  int getResourceType();

  /*卡顿阈值ms*/
  long getStallThresholdMs();

  /**
   * 直播hls播放的时候是否vodHciCache方式缓存
   * @return
   */
  boolean isHlsVodCacheEnabled();

  /**
   * 是否直播使用vod参数
   * @return
   */
  boolean isUseVodParams();
  //直播setting配置json
  String getLiveSettingJson();

  double getSpeedFactor();

  //直播render overlay格式配置, 采用fourccToIntHash即可
  int getRenderOverlayFormat();

  //直播流播放支持画面与音频同步
  boolean isAlignedPtsEnabled();

  // 最小播放调速尺度 500
  int getMinSpeedChangeStep();

  /**
   * Forms a step range with the min and max getters; both implementations return 500 for all
   * three, so the range is a single value.
   */
  int getNormalSpeedChangeStep();

  int getMaxSpeedChangeStep();

  /**
   * In LiveConfigImpl this is a JSON object with liveCacheReadTimeout and liveCacheConnectTimeout,
   * and it stays null until a config node has been parsed successfully.
   */
  String getNetDownConfigJson();

  int getAdaptiveMode();

  boolean isAdaptiveEnableCache();

  //startPlayBlockDescKey
  boolean isStartPlayBlockEnabled();

  //startPlayBlockThreshKey
  int getStartPlayBlockThresh();

  //startPlayBlockDurationKey
  int getStartPlayBlockMaxMs();

  String getSpeedChangeConfigJson();

  String getPreConnectSettingJson();

  /**
   * Integer view of the float getter below; LiveConfigImpl truncates, so a configured 2.5 seconds
   * reads as 2 here and 2.5 there.
   */
  int getBufferTimeMaxSec();

  float getBufferTimeMaxSecFloat();

  /**
   * 直播流waterMarkEnable打开
   */
  boolean isWaterMarkEnabled();

  /**
   * 直播流播放是否启用后台优化
   */
  boolean isBackgroundOptimizeEnabled();

  /**
   * 直播流播放重置旁路缓存参数
   */
  @Nullable
  String getResetBypassCacheParams();

  String getExtraParams();

  /**
   *直播流播放最大延时
   */
  boolean isMaxDelayEnabled();

  /**
   * 阻塞超时多少毫秒触发异常回调
   */
  int getBlockTimeoutMs();

  /**
   * 直播宽高不同是否强制软解
   * @return : true 表示强制软解，默认是false，使用硬解。
   */
  boolean isForceSoftDecodeOnSizeChange();

  /**
   * 直播播放参数生成
   * @return
   */
  PlayerOptionsReader getPlayerOptionsReader();

  // ---------------------- 卡顿策略配置 --------------------
  LiveStallConfig getStallConfig();

  /**
   * Both implementations return LINEAR_INCREASE_BUFFER_STRATEGY, and neither reads it from config.
   */
  BufferStrategy getBufferStrategy();

  //开启带宽自适应
  boolean isBandwidthAdaptiveEnabled();

  boolean isAutoReconnectEnabled();

  //资源关联超时
  long getResourceTimeoutMs();

  //开播阻塞超时
  int getStartPlayBlockTimeoutMs();
  //快连相关
  //连接找流超时，默认4s
  int getConnectTimeoutMs();


  //直播265解码器(静态链接)
  String getHevcDecoder();

  boolean isPreloadEnabled();

  boolean isPrefetchEnabled();

  boolean isFastStartEnabled();

  int getFastStartMode();

  //直播软硬解配置
  LiveHwCodecConfig getHwCodecConfig();

  boolean isHw264Enabled();

  // ---------------------- 软硬解配置 start --------------------

  /**
   * 分辨率大于等于此配置，强制走264硬解配置
   * @return 264硬解配置高度
   */
  int getHeightLimit264Hw();

  /**
   * Pairs with the height limit above; the holder's default returns -1 for all four width and
   * height limits.
   */
  int getWidthLimit264Hw();

  int getHeightLimit265Hw();

  /**
   * 是否开启265硬解
   */
  boolean isHw265Enabled();

  int getWidthLimit265Hw();
  // ---------------------- 软硬解配置 end --------------------

  int getHwMaxCount();

}

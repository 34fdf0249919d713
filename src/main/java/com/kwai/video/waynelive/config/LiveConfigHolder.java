/*
 * Keeps the process-wide LiveConfig that playback code reads through getConfig, and starts with a
 * built-in object of fixed defaults. setConfig swaps in another implementation; a null argument is
 * ignored, so the current config stays in place. The default object reads nothing from outside:
 * every getter returns a constant and its options reader echoes back each default. Its stall and
 * codec config getters return null, so callers reading it must be ready for those nulls.
 */
package com.kwai.video.waynelive.config;

import android.support.annotation.Nullable;

import com.kwai.player.PlayerConfig.BufferStrategy;
import com.kwai.player.PlayerOptionsReader;
import com.kwai.video.waynelive.config.codec.LiveHwCodecConfig;
import com.kwai.video.waynelive.config.stall.LiveStallConfig;

public class LiveConfigHolder {
  /**
   * Returns whatever was last installed, or the default object if setConfig was never called with
   * a non-null value.
   */
  public static LiveConfig getConfig() {
    return DefaultConfigHolder.defaultConfig;
  }

  public static void setConfig(LiveConfig config) {
    if (config != null) {
      DefaultConfigHolder.defaultConfig = config;
    }
  }

  /**
   * Static nested class whose private field holds the current config; the class is public, but
   * only LiveConfigHolder's own methods in this file read or write that field.
   */
  public static class DefaultConfigHolder {
    private static LiveConfig defaultConfig = new LiveConfig() {
      @Override
      public BufferStrategy getBufferStrategy() {
        return BufferStrategy.LINEAR_INCREASE_BUFFER_STRATEGY;
      }

      @Override
      public PlayerOptionsReader getPlayerOptionsReader() {
        // Builds a fresh reader on every call; each opt method ignores the key and returns the
        // default the caller passes, e.g. optInt("x", 3) gives 3.
        return new PlayerOptionsReader() {
          @Override
          public int optInt(String key, int defaultValue) {
            return defaultValue;
          }

          @Override
          public String optString(String key, String defaultValue) {
            return defaultValue;
          }

          @Override
          public boolean optBoolean(String key, boolean defaultValue) {
            return defaultValue;
          }

          @Override
          public String optStringFallback(String key, String defaultValue) {
            return defaultValue;
          }
        };
      }

      @Override
      public String getSpeedChangeConfigJson() {
        return null;
      }

      @Override
      public boolean isAdaptiveEnableCache() {
        return false;
      }

      /**
       * 直播低延迟播放
       * @return
       */
      public boolean isLowDelayEnabled() {
        return false;
      }

      /**
       * 阻塞最长时间
       * @return: 时间，单位秒，默认是5s
       */
      @Override
      public int getBufferTimeMaxSec() {
        // Kept equal to the float variant below, so int and float callers both see five seconds.
        return 5;
      }

      @Override
      public float getBufferTimeMaxSecFloat() {
        return 5.0f;
      }

      /**
       * 预连接setting json
       * @return
       */
      @Override
      public String getPreConnectSettingJson() {
        return null;
      }

      @Override
      public int getAdaptiveMode() {
        // The same adaptive mode that LiveConfigImpl returns as a constant.
        return 5;
      }

      public int getCacheUpstreamType() {
        return 0;
      }

      @Override
      public String getNetDownConfigJson() {
        // Empty string here, whereas LiveConfigImpl returns null until a config node has been
        // parsed.
        return "";
      }

      /**
       * 直播软硬解配置
       * @return
       */
      @Override
      public LiveHwCodecConfig getHwCodecConfig() {
        // Returns null, so code that reaches for the LiveHwCodecConfig object must check it; the
        // individual limit getters below do not depend on it.
        return null;
      }

      @Override
      public boolean isHw264Enabled() {
        return false;
      }

      // ---------------------- 软硬解配置 start --------------------

      /**
       * 分辨率大于等于此配置，强制走264硬解配置
       * @return 264硬解配置高度
       */
      @Override
      public int getHeightLimit264Hw() {
        // -1 is returned for all four limits here, alongside false for both hardware flags.
        return -1;
      }

      @Override
      public int getWidthLimit264Hw() {
        return -1;
      }

      /**
       * 是否开启265硬解
       */
      @Override
      public boolean isHw265Enabled() {
        return false;
      }

      /**
       * 分辨率大于等于此配置，强制走265硬解配置
       * @return 265硬解配置高度
       */
      @Override
      public int getHeightLimit265Hw() {
        return -1;
      }

      @Override
      public int getWidthLimit265Hw() {
        return -1;
      }
      // ---------------------- 软硬解配置 end --------------------

      @Override
      public int getHwMaxCount() {
        // One concurrent hardware decoder by default; LiveConfigImpl reads the count from its
        // codec config instead.
        return 1;
      }

      @Override
      public boolean isWaterMarkEnabled() {
        return false;
      }

      @Override
      public boolean isBackgroundOptimizeEnabled() {
        return false;
      }

      @Nullable
      @Override
      public String getResetBypassCacheParams() {
        return null;
      }

      @Override
      public String getExtraParams() {
        return "";
      }

      @Override
      public boolean isMaxDelayEnabled() {
        return false;
      }

      @Override
      public int getBlockTimeoutMs() {
        // 5000 ms, the same constant LiveConfigImpl returns.
        return 5*1000;
      }

      @Override
      public boolean isForceSoftDecodeOnSizeChange() {
        return false;
      }

      /**
       * 流播放配置
       * @return
       */
      @Override
      public LiveStallConfig getStallConfig() {
        // Null here, while LiveConfigImpl always holds a LiveStallConfig object, so code reading
        // through the holder must cope with both.
        return null;
      }

      @Override
      public int getHodorTaskRetryType() {
        // Retry type 2; LiveConfigImpl takes this value from the parsed model instead.
        return 2;
      }

      /**
       * 资源类型 0：http 1：hls 2：清晰度自适应
       * @return
       */
      @Override
      public int getResourceType() {
        // 0 selects http under the codes listed in the interface.
        return 0;
      }

      /**
       * 卡顿阈值ms
       * @return : 默认值是2000
       */
      @Override
      public long getStallThresholdMs() {
        return 2000;
      }

      /**
       * 直播hls播放的时候是否vodHciCache方式缓存
       * @return
       */
      @Override
      public boolean isHlsVodCacheEnabled() {
        return false;
      }

      /**
       * 是否直播使用vod参数
       * @return
       */
      @Override
      public boolean isUseVodParams() {
        return false;
      }

      /**
       * 直播setting配置json
       * @return
       */
      @Override
      public String getLiveSettingJson() {
        return null;
      }


      @Override
      public double getSpeedFactor() {
        return 0.0;
      }

      /**
       * 直播render overlay格式配置
       * @return
       */
      @Override
      public int getRenderOverlayFormat() {
        // Same value as the default branch of LiveConfigImpl's overlay mapping, so the two agree
        // when no known format code is configured.
        return 842225234;
      }

      @Override
      public boolean isBandwidthAdaptiveEnabled() {
        return false;
      }

      @Override
      public boolean isAutoReconnectEnabled() {
        // Besides isAlignedPtsEnabled, this is the only boolean getter here that returns true.
        return true;
      }

      @Override
      public long getResourceTimeoutMs() {
        return 10000;
      }

      /**
       * 最小播放调速尺度
       * @return
       */
      @Override
      public int getMinSpeedChangeStep() {
        return 500;
      }

      @Override
      public int getNormalSpeedChangeStep() {
        return 500;
      }

      @Override
      public int getMaxSpeedChangeStep() {
        return 500;
      }

      /**
       * 直播开播阻塞超时
       * @return
       */
      @Override
      public int getStartPlayBlockTimeoutMs() {
        return 2000;
      }

      /**
       * 连接找流超时，默认4s
       * @return
       */
      @Override
      public int getConnectTimeoutMs() {
        return 4000;
      }

      /**
       * 直播265解码器(静态链接)
       * @return
       */
      @Override
      public String getHevcDecoder() {
        // Name of the statically linked HEVC decoder; LiveConfigImpl reads it from the model
        // instead.
        return "libks265dec";
      }

      @Override
      public boolean isPreloadEnabled() {
        return false;
      }

      @Override
      public boolean isPrefetchEnabled() {
        return false;
      }

      @Override
      public boolean isFastStartEnabled() {
        return false;
      }

      @Override
      public int getFastStartMode() {
        return 0;
      }

      /**
       * 直播流播放支持画面与音频同步
       * @return
       */
      @Override
      public boolean isAlignedPtsEnabled() {
        return true;
      }

      @Override
      public boolean isStartPlayBlockEnabled() {
        return false;
      }

      @Override
      public int getStartPlayBlockThresh() {
        // The threshold of 500 pairs with the 1000 ms maximum below, while start-play blocking
        // itself is off in this default.
        return 500;
      }

      @Override
      public int getStartPlayBlockMaxMs() {
        return 1000;
      }
    };
  }
}

package com.sankuai.meituan.video.persona;

/**
 * 某个画像配置项更新时的回调，参数为新值。
 */
public interface ConfigChangeListener {
    void onConfigChanged(String newValue);
}

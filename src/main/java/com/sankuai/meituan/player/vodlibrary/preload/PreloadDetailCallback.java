/*
 * Extends the preload callback with a hook that receives preload statistics.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

import com.sankuai.meituan.player.vodlibrary.PlayStatBean;

public interface PreloadDetailCallback extends PreloadCallback {

    /**
     * 预加载统计信息回调
     */
    void onPreloadStat(PlayStatBean playStatBean);
}

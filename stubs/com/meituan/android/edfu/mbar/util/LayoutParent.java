// Stand-in for the mbar scan view's configuration (no build of the scanner is served): scene token, scan
// formats, scan rect and multi-code settings, built through LayoutParent.WxsShadowCacheEntry.
package com.meituan.android.edfu.mbar.util;

import android.graphics.RectF;

public class LayoutParent {

    public String sceneToken;
    public boolean darkOpen;
    public boolean autoZoomerOpen;
    public boolean zoomRestoreOpen;
    public boolean multiCodeScanTrigger;
    public int maxNumber;
    public int multiFrameNumber;
    public int scanFormat;
    public int scanSubFormat;
    public RectF scanRect;

    public static class WxsShadowCacheEntry {
        private final LayoutParent config = new LayoutParent();

        public WxsShadowCacheEntry setSceneToken(String sceneToken) {
            config.sceneToken = sceneToken;
            return this;
        }

        public WxsShadowCacheEntry setDarkOpen(boolean darkOpen) {
            config.darkOpen = darkOpen;
            return this;
        }

        public WxsShadowCacheEntry setAutoZoomerOpen(boolean autoZoomerOpen) {
            config.autoZoomerOpen = autoZoomerOpen;
            return this;
        }

        public WxsShadowCacheEntry setZoomRestoreOpen(boolean zoomRestoreOpen) {
            config.zoomRestoreOpen = zoomRestoreOpen;
            return this;
        }

        public WxsShadowCacheEntry setMultiCodeScanTrigger(boolean multiCodeScanTrigger) {
            config.multiCodeScanTrigger = multiCodeScanTrigger;
            return this;
        }

        public WxsShadowCacheEntry setMaxNumber(int maxNumber) {
            config.maxNumber = maxNumber;
            return this;
        }

        public WxsShadowCacheEntry setMultiFrameNumber(int multiFrameNumber) {
            config.multiFrameNumber = multiFrameNumber;
            return this;
        }

        public WxsShadowCacheEntry setScanFormat(int scanFormat) {
            config.scanFormat = scanFormat;
            return this;
        }

        public WxsShadowCacheEntry setScanSubFormat(int scanSubFormat) {
            config.scanSubFormat = scanSubFormat;
            return this;
        }

        public WxsShadowCacheEntry setScanRect(RectF scanRect) {
            config.scanRect = scanRect;
            return this;
        }

        public LayoutParent build() {
            return config;
        }
    }
}

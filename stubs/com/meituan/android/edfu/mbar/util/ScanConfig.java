// Stand-in for the mbar scan view's configuration (no build of the scanner is served): scene token, scan
// formats, scan rect and multi-code settings, built through ScanConfig.Builder.
package com.meituan.android.edfu.mbar.util;

import android.graphics.RectF;

public class ScanConfig {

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

    public static class Builder {
        private final ScanConfig config = new ScanConfig();

        public Builder setSceneToken(String sceneToken) {
            config.sceneToken = sceneToken;
            return this;
        }

        public Builder setDarkOpen(boolean darkOpen) {
            config.darkOpen = darkOpen;
            return this;
        }

        public Builder setAutoZoomerOpen(boolean autoZoomerOpen) {
            config.autoZoomerOpen = autoZoomerOpen;
            return this;
        }

        public Builder setZoomRestoreOpen(boolean zoomRestoreOpen) {
            config.zoomRestoreOpen = zoomRestoreOpen;
            return this;
        }

        public Builder setMultiCodeScanTrigger(boolean multiCodeScanTrigger) {
            config.multiCodeScanTrigger = multiCodeScanTrigger;
            return this;
        }

        public Builder setMaxNumber(int maxNumber) {
            config.maxNumber = maxNumber;
            return this;
        }

        public Builder setMultiFrameNumber(int multiFrameNumber) {
            config.multiFrameNumber = multiFrameNumber;
            return this;
        }

        public Builder setScanFormat(int scanFormat) {
            config.scanFormat = scanFormat;
            return this;
        }

        public Builder setScanSubFormat(int scanSubFormat) {
            config.scanSubFormat = scanSubFormat;
            return this;
        }

        public Builder setScanRect(RectF scanRect) {
            config.scanRect = scanRect;
            return this;
        }

        public ScanConfig build() {
            return config;
        }
    }
}

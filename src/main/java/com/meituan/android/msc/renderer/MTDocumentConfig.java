/*
 * Carries per-page renderer settings as a plain object whose public fields are read directly:
 * feature switches, page id and path, a thread priority and a screen-adaptation scale. The
 * constructor turns every switch off, sets the page id and priority to zero, the path to an empty
 * string and the scale to 1.0. Builder starts from those defaults and overwrites only the fields
 * whose setters are called. build hands back the builder's own instance rather than a copy, so
 * setter calls made after build still change the returned config.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MTDocumentConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enableTextPreCalculate ;
    public boolean enableNativeDom ;
    public boolean enableTaskCache ;
    public boolean enableJSEngine ;
    public boolean enableNativeDomPerfTrace ;
    public boolean enableFixedPosition ;
    public boolean enableTimerBasedLoop ;
    public boolean enableSkipEmptyLoop ;
    public boolean enableFixCustomListBorderWidth;
    public boolean enableFixCustomListRemoveView;
    public boolean enableStyleMissingFromDiffFix;


    public int pageId;
    public String pagePath;
    /**
     * Defaults to 0; no range check is applied to the stored value.
     */
    public int blinkThreadPriority ;

    public boolean enableScreenAdaptation;
    /**
     * Paired with enableScreenAdaptation and written together with it by
     * Builder.setScreenAdaptation; defaults to 1.0.
     */
    public float screenAdaptationScale;
    public boolean enableHover;
    /**
     * Private, unlike the other settings; Builder.setEnableCustomListAnimation is its only writer
     * here.
     */
    private boolean enableCustomListAnimation;
    public boolean enableNewHoverTrigger;
    /**
     * Opposite sense to the enable switches, where true means disable; defaults to false.
     */
    public boolean disableScrollIntoViewReuse;

    public MTDocumentConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MTDocumentConfig.changeQuickRedirect;
        // When PatchProxy redirects the constructor, none of the defaults below are assigned and
        // the fields keep Java's zero values, so pagePath is null and screenAdaptationScale is 0.
        if (PatchProxy.isSupport(args, this, redirect, false, "dd38acdf4c3d989fb88503bffaa71bdb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dd38acdf4c3d989fb88503bffaa71bdb");
            return;
        }
        enableTextPreCalculate = false;
        enableNativeDom = false;
        enableTaskCache = false;
        enableJSEngine = false;
        enableNativeDomPerfTrace = false;
        enableFixedPosition = false;
        enableTimerBasedLoop = false;
        enableSkipEmptyLoop = false;
        enableFixCustomListBorderWidth = false;
        enableFixCustomListRemoveView = false;
        enableStyleMissingFromDiffFix = false;


        disableScrollIntoViewReuse = false;

        pageId = 0;
        pagePath = "";
        blinkThreadPriority = 0;
        enableScreenAdaptation = false;
        screenAdaptationScale = 1.0F;
        enableHover = false;
        enableCustomListAnimation = false;
        enableNewHoverTrigger = false;
    }

    /**
     * Fluent builder: each setter writes one field of a single MTDocumentConfig created in the
     * constructor (setScreenAdaptation writes two) and returns this for chaining.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private MTDocumentConfig config;
        public Builder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "cfcffe1313e231bec5f5e201e2a3cd4d",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "cfcffe1313e231bec5f5e201e2a3cd4d");
                return;
            }
            config = new MTDocumentConfig();
        }

        public Builder setEnableTextPreCalculate(boolean enableTextPreCalculate) {
            this.config.enableTextPreCalculate = enableTextPreCalculate;
            return this;
        }

        public Builder setEnableNativeDom(boolean enableNativeDom) {
            this.config.enableNativeDom = enableNativeDom;
            return this;
        }

        public Builder setEnableTaskCache(boolean enableTaskCache) {
            this.config.enableTaskCache = enableTaskCache;
            return this;
        }

        public Builder setEnableJSEngine(boolean enableJSEngine) {
            this.config.enableJSEngine = enableJSEngine;
            return this;
        }

        public Builder setEnableNativeDomPerfTrace(boolean enableNativeDomPerfTrace) {
            this.config.enableNativeDomPerfTrace = enableNativeDomPerfTrace;
            return this;
        }

        public Builder setEnableFixedPosition(boolean fixedPosition) {
            this.config.enableFixedPosition = fixedPosition;
            return this;
        }

        public Builder setEnableTimerBasedLoop(boolean timerBasedLoop) {
            this.config.enableTimerBasedLoop = timerBasedLoop;
            return this;
        }


        public Builder setEnableSkipEmptyLoop(boolean skipEmptyLoop) {
            this.config.enableSkipEmptyLoop = skipEmptyLoop;
            return this;
        }

        public Builder setEnableStyleMissingFromDiffFix(boolean enableStyleMissingFromDiffFix) {
            this.config.enableStyleMissingFromDiffFix = enableStyleMissingFromDiffFix;
            return this;
        }


        public Builder setPageId(int pageId) {
            this.config.pageId = pageId;
            return this;
        }

        /**
         * Stored as given; passing null replaces the empty-string default with null.
         */
        public Builder setPagePath(String path) {
            this.config.pagePath = path;
            return this;
        }

        public Builder setBlinkThreadPriority(int priority) {
            this.config.blinkThreadPriority = priority;
            return this;
        }

        public Builder setEnableFixCustomListBorderWidth(boolean enable) {
            this.config.enableFixCustomListBorderWidth = enable;
            return this;
        }

        public Builder setEnableFixCustomListRemoveView(boolean enable) {
            this.config.enableFixCustomListRemoveView = enable;
            return this;
        }

        public Builder setEnableHover(boolean enable) {
            this.config.enableHover = enable;
            return this;
        }

        /**
         * Sets the switch and the scale together; for example, setScreenAdaptation(true, 1.5F)
         * leaves enableScreenAdaptation true and screenAdaptationScale 1.5.
         */
        public Builder setScreenAdaptation(final boolean enable, final float scale) {
            this.config.enableScreenAdaptation = enable;
            this.config.screenAdaptationScale = scale;
            return this;
        }

        /**
         * The only setter that consults PatchProxy; the boolean is boxed as a Byte of 1 or 0 for
         * the argument array, and on a redirect the dispatched Builder is returned instead of
         * this.
         */
        public Builder setEnableCustomListAnimation(boolean enable) {
            Object[] args = {new Byte(enable ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect redirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "b13456bc06b57b0d3870cf4d228a754f",
                    4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, false,
                        "b13456bc06b57b0d3870cf4d228a754f");
            }
            this.config.enableCustomListAnimation = enable;
            return this;
        }

        public Builder setEnableNewHoverTrigger(boolean enable) {
            this.config.enableNewHoverTrigger = enable;
            return this;
        }

        public Builder setDisableScrollIntoViewReuse(boolean enable) {
            this.config.disableScrollIntoViewReuse = enable;
            return this;
        }
        /**
         * Returns the same instance on every call, so two builds from one builder share state, and
         * later setter calls alter configs already handed out.
         */
        public MTDocumentConfig build() {
            return config;
        }
    }
}

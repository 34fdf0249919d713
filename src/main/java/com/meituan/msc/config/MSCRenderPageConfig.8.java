package com.meituan.msc.config;
import android.support.annotation.Keep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the page-level render switches as a Config. Every check reads a Config chosen by scene, so
 * the defaults below apply only where nothing else has been supplied for that scene.
 */
public class MSCRenderPageConfig extends CacheHost<MSCRenderPageConfig.Config> {

    /**
     * Volatile so that a reference written by one thread is visible to threads reading it later
     * without locking.
     */
    private static volatile MSCRenderPageConfig instance;
    /**
     * Stays null unless a patch is installed. While it is null, PatchProxy.isSupport gives false
     * and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    public static class Config {
        /**
         * Patch hook for this class. No Config method here reads it.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean enableNestedScrollMaxOffset = true;

        public boolean enableNestedFilter = true;

        public boolean enableTraverseChildVisiable = true;

        /**
         * swiper白屏修复
         */
        public boolean enableSwiperWhiteScreenFix = true;
        /**
         * Page entries take the form msc?appid=<app id>&path=<page path>.
         * Collections.singletonList is immutable, so calling add or remove on this default throws
         * UnsupportedOperationException. Replace the whole list instead of editing it.
         */
        public List<String> disableSwiperWhiteScreenFixList = Collections.singletonList("msc?appid=7122f6e193de47c1&path=/pages/store/index");

        public boolean enableSwiperReportMessage = true;

        public boolean enableSwiperDurationFix = true;

        public boolean enableImageOOMFix = true;

        public boolean shrinkGif = false;

        public boolean leafTextOptimizeLEnable = true;

        public List<String> disableTextInlinePagePaths = Collections.emptyList();

        /**
         * Arrays.asList gives a fixed-size list. set works, but add and remove throw
         * UnsupportedOperationException.
         */
        public List<String> enableRListScrollEventList = Arrays.asList("msc?appid=61cbdaae3b504b9b&path=/widget/adult-channel-page/index",
                "msc?appid=61cbdaae3b504b9b&path=/sub-packages/channel/global-search/index",
                "msc?appid=61cbdaae3b504b9b&path=/widget/healthcare-channel-page/index");

        public boolean enableMaxMinStickyOffset = true;

        public boolean enableRListWidthFixBugFix = false;

        public boolean enableTagNotSameBugFix = true;

        public boolean enableRListPreRenderNative = true;

        public Set<String> rListPreRenderWhiteList = Collections.singleton("msc?appid=7122f6e193de47c1&path=/pages/store/index");

        public boolean enableStopRenderWhenStop = false;

        public boolean cascadeUseByteArrayCharset = false;

        public boolean enableSwiperCurrentFix = true;
        public boolean enableSwiperTimeAfterInteraction = true;

        public boolean enableRListUpdateReport = true;
        public List<String> enableSmoothScrollReportList = Collections.singletonList("msc?appid=7122f6e193de47c1&path=/pages/store/index");

        public boolean enableCSSReport = true;

        public boolean enableTextSelectableFix = true;

        public List<String> disablePositionModifyList = Collections.emptyList();

        public boolean enableTextClipFix = true;

        /**
         * A new ArrayList for each Config, so unlike the emptyList defaults it can be changed
         * without affecting other instances. Collections.emptyList returns one shared immutable
         * instance.
         */
        public List<String> enableBaselineFixForPagePaths = new ArrayList<>();

        public boolean enableRListPropDynamicModify = true;

        public List<String> enableNetPlaceHolderList = Collections.singletonList("msc?appid=61cbdaae3b504b9b&path=/pages/msc/drug-goods-detail/index");

        public boolean enableViewHover = true;

        public List<String> enableRListOOMFixList = Collections.singletonList("msc?appid=61cbdaae3b504b9b&path=/widget/adult-channel-page/index");

        public boolean enableSwiperIndicator = true;

        /**
         * This entry is a bare app id, not an msc?appid=...&path=... string. Entries of both forms
         * appear in these lists.
         */
        public List<String> enableNestedStopFixList = Arrays.asList("61cbdaae3b504b9b");

        public boolean enableNestedFilterRefresh = true;

        public boolean enableTextAreaAutoHeight = true;

        /**
         * 图片懒加载
         */
        public boolean enableImageLazyLoad = true;

        public boolean enableFPSRecorder = true;

        public boolean enableStickyResetFix = true;

        public List<String> enableSwiperBackViewList = Collections.singletonList("msc?appid=0700406e6d95475c&path=/pages/index/index");

        public boolean enableImageLoadSize = true;

        public boolean enableSwiperObserverFix = true;

        public boolean enableSwiperSetCurrentMeasureLayout = true;
        /**
         * wxs bubble处理
         */
        public boolean enableWxsBubbleFix = true;

        /**
         * RList divider修复
         */
        public boolean enableRListDecorationFix = true;
        public boolean enableRListMultipleClassnameFix = true;
        /**
         * 屏蔽 clip-path
         */
        public List<String> disableClipPathPageList = Collections.emptyList();

        public List<String> disableAutoHeightMinMaxHeightList = new ArrayList<>();

        /**
         * 支持属性diff
         */
        public boolean enablePropsDiff = true;

        public List<String> disableScrollViewClipChildrenFix = new ArrayList<>();

        public boolean enableMargins = true;

        public boolean enableStickyHeaderFix = true;

        /**
         * "allPath" is a literal entry, not a page string. Several lists below use it as their
         * only default.
         */
        public List<String> enableMultiStickyHeaderFixList = Collections.singletonList("allPath");

        public List<String> disableStickyPositionErrorFix = new ArrayList<>();

        /**
         * css animation
         */
        public List<String> enableCssAnimateList = null;

        /**
         * Defaults to an empty list. enableCssAnimateList just above defaults to null instead, so
         * code reading that field must handle null before iterating.
         */
        public List<String> enableBoxShadowList = Collections.emptyList();

        public List<String> enableOptimizeApplyViewUpdateForPages = Arrays.asList("msc?appid=d783efcbad0f4cd9&path=/pages/daozong/pages/index/index");
        public List<String> disableScrollIntoViewAnimationFix = new ArrayList<>();
        public List<String> disableTextShadowList = Collections.emptyList();
        public List<String> disableTextLineHeightList = Arrays.asList("msc?appid=003f9bc374244937&path=/pages/order/index");
        public List<String> disableWxsExtensionList = Collections.emptyList();

        public List<String> disableCustomUpdateOptimize = Collections.emptyList();

        public List<String> disableCustomScrollIntoView = Collections.emptyList();

        public List<String> disableCustomScrollLeftFix = Collections.emptyList();

        public List<String> disableCustomList = new ArrayList<>();

        public List<String> disableCustomMultiThreadFix = Collections.emptyList();

        public List<String> disableCustomScreenUpdateFix = Collections.emptyList();

        public List<String> enableCustomRefreshNested = Collections.emptyList();

        public boolean enableCustomYogaFix = true;

        public List<String> disableSwiperSnapToEdgeList = Collections.emptyList();
        public boolean enableCustomMultiNestedFix = true;

        public boolean enableCustomStickyObserverFix = true;

        public List<String> disableHorizontalOverScrollFixList = Collections.emptyList();
        public List<String> enableHorizontalOverScrollFixListOnChildChange = Collections.singletonList("msc?appid=0e357b867b1d4d75&path=/pages/message-center/message-center");

        public boolean enableJSAndShadowFps = false;

        public List<String> disableCustomScrollEventDuplicated = Collections.emptyList();

        public List<String> disableScreenRotateFix = Collections.emptyList();

        public List<String> disableRichTextHandleInvalidTextList = Collections.emptyList();
        public List<String> enableCustomRichTextReuseFixList = Collections.singletonList("allPath");

        public List<String> disableCustomPaddingFix = Collections.emptyList();

        public List<String> disableCustomFlushFix = Collections.emptyList();


        public List<String> disableCustomSelectComponentFix = Collections.emptyList();

        public List<String> disableControllerNPEFix = Collections.emptyList();


        public List<String> enableRecyclerReverseSlideFix = Collections.singletonList("msc?appid=7122f6e193de47c1&path=/pages/store/index");

        public List<String> enableCustomListPreRender = Collections.singletonList("msc?appid=74ae616c2723460b&path=/packages/explosive-product/index");

        public List<String> enableLimitedRefreshScroll = Collections.singletonList("allPath");

        public List<String> enableSnapShotRootView = Collections.singletonList("allPath");

        public List<String> enableFixWhiteScreenBeforeTransitionEnds = Collections.singletonList("allPath");

        public List<String> disableItemTypeNPEFix = Collections.emptyList();

        public List<String> disableCustomItemWidthFix = Collections.emptyList();

        public List<String> disableCustomScrollFlingFix = Collections.emptyList();

        public List<String> enableSwiperNoDisplayFix = Collections.singletonList("allPath");

        public List<String> disableMultiStickyPageList = Collections.singletonList("msc?appid=cddc962c362c450d&path=/pages/search/index");

        public List<String> disableGridViewPaddingFix = Collections.emptyList();

        public List<String> enableClearAnimationFix = Collections.singletonList("allPath");

        public List<String> enableCustomScrollTopNoScrollEventFix = Collections.singletonList("allPath");

        public List<String> enableCustomScrollTopEventSkipFix = Collections.emptyList();

        public List<String> replaceCustomFontPageList = Collections.singletonList("allPath");

        /**
         * Holds font family names, not page strings.
         */
        public List<String> disableCustomFontFamilyList = Arrays.asList("meituansymbol-Regular","meituansymbol-Medium","meituansymbol-Bold");

        /**
         * Holds a device vendor name, not a page string.
         */
        public List<String> disableCustomFontVendorList = Arrays.asList("honor");

        public List<String> disableCustomItemNoUpdateFix = Collections.emptyList();

        public List<String> enableCustomCacheTagFix = Collections.singletonList("allPath");

        public List<String> disableLayoutTypeChange = Collections.emptyList();

        public List<String> disableListViewBackground = Collections.emptyList();

        public List<String> enableTextInlineMarginList = Collections.singletonList("allPath");

        public List<String> enableMsiMapScrollFix = Collections.singletonList("allPath");

        public List<String> disableCustomReuseFix = Collections.emptyList();

        public List<String> disableCustomListUIOperationFlashInBatches = Collections.emptyList();
        public List<String> disableScrollTopBeforeLayoutFix = Collections.emptyList();

        public List<String> enableCustomQueryList = Collections.singletonList("msc?appid=f5c13e9cc8364871&path=/pages/search-result-scene/index");

        public List<String> enableStickyNonCopyStrategy = Collections.singletonList("msc?appid=61cbdaae3b504b9b&path=/sub-packages/home-page/adult-channel-page/index");

        public List<String> enableDefaultStagger = Collections.singletonList("msc?appid=61cbdaae3b504b9b&path=/sub-packages/home-page/adult-channel-page/index");


        public List<String> enableCustomWxs = Collections.singletonList("msc?appid=61cbdaae3b504b9b&path=/sub-packages/home-page/adult-channel-page/index");

        /**
         * The first entry is the literal "blackList", followed by an ordinary page string. Keep
         * both if this default is rebuilt.
         */
        public List<String> disableMSICompInvalidate = Arrays.asList("blackList", "msc?appid=f5c13e9cc8364871&path=/pages/badminton/index");

        public List<String> enableScrollReverseFlingFixList = Collections.singletonList("allPath");

        public List<String> enableCustomScrollOffsetFix = Collections.singletonList("allPath");

        public List<String> enableTextWidthUseLayout = Collections.singletonList("allPath");

        public List<String> enableTextOnMeasureFix = Collections.singletonList("allPath");

        public List<String> enableRichTextCmdFix = Collections.singletonList("allPath");

        public List<String> enableCustomScrollViewReuseFix = Collections.singletonList("allPath");

        public List<String> enableWxsChangePropList = Collections.singletonList("allPath");

        public List<String> disableMemFix = Collections.emptyList();

        public boolean enableRemoveScrapData = true;

        public List<String> enableCustomDisposeFix = Collections.singletonList("allPath");

        public List<String> enableCustomImageRecycle = Collections.singletonList("allPath");

        public List<String> enableHWCommandFix = Collections.singletonList("allPath");

        public List<String> disableCustomScrollTopOptimize = Collections.singletonList("allPath");

        public List<String> disablePageContainerNotDisplayFix = Collections.singletonList("allPath");

        public List<String> enableNestedCustomScrollFix = Collections.emptyList();

        public List<String> enableCustomGapFix = Collections.singletonList("allPath");

        public List<String> enableCustomAttachCrashFix = Collections.singletonList("allPath");

        public List<String> enableWxsCacheAppendChildrenFix = Collections.emptyList();

        public List<String> enableCustomStickySpanFix = Collections.emptyList();

        public List<String> enableMarkdownTimingControl = Collections.emptyList();

        public List<String> enableSwiperRefreshConflictFix = Collections.emptyList();

        /**
         * Another bare app id entry, with no msc?appid= prefix.
         */
        public List<String> enableIndefiniteOnMeasureFix = Collections.singletonList("651d34720c5a451c");

        public boolean enableTextPreCalculate = false;

        public boolean enablePreBdc = false;

        public boolean enableTriggerFFP = false;

        public boolean enableMergeScreen = false;

        public List<String> enableCustomWidthFixImageFix = Collections.emptyList();

        public List<String> enableWxsChangePropOwnerFix = Collections.emptyList();

        public List<String> disableJniOptOnCustomInlineStyle = Collections.singletonList("allPath");

        public List<String> enableCustomGridViewGradientFix = Collections.emptyList();

        public List<String> enableCustomDeleteFix = Collections.emptyList();

        public List<String> enableCustomUISequenceFix = Collections.emptyList();

        public List<String> enableCustomUserStateFix = Collections.emptyList();

        public List<String> enableStaggerWhiteSpaceFix = Collections.emptyList();

        public List<String> enableNoneCopyStickyFix = Collections.emptyList();

        public List<String> enableCustomImageFix = Collections.emptyList();

        public List<String> enableLengthPrecisionFix = Collections.emptyList();

        public List<String> enableCustomStickyNoHeaderFix = Collections.emptyList();

        public List<String> enableSwiperScrollerSwitchFix = Collections.emptyList();

        public List<String> enableCustomLayoutOnScrollFix = Collections.emptyList();

        public List<String> enableTextAreaFlashFix = Collections.emptyList();

        public List<String> disableRichTextTrimString = Collections.emptyList();

        public List<String> enableImageFlashFix = Collections.emptyList();

        public List<String> enableRefreshLoadingGifDestroy = Collections.emptyList();

        public List<String> enableSwiperScrollOffsetFix = Collections.emptyList();

        public List<String> enableSwiperItemShowFix = Collections.emptyList();

        public List<String> enableScrollViewHeightFix = Collections.emptyList();

        public List<String> enableNestedCustomScrollFixV1 = Collections.emptyList();

        public List<String> enableHoverIndefinitePostFix = Collections.emptyList();

        public List<String> enableMarkdownLongLongTextOpt = Collections.emptyList();

        public boolean enableNoneCopyStickyFixAttach = true;

        public List<String> enableCustomScrollViewScheduleInScrolling = Collections.emptyList();

        public List<String> enableCustomManagerChildrenRefresherFix = Collections.emptyList();

        public List<String> enableSwiperTransformPosDivideZeroFix = Collections.singletonList("msc?appid=c6a907994dc040d9&path=/pages/usercenter/index");

        /**
         * Page list kept separately from the numeric scrollSpeedLimit below. That limit is a plain
         * int with a default of 5000.
         */
        public List<String> enableScrollSpeedLimit = Collections.emptyList();
        /**
         * 滚动最大惯性速度
         */
        public int scrollSpeedLimit = 5000;

        public boolean enableScrollTopOptimizeFix = true;

        public List<String> enableSwiperDxFix = Collections.emptyList();

        public List<String> disableVenusParamSplice = Collections.emptyList();

        /**
         * Collections.emptyMap is immutable, so put on this default throws
         * UnsupportedOperationException.
         */
        public Map<String, String> imageSourceType = Collections.emptyMap();

        public List<String> enableBlinkTextMeasureOptimize = Collections.emptyList();

        public boolean disableSRDetect = false;

        public List<String> enableSRBoxShadowView = Collections.singletonList("msc?appid=003f9bc374244937&path=/pages/order/index");

        public List<String> disableBlinkListContentSizeFix = Collections.emptyList();

        public List<String> enableFixCustomListImageReuse = Collections.singletonList("msc?appid=c6a907994dc040d9&path=/pages/usercenter/index");

        /**
         * blink border-width bug修复
         */
        public List<String> enableFixBlinkBorderWidth = Collections.singletonList("msc?appid=c6a907994dc040d9&path=/pages/usercenter/index");

        public long preloadTimeThreshold = 8;

        public List<String> enableOverflowLayoutFix = Collections.emptyList();

        public List<String> enableBlinkScrollClipChildren = Collections.emptyList();

        public List<String> enableTextAreaWordBreakAndLineHeight = Collections.emptyList();

        public List<String> disableFreeNodeReuse = Collections.emptyList();

        public boolean enableTimerBasedLoop = false;

        public boolean enableSkipEmptyLoop = true;

        public List<String> enableFixedPositionPagePath = Collections.emptyList();

        public boolean enableAccessibilityJudge = false;

        public boolean enableFixCustomListRemoveView = false;

        public List<String> enableFixImageCacheMiss = Collections.singletonList("msc?appid=56f60dc36f664d54&path=/pages/index/index");

        public List<String> disableHoverDoubleCheckFix = Collections.emptyList();

        public List<String> enablePerfListScrollSpeedLimit = Collections.emptyList();
        /**
         * Starts at the same 5000 as scrollSpeedLimit but is a separate field, so changing one
         * leaves the other unchanged.
         */
        public int scrollSpeedLimitPerfList = 5000;

        public List<String> enablePerfListFlingFix = Collections.emptyList();

        public List<String> enableTextDecorationStyle = Collections.emptyList();

        public boolean enableSRAccessibility = false;

        public boolean enableMultiStickyHeaderHandlerMemoryLeakFix = true;

        public List<String> disableMSIFlexboxShadowFix = Collections.emptyList();

        public List<String> enableStyleMissingFromDiffFix = Collections.emptyList();

        public List<String> enableBlinkCustomListAnimation = Collections.emptyList();

        public List<String> enableNewHoverTrigger = Collections.singletonList("allPath");

        public List<String> enableAnimationCompatibleWithScrollIntoView = Collections.emptyList();

        public List<String> enableBlinkHover = Collections.emptyList();

        public List<String> enableUnderLineShiftDown = Collections.emptyList();
        public List<String> enableRichTextEscapeCharsFix = Collections.emptyList();

        public List<String> enableTapWhileScrolling = Collections.emptyList();
        public List<String> disableScrollIntoViewReuse = Collections.emptyList();
        public List<String> disableMutiStickyHeader = Collections.emptyList();
    }

    @Keep
    public static class BlinkHornInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String appId;
        public String path;
        public boolean enableNativeDOM = false;
        public boolean enableBlinkCustomList = false;

        /**
         * Only appId, path and the two flags are stored in the new instance.
         */
        public BlinkHornInfo(String appId, String path, int viewId, int viewType,
                             boolean enableNativeDOM, boolean enableBlinkCustomList) {
            this.appId = appId;
            this.path = path;
            this.enableNativeDOM = enableNativeDOM;
            this.enableBlinkCustomList = enableBlinkCustomList;
        }
    }

    // Each check below is true when the page matches the configured list of the given scene.
    public static boolean isUnderLineShiftDownEnabled(int scene, String appId, String pagePath) {
        // PatchProxy takes the arguments as an Object[], so the int scene is boxed to go in the
        // array.
        Object[] args = {new Integer(scene), appId, pagePath};
        ChangeQuickRedirect redirect = MSCRenderPageConfig.changeQuickRedirect;
        // Lets an installed patch replace this method. The string names this method for dispatch,
        // and each method here carries its own. A copied method needs a string of its own, not
        // this one. null is passed as the target because the method is static.
        if (PatchProxy.isSupport(args, null, redirect, true, "167f6ba18950b29e8cc32f1e36e4af5b",
                4611686018427387904L)) {
            // The patched result is cast to Boolean and unboxed for the return. A null result
            // would throw NullPointerException.
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "167f6ba18950b29e8cc32f1e36e4af5b");
        }
        // Reads the scene's Config on every call with nothing cached here, so a newly set Config
        // takes effect on the next check.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(scene).enableUnderLineShiftDown);
    }

    /**
     * Same patch-then-match pattern as above, against enableTapWhileScrolling.
     */
    public static boolean isTapWhileScrollingEnabled(int scene, String appId, String pagePath) {
        Object[] args = {new Integer(scene), appId, pagePath};
        ChangeQuickRedirect redirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c7650106ffb1a1e1a7aa0dd5acc664c5",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "c7650106ffb1a1e1a7aa0dd5acc664c5");
        }
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(scene).enableTapWhileScrolling);
    }

    /**
     * For disable lists the polarity flips: true here means the page matches
     * disableScrollIntoViewReuse, so that behavior is turned off.
     */
    public static boolean isScrollIntoViewReuseDisabled(int scene, String appId, String pagePath) {
        Object[] args = {new Integer(scene), appId, pagePath};
        ChangeQuickRedirect redirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1e1d6bbff00d88259b8b0495ec0d338d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "1e1d6bbff00d88259b8b0495ec0d338d");
        }
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(scene).disableScrollIntoViewReuse);
    }
    /**
     * The "Muti" spelling matches the disableMutiStickyHeader field it reads. Like the method
     * above, true means the behavior is turned off for the page.
     */
    public static boolean isMutiStickyHeaderDisabled(int scene, String appId, String pagePath) {
        Object[] args = {new Integer(scene), appId, pagePath};
        ChangeQuickRedirect redirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "459c4c21c44704adc2f8fc03b65d733e",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "459c4c21c44704adc2f8fc03b65d733e");
        }
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(scene).disableMutiStickyHeader);
    }

    /**
     * The shape matches the static checks above (int scene, String appId, String path → boolean).
     * Any of them can be passed as a method reference, for example
     * MSCRenderPageConfig::isTapWhileScrollingEnabled.
     */
    public interface PageCheck {
        boolean check(int scene, String appId, String path);
    }
}

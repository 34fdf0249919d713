package com.meituan.msc.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Static rendering switches, each read from the per-page Config of one shared instance. All but
 * one are scoped to a page path and query through matchesPathList; only the scrap-data switch
 * applies to the whole page config.
 */
public class MSCRenderPageConfig extends CacheHost<MSCRenderPageConfig.Config> {
    /**
     * Handed to PatchProxy by every method below, which checks it to decide whether a replacement
     * body runs instead of the one shown here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so a reference written by one thread is visible to other threads reading it without
     * a lock.
     */
    private static volatile MSCRenderPageConfig instance;

    /**
     * True when path and query match the enableWxsChangePropList entry of the config for pageId.
     * Every switch in this class starts the same way: it asks PatchProxy whether a replacement is
     * registered, and if so returns that result without reaching the config lookup.
     */
    public static boolean isWxsChangePropListEnabled(int pageId, String path, String query) {
        // Arguments are boxed in declared order, with null as the receiver because the method is
        // static. The key string is unique to each method and the same key and argument array go
        // to both isSupport and accessDispatch, so a copied block needs its own key.
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "b0dc46e85745191e4fe9a42eecf6fe10", 4611686018427387904L)) {
            // The dispatched value is cast to Boolean and then unboxed, so a replacement body has
            // to return a Boolean.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "b0dc46e85745191e4fe9a42eecf6fe10")).booleanValue();
        }
        // pageId picks the page config, and path and query decide whether this page falls inside
        // the configured list.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableWxsChangePropList);
    }

    /**
     * True when path and query match the enableCustomDisposeFix list of the page config.
     */
    public static boolean isCustomDisposeFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "47f0e1a4dfd03f9a90c5c38e56eb4782", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "47f0e1a4dfd03f9a90c5c38e56eb4782")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomDisposeFix);
    }

    /**
     * True when path and query match the enableCustomImageRecycle list of the page config.
     */
    public static boolean isCustomImageRecycleEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "1ddc988426f3ee1dfde9ba33452d9945", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "1ddc988426f3ee1dfde9ba33452d9945")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomImageRecycle);
    }

    /**
     * Opposite polarity to the Enabled checks: true means the path is on the disableMemFix list
     * and the fix is turned off for it.
     */
    public static boolean isMemFixDisabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "0943c3f68106ece1f72d2fbb926231b1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "0943c3f68106ece1f72d2fbb926231b1")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).disableMemFix);
    }

    /**
     * Takes no path or query, unlike every other switch here. Its patch argument array therefore
     * holds only the boxed pageId.
     */
    public static boolean isRemoveScrapDataEnabled(int pageId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId)}, null, changeQuickRedirect, true, "43c49659a556378545006df5f00fe711", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId)}, null, changeQuickRedirect, true, "43c49659a556378545006df5f00fe711")).booleanValue();
        }
        // A plain boolean read from the page config, so every path of the page gets the same
        // answer.
        return getInstance().getPageConfig(pageId).enableRemoveScrapData;
    }

    /**
     * Opposite polarity: true means the path is on the disableCustomScrollTopOptimize list and the
     * optimization is off for it.
     */
    public static boolean isCustomScrollTopOptimizeDisabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "dd27c2eb6a6b42aaa1f0dc457cc4e7f5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "dd27c2eb6a6b42aaa1f0dc457cc4e7f5")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).disableCustomScrollTopOptimize);
    }

    /**
     * Opposite polarity: true means the path is on the disablePageContainerNotDisplayFix list and
     * the fix is off for it.
     */
    public static boolean isPageContainerNotDisplayFixDisabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "58edeabbc78b53991703f9dcf55cef45", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "58edeabbc78b53991703f9dcf55cef45")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).disablePageContainerNotDisplayFix);
    }

    /**
     * Reads enableNestedCustomScrollFix only; the V1 switch below has its own list, and neither
     * one implies the other.
     */
    public static boolean isNestedCustomScrollFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "ff4a2532d2db6c983654a46cd4df0bba", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "ff4a2532d2db6c983654a46cd4df0bba")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableNestedCustomScrollFix);
    }

    /**
     * Independent of isNestedCustomScrollFixEnabled: it reads the separate
     * enableNestedCustomScrollFixV1 list.
     */
    public static boolean isNestedCustomScrollFixV1Enabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "dc06b86245cfdc924ee2ab7bf980eaf9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "dc06b86245cfdc924ee2ab7bf980eaf9")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableNestedCustomScrollFixV1);
    }

    /**
     * True when path and query match the enableCustomGapFix list of the page config.
     */
    public static boolean isCustomGapFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "43a734f0e64ca91adf8e764f7162c5d0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "43a734f0e64ca91adf8e764f7162c5d0")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomGapFix);
    }

    /**
     * True when path and query match the enableWxsCacheAppendChildrenFix list of the page config.
     */
    public static boolean isWxsCacheAppendChildrenFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "371017623fd741916067c82655b47270", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "371017623fd741916067c82655b47270")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableWxsCacheAppendChildrenFix);
    }

    /**
     * True when path and query match the enableCustomAttachCrashFix list of the page config.
     */
    public static boolean isCustomAttachCrashFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "68d33417b8aaa0c211682915ece68387", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "68d33417b8aaa0c211682915ece68387")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomAttachCrashFix);
    }

    /**
     * True when path and query match the enableCustomStickySpanFix list of the page config.
     */
    public static boolean isCustomStickySpanFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "d8249d346d5fb5e183012808c14dbd44", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "d8249d346d5fb5e183012808c14dbd44")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomStickySpanFix);
    }

    /**
     * True when path and query match the enableTextAreaFlashFix list of the page config.
     */
    public static boolean isTextAreaFlashFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "338f84d56d4922a91c2081b6c0820e3a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "338f84d56d4922a91c2081b6c0820e3a")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableTextAreaFlashFix);
    }

    /**
     * True when path and query match the enableMarkdownTimingControl list of the page config.
     */
    public static boolean isMarkdownTimingControlEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "90bb9692f5adda888b15c63521c56dc0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "90bb9692f5adda888b15c63521c56dc0")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableMarkdownTimingControl);
    }

    /**
     * True when path and query match the enableIndefiniteOnMeasureFix list of the page config.
     */
    public static boolean isIndefiniteOnMeasureFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "1f1c4f6a8631e026585364d3d5f6ffaf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "1f1c4f6a8631e026585364d3d5f6ffaf")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableIndefiniteOnMeasureFix);
    }

    /**
     * True when path and query match the enableCustomWidthFixImageFix list of the page config.
     */
    public static boolean isCustomWidthFixImageFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "fc7566b612793e9c542b785225f821ab", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "fc7566b612793e9c542b785225f821ab")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomWidthFixImageFix);
    }

    /**
     * True when path and query match the enableWxsChangePropOwnerFix list; it reads a different
     * list than isWxsChangePropListEnabled.
     */
    public static boolean isWxsChangePropOwnerFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "b882e5f23160b08458c38af6f55fbc76", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "b882e5f23160b08458c38af6f55fbc76")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableWxsChangePropOwnerFix);
    }

    /**
     * Opposite polarity: true means the path is on the disableJniOptOnCustomInlineStyle list and
     * that optimization is skipped for it.
     */
    public static boolean isJniOptOnCustomInlineStyleDisabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "03368dcee70d15eb2f279c716ce6d401", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "03368dcee70d15eb2f279c716ce6d401")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).disableJniOptOnCustomInlineStyle);
    }

    /**
     * True when path and query match the enableCustomGridViewGradientFix list of the page config.
     */
    public static boolean isCustomGridViewGradientFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "b89882502f6d79da3d8a738c868de537", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "b89882502f6d79da3d8a738c868de537")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomGridViewGradientFix);
    }

    /**
     * True when path and query match the enableCustomDeleteFix list of the page config.
     */
    public static boolean isCustomDeleteFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "7114f896bff5ab527252bdc1d12f9966", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "7114f896bff5ab527252bdc1d12f9966")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomDeleteFix);
    }

    /**
     * True when path and query match the enableCustomUISequenceFix list of the page config.
     */
    public static boolean isCustomUISequenceFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "609e8d580d787e60b2a39a6755811a3d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "609e8d580d787e60b2a39a6755811a3d")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomUISequenceFix);
    }

    /**
     * True when path and query match the enableCustomUserStateFix list of the page config.
     */
    public static boolean isCustomUserStateFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "c55a40320330617fcc7c321e5eb2501c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "c55a40320330617fcc7c321e5eb2501c")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomUserStateFix);
    }

    /**
     * True when path and query match the enableStaggerWhiteSpaceFix list of the page config.
     */
    public static boolean isStaggerWhiteSpaceFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "f82b62ed089f21b3cf2604535ff6cfcd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "f82b62ed089f21b3cf2604535ff6cfcd")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableStaggerWhiteSpaceFix);
    }

    /**
     * True when path and query match the enableNoneCopyStickyFix list of the page config.
     */
    public static boolean isNoneCopyStickyFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "bf24adca96255df6f631dfaa7c01d2bb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "bf24adca96255df6f631dfaa7c01d2bb")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableNoneCopyStickyFix);
    }

    /**
     * True when path and query match the enableCustomImageFix list; it is separate from the image
     * recycle and width-fix image switches.
     */
    public static boolean isCustomImageFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "8984a5a60c4375413ae7e277f308e977", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "8984a5a60c4375413ae7e277f308e977")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomImageFix);
    }

    /**
     * True when path and query match the enableLengthPrecisionFix list of the page config.
     */
    public static boolean isLengthPrecisionFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "941e9407580acea2bdf074e58769f79a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "941e9407580acea2bdf074e58769f79a")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableLengthPrecisionFix);
    }

    /**
     * True when path and query match the enableCustomStickyNoHeaderFix list; it is separate from
     * the sticky span switch.
     */
    public static boolean isCustomStickyNoHeaderFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "5a74acb4adac93a1c73e6756b1feb481", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "5a74acb4adac93a1c73e6756b1feb481")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomStickyNoHeaderFix);
    }

    /**
     * True when path and query match the enableSwiperScrollerSwitchFix list of the page config.
     */
    public static boolean isSwiperScrollerSwitchFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "fc8f8dc296b52c5029360881e75b0caf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "fc8f8dc296b52c5029360881e75b0caf")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableSwiperScrollerSwitchFix);
    }

    /**
     * True when path and query match the enableCustomLayoutOnScrollFix list of the page config.
     */
    public static boolean isCustomLayoutOnScrollFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "ad061edeb201acc5890e58d9b84088fe", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "ad061edeb201acc5890e58d9b84088fe")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomLayoutOnScrollFix);
    }

    /**
     * True when path and query match the enableSwiperScrollOffsetFix list; it is independent of
     * the swiper scroller switch above.
     */
    public static boolean isSwiperScrollOffsetFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "1e09a37b654af2bfc8da8d7c6c0a0253", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "1e09a37b654af2bfc8da8d7c6c0a0253")).booleanValue();
        }
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableSwiperScrollOffsetFix);
    }
}

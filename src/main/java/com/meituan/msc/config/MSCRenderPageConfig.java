package com.meituan.msc.config;
import android.text.TextUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.List;
import java.util.Set;

/**
 * Render-page switches read from the "msc_render_page_android" config into Config. Every accessor
 * is static and goes through the one shared instance, picking the entry for the given subPageId.
 */
public class MSCRenderPageConfig extends CacheHost<MSCRenderPageConfig.Config> {

    /**
     * Declared volatile so the unsynchronized first check in getInstance sees a fully constructed
     * object. Without it, another thread could get the reference before the constructor's writes
     * are visible.
     */
    private static volatile MSCRenderPageConfig instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MSCRenderPageConfig getInstance() {
        // When a patch is registered for this method, its result is returned and nothing below
        // runs, so on that path the singleton is neither created nor read.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8f1507147e84f3b30eab5e1c65e640e8", 4611686018427387904L)) {
            return (MSCRenderPageConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8f1507147e84f3b30eab5e1c65e640e8");
        }
        if (instance == null) {
            synchronized (MSCRenderPageConfig.class) {
                // Checked again under the lock because two threads can both pass the outer check.
                // Only the first to take the lock creates the instance.
                if (instance == null) {
                    instance = new MSCRenderPageConfig();
                }
            }
        }
        return instance;
    }

    public MSCRenderPageConfig() {
        super("msc_render_page_android", Config.class);
        // The patch hook can only run after super, because the super call must come first. The
        // base constructor therefore always runs with this key and Config.class, even when the
        // body is patched.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a4e743bb5405ab0f6add0352a91de86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a4e743bb5405ab0f6add0352a91de86");
        }
    }

    /**
     * Plain getter: the flag comes straight from the Config entry for subPageId, with no per-page
     * filtering. The single-argument getters below follow the same shape.
     */
    public static boolean isEnableNestedScrollMaxOffset(int subPageId) {
        // For static accessors the hook gets a null target and the boxed arguments, so a patch can
        // override the flag without the config being read at all.
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "1609dc84f0d3ff630e83f30e897c589f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "1609dc84f0d3ff630e83f30e897c589f");
        }
        return getInstance().getPageConfig(subPageId).enableNestedScrollMaxOffset;
    }

    public static boolean isEnableNestedFilter(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "7a5595f685024cd8269a6d0b8f9a90ec", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "7a5595f685024cd8269a6d0b8f9a90ec");
        }
        return getInstance().getPageConfig(subPageId).enableNestedFilter;
    }

    public static boolean isEnableTraverseChildVisiable(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "885c8cf7642ce07ee22cd0ce25ebf56e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "885c8cf7642ce07ee22cd0ce25ebf56e");
        }
        return getInstance().getPageConfig(subPageId).enableTraverseChildVisiable;
    }

    public static boolean isEnableSwiperWhiteScreenFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "0fa3b39e463e8256bd3c248f91ea99e0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "0fa3b39e463e8256bd3c248f91ea99e0");
        }
        return getInstance().getPageConfig(subPageId).enableSwiperWhiteScreenFix;
    }

    public static boolean isEnableSwiperReportMessage(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "6aeb7bc3de04aae3ff3c543fc91f33f5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "6aeb7bc3de04aae3ff3c543fc91f33f5");
        }
        return getInstance().getPageConfig(subPageId).enableSwiperReportMessage;
    }

    public static boolean isEnableSwiperDurationFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "52bc82916b5f2cfab90a18a67dc1f4bf", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "52bc82916b5f2cfab90a18a67dc1f4bf");
        }
        return getInstance().getPageConfig(subPageId).enableSwiperDurationFix;
    }

    public static boolean isEnableImageOOMFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "de48b1f18f86b9dd87ebcb81e6003681", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "de48b1f18f86b9dd87ebcb81e6003681");
        }
        return getInstance().getPageConfig(subPageId).enableImageOOMFix;
    }

    public static boolean isShrinkGif(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "25631a69352988f0b1ee587761103896", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "25631a69352988f0b1ee587761103896");
        }
        return getInstance().getPageConfig(subPageId).shrinkGif;
    }

    public static boolean isLeafTextOptimizeLEnable(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "9e63195cb6d3e4e3aedbf1fd7cd0d4e8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "9e63195cb6d3e4e3aedbf1fd7cd0d4e8");
        }
        return getInstance().getPageConfig(subPageId).leafTextOptimizeLEnable;
    }

    public static boolean isTextInlineEnabled(int subPageId, String appId, String innerCurrentPagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, innerCurrentPagePath}, null, changeQuickRedirect, true, "55bc0ae9114fbe92d59d8e0473a60482", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, innerCurrentPagePath}, null, changeQuickRedirect, true, "55bc0ae9114fbe92d59d8e0473a60482");
        }
        // Opt-out list: the result is the negation of matchesPathList, so a matching page is off
        // and any other page is on.
        return !matchesPathList(appId, innerCurrentPagePath, getInstance().getPageConfig(subPageId).disableTextInlinePagePaths);
    }

    /**
     * Opt-in list: a page is enabled only when the list holds "allPath" or the exact key built by
     * getAppPagePath. A null list means off for every page.
     */
    public static boolean isBaselineFixEnabledForPage(int subPageId, String appId, String currentPagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, currentPagePath}, null, changeQuickRedirect, true, "06da8dfe28e70123bf540f02ee08a82d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, currentPagePath}, null, changeQuickRedirect, true, "06da8dfe28e70123bf540f02ee08a82d");
        }
        List<String> enableList = getInstance().getPageConfig(subPageId).enableBaselineFixForPagePaths;
        if (enableList == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(currentPagePath)) {
            return false;
        }
        // "allPath" turns the fix on for every page. It is checked only after the null-list and
        // empty-input test, so an empty appId or path still yields false even with the wildcard
        // present.
        if (enableList.contains("allPath")) {
            return true;
        }
        // Only reached with a non-empty appId and currentPagePath, so getAppPagePath never gets an
        // empty part from here.
        String appPagePath = getAppPagePath(appId, currentPagePath);
        return enableList.contains(appPagePath);
    }

    public static boolean isRListScrollEventEnabled(int subPageId, String appId, String currentPagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, currentPagePath}, null, changeQuickRedirect, true, "8fca31922d43fba065c2f02bb91fa807", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, currentPagePath}, null, changeQuickRedirect, true, "8fca31922d43fba065c2f02bb91fa807");
        }
        // Empty inputs are rejected before the config is read. Unlike isBaselineFixEnabledForPage,
        // there is no "allPath" check here, so the list must hold the exact key returned by
        // getAppPagePath.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(currentPagePath)) {
            return false;
        }
        List<String> enableList = getInstance().getPageConfig(subPageId).enableRListScrollEventList;
        // A null list means the event is off for every page.
        if (enableList == null) {
            return false;
        }
        String appPagePath = getAppPagePath(appId, currentPagePath);
        return enableList.contains(appPagePath);
    }

    public static boolean isEnableMaxMinStickyOffset(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "920bf878275447ce0c364caf30b02fb1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "920bf878275447ce0c364caf30b02fb1");
        }
        return getInstance().getPageConfig(subPageId).enableMaxMinStickyOffset;
    }

    public static boolean isEnableStopRenderWhenStop(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "0882dd988789253a06f5f2bb63a0e4eb", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "0882dd988789253a06f5f2bb63a0e4eb");
        }
        return getInstance().getPageConfig(subPageId).enableStopRenderWhenStop;
    }

    public static boolean isEnableRListPreRenderNative(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "31b9a53dd55b0129686c82014fcfd0c8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "31b9a53dd55b0129686c82014fcfd0c8");
        }
        return getInstance().getPageConfig(subPageId).enableRListPreRenderNative;
    }

    public static boolean isEnableRListWidthFixBugFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "c250fb88d6a8b626280faaceda3387e4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "c250fb88d6a8b626280faaceda3387e4");
        }
        return getInstance().getPageConfig(subPageId).enableRListWidthFixBugFix;
    }

    public static boolean isEnableTagNotSameBugFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "adc4ee08c41ab4348b052f4079090bf3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "adc4ee08c41ab4348b052f4079090bf3");
        }
        return getInstance().getPageConfig(subPageId).enableTagNotSameBugFix;
    }

    /**
     * Opt-in set: true only when the set holds the exact key built from appId and pagePath. A null
     * set, an empty appId or an empty pagePath gives false, and there is no wildcard entry.
     */
    public static boolean isRListPreRenderWhiteListed(int subPageId, String appId, String pagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "bb5bde726aea73c185fd5bde5732baeb", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "bb5bde726aea73c185fd5bde5732baeb");
        }
        Set<String> preRenderWhiteList = getInstance().getPageConfig(subPageId).rListPreRenderWhiteList;
        if (preRenderWhiteList == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        String appPagePath = getAppPagePath(appId, pagePath);
        return preRenderWhiteList.contains(appPagePath);
    }

    public static boolean isCascadeUseByteArrayCharset(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "cbffa6c272422de94ebfc8320d10785d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "cbffa6c272422de94ebfc8320d10785d");
        }
        return getInstance().getPageConfig(subPageId).cascadeUseByteArrayCharset;
    }

    public static boolean isEnableSwiperCurrentFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "0964297a5dfb73ed54bf660fb01b3d6b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "0964297a5dfb73ed54bf660fb01b3d6b");
        }
        return getInstance().getPageConfig(subPageId).enableSwiperCurrentFix;
    }

    public static boolean isEnableSwiperTimeAfterInteraction(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "505ed5fb5a0445237368999ab2321ba0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "505ed5fb5a0445237368999ab2321ba0");
        }
        return getInstance().getPageConfig(subPageId).enableSwiperTimeAfterInteraction;
    }

    public static boolean isEnableRListUpdateReport(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "88184a8d758f9e1204110aaa106654a9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "88184a8d758f9e1204110aaa106654a9");
        }
        return getInstance().getPageConfig(subPageId).enableRListUpdateReport;
    }

    /**
     * Same opt-in rule as isRListPreRenderWhiteListed, over enableSmoothScrollReportList. The
     * config is read before the empty-input test, unlike isRListScrollEventEnabled.
     */
    public static boolean isSmoothScrollReportEnabled(int subPageId, String appId, String pagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "41f85f429007d327b717feeb04c49041", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "41f85f429007d327b717feeb04c49041");
        }
        List<String> smoothScrollReportList = getInstance().getPageConfig(subPageId).enableSmoothScrollReportList;
        if (smoothScrollReportList == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        String appPagePath = getAppPagePath(appId, pagePath);
        return smoothScrollReportList.contains(appPagePath);
    }

    public static boolean isEnableCSSReport(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "bd416e00d8ae150ebe8569fb161545a0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "bd416e00d8ae150ebe8569fb161545a0");
        }
        return getInstance().getPageConfig(subPageId).enableCSSReport;
    }

    public static boolean isEnableTextSelectableFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "78a245ffcda738fa31e0d1206b3cb4c5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "78a245ffcda738fa31e0d1206b3cb4c5");
        }
        return getInstance().getPageConfig(subPageId).enableTextSelectableFix;
    }

    public static boolean isPositionModifyEnabled(int subPageId, String appId, String pagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "1c45b89549c656550af98ca50c4c8bdb", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "1c45b89549c656550af98ca50c4c8bdb");
        }
        // Same opt-out rule as isTextInlineEnabled, checked against disablePositionModifyList.
        return !matchesPathList(appId, pagePath, getInstance().getPageConfig(subPageId).disablePositionModifyList);
    }

    public static boolean isEnableTextClipFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "70da697b3b03842d50b2ac59386ee9b5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "70da697b3b03842d50b2ac59386ee9b5");
        }
        return getInstance().getPageConfig(subPageId).enableTextClipFix;
    }

    public static boolean isEnableRListPropDynamicModify(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "8b08b87765e8b1fcdc95aa96033851d8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "8b08b87765e8b1fcdc95aa96033851d8");
        }
        return getInstance().getPageConfig(subPageId).enableRListPropDynamicModify;
    }

    /**
     * Same rule and order as isRListScrollEventEnabled, over enableNetPlaceHolderList: the
     * empty-input test first, then a null list means off, then an exact key match.
     */
    public static boolean isNetPlaceHolderEnabled(int subPageId, String appId, String pagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "1c5bc142dc0bec863f49c9d0ffaa5694", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "1c5bc142dc0bec863f49c9d0ffaa5694");
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        List<String> enableList = getInstance().getPageConfig(subPageId).enableNetPlaceHolderList;
        if (enableList == null) {
            return false;
        }
        String appPagePath = getAppPagePath(appId, pagePath);
        return enableList.contains(appPagePath);
    }

}

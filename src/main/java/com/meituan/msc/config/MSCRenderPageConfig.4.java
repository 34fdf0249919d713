package com.meituan.msc.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Render page switches: each query looks up a path list in the page's config and checks
 * whether the given app and page are listed in it.
 */
public class MSCRenderPageConfig extends CacheHost<MSCRenderPageConfig.Config> {
    /**
     * This is shared by every static getter through getInstance(). It is volatile so a reference
     * written by one thread is seen by readers on other threads without locking.
     */
    private static volatile MSCRenderPageConfig instance;
    /**
     * Every getter copies this into a local once before asking PatchProxy for a replacement,
     * instead of reading the field twice.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Two kinds of getter live here. Names starting with isDisable or isEnable return the list
     * match unchanged. Names ending in Enabled read a disable list and return its negation, so
     * they give true for any page not listed.
     */
    public static boolean isDisableItemTypeNPEFix(int pageId, String appId, String pagePath) {
        // The patch calls take their arguments as one Object[], so pageId is boxed into an Integer
        // here before the check.
        Object[] os = {new Integer(pageId), appId, pagePath};
        // The static field is read once into a local, so isSupport and accessDispatch get the same
        // reference even if another thread swaps the field between the two calls.
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        // When a replacement is registered, its result is returned and the page config is never
        // read. The id string here must equal the one passed to accessDispatch just below.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "a551d6a0ae77404a415cf5a0793855dd",
                4611686018427387904L)) {
            // The cast is unboxed to boolean on return, so a replacement that yields null throws
            // NullPointerException here rather than reading as false.
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "a551d6a0ae77404a415cf5a0793855dd");
        }
        // The match is returned unchanged, so true means the app and page are in
        // disableItemTypeNPEFix.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableItemTypeNPEFix);
    }

    /**
     * Same pattern as above, with its own id string. A new getter copied from one of these needs a
     * distinct id, used identically in both patch calls.
     */
    public static boolean isDisableCustomItemWidthFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "c2848666fd79b1444ba21d3c4e1971b7",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "c2848666fd79b1444ba21d3c4e1971b7");
        }
        // A listed page gets true. Any other page gets false from this list.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableCustomItemWidthFix);
    }

    public static boolean isDisableCustomScrollFlingFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "c2ca403244baa10cd1e93a390e1c5bbf",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "c2ca403244baa10cd1e93a390e1c5bbf");
        }
        // This reads disableCustomScrollFlingFix only. The fling getter further down uses its own
        // separate list, and the two are not combined.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableCustomScrollFlingFix);
    }

    public static boolean isEnableSwiperNoDisplayFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "2feefac22a8594b9b8fb96705538c49f",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "2feefac22a8594b9b8fb96705538c49f");
        }
        // This is opt-in: only pages matched by enableSwiperNoDisplayFix get true.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableSwiperNoDisplayFix);
    }

    public static boolean isMultiStickyPageListEnabled(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "160533e6132faa4890a8199c1e87f07a",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "160533e6132faa4890a8199c1e87f07a");
        }
        // This is inverted, so the feature is on by default. Only pages found in
        // disableMultiStickyPageList get false.
        return !matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableMultiStickyPageList);
    }

    public static boolean isGridViewPaddingFixEnabled(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "f57089e79be30e94f4f61dd9d1be62f5",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "f57089e79be30e94f4f61dd9d1be62f5");
        }
        // This is inverted like the multi-sticky getter. Adding a page to
        // disableGridViewPaddingFix is the only way to make this return false.
        return !matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableGridViewPaddingFix);
    }

    public static boolean isEnableStickyNonCopyStrategy(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "12c31a8dc9ecf17f89ba70346d7a36dc",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "12c31a8dc9ecf17f89ba70346d7a36dc");
        }
        // This is opt-in. A page not in enableStickyNonCopyStrategy gets false.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableStickyNonCopyStrategy);
    }

    public static boolean isEnableDefaultStagger(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "ce969dcd83c7931c1c34d44fa30140bc",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "ce969dcd83c7931c1c34d44fa30140bc");
        }
        // This is opt-in even though the name says default. It returns true only for pages matched
        // by enableDefaultStagger.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableDefaultStagger);
    }

    public static boolean isEnableCustomWxs(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "36fa28f7e2a16491fa4d63f075af3291",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "36fa28f7e2a16491fa4d63f075af3291");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableCustomWxs);
    }

    public static boolean isEnableClearAnimationFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "3011c831fbaa7054c64db95246d6634a",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "3011c831fbaa7054c64db95246d6634a");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableClearAnimationFix);
    }

    /**
     * This is checked against its own list, independent of enableCustomScrollTopEventSkipFix. A
     * page may be in either, both or neither.
     */
    public static boolean isEnableCustomScrollTopNoScrollEventFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "0d5a73dbbe56bd905fa1f0020c3df95b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "0d5a73dbbe56bd905fa1f0020c3df95b");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableCustomScrollTopNoScrollEventFix);
    }

    /**
     * This is separate from the no-scroll-event getter above. Each query reads only its own field
     * of the same page config.
     */
    public static boolean isEnableCustomScrollTopEventSkipFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "e98e2dc4a09961512be6d5b2e0cc3aa6",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "e98e2dc4a09961512be6d5b2e0cc3aa6");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableCustomScrollTopEventSkipFix);
    }

    /**
     * The match is returned unchanged, so true means the page is in disableCustomItemNoUpdateFix.
     */
    public static boolean isDisableCustomItemNoUpdateFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "d7b9d21236a50a40c3124e5fe92b5006",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "d7b9d21236a50a40c3124e5fe92b5006");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableCustomItemNoUpdateFix);
    }

    public static boolean isEnableCustomCacheTagFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "40d7a027ede15778fc8a9fa1d2876ab1",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "40d7a027ede15778fc8a9fa1d2876ab1");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableCustomCacheTagFix);
    }

    public static boolean isLayoutTypeChangeEnabled(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "6e12fef8efc019a2e8345afdea5eddc0",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "6e12fef8efc019a2e8345afdea5eddc0");
        }
        // This is inverted. A page in disableLayoutTypeChange gets false, and every other page
        // gets true.
        return !matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableLayoutTypeChange);
    }

    public static boolean isListViewBackgroundEnabled(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "03b7b30455b05a9417481152451c4808",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "03b7b30455b05a9417481152451c4808");
        }
        // This is inverted. Listing a page in disableListViewBackground is what turns this off for
        // that page.
        return !matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableListViewBackground);
    }

    public static boolean isEnableTextInlineMarginList(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "cd883f7d570182b58bf1638d7f3c008d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "cd883f7d570182b58bf1638d7f3c008d");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableTextInlineMarginList);
    }

    /**
     * The match is returned unchanged, so a listed page gets true.
     */
    public static boolean isDisableCustomListUIOperationFlashInBatches(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "c723d43247c0606f9d7fed16d244760b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "c723d43247c0606f9d7fed16d244760b");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableCustomListUIOperationFlashInBatches);
    }

    public static boolean isEnableMsiMapScrollFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "05124cab67f85bc90579058ba3c54e2c",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "05124cab67f85bc90579058ba3c54e2c");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableMsiMapScrollFix);
    }

    /**
     * The match is returned unchanged, so a listed page gets true.
     */
    public static boolean isDisableCustomReuseFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "e64acca632de55c2570a7a366000f9ac",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "e64acca632de55c2570a7a366000f9ac");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableCustomReuseFix);
    }

    public static boolean isScrollTopBeforeLayoutFixEnabled(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "3216f6105d7efeff505a22fe803acab4",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "3216f6105d7efeff505a22fe803acab4");
        }
        // This is inverted. The result is true unless the page is in
        // disableScrollTopBeforeLayoutFix.
        return !matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableScrollTopBeforeLayoutFix);
    }

    public static boolean isEnableCustomQueryList(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "7c247499646d882cb0108a8c138e1c0d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "7c247499646d882cb0108a8c138e1c0d");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableCustomQueryList);
    }

    public static boolean isEnableTextWidthUseLayout(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "959cb31d5701de689de980d18c8eb96d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "959cb31d5701de689de980d18c8eb96d");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableTextWidthUseLayout);
    }

    public static boolean isEnableHWCommandFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "05e31939a127ea966b768c2e6169ec04",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "05e31939a127ea966b768c2e6169ec04");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableHWCommandFix);
    }

    /**
     * The name ends in List, but this still returns one boolean for the given page, read from
     * enableScrollReverseFlingFixList.
     */
    public static boolean isEnableScrollReverseFlingFixList(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "16eb5186883ec726168f475e353ff3e1",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "16eb5186883ec726168f475e353ff3e1");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableScrollReverseFlingFixList);
    }

    public static boolean isEnableCustomScrollOffsetFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "01c44e78c7167937970183e0384b3907",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "01c44e78c7167937970183e0384b3907");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableCustomScrollOffsetFix);
    }

    /**
     * The match is returned unchanged, so a listed page gets true.
     */
    public static boolean isDisableMSICompInvalidate(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "edafed3d95017e27b4201360e204e92a",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "edafed3d95017e27b4201360e204e92a");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableMSICompInvalidate);
    }

    public static boolean isEnableTextOnMeasureFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "ccdf95c50772aed6873b2dbd15cc4915",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "ccdf95c50772aed6873b2dbd15cc4915");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableTextOnMeasureFix);
    }

    public static boolean isEnableRichTextCmdFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "200958737e5af2622c220ec65bb4d461",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "200958737e5af2622c220ec65bb4d461");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableRichTextCmdFix);
    }

    public static boolean isEnableCustomScrollViewReuseFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "4056b012e782e6fe4a05442ed3c51161",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "4056b012e782e6fe4a05442ed3c51161");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableCustomScrollViewReuseFix);
    }

    /**
     * This is opt-in. Only pages matched by enableSwiperRefreshConflictFix get true.
     */
    public static boolean isEnableSwiperRefreshConflictFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "d030de4741785cea1c7c79f78d7ec137",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "d030de4741785cea1c7c79f78d7ec137");
        }
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableSwiperRefreshConflictFix);
    }
}

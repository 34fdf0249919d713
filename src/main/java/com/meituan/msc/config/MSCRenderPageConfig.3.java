package com.meituan.msc.config;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Per-package render switches, each backed by the cached Config for a page package. A query either
 * reads a package-wide flag or asks matchesPathList whether the frame and module fall in one of
 * the Config's path lists. For a list named disable..., a match means the behaviour is off on that
 * page; for a list named enable..., a match means it is on. Each method name already states which
 * meaning its boolean carries, so callers must not invert it again.
 */
public class MSCRenderPageConfig extends PageConfigCache<MSCRenderPageConfig.Config> {
    /**
     * Robust hotfix hook. Every method below first asks PatchProxy whether a patch is registered
     * for it and runs its own body only when none is.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so a thread that reads the singleton sees the fully constructed object
     * another thread published.
     */
    private static volatile MSCRenderPageConfig instance;

    public static boolean isScrollIntoViewAnimationFixDisabled(int pagePackageId, String frameName,
                                                               String module) {
        // Arguments are boxed into the array in parameter order, which is the order a patch
        // receives them in. If the signature changes, this array has to change with it.
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        // The static redirect is read once into a local, so the support check and the dispatch use
        // the same redirect even if a patch is installed between them.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Robust hotfix check. The receiver is null and the static flag is true because the method
        // is static. The string identifies this method to the patch, so it must differ from every
        // other method's string and equal the one passed to accessDispatch below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "29714bc5486e2ec242e9efad1cb8583e", 4611686018427387904L)) {
            // When a patch applies, its result replaces the whole body below. The cast and
            // unboxing expect the patch to return a non-null Boolean; a null would throw here.
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "29714bc5486e2ec242e9efad1cb8583e")).booleanValue();
        }
        // The returned Config is dereferenced without a null check, so getPageConfig has to yield
        // a Config for any package id passed in. The same holds in every query below.
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // The answer depends on the frame and module, so two pages in the same package can get
        // different results.
        return matchesPathList(frameName, module, pageConfig.disableScrollIntoViewAnimationFix);
    }

    public static boolean isTextShadowDisabled(int pagePackageId, String frameName, String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "ba2d23252fbe40faa66604fb5d6c0c89", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "ba2d23252fbe40faa66604fb5d6c0c89")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableTextShadowList);
    }

    public static boolean isTextLineHeightDisabled(int pagePackageId, String frameName,
                                                   String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "2cf9a620a9267eacdc98a34688da400e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "2cf9a620a9267eacdc98a34688da400e")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableTextLineHeightList);
    }

    public static boolean isSwiperWhiteScreenFixDisabled(int pagePackageId, String frameName,
                                                         String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "ebdb354ef12ed883852727e72e8ed969", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "ebdb354ef12ed883852727e72e8ed969")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableSwiperWhiteScreenFixList);
    }

    public static boolean isWxsExtensionDisabled(int pagePackageId, String frameName,
                                                 String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "e10defc41b10fc072fa36b44a8911f44", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "e10defc41b10fc072fa36b44a8911f44")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableWxsExtensionList);
    }

    public static boolean isCustomUpdateOptimizeDisabled(int pagePackageId, String frameName,
                                                         String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "bff5f5758405f04dba74c175d6b1cee5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "bff5f5758405f04dba74c175d6b1cee5")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // The field has no List suffix but goes to matchesPathList like the ...List fields, so it
        // is a path list, not a flag. The same applies to the other Custom... fields and to
        // disableScreenRotateFix and disableControllerNPEFix.
        return matchesPathList(frameName, module, pageConfig.disableCustomUpdateOptimize);
    }

    public static boolean isCustomScrollIntoViewDisabled(int pagePackageId, String frameName,
                                                         String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "9dd325a1963109001957a8cb56e4056f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "9dd325a1963109001957a8cb56e4056f")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableCustomScrollIntoView);
    }

    public static boolean isCustomScrollLeftFixDisabled(int pagePackageId, String frameName,
                                                        String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "55987d9ec01a6f7f61abba47c005ece1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "55987d9ec01a6f7f61abba47c005ece1")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableCustomScrollLeftFix);
    }

    public static boolean isCustomMultiThreadFixDisabled(int pagePackageId, String frameName,
                                                         String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "c33aa0b59e74fe0d6e5c04f42d8c840a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "c33aa0b59e74fe0d6e5c04f42d8c840a")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableCustomMultiThreadFix);
    }

    public static boolean isCustomScreenUpdateFixDisabled(int pagePackageId, String frameName,
                                                          String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "bcabaf71566b89c85987477cdf4621b1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "bcabaf71566b89c85987477cdf4621b1")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableCustomScreenUpdateFix);
    }

    public static boolean isCustomRefreshNestedEnabled(int pagePackageId, String frameName,
                                                       String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "cd3644c761835ef7b7130ee56c1c629e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "cd3644c761835ef7b7130ee56c1c629e")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // An enable list: nested refresh is turned on only for matching pages, and a page outside
        // the list gets false.
        return matchesPathList(frameName, module, pageConfig.enableCustomRefreshNested);
    }

    public static boolean isCustomYogaFixEnabled(int pagePackageId) {
        Object[] objArr = {new Integer(pagePackageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "75671469b5b0a3feea43a6524cc450f5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "75671469b5b0a3feea43a6524cc450f5")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // Package-wide flag: frameName and module are not taken at all, so every page of the
        // package gets the same answer. Turning this into a per-page switch would need a signature
        // change at every caller.
        return pageConfig.enableCustomYogaFix;
    }

    public static boolean isSwiperSnapToEdgeDisabled(int pagePackageId, String frameName,
                                                     String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "b67a7ae62cd24bc96612bcaf27e95186", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "b67a7ae62cd24bc96612bcaf27e95186")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableSwiperSnapToEdgeList);
    }

    public static boolean isCustomMultiNestedFixEnabled(int pagePackageId) {
        Object[] objArr = {new Integer(pagePackageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "4ae5ab98be83f350462517f167c2fb36", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "4ae5ab98be83f350462517f167c2fb36")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // Package-wide flag with no path list, like isCustomYogaFixEnabled.
        return pageConfig.enableCustomMultiNestedFix;
    }

    public static boolean isCustomStickyObserverFixEnabled(int pagePackageId) {
        Object[] objArr = {new Integer(pagePackageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "748eec1f2f1211b08ad17055e4a07324", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "748eec1f2f1211b08ad17055e4a07324")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // Package-wide flag with no path list; all pages of the package share the result.
        return pageConfig.enableCustomStickyObserverFix;
    }

    // The configured list names the pages where the fix is switched off.
    public static boolean isHorizontalOverScrollFixEnabled(int pagePackageId, String frameName,
                                                           String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "557931d121d569035bf50f292eed36d8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "557931d121d569035bf50f292eed36d8")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // Unlike every other Enabled query here, this one reads a disable list, and the ! turns a
        // match into false. Dropping the negation would switch the fix on exactly on the pages the
        // list switches it off.
        return !matchesPathList(frameName, module, pageConfig.disableHorizontalOverScrollFixList);
    }

    public static boolean isHorizontalOverScrollFixListOnChildChangeEnabled(int pagePackageId,
                                                                            String frameName, String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "91b8fa7e433fea58aaf1ac8b596a178e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "91b8fa7e433fea58aaf1ac8b596a178e")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // Reads an enable list and returns the match as is, so listed pages get true. This is the
        // opposite polarity to the method just above, even though both concern the horizontal
        // over-scroll fix.
        return matchesPathList(frameName, module,
                pageConfig.enableHorizontalOverScrollFixListOnChildChange);
    }

    public static boolean isJSAndShadowFpsEnabled(int pagePackageId) {
        Object[] objArr = {new Integer(pagePackageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "255a571de8ced32928709fdd636995f7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "255a571de8ced32928709fdd636995f7")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // Package-wide flag. The frame and module are not considered, so a per-page rollout is not
        // possible through this query.
        return pageConfig.enableJSAndShadowFps;
    }

    public static boolean isCustomScrollEventDuplicatedDisabled(int pagePackageId, String frameName,
                                                                String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "107dd91670a6d9b01db94937175c9c7e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "107dd91670a6d9b01db94937175c9c7e")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module,
                pageConfig.disableCustomScrollEventDuplicated);
    }

    public static boolean isScreenRotateFixDisabled(int pagePackageId, String frameName,
                                                    String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "37adafcead9192cf0992e8aa5a0a5bb5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "37adafcead9192cf0992e8aa5a0a5bb5")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableScreenRotateFix);
    }

    public static boolean isRichTextHandleInvalidTextDisabled(int pagePackageId, String frameName,
                                                              String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "bab07df16ab37fffb5c4e5e3b5f7c6d0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "bab07df16ab37fffb5c4e5e3b5f7c6d0")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module,
                pageConfig.disableRichTextHandleInvalidTextList);
    }

    public static boolean isCustomRichTextReuseFixEnabled(int pagePackageId, String frameName,
                                                          String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "ea9d026641b09280c59194dc11e6cd49", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "ea9d026641b09280c59194dc11e6cd49")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // An enable list: a match switches the reuse fix on for that page.
        return matchesPathList(frameName, module, pageConfig.enableCustomRichTextReuseFixList);
    }

    public static boolean isCustomPaddingFixDisabled(int pagePackageId, String frameName,
                                                     String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "1dc9f347df7cfee52f6dfe3a51efe8f4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "1dc9f347df7cfee52f6dfe3a51efe8f4")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableCustomPaddingFix);
    }

    public static boolean isCustomFlushFixDisabled(int pagePackageId, String frameName,
                                                   String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "1809846108cf10ae4ddf9f14c40a82cb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "1809846108cf10ae4ddf9f14c40a82cb")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableCustomFlushFix);
    }

    public static boolean isCustomSelectComponentFixDisabled(int pagePackageId, String frameName,
                                                             String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "8439e806165cea1dfacd82c45184b4ef", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "8439e806165cea1dfacd82c45184b4ef")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableCustomSelectComponentFix);
    }

    public static boolean isControllerNPEFixDisabled(int pagePackageId, String frameName,
                                                     String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "a0df43f39d44fb01e135143bdba5c6a8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "a0df43f39d44fb01e135143bdba5c6a8")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.disableControllerNPEFix);
    }

    public static boolean isRecyclerReverseSlideFixEnabled(int pagePackageId, String frameName,
                                                           String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "75b8630500cd7c675fad81fafc8cf904", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "75b8630500cd7c675fad81fafc8cf904")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // An enable list: a match returns true and turns the reverse-slide fix on.
        return matchesPathList(frameName, module, pageConfig.enableRecyclerReverseSlideFix);
    }

    public static boolean isCustomListPreRenderEnabled(int pagePackageId, String frameName,
                                                       String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "981fbe948f4bc0ed92d68c6de99bdd4f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "981fbe948f4bc0ed92d68c6de99bdd4f")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.enableCustomListPreRender);
    }

    public static boolean isLimitedRefreshScrollEnabled(int pagePackageId, String frameName,
                                                        String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "6d8cc51cd38fe7bf4e76f0de16aacc35", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "6d8cc51cd38fe7bf4e76f0de16aacc35")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.enableLimitedRefreshScroll);
    }

    public static boolean isSnapShotRootViewEnabled(int pagePackageId, String frameName, String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "2a97579e1970d3b834c625ac2eba7c29", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "2a97579e1970d3b834c625ac2eba7c29")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return matchesPathList(frameName, module, pageConfig.enableSnapShotRootView);
    }

    public static boolean isWhiteScreenBeforeTransitionEndsFixEnabled(int pagePackageId,
                                                                      String frameName, String module) {
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "b80ed537bcdc3530dfbe8fd957e7f4f6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "b80ed537bcdc3530dfbe8fd957e7f4f6")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // The field spells the name as enableFixWhiteScreenBeforeTransitionEnds, with Fix placed
        // before WhiteScreen, unlike the method name. Search for that spelling when tracing the
        // setting.
        return matchesPathList(frameName, module,
                pageConfig.enableFixWhiteScreenBeforeTransitionEnds);
    }
}

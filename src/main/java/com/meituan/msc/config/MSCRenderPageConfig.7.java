package com.meituan.msc.config;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Per-page render switches; every accessor defers to an installed Robust patch before reading the config.
public class MSCRenderPageConfig extends PageConfigCache<MSCRenderPageConfig.Config> {
    /**
     * The singleton reference is volatile so a thread reading it sees an instance fully published
     * by whichever thread stored it, without locking on every read.
     */
    private static volatile MSCRenderPageConfig instance;
    /**
     * Hook for the Robust patch runtime. Every accessor reads it once per call and passes it to
     * PatchProxy before touching the config.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All accessors share one shape. The arguments are boxed into an Object[] in parameter order,
     * PatchProxy is asked whether a patch covers this method, and only if none does is the page
     * config read.
     */
    public static boolean isPreBdcEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        // The static field is copied into a local so that isSupport and accessDispatch see the
        // same redirect, even if the field is reassigned between the two calls.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch claims this method, its result is returned as is and the page config is
        // never read. Both calls carry the same identifier string, so keep them identical when
        // editing.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "997219cc78198332c9b80c4756ffceff", 4611686018427387904L)) {
            // The patched body must return a non-null Boolean, since it is unboxed here.
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "997219cc78198332c9b80c4756ffceff")).booleanValue();
        }
        // Accessors taking only pageId return the raw flag. No per-user or per-app narrowing is
        // applied, unlike the three-argument accessors.
        return getInstance().getPageConfig(pageId).enablePreBdc;
    }

    public static boolean isTriggerFFPEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba750f4dab812289fd8ee33ce4f3d634", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ba750f4dab812289fd8ee33ce4f3d634")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableTriggerFFP;
    }

    public static boolean isMergeScreenEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1672115829b5695773fc2c96e5875aa5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1672115829b5695773fc2c96e5875aa5")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableMergeScreen;
    }

    /**
     * Accessors that take userId and appId send the page flag through isEnabledForPage, so the
     * answer can differ by user and app on the same page.
     */
    public static boolean isRichTextTrimStringDisabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "598799ce9c079c2cf329ce9572efe216", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "598799ce9c079c2cf329ce9572efe216")).booleanValue();
        }
        // A disable flag goes through the same gating as the enable flags. A true result therefore
        // means trimming is turned off for this user and app, not that a feature is on.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).disableRichTextTrimString);
    }

    public static boolean isRichTextEscapeCharsFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c7f590996e01fffc0b3086b7a6152efc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c7f590996e01fffc0b3086b7a6152efc")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableRichTextEscapeCharsFix);
    }

    public static boolean isImageFlashFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bb9fb1df29018a489d5bcea4d378d792", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bb9fb1df29018a489d5bcea4d378d792")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableImageFlashFix);
    }

    public static boolean isTextAreaWordBreakAndLineHeightEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ff57293b337c05188195a589f6df1947", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ff57293b337c05188195a589f6df1947")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableTextAreaWordBreakAndLineHeight);
    }

    public static boolean isRefreshLoadingGifDestroyEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "35eca2ed6fe416b1d021c8006d5a6e2a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "35eca2ed6fe416b1d021c8006d5a6e2a")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableRefreshLoadingGifDestroy);
    }

    /**
     * The only non-boolean accessor. It maps an image type to a source-type string for the page.
     */
    public static String getImageSourceType(int pageId, String imageType) {
        Object[] objArr = {new Integer(pageId), imageType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bfec4a31690d3cfc3ac80dc7b37d7e33", 4611686018427387904L)) {
            // The patched result is cast to String rather than unboxed, so a patch may return null
            // here.
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bfec4a31690d3cfc3ac80dc7b37d7e33");
        }
        // An imageType with no entry in the page's map yields "msc". Under the Map.getOrDefault
        // contract, a key present with a null value returns null rather than "msc".
        return getInstance().getPageConfig(pageId).imageSourceType.getOrDefault(imageType, "msc");
    }

    /**
     * This one is not gated by user or app. true means detection is off for every user on the
     * page.
     */
    public static boolean isSRDetectDisabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b91da71786bdbd8eb4dfe1e4e28ce245", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b91da71786bdbd8eb4dfe1e4e28ce245")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).disableSRDetect;
    }

    public static boolean isSRBoxShadowViewEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8cedd442b07925a05a6185d2458dc02d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8cedd442b07925a05a6185d2458dc02d")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableSRBoxShadowView);
    }

    /**
     * Inverted flag under gating. true means the content-size fix is switched off for this user
     * and app.
     */
    public static boolean isBlinkListContentSizeFixDisabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9420f9561a99986bd432e0edca96dffc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9420f9561a99986bd432e0edca96dffc")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).disableBlinkListContentSizeFix);
    }

    public static boolean isCustomListImageReuseFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c53c64ee5da82a55d47807532ca77e55", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c53c64ee5da82a55d47807532ca77e55")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableFixCustomListImageReuse);
    }

    public static boolean isBlinkBorderWidthFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f0ccac688d462c7d3913eaafb0551cef", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f0ccac688d462c7d3913eaafb0551cef")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableFixBlinkBorderWidth);
    }

    public static boolean isOverflowLayoutFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "556d6ea6c7a40bceffd7b704e3b898d6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "556d6ea6c7a40bceffd7b704e3b898d6")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableOverflowLayoutFix);
    }

    public static boolean isBlinkScrollClipChildrenEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7d051ce6e2a2e7761b81ae7bf6a619c8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7d051ce6e2a2e7761b81ae7bf6a619c8")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableBlinkScrollClipChildren);
    }

    /**
     * Inverted flag under gating. true means free-node reuse is turned off for this user and app.
     */
    public static boolean isFreeNodeReuseDisabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f5dea1b04f225c9d307a94784ee87217", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f5dea1b04f225c9d307a94784ee87217")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).disableFreeNodeReuse);
    }

    public static boolean isFixedPositionPagePathEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "24ff14aa3931b7b4fdda02628ff94ce7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "24ff14aa3931b7b4fdda02628ff94ce7")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableFixedPositionPagePath);
    }

    /**
     * Unlike the image-reuse accessor for custom lists, this flag takes no userId or appId. It
     * applies to the whole page.
     */
    public static boolean isCustomListRemoveViewFixEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "538e8daca6617a0e66682a0c13c6f8a0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "538e8daca6617a0e66682a0c13c6f8a0")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableFixCustomListRemoveView;
    }

    /**
     * Read straight from the page config. A page whose config leaves this flag false gets false
     * for every caller.
     */
    public static boolean isTimerBasedLoopEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "44228dd15caeb2d47bb81d41b37b1d31", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "44228dd15caeb2d47bb81d41b37b1d31")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableTimerBasedLoop;
    }

    /**
     * Ungated page flag, same as the timer-based loop switch.
     */
    public static boolean isSkipEmptyLoopEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0c1abad8c1166f1728be5bfb7109b25f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0c1abad8c1166f1728be5bfb7109b25f")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableSkipEmptyLoop;
    }

    public static boolean isAccessibilityJudgeEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ef834e321c72f9d16f1881826ae58308", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ef834e321c72f9d16f1881826ae58308")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableAccessibilityJudge;
    }

    public static boolean isImageCacheMissFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b5b60befd22f4c5327aba8e68c6f93f4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b5b60befd22f4c5327aba8e68c6f93f4")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableFixImageCacheMiss);
    }

    /**
     * Inverted flag under gating. true means the double-check fix is disabled for this user and
     * app.
     */
    public static boolean isHoverDoubleCheckFixDisabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a1a335b362997567a4b8af7d652b6333", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a1a335b362997567a4b8af7d652b6333")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).disableHoverDoubleCheckFix);
    }

    public static boolean isTextDecorationStyleEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5f3a212890f50fab8a75d4e556c5d548", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5f3a212890f50fab8a75d4e556c5d548")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableTextDecorationStyle);
    }

    /**
     * Inverted flag under gating. true means the flexbox shadow fix is off for this user and app.
     */
    public static boolean isMSIFlexboxShadowFixDisabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7f02d95758fd83937ec2cc88246cef03", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7f02d95758fd83937ec2cc88246cef03")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).disableMSIFlexboxShadowFix);
    }

    /**
     * Ungated page flag. It applies to all users on the page, unlike the SR box-shadow switch,
     * which is gated.
     */
    public static boolean isSRAccessibilityEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f53d38b5eef3e08a44d7f9eb1883c10d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f53d38b5eef3e08a44d7f9eb1883c10d")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableSRAccessibility;
    }

    /**
     * Ungated page flag, read directly from the page config.
     */
    public static boolean isMultiStickyHeaderHandlerMemoryLeakFixEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "978fa4fb623f9b16408867c7dc8d1aa6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "978fa4fb623f9b16408867c7dc8d1aa6")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableMultiStickyHeaderHandlerMemoryLeakFix;
    }

    public static boolean isBlinkCustomListAnimationEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e3f77d6063468425d87347c2cdf19ebd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e3f77d6063468425d87347c2cdf19ebd")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableBlinkCustomListAnimation);
    }

    public static boolean isStyleMissingFromDiffFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "977b9f92259be99c91546f9f6d57f700", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "977b9f92259be99c91546f9f6d57f700")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableStyleMissingFromDiffFix);
    }

    public static boolean isNewHoverTriggerEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ce91c205b32b3d889460cfcb620a07da", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ce91c205b32b3d889460cfcb620a07da")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableNewHoverTrigger);
    }

    public static boolean isAnimationCompatibleWithScrollIntoViewEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "414c0e56effb9c5dcc2dcf22e89be1e2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "414c0e56effb9c5dcc2dcf22e89be1e2")).booleanValue();
        }
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableAnimationCompatibleWithScrollIntoView);
    }
}

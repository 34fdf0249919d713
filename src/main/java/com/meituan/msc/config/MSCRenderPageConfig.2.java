package com.meituan.msc.config;
import android.text.TextUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.List;

/**
 * Each accessor reads one field of the Config that getPageConfig returns for a pageId. Plain flags
 * are returned as they are. List-based switches match pageKey, the URL from buildPageUrl(pageKey,
 * pagePath), or both, depending on the method.
 */
public class MSCRenderPageConfig extends PageConfigCache<MSCRenderPageConfig.Config> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a thread that reads a non-null instance also sees the writes made before it was
     * published.
     */
    private static volatile MSCRenderPageConfig instance;

    /**
     * 是否开启 ViewHover 功能
     *
     * @param pageId pageId
     */
    public static boolean isViewHoverEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the replacement's result is
        // returned and the body below is skipped. Every public method here starts with the same
        // check, each with its own identifier string.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f0fa7725b35868e68b08fa692f387280", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f0fa7725b35868e68b08fa692f387280")).booleanValue();
        }
        // Plain per-page flag with no key or path filtering. The other single-flag accessors
        // follow this shape.
        return getInstance().getPageConfig(pageId).enableViewHover;
    }

    /**
     * 是否开启 rlist oom 修复
     *
     * @param pageId   pageId
     * @param pageKey  pageKey
     * @param pagePath pagePath
     * @return 参数为空或列表不存在时为 false
     */
    public static boolean isRListOOMFixEnabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fd0f0f01372a3d419a5fcc92fc8a4227", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fd0f0f01372a3d419a5fcc92fc8a4227")).booleanValue();
        }
        // An empty pageKey or pagePath returns false before the config is read, so a missing list
        // and missing arguments look the same to callers.
        if (!TextUtils.isEmpty(pageKey)) {
            if (TextUtils.isEmpty(pagePath)) {
                return false;
            }
            List<String> list = getInstance().getPageConfig(pageId).enableRListOOMFixList;
            if (list != null) {
                // Only the full URL is matched here. A bare pageKey entry in this list never
                // enables the fix.
                return list.contains(buildPageUrl(pageKey, pagePath));
            }
            return false;
        }
        return false;
    }

    /**
     * 是否开启swiper indicator
     *
     * @param pageId pageId
     */
    public static boolean isSwiperIndicatorEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9eadc524ecab24984124758d1a5865e5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9eadc524ecab24984124758d1a5865e5")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableSwiperIndicator;
    }

    /**
     * 是否开启nested stop
     *
     * @param pageId   pageId
     * @param pageKey  pageKey
     * @param pagePath pagePath
     * @return 参数为空或列表不存在时为 false
     */
    public static boolean isNestedStopFixEnabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a8c768d2ee5ad780c72bfd351017371e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a8c768d2ee5ad780c72bfd351017371e")).booleanValue();
        }
        if (!TextUtils.isEmpty(pageKey)) {
            if (TextUtils.isEmpty(pagePath)) {
                return false;
            }
            List<String> list = getInstance().getPageConfig(pageId).enableNestedStopFixList;
            if (list == null) {
                return false;
            }
            // Unlike the RList OOM and swiper back view lists, this list accepts either a bare
            // pageKey, which covers every path under it, or a full page URL. The bare-key check
            // runs first.
            if (list.contains(pageKey)) {
                return true;
            }
            return list.contains(buildPageUrl(pageKey, pagePath));
        }
        return false;
    }

    /**
     * 是否开启 nested filter refresh
     *
     * @param pageId pageId
     */
    public static boolean isNestedFilterRefreshEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "39031296a77a5a672eab05ca6c12fff2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "39031296a77a5a672eab05ca6c12fff2")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableNestedFilterRefresh;
    }

    /**
     * 是否开启 textarea auto height
     *
     * @param pageId pageId
     * @return true开启 false不开启
     */
    public static boolean isTextAreaAutoHeightEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0989770d69638292c2bc027fb6fceb57", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0989770d69638292c2bc027fb6fceb57")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableTextAreaAutoHeight;
    }

    /**
     * 是否开启 image lazyload
     *
     * @param pageId pageId
     */
    public static boolean isImageLazyLoadEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cffac67ad89db9592c8fa48843694b1c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cffac67ad89db9592c8fa48843694b1c")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableImageLazyLoad;
    }

    /**
     * 是否开启帧率统计 FPSRecorder
     *
     * @param pageId pageId
     */
    public static boolean isFPSRecorderEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1a4bfbf74dae4960578b727e55c3d020", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1a4bfbf74dae4960578b727e55c3d020")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableFPSRecorder;
    }

    /**
     * sticky reset 修复开关
     *
     * @param pageId pageId
     */
    public static boolean isStickyResetFixEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4fecb8133237df1c3ab88d48ba1c3997", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4fecb8133237df1c3ab88d48ba1c3997")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableStickyResetFix;
    }

    /**
     * 是否开启swiper back view
     *
     * @param pageId   pageId
     * @param pageKey  pageKey
     * @param pagePath pagePath
     * @return 参数为空或列表不存在时为 false
     */
    public static boolean isSwiperBackViewEnabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f2a5e0c1745d69e0643c7d73b5e307ac", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f2a5e0c1745d69e0643c7d73b5e307ac")).booleanValue();
        }
        if (!TextUtils.isEmpty(pageKey)) {
            if (TextUtils.isEmpty(pagePath)) {
                return false;
            }
            List<String> list = getInstance().getPageConfig(pageId).enableSwiperBackViewList;
            if (list != null) {
                // Exact URL match only. "allPath" and "blackList" entries get no special handling
                // here.
                return list.contains(buildPageUrl(pageKey, pagePath));
            }
            return false;
        }
        return false;
    }

    /**
     * image load size 开关
     *
     * @param pageId pageId
     */
    public static boolean isImageLoadSizeEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0f3571d5eada2352102bbe2ec232ae2a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0f3571d5eada2352102bbe2ec232ae2a")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableImageLoadSize;
    }

    /**
     * Swiper Observer 修复
     *
     * @param pageId pageId
     */
    public static boolean isSwiperObserverFixEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "34d7cff8f2a0449a1cdc9286cc956aea", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "34d7cff8f2a0449a1cdc9286cc956aea")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableSwiperObserverFix;
    }

    /**
     * Swiper MeasureLayout开关
     *
     * @param pageId pageId
     */
    public static boolean isSwiperSetCurrentMeasureLayoutEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0ee6093604c3ea5d9ec3b65ffaf37c62", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0ee6093604c3ea5d9ec3b65ffaf37c62")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableSwiperSetCurrentMeasureLayout;
    }

    /**
     * wxs气泡修复开关
     *
     * @param pageId pageId
     */
    public static boolean isWxsBubbleFixEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7b6917e4b936a59db83198511214d8e9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7b6917e4b936a59db83198511214d8e9")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableWxsBubbleFix;
    }

    /**
     * RList Decoration 修复开关
     *
     * @param pageId pageId
     */
    public static boolean isRListDecorationFixEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "55c9275f2035b98401915527d3729bb1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "55c9275f2035b98401915527d3729bb1")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableRListDecorationFix;
    }

    /**
     * RList className 多个class 修复开关
     *
     * @param pageId pageId
     */
    public static boolean isRListMultipleClassnameFixEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "279d24b21056e4f00dad0d1e1b7e8798", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "279d24b21056e4f00dad0d1e1b7e8798")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableRListMultipleClassnameFix;
    }

    /**
     * matches path in pageList
     * 列表含 "blackList" 时按黑名单匹配，否则按白名单匹配；"allPath" 表示全部页面
     *
     * @param pageKey      pageKey
     * @param pagePath     pagePath
     * @param pageConfigSt pageConfigSt
     */
    public static boolean matchesPathList(String pageKey, String pagePath, List<String> pageConfigSt) {
        Object[] objArr = {pageKey, pagePath, pageConfigSt};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f7bfa7e55242abbc2408d5881f90f6d2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f7bfa7e55242abbc2408d5881f90f6d2")).booleanValue();
        }
        if (pageConfigSt == null) {
            return false;
        }
        // "blackList" is checked before "allPath", so a list holding both turns the result off for
        // every page instead of on. For example, ["blackList", "allPath"] gives false, while
        // ["allPath"] gives true even with empty arguments.
        if (pageConfigSt.contains("blackList")) {
            if (pageConfigSt.contains("allPath")) {
                return false;
            }
            // In blacklist mode, a page with no key or path cannot be listed, so it counts as
            // matched. ["blackList", "x"] with an empty pageKey gives true.
            if (TextUtils.isEmpty(pageKey) || TextUtils.isEmpty(pagePath)) {
                return true;
            }
            // A blacklisted page is excluded if either its bare pageKey or its full URL is listed.
            return !pageConfigSt.contains(pageKey) && !pageConfigSt.contains(buildPageUrl(pageKey, pagePath));
        } else if (pageConfigSt.contains("allPath")) {
            return true;
        } else {
            // In whitelist mode, the bare pageKey is tested before the emptiness check. A listed
            // key matches even when pagePath is empty.
            if (pageConfigSt.contains(pageKey)) {
                return true;
            }
            if (TextUtils.isEmpty(pageKey) || TextUtils.isEmpty(pagePath)) {
                return false;
            }
            return pageConfigSt.contains(buildPageUrl(pageKey, pagePath));
        }
    }

    public static boolean isClipPathEnabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "86e1549e45c4c24059b1643e99e9383d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "86e1549e45c4c24059b1643e99e9383d")).booleanValue();
        }
        // This reads the shared defaultConfig, not the config for pageId. The list names pages
        // where clip path is off, so the match is inverted. A null list means enabled everywhere.
        return !matchesPathList(pageKey, pagePath, getInstance().defaultConfig.disableClipPathPageList);
    }

    /**
     * 是否关闭 auto height 的 min/max height 处理
     *
     * @param pageId   pageId
     * @param pageKey  pageKey
     * @param pagePath pagePath
     */
    public static boolean isAutoHeightMinMaxHeightDisabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dd1b0e3055fbeb3defeef4404f1b7e90", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dd1b0e3055fbeb3defeef4404f1b7e90")).booleanValue();
        }
        // True means the min/max height handling is switched off. A null list leaves it on for
        // every page. Blacklist mode turns it off for all pages not listed.
        return matchesPathList(pageKey, pagePath, getInstance().getPageConfig(pageId).disableAutoHeightMinMaxHeightList);
    }

    /**
     * Only bare pageKeys are matched here, never full URLs, and "blackList" has no meaning in this
     * list.
     */
    public static boolean isCustomDisabled(int pageId, String pageKey) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "37d0f7519b838af08457541f5074b447", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "37d0f7519b838af08457541f5074b447")).booleanValue();
        }
        List<String> list = getInstance().getPageConfig(pageId).disableCustomList;
        if (list == null) {
            return false;
        }
        // "allPath" is checked before the key, so it disables custom for every page, including
        // calls with an empty pageKey.
        if (list.contains("allPath")) {
            return true;
        }
        if (TextUtils.isEmpty(pageKey)) {
            return false;
        }
        return list.contains(pageKey);
    }

    public static boolean isPropsDiffEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba9f7fa2025a7b93ce04fed8bc13cd84", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ba9f7fa2025a7b93ce04fed8bc13cd84")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enablePropsDiff;
    }

    public static boolean isScrollViewClipChildrenFixDisabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "636de52ea2eeb20f883bf29d4e198dcb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "636de52ea2eeb20f883bf29d4e198dcb")).booleanValue();
        }
        // The list names pages where the clip-children fix is turned off. A null list keeps the
        // fix on everywhere.
        return matchesPathList(pageKey, pagePath, getInstance().getPageConfig(pageId).disableScrollViewClipChildrenFix);
    }

    public static boolean isMarginsEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "60d7d8488296230d3746bf219a98c040", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "60d7d8488296230d3746bf219a98c040")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableMargins;
    }

    public static boolean isStickyHeaderFixEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a017307ff976bde13e91a76d9f488e69", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a017307ff976bde13e91a76d9f488e69")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableStickyHeaderFix;
    }

    public static boolean isMultiStickyHeaderFixEnabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a0740affa1e7cec24f3fa56b09d4cc9f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a0740affa1e7cec24f3fa56b09d4cc9f")).booleanValue();
        }
        // An enable list passed through matchesPathList. "allPath" enables every page, and
        // blacklist mode enables every page except the listed ones. A null list disables.
        return matchesPathList(pageKey, pagePath, getInstance().getPageConfig(pageId).enableMultiStickyHeaderFixList);
    }

    public static boolean isStickyPositionErrorFixDisabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "17aba171b06a60f2df5a6952d1411731", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "17aba171b06a60f2df5a6952d1411731")).booleanValue();
        }
        // True turns the sticky position fix off. The list follows the same blacklist/"allPath"
        // rules as matchesPathList, and a null list keeps the fix on.
        return matchesPathList(pageKey, pagePath, getInstance().getPageConfig(pageId).disableStickyPositionErrorFix);
    }

    public static boolean isCssAnimateEnabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c642feee4a9e15d3a5a0dc25dceb0cd4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c642feee4a9e15d3a5a0dc25dceb0cd4")).booleanValue();
        }
        // Same shape as the RList OOM check: empty key or path gives false, and only the full URL
        // is matched.
        if (!TextUtils.isEmpty(pageKey)) {
            if (TextUtils.isEmpty(pagePath)) {
                return false;
            }
            List<String> list = getInstance().getPageConfig(pageId).enableCssAnimateList;
            if (list == null) {
                return false;
            }
            return list.contains(buildPageUrl(pageKey, pagePath));
        }
        return false;
    }

    public static boolean isBoxShadowEnabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6dde3e97f1b9776eb8717c60884ffb11", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6dde3e97f1b9776eb8717c60884ffb11")).booleanValue();
        }
        // Matched through matchesPathList, so a bare pageKey entry, a full URL, "allPath" or
        // blacklist mode can all enable box shadow. A null list disables it.
        return matchesPathList(pageKey, pagePath, getInstance().getPageConfig(pageId).enableBoxShadowList);
    }

    /**
     * @param pageId   pageId
     * @param pageKey  pageKey
     * @param pagePath pagePath
     * @return 当前页面是否开启 apply view update 优化
     */
    public static boolean isOptimizeApplyViewUpdateEnabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "004899a4961257054e0852ecece12d45", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "004899a4961257054e0852ecece12d45")).booleanValue();
        }
        // A page listed by bare key or by full URL gets the optimization. "allPath" or blacklist
        // mode widen it as described in matchesPathList.
        return matchesPathList(pageKey, pagePath, getInstance().getPageConfig(pageId).enableOptimizeApplyViewUpdateForPages);
    }

}

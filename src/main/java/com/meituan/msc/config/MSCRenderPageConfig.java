/*
 * Answers per-page render switches from one Config per page id, fetched with getPageConfig from
 * the superclass, which the constructor sets up with a fixed key and Config.class. Callers reach
 * the lazily built singleton through getInstance. They then read a flag, number or string from the
 * Config, or match their page identifiers against one of its string lists. Most list checks go
 * through matchesPathList, which understands plain entries and the blackList and allPath tokens; a
 * few use narrower contains checks or isEnabledForPage. Most methods first return a
 * PatchProxy-dispatched result when PatchProxy.isSupport accepts their key. evaluateFeature runs a
 * PageCheck against a ReactContext's page ids.
 */
package com.meituan.msc.config;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import com.meituan.metrics.util.DeviceLevelUtil;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends PageConfigCache typed on the nested Config, so getPageConfig and defaultConfig, as used
 * below, hand back Config instances whose public fields are read directly without any null check
 * on the Config itself.
 */
public class MSCRenderPageConfig extends PageConfigCache<MSCRenderPageConfig.Config> {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to threads that read the field without taking the lock.
     */
    private static volatile MSCRenderPageConfig instance;
    /**
     * Static hook handed to every PatchProxy.isSupport and accessDispatch call in the outer
     * class's methods; the nested Config and BlinkHornInfo classes declare their own field of the
     * same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the one shared instance that every static accessor in this class reads through,
     * creating it on first use.
     */
    public static MSCRenderPageConfig getInstance() {
        // If PatchProxy.isSupport accepts this static method's key, the dispatched object is cast
        // and returned, and the lazy creation below does not run at all.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8f1507147e84f3b30eab5e1c65e640e8", 4611686018427387904L)) {
            return (MSCRenderPageConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8f1507147e84f3b30eab5e1c65e640e8");
        }
        // The unsynchronised null test keeps the common path lock-free once the instance exists;
        // the repeated test inside the lock stops two threads that both saw null from each
        // building and publishing their own instance.
        if (instance == null) {
            synchronized (MSCRenderPageConfig.class) {
                if (instance == null) {
                    instance = new MSCRenderPageConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so other code can still build instances beside the one getInstance hands out; every
     * instance passes the same key and Config.class to the superclass.
     */
    public MSCRenderPageConfig() {
        super("msc_render_page_android", Config.class);
        // The redirect check sits after super(...) because Java requires the superclass
        // constructor call to come first, so a dispatched redirect here runs in addition to the
        // superclass setup rather than instead of it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a4e743bb5405ab0f6add0352a91de86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a4e743bb5405ab0f6add0352a91de86");
        }
    }

    /**
     * Reads enableNestedScrollMaxOffset from the Config fetched for subPageId; the Config default
     * is true, so this answers true unless that page's config sets the field false.
     */
    public static boolean isEnableNestedScrollMaxOffset(int subPageId) {
        // subPageId is boxed into a fresh argument array; when PatchProxy.isSupport accepts it
        // with this key, the result of accessDispatch is unboxed and returned and the Config is
        // never fetched.
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "1609dc84f0d3ff630e83f30e897c589f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "1609dc84f0d3ff630e83f30e897c589f");
        }
        return getInstance().getPageConfig(subPageId).enableNestedScrollMaxOffset;
    }

    /**
     * Reads enableNestedFilter for subPageId, whose Config default is true; no path or app id
     * takes part, so every page sharing that Config gets the same answer.
     */
    public static boolean isEnableNestedFilter(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "7a5595f685024cd8269a6d0b8f9a90ec", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "7a5595f685024cd8269a6d0b8f9a90ec");
        }
        return getInstance().getPageConfig(subPageId).enableNestedFilter;
    }

    /**
     * Reads enableTraverseChildVisiable for subPageId as a plain flag, default true; the field
     * name is used exactly as spelled in Config.
     */
    public static boolean isEnableTraverseChildVisiable(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "885c8cf7642ce07ee22cd0ce25ebf56e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "885c8cf7642ce07ee22cd0ce25ebf56e");
        }
        return getInstance().getPageConfig(subPageId).enableTraverseChildVisiable;
    }

    /**
     * Reads the boolean enableSwiperWhiteScreenFix, default true. It is separate from
     * disableSwiperWhiteScreenFixList, which only isSwiperWhiteScreenFixDisabled consults, so the
     * two can disagree for one page.
     */
    public static boolean isEnableSwiperWhiteScreenFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "0fa3b39e463e8256bd3c248f91ea99e0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "0fa3b39e463e8256bd3c248f91ea99e0");
        }
        return getInstance().getPageConfig(subPageId).enableSwiperWhiteScreenFix;
    }

    /**
     * Reads enableSwiperReportMessage for subPageId, default true, as a page-wide flag with no app
     * or path filtering.
     */
    public static boolean isEnableSwiperReportMessage(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "6aeb7bc3de04aae3ff3c543fc91f33f5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "6aeb7bc3de04aae3ff3c543fc91f33f5");
        }
        return getInstance().getPageConfig(subPageId).enableSwiperReportMessage;
    }

    /**
     * Reads enableSwiperDurationFix for subPageId, default true.
     */
    public static boolean isEnableSwiperDurationFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "52bc82916b5f2cfab90a18a67dc1f4bf", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "52bc82916b5f2cfab90a18a67dc1f4bf");
        }
        return getInstance().getPageConfig(subPageId).enableSwiperDurationFix;
    }

    /**
     * Reads enableImageOOMFix for subPageId, default true; unlike isRListOOMFixEnabled it takes no
     * page key or path and consults no list.
     */
    public static boolean isEnableImageOOMFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "de48b1f18f86b9dd87ebcb81e6003681", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "de48b1f18f86b9dd87ebcb81e6003681");
        }
        return getInstance().getPageConfig(subPageId).enableImageOOMFix;
    }

    /**
     * Reads shrinkGif for subPageId; this flag defaults to false, so it answers true only when the
     * page's config turns it on.
     */
    public static boolean isShrinkGif(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "25631a69352988f0b1ee587761103896", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "25631a69352988f0b1ee587761103896");
        }
        return getInstance().getPageConfig(subPageId).shrinkGif;
    }

    /**
     * Reads leafTextOptimizeLEnable for subPageId, default true; the trailing L is part of the
     * field name as declared.
     */
    public static boolean isLeafTextOptimizeLEnable(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "9e63195cb6d3e4e3aedbf1fd7cd0d4e8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "9e63195cb6d3e4e3aedbf1fd7cd0d4e8");
        }
        return getInstance().getPageConfig(subPageId).leafTextOptimizeLEnable;
    }

    /**
     * Inverted list check: inline text stays enabled unless matchesPathList reports a hit on
     * disableTextInlinePagePaths. With the default empty list, or a null list, matchesPathList
     * returns false and this returns true. A list holding only "blackList" and "appA" flips the
     * sense, because every key except appA then matches, so inline text is disabled everywhere
     * except appA.
     */
    public static boolean isTextInlineEnabled(int subPageId, String appId, String innerCurrentPagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, innerCurrentPagePath}, null, changeQuickRedirect, true, "55bc0ae9114fbe92d59d8e0473a60482", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, innerCurrentPagePath}, null, changeQuickRedirect, true, "55bc0ae9114fbe92d59d8e0473a60482");
        }
        return !matchesPathList(appId, innerCurrentPagePath, getInstance().getPageConfig(subPageId).disableTextInlinePagePaths);
    }

    /**
     * Whitelist check on enableBaselineFixForPagePaths that does not go through matchesPathList,
     * so a "blackList" entry here is only an ordinary string. With the default empty ArrayList the
     * result is false for every page.
     */
    public static boolean isBaselineFixEnabledForPage(int subPageId, String appId, String currentPagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, currentPagePath}, null, changeQuickRedirect, true, "06da8dfe28e70123bf540f02ee08a82d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, currentPagePath}, null, changeQuickRedirect, true, "06da8dfe28e70123bf540f02ee08a82d");
        }
        List<String> enableList = getInstance().getPageConfig(subPageId).enableBaselineFixForPagePaths;
        // The argument test comes before the allPath test, so a list holding "allPath" still
        // yields false when appId or currentPagePath is null or empty, unlike matchesPathList
        // where allPath wins regardless of the ids.
        if (enableList == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(currentPagePath)) {
            return false;
        }
        if (enableList.contains("allPath")) {
            return true;
        }
        // The lookup key comes from getAppPagePath, so list entries must be written in exactly the
        // string form that method produces; no bare app id or path match is tried.
        String appPagePath = getAppPagePath(appId, currentPagePath);
        return enableList.contains(appPagePath);
    }

    /**
     * Checks enableRListScrollEventList, whose default holds three entries. Empty ids are rejected
     * before the config is even fetched, and neither allPath nor blackList has any special meaning
     * here.
     */
    public static boolean isRListScrollEventEnabled(int subPageId, String appId, String currentPagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, currentPagePath}, null, changeQuickRedirect, true, "8fca31922d43fba065c2f02bb91fa807", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, currentPagePath}, null, changeQuickRedirect, true, "8fca31922d43fba065c2f02bb91fa807");
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(currentPagePath)) {
            return false;
        }
        List<String> enableList = getInstance().getPageConfig(subPageId).enableRListScrollEventList;
        if (enableList == null) {
            return false;
        }
        // Only an exact equality hit on the combined key counts; an entry naming just the app id,
        // without the page, does not match.
        String appPagePath = getAppPagePath(appId, currentPagePath);
        return enableList.contains(appPagePath);
    }

    /**
     * Reads enableMaxMinStickyOffset for subPageId, default true.
     */
    public static boolean isEnableMaxMinStickyOffset(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "920bf878275447ce0c364caf30b02fb1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "920bf878275447ce0c364caf30b02fb1");
        }
        return getInstance().getPageConfig(subPageId).enableMaxMinStickyOffset;
    }

    /**
     * Reads enableStopRenderWhenStop for subPageId; the default is false, so the behaviour is off
     * unless configured.
     */
    public static boolean isEnableStopRenderWhenStop(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "0882dd988789253a06f5f2bb63a0e4eb", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "0882dd988789253a06f5f2bb63a0e4eb");
        }
        return getInstance().getPageConfig(subPageId).enableStopRenderWhenStop;
    }

    /**
     * Reads enableRListPreRenderNative for subPageId, default true. It is a page-wide flag,
     * separate from the per-page set that isRListPreRenderWhiteListed checks.
     */
    public static boolean isEnableRListPreRenderNative(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "31b9a53dd55b0129686c82014fcfd0c8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "31b9a53dd55b0129686c82014fcfd0c8");
        }
        return getInstance().getPageConfig(subPageId).enableRListPreRenderNative;
    }

    /**
     * Reads enableRListWidthFixBugFix for subPageId, which defaults to false.
     */
    public static boolean isEnableRListWidthFixBugFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "c250fb88d6a8b626280faaceda3387e4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "c250fb88d6a8b626280faaceda3387e4");
        }
        return getInstance().getPageConfig(subPageId).enableRListWidthFixBugFix;
    }

    /**
     * Reads enableTagNotSameBugFix for subPageId, default true.
     */
    public static boolean isEnableTagNotSameBugFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "adc4ee08c41ab4348b052f4079090bf3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "adc4ee08c41ab4348b052f4079090bf3");
        }
        return getInstance().getPageConfig(subPageId).enableTagNotSameBugFix;
    }

    /**
     * Looks the combined key up in the Set rListPreRenderWhiteList, so membership is an exact
     * string match. The default set holds one entry, and tokens such as allPath are treated as
     * plain strings.
     */
    public static boolean isRListPreRenderWhiteListed(int subPageId, String appId, String pagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "bb5bde726aea73c185fd5bde5732baeb", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "bb5bde726aea73c185fd5bde5732baeb");
        }
        // The Set is read before the argument test; a null set, or a null or empty appId or
        // pagePath, returns false without building a key.
        Set<String> preRenderWhiteList = getInstance().getPageConfig(subPageId).rListPreRenderWhiteList;
        if (preRenderWhiteList == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return false;
        }
        String appPagePath = getAppPagePath(appId, pagePath);
        return preRenderWhiteList.contains(appPagePath);
    }

    /**
     * Reads cascadeUseByteArrayCharset for subPageId, default false.
     */
    public static boolean isCascadeUseByteArrayCharset(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "cbffa6c272422de94ebfc8320d10785d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "cbffa6c272422de94ebfc8320d10785d");
        }
        return getInstance().getPageConfig(subPageId).cascadeUseByteArrayCharset;
    }

    /**
     * Reads enableSwiperCurrentFix for subPageId, default true.
     */
    public static boolean isEnableSwiperCurrentFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "0964297a5dfb73ed54bf660fb01b3d6b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "0964297a5dfb73ed54bf660fb01b3d6b");
        }
        return getInstance().getPageConfig(subPageId).enableSwiperCurrentFix;
    }

    /**
     * Reads enableSwiperTimeAfterInteraction for subPageId, default true.
     */
    public static boolean isEnableSwiperTimeAfterInteraction(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "505ed5fb5a0445237368999ab2321ba0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "505ed5fb5a0445237368999ab2321ba0");
        }
        return getInstance().getPageConfig(subPageId).enableSwiperTimeAfterInteraction;
    }

    /**
     * Reads enableRListUpdateReport for subPageId, default true.
     */
    public static boolean isEnableRListUpdateReport(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "88184a8d758f9e1204110aaa106654a9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "88184a8d758f9e1204110aaa106654a9");
        }
        return getInstance().getPageConfig(subPageId).enableRListUpdateReport;
    }

    /**
     * Exact-key whitelist on enableSmoothScrollReportList, default one entry; a null list or an
     * empty appId or pagePath gives false, and allPath is not recognised.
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

    /**
     * Reads enableCSSReport for subPageId, default true.
     */
    public static boolean isEnableCSSReport(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "bd416e00d8ae150ebe8569fb161545a0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "bd416e00d8ae150ebe8569fb161545a0");
        }
        return getInstance().getPageConfig(subPageId).enableCSSReport;
    }

    /**
     * Reads enableTextSelectableFix for subPageId, default true.
     */
    public static boolean isEnableTextSelectableFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "78a245ffcda738fa31e0d1206b3cb4c5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "78a245ffcda738fa31e0d1206b3cb4c5");
        }
        return getInstance().getPageConfig(subPageId).enableTextSelectableFix;
    }

    /**
     * Inverted like isTextInlineEnabled: position modification is on unless
     * disablePositionModifyList matches. Because the default is an empty list, it is on for every
     * page.
     */
    public static boolean isPositionModifyEnabled(int subPageId, String appId, String pagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "1c45b89549c656550af98ca50c4c8bdb", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "1c45b89549c656550af98ca50c4c8bdb");
        }
        return !matchesPathList(appId, pagePath, getInstance().getPageConfig(subPageId).disablePositionModifyList);
    }

    /**
     * Reads enableTextClipFix for subPageId, default true.
     */
    public static boolean isEnableTextClipFix(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "70da697b3b03842d50b2ac59386ee9b5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "70da697b3b03842d50b2ac59386ee9b5");
        }
        return getInstance().getPageConfig(subPageId).enableTextClipFix;
    }

    /**
     * Reads enableRListPropDynamicModify for subPageId, default true.
     */
    public static boolean isEnableRListPropDynamicModify(int subPageId) {
        if (PatchProxy.isSupport(new Object[]{subPageId}, null, changeQuickRedirect, true, "8b08b87765e8b1fcdc95aa96033851d8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId}, null, changeQuickRedirect, true, "8b08b87765e8b1fcdc95aa96033851d8");
        }
        return getInstance().getPageConfig(subPageId).enableRListPropDynamicModify;
    }

    /**
     * Same exact-key pattern as isRListScrollEventEnabled, applied to enableNetPlaceHolderList,
     * whose default names one page.
     */
    public static boolean isNetPlaceHolderEnabled(int subPageId, String appId, String pagePath) {
        if (PatchProxy.isSupport(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "1c5bc142dc0bec863f49c9d0ffaa5694", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{subPageId, appId, pagePath}, null, changeQuickRedirect, true, "1c5bc142dc0bec863f49c9d0ffaa5694");
        }
        // Empty ids short-circuit to false before getInstance is touched, so a call with a blank
        // path never forces the singleton to be created.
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


    /**
     * 是否开启 ViewHover 功能
     *
     * @param pageId pageId
     */
    public static boolean isViewHoverEnabled(int pageId) {
        // From here on, the boxed argument array is built once and the static hook is copied into
        // a local, so isSupport and accessDispatch see the same array and hook. The dispatched
        // Boolean is then unboxed with booleanValue().
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f0fa7725b35868e68b08fa692f387280", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f0fa7725b35868e68b08fa692f387280")).booleanValue();
        }
        // Reads enableViewHover, default true, with no path filtering.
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
        // Exact-URL whitelist. An empty pageKey or pagePath returns false, a null
        // enableRListOOMFixList returns false, and otherwise only the key from
        // buildPageUrl(pageKey, pagePath) can match; a bare pageKey entry or allPath does not.
        if (!TextUtils.isEmpty(pageKey)) {
            if (TextUtils.isEmpty(pagePath)) {
                return false;
            }
            List<String> list = getInstance().getPageConfig(pageId).enableRListOOMFixList;
            if (list != null) {
                // The default list holds one full-page entry, so by default only that single page
                // gets true here.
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
        // Reads enableSwiperIndicator for pageId, default true.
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
        // Like isRListOOMFixEnabled, but a bare pageKey entry also counts, so one entry can switch
        // on every page of a key. The default list holds one such bare entry, and any non-empty
        // pagePath under that key returns true.
        if (!TextUtils.isEmpty(pageKey)) {
            // pagePath must be non-empty even when the bare pageKey is listed, because this test
            // runs before the pageKey lookup.
            if (TextUtils.isEmpty(pagePath)) {
                return false;
            }
            List<String> list = getInstance().getPageConfig(pageId).enableNestedStopFixList;
            if (list == null) {
                return false;
            }
            // The bare pageKey match is tried first; the combined URL from buildPageUrl is built
            // only when that lookup misses.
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
        // Reads enableNestedFilterRefresh for pageId, default true.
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
        // Reads enableTextAreaAutoHeight for pageId, default true.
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
        // Reads enableImageLazyLoad for pageId, default true.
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
        // Reads enableFPSRecorder for pageId, default true.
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
        // Reads enableStickyResetFix for pageId, default true.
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
        // Exact-URL whitelist on enableSwiperBackViewList. Empty ids or a null list give false,
        // and only the buildPageUrl key matches; the default list holds one page.
        if (!TextUtils.isEmpty(pageKey)) {
            if (TextUtils.isEmpty(pagePath)) {
                return false;
            }
            List<String> list = getInstance().getPageConfig(pageId).enableSwiperBackViewList;
            if (list != null) {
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
        // Reads enableImageLoadSize for pageId, default true.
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
        // Reads enableSwiperObserverFix for pageId, default true.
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
        // Reads enableSwiperSetCurrentMeasureLayout for pageId, default true.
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
        // Reads enableWxsBubbleFix for pageId, default true.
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
        // Reads enableRListDecorationFix for pageId, default true.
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
        // Reads enableRListMultipleClassnameFix for pageId, default true.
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
        // Shared matcher behind most list switches; callers pass their own pair of ids, such as
        // appId/pagePath, frameName/module or path/query, as pageKey and pagePath. List entries
        // may be bare page keys, combined keys from buildPageUrl, or the tokens allPath and
        // blackList.
        Object[] objArr = {pageKey, pagePath, pageConfigSt};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f7bfa7e55242abbc2408d5881f90f6d2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f7bfa7e55242abbc2408d5881f90f6d2")).booleanValue();
        }
        // A null list matches nothing, so a switch named enable… reads false and one wrapped in !
        // reads true.
        if (pageConfigSt == null) {
            return false;
        }
        // The presence of "blackList" anywhere in the list turns the remaining entries into
        // exclusions; the token's position in the list does not matter.
        if (pageConfigSt.contains("blackList")) {
            // A blacklist that also contains allPath excludes every page, so the result is false
            // even for empty ids.
            if (pageConfigSt.contains("allPath")) {
                return false;
            }
            // In blacklist mode, missing ids cannot be excluded, so they count as a match; for
            // example, a null pagePath returns true here.
            if (TextUtils.isEmpty(pageKey) || TextUtils.isEmpty(pagePath)) {
                return true;
            }
            // A page is excluded if either its bare pageKey or its combined URL is listed. With
            // the list ["blackList", "appA"], the pair (appA, /p) returns false and (appB, /p)
            // returns true.
            return !pageConfigSt.contains(pageKey) && !pageConfigSt.contains(buildPageUrl(pageKey, pagePath));
        } else if (pageConfigSt.contains("allPath")) {
            return true;
        } else {
            // The bare pageKey lookup runs before the empty-id test, so a listed pageKey matches
            // even when pagePath is null or empty.
            if (pageConfigSt.contains(pageKey)) {
                return true;
            }
            // Any list without the two tokens, including an empty one, ends here with false when
            // either id is missing.
            if (TextUtils.isEmpty(pageKey) || TextUtils.isEmpty(pagePath)) {
                return false;
            }
            // Last chance: the exact combined key from buildPageUrl, so path-level entries must be
            // written in that method's format.
            return pageConfigSt.contains(buildPageUrl(pageKey, pagePath));
        }
    }

    public static boolean isClipPathEnabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "86e1549e45c4c24059b1643e99e9383d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "86e1549e45c4c24059b1643e99e9383d")).booleanValue();
        }
        // Inverted check that reads disableClipPathPageList from the inherited defaultConfig
        // instead of a per-page lookup. With its empty default, clip-path stays enabled on every
        // page.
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
        // Returns the raw match, so true means the min/max height handling is switched off for the
        // page; the default empty list makes it false everywhere.
        return matchesPathList(pageKey, pagePath, getInstance().getPageConfig(pageId).disableAutoHeightMinMaxHeightList);
    }

    /**
     * A narrower list check on disableCustomList that matches only bare page keys or allPath; it
     * takes no page path and ignores the blackList token.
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
        // allPath is honoured before the key test, so it disables custom handling even when
        // pageKey is null or empty.
        if (list.contains("allPath")) {
            return true;
        }
        // Without allPath, an empty pageKey can never be disabled, and the default empty ArrayList
        // never matches.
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
        // Reads enablePropsDiff for pageId, default true.
        return getInstance().getPageConfig(pageId).enablePropsDiff;
    }

    public static boolean isScrollViewClipChildrenFixDisabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "636de52ea2eeb20f883bf29d4e198dcb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "636de52ea2eeb20f883bf29d4e198dcb")).booleanValue();
        }
        // Raw match on disableScrollViewClipChildrenFix, where true means the fix is off; the
        // default is an empty ArrayList, so it is false for every page.
        return matchesPathList(pageKey, pagePath, getInstance().getPageConfig(pageId).disableScrollViewClipChildrenFix);
    }

    public static boolean isMarginsEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "60d7d8488296230d3746bf219a98c040", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "60d7d8488296230d3746bf219a98c040")).booleanValue();
        }
        // Reads enableMargins for pageId, default true.
        return getInstance().getPageConfig(pageId).enableMargins;
    }

    public static boolean isStickyHeaderFixEnabled(int pageId) {
        Object[] objArr = {Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a017307ff976bde13e91a76d9f488e69", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a017307ff976bde13e91a76d9f488e69")).booleanValue();
        }
        // Reads enableStickyHeaderFix for pageId, default true.
        return getInstance().getPageConfig(pageId).enableStickyHeaderFix;
    }

    public static boolean isMultiStickyHeaderFixEnabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a0740affa1e7cec24f3fa56b09d4cc9f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a0740affa1e7cec24f3fa56b09d4cc9f")).booleanValue();
        }
        // Whitelist match on enableMultiStickyHeaderFixList; its default is the single token
        // allPath, so the fix reports enabled for every page, even with empty ids.
        return matchesPathList(pageKey, pagePath, getInstance().getPageConfig(pageId).enableMultiStickyHeaderFixList);
    }

    public static boolean isStickyPositionErrorFixDisabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "17aba171b06a60f2df5a6952d1411731", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "17aba171b06a60f2df5a6952d1411731")).booleanValue();
        }
        // Raw match on disableStickyPositionErrorFix; the default empty ArrayList leaves the fix
        // on for every page.
        return matchesPathList(pageKey, pagePath, getInstance().getPageConfig(pageId).disableStickyPositionErrorFix);
    }

    public static boolean isCssAnimateEnabled(int pageId, String pageKey, String pagePath) {
        Object[] objArr = {Integer.valueOf(pageId), pageKey, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c642feee4a9e15d3a5a0dc25dceb0cd4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c642feee4a9e15d3a5a0dc25dceb0cd4")).booleanValue();
        }
        // Exact-URL whitelist like isSwiperBackViewEnabled, with no bare-key or allPath support.
        // The default enableCssAnimateList is null, so the answer is false until a config supplies
        // a list.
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
        // Whitelist match on enableBoxShadowList; the default empty list makes box shadow report
        // disabled for every page.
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
        // Whitelist match on enableOptimizeApplyViewUpdateForPages, whose default names one page,
        // so by default only that page's combined key or an added bare key returns true.
        return matchesPathList(pageKey, pagePath, getInstance().getPageConfig(pageId).enableOptimizeApplyViewUpdateForPages);
    }


    public static boolean isScrollIntoViewAnimationFixDisabled(int pagePackageId, String frameName,
                                                               String module) {
        // frameName and module are boxed alongside the id and later handed to matchesPathList in
        // the pageKey and pagePath positions.
        Object[] objArr = {new Integer(pagePackageId), frameName, module};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "29714bc5486e2ec242e9efad1cb8583e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "29714bc5486e2ec242e9efad1cb8583e")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        // Returns the raw match, so true means the scroll-into-view animation fix is turned off;
        // the default empty ArrayList gives false everywhere.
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
        // True means text shadow is disabled for the page; the default empty list disables it
        // nowhere.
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
        // True means line-height handling is disabled; the default list names one page, so only
        // that page, or pages added by config, report true.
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
        // True means the swiper white-screen fix is off for this page; the default list holds one
        // page entry. This list is independent of the boolean flag read by
        // isEnableSwiperWhiteScreenFix.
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
        // True means the wxs extension is disabled; the default empty list disables it nowhere.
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
        // True means the custom update optimisation is off; the default empty list leaves it on
        // everywhere.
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
        // True means custom scroll-into-view is off; the default empty list disables it nowhere.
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
        // True means the custom scroll-left fix is off; the default empty list disables it
        // nowhere.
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
        // True means the custom multi-thread fix is off; the default empty list disables it
        // nowhere.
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
        // True means the custom screen-update fix is off; the default empty list disables it
        // nowhere.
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
        // Whitelist, so true means custom refresh nesting is on; with the default empty list it is
        // on nowhere.
        return matchesPathList(frameName, module, pageConfig.enableCustomRefreshNested);
    }

    /**
     * A plain flag with no page path: returns enableCustomYogaFix, default true.
     */
    public static boolean isCustomYogaFixEnabled(int pagePackageId) {
        Object[] objArr = {new Integer(pagePackageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "75671469b5b0a3feea43a6524cc450f5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "75671469b5b0a3feea43a6524cc450f5")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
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
        // True means swiper snap-to-edge is disabled; the default empty list disables it nowhere.
        return matchesPathList(frameName, module, pageConfig.disableSwiperSnapToEdgeList);
    }

    /**
     * Returns enableCustomMultiNestedFix, default true, for the whole page package.
     */
    public static boolean isCustomMultiNestedFixEnabled(int pagePackageId) {
        Object[] objArr = {new Integer(pagePackageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "4ae5ab98be83f350462517f167c2fb36", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "4ae5ab98be83f350462517f167c2fb36")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
        return pageConfig.enableCustomMultiNestedFix;
    }

    /**
     * Returns enableCustomStickyObserverFix, default true.
     */
    public static boolean isCustomStickyObserverFixEnabled(int pagePackageId) {
        Object[] objArr = {new Integer(pagePackageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "748eec1f2f1211b08ad17055e4a07324", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "748eec1f2f1211b08ad17055e4a07324")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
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
        // The ! turns a match into false. With the default empty list every page reports true,
        // while a list of ["blackList", "appA"] reports true only for appA, because only appA
        // escapes the match.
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
        // Whitelist on enableHorizontalOverScrollFixListOnChildChange; its default holds a single
        // page, so by default only that page reports true.
        return matchesPathList(frameName, module,
                pageConfig.enableHorizontalOverScrollFixListOnChildChange);
    }

    /**
     * Returns enableJSAndShadowFps, which defaults to false.
     */
    public static boolean isJSAndShadowFpsEnabled(int pagePackageId) {
        Object[] objArr = {new Integer(pagePackageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "255a571de8ced32928709fdd636995f7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "255a571de8ced32928709fdd636995f7")).booleanValue();
        }
        Config pageConfig = getInstance().getPageConfig(pagePackageId);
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
        // True means the duplicated scroll-event handling is disabled; the default empty list
        // disables it nowhere.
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
        // True means the screen-rotate fix is off; the default empty list disables it nowhere.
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
        // True means invalid-text handling in rich text is off; the default empty list disables it
        // nowhere.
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
        // Whitelist whose default is allPath, so the rich-text reuse fix reports enabled on every
        // page until a config narrows the list.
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
        // True means the custom padding fix is off; the default empty list disables it nowhere.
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
        // True means the custom flush fix is off; the default empty list disables it nowhere.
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
        // True means the custom select-component fix is off; the default empty list disables it
        // nowhere.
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
        // True means the controller NPE fix is off; the default empty list disables it nowhere.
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
        // Whitelist whose default names a single page, so by default the reverse-slide fix applies
        // only there.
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
        // Whitelist whose default names a single page, so custom list pre-render is on only for
        // that page unless configured otherwise.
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
        // Whitelist defaulting to allPath, so limited refresh scrolling is on everywhere by
        // default.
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
        // Whitelist defaulting to allPath, so root-view snapshots are on everywhere by default.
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
        // Whitelist defaulting to allPath, so the fix for white screens before a transition ends
        // is on everywhere by default.
        return matchesPathList(frameName, module,
                pageConfig.enableFixWhiteScreenBeforeTransitionEnds);
    }


    /*
     * Render page switches: each query looks up a path list in the page's config and checks
     * whether the given app and page are listed in it.
     */
    public static boolean isDisableItemTypeNPEFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        // The local takes its value through the qualified MSCRenderPageConfig.changeQuickRedirect.
        // Within its own initializer, the simple name would refer to the local being declared.
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "a551d6a0ae77404a415cf5a0793855dd",
                4611686018427387904L)) {
            // accessDispatch's result is cast to Boolean and auto-unboxed to the boolean return
            // type.
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "a551d6a0ae77404a415cf5a0793855dd");
        }
        // The (Config) cast only restates the type getPageConfig already returns. True means the
        // item-type NPE fix is off; the default empty list disables it nowhere.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).disableItemTypeNPEFix);
    }

    public static boolean isDisableCustomItemWidthFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "c2848666fd79b1444ba21d3c4e1971b7",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "c2848666fd79b1444ba21d3c4e1971b7");
        }
        // True means the custom item-width fix is off; the default empty list disables it nowhere.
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
        // True means the custom scroll-fling fix is off; the default empty list disables it
        // nowhere.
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
        // Whitelist defaulting to allPath, so the swiper no-display fix is on for every page by
        // default.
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
        // Inverted: multi-sticky pages are enabled unless listed. The default list holds one page,
        // so that page reports false and every other page reports true.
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
        // Inverted: the grid-view padding fix is on unless listed; the default empty list keeps it
        // on everywhere.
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
        // Whitelist with one default page, so the sticky non-copy strategy is off on every other
        // page unless configured.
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
        // Whitelist with one default page; default staggering applies only there unless
        // configured.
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
        // Whitelist with one default page; custom wxs is enabled only there by default.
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
        // Whitelist defaulting to allPath, so the clear-animation fix is on everywhere by default.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableClearAnimationFix);
    }

    public static boolean isEnableCustomScrollTopNoScrollEventFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "0d5a73dbbe56bd905fa1f0020c3df95b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "0d5a73dbbe56bd905fa1f0020c3df95b");
        }
        // Whitelist defaulting to allPath, so the fix for a scroll-to-top that emits no scroll
        // event is on everywhere by default.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableCustomScrollTopNoScrollEventFix);
    }

    public static boolean isEnableCustomScrollTopEventSkipFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "e98e2dc4a09961512be6d5b2e0cc3aa6",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "e98e2dc4a09961512be6d5b2e0cc3aa6");
        }
        // Whitelist whose default is empty, so the scroll-to-top event-skip fix is off everywhere
        // until configured.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableCustomScrollTopEventSkipFix);
    }

    public static boolean isDisableCustomItemNoUpdateFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "d7b9d21236a50a40c3124e5fe92b5006",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "d7b9d21236a50a40c3124e5fe92b5006");
        }
        // True means the custom item no-update fix is off; the default empty list disables it
        // nowhere.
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
        // Whitelist defaulting to allPath, so the custom cache-tag fix is on everywhere by
        // default.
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
        // Inverted: layout-type changes are allowed unless listed; the default empty list allows
        // them everywhere.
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
        // Inverted: list-view backgrounds are enabled unless listed; the default empty list
        // enables them everywhere.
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
        // Whitelist defaulting to allPath, so inline text margins are on everywhere by default.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableTextInlineMarginList);
    }

    public static boolean isDisableCustomListUIOperationFlashInBatches(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "c723d43247c0606f9d7fed16d244760b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "c723d43247c0606f9d7fed16d244760b");
        }
        // True means batched flushing of custom list UI operations is off; the default empty list
        // disables it nowhere.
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
        // Whitelist defaulting to allPath, so the map scroll fix is on everywhere by default.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableMsiMapScrollFix);
    }

    public static boolean isDisableCustomReuseFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "e64acca632de55c2570a7a366000f9ac",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "e64acca632de55c2570a7a366000f9ac");
        }
        // True means the custom reuse fix is off; the default empty list disables it nowhere.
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
        // Inverted: the scroll-top-before-layout fix is on unless listed; the default empty list
        // keeps it on everywhere.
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
        // Whitelist with one default page, so the custom query list is on only there by default.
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
        // Whitelist defaulting to allPath, so text width taken from layout is on everywhere by
        // default.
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
        // Whitelist defaulting to allPath, so the HW command fix is on everywhere by default.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableHWCommandFix);
    }

    public static boolean isEnableScrollReverseFlingFixList(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "16eb5186883ec726168f475e353ff3e1",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "16eb5186883ec726168f475e353ff3e1");
        }
        // Whitelist defaulting to allPath, so the reverse-fling scroll fix is on everywhere by
        // default.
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
        // Whitelist defaulting to allPath, so the custom scroll-offset fix is on everywhere by
        // default.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableCustomScrollOffsetFix);
    }

    public static boolean isDisableMSICompInvalidate(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "edafed3d95017e27b4201360e204e92a",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "edafed3d95017e27b4201360e204e92a");
        }
        // The default list starts with blackList plus one page, so the raw match is true for every
        // page except that one. Component invalidation is therefore reported disabled everywhere
        // but on the listed page, or under that page's bare key.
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
        // Whitelist defaulting to allPath, so the text onMeasure fix is on everywhere by default.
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
        // Whitelist defaulting to allPath, so the rich-text command fix is on everywhere by
        // default.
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
        // Whitelist defaulting to allPath, so the custom scroll-view reuse fix is on everywhere by
        // default.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableCustomScrollViewReuseFix);
    }

    public static boolean isEnableSwiperRefreshConflictFix(int pageId, String appId, String pagePath) {
        Object[] os = {new Integer(pageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "d030de4741785cea1c7c79f78d7ec137",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "d030de4741785cea1c7c79f78d7ec137");
        }
        // Whitelist whose default is empty, so the swiper/refresh conflict fix is off everywhere
        // until configured.
        return matchesPathList(appId, pagePath, ((Config) getInstance().getPageConfig(pageId)).enableSwiperRefreshConflictFix);
    }


    public static boolean isWxsChangePropListEnabled(int pageId, String path, String query) {
        // In this group a new argument array is built for each PatchProxy call, and path and query
        // are boxed alongside the id in the same order as the parameters.
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "b0dc46e85745191e4fe9a42eecf6fe10", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "b0dc46e85745191e4fe9a42eecf6fe10")).booleanValue();
        }
        // path and query fill matchesPathList's pageKey and pagePath slots. The list defaults to
        // allPath, so wxs prop changes are enabled everywhere.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableWxsChangePropList);
    }

    public static boolean isCustomDisposeFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "47f0e1a4dfd03f9a90c5c38e56eb4782", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "47f0e1a4dfd03f9a90c5c38e56eb4782")).booleanValue();
        }
        // Whitelist defaulting to allPath, so the custom dispose fix is on everywhere by default.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomDisposeFix);
    }

    public static boolean isCustomImageRecycleEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "1ddc988426f3ee1dfde9ba33452d9945", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "1ddc988426f3ee1dfde9ba33452d9945")).booleanValue();
        }
        // Whitelist defaulting to allPath, so custom image recycling is on everywhere by default.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomImageRecycle);
    }

    public static boolean isMemFixDisabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "0943c3f68106ece1f72d2fbb926231b1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "0943c3f68106ece1f72d2fbb926231b1")).booleanValue();
        }
        // True means the memory fix is off; the default empty list disables it nowhere.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).disableMemFix);
    }

    public static boolean isRemoveScrapDataEnabled(int pageId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId)}, null, changeQuickRedirect, true, "43c49659a556378545006df5f00fe711", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId)}, null, changeQuickRedirect, true, "43c49659a556378545006df5f00fe711")).booleanValue();
        }
        // Returns enableRemoveScrapData for pageId, default true.
        return getInstance().getPageConfig(pageId).enableRemoveScrapData;
    }

    public static boolean isCustomScrollTopOptimizeDisabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "dd27c2eb6a6b42aaa1f0dc457cc4e7f5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "dd27c2eb6a6b42aaa1f0dc457cc4e7f5")).booleanValue();
        }
        // The default list is allPath, so the raw match, and with it "disabled", is true for every
        // page, even when path or query is missing.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).disableCustomScrollTopOptimize);
    }

    public static boolean isPageContainerNotDisplayFixDisabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "58edeabbc78b53991703f9dcf55cef45", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "58edeabbc78b53991703f9dcf55cef45")).booleanValue();
        }
        // Defaults to allPath, so the page-container not-display fix reports disabled for every
        // page until a config replaces the list.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).disablePageContainerNotDisplayFix);
    }

    public static boolean isNestedCustomScrollFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "ff4a2532d2db6c983654a46cd4df0bba", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "ff4a2532d2db6c983654a46cd4df0bba")).booleanValue();
        }
        // Whitelist whose default is empty, so the nested custom scroll fix is off everywhere by
        // default.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableNestedCustomScrollFix);
    }

    public static boolean isNestedCustomScrollFixV1Enabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "dc06b86245cfdc924ee2ab7bf980eaf9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "dc06b86245cfdc924ee2ab7bf980eaf9")).booleanValue();
        }
        // A separate empty-by-default list, so this variant is switched independently of
        // isNestedCustomScrollFixEnabled.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableNestedCustomScrollFixV1);
    }

    public static boolean isCustomGapFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "43a734f0e64ca91adf8e764f7162c5d0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "43a734f0e64ca91adf8e764f7162c5d0")).booleanValue();
        }
        // Whitelist defaulting to allPath, so the custom gap fix is on everywhere by default.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomGapFix);
    }

    public static boolean isWxsCacheAppendChildrenFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "371017623fd741916067c82655b47270", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "371017623fd741916067c82655b47270")).booleanValue();
        }
        // Empty-by-default whitelist, so the wxs append-children cache fix is off until
        // configured.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableWxsCacheAppendChildrenFix);
    }

    public static boolean isCustomAttachCrashFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "68d33417b8aaa0c211682915ece68387", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "68d33417b8aaa0c211682915ece68387")).booleanValue();
        }
        // Whitelist defaulting to allPath, so the custom attach crash fix is on everywhere by
        // default.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomAttachCrashFix);
    }

    public static boolean isCustomStickySpanFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "d8249d346d5fb5e183012808c14dbd44", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "d8249d346d5fb5e183012808c14dbd44")).booleanValue();
        }
        // Empty-by-default whitelist for the custom sticky span fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomStickySpanFix);
    }

    public static boolean isTextAreaFlashFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "338f84d56d4922a91c2081b6c0820e3a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "338f84d56d4922a91c2081b6c0820e3a")).booleanValue();
        }
        // Empty-by-default whitelist for the textarea flash fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableTextAreaFlashFix);
    }

    public static boolean isMarkdownTimingControlEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "90bb9692f5adda888b15c63521c56dc0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "90bb9692f5adda888b15c63521c56dc0")).booleanValue();
        }
        // Empty-by-default whitelist for markdown timing control.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableMarkdownTimingControl);
    }

    public static boolean isIndefiniteOnMeasureFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "1f1c4f6a8631e026585364d3d5f6ffaf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "1f1c4f6a8631e026585364d3d5f6ffaf")).booleanValue();
        }
        // The default list holds one bare key, and the bare-key test in matchesPathList runs
        // before the empty-id test. So any call whose path equals that key matches, even with a
        // null query.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableIndefiniteOnMeasureFix);
    }

    public static boolean isCustomWidthFixImageFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "fc7566b612793e9c542b785225f821ab", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "fc7566b612793e9c542b785225f821ab")).booleanValue();
        }
        // Empty-by-default whitelist for the custom width-fix image fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomWidthFixImageFix);
    }

    public static boolean isWxsChangePropOwnerFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "b882e5f23160b08458c38af6f55fbc76", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "b882e5f23160b08458c38af6f55fbc76")).booleanValue();
        }
        // Empty-by-default whitelist for the wxs change-prop owner fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableWxsChangePropOwnerFix);
    }

    public static boolean isJniOptOnCustomInlineStyleDisabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "03368dcee70d15eb2f279c716ce6d401", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "03368dcee70d15eb2f279c716ce6d401")).booleanValue();
        }
        // Defaults to allPath, so the JNI optimisation on custom inline style reports disabled for
        // every page until configured otherwise.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).disableJniOptOnCustomInlineStyle);
    }

    public static boolean isCustomGridViewGradientFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "b89882502f6d79da3d8a738c868de537", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "b89882502f6d79da3d8a738c868de537")).booleanValue();
        }
        // Empty-by-default whitelist for the custom grid-view gradient fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomGridViewGradientFix);
    }

    public static boolean isCustomDeleteFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "7114f896bff5ab527252bdc1d12f9966", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "7114f896bff5ab527252bdc1d12f9966")).booleanValue();
        }
        // Empty-by-default whitelist for the custom delete fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomDeleteFix);
    }

    public static boolean isCustomUISequenceFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "609e8d580d787e60b2a39a6755811a3d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "609e8d580d787e60b2a39a6755811a3d")).booleanValue();
        }
        // Empty-by-default whitelist for the custom UI sequence fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomUISequenceFix);
    }

    public static boolean isCustomUserStateFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "c55a40320330617fcc7c321e5eb2501c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "c55a40320330617fcc7c321e5eb2501c")).booleanValue();
        }
        // Empty-by-default whitelist for the custom user-state fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomUserStateFix);
    }

    public static boolean isStaggerWhiteSpaceFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "f82b62ed089f21b3cf2604535ff6cfcd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "f82b62ed089f21b3cf2604535ff6cfcd")).booleanValue();
        }
        // Empty-by-default whitelist for the stagger white-space fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableStaggerWhiteSpaceFix);
    }

    public static boolean isNoneCopyStickyFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "bf24adca96255df6f631dfaa7c01d2bb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "bf24adca96255df6f631dfaa7c01d2bb")).booleanValue();
        }
        // Empty-by-default whitelist. It is a separate switch from the boolean
        // enableNoneCopyStickyFixAttach read by isNoneCopyStickyFixAttachEnabled.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableNoneCopyStickyFix);
    }

    public static boolean isCustomImageFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "8984a5a60c4375413ae7e277f308e977", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "8984a5a60c4375413ae7e277f308e977")).booleanValue();
        }
        // Empty-by-default whitelist for the custom image fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomImageFix);
    }

    public static boolean isLengthPrecisionFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "941e9407580acea2bdf074e58769f79a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "941e9407580acea2bdf074e58769f79a")).booleanValue();
        }
        // Empty-by-default whitelist for the length precision fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableLengthPrecisionFix);
    }

    public static boolean isCustomStickyNoHeaderFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "5a74acb4adac93a1c73e6756b1feb481", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "5a74acb4adac93a1c73e6756b1feb481")).booleanValue();
        }
        // Empty-by-default whitelist for the custom sticky no-header fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomStickyNoHeaderFix);
    }

    public static boolean isSwiperScrollerSwitchFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "fc8f8dc296b52c5029360881e75b0caf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "fc8f8dc296b52c5029360881e75b0caf")).booleanValue();
        }
        // Empty-by-default whitelist for the swiper scroller switch fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableSwiperScrollerSwitchFix);
    }

    public static boolean isCustomLayoutOnScrollFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "ad061edeb201acc5890e58d9b84088fe", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "ad061edeb201acc5890e58d9b84088fe")).booleanValue();
        }
        // Empty-by-default whitelist for the custom layout-on-scroll fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableCustomLayoutOnScrollFix);
    }

    public static boolean isSwiperScrollOffsetFixEnabled(int pageId, String path, String query) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "1e09a37b654af2bfc8da8d7c6c0a0253", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), path, query}, null, changeQuickRedirect, true, "1e09a37b654af2bfc8da8d7c6c0a0253")).booleanValue();
        }
        // Empty-by-default whitelist for the swiper scroll offset fix.
        return matchesPathList(path, query, getInstance().getPageConfig(pageId).enableSwiperScrollOffsetFix);
    }


    // Page-level render feature switches and the disabled-font replacement logic.
    public interface PageCheck {
        /**
         * Same shape as the static (int, String, String) boolean checks in this class, so a method
         * reference to one of them can be passed to evaluateFeature as the check.
         */
        boolean check(int pageId, String appId, String pagePath);
    }

    /**
     * From here through isTextPreCalculateEnabled the accessors have no PatchProxy check, so they
     * always read the Config. This one is an empty-by-default whitelist for the scroll-view height
     * fix.
     */
    public static boolean isScrollViewHeightFixEnabled(int pageId, String appId, String pagePath) {
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(pageId).enableScrollViewHeightFix);
    }

    public static boolean isSwiperItemShowFixEnabled(int pageId, String appId, String pagePath) {
        // Empty-by-default whitelist for the swiper item-show fix.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(pageId).enableSwiperItemShowFix);
    }

    public static boolean isHoverIndefinitePostFixEnabled(int pageId, String appId, String pagePath) {
        // Empty-by-default whitelist for the hover indefinite post fix.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(pageId).enableHoverIndefinitePostFix);
    }

    public static boolean isMarkdownLongLongTextOptEnabled(int pageId, String appId, String pagePath) {
        // Empty-by-default whitelist for the long markdown text optimisation.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(pageId).enableMarkdownLongLongTextOpt);
    }

    public static boolean isCustomScrollViewScheduleInScrollingEnabled(int pageId, String appId, String pagePath) {
        // Empty-by-default whitelist for scheduling inside scrolling custom scroll views.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(pageId).enableCustomScrollViewScheduleInScrolling);
    }

    public static boolean isCustomManagerChildrenRefresherFixEnabled(int pageId, String appId, String pagePath) {
        // Empty-by-default whitelist for the custom manager children refresher fix.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(pageId).enableCustomManagerChildrenRefresherFix);
    }

    public static boolean isSwiperTransformPosDivideZeroFixEnabled(int pageId, String appId, String pagePath) {
        // Whitelist with one default page for the swiper transform divide-by-zero fix; other pages
        // report false unless configured.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(pageId).enableSwiperTransformPosDivideZeroFix);
    }

    /**
     * Two conditions must both hold: the page matches enableScrollSpeedLimit, and DeviceLevelUtil
     * rates the device as LOW. The speed value itself comes from getScrollSpeedLimit.
     */
    public static boolean isScrollSpeedLimitEnabled(int pageId, String appId, String pagePath) {

        // The list is fetched before the context test, so getInstance and getPageConfig run even
        // when the answer will be false.
        List<String> enableScrollSpeedLimit = getInstance().getPageConfig(pageId).enableScrollSpeedLimit;
        // Without an application context from MSCEnvHelper the device level cannot be asked for,
        // so the limit stays off.
        if (MSCEnvHelper.getContext() == null) {
            return false;
        }
        // && short-circuits, so DeviceLevelUtil.getDeviceLevel is called only for pages that
        // already match. With the default empty list it is never called.
        return matchesPathList(appId, pagePath, enableScrollSpeedLimit) &&
                DeviceLevelUtil.getDeviceLevel(MSCEnvHelper.getContext()) == DeviceLevelUtil.DeviceLevel.LOW;
    }

    public static boolean isPerfListScrollSpeedLimitEnabled(int pageId, String appId, String pagePath) {
        // Same two-condition rule as isScrollSpeedLimitEnabled, applied to
        // enablePerfListScrollSpeedLimit; the matching speed value comes from
        // getScrollSpeedLimitPerfList.
        List<String> enablePerfListScrollSpeedLimit = getInstance().getPageConfig(pageId).enablePerfListScrollSpeedLimit;
        if (MSCEnvHelper.getContext() == null) {
            return false;
        }
        return matchesPathList(appId, pagePath, enablePerfListScrollSpeedLimit) &&
                DeviceLevelUtil.getDeviceLevel(MSCEnvHelper.getContext()) == DeviceLevelUtil.DeviceLevel.LOW;
    }

    public static boolean isPerfListFlingFixEnabled(int pageId, String appId, String pagePath) {
        // Same low-device gating, using enablePerfListFlingFix, whose default is empty, so the fix
        // stays off unless configured.
        List<String> enablePerfListFlingFix = getInstance().getPageConfig(pageId).enablePerfListFlingFix;
        if (MSCEnvHelper.getContext() == null) {
            return false;
        }
        return matchesPathList(appId, pagePath, enablePerfListFlingFix) &&
                DeviceLevelUtil.getDeviceLevel(MSCEnvHelper.getContext()) == DeviceLevelUtil.DeviceLevel.LOW;
    }

    public static boolean isSwiperDxFixEnabled(int pageId, String appId, String pagePath) {
        // Empty-by-default whitelist for the swiper dx fix.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(pageId).enableSwiperDxFix);
    }

    public static int getScrollSpeedLimit(int pageId) {
        // Returns the raw int scrollSpeedLimit, default 5000, with no range check, so a configured
        // zero or negative value is passed on unchanged.
        return getInstance().getPageConfig(pageId).scrollSpeedLimit;
    }

    public static int getScrollSpeedLimitPerfList(int pageId) {
        // Returns scrollSpeedLimitPerfList, default 5000, kept separately from scrollSpeedLimit so
        // perf lists can use their own cap.
        return getInstance().getPageConfig(pageId).scrollSpeedLimitPerfList;
    }

    public static long getPreloadTimeThreshold(int pageId) {
        // Returns preloadTimeThreshold, default 8, as a long with no validation.
        return getInstance().getPageConfig(pageId).preloadTimeThreshold;
    }

    public static boolean isNoneCopyStickyFixAttachEnabled(int pageId) {
        // Returns the boolean enableNoneCopyStickyFixAttach, default true.
        return getInstance().getPageConfig(pageId).enableNoneCopyStickyFixAttach;
    }

    public static boolean isScrollTopOptimizeFixEnabled(int pageId) {
        // Returns enableScrollTopOptimizeFix, default true. It is not tied to
        // disableCustomScrollTopOptimize, which isCustomScrollTopOptimizeDisabled reads.
        return getInstance().getPageConfig(pageId).enableScrollTopOptimizeFix;
    }

    public static boolean isVenusParamSpliceDisabled(int pageId, String appId, String pagePath) {
        // True means Venus parameter splicing is disabled; the default empty list disables it
        // nowhere.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(pageId).disableVenusParamSplice);
    }

    public static boolean isBlinkTextMeasureOptimizeEnabled(int pageId, String appId, String pagePath) {
        // Empty-by-default whitelist for the blink text measure optimisation.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(pageId).enableBlinkTextMeasureOptimize);
    }

    public static boolean isBlinkHoverEnabled(int pageId, String appId, String pagePath) {
        // Empty-by-default whitelist for blink hover.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(pageId).enableBlinkHover);
    }

    /**
     * Strips configured font families from a comma-separated fontFamily, but only on matching
     * pages and only when the device brand is on the vendor list. In every other case, and on any
     * exception, the input string comes back unchanged.
     */
    public static String filterDisabledFonts(int pageId, String appId, String pagePath, String fontFamily) {
        // Everything, including the Config lookup, sits inside the try, so a failure anywhere is
        // reported and falls back to the original fontFamily instead of propagating.
        try {
            Config pageConfig = getInstance().getPageConfig(pageId);
            // Page gate first: replaceCustomFontPageList defaults to allPath, so by default every
            // page passes to the brand check.
            if (!matchesPathList(appId, pagePath, pageConfig.replaceCustomFontPageList)) {
                return fontFamily;
            }

            // A blank Build.BRAND means no vendor can match, and a blank fontFamily has nothing to
            // filter; either way the input is returned as is, which also keeps split from running
            // on null.
            if (TextUtils.isEmpty(android.os.Build.BRAND) || TextUtils.isEmpty(fontFamily)) {
                return fontFamily;
            }

            // The brand is lower-cased and trimmed once, so list entries only need to match
            // case-insensitively after their own trim below.
            String vendor = android.os.Build.BRAND.toLowerCase().trim();
            List<String> disableCustomFontVendorList = pageConfig.disableCustomFontVendorList;
            List<String> disableCustomFontFamilyList = pageConfig.disableCustomFontFamilyList;

            // Both lists must be non-null and non-empty; a config that clears either list switches
            // the filtering off entirely.
            if (disableCustomFontVendorList == null || disableCustomFontFamilyList == null ||
                    disableCustomFontVendorList.isEmpty() || disableCustomFontFamilyList.isEmpty()) {
                return fontFamily;
            }

            // Set to true on the first list entry that matches this device, and stays false if no
            // entry matches.
            boolean vendorAllow = false;
            for (int i = 0; i < disableCustomFontVendorList.size(); i++) {
                // Null or empty vendor entries are skipped so they cannot be trimmed or compared.
                if (TextUtils.isEmpty(disableCustomFontVendorList.get(i))) {
                    continue;
                }

                // The allBrand token is compared after trimming but case-sensitively, and it
                // accepts every device regardless of Build.BRAND.
                if (TextUtils.equals(disableCustomFontVendorList.get(i).trim(), "allBrand")) {
                    vendorAllow = true;
                    break;
                }

                // Each remaining entry is trimmed and lower-cased before comparison, so an entry
                // written in any letter case with surrounding spaces still matches the normalised
                // brand.
                if (TextUtils.equals(disableCustomFontVendorList.get(i).trim().toLowerCase(), vendor)) {
                    vendorAllow = true;
                    break;
                }
            }

            // 如果设备品牌不在黑名单厂商列表中，返回原字体
            if (!vendorAllow) {
                return fontFamily;
            }

            // split drops trailing empty pieces but keeps inner ones: "A, B,,C," becomes A, " B",
            // "" and C, with the leading space kept on B.
            List<String> origFontList = Arrays.asList(fontFamily.split(","));
            List<String> fontNameList = new ArrayList<>();
            for (int i = 0; i < origFontList.size(); i++) {
                // Empty pieces from consecutive commas are dropped from the output; a piece that
                // is only spaces is not empty and is kept unless it matches a blocked name.
                if (TextUtils.isEmpty(origFontList.get(i))) {
                    continue;
                }

                boolean disabled = false;
                // Every blocked name is compared against the current piece, and the loop stops at
                // the first hit.
                for (int j = 0; j < disableCustomFontFamilyList.size(); j++) {
                    if (TextUtils.isEmpty(disableCustomFontFamilyList.get(j))) {
                        continue;
                    }

                    // The comparison trims both sides but is case-sensitive. For example, a
                    // configured name differs from the same name in another letter case and will
                    // not remove it.
                    if (TextUtils.equals(disableCustomFontFamilyList.get(j).trim(), origFontList.get(i).trim())) {
                        disabled = true;
                        break;
                    }
                }

                if (!disabled) {
                    // The surviving piece is added untrimmed, so any spacing the caller wrote is
                    // preserved in the rebuilt string.
                    fontNameList.add(origFontList.get(i));
                }
            }

            // Rejoined with bare commas; if every piece was blocked, the joined result contains no
            // family names at all.
            return TextUtils.join(",", fontNameList);
        } catch (Exception e) {
            // The exception is only reported through ErrorReporter with a fixed tag and its text;
            // control then falls through to return the original fontFamily.
            ErrorReporter.reportError("[MSCRenderRealtimeConfig]", String.format("fail to replace disabled fonts, err[%s]", e));
        }
        return fontFamily;
    }

    /**
     * Passes false as the fallback to evaluateFeature. The fallback applies only when the context,
     * its delegate or the page ids are unavailable; once the ids are read, check decides.
     */
    public static boolean isFeatureEnabled(@NonNull ReactContext context, @NonNull PageCheck check) {
        // 默认关闭
        return evaluateFeature(context, false, check);
    }

    /**
     * Same as isFeatureEnabled but with true as the fallback, for features that should stay on
     * when page ids cannot be obtained.
     */
    public static boolean isFeatureEnabledDefaultTrue(@NonNull ReactContext context, @NonNull PageCheck check) {
        // 默认开启
        return evaluateFeature(context, true, check);
    }

    /**
     * Reads pageId, appId and pagePath from the context's IRuntimeDelegate and passes them to
     * check. featureDefaultEnabled is returned only when one of those steps fails, never mixed
     * with check's own answer.
     */
    public static boolean evaluateFeature(ReactContext context, boolean featureDefaultEnabled,
            @NonNull PageCheck check) {
        // Despite the @NonNull on the public wrappers, a null context is handled here by returning
        // the fallback.
        if (context == null) {
            return featureDefaultEnabled;
        }
        IRuntimeDelegate delegate = context.getRuntimeDelegate();
        // A context without a runtime delegate has no page ids to test, so the fallback is used.
        if (delegate == null) {
            return featureDefaultEnabled;
        }
        int pageId;
        String appId;
        String pagePath;
        // All three reads share one try, and any Throwable, including Errors, is caught, so a
        // partial read never reaches check.
        try {
            pageId = delegate.getPageId();
            appId = delegate.getAppId();
            pagePath = delegate.getPagePath();
        } catch (Throwable e) {
            // The failure is reported under a fixed tag before the fallback is returned.
            ErrorReporter.reportThrowable("BasePageConfig", "isFeatureEnable, ", e);
            return featureDefaultEnabled;
        }
        // check receives the ids exactly as the delegate returned them; null or empty values are
        // left for the check itself, for example matchesPathList, to handle.
        return check.check(pageId, appId, pagePath);
    }

    public static boolean isTextPreCalculateEnabled(int pageId) {
        // Returns enableTextPreCalculate, default false, without a PatchProxy check.
        return getInstance().getPageConfig(pageId).enableTextPreCalculate;
    }


    // Per-page render switches; every accessor defers to an installed Robust patch before reading the config.
    public static boolean isPreBdcEnabled(int pageId) {
        // Returns enablePreBdc for pageId, default false.
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "997219cc78198332c9b80c4756ffceff", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "997219cc78198332c9b80c4756ffceff")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enablePreBdc;
    }

    public static boolean isTriggerFFPEnabled(int pageId) {
        // Returns enableTriggerFFP for pageId, default false.
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba750f4dab812289fd8ee33ce4f3d634", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ba750f4dab812289fd8ee33ce4f3d634")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableTriggerFFP;
    }

    public static boolean isMergeScreenEnabled(int pageId) {
        // Returns enableMergeScreen for pageId, default false.
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1672115829b5695773fc2c96e5875aa5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1672115829b5695773fc2c96e5875aa5")).booleanValue();
        }
        return getInstance().getPageConfig(pageId).enableMergeScreen;
    }

    public static boolean isRichTextTrimStringDisabled(int pageId, String userId, String appId) {
        // userId and appId are boxed into the arguments in parameter order, as for every method in
        // this group that takes them.
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "598799ce9c079c2cf329ce9572efe216", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "598799ce9c079c2cf329ce9572efe216")).booleanValue();
        }
        // Matching here is left to isEnabledForPage with userId and appId rather than
        // matchesPathList. True means rich-text trimming is disabled, and the default empty list
        // is passed through unchanged.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).disableRichTextTrimString);
    }

    public static boolean isRichTextEscapeCharsFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c7f590996e01fffc0b3086b7a6152efc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c7f590996e01fffc0b3086b7a6152efc")).booleanValue();
        }
        // Hands enableRichTextEscapeCharsFix, empty by default, to isEnabledForPage together with
        // userId and appId.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableRichTextEscapeCharsFix);
    }

    public static boolean isImageFlashFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bb9fb1df29018a489d5bcea4d378d792", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bb9fb1df29018a489d5bcea4d378d792")).booleanValue();
        }
        // Hands enableImageFlashFix, empty by default, to isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableImageFlashFix);
    }

    public static boolean isTextAreaWordBreakAndLineHeightEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ff57293b337c05188195a589f6df1947", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ff57293b337c05188195a589f6df1947")).booleanValue();
        }
        // Hands enableTextAreaWordBreakAndLineHeight, empty by default, to isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableTextAreaWordBreakAndLineHeight);
    }

    public static boolean isRefreshLoadingGifDestroyEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "35eca2ed6fe416b1d021c8006d5a6e2a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "35eca2ed6fe416b1d021c8006d5a6e2a")).booleanValue();
        }
        // Hands enableRefreshLoadingGifDestroy, empty by default, to isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableRefreshLoadingGifDestroy);
    }

    /**
     * Maps an image type to a source type through the Config's imageSourceType map. Any type
     * absent from the map, which is every type for the default empty map, gets the fixed fallback
     * literal.
     */
    public static String getImageSourceType(int pageId, String imageType) {
        Object[] objArr = {new Integer(pageId), imageType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bfec4a31690d3cfc3ac80dc7b37d7e33", 4611686018427387904L)) {
            // The dispatched value is returned as a String cast instead of being unboxed as in the
            // boolean accessors.
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bfec4a31690d3cfc3ac80dc7b37d7e33");
        }
        return getInstance().getPageConfig(pageId).imageSourceType.getOrDefault(imageType, "msc");
    }

    public static boolean isSRDetectDisabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b91da71786bdbd8eb4dfe1e4e28ce245", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b91da71786bdbd8eb4dfe1e4e28ce245")).booleanValue();
        }
        // Returns disableSRDetect for pageId, default false, so detection stays enabled unless
        // configured.
        return getInstance().getPageConfig(pageId).disableSRDetect;
    }

    public static boolean isSRBoxShadowViewEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8cedd442b07925a05a6185d2458dc02d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8cedd442b07925a05a6185d2458dc02d")).booleanValue();
        }
        // Hands enableSRBoxShadowView, which defaults to one page entry, to isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableSRBoxShadowView);
    }

    public static boolean isBlinkListContentSizeFixDisabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9420f9561a99986bd432e0edca96dffc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9420f9561a99986bd432e0edca96dffc")).booleanValue();
        }
        // Hands disableBlinkListContentSizeFix, empty by default, to isEnabledForPage; true here
        // means the fix is off.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).disableBlinkListContentSizeFix);
    }

    public static boolean isCustomListImageReuseFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c53c64ee5da82a55d47807532ca77e55", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c53c64ee5da82a55d47807532ca77e55")).booleanValue();
        }
        // Hands enableFixCustomListImageReuse, with one default page entry, to isEnabledForPage;
        // the method name and field name differ in word order.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableFixCustomListImageReuse);
    }

    public static boolean isBlinkBorderWidthFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f0ccac688d462c7d3913eaafb0551cef", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f0ccac688d462c7d3913eaafb0551cef")).booleanValue();
        }
        // Hands enableFixBlinkBorderWidth, one default page entry, to isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableFixBlinkBorderWidth);
    }

    public static boolean isOverflowLayoutFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "556d6ea6c7a40bceffd7b704e3b898d6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "556d6ea6c7a40bceffd7b704e3b898d6")).booleanValue();
        }
        // Hands enableOverflowLayoutFix, empty by default, to isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableOverflowLayoutFix);
    }

    public static boolean isBlinkScrollClipChildrenEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7d051ce6e2a2e7761b81ae7bf6a619c8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7d051ce6e2a2e7761b81ae7bf6a619c8")).booleanValue();
        }
        // Hands enableBlinkScrollClipChildren, empty by default, to isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableBlinkScrollClipChildren);
    }

    public static boolean isFreeNodeReuseDisabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f5dea1b04f225c9d307a94784ee87217", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f5dea1b04f225c9d307a94784ee87217")).booleanValue();
        }
        // Hands disableFreeNodeReuse, empty by default, to isEnabledForPage; true means free-node
        // reuse is off.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).disableFreeNodeReuse);
    }

    public static boolean isFixedPositionPagePathEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "24ff14aa3931b7b4fdda02628ff94ce7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "24ff14aa3931b7b4fdda02628ff94ce7")).booleanValue();
        }
        // Hands enableFixedPositionPagePath, empty by default, to isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableFixedPositionPagePath);
    }

    public static boolean isCustomListRemoveViewFixEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "538e8daca6617a0e66682a0c13c6f8a0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "538e8daca6617a0e66682a0c13c6f8a0")).booleanValue();
        }
        // Returns enableFixCustomListRemoveView for pageId, default false.
        return getInstance().getPageConfig(pageId).enableFixCustomListRemoveView;
    }

    public static boolean isTimerBasedLoopEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "44228dd15caeb2d47bb81d41b37b1d31", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "44228dd15caeb2d47bb81d41b37b1d31")).booleanValue();
        }
        // Returns enableTimerBasedLoop for pageId, default false.
        return getInstance().getPageConfig(pageId).enableTimerBasedLoop;
    }

    public static boolean isSkipEmptyLoopEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0c1abad8c1166f1728be5bfb7109b25f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0c1abad8c1166f1728be5bfb7109b25f")).booleanValue();
        }
        // Returns enableSkipEmptyLoop for pageId, default true.
        return getInstance().getPageConfig(pageId).enableSkipEmptyLoop;
    }

    public static boolean isAccessibilityJudgeEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ef834e321c72f9d16f1881826ae58308", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ef834e321c72f9d16f1881826ae58308")).booleanValue();
        }
        // Returns enableAccessibilityJudge for pageId, default false.
        return getInstance().getPageConfig(pageId).enableAccessibilityJudge;
    }

    public static boolean isImageCacheMissFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b5b60befd22f4c5327aba8e68c6f93f4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b5b60befd22f4c5327aba8e68c6f93f4")).booleanValue();
        }
        // Hands enableFixImageCacheMiss, one default page entry, to isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableFixImageCacheMiss);
    }

    public static boolean isHoverDoubleCheckFixDisabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a1a335b362997567a4b8af7d652b6333", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a1a335b362997567a4b8af7d652b6333")).booleanValue();
        }
        // Hands disableHoverDoubleCheckFix, empty by default, to isEnabledForPage; true means the
        // double-check fix is off.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).disableHoverDoubleCheckFix);
    }

    public static boolean isTextDecorationStyleEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5f3a212890f50fab8a75d4e556c5d548", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5f3a212890f50fab8a75d4e556c5d548")).booleanValue();
        }
        // Hands enableTextDecorationStyle, empty by default, to isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableTextDecorationStyle);
    }

    public static boolean isMSIFlexboxShadowFixDisabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7f02d95758fd83937ec2cc88246cef03", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7f02d95758fd83937ec2cc88246cef03")).booleanValue();
        }
        // Hands disableMSIFlexboxShadowFix, empty by default, to isEnabledForPage; true means the
        // flexbox shadow fix is off.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).disableMSIFlexboxShadowFix);
    }

    public static boolean isSRAccessibilityEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f53d38b5eef3e08a44d7f9eb1883c10d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f53d38b5eef3e08a44d7f9eb1883c10d")).booleanValue();
        }
        // Returns enableSRAccessibility for pageId, default false.
        return getInstance().getPageConfig(pageId).enableSRAccessibility;
    }

    public static boolean isMultiStickyHeaderHandlerMemoryLeakFixEnabled(int pageId) {
        Object[] objArr = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "978fa4fb623f9b16408867c7dc8d1aa6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "978fa4fb623f9b16408867c7dc8d1aa6")).booleanValue();
        }
        // Returns enableMultiStickyHeaderHandlerMemoryLeakFix for pageId, default true.
        return getInstance().getPageConfig(pageId).enableMultiStickyHeaderHandlerMemoryLeakFix;
    }

    public static boolean isBlinkCustomListAnimationEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e3f77d6063468425d87347c2cdf19ebd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e3f77d6063468425d87347c2cdf19ebd")).booleanValue();
        }
        // Hands enableBlinkCustomListAnimation, empty by default, to isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableBlinkCustomListAnimation);
    }

    public static boolean isStyleMissingFromDiffFixEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "977b9f92259be99c91546f9f6d57f700", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "977b9f92259be99c91546f9f6d57f700")).booleanValue();
        }
        // Hands enableStyleMissingFromDiffFix, empty by default, to isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableStyleMissingFromDiffFix);
    }

    public static boolean isNewHoverTriggerEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ce91c205b32b3d889460cfcb620a07da", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ce91c205b32b3d889460cfcb620a07da")).booleanValue();
        }
        // enableNewHoverTrigger defaults to the allPath token, but it goes to isEnabledForPage,
        // not matchesPathList, so whether that token covers every page depends on
        // isEnabledForPage's own rules.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableNewHoverTrigger);
    }

    public static boolean isAnimationCompatibleWithScrollIntoViewEnabled(int pageId, String userId, String appId) {
        Object[] objArr = {new Integer(pageId), userId, appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "414c0e56effb9c5dcc2dcf22e89be1e2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "414c0e56effb9c5dcc2dcf22e89be1e2")).booleanValue();
        }
        // Hands enableAnimationCompatibleWithScrollIntoView, empty by default, to
        // isEnabledForPage.
        return isEnabledForPage(userId, appId, getInstance().getPageConfig(pageId).enableAnimationCompatibleWithScrollIntoView);
    }


    @Keep
    public static class Config {
        /**
         * This nested class's own hook, separate from the outer class's field of the same name.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Read only by isEnableNestedScrollMaxOffset.
         */
        public boolean enableNestedScrollMaxOffset = true;

        public boolean enableNestedFilter = true;

        public boolean enableTraverseChildVisiable = true;

        /**
         * swiper白屏修复
         */
        public boolean enableSwiperWhiteScreenFix = true;
        /**
         * A single-entry immutable list, so code that tries to add to it at runtime gets an
         * UnsupportedOperationException; a config must replace the whole field instead.
         */
        public List<String> disableSwiperWhiteScreenFixList = Collections.singletonList("msc?appid=7122f6e193de47c1&path=/pages/store/index");

        public boolean enableSwiperReportMessage = true;

        public boolean enableSwiperDurationFix = true;

        public boolean enableImageOOMFix = true;

        public boolean shrinkGif = false;

        public boolean leafTextOptimizeLEnable = true;

        /**
         * Empty, so isTextInlineEnabled reports true for every page by default.
         */
        public List<String> disableTextInlinePagePaths = Collections.emptyList();

        /**
         * Three full-page entries matched by exact equality in isRListScrollEventEnabled;
         * Arrays.asList gives a fixed-size list.
         */
        public List<String> enableRListScrollEventList = Arrays.asList("msc?appid=61cbdaae3b504b9b&path=/widget/adult-channel-page/index",
                "msc?appid=61cbdaae3b504b9b&path=/sub-packages/channel/global-search/index",
                "msc?appid=61cbdaae3b504b9b&path=/widget/healthcare-channel-page/index");

        public boolean enableMaxMinStickyOffset = true;

        public boolean enableRListWidthFixBugFix = false;

        public boolean enableTagNotSameBugFix = true;

        public boolean enableRListPreRenderNative = true;

        /**
         * A Set rather than a List because isRListPreRenderWhiteListed only asks for exact
         * membership of one combined key.
         */
        public Set<String> rListPreRenderWhiteList = Collections.singleton("msc?appid=7122f6e193de47c1&path=/pages/store/index");

        public boolean enableStopRenderWhenStop = false;

        public boolean cascadeUseByteArrayCharset = false;

        public boolean enableSwiperCurrentFix = true;
        public boolean enableSwiperTimeAfterInteraction = true;

        public boolean enableRListUpdateReport = true;
        /**
         * One default page for isSmoothScrollReportEnabled, matched exactly against the
         * getAppPagePath key.
         */
        public List<String> enableSmoothScrollReportList = Collections.singletonList("msc?appid=7122f6e193de47c1&path=/pages/store/index");

        public boolean enableCSSReport = true;

        public boolean enableTextSelectableFix = true;

        /**
         * Empty, so isPositionModifyEnabled reports true everywhere by default.
         */
        public List<String> disablePositionModifyList = Collections.emptyList();

        public boolean enableTextClipFix = true;

        /**
         * A mutable ArrayList, unlike most list defaults; it starts empty, so the baseline fix is
         * off for all pages.
         */
        public List<String> enableBaselineFixForPagePaths = new ArrayList<>();

        public boolean enableRListPropDynamicModify = true;

        /**
         * One default page for isNetPlaceHolderEnabled.
         */
        public List<String> enableNetPlaceHolderList = Collections.singletonList("msc?appid=61cbdaae3b504b9b&path=/pages/msc/drug-goods-detail/index");

        public boolean enableViewHover = true;

        /**
         * One default page for isRListOOMFixEnabled; only an exact buildPageUrl key can match it.
         */
        public List<String> enableRListOOMFixList = Collections.singletonList("msc?appid=61cbdaae3b504b9b&path=/widget/adult-channel-page/index");

        public boolean enableSwiperIndicator = true;

        /**
         * Holds one bare key, which isNestedStopFixEnabled accepts on any non-empty path under
         * that key.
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

        /**
         * One default page for isSwiperBackViewEnabled, matched only by its exact buildPageUrl
         * key.
         */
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

        /**
         * Empty mutable list, so isAutoHeightMinMaxHeightDisabled is false everywhere by default.
         */
        public List<String> disableAutoHeightMinMaxHeightList = new ArrayList<>();

        /**
         * 支持属性diff
         */
        public boolean enablePropsDiff = true;

        /**
         * Empty mutable list for isScrollViewClipChildrenFixDisabled.
         */
        public List<String> disableScrollViewClipChildrenFix = new ArrayList<>();

        public boolean enableMargins = true;

        public boolean enableStickyHeaderFix = true;

        /**
         * allPath makes isMultiStickyHeaderFixEnabled true for every page until a config narrows
         * it.
         */
        public List<String> enableMultiStickyHeaderFixList = Collections.singletonList("allPath");

        /**
         * Empty mutable list, so the sticky position error fix stays on everywhere.
         */
        public List<String> disableStickyPositionErrorFix = new ArrayList<>();

        /**
         * css animation
         */
        public List<String> enableCssAnimateList = null;

        /**
         * Empty, so box shadow reports disabled everywhere by default.
         */
        public List<String> enableBoxShadowList = Collections.emptyList();

        /**
         * One default page for isOptimizeApplyViewUpdateEnabled.
         */
        public List<String> enableOptimizeApplyViewUpdateForPages = Arrays.asList("msc?appid=d783efcbad0f4cd9&path=/pages/daozong/pages/index/index");
        /**
         * Read by isScrollIntoViewAnimationFixDisabled, where its frame name and module fill the
         * two match slots.
         */
        public List<String> disableScrollIntoViewAnimationFix = new ArrayList<>();
        public List<String> disableTextShadowList = Collections.emptyList();
        /**
         * One default page on which isTextLineHeightDisabled reports true.
         */
        public List<String> disableTextLineHeightList = Arrays.asList("msc?appid=003f9bc374244937&path=/pages/order/index");
        public List<String> disableWxsExtensionList = Collections.emptyList();

        public List<String> disableCustomUpdateOptimize = Collections.emptyList();

        public List<String> disableCustomScrollIntoView = Collections.emptyList();

        public List<String> disableCustomScrollLeftFix = Collections.emptyList();

        /**
         * Matched only by bare key or allPath in isCustomDisabled, never by a combined page key.
         */
        public List<String> disableCustomList = new ArrayList<>();

        public List<String> disableCustomMultiThreadFix = Collections.emptyList();

        public List<String> disableCustomScreenUpdateFix = Collections.emptyList();

        public List<String> enableCustomRefreshNested = Collections.emptyList();

        public boolean enableCustomYogaFix = true;

        public List<String> disableSwiperSnapToEdgeList = Collections.emptyList();
        public boolean enableCustomMultiNestedFix = true;

        public boolean enableCustomStickyObserverFix = true;

        public List<String> disableHorizontalOverScrollFixList = Collections.emptyList();
        /**
         * One default page for the on-child-change variant of the horizontal over-scroll fix.
         */
        public List<String> enableHorizontalOverScrollFixListOnChildChange = Collections.singletonList("msc?appid=0e357b867b1d4d75&path=/pages/message-center/message-center");

        public boolean enableJSAndShadowFps = false;

        public List<String> disableCustomScrollEventDuplicated = Collections.emptyList();

        public List<String> disableScreenRotateFix = Collections.emptyList();

        public List<String> disableRichTextHandleInvalidTextList = Collections.emptyList();
        /**
         * allPath, so the rich-text reuse fix is on everywhere by default.
         */
        public List<String> enableCustomRichTextReuseFixList = Collections.singletonList("allPath");

        public List<String> disableCustomPaddingFix = Collections.emptyList();

        public List<String> disableCustomFlushFix = Collections.emptyList();


        public List<String> disableCustomSelectComponentFix = Collections.emptyList();

        public List<String> disableControllerNPEFix = Collections.emptyList();


        /**
         * One default page for the recycler reverse-slide fix.
         */
        public List<String> enableRecyclerReverseSlideFix = Collections.singletonList("msc?appid=7122f6e193de47c1&path=/pages/store/index");

        public List<String> enableCustomListPreRender = Collections.singletonList("msc?appid=74ae616c2723460b&path=/packages/explosive-product/index");

        /**
         * allPath, so limited refresh scrolling is on everywhere by default.
         */
        public List<String> enableLimitedRefreshScroll = Collections.singletonList("allPath");

        public List<String> enableSnapShotRootView = Collections.singletonList("allPath");

        public List<String> enableFixWhiteScreenBeforeTransitionEnds = Collections.singletonList("allPath");

        public List<String> disableItemTypeNPEFix = Collections.emptyList();

        public List<String> disableCustomItemWidthFix = Collections.emptyList();

        public List<String> disableCustomScrollFlingFix = Collections.emptyList();

        public List<String> enableSwiperNoDisplayFix = Collections.singletonList("allPath");

        /**
         * One listed page, the only one where isMultiStickyPageListEnabled reports false by
         * default.
         */
        public List<String> disableMultiStickyPageList = Collections.singletonList("msc?appid=cddc962c362c450d&path=/pages/search/index");

        public List<String> disableGridViewPaddingFix = Collections.emptyList();

        public List<String> enableClearAnimationFix = Collections.singletonList("allPath");

        public List<String> enableCustomScrollTopNoScrollEventFix = Collections.singletonList("allPath");

        public List<String> enableCustomScrollTopEventSkipFix = Collections.emptyList();

        /**
         * allPath, so filterDisabledFonts passes its page gate everywhere by default and the
         * vendor list alone decides.
         */
        public List<String> replaceCustomFontPageList = Collections.singletonList("allPath");

        /**
         * The three family names filterDisabledFonts removes; they are compared trimmed and
         * case-sensitively against each comma-separated piece.
         */
        public List<String> disableCustomFontFamilyList = Arrays.asList("meituansymbol-Regular","meituansymbol-Medium","meituansymbol-Bold");

        /**
         * One brand name, compared case-insensitively with the trimmed Build.BRAND; the allBrand
         * token would match every device.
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
         * Starts with blackList, so every page matches except the one listed, and the fixed-size
         * Arrays.asList list cannot grow at runtime.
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

        /**
         * allPath, so isCustomScrollTopOptimizeDisabled is true everywhere by default.
         */
        public List<String> disableCustomScrollTopOptimize = Collections.singletonList("allPath");

        /**
         * allPath, so isPageContainerNotDisplayFixDisabled is true everywhere by default.
         */
        public List<String> disablePageContainerNotDisplayFix = Collections.singletonList("allPath");

        public List<String> enableNestedCustomScrollFix = Collections.emptyList();

        public List<String> enableCustomGapFix = Collections.singletonList("allPath");

        public List<String> enableCustomAttachCrashFix = Collections.singletonList("allPath");

        public List<String> enableWxsCacheAppendChildrenFix = Collections.emptyList();

        public List<String> enableCustomStickySpanFix = Collections.emptyList();

        public List<String> enableMarkdownTimingControl = Collections.emptyList();

        public List<String> enableSwiperRefreshConflictFix = Collections.emptyList();

        /**
         * A bare key, so it matches through the pageKey lookup in matchesPathList regardless of
         * the second id.
         */
        public List<String> enableIndefiniteOnMeasureFix = Collections.singletonList("651d34720c5a451c");

        public boolean enableTextPreCalculate = false;

        public boolean enablePreBdc = false;

        public boolean enableTriggerFFP = false;

        public boolean enableMergeScreen = false;

        public List<String> enableCustomWidthFixImageFix = Collections.emptyList();

        public List<String> enableWxsChangePropOwnerFix = Collections.emptyList();

        /**
         * allPath, so isJniOptOnCustomInlineStyleDisabled is true everywhere by default.
         */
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

        /**
         * One default page shared in form with enableFixCustomListImageReuse and
         * enableFixBlinkBorderWidth.
         */
        public List<String> enableSwiperTransformPosDivideZeroFix = Collections.singletonList("msc?appid=c6a907994dc040d9&path=/pages/usercenter/index");

        /**
         * Empty, so isScrollSpeedLimitEnabled stays false even on low-level devices until pages
         * are listed.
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
         * Empty map, so getImageSourceType returns its fallback literal for every image type by
         * default; the map is immutable.
         */
        public Map<String, String> imageSourceType = Collections.emptyMap();

        public List<String> enableBlinkTextMeasureOptimize = Collections.emptyList();

        public boolean disableSRDetect = false;

        /**
         * One default page, handed to isEnabledForPage by isSRBoxShadowViewEnabled.
         */
        public List<String> enableSRBoxShadowView = Collections.singletonList("msc?appid=003f9bc374244937&path=/pages/order/index");

        public List<String> disableBlinkListContentSizeFix = Collections.emptyList();

        public List<String> enableFixCustomListImageReuse = Collections.singletonList("msc?appid=c6a907994dc040d9&path=/pages/usercenter/index");

        /**
         * blink border-width bug修复
         */
        public List<String> enableFixBlinkBorderWidth = Collections.singletonList("msc?appid=c6a907994dc040d9&path=/pages/usercenter/index");

        /**
         * Returned unchanged by getPreloadTimeThreshold.
         */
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

        /**
         * One default page for isImageCacheMissFixEnabled.
         */
        public List<String> enableFixImageCacheMiss = Collections.singletonList("msc?appid=56f60dc36f664d54&path=/pages/index/index");

        public List<String> disableHoverDoubleCheckFix = Collections.emptyList();

        public List<String> enablePerfListScrollSpeedLimit = Collections.emptyList();
        /**
         * Cap returned by getScrollSpeedLimitPerfList, paired with enablePerfListScrollSpeedLimit
         * above.
         */
        public int scrollSpeedLimitPerfList = 5000;

        public List<String> enablePerfListFlingFix = Collections.emptyList();

        public List<String> enableTextDecorationStyle = Collections.emptyList();

        public boolean enableSRAccessibility = false;

        public boolean enableMultiStickyHeaderHandlerMemoryLeakFix = true;

        public List<String> disableMSIFlexboxShadowFix = Collections.emptyList();

        public List<String> enableStyleMissingFromDiffFix = Collections.emptyList();

        public List<String> enableBlinkCustomListAnimation = Collections.emptyList();

        /**
         * allPath, handed to isEnabledForPage by isNewHoverTriggerEnabled.
         */
        public List<String> enableNewHoverTrigger = Collections.singletonList("allPath");

        public List<String> enableAnimationCompatibleWithScrollIntoView = Collections.emptyList();

        public List<String> enableBlinkHover = Collections.emptyList();

        /**
         * Read by isUnderLineShiftDownEnabled through matchesPathList, empty by default.
         */
        public List<String> enableUnderLineShiftDown = Collections.emptyList();
        public List<String> enableRichTextEscapeCharsFix = Collections.emptyList();

        /**
         * Read by isTapWhileScrollingEnabled, empty by default.
         */
        public List<String> enableTapWhileScrolling = Collections.emptyList();
        /**
         * Read by isScrollIntoViewReuseDisabled, empty by default.
         */
        public List<String> disableScrollIntoViewReuse = Collections.emptyList();
        /**
         * Read by isMutiStickyHeaderDisabled, empty by default; the field name keeps its spelling
         * as declared.
         */
        public List<String> disableMutiStickyHeader = Collections.emptyList();
    }

    @Keep
    public static class BlinkHornInfo {
        /**
         * This nested class's own hook, separate from the outer class's field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public String appId;
        public String path;
        /**
         * Defaults to false, but the constructor overwrites it with the caller's value.
         */
        public boolean enableNativeDOM = false;
        public boolean enableBlinkCustomList = false;

        /**
         * Copies the app id, path and both flags into the public fields.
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
        // The first parameter, named scene, is boxed into the arguments and used as the page id
        // for getPageConfig like pageId elsewhere.
        Object[] args = {new Integer(scene), appId, pagePath};
        ChangeQuickRedirect redirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "167f6ba18950b29e8cc32f1e36e4af5b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "167f6ba18950b29e8cc32f1e36e4af5b");
        }
        // Empty-by-default whitelist, so the underline shift-down is off until a config lists
        // pages.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(scene).enableUnderLineShiftDown);
    }

    public static boolean isTapWhileScrollingEnabled(int scene, String appId, String pagePath) {
        Object[] args = {new Integer(scene), appId, pagePath};
        ChangeQuickRedirect redirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c7650106ffb1a1e1a7aa0dd5acc664c5",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "c7650106ffb1a1e1a7aa0dd5acc664c5");
        }
        // Empty-by-default whitelist for tapping while scrolling.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(scene).enableTapWhileScrolling);
    }

    public static boolean isScrollIntoViewReuseDisabled(int scene, String appId, String pagePath) {
        Object[] args = {new Integer(scene), appId, pagePath};
        ChangeQuickRedirect redirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1e1d6bbff00d88259b8b0495ec0d338d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "1e1d6bbff00d88259b8b0495ec0d338d");
        }
        // True means scroll-into-view reuse is off for the page; the default empty list turns it
        // off nowhere.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(scene).disableScrollIntoViewReuse);
    }
    public static boolean isMutiStickyHeaderDisabled(int scene, String appId, String pagePath) {
        Object[] args = {new Integer(scene), appId, pagePath};
        ChangeQuickRedirect redirect = MSCRenderPageConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "459c4c21c44704adc2f8fc03b65d733e",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "459c4c21c44704adc2f8fc03b65d733e");
        }
        // True means multiple sticky headers are disabled; the default empty list disables them
        // nowhere.
        return matchesPathList(appId, pagePath, getInstance().getPageConfig(scene).disableMutiStickyHeader);
    }
}

/*
 * Locates and reads the stylesheet that belongs to a page of the app. The query string is cut off
 * the page path and ".css" is appended. That name is resolved inside the package directory the
 * engine's package module assigns to the page, or its default package path if the page has none.
 * readFileContent reads the file through DiskCacheFactory and, when MSCRenderRealtimeConfig
 * enables built-in styles, appends the combined asset styles that the PageStyleCache singleton
 * preloads; getGlobalStyle returns those styles alone. Every public method first lets PatchProxy
 * dispatch the call when it reports support, returning that result instead of running its own
 * body.
 */
package com.meituan.msc.utils;

import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.utils.DiskCacheFactory;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.regex.Pattern;

public final class CssFileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches a literal question mark; splitting a page path with it and keeping element 0 drops
     * the query string, just as pagePath.split("\\?") does in the other methods.
     */
    public static final Pattern QUERY_PATTERN = Pattern.compile("\\?");

    /**
     * Returns the page's CSS text, or an empty string when the page path or the resolved package
     * path is empty. For pagePath "pages/home/index?id=3" the file read is "pages/home/index.css"
     * inside the package directory. A failed read makes readFileContent return null, which is
     * passed back as is, so callers can get null as well as an empty string.
     */
    public static String getCssFileContent(AppEngine appEngine, String pagePath) {
        Object[] args = {appEngine, pagePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "0d7f96d2c8196961eb10c8df7f16bd46", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "0d7f96d2c8196961eb10c8df7f16bd46");
        }
        if (TextUtils.isEmpty(pagePath)) {
            ErrorReporter.log("CssFileUtils", "[getCssFileContent] pagePath null!");
            return "";
        }
        String packagePath = getPackagePath(appEngine, pagePath);
        if (TextUtils.isEmpty(packagePath)) {
            ErrorReporter.log("CssFileUtils", "[getCssFileContent] packagePath null!");
            return "";
        }
        String cssFilePath = pagePath.split("\\?")[0] + ".css";
        String content = readFileContent(new DioFile(packagePath, cssFilePath));
        // An empty or null result is only logged together with both paths; the content is still
        // returned unchanged.
        if (TextUtils.isEmpty(content)) {
            ErrorReporter.logError("CssFileUtils", null, new Object[]{"[getCssFileContent] cssFileContent null! packagePath: ", packagePath, ",cssFilePath: ", cssFilePath});
        }
        return content;
    }

    /**
     * Builds the same DioFile that getCssFileContent reads, but does not read it; each empty-path
     * case returns null rather than an empty string.
     */
    public static DioFile getCssFile(AppEngine appEngine, String pagePath) {
        Object[] args = {appEngine, pagePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3af7350fa1116405aafd55a04a715fcd", 4611686018427387904L)) {
            return (DioFile) PatchProxy.accessDispatch(args, null, redirect, true, "3af7350fa1116405aafd55a04a715fcd");
        }
        if (TextUtils.isEmpty(pagePath)) {
            ErrorReporter.log("CssFileUtils", "[getCssFileContent] pagePath null!");
            return null;
        }
        String packagePath = getPackagePath(appEngine, pagePath);
        if (TextUtils.isEmpty(packagePath)) {
            ErrorReporter.log("CssFileUtils", "[getCssFileContent] packagePath null!");
            return null;
        }
        return new DioFile(packagePath, QUERY_PATTERN.split(pagePath)[0] + ".css");
    }

    /**
     * Same steps as getCssFileContent for a caller that already holds the package directory, so no
     * AppEngine lookup happens; the page path is checked first, then the package path, and each
     * empty case returns an empty string.
     */
    public static String getCssFileContentByPath(String packagePath, String pagePath) {
        Object[] args = {packagePath, pagePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "844692c35ba153b31d598409ab3b5f4e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "844692c35ba153b31d598409ab3b5f4e");
        }
        if (TextUtils.isEmpty(pagePath)) {
            ErrorReporter.log("CssFileUtils", "[getCssFileContent] pagePath null!");
            return "";
        } else if (TextUtils.isEmpty(packagePath)) {
            ErrorReporter.log("CssFileUtils", "[getCssFileContent] packagePath null!");
            return "";
        } else {
            String cssFilePath = pagePath.split("\\?")[0] + ".css";
            String content = readFileContent(new DioFile(packagePath, cssFilePath));
            if (TextUtils.isEmpty(content)) {
                ErrorReporter.logError("CssFileUtils", null, new Object[]{"[getCssFileContent] cssFileContent null! packagePath: ", packagePath, ",cssFilePath: ", cssFilePath});
            }
            return content;
        }
    }

    /**
     * Resolves the directory of the package that holds the page: the package module's entry for
     * the page when one exists, otherwise its default package path. appEngine must be non-null
     * because its package module is read without a check; the callers above treat an empty result
     * as a failure.
     */
    public static String getPackagePath(AppEngine appEngine, String pagePath) {
        Object[] args = {appEngine, pagePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "691ee6732511918e412b10977e4a8f25", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "691ee6732511918e412b10977e4a8f25");
        }
        PackageInfoWrapper packageInfo = appEngine.getPackageModule().getPackageForPage(pagePath);
        return packageInfo == null ? appEngine.getPackageModule().getDefaultPackagePath() : packageInfo.getPackagePath();
    }

    /**
     * Reads the whole file and, when built-in styles are enabled, appends the combined built-in
     * styles after the page's own CSS text. An IOException is logged and turned into null.
     */
    public static String readFileContent(DioFile dioFile) {
        Object[] args = {dioFile};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c521043876e2342538048f3d1acf322d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "c521043876e2342538048f3d1acf322d");
        }
        try {
            String content = DiskCacheFactory.readContent(dioFile);
            if (!MSCRenderRealtimeConfig.isBuiltinStylesEnabled()) {
                return content;
            }
            PageStyleCache styleCache = PageStyleCache.getInstance();
            // preload reads each built-in asset only on its first call; after that it only finds
            // every key already cached.
            styleCache.preload(MSCEnvHelper.getContext());
            return content + styleCache.getCombinedStyle();
        } catch (IOException e) {
            ErrorReporter.logError("CssFileUtils", e, new Object[]{"[getFileContent]"});
            return null;
        }
    }

    /**
     * Gives the built-in styles without any page CSS, using the same preload-then-combine steps as
     * readFileContent, and an empty string when the flag is off.
     */
    public static String getGlobalStyle() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e4cf51060d9500cbae804900d6554b08", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "e4cf51060d9500cbae804900d6554b08");
        } else if (!MSCRenderRealtimeConfig.isBuiltinStylesEnabled()) {
            return "";
        } else {
            PageStyleCache styleCache = PageStyleCache.getInstance();
            styleCache.preload(MSCEnvHelper.getContext());
            return styleCache.getCombinedStyle();
        }
    }

    /**
     * Joins the package directory with the page path as formatted by PathUtils.formatPath, so the
     * same page path in two packages gives two different keys; an empty page path yields null.
     */
    public static String getCssParserKey(AppEngine appEngine, String pagePath) {
        Object[] args = {appEngine, pagePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "0728cd6670e7260fb158747c46b6006f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "0728cd6670e7260fb158747c46b6006f");
        } else if (TextUtils.isEmpty(pagePath)) {
            ErrorReporter.log("CssFileUtils", "[getCssParserKey pagePath null");
            return null;
        } else {
            return getPackagePath(appEngine, pagePath) + PathUtils.formatPath(pagePath);
        }
    }
}

/*
 * Maps an app id, page name and optional page pattern to a render-tree cache file laid out as
 * <cache dir>/<appId>/<encoded pageName>/renderTreeCache_<encoded pattern>.bin under
 * RenderingCacheRenderer.getCacheDir. findRenderTreeCache reads that layout back: it lists one
 * page directory and picks a file whose decoded pattern regex-matches a target path. The remove
 * methods delete a page directory or a whole app directory built the same way. The remaining
 * helpers read package keys and versions from an engine's UpdateManager, with the package lookup
 * falling back to Mercury app meta info.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.AppMetaInfoManager;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.dio.utils.FileUtils;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.UpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RenderingCacheFileCleaner {
    public static File getRenderTreeCacheFile(Context context, String appId, String pageName, String pagePattern) {

        // Without both an app id and a page name no path can be built, so null is returned.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(pageName)) {
            // A null pattern is stored as an empty one, giving the name "renderTreeCache_.bin",
            // which findRenderTreeCache treats as matching any target path.
            if (pagePattern == null) {
                pagePattern = "";
            }
            File cacheDir = RenderingCacheRenderer.getCacheDir(context);
            pagePattern = urlEncode(pagePattern);
            // Example: appId "a1", pageName "pages/index" and a null pattern give
            // a1/pages%2Findex/renderTreeCache_.bin, because encoding turns "/" into "%2F" and
            // keeps the page name one directory level.
            return new File(cacheDir, appId + "/" + urlEncode(pageName) + "/renderTreeCache_" + pagePattern + ".bin");
        }

        return null;
    }

    /**
     * Joins the package key of the main package and of the subpackage for pages with a comma, such
     * as "mainKey,subKey". It returns null when no package info is found at all, and an empty
     * string when neither package is present.
     */
    public static String getPackageInfos(AppEngine mAppEngine, String appId, String pages) {
        UpdateManager updateManager = null;
        if (mAppEngine != null) {
            updateManager = mAppEngine.getUpdateManager();
        }
        PackageInfo2 packageInfos = null;
        if (updateManager != null) {
            packageInfos = updateManager.getPackageInfo();
        }
        // With no engine or UpdateManager, package info is rebuilt from the app meta info cached
        // for appId.
        if (packageInfos == null) {
            MSCAppMetaInfo mercuryAppInfo = AppMetaInfoManager.getInstance().getAppMetaInfo(appId);
            if (mercuryAppInfo != null) {
                packageInfos = new PackageInfo2(mercuryAppInfo);
            }
        }
        if (packageInfos == null) {
            return null;
        }

        StringBuilder res = new StringBuilder();
        PackageInfoWrapper mainPkg = packageInfos.getMainPackage();
        if (mainPkg != null) {
            res.append(mainPkg.getPackageKey());
        }

        PackageInfoWrapper pagePkg = packageInfos.getSubPackage(pages);
        if (pagePkg != null) {
            if (res.length() > 0) {
                res.append(",");
            }
            res.append(pagePkg.getPackageKey());
        }

        return res.toString();
    }

    public static String getAppVersion(AppEngine mAppEngine) {

        if (mAppEngine == null) {
            return null;
        }

        UpdateManager updateManager = mAppEngine.getUpdateManager();
        if (updateManager == null) {
            return null;
        }

        return updateManager.getAppVersion();
    }

    public static String getPackageVersion(AppEngine mAppEngine, String pages) {
        if (mAppEngine == null) {
            return null;
        }

        UpdateManager updateManager = mAppEngine.getUpdateManager();
        if (updateManager == null) {
            return null;
        }

        // The package is looked up by page path, so a page outside any known package yields null.
        PackageInfoWrapper wrapper = updateManager.getPackageByPath(pages);
        return wrapper != null ? wrapper.getVersion() : null;
    }

    public static File getRenderingCacheDir(Context context, String appId, String pageName) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(pageName)) {
            File cacheDir = RenderingCacheRenderer.getCacheDir(context);
            return new File(cacheDir, appId + "/" + urlEncode(pageName));
        }

        return null;
    }

    public static Pair<String, File> findRenderTreeCache(Context context, String appId, String pageName, String targetPath) {

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pageName) || TextUtils.isEmpty(targetPath)) {
            return null;
        }
        File dir = getRenderingCacheDir(context, appId, pageName);
        if (dir == null || !dir.exists()) {
            return null;
        }
        // listFiles returns null on an I/O error or when dir is not a directory. Its order is not
        // defined, so if several files match, which one is returned is not fixed.
        final File[] entryList = dir.listFiles();
        if (entryList == null) {
            return null;
        }
        for (final File file : entryList) {
            final String name = file.getName();
            if (!name.startsWith("renderTreeCache_") || !name.endsWith(".bin")) {
                continue;
            }
            // strip the "renderTreeCache_" prefix and the ".bin" suffix
            String byteContent = name.substring(16, name.length() - 4);
            // A file with no pattern segment was written without a page pattern and is accepted
            // for any target path.
            if (TextUtils.isEmpty(byteContent)) {
                ErrorReporter.d("RenderingCacheUtils", "扫描缓存匹配到不带pagePattern的文件， " +
                        "success：页面的targetPath:" + targetPath);
                return new Pair<>("", file);
            }
            // The pattern segment was URL-encoded on write, so it is decoded before being compiled
            // as a regex.
            final String pagePattern = urlDecode(byteContent);
            // find() needs only a partial match, so the pattern "detail" matches the target path
            // "/pages/detail?id=1".
            if (matchesPagePattern(targetPath, pagePattern)) {
                ErrorReporter.d("RenderingCacheUtils", "扫描缓存匹配的文件，" +
                        "success：文件上的pagePattern:" + pagePattern + "  页面的targetPath:" + targetPath);
                return new Pair<>(pagePattern, file);
            }
        }
        return null;
    }


    /**
     * Deletes the page's directory, and with it every pattern-specific cache file for that page.
     */
    public static void removeRenderTreeCache(Context context, String appId, String pageName) {
        if (context != null && !TextUtils.isEmpty(pageName)) {
            File dir = RenderingCacheRenderer.getCacheDir(context);
            File file = new File(dir, appId + "/" + urlEncode(pageName));
            if (file.exists()) {
                FileUtils.delete(file);
            }
        }
    }

    /**
     * Uses the global application context instead of a caller-supplied one, and removes every page
     * cached for the app.
     */
    public static void removeAppCache(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        File dir = RenderingCacheRenderer.getCacheDir(ContextHolder.getContext());
        File file = new File(dir, appId);
        if (file.exists()) {
            FileUtils.deleteAll(file);
        }

    }

    /**
     * Encoding keeps page names and patterns usable as single file-name segments. If UTF-8 is
     * unsupported, the input is returned unchanged.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    /**
     * Reverses urlEncode, including turning "+" back into a space. It returns the input unchanged
     * if UTF-8 is unsupported.
     */
    public static String urlDecode(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }


    /**
     * Any failure, such as a pattern that is not valid regex syntax, returns false, so one bad
     * file name cannot stop the scan.
     */
    private static boolean matchesPagePattern(String targetPath, String pagePattern) {
        if (TextUtils.isEmpty(targetPath) || TextUtils.isEmpty(pagePattern)) {
            return false;
        }
        try {
            Pattern pattern = Pattern.compile(pagePattern);
            Matcher match = pattern.matcher(targetPath);
            return match.find();
        } catch (Throwable t) {
            return false;
        }
    }

}

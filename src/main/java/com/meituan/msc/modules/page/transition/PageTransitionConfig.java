/*
 * Reads a page's transition settings from the per-page JSON config and applies the exit animation
 * when an activity-based page container closes. parseConfig looks up the page path in pagesConfig
 * and copies fields from its transitionStyle and halfPageStyle objects into a new instance.
 * applyContainerPopTransition later reads popStyle from such an instance and calls
 * overridePendingTransition with a fade, a slide-down, no animation, or a shrink animation chosen
 * by pivot position. The shrink animation table is a lazily built static array shared by every
 * caller. Each method first offers its call to PatchProxy and skips its own body when that
 * dispatch is taken.
 */
package com.meituan.msc.modules.page.transition;

import android.app.Activity;

import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.PageConfigSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import org.json.JSONObject;

/**
 * pushStyle & popStyle
 * 1:渐显 2:下滑剔除 3:半页专用收缩效果 -1:无动画
 * overrideContainerPop, 是否替换页面容器默认的pop动画
 */
public class PageTransitionConfig {
    /**
     * Passed to every PatchProxy check below; the constructor and toString pass this as the
     * instance with false as the static flag, while the static methods pass null and true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当前页面容器进入页面时的动画
     */
    public int pushStyle;
    /**
     * 当前页面容器离开页面时的动画
     */
    public int popStyle;
    /**
     * 当前页面容器离开容器时，是否使用自定义的动画配置
     */
    public boolean overrideContainerPop;
    /**
     * 当前页面容器的圆心x
     */
    public float pivotX;
    /**
     * 当前页面容器的圆心Y
     */
    public float pivotY;
    /**
     * 页面容器高度百分比
     */
    public float pageHeightPercent;
    /**
     * 页面容器高度
     */
    public int pageHeight;
    /**
     * 半屏应用，是否禁用圆角
     */
    public boolean disableCornerRadius;
    /**
     * 半屏应用，是否启用下滑回退
     */
    public boolean enableSwipeDownBack;

    public PageTransitionConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3aed828f78f36f10be220be86b053c34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3aed828f78f36f10be220be86b053c34");
            return;
        }
        // Corner radius defaults to disabled, and parseConfig keeps this value when a page has no
        // halfPageStyle object.
        disableCornerRadius = true;
    }

    /**
     * Returns null when the source, its pagesConfig, or the entry for the page is missing.
     * Otherwise it always returns a config, even when both style objects are absent; then
     * pushStyle and popStyle are 0 and overrideContainerPop is false.
     */
    public static PageTransitionConfig parseConfig(String pagePath, PageConfigSource pageConfigSource) {
        if (PatchProxy.isSupport(new Object[]{pagePath, pageConfigSource}, null, changeQuickRedirect, true, "89d209ac0ebbdfe42feb4b67410fc79e", 4611686018427387904L)) {
            return (PageTransitionConfig) PatchProxy.accessDispatch(new Object[]{pagePath, pageConfigSource}, null, changeQuickRedirect, true, "89d209ac0ebbdfe42feb4b67410fc79e");
        }
        if (pageConfigSource == null || pageConfigSource.pagesConfig == null) {
            return null;
        }
        // The entry is looked up by the normalized form of pagePath, not by the raw argument.
        String pageConfigPath = PathUtils.normalizePath(pagePath);
        JSONObject pageJsonObject = pageConfigSource.pagesConfig.optJSONObject(pageConfigPath);
        if (pageJsonObject == null) {
            return null;
        }
        JSONObject styleJsonObject = pageJsonObject.optJSONObject("transitionStyle");
        PageTransitionConfig pageTransitionConfig = new PageTransitionConfig();
        if (styleJsonObject != null) {
            // optInt yields 0 for a missing key, and 0 matches none of the popStyle codes handled
            // in applyContainerPopTransition.
            pageTransitionConfig.pushStyle = styleJsonObject.optInt("pushStyle");
            pageTransitionConfig.popStyle = styleJsonObject.optInt("popStyle");
            pageTransitionConfig.overrideContainerPop = styleJsonObject.optBoolean("overrideContainerPop");
        }
        JSONObject halfStyleJsonObject = pageJsonObject.optJSONObject("halfPageStyle");
        if (halfStyleJsonObject != null) {
            // Missing height fields become 0. disableCornerRadius falls back to true and
            // enableSwipeDownBack to false, which match the constructor and field defaults.
            pageTransitionConfig.pageHeightPercent = (float) halfStyleJsonObject.optDouble("pageHeightPercent", 0);
            pageTransitionConfig.pageHeight = halfStyleJsonObject.optInt("pageHeight", 0);
            pageTransitionConfig.disableCornerRadius = halfStyleJsonObject.optBoolean("disableCornerRadius", true);
            pageTransitionConfig.enableSwipeDownBack = halfStyleJsonObject.optBoolean("enableSwipeDownBack", false);
        }

        return pageTransitionConfig;
    }

    /**
     * Rows are indexed by horizontal half (0 left, 1 right) and columns by vertical quarter 0 to
     * 3, in the order listed.
     */
    private static int[][] shrinkExitAnimIds;

    private static int[][] getShrinkExitAnimIds() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ec5490382064e69a05b2b9b39349242e", 4611686018427387904L)) {
            return (int[][]) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ec5490382064e69a05b2b9b39349242e");
        }
        // The table is built on first use and then reused for every later call.
        if (shrinkExitAnimIds == null) {
            shrinkExitAnimIds = new int[][]{
                    {R.anim.msc_shrink_exit_x0_y1d8, R.anim.msc_shrink_exit_x0_y3d8, R.anim.msc_shrink_exit_x0_y5d8, R.anim.msc_shrink_exit_x0_y7d8},
                    {R.anim.msc_shrink_exit_x1_y1d8, R.anim.msc_shrink_exit_x1_y3d8, R.anim.msc_shrink_exit_x1_y5d8, R.anim.msc_shrink_exit_x1_y7d8},
            };
        }
        return shrinkExitAnimIds;
    }

    public static void applyContainerPopTransition(Activity activity, PageTransitionConfig config) {
        if (PatchProxy.isSupport(new Object[]{activity, config}, null, changeQuickRedirect, true, "d0c4f5be7a5fff7ed7a4fa89a4c659b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, config}, null, changeQuickRedirect, true, "d0c4f5be7a5fff7ed7a4fa89a4c659b3");
            return;
        }
        // Logs and returns without changing the transition unless there is an activity and a
        // config with overrideContainerPop set. The log carries the activity's string form, or
        // null, together with the config.
        if (activity == null || config == null || !config.overrideContainerPop) {
            ErrorReporter.log("PageTransitionConfig", "applyContainerPopTransition failed", activity == null ? null : activity.toString(), config);
            return;
        }
        ErrorReporter.log("PageTransitionConfig", "applyContainerPopTransition", Integer.valueOf(config.popStyle));
        // Every branch passes 0 as the enter animation, so only the exit is replaced. Any other
        // popStyle, including the default 0, leaves the pending transition untouched.
        if (config.popStyle == 1) {
            activity.overridePendingTransition(0, R.anim.msc_fade_out);
        } else if (config.popStyle == 2) {
            activity.overridePendingTransition(0, R.anim.msc_slide_down);
        } else if (config.popStyle == -1) {
            activity.overridePendingTransition(0, 0);
        } else if (config.popStyle == 3) {
            // parseConfig never sets pivotX or pivotY, so they hold whatever the caller assigned,
            // or 0 by default, which picks the top-left cell.
            applyHalfPagePopTransition(activity, config.pivotX, config.pivotY);
        }
    }

    private static void applyHalfPagePopTransition(Activity activity, float pivotX, float pivotY) {
        if (PatchProxy.isSupport(new Object[]{activity, new Float(pivotX), new Float(pivotY)}, null, changeQuickRedirect, true, "685ba7935dbac779f0fc9292e861eb57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Float(pivotX), new Float(pivotY)}, null, changeQuickRedirect, true, "685ba7935dbac779f0fc9292e861eb57");
            return;
        }
        // Index 0 of screenSize is used as the width and index 1 as the height.
        final int[] screenSize = ScreenUtils.getScreenSize(activity, null);
        final int width = screenSize[0];
        final int height = screenSize[1];
        // 0 <= x < 2, 0 <= pivotX < width
        int pivotIndexX = Math.min((int) (2.0f * pivotX / (float) width), 1);
        // 0 <= y < 4, 0 <= pivotY < height
        int pivotIndexY = Math.min((int) (4.0f * pivotY / (float) height), 3);
        // Example: on a 1080x2400 screen, pivot (700, 1000) gives x = (int) 1.30 = 1 and y = (int)
        // 1.67 = 1, which selects row 1, column 1. A pivot at the far edge, such as x = 1080,
        // computes 2 and is clamped to 1 by Math.min.
        activity.overridePendingTransition(0, getShrinkExitAnimIds()[pivotIndexX][pivotIndexY]);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01eba8194c779e0c9e7b5906a1294c9e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01eba8194c779e0c9e7b5906a1294c9e");
        }
        // Lists the transition and height fields only; disableCornerRadius and enableSwipeDownBack
        // do not appear in the string.
        return "PageTransitionConfig{" + "pushStyle=" + pushStyle + ", popStyle=" + popStyle + ", overrideContainerPop=" + overrideContainerPop
                + ", pivotX=" + pivotX + ", pivotY=" + pivotY + ", pageHeightPercent=" + pageHeightPercent + ", pageHeight=" + pageHeight + '}';
    }
}

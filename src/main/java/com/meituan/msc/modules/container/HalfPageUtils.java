/*
 * Reads half-screen page settings from launch Intent extras or from a PageTransitionConfig, and
 * turns a requested height into a top margin and a page height. Both getTopMargin methods feed
 * computeHalfPageSize. That method measures the window, clamps the request into a range and
 * returns the pair as a HalfPageSize. A push style of 2 marks a half page. Corner radius stays
 * disabled unless the rollback config enables the new style and the intent sets
 * disableCornerRadius to false.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meituan.msc.common.utils.BundleUtils;
import com.meituan.msc.common.utils.DisplayUtils;
import com.meituan.msc.common.utils.NavigationBarUtils;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.transition.PageTransitionConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HalfPageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isHalfPageIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in each method here, when PatchProxy supports the call, the dispatched result is
        // returned and the local logic is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "531c3793968dfadd6c432c832b76ac72", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "531c3793968dfadd6c432c832b76ac72")).booleanValue();
        }
        // A missing pushStyle extra defaults to 0, so only an explicit 2 marks the intent as a
        // half page.
        return BundleUtils.getIntExtra(intent, "pushStyle", 0) == 2;
    }

    public static boolean isCornerRadiusDisabled(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "33136510c6ebc3a3f8e70d17c55a41fd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "33136510c6ebc3a3f8e70d17c55a41fd")).booleanValue();
        }
        if (!MSCHornRollbackConfig.isEnableHalfPageNewStyleGuide()) {
            return true;
        }
        return BundleUtils.getBooleanExtra(intent, "disableCornerRadius", true);
    }

    public static boolean isHalfPageTransition(PageTransitionConfig config) {
        // Push and pop styles must both be 2, and a null config counts as not a half page.
        return config != null && config.pushStyle == 2 && config.popStyle == 2;
    }

    public static int getTopMarginFromIntent(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dad7af8d206244c745ec5dd4c8a3bace", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dad7af8d206244c745ec5dd4c8a3bace")).intValue();
        }
        return computeHalfPageSize(context, BundleUtils.getIntExtra(intent, "mscHalfPageHeight", 0), BundleUtils.getFloatExtra(intent, "mscHalfPageHeightPercent", 0.0f)).topMargin;
    }

    public static int getTopMarginFromTransition(Context context, PageTransitionConfig config) {
        int i;
        float f;
        Object[] objArr = {context, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2cfcf6a89eef8b5e4143e643842383c0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2cfcf6a89eef8b5e4143e643842383c0")).intValue();
        }
        // A null config passes height 0 and percent 0, which computeHalfPageSize turns into its
        // default height.
        if (config != null) {
            i = config.pageHeight;
        } else {
            i = 0;
        }
        if (config != null) {
            f = config.pageHeightPercent;
        } else {
            f = 0.0f;
        }
        return computeHalfPageSize(context, i, f).topMargin;
    }

    public static HalfPageSize computeHalfPageSize(Context context, int configPageHeight, float configPageHeightPercent) {
        Object[] objArr = {context, new Integer(configPageHeight), new Float(configPageHeightPercent)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ec76dcdb70138747eb7943acb60cfc9f", 4611686018427387904L)) {
            return (HalfPageSize) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ec76dcdb70138747eb7943acb60cfc9f");
        }
        View contentView;
        int windowHeight;
        // Prefers the measured height of the activity's content view. A non-Activity context, a
        // missing view, or a view not laid out yet (height 0) falls back to screen height minus
        // the system navigation bar.
        if ((context instanceof Activity) && (contentView = ((Activity) context).findViewById(android.R.id.content)) != null && contentView.getHeight() > 0) {
            windowHeight = contentView.getHeight();
        } else {
            windowHeight = 0;
        }
        if (windowHeight <= 0) {
            windowHeight = DisplayUtils.getScreenHeight() - NavigationBarUtils.getSystemNavigationBarHeight(context);
        }
        // The bounds are 30% of the window, and the window less the status bar and 12 dp. With a
        // 2000 px window, an 80 px status bar and density 3 (12 dp = 36 px), they are 600 and
        // 1884.
        int maxHeight = (int) (((double) windowHeight) * 0.3d);
        int minHeight = (windowHeight - DisplayUtils.getStatusBarHeight()) - DisplayUtils.dpToPx(12);
        // 保证 maxHeight 不小于 minHeight
        if (maxHeight <= minHeight) {
            // With the example values, 600 <= 1884, so they swap to min 600 and max 1884.
            // Unswapped, a 700 px request would be cut to 600 and a 500 px one raised to 1884.
            int temp = minHeight;
            minHeight = maxHeight;
            maxHeight = temp;
        }
        int pageHeight;
        // Percent wins over the dp height, so 0.5 of 2000 px gives 1000 px. Otherwise a positive
        // height is taken as dp and converted, and zero or a negative value passes through
        // unchanged.
        if (configPageHeightPercent > 0.0f) {
            pageHeight = (int) (((float) windowHeight) * configPageHeightPercent);
        } else if (configPageHeight > 0) {
            pageHeight = DisplayUtils.dpToPx(configPageHeight);
        } else {
            pageHeight = configPageHeight;
        }
        // A non-positive height yields the window less 51 dp without any clamping, e.g. 2000 - 153
        // = 1847 px at density 3.
        if (pageHeight <= 0) {
            pageHeight = windowHeight - DisplayUtils.dpToPx(51);
        } else if (pageHeight > maxHeight) {
            pageHeight = maxHeight;
        } else if (pageHeight < minHeight) {
            pageHeight = minHeight;
        }
        // topMargin is the space left above the page, 1000 in the 1000 px case, so the two
        // returned fields always sum to windowHeight.
        int topMargin = windowHeight - pageHeight;
        ErrorReporter.d("HalfPageUtils", "configPageHeight is:", Integer.valueOf(configPageHeight), "configPageHeightPercent is:", Float.valueOf(configPageHeightPercent), "windowHeight is:", Integer.valueOf(windowHeight), "minHeight is:", Integer.valueOf(minHeight), "maxHeight is:", Integer.valueOf(maxHeight), "pageHeight is:", Integer.valueOf(pageHeight), "topMargin is:", Integer.valueOf(topMargin));
        return new HalfPageSize(topMargin, pageHeight);
    }

    public static class HalfPageSize {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int pageHeight;
        public int topMargin;

        public HalfPageSize(int topMargin2, int pageHeight2) {
            this.topMargin = topMargin2;
            this.pageHeight = pageHeight2;
        }
    }
}

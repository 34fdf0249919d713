/*
 * Rates a page from the width and height fill percentages and the layout timing carried in a
 * FillRateJudgeBean, returning 0, 1 or 2; only the fill check can return 1.
 */
package com.meituan.android.fmp;

import android.util.Log;

import com.meituan.android.fmp.bean.FillRateJudgeBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FillRateJudge {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Width below 60 or height below 80 gives 2, and width of at least 60 with height of at least
     * 90 gives 0. The band in between (height 80 to 89) falls back on fillWeight: width 70 and
     * height 85 give 0 when fillWeight is 3 and 1 when it is 2.
     */
    public static int judgeFillRateLevel(FillRateJudgeBean fillRateJudgeBean) {
        if (PatchProxy.isSupport(new Object[]{fillRateJudgeBean}, null, changeQuickRedirect, true, "aade018cf127a6aff6e7b178e1f30d84", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{fillRateJudgeBean}, null, changeQuickRedirect, true, "aade018cf127a6aff6e7b178e1f30d84")).intValue();
        }
        int widthFillRate = fillRateJudgeBean.widthFillRate;
        int heightFillRate = fillRateJudgeBean.heightFillRate;
        int fillWeight = fillRateJudgeBean.fillWeight;
        Log.d("fmp_fill_rate", widthFillRate + " " + heightFillRate);
        if (widthFillRate < 60 || heightFillRate < 90) {
            return (widthFillRate < 60 || heightFillRate < 80) ? 2 : fillWeight > 2 ? 0 : 1;
        }
        return 0;
    }

    /**
     * Returns 0 or 2, and a lastLayoutTime of 0 always gives 2. Otherwise 0 needs enough fill plus
     * enough time since the last layout: 50/70 with over 1s, 50/50 with over 2s, 33/10 with over
     * 3s and exactly one layout, or 33/5 with over 5s and more than one layout. For example, width
     * 40, height 20 and 4s give 0 with layoutCount 1 but 2 with layoutCount 2.
     */
    public static int judgeLayoutStability(FillRateJudgeBean fillRateJudgeBean) {
        if (PatchProxy.isSupport(new Object[]{fillRateJudgeBean}, null, changeQuickRedirect, true, "d5db1370f877c2de6f8898ab90f43889", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{fillRateJudgeBean}, null, changeQuickRedirect, true, "d5db1370f877c2de6f8898ab90f43889")).intValue();
        }
        int widthFillRate = fillRateJudgeBean.widthFillRate;
        int heightFillRate = fillRateJudgeBean.heightFillRate;
        long lastLayoutTime = fillRateJudgeBean.lastLayoutTime;
        int layoutCount = fillRateJudgeBean.layoutCount;
        if (widthFillRate >= 50 && heightFillRate >= 70 && lastLayoutTime != 0 && System.currentTimeMillis() - lastLayoutTime > 1000) {
            return 0;
        }
        if (widthFillRate < 50 || heightFillRate < 50 || lastLayoutTime == 0 || System.currentTimeMillis() - lastLayoutTime <= 2000) {
            return ((widthFillRate < 33 || heightFillRate < 10 || lastLayoutTime == 0 || System.currentTimeMillis() - lastLayoutTime <= 3000 || layoutCount != 1) && (widthFillRate < 33 || heightFillRate < 5 || lastLayoutTime == 0 || System.currentTimeMillis() - lastLayoutTime <= 5000 || layoutCount <= 1)) ? 2 : 0;
        }
        return 0;
    }
}

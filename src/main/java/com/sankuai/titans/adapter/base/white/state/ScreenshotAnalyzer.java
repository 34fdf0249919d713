/*
 * Measures how much of a screenshot is uniform. The check area is split into three columns of side
 * width/3 and as many rows of that same side as fit, and a cell counts as white when all its
 * pixels share one color. analyse returns the white-cell ratio with both counts, and isValidRect
 * decides whether the given area or the whole bitmap is used.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.ILogger;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

public class ScreenshotAnalyzer {

    public static class Result {
        public double ratio;
        public int totalCount;
        public int whiteCount;

        public Result(double ratio) {
            this.ratio = ratio;
        }
    }

    public static Result analyse(@NonNull Bitmap bitmap, @NonNull Rect rect, ILogger logger) {
        // An area with a negative edge, zero or inverted size, or an edge past the bitmap is
        // replaced by the full bitmap.
        if (!isValidRect(bitmap, rect)) {
            rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        logger.info(WhiteScreenChecker.TAG, "actual check area: " + rect);

        // A one-pixel margin is dropped on each side. For example, a 302-wide, 500-high area
        // leaves width 300 and unitSide 100, and a height of 498 gives ySteps 4.
        int width = rect.width() - 2;
        int height = rect.height() - 2;
        int unitSide = width / 3;

        // 宽度分3格，高度按同样的格子边长划分。
        int ySteps;
        if (unitSide == 0) {
            ySteps = 1;
        } else {
            ySteps = height / unitSide;
        }
        // An area whose height is below one cell side still gets a single row.
        if (height != 0 && ySteps == 0) {
            ySteps = 1;
        }

        // Areas too narrow for three columns, or with no height, return totalCount 0, which
        // AnalyseState treats as an invalid screenshot.
        if (unitSide == 0 || ySteps == 0) {
            Result result = new Result(0);
            result.totalCount = 0;
            return result;
        }

        int whiteCnt = 0;

        // 像素点偏移1个单位。
        for (int x = 0; x < 3; x++) {
            int l = unitSide * x + 1 + rect.left;
            int r;
            // The last column and the last row run to two pixels before the area's right and
            // bottom edges, taking up the remainder left by the integer division.
            if (x == (3 - 1)) {
                r = rect.right - 2;
            } else {
                r = rect.left + unitSide * (x + 1);
            }
            for (int y = 0; y < ySteps; y++) {
                int t = unitSide * y + 1 + rect.top;
                int b;
                if (y == (ySteps - 1)) {
                    b = rect.bottom - 2;
                } else {
                    b = rect.top + unitSide * (y + 1);
                }
                boolean areaWhite = isWhiteRect(bitmap, l, t, r, b);
                logger.debug(WhiteScreenChecker.TAG, "check area: l=" + l + ", t=" + t + ", r=" + r + ", b=" + b + ", white=" + areaWhite);

                if (areaWhite) {
                    whiteCnt++;
                }
            }
        }

        int totalCount = 3 * ySteps;

        Result result = new Result((double) whiteCnt / totalCount);
        result.whiteCount = whiteCnt;
        result.totalCount = totalCount;
        return result;
    }

    private static boolean isWhiteRect(Bitmap bitmap, int l, int t, int r, int b) {
        // Cells with a negative start or inverted edges count as not white.
        if (l < 0 || r < l || t < 0 || b < t) {
            return false;
        }

        // Every pixel, both edges inclusive, must equal the top-left pixel, so a cell of any
        // single color counts, not only white.
        int c = bitmap.getPixel(l, t);
        for (int x = l; x <= r; x++) {
            for (int y = t; y <= b; y++) {
                if (c != bitmap.getPixel(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isValidRect(@NonNull Bitmap bitmap, @NonNull Rect rect) {
        if (rect.top < 0 || rect.left < 0) {
            return false;
        }

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        if ((rect.top < rect.bottom && rect.bottom <= bh) && (rect.left < rect.right && rect.right <= bw)) {
            return true;
        }

        return false;
    }
}

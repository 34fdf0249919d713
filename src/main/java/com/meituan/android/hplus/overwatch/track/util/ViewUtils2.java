/*
 * Finds the view under a screen point and turns views into recordable facts. findViewAt asks the
 * window tracker for its view holders and picks the last one whose on-screen frame contains the
 * point. It then descends through children with containsPoint and findDeepestChildAt. The other
 * methods read a view's resource entry name, key, text, clamped center and visibility, or express
 * a touch as fractions of a view's size.
 */
package com.meituan.android.hplus.overwatch.track.util;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.hplus.overwatch.track.view.ViewIdResolver;
import com.meituan.android.hplus.overwatch.track.window.ViewLayoutHolder;
import com.meituan.android.hplus.overwatch.track.window.WindowTracker;
import com.meituan.android.hplus.overwatch.track.window.WindowUtils;

import java.util.List;

public final class ViewUtils2 {

    @Nullable
    public static String getResourceName(View view) {
        try {
            // Any lookup exception, such as one for an id absent from the resources, gives null
            // instead of propagating.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception ex) {
            return null;
        }
    }

    public static String getViewKey(View view) {
        return ViewIdResolver.describe(view);
    }

    @Nullable
    public static View findViewAt(int[] atPoint) {
        List<ViewLayoutHolder> viewLayoutHolders = WindowTracker.getInstance().getViews();
        View targetView = null;
        if (viewLayoutHolders.size() > 0) {
            // Scans backward and stops at the first match, so later holders win where frames
            // overlap; if nothing matches, the result stays null.
            for (int i = viewLayoutHolders.size() - 1; i >= 0; i--) {
                ViewLayoutHolder holder = viewLayoutHolders.get(i);
                if (containsPoint(holder.view, atPoint)) {
                    targetView = holder.view;
                    break;
                }
            }
        }

        return targetView != null ? findDeepestChildAt(targetView, atPoint) : null;
    }

    private static boolean containsPoint(@NonNull View view, int[] atPoint) {
        final int[] onScreenXY = new int[2];
        view.getLocationOnScreen(onScreenXY);
        final Rect hitFrame = new Rect();
        // Uses the measured size, and Rect.contains excludes the right and bottom edges, so a view
        // at (100,200) measured 50x40 contains (149,239) but not (150,210).
        hitFrame.set(onScreenXY[0], onScreenXY[1], onScreenXY[0] + view.getMeasuredWidth(), onScreenXY[1] + view.getMeasuredHeight());
        return hitFrame.contains(atPoint[0], atPoint[1]);
    }

    @Nullable
    private static View findDeepestChildAt(View view, int[] atPoint) {
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() <= 0) {
            return view;
        }
        final ViewGroup viewGroup = (ViewGroup) view;
        // Tries children from the highest index down and descends into the first one that contains
        // the point; if none does, the group itself is the result.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            if (child != null && containsPoint(child, atPoint)) {
                return findDeepestChildAt(child, atPoint);
            }
        }
        return view;
    }

    public static String getViewText(View v) {
        if (v == null) {
            return "";
        }

        // TextView、EditText、Button
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        } else if (v instanceof EditText) {
            return ((EditText) v).getText().toString();
        } else if (v instanceof Button) {
            return ((Button) v).getText().toString();
        } else {
            return "";
        }
    }

    public static String getViewCenterPosition(View v) {
        if (v == null) {
            return "";
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Halves the measured size with integer division: at (100,200) and sized 301x100, the
        // center is 250,250. Values past the screen size are clamped down to it.
        int left = location[0] + v.getMeasuredWidth() / 2;
        int top = location[1] + v.getMeasuredHeight() / 2;
        int screenMaxX = WindowUtils.getScreenWidth();
        left = Math.min(screenMaxX, left);
        int screenMaxY = WindowUtils.getScreenHeight();
        top = Math.min(screenMaxY, top);
        return left + "," + top;
    }

    public static float[] computeRatio(int[] startPosition, int[] viewBorder, float[] touchPosition) {
        // Start (100,200), border (400,200) and touch (300,250) give 0.5 and 0.25; a zero border
        // gives infinity or NaN from float division, not an exception.
        float xRatio = (touchPosition[0] - startPosition[0]) * 1.0f / viewBorder[0];
        float yRatio = (touchPosition[1] - startPosition[1]) * 1.0f / viewBorder[1];
        return new float[]{xRatio, yRatio};
    }

    public static boolean isViewFullyVisible(View target) {
        if (target == null) {
            return false;
        }

        Rect rect = new Rect();
        if (!target.getGlobalVisibleRect(rect)) {
            return false;
        }

        // The visible rectangle excludes parts clipped by ancestors, so the view counts as fully
        // visible only when that part is as wide and as tall as the view itself.
        boolean xContained = (rect.right - rect.left) >= target.getWidth();
        boolean yContained = (rect.bottom - rect.top) >= target.getHeight();
        return xContained && yContained;
    }
}

/*
 * Measures the deepest nesting in an activity's view hierarchy and shows a toast warning when it
 * exceeds 19 levels. scheduleDepthCheck hands a DepthCheckTask to a delayed post of 1000 ms, and
 * that task calls checkDepth. checkDepth walks the window's decor view in a background AsyncTask
 * and accumulates the maximum leaf level in a shared static field. The toasts are then shown in
 * onPostExecute.
 */
package com.sankuai.mhotel.egg.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public final class ViewDepthUtils {

    /**
     * Holds -1 until a check resets it to 0 before traversing, and afterwards holds the deepest
     * leaf level recorded.
     */
    private static int depth = -1;

    public static int getDepth() {
        return depth;
    }

    public static int setDepth(int depth) {
        ViewDepthUtils.depth = depth;
        return depth;
    }

    public static void measureDepth(View view, int depth) {
        traverseDepth(view, depth);
    }

    public static void scheduleDepthCheck(Activity activity, boolean verbose) {
        MainThreadPostUtils.postDelayed2(new DepthCheckTask(activity, verbose), 1000L);
    }

    public static final void checkDepth(final Activity activity, final boolean verbose) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String name = activity.getClass().getSimpleName();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Reset before the walk so the result reflects only this activity; the decor view
                // counts as level 1.
                ViewDepthUtils.setDepth(0);
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        ViewDepthUtils.measureDepth(window.getDecorView(), 1);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                if (verbose) {
                    ToastUtils.showToast(name + " view深度 " + ViewDepthUtils.getDepth());
                }

                // A depth of 20 or more triggers this warning toast, which is shown whether or not
                // verbose is set.
                if (ViewDepthUtils.getDepth() > 19) {
                    ToastUtils.showToast(name + " view深度 " + ViewDepthUtils.getDepth() + "，可能引起StackOverFlowException，【请重构！！】");
                }

            }
        }.execute();
    }

    // Records the deepest leaf level reached below the given view.
    private static void traverseDepth(View view, int depth) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                traverseDepth(child, depth + 1);
            }
        } else {
            // Only non-ViewGroup views update the maximum, so an empty ViewGroup adds nothing; for
            // example, decor (1), then frame (2), then a text view (3) records 3.
            ViewDepthUtils.depth = Math.max(ViewDepthUtils.depth, depth);
        }
    }

}

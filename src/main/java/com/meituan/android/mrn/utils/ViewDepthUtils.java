/*
 * Measures how deeply the current activity's view tree is nested, reports the result with toasts
 * and throws when it exceeds 19 levels. showViewDepth waits one second on a Handler and then runs
 * dfs over the window's decor view in an MRNModernAsyncTask background step. onPostExecute reads
 * the result and acts on it. The static depth field is the state these steps share: doInBackground
 * resets it to 0, dfs raises it to the deepest leaf level, and onPostExecute reads it.
 */
package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.content.MRNModernAsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewDepthUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Deepest leaf level found by the last walk, counting the decor view as level 1; it is -1
     * before any walk. Being static, it is one value shared by all calls.
     */
    private static int depth;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3554d384fb28e14c05febafbba4c5936", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3554d384fb28e14c05febafbba4c5936", new Class[0], Void.TYPE);
        } else {
            depth = -1;
        }
    }

    public ViewDepthUtils() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3c68005586310669b466b3d9a52462f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3c68005586310669b466b3d9a52462f", new Class[0], Void.TYPE);
        }
    }

    /**
     * Recursive depth-first walk: a ViewGroup passes currentDepth + 1 to each child, and any other
     * view is a leaf that raises depth to currentDepth if larger. An empty ViewGroup is not a leaf
     * and never counts. For example, a decor view (1) holding a LinearLayout (2) holding a
     * TextView (3) gives depth 3.
     */
    private static void dfs(View currentView, int currentDepth) {
        if (PatchProxy.isSupport(new Object[]{currentView, new Integer(currentDepth)}, null, changeQuickRedirect, true, "bc8f522c267e9c10e6b1c6a041163d21", 4611686018427387904L, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentView, new Integer(currentDepth)}, null, changeQuickRedirect, true, "bc8f522c267e9c10e6b1c6a041163d21", new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (currentView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) currentView).getChildCount(); i++) {
                dfs(((ViewGroup) currentView).getChildAt(i), currentDepth + 1);
            }
        } else {
            //到底
            depth = Math.max(depth, currentDepth);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one; the walk starts 1000 ms later.
     */
    public static void showViewDepth(final Activity activity, final boolean showToast) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(showToast ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "fc89906bbd5f966ab1fa773630247e75", 4611686018427387904L, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(showToast ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "fc89906bbd5f966ab1fa773630247e75", new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e92381896315e18fbff9dfd98cce7941", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e92381896315e18fbff9dfd98cce7941", new Class[0], Void.TYPE);
                } else if (activity != null && !activity.isFinishing()) {
                    new MRNModernAsyncTask<Void, Void, Void>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void doInBackground(Void... params) {
                            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "01c8d423aceb0516779acf0582246258", 4611686018427387904L, new Class[]{Void[].class}, Void.class)) {
                                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "01c8d423aceb0516779acf0582246258", new Class[]{Void[].class}, Void.class);
                            }
                            // Reset to 0 rather than -1, so a tree with no leaf views reports 0.
                            depth = 0;
                            dfs(activity.getWindow().getDecorView(), 1);
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void aVoid) {
                            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "957d380a2baccbaf3118106acf24bb46", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "957d380a2baccbaf3118106acf24bb46", new Class[]{Void.class}, Void.TYPE);
                                return;
                            }
                            // With showToast false this short toast is skipped, but the depth
                            // limit below is still enforced.
                            if (showToast && activity != null && !activity.isFinishing()) {
                                Toast.makeText(activity.getApplicationContext(), activity.getClass().getSimpleName() + " view深度 " + depth, Toast.LENGTH_SHORT).show();
                            }
                            // The limit check runs whatever showToast is and without rechecking
                            // the activity: a depth of 20 or more shows a long toast and then
                            // throws IllegalStateException out of onPostExecute.
                            if (depth > 19) {
                                Toast.makeText(activity.getApplicationContext(), activity.getClass().getSimpleName() + " view深度 " + depth + "，可能引起StackOverFlowException，【请重构！！】", Toast.LENGTH_LONG).show();

                                throw new IllegalStateException("View深度>19，请重构");
                            }
                        }
                    }.execute();
                }
            }
        }, 1000);
    }
}

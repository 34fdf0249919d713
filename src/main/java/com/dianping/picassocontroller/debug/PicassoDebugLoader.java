/*
 * Applies a layout file pushed during a debug session to a live PicassoView. The static entry
 * point runs only in debug mode. It checks the pushed file name against the input's name, stores
 * the pushed content as the input's layout string, and then recomputes the input asynchronously.
 * The anonymous subscriber either hands the computed input to the view or shows the error in a
 * toast. For the playground input, the input's name is shared state between the entry method and
 * both callbacks: it is swapped before computing and restored afterwards.
 */
package com.dianping.picassocontroller.debug;

import android.content.Context;

import com.dianping.picasso.PicassoInput;
import com.dianping.picasso.PicassoManager;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.rx.PicassoSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PicassoDebugLoader {
    /**
     * Hook read by PatchProxy. When a patch is installed for a method in this class, calls to that
     * method go to the patch and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void applyLayoutUpdate(final PicassoView picassoView, JSONObject data, final PicassoInput input) {
        Object[] objArr = {picassoView, data, input};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched call returns here without touching the view. Outside debug mode the method
        // also does nothing.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "475753e5b9f1045554025e16dcbbd04a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "475753e5b9f1045554025e16dcbbd04a");
        } else if (!PicassoManager.isDebugMode()) {
        } else {
            // A null data or input ends the call quietly. Once both are present, picassoView must
            // not be null, because its context is read below.
            if (data != null && input != null) {
                String layoutFileName = data.optString("layoutFileName");
                if (layoutFileName != null) {
                    String content = data.optString("content");
                    if (content != null) {
                        final String str = layoutFileName;
                        final Context context = picassoView.getContext();
                        // The playground input accepts any pushed file name, not just its own.
                        final boolean equals = "picasso_playground".equals(input.name);
                        // For an input named "home", only "home.js" or "home.jsData" pass this
                        // check. Other files are ignored unless the input is the playground.
                        if (str.equals(input.name + ".js") || str.equals(input.name + ".jsData") || equals) {
                            // The input is changed in place, so it keeps the pushed content even
                            // if the computation below fails.
                            input.layoutString = content;
                            // The playground input temporarily takes the pushed file's name while it is computed
                            if (equals) {
                                // The name runs up to the first dot, so "list.v2.js" gives "list";
                                // a file name without a dot is used whole.
                                input.name = str.indexOf(".") >= 0 ? str.substring(0, str.indexOf(".")) : str;
                            }
                            // The callbacks may run after this method returns, so a swapped
                            // playground name stays in place until onNext or onError restores it.
                            input.computePicassoInput(context).subscribe(new PicassoSubscriber() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onNext(Object obj) {
                                    // Assumes every emitted item is a PicassoInput.
                                    handleInput((PicassoInput) obj);
                                }

                                public void handleInput(PicassoInput picassoInput) {
                                    Object[] objArr = {picassoInput};
                                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34c099744a3bed63df2235f2dab20054", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34c099744a3bed63df2235f2dab20054");
                                        return;
                                    }
                                    // The view shows the newly computed layout.
                                    picassoView.setPicassoInput(picassoInput);
                                    if (PicassoManager.isDebugMode()) {
                                    }
                                    // Restores the playground name so the next push is again
                                    // accepted for any file.
                                    if (equals) {
                                        input.name = "picasso_playground";
                                    }
                                }

                                @Override
                                public void onError(Throwable th) {
                                    Object[] objArr = {th};
                                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10a6460c5bfcce7b670985a0f36c7b01", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10a6460c5bfcce7b670985a0f36c7b01");
                                        return;
                                    }
                                    if (PicassoManager.isDebugMode()) {
                                        // The error's text is shown only while debug mode is still
                                        // on when the error arrives.
                                        DebugToast.getInstance().showToast(th.toString(), 0);
                                    }
                                    // Restores the name on failure too, so a failed push does not
                                    // leave the playground renamed.
                                    if (equals) {
                                        input.name = "picasso_playground";
                                    }
                                }

                                // Nothing happens on completion; the view is updated in onNext.
                                @Override
                                public void onCompleted() {
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}

/*
 * Removes a list of child tags when the queue runs it, either through the self-render hierarchy
 * manager or by dropping Android views from their parents, with an optional fade-out before the
 * Android removal. The executor is consulted at execution time for the customViewCache mode, and
 * each tag is handled on its own so a missing view is logged and skipped without stopping the
 * rest.
 */
package com.meituan.msc.blink;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NativeViewOperation;
import com.meituan.msc.uimanager.SRHierarchyManager;
import com.meituan.msc.utils.ViewUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Created by command 14 of BlinkCommandExecutor with a copied tag array and the parent tag.
 */
public class ViewAnimationHelper implements NativeViewOperation {

    public final BlinkCommandExecutor executor;
    /**
     * The loop runs over count entries of tags, so count must not exceed the array length.
     */
    public final int count;
    public final int[] tags;
    public final int parentTag;
    public final boolean animate;

    public static ChangeQuickRedirect changeQuickRedirect;

    public ViewAnimationHelper(BlinkCommandExecutor executor, int count, int[] tags, int parentTag, boolean animate) {
        this.executor = executor;
        this.count = count;
        this.tags = tags;
        this.parentTag = parentTag;
        this.animate = animate;
    }

    @Override
    public void execute(final NativeViewHierarchyManager nativeViewHierarchyManager) {
        if (PatchProxy.isSupport(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "83d2cb6978b9cc5a7ad8771fd1fa3378", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "83d2cb6978b9cc5a7ad8771fd1fa3378");
            return;
        }

        for (int i = 0; i < this.count; i++) {
            final int tag = tags[i];
            // The mode is checked for each tag; the self-render path also needs a hierarchy
            // manager, otherwise the Android path is used.
            if (BlinkCommandExecutor.isCustomViewCache(this.executor) && nativeViewHierarchyManager.getSRHierarchyManager() != null) {
                SRHierarchyManager manager = nativeViewHierarchyManager.getSRHierarchyManager();
                SRBaseUI element = manager.getViewByTag(tag);
                if (element == null || element.getParentNode() == null) {
                    ErrorReporter.logError("BlinkNodeManager", null, new Object[]{"ListRemoveChildViewsCommand view null, tag", tag, "view", element, "parent", element == null ? null : element.getParentNode()});
                    continue;
                }
                // The child is removed by parent tag and child tag, not through the element's own
                // parent.
                manager.removeChild(this.parentTag, tag);
            } else {
                final View view = nativeViewHierarchyManager.resolveView(tag);
                if (view == null || view.getParent() == null) {
                    ErrorReporter.logError("BlinkNodeManager", null, new Object[]{"ListRemoveChildViewsCommand view null, tag", tag, "view", view, "parent", view == null ? null : view.getParent()});
                    continue;
                }
                // fade the view out, then drop it
                if (animate) {
                    // Fades alpha from 1.0 to 0.0 and removes the view only after the animation;
                    // the view stays attached until then.
                    ViewUtils2.animateThen(() -> removeChildView(nativeViewHierarchyManager, view), animator -> applyAnimatedAlpha(view, animator), 1.0F, 0.0F);
                    continue;
                }

                // Without animation the view is dropped from the hierarchy manager and then
                // removed from its ViewGroup parent at once.
                nativeViewHierarchyManager.dropView(view);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }
    }

    /**
     * Same two steps as the immediate path, run as the end action of the fade.
     */
    public static void removeChildView(NativeViewHierarchyManager nativeViewHierarchyManager, View view) {
        if (PatchProxy.isSupport(new Object[]{nativeViewHierarchyManager, view}, null, changeQuickRedirect, true, "f50bacd7b25aa6b60c29360c697b5cdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nativeViewHierarchyManager, view}, null, changeQuickRedirect, true, "f50bacd7b25aa6b60c29360c697b5cdc");
            return;
        }
        nativeViewHierarchyManager.dropView(view);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void applyAnimatedAlpha(View target, ValueAnimator animator) {
        if (PatchProxy.isSupport(new Object[]{target, animator}, null, changeQuickRedirect, true, "f6e84ebda878a78d44cd0efa7a885a9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, animator}, null, changeQuickRedirect, true, "f6e84ebda878a78d44cd0efa7a885a9c");
            return;
        }
        // The animated value is cast to Float, so the animator must animate float values such as
        // the 1.0 to 0.0 range used above.
        target.setAlpha((Float) animator.getAnimatedValue());
    }

}

/*
 * Answers hit tests against a flat list of ViewNodes captured from an activity's view hierarchy.
 * refresh rebuilds that list and passes it to WebViewRegistry and FlutterViewWatcher. clear drops
 * the list, after which both lookups return null until the next refresh. findNodeAt returns the
 * first matching node for a touch point. findTargetNodes also samples a ViewGroup's drawn pixels,
 * and when the touch lands on the already selected node it steps up to a parent instead. Both walk
 * the list from its end, so a later entry is preferred over an earlier one covering the same
 * point.
 */
package com.meituan.android.uitool.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.uitool.helper.flutter.FlutterViewWatcher;
import com.meituan.android.uitool.helper.mode.ViewNode;
import com.meituan.android.uitool.utils.ActivityUtils2;
import com.meituan.android.uitool.utils.ViewRectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ViewNodeFinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null before the first refresh and after clear. Otherwise it is the list built by
     * ViewRectUtils.collectViewNodes for the last activity that was not excluded.
     */
    private List<ViewNode> viewNodes;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static ViewNodeFinder instance = new ViewNodeFinder();

        public static ViewNodeFinder getInstance() {
            return instance;
        }
    }

    public static ViewNodeFinder getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "48c23e07c4eb742b50103235ccea80db", 4611686018427387904L) ? (ViewNodeFinder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "48c23e07c4eb742b50103235ccea80db") : InstanceHolder.getInstance();
    }

    /**
     * Returns null when no nodes are held, else three entries: the selected node, a result node
     * and the hit target, which is null on a miss. A miss yields [viewNode, viewNode2, null]. A
     * hit on a node N other than viewNode yields [N, N, N]. A hit on viewNode itself yields
     * [viewNode, P, P], with P the parent of viewNode2, or [viewNode, null, null] when viewNode2
     * is null.
     */
    @Nullable
    public ViewNode[] findTargetNodes(float f, float f2, ViewNode viewNode, ViewNode viewNode2) {
        ViewNode selectedNode = viewNode;
        Object[] objArr = {Float.valueOf(f), Float.valueOf(f2), viewNode, viewNode2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f274246f2536a0d564c96bd77de4808f", 4611686018427387904L)) {
            return (ViewNode[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f274246f2536a0d564c96bd77de4808f");
        }
        if (this.viewNodes == null || this.viewNodes.size() < 1) {
            return null;
        }
        ViewNode[] nodes = new ViewNode[3];
        ViewNode targetNode = null;
        ViewNode viewNode3;
        int size = this.viewNodes.size() - 1;
        while (true) {
            if (size < 0) {
                // Nothing was hit, so the result falls back to viewNode2 while the target stays
                // null.
                viewNode3 = viewNode2;
                break;
            }
            viewNode3 = this.viewNodes.get(size);
            // The point is truncated to whole pixels, so (120.9, 40.5) tests (120, 40). Nodes
            // whose parent counts as invisible are skipped even when their bounds contain the
            // point.
            if (viewNode3.getBounds().contains((int) f, (int) f2) && !ViewRectUtils.isInvisible(viewNode3.getParentNode())) {
                View view = viewNode3.getView();
                // A node without a view is never a hit, and the search moves on to the next
                // earlier entry.
                if (view != null) {
                    boolean hit = true;
                    if (view instanceof ViewGroup) {
                        // A ViewGroup with no background, or with zero width or height, is treated
                        // as transparent and skipped, so the touch falls through to an earlier
                        // node. Views that are not ViewGroups hit on bounds alone.
                        if (view.getBackground() != null && view.getWidth() > 0 && view.getHeight() > 0) {
                            // A ViewGroup only counts as hit where its drawn pixel under the touch point is not transparent
                            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                            view.draw(new Canvas(bitmap));
                            // The sample point is the touch point relative to the node's bounds,
                            // so touch x 150 with bounds.left 100 samples column 50. If bounds and
                            // view size disagree, getPixel can throw, and the catch below counts
                            // that as a miss.
                            int x = (int) (f - viewNode3.getBounds().left);
                            int y = (int) (f2 - viewNode3.getBounds().top);
                            try {
                                int pixel = bitmap.getPixel(x, y);
                                Log.e("pxe", "ViewGroup bitmap color:" + Integer.toHexString(pixel) + viewNode3.getView().getClass().getName());
                                if (pixel == 0 || Color.alpha(pixel) == 0) {
                                    hit = false;
                                }
                            } catch (Exception e) {
                                Log.e("pxe", "ViewGroup bitmap.getPixel error" + viewNode3.getView().getClass().getName());
                                hit = false;
                            } finally {
                                // The bitmap is recycled on every path, the exception path
                                // included, since it is only needed for this one pixel.
                                bitmap.recycle();
                            }
                        } else {
                            Log.e("pxe", "ViewGroup no background" + viewNode3.getView().getClass().getName());
                            hit = false;
                        }
                    }
                    if (hit) {
                        // Touching the already selected node again moves up: the result becomes
                        // the parent of viewNode2 rather than the same node.
                        if (viewNode3 != viewNode) {
                            selectedNode = viewNode3;
                        } else if (viewNode2 != null) {
                            viewNode3 = viewNode2.getParentNode();
                        } else {
                            viewNode3 = viewNode2;
                        }
                        targetNode = viewNode3;
                        break;
                    }
                }
            }
            size--;
        }
        nodes[0] = selectedNode;
        nodes[1] = viewNode3;
        nodes[2] = targetNode;
        return nodes;
    }

    /**
     * Unlike findTargetNodes, no pixels are sampled, so a ViewGroup with a background and non-zero
     * size matches anywhere inside its bounds. Returns null when no nodes are held or none
     * contains the point.
     */
    @Nullable
    public ViewNode findNodeAt(float f, float f2) {
        ViewNode viewNode;
        Object[] objArr = {Float.valueOf(f), Float.valueOf(f2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5949bbd363a27256fc0559359a50b370", 4611686018427387904L)) {
            return (ViewNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5949bbd363a27256fc0559359a50b370");
        }
        if (this.viewNodes == null || this.viewNodes.size() < 1) {
            return null;
        }
        int size = this.viewNodes.size() - 1;
        while (true) {
            if (size < 0) {
                viewNode = null;
                break;
            }
            viewNode = this.viewNodes.get(size);
            if (viewNode.getBounds().contains((int) f, (int) f2) && !ViewRectUtils.isInvisible(viewNode.getParentNode())) {
                View view = viewNode.getView();
                if (view != null) {
                    if (!(view instanceof ViewGroup) || (view.getBackground() != null && view.getWidth() > 0 && view.getHeight() > 0)) {
                        break;
                    }
                    Log.e("pxe", "ViewGroup no background" + viewNode.getView().getClass().getName());
                }
            }
            size--;
        }
        return viewNode;
    }

    /**
     * Empties the list and drops it, so the next lookups return null until refresh runs again.
     */
    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f90067a35e81af0ce5886dc19c9b40b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f90067a35e81af0ce5886dc19c9b40b");
        } else if (this.viewNodes != null) {
            this.viewNodes.clear();
            this.viewNodes = null;
        }
    }

    public void refresh(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d25837917ff5634eeacbcaf99e616ee5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d25837917ff5634eeacbcaf99e616ee5");
        } else if (!ActivityUtils2.isExcluded(activity)) {
            this.viewNodes = ViewRectUtils.collectViewNodes(activity);
            WebViewRegistry.getInstance().registerWebViews(this.viewNodes, activity);
            FlutterViewWatcher.getInstance().detectFlutterView(this.viewNodes);
        }
    }

    private ViewNodeFinder() {
    }
}

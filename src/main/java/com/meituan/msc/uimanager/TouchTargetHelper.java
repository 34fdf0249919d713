package com.meituan.msc.uimanager;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.JSApplicationIllegalArgumentException;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.selfrender.ui.AbstractViewNode;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.touch.HitSlopView;

/**
 * Every buffer here is static and shared, so these methods must run on the UI thread only;
 * findTargetTag asserts this.
 */
public class TouchTargetHelper {
    private static final float[] pointBuffer = new float[2];
    // Reused buffers for coordinate transformation to avoid repeated allocations
    private static final PointF hitPoint = new PointF();
    private static final float[] matrixPoint = new float[2];
    private static final Matrix invertMatrix = new Matrix();

    /**
     * Find the touch target tag for the coordinates touchX and touchY within rootUi, and the
     * coordinates within that touch target. These are returned in targetCoordinates.
     *
     * @param touchX
     * @param touchY
     * @param rootUi            the node to start the search from
     * @param targetCoordinates array to store touch coordinate relative to target view
     * @param nativeResponder   receives the tag of the found target, if not null
     * @return either the tag of rootUi or the tag of a descendant of rootUi
     */
    public static int findTargetTag(
            float touchX,
            float touchY,
            SRBaseUI rootUi,
            float[] targetCoordinates,
            @Nullable int[] nativeResponder) {
        UiThreadUtil.assertOnUiThread();
        // The root's tag stays the result when no target is found or no ancestor has a positive
        // tag.
        int targetTag = rootUi.getTag();
        targetCoordinates[0] = touchX;
        targetCoordinates[1] = touchY;
        // coords are rewritten in place to the found target's local coordinates.
        SRBaseUI nativeTarget = findTouchTarget(targetCoordinates, rootUi);
        if (nativeTarget != null) {
            SRBaseUI touchTarget = findAncestorWithId(nativeTarget);
            if (touchTarget != null) {
                if (nativeResponder != null) {
                    nativeResponder[0] = touchTarget.getTag();
                }
                targetTag = getViewId(touchTarget, targetCoordinates[0], targetCoordinates[1]);
            }
        }
        return targetTag;
    }

    private static SRBaseUI findAncestorWithId(@Nullable SRBaseUI view) {
        if (view == null) {
            return null;
        }
        SRBaseUI parent = view;
        // This loop is looking for the first view with an ID marked to receive events
        while (parent != null && parent.getTag() <= 0) {
            parent = ((SRBaseUI) parent.getParentNode());
        }

        return parent;
    }

    private static int getViewId(SRBaseUI parent, float origX, float origY) {
        return parent.getTag();
    }

    /*
     * Checks if a point is inside the hitSlopRect area of a view but outside the view itself.
     */
    public static boolean isInHitSlopArea(SRBaseUI view, float x, float y) {
        if (view instanceof HitSlopView && ((HitSlopView) view).getHitSlopRect() != null) {
            Rect hitSlopRect = ((HitSlopView) view).getHitSlopRect();
            // True only when the point is inside the slop-widened rect but outside the view's own
            // rect.
            return (x >= -hitSlopRect.left && x < view.getWidth() - view.getAbsoluteX() + hitSlopRect.right &&
                    y >= -hitSlopRect.top && y < view.getHeight() - view.getAbsoluteY() + hitSlopRect.bottom) &&
                    ((x < 0 || x >= view.getWidth() - view.getAbsoluteX()) || (y < 0 || y >= view.getHeight() - view.getAbsoluteY()));
        }
        return false;
    }

    /**
     * Find touch target (that should handle a touch event) starting from the root view given. Note that
     * this view does not necessarily have to be the actual target (can be any parent of the actual
     * target view). If the actual target view is a result of traversal, coordinates will be
     * updated accordingly.
     *
     * @param coords          initial coordinates within rootView before its transform to any target view
     * @param rootView        the root view to start search the touch target from
     * @return a view from a path going from rootView to touch source view.
     */
    public static SRBaseUI findTouchTarget(float coords[], SRBaseUI rootView) {
        final int childrenCount = rootView.getChildCount2();
        // Children are walked from the last to the first, so a later child wins over an earlier
        // one at the same point.
        for (int i = childrenCount - 1; i >= 0; i--) {
            SRBaseUI child;

            child = rootView.getChildAt2(i);
            View childView = child instanceof AbstractViewNode ? ((AbstractViewNode) child).getView() : (child.getDrawParent() == null ? null : ((AbstractViewNode) child.getDrawParent()).getView());
            // A child whose backing View has no parent is skipped and can never be hit.
            if (childView != null && childView.getParent() == null) {
                continue;
            }
            // hitPoint is shared across recursive calls, but its values are copied into coords
            // before any recursion, so overwriting it deeper down is harmless.
            PointF childPoint = hitPoint;
            if (hitTestChild(coords[0], coords[1], rootView, child, childPoint)) {
                // The parent-space coordinates are saved so the next sibling is tested against
                // them if this child's subtree yields no target.
                final float oldX = coords[0], oldY = coords[1];
                coords[0] = childPoint.x;
                coords[1] = childPoint.y;
                final boolean canHandleTouchChildren = canHandleTouchChildren(rootView);
                SRBaseUI resultView = null;
                // When rootView is an IClickableContainer, its children are never resolved, so the
                // container takes every touch inside its bounds.
                if (canHandleTouchChildren) {
                    resultView = resolveTouchTarget(coords, child);
                }
                if (resultView != null) {
                    return resultView;
                }
                coords[0] = oldX;
                coords[1] = oldY;
            }
        }
        // A point that lies only in the root's hit-slop margin gives null, so the slop never makes
        // the container itself the target.
        if (isInHitSlopArea(rootView, coords[0], coords[1])) {
            return null;
        }
        return rootView;
    }

    private static boolean canHandleTouchChildren(SRBaseUI view) {
        if (view instanceof IClickableContainer) {
            return false;
        }
        if (!MSCRenderConfig.isEnableRichText()) {
            return true;
        }
        return true;
    }

    /** Transform points to local coordinates of the child(target) view */
    private static boolean hitTestChild(
            float x, float y, SRBaseUI parent, SRBaseUI child, PointF outPoint) {
        if (child == null) {
            return false;
        }
        // This moves the point into the child's local space. For example, with x = 50, parent
        // paddingLeft = 10 and child absoluteX = 40, offsetX is 20.
        float offsetX = x + parent.getPaddingLeft() - child.getAbsoluteX();
        float offsetY = y + parent.getPaddingTop() - child.getAbsoluteY();
        if (child instanceof AbstractViewNode) {
            Matrix matrix = ((AbstractViewNode) child).getView().getMatrix();
            // The inverse of the view's matrix maps the point back into the untransformed child,
            // so scaled or rotated views are hit where they are drawn.
            if (!matrix.isIdentity()) {
                float[] pointBuffer = TouchTargetHelper.matrixPoint;
                pointBuffer[0] = offsetX;
                pointBuffer[1] = offsetY;
                Matrix invertMatrix = TouchTargetHelper.invertMatrix;
                matrix.invert(invertMatrix);
                invertMatrix.mapPoints(pointBuffer);
                offsetX = pointBuffer[0];
                offsetY = pointBuffer[1];
            }
        }

        // Hit slop widens the accepted area on each side. For example, with width 100 and slop
        // left = right = 10, x may range from -10 up to but not including 110.
        if (child instanceof HitSlopView && ((HitSlopView) child).getHitSlopRect() != null) {
            Rect hitSlopRect = ((HitSlopView) child).getHitSlopRect();
            if (offsetX >= -hitSlopRect.left && offsetX < (child.getRight() - child.getLeft2()) + hitSlopRect.right &&
                    offsetY >= -hitSlopRect.top && offsetY < (child.getBottom() - child.getTop2()) + hitSlopRect.bottom) {
                outPoint.set(offsetX, offsetY);
                return true;
            }
            return false;
        }
        if (offsetX >= 0 && offsetX < (child.getRight() - child.getLeft2()) &&
                offsetY >= 0 && offsetY < (child.getBottom() - child.getTop2())) {
            outPoint.set(offsetX, offsetY);
            return true;
        }
        return false;
    }

    @Nullable
    private static SRBaseUI resolveTouchTarget(float[] coords, SRBaseUI view) {
        // decide from the pointer events mode whether the view itself, a descendant or nothing is the target
        PointerEvents2 pointerEvents = view instanceof PointerEventsProvider ? ((PointerEventsProvider) view).getPointerEvents() : PointerEvents2.AUTO;
        boolean shellViewEnable = view instanceof ShellView && ((ShellView) view).getDelegate().isShellEnabled();
        // A non-interactive view never targets itself. AUTO falls back to its children, BOX_ONLY
        // becomes NONE, and the other modes are kept.
        if (!view.isInteractive()) {
            if (pointerEvents == PointerEvents2.AUTO) {
                pointerEvents = PointerEvents2.BOX_NONE;
            } else if (pointerEvents == PointerEvents2.BOX_ONLY) {
                pointerEvents = PointerEvents2.NONE;
            }
        }
        if (pointerEvents == PointerEvents2.NONE) {
            return null;
        }
        if (pointerEvents == PointerEvents2.BOX_ONLY) {
            return view;
        }
        // An enabled ShellView acts like BOX_NONE whatever its own mode is.
        if (pointerEvents == PointerEvents2.BOX_NONE || shellViewEnable) {
            // only a descendant may be the touch target, never the view itself
            SRBaseUI targetView = findTouchTarget(coords, view);
            // findTouchTarget returns the view itself when no child is hit, so that case maps to
            // null and the caller moves on to the next sibling.
            return targetView != view ? targetView : null;
        }
        if (pointerEvents == PointerEvents2.AUTO) {
            if (view instanceof HitTestTarget && ((HitTestTarget) view).hitTest(coords[0], coords[1])) {
                return view;
            } else if (view.getChildCount2() > 0) {
                // we need to continue even if the parent can't handle touch event itself
                return findTouchTarget(coords, view);
            } else {
                return view;
            }
        }
        // Reached only by a pointer events value that none of the branches above handles.
        throw new JSApplicationIllegalArgumentException(
                "Unknown pointer event type: " + pointerEvents.toString());
    }
}

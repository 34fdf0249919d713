/*
 * Walks a tree of SRBaseUI nodes depth-first from applyClip and hands every child a fresh
 * ParentProp holding a clip bound and a list of ClipInfo entries. Only flattened nodes add to this
 * state: computeClipBounds narrows or widens their padding box by overflow against the inherited
 * bound, and collectClipInfos copies the parent's list and appends an entry when the node has a
 * transform matrix. Each child stores the new ParentProp through setLayoutResult, and compareWith
 * against its previous one decides whether onShow or onHide is called. The same pass multiplies a
 * flattened parent's factor into each child's opacity and applies it through setScale.
 */
package com.meituan.msc.selfrender.ui;

import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.meituan.msc.mmpviews.csstypes.Visibility;
import com.meituan.msc.mmpviews.shell.PageShell;
import com.meituan.msc.uimanager.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClipHelper {
    /**
     * A root node with no parent starts the walk with no inherited bound or clip list; any other
     * node seeds it with its own stored ParentProp.
     */
    public static void applyClip(SRBaseUI node) {
        // apply clip path for children
        updateChildClips(node, node.getParentNode() != null ? node.getLayoutResult() : null);
    }

    private static void updateChildClips(SRBaseUI node, ParentProp parentProp) {
        // Recursion stops at a null node or one with no children.
        if (node == null || node.getChildCount2() == 0) {
            return;
        }
        //parent 有自己的Opacity
        float opacity = node.getScaleY();
        boolean flatten = node.isFlattenUI();
        RectF bound = null;
        // A node that is not flattened keeps bound null, so its children receive no bound.
        if (flatten) {
            bound = computeClipBounds(node, parentProp);
        }
        //收集剪裁信息
        List<ClipInfo> clipInfos = collectClipInfos(node, parentProp, bound);
        //设置到每一个child上面
        for (int childIndex = 0; childIndex < node.getChildCount2(); childIndex++) {
            SRBaseUI child = node.getChildAt2(childIndex);
            // The child's previous prop is kept so it can be compared with the new one after the
            // new one is stored.
            ParentProp srParentProp = child.getLayoutResult();
            ParentProp srNewParentProp = new ParentProp();
            srNewParentProp.bound = bound;
            if (clipInfos != null && clipInfos.size() > 0) {
                RectF outRect = null;
                for (ClipInfo clipInfo : clipInfos) {
                    // The inset on each side is the larger of two roundPath values. For example,
                    // bound.left 10 with roundPath[0] 4 and roundPath[6] 6 gives a left of 16.
                    float left = clipInfo.bound.left + Math.max(clipInfo.roundPath[0], clipInfo.roundPath[6]);
                    float top = clipInfo.bound.top + Math.max(clipInfo.roundPath[1], clipInfo.roundPath[3]);
                    float right = clipInfo.bound.right - Math.max(clipInfo.roundPath[2], clipInfo.roundPath[4]);
                    float bottom = clipInfo.bound.bottom - Math.max(clipInfo.roundPath[5], clipInfo.roundPath[7]);
                    // The first entry seeds outRect and each later entry shrinks it, so outRect
                    // ends as the area lying inside every clip.
                    if (outRect == null) {
                        outRect = new RectF(left, top, right, bottom);
                    } else {
                        outRect.left = Math.max(outRect.left, left);
                        outRect.top = Math.max(outRect.top, top);
                        outRect.right = Math.min(outRect.right, right);
                        outRect.bottom = Math.min(outRect.bottom, bottom);
                    }
                }
                // The list is passed on only if the child sticks out of outRect on some side. For
                // example, outRect.left 16 and child left 12 keeps the list, while a child lying
                // wholly inside gets none.
                if (outRect.left > child.getLeft2() || outRect.top > child.getTop2() || outRect.right < child.getRight() || outRect.bottom < child.getBottom()) {
                    srNewParentProp.clipInfoList = clipInfos;
                } else {
                    srNewParentProp.bound = bound;
                    srNewParentProp.clipInfoList = null;
                }
            } else {
                srNewParentProp.clipInfoList = null;
            }
            child.setLayoutResult(srNewParentProp);
            // A child that had no earlier prop is always shown.
            if (srParentProp == null) {
                child.onShow();
            } else {
                // A result of 0 (size or clip change) calls onShow, 1 (only position moved) calls
                // onHide, and -1 does nothing.
                int result = srParentProp.compareWith(srNewParentProp);
                if (result == 0) {
                    child.onShow();
                } else if (result == 1) {
                    child.onHide();
                }
            }
            // For example, child opacity 0.5 under a flattened parent with factor 0.8 gives 0.4,
            // which is applied and triggers onShow.
            float currentOpacity = flatten ? child.getOpacity() * opacity : child.getOpacity();
            if (child.getScaleY() != currentOpacity) {
                child.setScale(currentOpacity);
                child.onShow();
            }
            // The child recurses with the prop just built, so grandchildren inherit this node's
            // bound and clips.
            updateChildClips(child, srNewParentProp);
        }
    }

    private static List<ClipInfo> collectClipInfos(SRBaseUI node, ParentProp parentProp, RectF bound) {
        // A non-flattened node returns null, which drops any clip list its ancestors had for its
        // children.
        if (!node.isFlattenUI()) {
            return null;
        }
        List<ClipInfo> clipInfoList = null;
        if (parentProp != null && parentProp.clipInfoList != null) {
            // The parent's entries go into a new list, so appending this node's entry leaves the
            // parent's list unchanged for sibling nodes.
            clipInfoList = new ArrayList<>();
            clipInfoList.addAll(parentProp.clipInfoList);
        }
        if (node.getTransformMatrix() != null) {
            if (clipInfoList == null) {
                clipInfoList = new ArrayList<>();
            }
            // The node tag becomes the entry type and the transform matrix array becomes
            // roundPath. The bound passed in may be null.
            clipInfoList.add(new ClipInfo(node.getTag(), node.getTransformMatrix(), bound));
        }
        return clipInfoList;
    }

    private static RectF computeClipBounds(SRBaseUI node, ParentProp parentProp) {
        RectF parentBound = parentProp == null ? null : parentProp.bound;
        // Padding is zero when there is no delegate or it has no box info.
        RectF paddingRect = new RectF(0, 0, 0, 0);
        PageShell authority = node.getDelegate();
        if (authority != null && authority.getBoxInfo() != null) {
            paddingRect = authority.getBoxInfo().getPaddingRect();
        }
        // This is the padding box. For example, left 0, top 0, width 100, height 50 and padding 5
        // on every side give (5, 5, 95, 45).
        RectF bound = new RectF(node.getLeft2() + paddingRect.left, node.getTop2() + paddingRect.top, node.getLeft2() + node.getWidth4() - paddingRect.right, node.getTop2() + node.getHeight3() - paddingRect.bottom);

        boolean overflowX = node.getOverflowX() == Visibility.visible;
        boolean overflowY = node.getOverflowY() == Visibility.visible;
        DisplayMetrics display = DisplayUtil.getDisplayMetrics();
        RectF result = null;
        // 两个方向都可见且没有父级边界时不剪裁
        boolean noClip = overflowX && overflowY && parentBound == null;
        if (!noClip) {
            result = bound;
            // This rect is changed in place, and result refers to the same object. When X overflow
            // is visible, the parent's horizontal span is taken, or with no parent bound a span
            // from minus one screen width to twice the screen width.
            if (overflowX) {
                if (parentBound != null) {
                    bound.left = parentBound.left;
                    bound.right = parentBound.right;
                } else {
                    bound.left = -display.widthPixels;
                    bound.right = 2 * display.widthPixels;
                }
            } else if (parentBound != null) {
                bound.left = bound.left > parentBound.left ? bound.left : parentBound.left;
                bound.right = bound.right < parentBound.right ? bound.right : parentBound.right;
            }
            // The vertical edges follow the same rules using screen height.
            if (overflowY) {
                if (parentBound != null) {
                    bound.top = parentBound.top;
                    bound.bottom = parentBound.bottom;
                } else {
                    bound.top = -display.heightPixels;
                    bound.bottom = 2 * display.heightPixels;
                }
            } else if (parentBound != null) {
                bound.top = bound.top > parentBound.top ? bound.top : parentBound.top;
                bound.bottom = bound.bottom < parentBound.bottom ? bound.bottom : parentBound.bottom;
            }
        }
        return result;
    }

    /**
     * Holds the state a parent passes to one child, and it is also what each child stores as its
     * layout result.
     */
    public static class ParentProp {
        public RectF bound;
        public List<ClipInfo> clipInfoList;

        @Override
        @NonNull
        public String toString() {
            return "SRParentProp{" +
                    ", bound=" + bound +
                    ", clipInfoList=" + clipInfoList +
                    '}';
        }

        /**
         * 返回0：尺寸或剪裁信息变化；1：仅位置变化；-1：无变化
         */
        public int compareWith(ParentProp that) {
            // A null argument counts as a change.
            if (that == null) {
                return 0;
            }
            boolean clipInfoChange = false;
            if (clipInfoList == null) {
                if (that.clipInfoList != null) {
                    clipInfoChange = true;
                }
            } else {
                if (that.clipInfoList == null) {
                    clipInfoChange = true;
                } else if (clipInfoList.size() != that.clipInfoList.size()) {
                    clipInfoChange = true;
                } else {
                    // Lists are compared in order, element by element, with ClipInfo.equals.
                    for (int i = 0; i < clipInfoList.size(); i++) {
                        if (!clipInfoList.get(i).equals(that.clipInfoList.get(i))) {
                            clipInfoChange = true;
                            break;
                        }
                    }
                }
            }
            // The bound is checked before the clip flag. A null mismatch or size change returns 0,
            // and a position-only move returns 1 even if the clips also changed, so a clip change
            // shows only when the bounds are equal.
            if (bound == null) {
                if (that.bound != null) {
                    return 0;
                }
            } else {
                if (that.bound == null) {
                    return 0;
                }
                // For example, equal sizes with left 0 versus 10 return 1.
                if (bound.bottom - bound.top != that.bound.bottom - that.bound.top
                        || bound.right - bound.left != that.bound.right - that.bound.left) {
                    return 0;
                }
                if (bound.left != that.bound.left || bound.top != that.bound.top) {
                    return 1;
                }
            }
            if (clipInfoChange) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Holds the entry for one flattened node that has a transform matrix.
     */
    public static class ClipInfo {
        public int type;
        public float[] roundPath;
        public RectF bound;

        public ClipInfo(int type, float[] roundPath, RectF bound) {
            this.type = type;
            // The array and rect are stored by reference, not copied.
            this.roundPath = roundPath;
            this.bound = bound;
        }

        @NonNull
        @Override
        public String toString() {
            return "SRClipInfo{" +
                    "roundPath=" + Arrays.toString(roundPath) +
                    ", bound=" + bound +
                    '}';
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ClipInfo clipInfo = (ClipInfo) o;
            // Equality looks only at the roundPath contents and ignores type and bound.
            return Arrays.equals(roundPath, clipInfo.roundPath);
        }
    }
}

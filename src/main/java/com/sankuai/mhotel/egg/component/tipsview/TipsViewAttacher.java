/*
 * Puts a tips view over a target view without touching the target's own layout code. showTips
 * swaps the target out of its parent for a TipsViewContainer that takes the same index and layout
 * params, then adds the target and the tips view to it. hideTips removes one tips view, and once
 * only the target is left it puts the target back where the container was. Inside a container,
 * each tips view is found by its TipsType ordinal, set as its id. Each tips view carries its
 * attacher as its tag, so hasHidingTips can read the useInvisible flag of the other tips still
 * showing.
 */
package com.sankuai.mhotel.egg.component.tipsview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.sankuai.mhotel.egg.utils.ViewCache;

public class TipsViewAttacher {

    /**
     * When true, the target is made INVISIBLE while this tips view shows, so it keeps its space
     * but is not drawn; when false it stays VISIBLE under the tips view.
     */
    private boolean useInvisible;
    private View tipsView;
    /**
     * Params used when the tips view is added to a container.
     */
    private FrameLayout.LayoutParams tipsParams;

    public TipsViewAttacher(Context context, int layoutId, boolean useInvisible) {
        // The tips view is inflated from the layout resource, so this attacher owns one tips view
        // instance.
        this(ViewCache.inflate2(context, layoutId), useInvisible);
    }

    public TipsViewAttacher(View tipsView) {
        // Defaults to hiding the target behind the tips view.
        this(tipsView, true);
    }

    public TipsViewAttacher(View tipsView, boolean useInvisible) {
        this.useInvisible = useInvisible;
        this.tipsView = tipsView;
        tipsView.setTag(this);//hasHidingTips 通过 tag 找回 attacher

        // An inflated view can have null or non-FrameLayout params; those are replaced by
        // full-size params rather than converted, so any size or margins they held are not kept.
        ViewGroup.LayoutParams layoutParams = tipsView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            this.tipsParams = (FrameLayout.LayoutParams) layoutParams;
        } else {
            this.tipsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 在view上创建一个分身
     */
    public View showTips(View view, TipsType type) {
        if (view == null || type == null) {
            return null;
        }

        ViewParent viewParent = view.getParent();
        // A detached view, or one whose parent is not a ViewGroup, gets no tips and null is
        // returned.
        if (viewParent == null || !(viewParent instanceof ViewGroup)) {
            return null;
        }

        ViewGroup viewParentGroup = (ViewGroup) viewParent;

        View tipsViewInContainer;
        // Already wrapped, so a second TipsType stacks into the same container instead of nesting
        // another one.
        if (viewParentGroup instanceof TipsViewContainer) {
            tipsViewInContainer = showTipsInContainer(view, (TipsViewContainer) viewParentGroup, type);
        } else {
            // The container takes the target's slot with the same index and params, so siblings do
            // not move. The target is removed first because a view can have only one parent; it
            // then has no parent, so showTipsInContainer adds it to the container.
            TipsViewContainer tipsViewContainer = new TipsViewContainer(view.getContext());
            ViewGroup.LayoutParams orignalParams = view.getLayoutParams();
            int index = viewParentGroup.indexOfChild(view);
            viewParentGroup.removeViewAt(index);
            viewParentGroup.addView(tipsViewContainer, index, orignalParams);

            //复制背景到容器中
            Drawable drawable = view.getBackground();
            // A new drawable from the ConstantState is given to the container rather than sharing
            // the target's drawable object, so the area behind the tips view keeps the same
            // background even when the target is INVISIBLE.
            Drawable.ConstantState drawableState = drawable != null ? drawable.getConstantState() : null;
            if (drawableState != null) {
                tipsViewContainer.setBackground(drawableState.newDrawable(view.getResources()));
            }
            tipsViewInContainer = showTipsInContainer(view, tipsViewContainer, type);
        }

        return tipsViewInContainer;
    }

    private View showTipsInContainer(View view, TipsViewContainer container, TipsType type) {
        if (container == null || view == null || type == null) {
            return null;
        }

        //根据useInvisible决定是否隐藏当前view
        view.setVisibility(useInvisible ? View.INVISIBLE : View.VISIBLE);

        //隐藏其他正在显示的tipsview
        for (TipsType t : TipsType.values()) {
            // Tips views of other types are set INVISIBLE, not removed, so they stay children and
            // a later hideTips for their type still finds them.
            View tipsView = ViewCache.findChildById(container, t.ordinal());
            if (tipsView != null) {
                if (t == type) {//如果已经显示了 使用已经显示的
                    continue;
                }
                tipsView.setVisibility(View.INVISIBLE);
            }
        }

        // If this type already shows, it is reused, and bringToFront moves it to the end of the
        // child list so it draws above the rest.
        View showingTipsView = ViewCache.findChildById(container, type.ordinal());
        if (showingTipsView != null) {
            showingTipsView.setVisibility(View.VISIBLE);
            showingTipsView.bringToFront();
            return showingTipsView;
        } else {
            //显示新增加的tipsview
            this.tipsView.setId(type.ordinal());
            this.tipsView.setVisibility(View.VISIBLE);
            // The target fills the container, which now holds the target's original params.
            FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (container.indexOfChild(view) == -1) {
                container.addView(view, viewParams);
            } else {
                view.setLayoutParams(viewParams);
            }
            // Added after the target, so the tips view draws on top of it.
            container.addView(tipsView, this.tipsParams);
            return tipsView;
        }

    }

    /**
     * 将分身还原成原来样子
     */
    public void hideTips(View view, TipsType type) {
        if (view == null || type == null) {
            return;
        }

        ViewParent viewParent = view.getParent();
        // Only a target wrapped by showTips is handled; anything else is left as it is.
        if (viewParent == null || !(viewParent instanceof TipsViewContainer)) {
            return;
        }
        TipsViewContainer container = (TipsViewContainer) viewParent;
        View tipsView = ViewCache.findChildById(container, type.ordinal());

        if (tipsView == null) {
            return;
        }

        container.removeView(tipsView);

        // A count of 1 means only the target is left, since tips of other types that were set
        // INVISIBLE still count as children and keep the wrapper.
        if (container.getChildCount() == 1) {//恢复原来的view
            restoreView(view, container);
        }

        // After restoreView the parent is no longer a container, so hasHidingTips returns false
        // and the target becomes VISIBLE again.
        view.setVisibility(hasHidingTips(view) ? View.INVISIBLE : View.VISIBLE);
    }

    private void restoreView(View view, TipsViewContainer container) {
        if (container == null || view == null) {
            return;
        }

        // The target must leave the container before it can be added back to the outer parent.
        ViewParent viewParent = view.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }

        ViewParent containerParent = container.getParent();
        if (containerParent != null && containerParent instanceof ViewGroup) {
            ViewGroup childParent = (ViewGroup) containerParent;
            // The container's index and params are handed back to the target. For example, a
            // target first at index 2 was replaced by a container at index 2 and now returns to
            // index 2.
            int index = childParent.indexOfChild(container);
            ViewGroup.LayoutParams originalLayoutParams = container.getLayoutParams();
            childParent.removeView(container);
            childParent.addView(view, index, originalLayoutParams);
        }
    }

    private boolean hasHidingTips(View view) {
        if (view == null) {
            return false;
        }

        ViewParent viewParent = view.getParent();
        if (viewParent == null || !(viewParent instanceof TipsViewContainer)) {
            return false;
        }
        TipsViewContainer container = (TipsViewContainer) viewParent;
        // Returns true at the first VISIBLE child whose tag is a TipsViewAttacher with
        // useInvisible set. The target and tips views that are set INVISIBLE are skipped, so a
        // hidden tips view does not keep the target hidden.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child == null || child.getVisibility() != View.VISIBLE) {
                continue;
            }

            Object tag = child.getTag();
            if (tag == null || !(tag instanceof TipsViewAttacher)) {
                continue;
            }

            boolean useInvisible = ((TipsViewAttacher) tag).useInvisible;
            if (useInvisible) {
                return true;
            }
        }

        return false;
    }
}

/*
 * Shows a tip view over a content view. The helper puts a TipsViewContainer in the content view's
 * place in its parent, at the same index and with the same layout params, and stacks the content
 * view and the tip inside it. Tip views carry the id state.ordinal(), so each container holds at
 * most one tip per state, and showing one state hides the others. Each tip view is tagged with its
 * helper so later checks can read that helper's useInvisible flag. detachTip removes a state's tip
 * and, once only the content view is left, puts that view back where the container was.
 */
package com.sankuai.mhotel.egg.component.tipsview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.sankuai.mhotel.egg.utils.ViewPool;

/**
 * tips view helper
 */
public class TipsViewHelper {
    /**
     * View added to containers; its tag is set to this helper.
     */
    private View tipView;

    /**
     * Params used when adding the tip. The tip keeps its own params if they are already
     * FrameLayout params; otherwise it fills the container.
     */
    private FrameLayout.LayoutParams tipParams;
    /**
     * When true, the content view is made INVISIBLE while the tip shows, so it keeps its space;
     * when false it stays visible under the tip.
     */
    private boolean useInvisible;

    /**
     * use view as tip view
     *
     * @param tipView tip view
     */
    public TipsViewHelper(View tipView) {
        // Defaults to hiding the content view behind the tip.
        this(tipView, true);
    }

    /**
     * use layoutResId to inflate tip view
     */
    public TipsViewHelper(Context context, int layoutResId, boolean useInvisible) {
        this(ViewPool.inflateView(context, layoutResId), useInvisible);
    }

    public TipsViewHelper(View tipView, boolean useInvisible) {
        this.useInvisible = useInvisible;
        this.tipView = tipView;
        // The tag lets hasVisibleTips find this helper's useInvisible from the tip view alone.
        this.tipView.setTag(this);

        ViewGroup.LayoutParams lp = tipView.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            tipParams = (FrameLayout.LayoutParams) lp;
        } else {
            tipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public View attachTip(View mainView, TipsState state) {
        if (mainView == null || state == null) {
            return null;
        }

        // A view with no parent, or a parent that isn't a ViewGroup, can't be wrapped, so null is
        // returned.
        ViewParent mainParent = mainView.getParent();
        if (mainParent == null || !(mainParent instanceof ViewGroup)) {
            return null;
        }

        TipsViewContainer container;

        ViewGroup parentGroup = (ViewGroup) mainParent;
        // The view was already wrapped by an earlier call, so that container is reused.
        if (parentGroup instanceof TipsViewContainer) {
            container = (TipsViewContainer) parentGroup;
            return showTipInContainer(mainView, container, state);
        } else {
            container = new TipsViewContainer(mainView.getContext());
            ViewGroup.LayoutParams mainParams = mainView.getLayoutParams();
            int idx = parentGroup.indexOfChild(mainView);

            // The container takes the content view's index and original layout params, so the
            // siblings keep their positions.
            parentGroup.removeViewAt(idx);
            parentGroup.addView(container, idx, mainParams);

            Drawable background = mainView.getBackground();
            // The background is copied through its constant state into a new drawable, so the
            // container gets its own instance showing the same background.
            Drawable.ConstantState backgroundState = background != null ? background.getConstantState() : null;
            if (backgroundState != null) {
                container.setBackground(backgroundState.newDrawable(mainView.getResources()));
            }

            return showTipInContainer(mainView, container, state);
        }
    }

    private View showTipInContainer(View mainView, TipsViewContainer container, TipsState state) {
        if (container == null || mainView == null || state == null) {
            return null;
        }

        // The flag is read only here and in hasVisibleTips.
        mainView.setVisibility(useInvisible ? View.INVISIBLE : View.VISIBLE);

        TipsState[] states = TipsState.values();
        View tipView;
        // Tips for other states stay in the container but are hidden, so detachTip still counts
        // them as children.
        for (TipsState st : states) {
            tipView = ViewPool.findChildById(container, st.ordinal());
            if (tipView != null && st != state) {
                tipView.setVisibility(View.INVISIBLE);
            }
        }

        tipView = ViewPool.findChildById(container, state.ordinal());

        // An existing tip for this state is reused and raised above the content view.
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
            tipView.bringToFront();
            return tipView;
        }

        // The id marks which state this tip belongs to in later lookups.
        this.tipView.setId(state.ordinal());
        this.tipView.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // After a fresh wrap, the content view has been removed from its old parent and is added
        // here. In a reused container it is already a child and only gets fill-parent params.
        if (container.indexOfChild(mainView) == -1) {
            container.addView(mainView, flp);
        } else {
            mainView.setLayoutParams(flp);
        }

        // Added after the content view, so it draws on top.
        container.addView(this.tipView, this.tipParams);

        return this.tipView;
    }

    public void detachTip(View mainView, TipsState state) {
        if (mainView == null || state == null) {
            return;
        }

        ViewParent mainParent = mainView.getParent();
        if (mainParent == null || !(mainParent instanceof TipsViewContainer)) {
            return;
        }

        TipsViewContainer container = (TipsViewContainer) mainParent;
        View tipView = ViewPool.findChildById(container, state.ordinal());
        if (tipView == null) {
            return;
        }

        container.removeView(tipView);

        // A count of 1 means only the content view is left, because hidden tips of other states
        // remain children.
        if (container.getChildCount() == 1) {
            restoreParent(mainView, container);
        }

        // After a restore the parent is no longer a container, so the view becomes VISIBLE;
        // otherwise it stays INVISIBLE while any visible tip's helper asks for that.
        mainView.setVisibility(hasVisibleTips(mainView) ? View.INVISIBLE : View.VISIBLE);
    }

    private void restoreParent(View mainView, TipsViewContainer container) {
        if (container == null || mainView == null) {
            return;
        }

        ViewParent mainParent = mainView.getParent();
        if (mainParent != null && mainParent instanceof ViewGroup) {
            ViewGroup mainParentGroup = (ViewGroup) mainParent;
            // The content view has to leave the container first, because a view can have only one
            // parent.
            mainParentGroup.removeView(mainView);
        }

        ViewParent parent = container.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            int idx = parentGroup.indexOfChild(container);
            ViewGroup.LayoutParams lp = container.getLayoutParams();

            parentGroup.removeView(container);
            // The content view goes back at the container's index with the container's params,
            // which are the params it had before it was wrapped.
            parentGroup.addView(mainView, idx, lp);
        }
    }

    /**
     * True when any visible child tagged with a helper has useInvisible set; the loop stops at the
     * first such helper. Children without a helper tag are skipped.
     */
    private boolean hasVisibleTips(View mainView) {
        if (mainView == null) {
            return false;
        }

        ViewParent mainParent = mainView.getParent();

        if (mainParent == null || !(mainParent instanceof TipsViewContainer)) {
            return false;
        }

        boolean result = false;
        TipsViewContainer container = (TipsViewContainer) mainParent;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child != null && child.getVisibility() == View.VISIBLE) {
                Object obj = child.getTag();
                if (obj != null && obj instanceof TipsViewHelper) {
                    TipsViewHelper helper = (TipsViewHelper) obj;
                    result = helper.useInvisible;
                    if (result) {
                        break;
                    }
                }
            }
        }

        return result;
    }

}

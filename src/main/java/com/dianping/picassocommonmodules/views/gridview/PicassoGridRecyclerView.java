/*
 * Nested RecyclerView for the grid that also keeps a separately attached footer container, two
 * footer listeners, a watched model and a footer background color. renderFooter requires
 * setFooterView to have been called first, because it reads the container directly. It renders a
 * model into the container's first child when that child is a PicassoView, then sizes both the
 * container and that child from the model's width and height through ViewUtils.dip2px.
 * createChildView returns a new PicassoView on each call.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.picasso.PicassoRenderEngine;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.nest.PCSNestedRecyclerView;
import com.dianping.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoGridRecyclerView extends PCSNestedRecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PicassoModel watchViewModel;
    private ViewGroup footerView;
    private PicassoGridFooterAdapter.JumpListener jumpListener;
    private PicassoGridFooterAdapter.FooterStateListener changeFooterStateListener;
    private int footerBgColor;

    public PicassoGridRecyclerView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c982519d94a1c25f0c37876d8d5f1b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c982519d94a1c25f0c37876d8d5f1b5");
            return;
        }
        // The footer background color starts at 0, and this class only reads it back through
        // getFooterBgColor.
        this.footerBgColor = 0;
    }

    public void setWatchViewModel(PicassoModel picassoModel) {
        this.watchViewModel = picassoModel;
    }

    public View createChildView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b51f16f3f514a6b670b219dbe70a4ea", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b51f16f3f514a6b670b219dbe70a4ea");
        }
        return new PicassoView(getContext());
    }

    public void renderFooter(PicassoModel picassoModel, int i) {
        Object[] objArr = {picassoModel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d93d977e8e494ab03ae950c5f43afa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d93d977e8e494ab03ae950c5f43afa9");
        } else if (getFooterView().getChildCount() > 0) {
            View childAt = getFooterView().getChildAt(0);
            // A child that is not a PicassoView skips rendering but is still resized below.
            if (childAt instanceof PicassoView) {
                PicassoRenderEngine.render((PicassoView) childAt, picassoModel);
            }
            // The child's current params are cast to FrameLayout.LayoutParams, so the first child
            // must carry that type. The new params copy only its width and height, so other
            // settings such as gravity and margins start fresh.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getFooterView().getChildAt(0).getLayoutParams();
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
            ViewGroup.LayoutParams layoutParams3 = getFooterView().getLayoutParams();
            // The chained assignment gives the container and the child the same pixel width, and
            // the next line does the same for height. The container's params object is changed in
            // place, while the child receives the new object.
            layoutParams2.width = layoutParams3.width = ViewUtils.dip2px(getContext(), picassoModel.width);
            layoutParams2.height = layoutParams3.height = ViewUtils.dip2px(getContext(), picassoModel.height);
            // Applying the new params through setLayoutParams makes the child request a fresh
            // layout at the computed size.
            childAt.setLayoutParams(layoutParams2);
        }
    }

    public void setFooterView(ViewGroup viewGroup) {
        this.footerView = viewGroup;
    }

    public ViewGroup getFooterView() {
        return this.footerView;
    }

    public int getFooterBgColor() {
        return this.footerBgColor;
    }

    /**
     * Both listeners are only stored here and returned through their getters; this class never
     * calls them.
     */
    public void setJumpListener(PicassoGridFooterAdapter.JumpListener jumpListener2) {
        this.jumpListener = jumpListener2;
    }

    public void setChangeFooterStateListener(PicassoGridFooterAdapter.FooterStateListener footerStateListener) {
        this.changeFooterStateListener = footerStateListener;
    }

    public PicassoGridFooterAdapter.JumpListener getJumpListener() {
        return this.jumpListener;
    }

    public PicassoGridFooterAdapter.FooterStateListener getChangeFooterStateListener() {
        return this.changeFooterStateListener;
    }
}

/*
 * Base fragment for a detail screen that wraps the subclass's layout in a shared FrameLayout
 * container. onCreateView inflates the container and the getLayoutId layout, keeps the inner view
 * as contentView and returns the container. Once the activity is created, onContentCreated and
 * then initContent receive that content view.
 */
package com.meituan.hotel.shutter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseDetailFragment extends BaseRxFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until onCreateView runs; it holds the inner getLayoutId view, not the wrapping
     * container.
     */
    protected View contentView;

    public View getContentView() {
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "3759ca775970441b026f9a61abe46870", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "3759ca775970441b026f9a61abe46870");
        }
        FrameLayout parentView = (FrameLayout) inflater.inflate(com.sankuai.mhotel.R.layout.layout_common_fragment_container_base, container, false);
        // Inflating with parentView as root but not attaching gives the child FrameLayout layout
        // params from its XML; addView then attaches it once.
        View childView = inflater.inflate(getLayoutId(), parentView, false);
        this.contentView = childView;
        parentView.addView(this.contentView);
        return parentView;
    }

    public abstract int getLayoutId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "212be3539e960d3d8aeb4d82ffe272f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "212be3539e960d3d8aeb4d82ffe272f0");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Skips both hooks when contentView was never set, for example if onCreateView was
        // overridden or redirected through PatchProxy.
        if (null != contentView) {
            onContentCreated(contentView, savedInstanceState);
            initContent(contentView, savedInstanceState);
        }
    }

    /**
     * Empty by default; runs just before initContent.
     */
    public void onContentCreated(View contentView, Bundle savedInstanceState) {
    }

    public abstract void initContent(View contentView, Bundle savedInstanceState);
}

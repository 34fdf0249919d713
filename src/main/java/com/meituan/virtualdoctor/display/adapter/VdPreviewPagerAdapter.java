/*
 * Supplies preview pages to a ViewPager and pairs each position with a VdPreviewItemModel from the
 * list given to setItemModels. Views taken off screen in destroyItem go into recycledViews, and
 * instantiateItem reuses them, binding the model through a PreviewViewHolder kept in each view's
 * tag. The page count is copied from VdDeviceInfo.previewPageCount when the adapter is built, not
 * taken from the list size, so getItem returns null for positions the list does not reach.
 * PreviewCallback is told of the first inflation only, and setPrimaryItem records the page in
 * front for getPrimaryView.
 */
package com.meituan.virtualdoctor.display.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.R;
import com.meituan.virtualdoctor.VdDeviceInfo;
import com.meituan.virtualdoctor.model.VdPreviewItemModel;

import java.util.ArrayList;
import java.util.List;

import com.meituan.virtualdoctor.display.PreviewCallback;
import com.meituan.virtualdoctor.display.PreviewItemInflater;

public class VdPreviewPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View primaryView;
    /**
     * May be null or shorter than pageCount, and getItem guards against both cases.
     */
    protected List<VdPreviewItemModel> itemModels;
    private PreviewCallback listener;
    /**
     * Pool of detached page views. destroyItem adds to it and instantiateItem takes from its
     * front.
     */
    private List<View> recycledViews;
    /**
     * A primitive copy taken once in the constructor, so later changes to
     * VdDeviceInfo.previewPageCount do not change getCount.
     */
    private int pageCount;
    /**
     * Keeps onFirstItemInflated to at most one call for each adapter instance.
     */
    private boolean reported;

    public VdPreviewPagerAdapter(PreviewCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "2bd6d29cfda45d386e7984b507c16d50", 4611686018427387904L, new Class[]{PreviewCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "2bd6d29cfda45d386e7984b507c16d50", new Class[]{PreviewCallback.class}, Void.TYPE);
        } else {
            this.reported = false;
            this.listener = listener;
            this.recycledViews = new ArrayList<>();
            this.pageCount = VdDeviceInfo.previewPageCount;
        }
    }

    public final View getPrimaryView() {
        return this.primaryView;
    }

    public final VdPreviewItemModel getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "39ab34df4e33b19e081bc0742e14e804", 4611686018427387904L, new Class[]{Integer.TYPE}, VdPreviewItemModel.class)) {
            return (VdPreviewItemModel) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "39ab34df4e33b19e081bc0742e14e804", new Class[]{Integer.TYPE}, VdPreviewItemModel.class);
        } else {
            // For example, with three models, positions 3 and -1 both return null, as does any
            // position when no list has been set.
            return this.itemModels == null || position < 0 || position >= this.itemModels.size() ? null : this.itemModels.get(position);
        }
    }

    public final void setItemModels(List<VdPreviewItemModel> list) {
        // The list itself is stored rather than a copy, so later changes to it are seen by getItem
        // the next time a page is built.
        this.itemModels = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "a50d2983324415924c26bb536557721b", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "a50d2983324415924c26bb536557721b", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else if (object != null && (object instanceof View)) {
            View view = (View) object;
            container.removeView(view);
            this.recycledViews.add(view);
        }
    }

    @Override
    public int getCount() {
        // The count ignores itemModels, so positions past the list end still produce pages, just
        // without a model.
        return this.pageCount;
    }

    // POSITION_NONE: pages are always rebuilt on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PreviewViewHolder holder;
        View itemView;
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "fe77d5f1c81f0660592981154ab9ace1", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "fe77d5f1c81f0660592981154ab9ace1", new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // A view is reused only when a model exists to rebind it; positions without a model always
        // get a new view, so a page never shows another page's stale data.
        if (this.recycledViews != null && this.recycledViews.size() > 0 && getItem(position) != null) {
            itemView = this.recycledViews.remove(0);
            // Views enter the pool only after being created in the branch below, where the holder
            // is stored as the tag, so this cast finds that holder.
            holder = (PreviewViewHolder) itemView.getTag();
        } else {
            itemView = PreviewItemInflater.inflate(container, R.layout.vd_item_preview_funs);
            holder = new PreviewViewHolder(itemView);
            itemView.setTag(holder);
            if (!this.reported) {
                // The flag is set before the callback runs, so the callback fires once even if it
                // leads to more pages being built.
                this.reported = true;
                if (this.listener != null) {
                    this.listener.onFirstItemInflated(position, holder.previewImage.getPreviewInfo());
                }
            }
        }
        VdPreviewItemModel model = getItem(position);
        // A position with no model gets a freshly inflated view, left in its default state.
        if (model != null) {
            holder.bind(model);
        }
        // The view is added only when a container is given, but it is returned either way as the
        // page key.
        if (container != null && itemView != null) {
            container.addView(itemView);
        }
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a page matches only its own
        // view.
        return object == view;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "608db1428007ed110f40b277733104e6", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "608db1428007ed110f40b277733104e6", new Class[]{View.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // The cast holds because every page key this adapter returns is a View, and getPrimaryView
        // later hands back the page currently in front.
        this.primaryView = (View) object;
        super.setPrimaryItem(container, position, object);
    }
}

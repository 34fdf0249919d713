/*
 * Renders one page of function entries as a RecyclerView with its own RevenueFunctionAdapter, for
 * use as a pager page through PagerHolder. The adapter is created in the constructor,
 * onFinishInflate installs a grid layout manager and attaches that adapter, and setData forwards
 * the model's list to it. getView returns this view itself.
 */
package com.sankuai.mhotel.biz.revenue.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.revenue.adapter.RevenueFunctionAdapter;
import com.sankuai.mhotel.biz.revenue.model.RevenueFunctionPagerItemModel;
import com.sankuai.mhotel.egg.component.pager.PagerHolder;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

public class RevenueFunctionPagerItemView extends RecyclerView implements PagerHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and reused for every setData call, so a page is refilled
     * rather than rebuilt.
     */
    private RevenueFunctionAdapter adapter;

    /**
     * Chains through the two-argument constructor to the three-argument one, where the adapter is
     * created before any inflation callback runs.
     */
    public RevenueFunctionPagerItemView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e66230900059072b46e42fc0c6f0af2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e66230900059072b46e42fc0c6f0af2f");
        }
    }

    public RevenueFunctionPagerItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "767df706f798aa5bf94a8bbddc6a438e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "767df706f798aa5bf94a8bbddc6a438e");
        }
    }

    public RevenueFunctionPagerItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "65b76cddf699ac47792c866fb0dff91e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "65b76cddf699ac47792c866fb0dff91e");
        } else {
            this.adapter = new RevenueFunctionAdapter();
        }
    }

    /**
     * Inflates mh_revenue_function_pager_item_view under parent; the cast requires that layout's
     * root to be this class.
     */
    public static RevenueFunctionPagerItemView inflate(ViewGroup parent) {
        Object[] objArr = {parent};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e6464cefc499da942ba9a022eb8bdf3a", 4611686018427387904L)) {
            return (RevenueFunctionPagerItemView) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e6464cefc499da942ba9a022eb8bdf3a");
        }
        return (RevenueFunctionPagerItemView) LayoutUtils.inflate(parent, R.layout.mh_revenue_function_pager_item_view);
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e15b4ddb541b94c79a6c6156031252f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e15b4ddb541b94c79a6c6156031252f8");
            return;
        }
        super.onFinishInflate();
        // fixed five-column grid that never scrolls
        setLayoutManager(new GridLayoutManager(getContext(), 5) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Attached here, after the layout manager is set, rather than in the constructor.
        setAdapter(this.adapter);
    }

    /**
     * model must be non-null because getData is called on it directly; the list it returns is
     * handed to the adapter's setData.
     */
    public void setData(RevenueFunctionPagerItemModel model) {
        Object[] objArr = {model};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a846297daa2dc3b6291c2fc6d40d7be6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a846297daa2dc3b6291c2fc6d40d7be6");
        } else {
            this.adapter.setData(model.getData());
        }
    }

    @Override // com.sankuai.mhotel.egg.component.pager.PagerHolder
    public View getView() {
        return this;
    }
}

/*
 * Shows the header of the rent order list, built from a layout, with a count put into an HTML
 * string resource. Its text view is found only once inflation finishes, so callers inflate first
 * and call setItemText afterwards. Each method first asks PatchProxy whether a replacement is
 * registered under quickRedirect; if one is, the call is dispatched there instead of running its
 * own body.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import com.sankuai.mhotel.egg.widget.ViewProvider;

public class RentOrderListHeaderView extends RelativeLayout implements ViewProvider {

    /**
     * Shared by all instances; every method hands it to PatchProxy.isSupport to decide whether a
     * replacement runs in place of its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set only in onFinishInflate, so a header made directly with a constructor, and not inflated
     * from a layout, leaves it null, and setItemText then has no view to write to.
     */
    private TextView headerName;


    /**
     * Each constructor calls super first and then checks for a patch, so any dispatched code runs
     * on an already constructed view.
     */
    public RentOrderListHeaderView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "3c841d5b888c4c3dc858d5c8b8c5744b", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "3c841d5b888c4c3dc858d5c8b8c5744b", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public RentOrderListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "7f7f4496ecb3cc7759e738798a5ea5c2", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "7f7f4496ecb3cc7759e738798a5ea5c2", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public RentOrderListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "b90d7bb8f8132b39706ddbf75f389d3d", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "b90d7bb8f8132b39706ddbf75f389d3d", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * 构建ItemView
     */
    public static RentOrderListHeaderView inflate(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, null, quickRedirect, true, "f3459bbcfd121e71d992a8adfc50a479", 4611686018427387904L, new Class[]{ViewGroup.class}, RentOrderListHeaderView.class)) {
            return (RentOrderListHeaderView) PatchProxy.accessDispatch(new Object[]{parent}, null, quickRedirect, true, "f3459bbcfd121e71d992a8adfc50a479", new Class[]{ViewGroup.class}, RentOrderListHeaderView.class);
        }
        // The cast only succeeds if the root of the layout is this class.
        return (RentOrderListHeaderView) LayoutInflateUtils.inflate(parent, R.layout.mh_rent_order_list_header_view);
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        // The patched path returns before super.onFinishInflate and the lookup, so headerName is
        // set there only if the replacement sets it.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "39c03f9417c45391c25fa1db6a2cb603", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "39c03f9417c45391c25fa1db6a2cb603", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        headerName = (TextView) findViewById(R.id.tv_header_name);
    }


    /**
     * The count is boxed as the single format argument of the string resource, and the formatted
     * string is passed through Html.fromHtml so markup in the resource is rendered. For example, 3
     * fills the argument with 3.
     */
    public void setItemText(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, quickRedirect, false, "7ef59cde5164c1680b0ae1144183a728", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, quickRedirect, false, "7ef59cde5164c1680b0ae1144183a728", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            //内容
            headerName.setText(Html.fromHtml(ResourceUtils.getString(R.string.mh_str_rent_order_list_header_tip, new Object[]{count})));
        }
    }
}

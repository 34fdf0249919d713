/*
 * Provides a row of the app-setting list that carries no data of its own. It binds no child views
 * and has no setters, so its look comes entirely from the layout it is inflated from. Rows are
 * obtained through inflate, and getView returns the row itself to the list. As in the other rows,
 * each method first checks PatchProxy and, when a redirect is registered, dispatches through it
 * instead of running the body.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.ViewPool;

public class HomeAppSettingIntervalView extends LinearLayout implements CellView {

    /**
     * Static and shared by all instances; every PatchProxy check below reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeAppSettingIntervalView(Context context) {
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d3a3828a44c921813475ec1201fa5d1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d3a3828a44c921813475ec1201fa5d1d");
        }
    }

    public HomeAppSettingIntervalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "078b550c82a642ea7548eb49bcf8e848", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "078b550c82a642ea7548eb49bcf8e848");
        }
    }

    public HomeAppSettingIntervalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, defStyleAttr};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ec20ceee78cd95430ea3e50abf0e64d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ec20ceee78cd95430ea3e50abf0e64d4");
        }
    }

    public static HomeAppSettingIntervalView inflate(ViewGroup parent) {
        Object[] args = {parent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5c1c5788ab5d5b721ac2ec0824e51820", 4611686018427387904L)) {
            return (HomeAppSettingIntervalView) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "5c1c5788ab5d5b721ac2ec0824e51820");
        }
        // The cast is valid only when the root of the interval layout is this class.
        return (HomeAppSettingIntervalView) ViewPool.obtainView(parent, R.layout.mh_home_appsetting_interval_view);
    }

    @Override
    public void onFinishInflate() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9fb5777a863933d13010ce1e15cafd02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9fb5777a863933d13010ce1e15cafd02");
            return;
        }
        // Only the superclass hook runs, because there are no child views to look up.
        super.onFinishInflate();

    }

    @Override
    public View getView() {
        // The row is its own view, so the list uses this instance directly.
        return this;
    }

}

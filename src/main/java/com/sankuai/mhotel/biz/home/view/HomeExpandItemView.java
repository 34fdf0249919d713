/*
 * A home-page cell with an icon, a title and subtitle, main and sub content, an operation button
 * area and an expandable section. onFinishInflate looks up these child views once, and the getters
 * hand them out so callers outside the class can fill them in. inflate obtains the cell from
 * ViewPool with the layout whose child ids onFinishInflate expects. startAnimation attaches a
 * BindHelper built around an ExpandItemBinder for a number type and count. trackClick later
 * releases that helper and reports a statistics event with the same number type and count plus the
 * selected POI.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.utils.BindHelper;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.ViewPool;

public class HomeExpandItemView extends LinearLayout implements CellView {

    /**
     * PatchProxy.isSupport checks this hook at the top of each hooked method. When it reports
     * support, accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView mainContentView;
    private TextView subContentView;
    private TextView operationBtnView;
    private RelativeLayout operationView;
    private ImageView expandBgView;
    private LinearLayout expandView;
    private RelativeLayout expandBottomView;

    /**
     * Holds the helper made by the latest startAnimation call, and is null until that first call;
     * trackClick dereferences it directly.
     */
    private BindHelper expandAnimator;

    /**
     * Each constructor only runs super and gives PatchProxy a chance to take over. The child views
     * are looked up later, in onFinishInflate.
     */
    public HomeExpandItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "53e744cec9e2f925b6a758d617df8ba0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "53e744cec9e2f925b6a758d617df8ba0");
            return;
        }
    }

    public HomeExpandItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "9aab5b3dd7c620eb7f5c6e4011897ecc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "9aab5b3dd7c620eb7f5c6e4011897ecc");
            return;
        }
    }

    public HomeExpandItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "731a16070639d03851f41f94f2c5eca7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "731a16070639d03851f41f94f2c5eca7");
            return;
        }
    }

    public static HomeExpandItemView inflate(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, null, changeQuickRedirect, true, "a9a3cd3c7dfb3e954a6ee21b6ed4a847", 4611686018427387904L)) {
            return (HomeExpandItemView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, changeQuickRedirect, true, "a9a3cd3c7dfb3e954a6ee21b6ed4a847");
        }
        // The cast assumes the root element of mh_home_expand_item_view is a HomeExpandItemView;
        // any other root throws ClassCastException here.
        return (HomeExpandItemView) ViewPool.obtainView(viewGroup, R.layout.mh_home_expand_item_view);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd25c34dd5e386ae939ad53ebef872fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd25c34dd5e386ae939ad53ebef872fc");
            return;
        }
        // super runs before the lookups. All ten child fields are set only here, so on an instance
        // built in code instead of from the layout, every getter returns null.
        super.onFinishInflate();
        iconView = (ImageView) this.findViewById(R.id.iv_expand_icon);
        titleView = (TextView) this.findViewById(R.id.tv_expand_title);
        subTitleView = (TextView) this.findViewById(R.id.tv_expand_sub_title);
        mainContentView = (TextView) this.findViewById(R.id.tv_expand_main_content);
        subContentView = (TextView) this.findViewById(R.id.tv_expand_sub_content);
        operationBtnView = (TextView) this.findViewById(R.id.tv_expand_operation_btn);
        operationView = (RelativeLayout) this.findViewById(R.id.ll_expand_operation);
        expandBgView = (ImageView) this.findViewById(R.id.iv_expand_bg);
        expandView = (LinearLayout) this.findViewById(R.id.ll_expand);
        expandBottomView = (RelativeLayout) this.findViewById(R.id.rl_expand_bottom);
    }

    /**
     * Plain accessors for the children found in onFinishInflate; this class never binds data into
     * them itself.
     */
    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public TextView getMainContentView() {
        return mainContentView;
    }

    public TextView getSubContentView() {
        return subContentView;
    }

    public TextView getOperationBtnView() {
        return operationBtnView;
    }

    public RelativeLayout getExpandBottomView() {
        return expandBottomView;
    }

    public ImageView getExpandBgView() {
        return expandBgView;
    }

    public LinearLayout getExpandView() {
        return expandView;
    }

    public RelativeLayout getOperationView() {
        return operationView;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * May be called repeatedly, for example each time the cell is bound. numberType and count go
     * unchanged into the binder, and 0.8f is passed to BindHelper as given.
     */
    public void startAnimation(String numberType , int count){
        if (PatchProxy.isSupport(new Object[]{numberType, new Integer(count)}, this, changeQuickRedirect, false, "76a65cf86329349cfe093af109529d19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{numberType, new Integer(count)}, this, changeQuickRedirect, false, "76a65cf86329349cfe093af109529d19");
            return;
        }
        // Any earlier helper is released before being replaced, so a repeated call never leaves an
        // old helper unreleased.
        if (expandAnimator != null) {
            expandAnimator.release();
        }
        expandAnimator = new BindHelper(this, new ExpandItemBinder(this, numberType, count), 0.8f);
    }

    public final void trackClick(String numberType, int count, BindHelper.Unbinder callback) {
        if (PatchProxy.isSupport(new Object[]{numberType, new Integer(count), callback}, this, changeQuickRedirect, false, "c568e36d57abbcbb1eba2fb8e015fac0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{numberType, new Integer(count), callback}, this, changeQuickRedirect, false, "c568e36d57abbcbb1eba2fb8e015fac0");
            return;
        }
        // startAnimation must have run first, because expandAnimator is used here without a null
        // check. The helper is released before the click is reported.
        expandAnimator.release();
        // The POI comes from HomePrefs at click time, not at bind time. numberType and count
        // should match the values given to startAnimation so the event carries the same banner
        // identity.
        StatisticsReporter.reportModelView(
                "b_hotel_pms_u9jmu97t_mv",
                AnalyseParamFactory.withBannerPriority(HomePrefs.getSelectedPoi(), numberType, count).build(),
                "c_piu5hxas");
    }
}

/*
 * Binds one expanded promotional item cell: it loads the icon and the full-width background image,
 * fills the title, the optional subtitle, the main and sub content and the button text, and shows
 * or hides the bottom area by the flag given at construction. The operation button and the expand
 * area both report the same click event and then pass the bound model to the owner's listener. The
 * inherited cell position feeds the animation index as position + 1 and the report parameters,
 * where the priority is one-based but expand_index keeps the raw position.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.calendarcard.utils.CalendarUtils;
import com.meituan.hotel.lisper.detail.recycler.CellBinder;
import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.HomeExpandItemModel;
import com.sankuai.mhotel.biz.home.view.HomeExpandItemView;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.ActivityUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

import java.util.Map;

public class HomeExpandItemPresenter extends CellBinder {
    /**
     * Static redirect hook, checked by the constructor and by every method below except onBind;
     * when PatchProxy reports support, the call is dispatched through it and the normal body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; both click handlers check it before calling, so a tap is still reported when no
     * listener is set.
     */
    private OnExpandItemListener clickListener;
    /**
     * Any non-zero value shows the expand bottom view in every cell this binder binds; zero hides
     * it with GONE, so it takes no layout space.
     */
    private int expandBottomFlag;

    /**
     * Receives the same model instance that was bound to the tapped cell.
     */
    public interface OnExpandItemListener {
        void onItemSelected(HomeExpandItemModel homeExpandItemModel);
    }

    @Override
    public void onBind(CellView cellView, Object obj) {
        // Unchecked casts: a cell view or model of another type throws ClassCastException, so this
        // binder must only be used for HomeExpandItemView cells carrying HomeExpandItemModel.
        bindItem((HomeExpandItemView) cellView, (HomeExpandItemModel) obj);
    }

    public HomeExpandItemPresenter(int i, OnExpandItemListener onExpandItemListener) {
        Object[] objArr = {new Integer(i), onExpandItemListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect handles construction, the method returns before either field is
        // assigned, so the flag stays 0 and the listener stays null unless the redirect sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4c81da2ee9a41f8fb3807815c95b598", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4c81da2ee9a41f8fb3807815c95b598");
            return;
        }
        this.expandBottomFlag = i;
        this.clickListener = onExpandItemListener;
    }

    public void bindItem(HomeExpandItemView homeExpandItemView, HomeExpandItemModel homeExpandItemModel) {
        Object[] objArr = {homeExpandItemView, homeExpandItemModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1853262f27fe47f0b74878975cacbbd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1853262f27fe47f0b74878975cacbbd1");
            return;
        }
        // The icon is requested as a 35dp square, converted to pixels with the cell's context, and
        // center-cropped; the default drawable shows while it loads and if loading fails.
        BitmapFacade.getInstance(MHotelApplication.getInstance()).load(homeExpandItemModel.getIconImgurl(), new Object[0]).resize(CalendarUtils.dpToPx(homeExpandItemView.getContext(), 35.0f), CalendarUtils.dpToPx(homeExpandItemView.getContext(), 35.0f)).error(R.drawable.mh_ic_home_expand_defalut).placeholder(R.drawable.mh_ic_home_expand_defalut).centerCrop().into(homeExpandItemView.getIconView());
        homeExpandItemView.getTitleView().setText(homeExpandItemModel.getPropaTitle());
        String subTitle = homeExpandItemModel.getSubTitle();
        // A null or empty subtitle uses GONE so the row collapses; the else branch must set
        // VISIBLE again because this view may have been hidden by an earlier bind.
        if (TextUtils.isEmpty(subTitle)) {
            homeExpandItemView.getSubTitleView().setVisibility(View.GONE);
        } else {
            homeExpandItemView.getSubTitleView().setVisibility(View.VISIBLE);
            homeExpandItemView.getSubTitleView().setText(subTitle);
        }
        homeExpandItemView.getMainContentView().setText(homeExpandItemModel.getMainContent());
        homeExpandItemView.getSubContentView().setText(homeExpandItemModel.getSubContent());
        homeExpandItemView.getOperationBtnView().setText(homeExpandItemModel.getButtonText());
        // Both lambdas capture this bind's model, so binding the view again replaces them and a
        // tap always carries the latest item.
        homeExpandItemView.getOperationBtnView().setOnClickListener(view -> onOperationClicked(homeExpandItemModel, view));
        homeExpandItemView.getExpandView().setOnClickListener(view -> onExpandClicked(homeExpandItemModel, view));
        homeExpandItemView.getExpandBottomView().setVisibility(this.expandBottomFlag != 0 ? View.VISIBLE : View.GONE);
        // The background is requested at screen width with a height of 0, and a white placeholder
        // shows until it loads; unlike the icon, no error drawable is set.
        BitmapFacade.getInstance(MHotelApplication.getInstance()).load(homeExpandItemModel.getBackImg(), new Object[0]).resize(AppInfo2.screenWidth, 0).placeholder(new ColorDrawable(Color.WHITE)).into(homeExpandItemView.getExpandBgView());
        // The index passed is one-based: the cell at position 0 passes 1.
        homeExpandItemView.startAnimation(homeExpandItemModel.getPropaName(), this.position + 1);
    }

    /**
     * Reports the click before calling the listener, so the event is sent first whatever the
     * listener does.
     */
    public final void onOperationClicked(HomeExpandItemModel homeExpandItemModel, View view) {
        Object[] objArr = {homeExpandItemModel, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02353f68fae3f6854f7ad450b636ae27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02353f68fae3f6854f7ad450b636ae27");
            return;
        }
        StatisticsReporter.reportClickForActivityWithParams(ActivityUtils.findActivity(view), "b_987g9d95", buildReportParams(this.position, homeExpandItemModel.getPropaName()));
        OnExpandItemListener onExpandItemListener = this.clickListener;
        if (onExpandItemListener != null) {
            onExpandItemListener.onItemSelected(homeExpandItemModel);
        }
    }

    /**
     * Uses the same event ID and parameters as onOperationClicked, so reports do not tell which of
     * the two areas was tapped.
     */
    public final void onExpandClicked(HomeExpandItemModel homeExpandItemModel, View view) {
        Object[] objArr = {homeExpandItemModel, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03023c5f66e944df75b6088522f51dd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03023c5f66e944df75b6088522f51dd1");
            return;
        }
        StatisticsReporter.reportClickForActivityWithParams(ActivityUtils.findActivity(view), "b_987g9d95", buildReportParams(this.position, homeExpandItemModel.getPropaName()));
        OnExpandItemListener onExpandItemListener = this.clickListener;
        if (onExpandItemListener != null) {
            onExpandItemListener.onItemSelected(homeExpandItemModel);
        }
    }

    /**
     * Trace for position 2 and name "A": the banner priority gets 3, expand_index gets 2 and
     * propaName gets "A"; the selected POI is read from HomePrefs at click time, not at bind time.
     */
    private Map<String, Object> buildReportParams(int i, String str) {
        Object[] objArr = {new Integer(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fa0dec879db259140898845a9341f9a", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fa0dec879db259140898845a9341f9a");
        }
        return AnalyseParamFactory.withBannerPriority(HomePrefs.getSelectedPoi(), str, i + 1).put("expand_index", i).put("propaName", str).build();
    }
}

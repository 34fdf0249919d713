/*
 * Binds one promotional expand card in a recycler list and handles its two taps. onBind casts the
 * generic view and data and fills them through bindItem, which loads both images, sets the texts,
 * toggles the subtitle and bottom area, and installs OperationClickListener and
 * ExpandClickListener. Those listeners call back into onOperationClick or onExpandClick. Both
 * record the same click event with parameters built from the inherited position, then notify the
 * optional ItemClickListener. Every method except onBind first asks PatchProxy whether a Robust
 * patch should run in its place.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.calendarcard.utils.CalendarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.HomeExpandItemModel;
import com.sankuai.mhotel.biz.home.view.HomeExpandItemView;
import com.sankuai.mhotel.egg.global.AppDeviceInfo;
import com.sankuai.mhotel.egg.global.PoiContext;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParams;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapLoader;
import com.sankuai.mhotel.egg.utils.ActivityUtils;
import com.sankuai.mhotel.egg.utils.StatisticsHelper;

import java.util.Map;

public class ExpandItemPresenter extends com.meituan.hotel.lisper.detail.recycler.RecyclerPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A nonzero value shows each card's bottom view and zero hides it. The same value applies to
     * every item this presenter binds.
     */
    private int expandBottomFlag;
    /**
     * May be null; taps are then still tracked, but nothing else is notified.
     */
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(HomeExpandItemModel homeExpandItemModel);
    }

    public ExpandItemPresenter(int expandBottomFlag, ItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(expandBottomFlag), listener}, this, changeQuickRedirect, false, "c4c81da2ee9a41f8fb3807815c95b598", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(expandBottomFlag), listener}, this, changeQuickRedirect, false, "c4c81da2ee9a41f8fb3807815c95b598");
            return;
        }
        this.expandBottomFlag = expandBottomFlag;
        this.listener = listener;
    }

    @Override // com.meituan.hotel.lisper.detail.recycler.RecyclerPresenter
    public void onBind(com.meituan.hotel.lisper.detail.recycler.RecyclerItemView itemView, Object obj) {
        // A view or model of the wrong type fails here with ClassCastException.
        bindItem((HomeExpandItemView) itemView, (HomeExpandItemModel) obj);
    }

    public void bindItem(final HomeExpandItemView homeExpandItemView, final HomeExpandItemModel homeExpandItemModel) {
        if (PatchProxy.isSupport(new Object[]{homeExpandItemView, homeExpandItemModel}, this, changeQuickRedirect, false, "1853262f27fe47f0b74878975cacbbd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{homeExpandItemView, homeExpandItemModel}, this, changeQuickRedirect, false, "1853262f27fe47f0b74878975cacbbd1");
            return;
        }
        // The icon is requested at 35dp square, converted to pixels for this view's density, and
        // center-cropped. The default drawable shows while it loads or if loading fails.
        BitmapLoader.getInstance(MHotelApplication.getInstance()).loadFromString(homeExpandItemModel.getIconImgurl(), new Object[0]).resize(CalendarUtils.dp2px(homeExpandItemView.getContext(), 35.0f), CalendarUtils.dp2px(homeExpandItemView.getContext(), 35.0f)).placeholder(R.drawable.mh_ic_home_expand_defalut).error(R.drawable.mh_ic_home_expand_defalut).centerCrop().into(homeExpandItemView.getIconView());
        homeExpandItemView.getTitleView().setText(homeExpandItemModel.getPropaTitle());
        String subTitle = homeExpandItemModel.getSubTitle();
        // TextUtils.isEmpty treats null and an empty string alike, so either one sets the subtitle
        // to GONE (8). Otherwise the subtitle is set to VISIBLE (0) and filled, which undoes a
        // hide left over from an earlier bind without a subtitle.
        if (TextUtils.isEmpty(subTitle)) {
            homeExpandItemView.getSubTitleView().setVisibility(8);
        } else {
            homeExpandItemView.getSubTitleView().setVisibility(0);
            homeExpandItemView.getSubTitleView().setText(subTitle);
        }
        homeExpandItemView.getMainContentView().setText(homeExpandItemModel.getMainContent());
        homeExpandItemView.getSubContentView().setText(homeExpandItemModel.getSubContent());
        homeExpandItemView.getOperationBtnView().setText(homeExpandItemModel.getButtonText());
        // Fresh listeners are made on each bind so they carry this model; both only call back into
        // this presenter.
        homeExpandItemView.getOperationBtnView().setOnClickListener(new OperationClickListener(this, homeExpandItemModel));
        homeExpandItemView.getExpandView().setOnClickListener(new ExpandClickListener(this, homeExpandItemModel));
        homeExpandItemView.getExpandBottomView().setVisibility(this.expandBottomFlag != 0 ? 0 : 8);
        // The width is the screen width from AppDeviceInfo. An opaque white ColorDrawable (-1 is
        // 0xFFFFFFFF) fills the view until the image arrives.
        BitmapLoader.getInstance(MHotelApplication.getInstance()).loadFromString(homeExpandItemModel.getBackImg(), new Object[0]).resize(AppDeviceInfo.screenWidth, 0).placeholderDrawable(new ColorDrawable(-1)).into(homeExpandItemView.getExpandBgView());
        // position is inherited and passed as position + 1, so position 0 is reported as 1.
        homeExpandItemView.scheduleShow(homeExpandItemModel.getPropaName(), position + 1);
    }

    public final void onOperationClick(HomeExpandItemModel homeExpandItemModel, View view) {
        if (PatchProxy.isSupport(new Object[]{homeExpandItemModel, view}, this, changeQuickRedirect, false, "02353f68fae3f6854f7ad450b636ae27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{homeExpandItemModel, view}, this, changeQuickRedirect, false, "02353f68fae3f6854f7ad450b636ae27");
            return;
        }
        // Tracking runs before the listener check, so the click is recorded even with no listener.
        // ActivityUtils.findActivity resolves the activity from the tapped view.
        StatisticsHelper.trackActivityClickWithParams(ActivityUtils.findActivity(view), "b_987g9d95", buildAnalyseParams(position, homeExpandItemModel.getPropaName()));
        if (this.listener != null) {
            this.listener.onItemClick(homeExpandItemModel);
        }
    }

    public final void onExpandClick(HomeExpandItemModel homeExpandItemModel, View view) {
        if (PatchProxy.isSupport(new Object[]{homeExpandItemModel, view}, this, changeQuickRedirect, false, "03023c5f66e944df75b6088522f51dd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{homeExpandItemModel, view}, this, changeQuickRedirect, false, "03023c5f66e944df75b6088522f51dd1");
            return;
        }
        // This uses the same event id and parameters as onOperationClick, so the analytics cannot
        // tell the button and the expand area apart.
        StatisticsHelper.trackActivityClickWithParams(ActivityUtils.findActivity(view), "b_987g9d95", buildAnalyseParams(position, homeExpandItemModel.getPropaName()));
        if (this.listener != null) {
            this.listener.onItemClick(homeExpandItemModel);
        }
    }

    private Map<String, Object> buildAnalyseParams(int i, String str) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, "9fa0dec879db259140898845a9341f9a", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, "9fa0dec879db259140898845a9341f9a");
        }
        // The position goes in twice: as i + 1 for the banner priority and unchanged as
        // expand_index. For example, position 2 gives priority 3 and expand_index 2. The current
        // POI from PoiContext is added as well.
        return AnalyseParams.createWithBannerPriority(PoiContext.getCurrentPoi(), str, i + 1).put("expand_index", i).put("propaName", str).build();
    }
}

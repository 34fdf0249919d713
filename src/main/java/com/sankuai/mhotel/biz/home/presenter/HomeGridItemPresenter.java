/*
 * Binds one home grid cell and routes its taps. Binding sets the title by item type and name,
 * loads the icon, and shows either a red dot or a top-right badge. A tap reports a click event
 * with the item name, starts an ahead request when the URL is a web or MRN link, and then opens
 * the URL through UrlRouter.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meituan.hotel.lisper.detail.recycler.CellBinder;
import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.HomeGridItemModel;
import com.sankuai.mhotel.biz.home.view.HomeGridItemView;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.net.ahead.H5ProxyHandler;
import com.sankuai.mhotel.egg.service.net.ahead.MrnAheadRequest;
import com.sankuai.mhotel.egg.utils.ActivityUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

public class HomeGridItemPresenter extends CellBinder {
    /**
     * Static redirect hook; where PatchProxy reports support, the call is dispatched through it
     * and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onBind(CellView cellView, Object obj) {
        // Unchecked casts: this binder must only receive HomeGridItemView cells with
        // HomeGridItemModel data, or ClassCastException is thrown.
        bindGridItem((HomeGridItemView) cellView, (HomeGridItemModel) obj);
    }

    public void bindGridItem(HomeGridItemView homeGridItemView, HomeGridItemModel homeGridItemModel) {
        Object[] objArr = {homeGridItemView, homeGridItemModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b32f4f5af8edd77d746f5bfef3af500", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b32f4f5af8edd77d746f5bfef3af500");
            return;
        }
        String name = homeGridItemModel.getName();
        // Operate-type items hide the title with GONE. Other items with no name use INVISIBLE,
        // which keeps the title's space, and clear the text so no name left from an earlier bind
        // shows.
        if (TextUtils.equals(homeGridItemModel.getType(), "BIZ_APP_MODEL_OPERATE")) {
            homeGridItemView.getTitleView().setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(name)) {
            homeGridItemView.getTitleView().setVisibility(View.INVISIBLE);
            homeGridItemView.getTitleView().setText("");
        } else {
            homeGridItemView.getTitleView().setVisibility(View.VISIBLE);
            homeGridItemView.getTitleView().setText(name);
        }
        // No resize is applied here; the default grid drawable shows while loading and if loading
        // fails.
        BitmapFacade.getInstance(MHotelApplication.getInstance()).load(homeGridItemModel.getIcon(), new Object[0]).error(R.drawable.mh_ic_home_grid_defalut).placeholder(R.drawable.mh_ic_home_grid_defalut).into(homeGridItemView.getIconView());
        // The red dot needs show type "1" and a positive number; for example, show type "1" with
        // number 0 falls through to setTopIcon(0, icon).
        if (homeGridItemModel != null && "1".equals(homeGridItemModel.getShowType()) && homeGridItemModel.getNumber() > 0) {
            homeGridItemView.setRedIconView();
        } else {
            homeGridItemView.setTopIcon(homeGridItemModel.getNumber(), homeGridItemModel.getTopRightIcon());
        }
        // The lambda captures this bind's model, so binding the view again replaces the click
        // target.
        homeGridItemView.setOnClickListener(view -> onGridItemClick(homeGridItemModel, view));
    }

    public final void onGridItemClick(HomeGridItemModel homeGridItemModel, View view) {
        Object[] objArr = {homeGridItemModel, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14b259ab292b952766a1d1ee2e3fc4d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14b259ab292b952766a1d1ee2e3fc4d3");
            return;
        }
        // Without a resolvable activity the tap does nothing: no report, no ahead request and no
        // navigation.
        Activity findActivity = ActivityUtils.findActivity(view);
        if (findActivity == null) {
            return;
        }
        // The item name goes into both icon_name and function_name, and the POI is read at tap
        // time.
        StatisticsReporter.reportClickForActivityWithParams(findActivity, "b_pq0sowpk", AnalyseParamFactory.forPoi(HomePrefs.getSelectedPoi()).put("icon_name", homeGridItemModel.getName()).put("function_name", homeGridItemModel.getName()).build());
        String url = homeGridItemModel.getUrl();
        // The ahead request is started before openUrl, so it is already under way when the page
        // opens.
        openItemLink(homeGridItemModel.getType(), url);
        UrlRouter.openUrl(findActivity, url);
    }

    // Starts the ahead request for web pages or MRN pages before the page is opened.
    private void openItemLink(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05936df64b75eed8a2fb63c772363b73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05936df64b75eed8a2fb63c772363b73");
        } else if (TextUtils.isEmpty(str2)) {
        } else {
            // The context stays null when this binder has no view or the view has no context, and
            // is passed on as null.
            Context context = null;
            if (getView() != null && ((HomeGridItemView) getView()).getContext() != null) {
                context = ((HomeGridItemView) getView()).getContext().getApplicationContext();
            }
            if (str2.startsWith("http")) {
                AheadRequestManager.reportPageLoad(str);
                H5ProxyHandler.getInstance().startAheadRequest(context, str, str2, 0);
            } else if (!str2.startsWith("imhotel://mhotel.meituan.com/mrn")) {
            } else {
                AheadRequestManager.reportPageLoad(str);
                MrnAheadRequest.sleepBetweenRequests().startAheadRequest(context, str, str2, 2);
            }
        }
    }
}

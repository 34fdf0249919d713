/*
 * Binds HomeModuleModel data to HomeAppSettingCellView rows in a recycler list and handles their
 * clicks. Binding fills the icon, icon count, title, message and button, then attaches an
 * AppSettingClickHandler to the button and a ModuleClickListener to the whole cell. A button click
 * logs an event chosen by the cell's operation type and then notifies the optional
 * AppSettingClickListener. openCellUrl logs its own event and opens the module URL. Both click
 * paths need an Activity found from the clicked view and do nothing without one.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingCellView;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.utils.ActivityUtils;
import com.sankuai.mhotel.egg.utils.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAppSettingPresenter extends com.meituan.hotel.lisper.detail.recycler.b {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setOnAppSettingClickListener is called; until then, onCellClick only logs the
     * click.
     */
    private AppSettingClickListener listener;

    public interface AppSettingClickListener {
        /**
         * Receives the clicked module and the operation type read from the cell view at click
         * time.
         */
        void onAppSettingClick(HomeModuleModel homeModuleModel, int i);
    }

    public void setOnAppSettingClickListener(AppSettingClickListener appSettingClickListener) {
        this.listener = appSettingClickListener;
    }

    @Override
    public void b(com.meituan.hotel.lisper.detail.recycler.c cVar, Object obj) {
        // Casts the generic cell and item, so this presenter only works for HomeAppSettingCellView
        // cells holding HomeModuleModel data; anything else throws ClassCastException.
        bindCell((HomeAppSettingCellView) cVar, (HomeModuleModel) obj);
    }

    public void bindCell(HomeAppSettingCellView homeAppSettingCellView, HomeModuleModel homeModuleModel) {
        Object[] objArr = {homeAppSettingCellView, homeModuleModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e1d135dda4d398820f92dd0444e5efe4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e1d135dda4d398820f92dd0444e5efe4");
            return;
        }
        homeAppSettingCellView.setCellIcon(homeModuleModel.getIcon());
        homeAppSettingCellView.setCellIconCount(homeModuleModel.getTopRightIcon());
        homeAppSettingCellView.setCellTitle(homeModuleModel.getName());
        homeAppSettingCellView.setCellMessage(homeModuleModel.getDescription());
        // onCellClick later takes the operation type from the view's getOpeType, not from the
        // model.
        homeAppSettingCellView.setCellButton(homeModuleModel.getOpeType());
        homeAppSettingCellView.getButton().setOnClickListener(new AppSettingClickHandler(this, homeAppSettingCellView, homeModuleModel));
        // Both listeners are replaced on every bind, so a recycled view never keeps the click
        // target of its previous item.
        homeAppSettingCellView.setOnClickListener(new ModuleClickListener(this, homeModuleModel));
    }

    public final void onCellClick(HomeAppSettingCellView homeAppSettingCellView, HomeModuleModel homeModuleModel, View view) {
        Object[] objArr = {homeAppSettingCellView, homeModuleModel, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e8bb9e0e9f90ddd3b3c3b9d46f3920d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e8bb9e0e9f90ddd3b3c3b9d46f3920d");
            return;
        }
        Activity findActivity = ActivityUtils.findActivity(view);
        if (findActivity != null) {
            // Type 1 logs one event id and every other value logs the second, so any new type
            // value falls into the else branch.
            if (homeAppSettingCellView.getOpeType() == 1) {
                StatisticsHelper.trackActivityClickWithParams(findActivity, "b_k03rlhv6", buildAnalyticsParams(homeModuleModel.getName()));
            } else {
                StatisticsHelper.trackActivityClickWithParams(findActivity, "b_rk603gby", buildAnalyticsParams(homeModuleModel.getName()));
            }
            AppSettingClickListener clickListener = this.listener;
            if (clickListener != null) {
                clickListener.onAppSettingClick(homeModuleModel, homeAppSettingCellView.getOpeType());
            }
        }
    }

    public final void openCellUrl(HomeModuleModel homeModuleModel, View view) {
        Object[] objArr = {homeModuleModel, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "65339592c9a64dd5a5f713c17621ca37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "65339592c9a64dd5a5f713c17621ca37");
            return;
        }
        Activity findActivity = ActivityUtils.findActivity(view);
        if (findActivity != null) {
            // The click is logged even when the URL is empty and nothing opens.
            StatisticsHelper.trackActivityClickWithParams(findActivity, "b_qgyhyew6", buildAnalyticsParams(homeModuleModel.getName()));
            String url = homeModuleModel.getUrl();
            if (!TextUtils.isEmpty(url)) {
                UrlRouter.openUrl(findActivity, url);
            }
        }
    }

    private Map<String, Object> buildAnalyticsParams(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "efb8e3202ade111f78393cc0f8c1786d", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "efb8e3202ade111f78393cc0f8c1786d");
        }
        // Wraps the name in one JSON object under the key custom. For example, the name Wifi gives
        // {custom={"function_name":"Wifi"}}, and a null name leaves the object empty because
        // JSONObject.put with a null value stores nothing.
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("function_name", str);
        } catch (JSONException unused) {
        }
        hashMap.put("custom", jSONObject);
        return hashMap;
    }
}

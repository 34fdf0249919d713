/*
 * Binds a HomeModuleModel to a HomeAppSettingCellView and handles both kinds of click on it.
 * bindCell copies the icon, badge count, title, description and operate type into the view, then
 * attaches new listeners that call back into onCellButtonClicked and onCellClicked. A button click
 * is reported to statistics and then forwarded to the optional ModuleClickListener. A cell click
 * is reported and then opens the model's URL. Both paths return silently when no Activity can be
 * found for the clicked view.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.hotel.lisper.detail.recycler.CellBinder;
import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingCellView;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.utils.ActivityUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页应用设置Cell的Presenter
 */
public class HomeAppSettingCellPresenter extends CellBinder {
    /**
     * Set through setModuleClickListener and may be null; button clicks are then still reported
     * but go no further.
     */
    private ModuleClickListener listener;

    public HomeAppSettingCellPresenter() {
    }

    public void setModuleClickListener(ModuleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBind(CellView cellView, Object o) {
        // Throws ClassCastException if this binder is given any other view or data type.
        bindCell((HomeAppSettingCellView) cellView, (HomeModuleModel) o);
    }

    public void bindCell(HomeAppSettingCellView cellView, HomeModuleModel model) {
        cellView.setCellIcon(model.getIcon());
        cellView.setCellIconCount(model.getTopRightIcon());
        cellView.setCellTitle(model.getName());
        cellView.setCellMessage(model.getDescription());
        cellView.setCellButton(model.getOpeType());

        // New listener objects are created on every bind, so a recycled view always carries the
        // model it was last bound with.
        cellView.getButton().setOnClickListener(new CellButtonClickListener(this, cellView, model));
        cellView.setOnClickListener(new CellClickListener(this, model));
    }

    public final void onCellButtonClicked(HomeAppSettingCellView cellView, HomeModuleModel model, View btn) {
        Activity activity = ActivityUtils.findActivity(btn);
        if (activity == null) {
            return;
        }
        // The event id depends on the operate type read from the view, so an opeType of 1 and any
        // other value are tracked as different events.
        if (cellView.getOpeType() == 1) {
            StatisticsReporter.reportClickForActivityWithParams(activity, "b_k03rlhv6", buildAnalyticsParams(model.getName()));
        } else {
            StatisticsReporter.reportClickForActivityWithParams(activity, "b_rk603gby", buildAnalyticsParams(model.getName()));
        }
        // The field is copied to a local so that the null check and the call use the same
        // reference.
        ModuleClickListener l = listener;
        if (l != null) {
            l.onModuleClick(model, cellView.getOpeType());
        }
    }

    public final void onCellClicked(HomeModuleModel model, View btn) {
        Activity activity = ActivityUtils.findActivity(btn);
        if (activity == null) {
            return;
        }
        StatisticsReporter.reportClickForActivityWithParams(activity, "b_qgyhyew6", buildAnalyticsParams(model.getName()));

        String url = model.getUrl();
        // A cell without a URL is still reported as clicked but does not navigate.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        UrlRouter.openUrl(activity, url);
    }

    /*
     * 模块按钮点击回调
     */
    public interface ModuleClickListener {
        void onModuleClick(HomeModuleModel model, int operateType);
    }

    /**
     * Puts the function name into a JSONObject stored under the "custom" key; if put throws, the
     * exception is swallowed and the map still holds the JSON object without that field.
     */
    private Map<String, Object> buildAnalyticsParams(String functionName) {
        Map<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("function_name", functionName);
        } catch (JSONException ignore) {
        }
        params.put("custom", json);
        return params;
    }
}

/*
 * Shows a floating panel with a message and one button that sends the user to a tab of the hosting
 * competition screen. onFinishInflate binds the two text views from the layout, so the view must
 * be inflated from XML before setData or setMutateAlpha is called. setData fills the texts and
 * wires the button to trackAndJump, which logs a click event and then asks the CompetingActivity
 * to switch tabs. setMutateAlpha fades the backgrounds of the panel and of both texts. Each method
 * first asks PatchProxy whether a replacement is registered on redirect; if one is, it dispatches
 * there instead of running its own body.
 */
package com.sankuai.mhotel.biz.competing.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.activity.CompetingActivity;
import com.sankuai.mhotel.biz.competing.type.CompetingTabType;
import com.sankuai.mhotel.egg.utils.ActivityUtils;

import com.sankuai.mhotel.biz.competing.StatisticsParams;

public class CompetingBrainFloatingView extends RelativeLayout {
    public static ChangeQuickRedirect redirect;
    private TextView floatingButton;
    private TextView floatingText;

    public CompetingBrainFloatingView(Context context) {
        // Chains to the three-argument constructor with no attributes; the PatchProxy check here
        // runs only after that chain returns.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, "3cd6315d39557ae0bc4ab9330f8a6cef", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, "3cd6315d39557ae0bc4ab9330f8a6cef", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public CompetingBrainFloatingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, redirect, false, "0ed969f3429b5b6506e6aa8628cd0924", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, redirect, false, "0ed969f3429b5b6506e6aa8628cd0924", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public CompetingBrainFloatingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, redirect, false, "d5c9825bd6042e212f20b8d2578ffe04", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, redirect, false, "d5c9825bd6042e212f20b8d2578ffe04", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    // Intentionally empty click handler: consumes taps on the panel so they don't reach views underneath.
    public static void handleView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, redirect, true, "0de4b9c148b9a15fc4ed35fc66ed122f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, redirect, true, "0de4b9c148b9a15fc4ed35fc66ed122f", new Class[]{View.class}, Void.TYPE);
        }
    }

    /**
     * Changes only the background drawable's alpha, not the text colour, and skips null views and
     * views without a background. mutate() gives this view its own drawable state, so other views
     * using backgrounds from the same resource keep their opacity.
     */
    private void setViewAlpha(View view, int alpha) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(alpha)}, this, redirect, false, "7bcab4844a6ef3777b13413848896306", 4611686018427387904L, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(alpha)}, this, redirect, false, "7bcab4844a6ef3777b13413848896306", new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        } else if (view != null) {
            Drawable background = view.getBackground();
            if (background != null) {
                background.mutate().setAlpha(alpha);
            }
        }
    }

    /**
     * floatingView is used to find the host Activity and to key the statistics page; outside a
     * CompetingActivity the click does nothing. The event is written only when the activity has a
     * competing fragment and the hotel_pms channel exists. jumpCurrentTab(tab) runs whenever the
     * activity matches, so a missing fragment or channel drops only the log, not the navigation.
     */
    public static void trackAndJump(CompetingBrainFloatingView floatingView, String adId, CompetingTabType tabType, String tab, View clickedView) {
        if (PatchProxy.isSupport(new Object[]{adId, tabType, tab, clickedView}, floatingView, redirect, false, "6610c0587f53d5b657a590d677db7eb7", 4611686018427387904L, new Class[]{String.class, CompetingTabType.class, String.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adId, tabType, tab, clickedView}, floatingView, redirect, false, "6610c0587f53d5b657a590d677db7eb7", new Class[]{String.class, CompetingTabType.class, String.class, View.class}, Void.TYPE);
            return;
        }
        Activity activity = ActivityUtils.findActivity(floatingView);
        if (activity != null && (activity instanceof CompetingActivity)) {
            CompetingActivity competingActivity = (CompetingActivity) activity;
            if (competingActivity.getCompetingFragment() != null) {
                // poi_id and ad_id go in as standard params, while biz_id, partner_id and the
                // fixed function_id go through putCustom.
                StatisticsParams statisticsParams = new StatisticsParams();
                statisticsParams.put("poi_id", Long.valueOf(competingActivity.getCompetingFragment().getPoiId()));
                statisticsParams.put("ad_id", adId);
                statisticsParams.putCustom("biz_id", competingActivity.getBizId());
                statisticsParams.putCustom("partner_id", competingActivity.getCompetingFragment().getPartnerId());
                statisticsParams.putCustom("function_id", "hotel_app_6");
                Channel channel = Statistics.getChannel("hotel_pms");
                if (channel != null) {
                    // The bid and cid come from tabType, so the event is attributed to the tab
                    // this panel was configured for.
                    channel.writeModelClick(AppUtil.generatePageInfoKey(floatingView), tabType.getBrainBtnBid(), statisticsParams.build(), tabType.getCid());
                }
            }
            ((CompetingActivity) activity).jumpCurrentTab(tab);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "392859f13700f56d3943f66f43d7b0cd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "392859f13700f56d3943f66f43d7b0cd", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        this.floatingButton = (TextView) findViewById(R.id.btn_floating_competing_brain);
        this.floatingText = (TextView) findViewById(R.id.tv_floating_competing_brain);
        // Every tap on the panel body goes to handleView; only the button wired in setData acts on
        // a tap.
        setOnClickListener(CompetingBrainFloatingView::handleView);
    }

    public void setData(String text, String buttonText, String tab, CompetingTabType tabType) {
        if (PatchProxy.isSupport(new Object[]{text, buttonText, tab, tabType}, this, redirect, false, "2245f63bf8500714efc2ac92bf14a75c", 4611686018427387904L, new Class[]{String.class, String.class, String.class, CompetingTabType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, buttonText, tab, tabType}, this, redirect, false, "2245f63bf8500714efc2ac92bf14a75c", new Class[]{String.class, String.class, String.class, CompetingTabType.class}, Void.TYPE);
            return;
        }
        // onFinishInflate must already have bound both text views; on a view not inflated from XML
        // these fields are still null.
        this.floatingText.setText(text);
        this.floatingButton.setText(buttonText);
        // buttonText is passed as adId, so the logged ad_id is the button's label. Calling setData
        // again replaces this listener, so only the latest tab and tabType are used.
        this.floatingButton.setOnClickListener(view -> trackAndJump(this, buttonText, tabType, tab, view));
    }

    /**
     * alpha follows Drawable.setAlpha, from 0 (transparent) to 255 (opaque). For example, 128
     * makes all three backgrounds about half visible while the text stays fully opaque.
     */
    public void setMutateAlpha(int alpha) {
        if (PatchProxy.isSupport(new Object[]{new Integer(alpha)}, this, redirect, false, "0e0851f694b03ee9d80efa760cffe893", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(alpha)}, this, redirect, false, "0e0851f694b03ee9d80efa760cffe893", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        setViewAlpha(this, alpha);
        setViewAlpha(this.floatingButton, alpha);
        setViewAlpha(this.floatingText, alpha);
    }
}

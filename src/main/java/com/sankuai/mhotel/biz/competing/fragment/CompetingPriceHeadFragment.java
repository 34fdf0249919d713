/*
 * Builds the price tab's header from a single overview block over the shared model, plus two tap
 * targets that each log a click event. Tapping the min-price status logs the tap and shows an
 * explanatory alert. Tapping the price trend opens a web page built from the current poi and
 * partner ids, then logs the tap. setFloatingVisibility moves the floating view down with the
 * scroll offset plus 10dp until it passes a cached height limit. Past that limit it pins the top
 * margin to the scroll threshold. The limit reads contentContainerParent, so initContent must run
 * before the floating view is positioned.
 */
package com.sankuai.mhotel.biz.competing.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.type.CompetingTabType;
import com.sankuai.mhotel.biz.competing.view.CompetingBrainFloatingView;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.ActivityUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import com.meituan.android.hplus.ripper.block.Block;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.biz.competing.StatisticsParams;

/**
 * 竞店比价头部 fragment
 */
public class CompetingPriceHeadFragment extends CompetingTabFragment {

    // 内容容器高度减去 68dp，作为浮层顶部偏移的上限
    private int contentHeightLimit;

    /**
     * Set in initContent. getContentHeightLimit reads its height, so it must be assigned before
     * any floating positioning call.
     */
    private LinearLayout contentContainerParent;

    @Override
    public final List<Block> createBlocks() {
        List<Block> list = new ArrayList<>();
        list.add(new CompetingOverviewTab(getModel()));
        return list;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mh_fragment_competing_price_head;
    }

    @Override
    public final void initContent(View view, Bundle savedInstanceState) {
        super.initContent(view, savedInstanceState);
        contentContainerParent = (LinearLayout) view.findViewById(R.id.competing_content_container_parent);
        view.findViewById(R.id.min_price_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPriceTagDialog(CompetingPriceHeadFragment.this, v);
            }
        });
        view.findViewById(R.id.price_trend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // The path fragment is poi id then partner id, each formatted with %d, so both
                    // getters must return integral values.
                    WebViewActivity.start(activity, Uri.parse("https://awp.example/h5/hotel-revenue-i/gains-competition/index.html").buildUpon()
                            .appendQueryParameter("horizontal", "true")
                            .encodedFragment(String.format("/price/%d/%d", getPoiId(), getPartnerId()))
                            .build().toString());
                }

                // Logging runs even when the activity is null and no page was opened.
                StatisticsParams params = new StatisticsParams()
                        .putValue("poi_id", getPoiId())
                        .put("partner_id", getPartnerId())
                        .put("function_id", "hotel_app_6")
                        .put("biz_id", getUserIdText());
                Statistics.getChannel("hotel_pms")
                        .writeModelClick(AppUtil.generatePageInfoKey(CompetingPriceHeadFragment.this), "b_fhwe91qf", params.toMap(), CompetingTabType.PRICE.getCid());
            }
        });
    }

    @Override
    public final CompetingTabType getTabType() {
        return CompetingTabType.PRICE;
    }

    @Override
    public final boolean isFloatingSuppressed() {
        // Returns true unconditionally, so this tab always reports its floating view as
        // suppressed.
        return true;
    }

    @Override
    public final void setFloatingVisibility(CompetingBrainFloatingView floatingView, int verticalOffset) {
        super.setFloatingVisibility(floatingView, verticalOffset);
        if (floatingView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
            if (params != null) {
                // Example: if dp2px(10) is 30 and verticalOffset is 200, offset is 230. With a
                // limit of 500 the margin becomes 230; with a limit of 200 it switches to
                // getScrollThreshold().
                int offset = verticalOffset + AppInfo2.dp2px(10);
                if (offset <= getContentHeightLimit()) {
                    params.topMargin = offset;
                } else {
                    params.topMargin = getScrollThreshold();
                }
                // Reassigning the params makes the view lay out again with the new top margin.
                floatingView.setLayoutParams(params);
            }
        }
    }

    /**
     * Computed lazily and cached only once positive. While the container is unmeasured (height 0)
     * or shorter than 68dp, this yields 0 and is recomputed on the next call, so until then any
     * positive offset falls back to the scroll threshold.
     */
    private int getContentHeightLimit() {
        if (contentHeightLimit <= 0) {
            contentHeightLimit = contentContainerParent.getHeight() - AppInfo2.dp2px(68);
            if (contentHeightLimit <= 0) {
                contentHeightLimit = 0;
            }
        }
        return contentHeightLimit;
    }

    /**
     * Does nothing when the activity is destroyed. Otherwise it logs the tap (skipped if no
     * channel exists) and shows a centered alert with a single acknowledge button.
     */
    private static void showPriceTagDialog(CompetingPriceHeadFragment fragment, View view) {
        FragmentActivity activity = fragment.getActivity();
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            StatisticsParams params = new StatisticsParams();
            params.putValue("poi_id", fragment.getPoiId());
            params.put("biz_id", fragment.getUserIdText());
            params.put("partner_id", fragment.getPartnerId());
            params.put("function_id", "hotel_app_6");
            Channel channel = Statistics.getChannel("hotel_pms");
            if (channel != null) {
                channel.writeModelClick(AppUtil.generatePageInfoKey(fragment), "b_k4nqsdt4", params.toMap(), "c_klgoq7wv");
            }
            DialogUtils.showAlertDialog(activity, ResourceUtils.getString(R.string.mh_str_competing_price_tag),
                    ResourceUtils.getString(R.string.mh_str_competing_price_desc_detail), Gravity.CENTER,
                    ResourceUtils.getString(R.string.mh_str_permission_know), null, null, null);
        }
    }

}

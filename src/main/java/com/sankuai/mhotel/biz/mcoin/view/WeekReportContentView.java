package com.sankuai.mhotel.biz.mcoin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

/**
 * 获客币周报弹窗的内容：收入或获客币数、同行排名及其变化
 */
public class WeekReportContentView extends LinearLayout {

    public WeekReportContentView(Context context) {
        super(context);
    }

    public WeekReportContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static WeekReportContentView inflate(ViewGroup parent) {
        return (WeekReportContentView) LayoutUtils.inflate(parent, R.layout.mh_mcoin_week_report_content_view);
    }
}

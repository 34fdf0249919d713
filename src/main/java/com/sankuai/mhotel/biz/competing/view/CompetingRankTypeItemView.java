/*
 * Shows one rank summary tile: a type name, a large rank number or no-data text, and below it
 * either a change amount with a direction icon or a no-change text. Unlike the list cell, this
 * tile is never hidden, switches text size and color between the data and no-data states, and uses
 * GONE so unused parts collapse.
 */
package com.sankuai.mhotel.biz.competing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class CompetingRankTypeItemView extends LinearLayout {

    private TextView rankText;//排名
    private LinearLayout rankTipLayout;//排名提示布局
    private ImageView tipIcon;//提示icon
    private TextView countText;//排名变换的量
    private TextView typeNameText;//排名类型名称
    private TextView noLiftText;//没有变化量时的显示

    public CompetingRankTypeItemView(Context context) {
        this(context, null);
    }

    public CompetingRankTypeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompetingRankTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        rankText = (TextView) findViewById(R.id.tv_rank);
        rankTipLayout = (LinearLayout) findViewById(R.id.ll_rank_tip);
        tipIcon = (ImageView) findViewById(R.id.iv_rank_tip);
        countText = (TextView) findViewById(R.id.tv_rank_count);
        typeNameText = (TextView) findViewById(R.id.tv_rank_type_name);
        noLiftText = (TextView) findViewById(R.id.tv_rank_no_lift);
    }

    /**
     * The type name is set before any branch, so it appears even when there is no rank.
     */
    public void setData(final String typeName, final int rank, final int delta, final boolean isNoLift, final boolean overMax) {
        typeNameText.setText(typeName);
        // With no data, both the change layout and the no-change text collapse, and the rank text
        // shrinks to 14sp gray.
        if (rank <= 0) {
            rankTipLayout.setVisibility(View.GONE);
            noLiftText.setVisibility(View.GONE);

            rankText.setTextColor(MiscUtils.getColor(R.color.mh_color_gray));
            rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            rankText.setText(ResourceUtils.getString(R.string.mh_str_hotelinfo_hint_no_data));
        } else {
            // Size and color are restored on every bind, because an earlier no-data bind on the
            // same view may have left it at 14sp gray.
            rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f);
            rankText.setTextColor(MiscUtils.getColor(R.color.mh_color_competing_text_dark));
            // 大于1000的按最大值文案展示
            if (rank > 1000) {
                rankText.setText(ResourceUtils.getString(R.string.mh_str_competing_max_value));
            } else {
                rankText.setText(String.valueOf(rank));
            }
            // Example: rank 1200 with overMax true, or any rank with isNoLift, shows the no-change
            // text; rank 1200 with overMax false still shows its change.
            if ((rank > 1000 && overMax) || isNoLift) {
                noLiftText.setVisibility(View.VISIBLE);
                rankTipLayout.setVisibility(View.GONE);
            } else {
                noLiftText.setVisibility(View.GONE);
                rankTipLayout.setVisibility(View.VISIBLE);
                // A zero change hides the icon but still selects the count, the same state a
                // positive delta uses.
                if (delta == 0) {
                    tipIcon.setVisibility(View.GONE);
                    countText.setSelected(true);
                    countText.setText("0");
                } else {
                    tipIcon.setVisibility(View.VISIBLE);
                    // The icon and count share one selected flag, true only for a positive delta;
                    // the count shows the absolute value, so -5 reads "5".
                    tipIcon.setSelected(delta > 0);
                    countText.setSelected(delta > 0);
                    countText.setText(String.valueOf(Math.abs(delta)));
                }
            }
        }
    }
}

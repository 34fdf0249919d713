/*
 * Shows one rank cell in a list row: the rank as a number, as a capped text above 1000, or as a
 * no-data text, followed by either a change amount with a direction icon or a placeholder text.
 * Child views are looked up once in onFinishInflate, and setData then rewrites every child it
 * touches on each bind.
 */
package com.sankuai.mhotel.biz.competing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class CompetingRankRecyclerItemDeltaView extends RelativeLayout {

    private TextView rankText;
    private LinearLayout liftLayout;
    private ImageView liftTipIcon;
    private TextView liftText;
    private TextView noLiftText;

    public CompetingRankRecyclerItemDeltaView(Context context) {
        this(context, null);
    }

    public CompetingRankRecyclerItemDeltaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompetingRankRecyclerItemDeltaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run only when the view is inflated from a layout. A view built in code
        // keeps null fields, and setData would then throw.
        rankText = (TextView) findViewById(R.id.tv_delta_rank);
        liftLayout = (LinearLayout) findViewById(R.id.ll_delta_rank_lift);
        liftTipIcon = (ImageView) findViewById(R.id.iv_delta_rank_lift_tip);
        liftText = (TextView) findViewById(R.id.tv_delta_rank_lift);
        noLiftText = (TextView) findViewById(R.id.tv_delta_rank_no_lift);
    }

    /**
     * @param rank 总排名
     * @param delta 变化量
     * @param hideLift 是否隐藏变化量信息
     * @param firstScreen 排名是否在首屏
     * @param visible 是否显示
     * @param overMax 排名超过1000时是否隐藏变化量信息
     */
    public void setData(final int rank, final int delta, final boolean hideLift, final boolean firstScreen, final boolean visible, final boolean overMax) {
        // Returning early leaves the children as the previous bind set them. They are only hidden
        // with the parent.
        if (!visible) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The drawable is cleared here so that a reused cell does not keep the first-screen marker
        // from an earlier bind.
        if (rank <= 0) {
            rankText.setText(String.valueOf(ResourceUtils.getString(R.string.mh_str_competing_no_data)));
            rankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // For example, 1500 shows the max-value text, while exactly 1000 still shows "1000".
            if (rank > 1000) {
                rankText.setText(ResourceUtils.getString(R.string.mh_str_competing_max_value));
            } else {
                rankText.setText(String.valueOf(rank));
            }
            // The marker goes in the right-hand drawable slot and appears only when firstScreen is
            // set.
            rankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, firstScreen ? R.drawable.mh_ic_delta_first_screen : 0, 0);
        }

        // Example: rank 1500 with overMax false still shows its change, but with overMax true it
        // shows the placeholder. INVISIBLE keeps the space, so swapping the two views does not
        // shift the layout.
        if (rank <= 0 || (rank > 1000 && overMax) || hideLift) {
            liftLayout.setVisibility(View.INVISIBLE);
            noLiftText.setVisibility(View.VISIBLE);
        } else {
            liftLayout.setVisibility(View.VISIBLE);
            noLiftText.setVisibility(View.INVISIBLE);
            // A zero change hides the icon but marks the text as selected, the same state a
            // positive change uses.
            if (delta == 0) {
                liftTipIcon.setVisibility(View.GONE);
                liftText.setSelected(true);
                liftText.setText("0");
            } else {
                // Example: delta -3 shows the icon unselected and the text "3". The sign is
                // carried only by the selected state.
                liftTipIcon.setVisibility(View.VISIBLE);
                liftTipIcon.setSelected(delta > 0);
                liftText.setSelected(delta > 0);
                liftText.setText(String.valueOf(Math.abs(delta)));
            }
        }
    }
}

/*
 * Builds one row of a competing-rank list: a position text, two rank cells of the delta view type
 * for area and city, and a POI name. Rows are created through the static inflate helper and bind
 * their children in onFinishInflate. Callers then fill each part through the getters, since the
 * row has no binding method of its own.
 */
package com.sankuai.mhotel.biz.competing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import com.sankuai.mhotel.egg.widget.ViewProvider;

public class CompetingRankRecyclerItemView extends RelativeLayout implements ViewProvider {

    private TextView positionText;//列表位置
    private CompetingRankRecyclerItemDeltaView rankAreaView;//所在区域排名的view
    private CompetingRankRecyclerItemDeltaView cityView;//所在城市排名的view
    private TextView poiNameText;//poi名称

    public CompetingRankRecyclerItemView(Context context) {
        this(context, null);
    }

    public CompetingRankRecyclerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompetingRankRecyclerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast requires the layout's root to be this class; any other root throws
     * ClassCastException.
     */
    public static CompetingRankRecyclerItemView inflate(final ViewGroup parent) {
        return (CompetingRankRecyclerItemView) LayoutInflateUtils.inflate(parent, R.layout.mh_competing_rank_recycler_item_view);
    }

    @Override
    public final View getView() {
        return this;
    }

    /**
     * This getter and the others below return null until onFinishInflate has run.
     */
    public final TextView getPositionText() {
        return positionText;
    }

    public final CompetingRankRecyclerItemDeltaView getRankAreaView() {
        return rankAreaView;
    }

    public final CompetingRankRecyclerItemDeltaView getCityView() {
        return cityView;
    }

    public final TextView getPoiNameText() {
        return poiNameText;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        positionText = (TextView) findViewById(R.id.tv_item_list_position);
        // Both cells share one class, so each is filled by calling setData on it with its own rank
        // and change.
        rankAreaView = (CompetingRankRecyclerItemDeltaView) findViewById(R.id.rl_item_rank_area);
        cityView = (CompetingRankRecyclerItemDeltaView) findViewById(R.id.rl_item_rank_city);
        poiNameText = (TextView) findViewById(R.id.tv_item_poi_name);
    }

}

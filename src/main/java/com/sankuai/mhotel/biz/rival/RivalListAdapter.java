package com.sankuai.mhotel.biz.rival;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rival.model.bean.Rival;
import com.sankuai.mhotel.egg.global.ContextListAdapter;

/**
 * 竞对列表行：名次、店名、近 7 日消费数、是否已关注，以及与本店比较的结果（本店那一行标“本店”）。
 * 本店（selfRival）在列表加载后才知道，之前不显示比较。
 */
public class RivalListAdapter extends ContextListAdapter<Rival> {

    private Rival selfRival;

    public RivalListAdapter(Context context, Rival selfRival) {
        super(context);
        this.selfRival = selfRival;
    }

    public RivalListAdapter(Context context, Rival selfRival, AroundRivalListFragment fragment) {
        this(context, selfRival);
    }

    public final void setMatchedRival(Rival rival) {
        setSelfRival(rival);
    }

    public final void setSelfRival(Rival rival) {
        this.selfRival = rival;
        notifyDataSetChanged();
    }

    /**
     * 按近 7 日消费数比较竞对与本店。
     */
    public static String buildCompareLabel(Rival rival, Rival self) {
        if (rival.getTotalCount() > self.getTotalCount()) {
            return "消费高于本店";
        } else if (rival.getTotalCount() < self.getTotalCount()) {
            return "消费低于本店";
        }
        return "消费与本店持平";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.layout_rival_list_item, parent, false);
        Rival rival = getItem(position);
        ((TextView) view.findViewById(R.id.rival_rank)).setText(rival.getRank() == -1 ? "-" : String.valueOf(rival.getRank()));
        ((TextView) view.findViewById(R.id.rival_name)).setText(rival.getPoiName());
        ((TextView) view.findViewById(R.id.rival_consume)).setText(context.getString(R.string.seven_day_consume) + " " + rival.getTotalCount());
        ((TextView) view.findViewById(R.id.rival_attent)).setVisibility(rival.getAttention() == 1 ? View.VISIBLE : View.GONE);
        TextView compare = (TextView) view.findViewById(R.id.rival_compare);
        if (selfRival == null) {
            compare.setVisibility(View.GONE);
        } else {
            compare.setVisibility(View.VISIBLE);
            compare.setText(selfRival.getPoiId() == rival.getPoiId() ? "本店" : buildCompareLabel(rival, selfRival));
        }
        return view;
    }
}

package com.sankuai.mhotel.biz.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店的列表：showAll 时首行为“全部门店”（poiId 为 0），门店分属多个城市时按城市加分组行。
 * 门店行（类型 1）可选，分组行（类型 0）不可选。
 */
public class PoiAdapter extends BaseAdapter {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_POI = 1;

    private final LayoutInflater inflater;
    // 门店行为 PoiInfo，分组行为城市名
    private final List<Object> rows = new ArrayList<>();
    private int selectedPosition = -1;

    public PoiAdapter(Context context, List<PoiInfo> poiList, boolean showAll) {
        this.inflater = LayoutInflater.from(context);
        if (showAll) {
            rows.add(new PoiInfo(context.getString(R.string.mh_str_order_all_poi), 0));
        }
        if (poiList == null) {
            return;
        }
        boolean severalCities = false;
        for (PoiInfo poi : poiList) {
            if (poi != null && !TextUtils.equals(poi.getCityName(), poiList.get(0).getCityName())) {
                severalCities = true;
                break;
            }
        }
        String city = null;
        for (PoiInfo poi : poiList) {
            if (poi == null) {
                continue;
            }
            if (severalCities && !TextUtils.isEmpty(poi.getCityName()) && !poi.getCityName().equals(city)) {
                city = poi.getCityName();
                rows.add(city);
            }
            rows.add(poi);
        }
    }

    /**
     * 门店所在行；没有时为 -1。
     */
    public int findPosition(long poiId, long partnerId) {
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            if (row instanceof PoiInfo) {
                PoiInfo poi = (PoiInfo) row;
                // “全部门店”只按 poiId 0 匹配
                if (poi.getPoiId() == poiId && (poiId == 0 || poi.getPartnerId() == partnerId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof PoiInfo ? TYPE_POI : TYPE_GROUP;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_POI;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (getItemViewType(position) == TYPE_GROUP) {
            TextView groupView = (TextView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.mh_order_select_group_view, parent, false));
            groupView.setText((String) row);
            return groupView;
        }
        CheckedTextView itemView = (CheckedTextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.mh_order_select_item_view, parent, false));
        PoiInfo poi = (PoiInfo) row;
        itemView.setText(poi.isAuthorized() ? "[授权]" + poi.getName() : poi.getName());
        itemView.setChecked(position == selectedPosition);
        return itemView;
    }
}

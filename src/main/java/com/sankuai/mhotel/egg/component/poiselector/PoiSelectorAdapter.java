/*
 * Builds the flat row list for a POI picker. The given POIs are sorted by city id and then written
 * out as runs, with a String title before each run that names the city and counts its POIs; an
 * optional synthetic "all POIs" entry comes first. getItemViewType separates title strings (type
 * 0) from PoiInfo rows (type 1), and getView inflates and binds a matching holder for each row.
 * selectPoi finds a row by POI id and partner id and records its index, and getView uses that
 * index to highlight the row.
 */
package com.sankuai.mhotel.egg.component.poiselector;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.ItemListAdapter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiSelectorAdapter extends ItemListAdapter<Object> {
    /**
     * Index into items, counting title rows, of the highlighted row; -1 means none. Only selectPoi
     * sets it after construction.
     */
    private int selectedPosition;

    public PoiSelectorAdapter(Context context, List<PoiInfo> poiList, boolean showAllPoi,
                              String allPoiName) {
        super(context);
        this.selectedPosition = -1;
        // Sorts the caller's list in place. The grouping below needs equal city ids to be
        // adjacent.
        sortByCityId(poiList);
        this.items = new ArrayList<Object>();
        if (showAllPoi) {
            this.items.add(createPoiInfo(allPoiName));
        }
        // group the POIs by city, each group preceded by a title row
        long nowCityId = 0;
        // start is the index of the first POI in the current city run. A run is written out only
        // when a different city appears, so the last run is written after the loop.
        int start = 0;
        // Example with city ids 2,1,2, sorted to 1,2,2: at i=1 the id differs from 1, so a title
        // with count 1 and POI 0 are added and start becomes 1; i=2 matches; after the loop the
        // title counts 3-1=2 and POIs 1 and 2 follow.
        for (int i = 0, n = poiList.size(); i < n; i++) {
            PoiInfo shop = poiList.get(i);
            // The first element only seeds the current city id.
            if (i == 0) {
                nowCityId = shop.getCityId();
                continue;
            }

            if (nowCityId != shop.getCityId()) {
                // The title is named after the run's first POI and counts i - start entries; with
                // no city name, only the count is shown.
                if (TextUtils.isEmpty(poiList.get(start).getCityName())) {
                    items.add(String.format("%d家门店", i - start));
                } else {
                    items.add(String.format("%s,%d家门店", poiList.get(start).getCityName(), i - start));
                }

                for (; start < i; start++) {
                    items.add(poiList.get(start));
                }

                nowCityId = shop.getCityId();
                start = i;
            }
        }
        // Writes out the final run. This reads poiList.get(start), so the list must hold at least
        // one POI.
        if (TextUtils.isEmpty(poiList.get(start).getCityName())) {
            items.add(String.format("%d家门店", poiList.size() - start));
        } else {
            items.add(String.format("%s,%d家门店", poiList.get(start).getCityName(), poiList.size() - start));
        }
        for (int j = start, m = poiList.size(); j < m; j++) {
            items.add(poiList.get(j));
        }
    }

    private void sortByCityId(List<PoiInfo> poiList) {
        if (CollectionUtils.isEmpty(poiList)) {
            return;
        }
        Collections.sort(poiList, PoiCityComparator.cityComparator);
    }

    /**
     * Returns -1, 0 or 1 for ascending city id order, using plain comparisons.
     */
    public static final int compareCityId(PoiInfo shop1, PoiInfo shop2) {
        if (shop1.getCityId() < shop2.getCityId()) {
            return -1;
        }

        if (shop1.getCityId() == shop2.getCityId()) {
            return 0;
        }

        return 1;
    }


    @Override
    public int getViewTypeCount() {
        // Two row kinds, matching the 0 and 1 from getItemViewType, so a recycled view always
        // comes back holding the holder type its branch casts to.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof PoiInfo) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {  // title
            TitleViewHolder viewHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.mh_common_title_item_view, parent, false);
                viewHolder = new TitleViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TitleViewHolder) convertView.getTag();
            }
            String title = (String) getItem(position);
            // Title rows are disabled so they don't respond like POI rows. The holder is cached in
            // the view's tag so later binds reuse it.
            convertView.setEnabled(false);
            viewHolder.titleText.setText(title);
        } else {
            StoreViewHolder viewHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.mh_common_store_item_view, parent, false);
                viewHolder = new StoreViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (StoreViewHolder) convertView.getTag();
            }

            PoiInfo poiInfo = (PoiInfo) getItem(position);
            String name;
            // Authorized POIs get a prefix in front of their name.
            if (poiInfo.isAuthorized()) {
                name = "[授权]" + poiInfo.getName();
            } else {
                name = poiInfo.getName();
            }

            viewHolder.nameView.setText(name);

            // Both position and selectedPosition index into items, so the title rows and the
            // all-POI entry count in these numbers.
            if (position == selectedPosition) {
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mh_ic_right_purple, 0);
                viewHolder.nameView.setTextColor(getColor2(R.color.mh_color_purple_text));
            } else {
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.nameView.setTextColor(getColor2(R.color.mh_color_dark1_text));
            }
        }

        return convertView;
    }

    /**
     * Linear search for the first PoiInfo whose POI id and partner id both match. It stores and
     * returns that row's index, or returns -1 and leaves any earlier selection as it was.
     */
    public int selectPoi(long poiId, long partnerId) {
        int n;

        n = this.items.size();
        PoiInfo shopInfo;
        for (int i = 0; i < n; i++) {
            Object item = this.items.get(i);
            if (item instanceof PoiInfo) {
                shopInfo = (PoiInfo) item;
                if (poiId == shopInfo.getPoiId() && partnerId == shopInfo.getPartnerId()) {
                    selectedPosition = i;
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Builds the synthetic first row with only its name set; an empty name falls back to the
     * string resource.
     */
    public static PoiInfo createPoiInfo(String allPoiName) {
        PoiInfo poiInfo = new PoiInfo();
        if (TextUtils.isEmpty(allPoiName)) {
            poiInfo.setName(StringUtils2.getString(R.string.mh_str_all_poi));
        } else {
            poiInfo.setName(allPoiName);
        }

        return poiInfo;
    }

    /**
     * Holder for POI rows; it finds R.id.name in the inflated store layout.
     */
    public class StoreViewHolder {
        public final CheckedTextView nameView;
        public final View itemView;

        public StoreViewHolder(View convertView) {
            this.nameView = (CheckedTextView) convertView.findViewById(R.id.name);
            this.itemView = convertView;
        }
    }

    /**
     * Holder for title rows; it looks up the same R.id.name in the title layout.
     */
    public class TitleViewHolder {
        public final TextView titleText;
        public final View itemView;

        public TitleViewHolder(View convertView) {
            this.titleText = (TextView) convertView.findViewById(R.id.name);
            this.itemView = convertView;
        }

    }
}

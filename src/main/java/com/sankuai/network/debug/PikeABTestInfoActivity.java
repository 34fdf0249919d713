/*
 * Shows the strings from DebugInfoCollector.buildConfigList in a list that can be searched by a
 * key. onCreate builds the adapter from one snapshot of that list and keeps the adapter's Filter
 * in a field. The search button then runs that filter with the key text, and the other button
 * rebuilds the list. The adapter keeps two lists: items is what the ListView shows, and
 * originalItems is the full set that every search matches against, so each search starts from all
 * entries rather than from the previous result. Most methods begin with a PatchProxy check that,
 * when supported, forwards the call and skips the body.
 */
package com.sankuai.network.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class PikeABTestInfoActivity extends Activity implements View.OnClickListener{
    /**
     * Passed to the PatchProxy checks in onCreate and onClick.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ABTestInfoAdapter adapter;
    /**
     * Holds the search key, read afresh on each search click.
     */
    public TextView keyText;
    /**
     * Set once in onCreate; it is the adapter's single cached filter instance.
     */
    public Filter filter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When isSupport returns true, the call goes to accessDispatch instead and none of the
        // view setup below runs.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "046e94494746f14dc896bad1db8355d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "046e94494746f14dc896bad1db8355d9");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_abtest_info);

        findViewById(R.id.btn_abtest_info_search).setOnClickListener(this);
        findViewById(R.id.btn_all_abtest_info).setOnClickListener(this);
        keyText = (TextView) findViewById(R.id.et_abtest_key);


        ListView listView = (ListView) findViewById(R.id.list_abtest_info);
        // The list is read once here and is only read again when reload is called.
        adapter = new ABTestInfoAdapter(this, DebugInfoCollector.buildConfigList());
        listView.setAdapter(adapter);
        // getFilter creates the filter lazily and then returns the same one, so this field and the
        // adapter share one instance.
        filter = adapter.getFilter();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b8d455862d3182543f624ccac5c31c63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b8d455862d3182543f624ccac5c31c63");
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_abtest_info_search) {
            CharSequence query = keyText.getText();
            // Android's Filter matches on a worker thread and publishes to the adapter later on
            // the UI thread, so the list has not changed yet when this returns.
            filter.filter(query);
        } else if (id == R.id.btn_all_abtest_info) {
            // Rebuilds from the collector, which also drops any search result and shows every
            // entry again.
            adapter.reload();
        }
    }

    /**
     * Backs the ListView with one string per row and filters those strings by a case-insensitive
     * substring.
     */
    public class ABTestInfoAdapter extends BaseAdapter implements Filterable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private List<String> items;
        /**
         * Full set that searches match against; items may point at a filtered subset.
         */
        private List<String> originalItems;
        private ABTestInfoFilter filter;

        public ABTestInfoAdapter(Context context, List<String> items) {
            if (PatchProxy.isSupport(new Object[]{PikeABTestInfoActivity.this, context, items}, this, changeQuickRedirect, false, "1c604c8e33ba6f164c415224af815626", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PikeABTestInfoActivity.this, context, items}, this, changeQuickRedirect, false, "1c604c8e33ba6f164c415224af815626");
                return;
            }
            this.context = context;
            this.items = items;
            // A separate copy, so the full set stays available after publishResults points items
            // at a filtered list.
            this.originalItems = new ArrayList<>(this.items);
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a98378313630c5c8a6822fab66c38703", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a98378313630c5c8a6822fab66c38703");
            }
            // Counts the shown list, which is the filtered one after a search.
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, viewGroup}, this, changeQuickRedirect, false, "a829a47093b02efe4d6ecd2222d58b76", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, viewGroup}, this, changeQuickRedirect, false, "a829a47093b02efe4d6ecd2222d58b76");
            }
            // A recycled row is reused; a new row is inflated only when none is passed in.
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.abtest_info_list_item, null);
            TextView infoView = (TextView) convertView.findViewById(R.id.text_abtest_info);
            // position indexes the shown list, so row n shows the nth match after a search.
            infoView.setText(items.get(position));

            return convertView;
        }

        public void reload() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c8ccabe3f7c0b6d9050a96b24e34f81", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c8ccabe3f7c0b6d9050a96b24e34f81");
                return;
            }
            // Both items and originalItems are replaced here, so a search after a reload matches
            // against the freshly built list.
            items = DebugInfoCollector.buildConfigList();
            originalItems = new ArrayList<>(items);
            notifyDataSetChanged();
        }

        @Override
        public Filter getFilter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7adfc3af43523ba9b1dd5219a0dd1eb1", 4611686018427387904L)) {
                return (Filter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7adfc3af43523ba9b1dd5219a0dd1eb1");
            }
            // Created on first call only; later calls return the same instance.
            if (filter == null) {
                filter = new ABTestInfoFilter();
            }
            return filter;
        }

        /**
         * Matches against originalItems and hands the matching strings back to the adapter.
         */
        public class ABTestInfoFilter extends Filter {
            public static ChangeQuickRedirect changeQuickRedirect;

            public ABTestInfoFilter() {
                if (PatchProxy.isSupport(new Object[]{ABTestInfoAdapter.this}, this, changeQuickRedirect, false, "3ab7939e510b486c674f83cc7ecc020f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{ABTestInfoAdapter.this}, this, changeQuickRedirect, false, "3ab7939e510b486c674f83cc7ecc020f");
                }
            }

            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "a4d611e3411f232061ff185294733c46", 4611686018427387904L)) {
                    return (FilterResults) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "a4d611e3411f232061ff185294733c46");
                }

                FilterResults results = new FilterResults();
                List<String> filteredItems = new ArrayList<>();

                // Both sides are lowercased, so the query "Ab" matches "xaBy". An empty query
                // matches every entry, because contains("") is true.
                for (String item: originalItems) {
                    if (item.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        filteredItems.add(item);
                    }
                }
                results.values = filteredItems;
                results.count = filteredItems.size();
                return results;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (PatchProxy.isSupport(new Object[]{charSequence, filterResults}, this, changeQuickRedirect, false, "fd7c91aadb96bd02ba0ee04591f43721", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{charSequence, filterResults}, this, changeQuickRedirect, false, "fd7c91aadb96bd02ba0ee04591f43721");
                    return;
                }
                // Only items is replaced; originalItems is unchanged, so the next search again
                // starts from the full set.
                items = (List<String>) filterResults.values;
                // With zero matches, items is an empty list and observers are told the data is
                // invalidated rather than changed.
                if (filterResults.count > 0) {
                    notifyDataSetChanged();
                } else { // no filter matched.
                    notifyDataSetInvalidated();
                }
            }
        }

    }
}

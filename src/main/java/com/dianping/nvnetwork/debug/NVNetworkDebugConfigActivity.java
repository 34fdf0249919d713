/*
 * Shows a debug screen that lists A/B test config entries as text rows, with a search box and a
 * button that reloads everything. On create, and on each reload, the activity asks the config stub
 * from AppInfo2 for "sharkConfig", parses the JSON into a SharkABTestJson kept in
 * DebugInfo.config, then reads DebugInfo.getConfigEntries() into the adapter. The adapter keeps
 * two lists: originalItems, the full snapshot, and items, the rows shown. Its single cached filter
 * rebuilds items from originalItems by a case-insensitive substring match. Most methods first
 * offer the call to PatchProxy and return its dispatched result instead of running their body when
 * it reports support.
 */
package com.dianping.nvnetwork.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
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

import com.dianping.nvnetwork.SharkABTestJson;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import dianping.com.nvlinker.AppInfo2;
import dianping.com.nvlinker.stub.ConfigStub;

/**
 * NVNetwork abtest debug工具
 *
 */
public class NVNetworkDebugConfigActivity extends Activity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ConfigInfoAdapter adapter;
    public TextView keyInput;
    /**
     * Taken from adapter.getFilter() in onCreate; the adapter creates its filter only once, so
     * every search click reaches this same instance.
     */
    public Filter filter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports support, the dispatched call replaces this whole method,
        // including super.onCreate and all view setup below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e50545649978ee0690b02ca371984fbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e50545649978ee0690b02ca371984fbb");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_config_info);
        findViewById(R.id.btn_abtest_info_search).setOnClickListener(this);
        findViewById(R.id.btn_all_abtest_info).setOnClickListener(this);
        keyInput = (TextView) findViewById(R.id.et_abtest_key);
        // The config is refreshed before the adapter reads DebugInfo.getConfigEntries(), the same
        // load-then-read order the reload button follows.
        loadSharkConfig();
        ListView listView = (ListView) findViewById(R.id.list_abtest_info);
        adapter = new ConfigInfoAdapter(this, DebugInfo.getConfigEntries());
        listView.setAdapter(adapter);
        filter = adapter.getFilter();
    }

    /**
     * Stores the parsed result in the shared DebugInfo.config. A missing stub, a null or JSON-null
     * answer, or a JSONException leaves the earlier DebugInfo.config as it was, and a parse
     * failure is only printed.
     */
    private void loadSharkConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfa8a15664f39fbd8623542a9c805628", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfa8a15664f39fbd8623542a9c805628");
            return;
        }
        Map<String, String> refreshAttr = new HashMap<>();
        // The keys "s", "d" and "a" carry a fixed string, the device model and the app id.
        refreshAttr.put("s", "4.0.0");
        refreshAttr.put("d", Build.MODEL);
        refreshAttr.put("a", AppInfo2.getAppId());
        ConfigStub configStub = AppInfo2.getConfigStub();
        JsonObject result = null;
        if (configStub != null) {
            result = configStub.getConfig("sharkConfig", refreshAttr);
        }
        if (result == null || result.isJsonNull()) return;
        // The Gson object is turned back into JSON text because SharkABTestJson parses a string
        // and can throw the org.json JSONException.
        String json = result.toString();
        try {
            DebugInfo.config = new SharkABTestJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "87346b2b52fbb95e7ea95ce1040a039b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "87346b2b52fbb95e7ea95ce1040a039b");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_abtest_info_search:
                // Android's Filter runs performFiltering off the UI thread and publishResults back
                // on it, so the list changes some time after this click returns.
                final CharSequence key = keyInput.getText();
                filter.filter(key);
                break;
            case R.id.btn_all_abtest_info:
                // Reloading reparses the config and then replaces both adapter lists, which also
                // drops any search result now on screen.
                loadSharkConfig();
                adapter.reload();
                break;
            default:
                break;
        }
    }

    public class ConfigInfoAdapter extends BaseAdapter implements Filterable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        /**
         * The rows currently shown; reload and publishResults only ever replace this list as a
         * whole, never edit it in place.
         */
        private List<String> items;
        /**
         * The full snapshot that every search filters from, so a new key is matched against all
         * entries, not the previous result.
         */
        private List<String> originalItems;
        private ConfigInfoFilter filter;

        public ConfigInfoAdapter(Context context, List<String> items) {
            if (PatchProxy.isSupport(new Object[]{NVNetworkDebugConfigActivity.this, context, items}, this, changeQuickRedirect, false, "f9704736eeb8a08c2bff1b705c939987", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{NVNetworkDebugConfigActivity.this, context, items}, this, changeQuickRedirect, false, "f9704736eeb8a08c2bff1b705c939987");
                return;
            }
            this.context = context;
            this.items = items;
            // A separate copy, so the base for filtering stays apart from the list object passed
            // in.
            originalItems = new ArrayList<>(this.items);
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a8be33e0419daa38ba1a985c65044fc", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a8be33e0419daa38ba1a985c65044fc");
            }
            // Follows items, so after a search this is the number of matches, not the number of
            // all entries.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // getView draws rows from items by position, so neither getItem nor getItemId takes
            // part in display here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "f327c006c3f563547905a01a73fd6c5e", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "f327c006c3f563547905a01a73fd6c5e");
            }
            // A recycled row is reused as is; a new one is inflated without a parent and only its
            // text is set below.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.config_info_list_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text_abtest_info);
            textView.setText(items.get(position));
            return convertView;
        }

        public void reload() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02962fb4147aef73efd84a8d63070283", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02962fb4147aef73efd84a8d63070283");
                return;
            }
            items = DebugInfo.getConfigEntries();
            originalItems = new ArrayList<>(items);
            notifyDataSetChanged();
        }

        @Override
        public Filter getFilter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b73cc0b8c846de03bf6919f5ac6f02fb", 4611686018427387904L)) {
                return (Filter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b73cc0b8c846de03bf6919f5ac6f02fb");
            }
            // Created once per adapter and then reused, so the activity's cached filter and later
            // getFilter calls share one instance.
            if (filter == null) {
                filter = new ConfigInfoFilter();
            }
            return filter;
        }

        public class ConfigInfoFilter extends Filter {
            public static ChangeQuickRedirect changeQuickRedirect;

            public ConfigInfoFilter() {
                if (PatchProxy.isSupport(new Object[]{ConfigInfoAdapter.this}, this, changeQuickRedirect, false, "61d5a8ee0b5ecc71a3b2232ac113a722", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{ConfigInfoAdapter.this}, this, changeQuickRedirect, false, "61d5a8ee0b5ecc71a3b2232ac113a722");
                }
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                if (PatchProxy.isSupport(new Object[]{constraint}, this, changeQuickRedirect, false, "304e7a8c6463d161cd37ac66e55a42a2", 4611686018427387904L)) {
                    return (FilterResults) PatchProxy.accessDispatch(new Object[]{constraint}, this, changeQuickRedirect, false, "304e7a8c6463d161cd37ac66e55a42a2");
                }
                FilterResults filterResults = new FilterResults();
                List<String> filterList = new ArrayList<String>();
                // Example: key "Ab" with originalItems ["abTest=1", "other"] lowercases both
                // sides, and "abtest=1" contains "ab", so the result is ["abTest=1"] with count 1.
                // An empty key matches every item, since every string contains "".
                for (String item : originalItems) {
                    if (item.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterList.add(item);
                    }
                }
                filterResults.values = filterList;
                filterResults.count = filterList.size();
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                if (PatchProxy.isSupport(new Object[]{constraint, results}, this, changeQuickRedirect, false, "fe5d9e8b6ee0a8d01febcbeaa5b51241", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{constraint, results}, this, changeQuickRedirect, false, "fe5d9e8b6ee0a8d01febcbeaa5b51241");
                    return;
                }
                items = (List<String>) results.values;
                // With no matches, items becomes the empty list, getCount returns 0, and the list
                // is told its data is invalid instead of changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}

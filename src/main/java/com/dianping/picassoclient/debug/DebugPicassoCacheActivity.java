/*
 * Shows the cache manager's contents as a searchable, sectioned list and lets the user open an
 * entry or wipe the cache. onCreate loads four name lists from the manager. It wraps a copy of
 * each in an ArrayAdapter and adds them to a SectionAdapter under section titles, and the search
 * watcher and the clear dialog later fetch those adapters back by the same titles. The activity's
 * list fields stay the unfiltered source, while the adapters hold only what is currently shown. A
 * receiver for the "delete_js" action is registered in onCreate and unregistered in onDestroy, and
 * it shares the list view, jsFiles and groups.
 */
package com.dianping.picassoclient.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dianping.picassocache.PicassoCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.CustomToast;
import com.sankuai.mhotel.R;

import java.util.ArrayList;

/**
 * Picasso 缓存调试界面
 */

public class DebugPicassoCacheActivity extends Activity implements View.OnClickListener {
    public ListView listView;
    public EditText fileEditText;
    /**
     * Replaced in onCreate by the list the cache manager returns. The same reference is handed to
     * the delete receiver, so both work on one list.
     */
    public ArrayList<String> jsFiles = new ArrayList<>();
    /**
     * Filled with a copy of the key set of the manager's JS content map rather than holding the
     * map's keys directly.
     */
    public ArrayList<String> localJsFiles = new ArrayList<>();
    public ArrayList<String> groups = new ArrayList<>();
    public ArrayList<String> localGroups = new ArrayList<>();
    private BroadcastReceiver deleteReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picasso_cache_debug);

        jsFiles = PicassoCacheManager.INSTANCE.getItemNames();
        groups = PicassoCacheManager.INSTANCE.getGroupNames();
        localJsFiles.addAll(PicassoCacheManager.INSTANCE.getJsContentMap().keySet());
        localGroups.addAll(PicassoCacheManager.INSTANCE.getGroupMap().keySet());

        SectionAdapter sectionAdapter = new SectionAdapter(this);
        // Each section gets its own copy of the list because ArrayAdapter.clear() empties its
        // backing list, and without the copy filtering would wipe the very fields it refills from.
        // The section titles double as the keys used to look the adapters up later.
        sectionAdapter.addSection("", new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<>(jsFiles)));
        sectionAdapter.addSection("LocalJS", new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<>(localJsFiles)));
        sectionAdapter.addSection("Group", new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<>(groups)));
        sectionAdapter.addSection("LocalGroup", new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<>(localGroups)));

        fileEditText = (EditText) findViewById(R.id.picassocache_js_file_et);
        fileEditText.addTextChangedListener(searchWatcher);

        listView = (ListView) findViewById(R.id.picassocache_js_list_view);
        listView.setAdapter(sectionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) ((SectionAdapter) listView.getAdapter()).getItem(position);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("picasso://debugpicassojsdetail"));
                intent.putExtra("name", item);
                intent.setPackage(getPackageName());
                // The type is chosen by membership: a name found in either JS list opens as "file"
                // and anything else as "group", so a name present in both a JS list and a group
                // list opens as a file.
                if (jsFiles.contains(item) || localJsFiles.contains(item)) {
                    intent.putExtra("type", "file");
                } else {
                    intent.putExtra("type", "group");
                }
                startActivity(intent);
            }
        });

        findViewById(R.id.picassocache_clear_bt).setOnClickListener(this);

        // The receiver gets listView, jsFiles and groups by reference, and this registration is
        // paired with unregisterReceiver in onDestroy.
        deleteReceiver = new MyBroadCastReceiver(listView, jsFiles, groups);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("delete_js");
        registerReceiver(deleteReceiver, intentFilter);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Matching ignores case because both the keyword here and each item in filterItems are
            // lowercased, so "ab" matches "MyAbc". An empty box gives "", which every name
            // contains, so the full lists come back.
            String keyword = fileEditText.getText().toString().toLowerCase();
            SectionAdapter adapter = (SectionAdapter) listView.getAdapter();
            ArrayAdapter<String> adapter1 = (ArrayAdapter<String>) adapter.sections.get("");
            ArrayAdapter<String> adapter2 = (ArrayAdapter<String>) adapter.sections.get("LocalJS");
            ArrayAdapter<String> adapter3 = (ArrayAdapter<String>) adapter.sections.get("Group");
            ArrayAdapter<String> adapter4 = (ArrayAdapter<String>) adapter.sections.get("LocalGroup");
            // Each section is rebuilt from its unfiltered field rather than from what it currently
            // shows, so deleting characters widens the results again. The single
            // notifyDataSetChanged on the outer adapter comes after all four refills.
            adapter1.clear();
            adapter1.addAll(filterItems(jsFiles, keyword));
            adapter2.clear();
            adapter2.addAll(filterItems(localJsFiles, keyword));
            adapter3.clear();
            adapter3.addAll(filterItems(groups, keyword));
            adapter4.clear();
            adapter4.addAll(filterItems(localGroups, keyword));
            adapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Returns a new list of the items whose lowercase form contains keyword, in their original
     * order. A null list or a null keyword yields an empty list.
     */
    private ArrayList<String> filterItems(ArrayList<String> items, String keyword) {
        ArrayList<String> result = new ArrayList<>();
        if (items != null && keyword != null) {
            for (String item : items) {
                if (item.toLowerCase().contains(keyword)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picassocache_clear_bt) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage("");
            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After clearAll only jsFiles, groups and their two sections are emptied. The
                    // LocalJS and LocalGroup lists and sections keep their entries, and later
                    // searches refill the other two sections from the now empty lists.
                    PicassoCacheManager.INSTANCE.clearAll();
                    CustomToast.makeText(DebugPicassoCacheActivity.this, "", -1).show();
                    jsFiles.clear();
                    groups.clear();
                    SectionAdapter sectionAdapter = (SectionAdapter) listView.getAdapter();
                    ArrayAdapter<String> adapter = (ArrayAdapter<String>) sectionAdapter.sections.get("");
                    ArrayAdapter<String> adapter3 = (ArrayAdapter<String>) sectionAdapter.sections.get("Group");
                    adapter.clear();
                    adapter3.clear();
                    sectionAdapter.notifyDataSetChanged();
                }
            });
            builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Cancelling only logs, and neither the cache nor the list changes.
                    Log.i("dialog", "onClick: cancel");
                }
            });
            builder.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call made in onCreate.
        unregisterReceiver(deleteReceiver);
    }
}

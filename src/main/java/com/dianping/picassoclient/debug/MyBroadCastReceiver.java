/*
 * Keeps the debug cache list in step after a deletion. On each broadcast it removes the named
 * entry from the JS or the group name list, then refills that section's adapter from the list. The
 * lists are the caller's own, stored by reference, so removals also show up in the caller's lists.
 */
package com.dianping.picassoclient.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class MyBroadCastReceiver extends BroadcastReceiver {
    public ListView listView;
    public ArrayList<String> jsNames = new ArrayList<>();
    public ArrayList<String> groupNames = new ArrayList<>();

    public MyBroadCastReceiver(ListView listView, ArrayList jsNames, ArrayList groupNames) {
        this.listView = listView;
        this.jsNames = jsNames;
        this.groupNames = groupNames;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("notify", "onReceive: " + intent.getStringExtra("name"));
        String name = intent.getStringExtra("name");
        String type = intent.getStringExtra("type");
        SectionAdapter sectionList = (SectionAdapter) listView.getAdapter();
        ArrayAdapter<String> namesAdapter;
        // Only "js" selects the JS section; every other type, including the "group" sent by the
        // detail screen, goes to the Group section.
        if (type.equals("js")) {
            namesAdapter = (ArrayAdapter<String>) sectionList.sections.get("JS");
            // ArrayList.remove drops only the first equal name; an unknown name leaves the
            // section's contents as they were.
            jsNames.remove(name);
            namesAdapter.clear();
            namesAdapter.addAll(new ArrayList<>(jsNames));
        } else {
            namesAdapter = (ArrayAdapter<String>) sectionList.sections.get("Group");
            groupNames.remove(name);
            namesAdapter.clear();
            namesAdapter.addAll(new ArrayList<>(groupNames));
        }
        // Refreshes the outer section list after the inner adapter has been refilled.
        sectionList.notifyDataSetChanged();
    }
}

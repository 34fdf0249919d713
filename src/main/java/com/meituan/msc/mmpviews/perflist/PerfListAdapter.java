/*
 * Extends the list adapter contract with per-item performance data that can be read, updated by
 * position, appended and reported.
 */
package com.meituan.msc.mmpviews.perflist;

import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.adapter.ListAdapter2;

import org.json.JSONObject;

public interface PerfListAdapter<T extends RecyclerView.ViewHolder> extends ListAdapter2<T> {
    JSONObject getPerfData();
    void updatePerfData(int position, JSONObject perf);
    void addPerfData(JSONObject perf);
    void reportPerf(JSONObject perf, String perfScheme);
    void onItemRecycled(int position);
}

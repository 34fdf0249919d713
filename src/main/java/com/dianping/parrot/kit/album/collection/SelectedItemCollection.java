package com.dianping.parrot.kit.album.collection;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册中选中的图片(本地路径),按选中的先后;页面重建时经Bundle保存和恢复。
 */
public class SelectedItemCollection {
    private static final String STATE_SELECTION = "state_selection";

    private final Context context;
    private ArrayList<String> items = new ArrayList<>();

    public SelectedItemCollection(Context context) {
        this.context = context;
    }

    public void onCreate(Bundle bundle) {
        if (bundle != null && bundle.getStringArrayList(STATE_SELECTION) != null) {
            items = bundle.getStringArrayList(STATE_SELECTION);
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        bundle.putStringArrayList(STATE_SELECTION, items);
    }

    public boolean add(String path) {
        return !items.contains(path) && items.add(path);
    }

    public boolean remove(String path) {
        return items.remove(path);
    }

    public boolean isSelected(String path) {
        return items.contains(path);
    }

    public List<String> asList() {
        return new ArrayList<>(items);
    }

    public int count() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }
}

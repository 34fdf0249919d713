package com.sankuai.mhotel.biz.mine;

import android.view.View;
import android.widget.AdapterView;

public class ModuleItemClickListener implements AdapterView.OnItemClickListener {
    private final RnEntranceActivity activity;
    private final RnModuleAdapter adapter;

    private ModuleItemClickListener(RnEntranceActivity activity, RnModuleAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public static ModuleItemClickListener create(RnEntranceActivity activity, RnModuleAdapter adapter) {
        return new ModuleItemClickListener(activity, adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RnEntranceActivity.onModuleItemClick(activity, adapter, parent, view, position, id);
    }
}

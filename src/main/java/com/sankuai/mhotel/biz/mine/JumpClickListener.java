package com.sankuai.mhotel.biz.mine;

import android.view.View;

public class JumpClickListener implements View.OnClickListener {
    private final RnEntranceActivity activity;
    private final RnModuleAdapter adapter;

    private JumpClickListener(RnEntranceActivity activity, RnModuleAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public static JumpClickListener create(RnEntranceActivity activity, RnModuleAdapter adapter) {
        return new JumpClickListener(activity, adapter);
    }

    @Override
    public void onClick(View v) {
        RnEntranceActivity.onJumpClick(activity, adapter, v);
    }
}

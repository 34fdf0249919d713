package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;

/**
 * 遍历视图树时对每个视图执行一次，给需要的视图挂上记录用的监听。
 */
public interface ViewInstaller {
    void apply(View view);
}

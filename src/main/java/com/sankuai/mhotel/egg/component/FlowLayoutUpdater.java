package com.sankuai.mhotel.egg.component;

import android.view.View;

/**
 * 布局过程中增删了子控件（折叠成 "+N"），等这一轮布局结束后再重新测量、布局（同 FlowLayout.relayout）
 */
public final class FlowLayoutUpdater implements Runnable {

    private final View layout;

    public FlowLayoutUpdater(View layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.requestLayout();
    }
}

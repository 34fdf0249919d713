// Stand-in default header of the pull-to-refresh library (the fork is not served): a text line per state.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class TextLoadingView extends LoadingView {

    private final TextView label;

    public TextLoadingView(Context context) {
        super(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xFF999999);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, pad, 0, pad);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    @Override
    public void reset() {
        label.setText("下拉刷新");
    }

    @Override
    public void refreshing() {
        label.setText("正在刷新…");
    }

    @Override
    public void pullToRefresh() {
        label.setText("下拉刷新");
    }

    @Override
    public void releaseToRefresh() {
        label.setText("松开刷新");
    }

    @Override
    public void onPullY(float y) {
    }
}

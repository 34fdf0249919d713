// Stand-in for the patched pull-to-refresh library's header view (the fork is not served): the states a
// header goes through while the list is pulled, refreshed and reset.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public abstract class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        super(context);
    }

    // 回到初始状态
    public abstract void reset();

    // 正在刷新
    public abstract void refreshing();

    // 下拉中，未到刷新距离
    public abstract void pullToRefresh();

    // 已到刷新距离，松手即刷新
    public abstract void releaseToRefresh();

    // 下拉的距离（像素）
    public abstract void onPullY(float y);

    public void setFrameImageBackground(Drawable drawable) {
    }

    public void setFrameImageVisibility(int visibility) {
    }

    public void setPullImageDrawable(Drawable drawable) {
    }

    public void setPullImageDrawable(Drawable drawable, boolean showFixedPullImage) {
        setPullImageDrawable(drawable);
    }

    public void setPullImageVisibility(int visibility) {
    }
}

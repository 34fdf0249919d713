package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 界面顶部标题栏的定制：先 onAttach 到所在界面，再由 createView 建出标题栏放进 parent。
 */
public interface TitleBarAdapter {

    void onAttach(Activity activity);

    View createView(Context context, ViewGroup parent);
}

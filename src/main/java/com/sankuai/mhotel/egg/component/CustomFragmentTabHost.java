package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 底部/顶部 tab 切换 fragment 的 TabHost，布局中以 @android:id/tabhost 引用
 */
public class CustomFragmentTabHost extends FragmentTabHost {

    public CustomFragmentTabHost(Context context) {
        super(context);
    }

    public CustomFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 添加一个 fragment tab，切到该 tab 时才创建 fragment
    public void addFragmentTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        addTab(tabSpec, clss, args);
    }
}

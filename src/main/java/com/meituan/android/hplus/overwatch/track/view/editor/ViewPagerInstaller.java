package com.meituan.android.hplus.overwatch.track.view.editor;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.android.hplus.overwatch.track.view.ViewInstaller;
import com.meituan.android.hplus.overwatch.track.view.ViewPagerTracker;

/**
 * 翻页后重新遍历 ViewPager，给新出现的页面挂上监听。
 */
public class ViewPagerInstaller implements ViewInstaller {

    @Override
    public void apply(View view) {
        if (view instanceof ViewPager) {
            ViewPagerTracker.getInstance().register((ViewPager) view);
        }
    }
}

package com.sankuai.mhotel.egg.component.userguide.interfaces;

/**
 * 引导步骤的点击：点到 getClickViewId() 的视图（0 为整层）时回调。
 */
public interface GuideStepListener {
    void onStepClick(int id);

    int getClickViewId();
}

package com.meituan.msi.view;

/**
 * MSI 组件视图随宿主视图挂上、摘下、释放时收到的回调
 */
public interface MsiViewLifecycle {

    void onAttached();

    void onDetached();

    void onRelease();
}

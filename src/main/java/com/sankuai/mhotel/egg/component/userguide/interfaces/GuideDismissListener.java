package com.sankuai.mhotel.egg.component.userguide.interfaces;

/**
 * 引导关闭的回调。
 */
public interface GuideDismissListener {

    interface Callback {
        void onDismiss();
    }
}

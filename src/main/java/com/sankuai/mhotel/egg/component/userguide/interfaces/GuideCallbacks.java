/*
 * Groups guide callback types; Action wraps one no-argument step.
 */
package com.sankuai.mhotel.egg.component.userguide.interfaces;

/**
 * 界面引导回调接口
 */

public interface GuideCallbacks {

    interface Action {
        void execute();
    }

}

package com.meituan.android.mrn.component.realtimeblurview;

/**
 * 实时模糊组件发给 JS 的事件。
 */
public enum RealTimeBlurViewEventType {
    /**
     * 第一次模糊完成
     */
    BLUR_READY("onBlurReady");

    private final String mJSEventName;

    RealTimeBlurViewEventType(String jsEventName) {
        mJSEventName = jsEventName;
    }

    public String getJSEventName() {
        return mJSEventName;
    }
}

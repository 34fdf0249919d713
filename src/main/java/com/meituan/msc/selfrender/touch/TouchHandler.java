package com.meituan.msc.selfrender.touch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

/**
 * A target is chosen by hitTest at the start of a gesture and passed to handleEvent for each
 * event.
 */
public interface TouchHandler {
    
    /**
     * 触摸事件命中测试
     * @param event 触摸事件
     * @return 命中的节点信息，null表示未命中
     */
    @Nullable
    TouchTarget hitTest(MotionEvent event);
    
    /**
     * 处理触摸事件
     * @param event 原始触摸事件
     * @param target 命中测试结果
     * @return true表示事件已处理，false表示事件未处理
     */
    boolean handleEvent(MotionEvent event, @NonNull TouchTarget target);
    
    /**
     * 重置状态，通常在触摸事件结束时调用
     */
    void reset();
}

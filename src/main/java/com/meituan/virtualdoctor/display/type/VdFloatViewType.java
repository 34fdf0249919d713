package com.meituan.virtualdoctor.display.type;

/**
 * 悬浮窗的种类，FloatViewManager 按种类显示、隐藏。
 */
public enum VdFloatViewType {
    /** 可拖动的诊断入口（截图、发送） */
    ENTRY
}

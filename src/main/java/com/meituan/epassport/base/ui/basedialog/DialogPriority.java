package com.meituan.epassport.base.ui.basedialog;

/**
 * 互斥弹窗的优先级
 */
public enum DialogPriority {
    LOW,
    NORMAL,
    HIGH
}

package com.meituan.epassport.manage.customer.view;

/**
 * 步骤条中一步的状态：进行中、未开始、已完成
 */
public enum StepStatus {
    SELECT,
    UNDO,
    DONE
}

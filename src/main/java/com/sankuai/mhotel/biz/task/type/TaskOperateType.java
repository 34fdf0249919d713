package com.sankuai.mhotel.biz.task.type;

/**
 * 任务操作类型，作为 operateType 提交给 app/task/v1/operateTask。
 */
public enum TaskOperateType {
    ACCEPT(1),
    FINISH(2),
    IGNORE(3);

    private final int typeValue;

    TaskOperateType(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }
}

package com.sankuai.mhotel.biz.task.type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 任务状态：服务端 taskStatus 的取值和状态名，以及该状态下各任务类型可用的按钮。
 */
public enum TaskStatusType {
    PENDING(1, "待处理"),
    FINISHED(2, "已完成"),
    EXPIRED(3, "已过期");

    private final int typeValue;
    private final String typeName;

    TaskStatusType(int typeValue, String typeName) {
        this.typeValue = typeValue;
        this.typeName = typeName;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * 待处理的任务按类型给出处理按钮，已完成的任务只能领取奖励，已过期的没有按钮。
     */
    public List<TaskBtnType> getTaskBtnTypes(TaskType taskType) {
        List<TaskBtnType> btnTypes = new ArrayList<>();
        if (this == PENDING) {
            switch (taskType) {
                case MODIFY_PRICE:
                    btnTypes.add(TaskBtnType.MODIFY_PRICE);
                    break;
                case OPEN_ROOM_STATUS:
                    btnTypes.add(TaskBtnType.OPEN_ROOM);
                    btnTypes.add(TaskBtnType.FULL_ROOM);
                    break;
                case FULL_ROOM:
                    btnTypes.add(TaskBtnType.FULL_ROOM);
                    break;
                case MODIFY_OTHER_CHANNEL_PRICE:
                    btnTypes.add(TaskBtnType.MODIFY_OTHER_CHANNEL_PRICE);
                    break;
                default:
                    break;
            }
        } else if (this == FINISHED) {
            btnTypes.add(TaskBtnType.RECEIVE_AWARD);
        } else {
            return Collections.emptyList();
        }
        return btnTypes;
    }

    /**
     * 未知的取值返回 null。
     */
    public static TaskStatusType statusTypeOf(int value) {
        for (TaskStatusType type : values()) {
            if (type.typeValue == value) {
                return type;
            }
        }
        return null;
    }
}

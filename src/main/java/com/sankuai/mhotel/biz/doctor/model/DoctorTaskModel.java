package com.sankuai.mhotel.biz.doctor.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 诊断任务列表里的一个任务：名称、说明，status 为 1 时已完成
 */
@NoProguard
public class DoctorTaskModel {
    private String taskName;
    private String taskDesc;
    private int status;

    public String getTaskName() {
        return taskName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public boolean isDone() {
        return status == 1;
    }
}

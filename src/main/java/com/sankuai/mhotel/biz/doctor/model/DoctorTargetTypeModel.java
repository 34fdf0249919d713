package com.sankuai.mhotel.biz.doctor.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 诊断任务列表的目标类型
 */
@NoProguard
public class DoctorTargetTypeModel {
}

package com.sankuai.mhotel.biz.doctor.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 诊断任务列表里的一个任务
 */
@NoProguard
public class DoctorTaskModel {
}

package com.sankuai.mhotel.egg.service.taskduration;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 任务耗时打点：key 为任务名，state 为开始或结束，curTime 为打点时刻的毫秒数（字符串）
 */
@NoProguard
public class TimeStampItem {
    public String key;
    public String state;
    public String curTime;
}

/*
 * Carries the result of accepting a task: a lottery count and a point amount, read through two
 * getters. Nothing in this class writes either field, so a freshly built instance reports 0 for
 * both.
 */
package com.sankuai.mhotel.biz.task.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * describe: 接受任务请求响应
 */
@NoProguard
public class TaskAcceptPrizeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    //获得的抽奖次数
    private int lottery;
    //获得的积分
    private int point;

    public TaskAcceptPrizeResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7f2544a96df64c0d15b6aad8e7a2357", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7f2544a96df64c0d15b6aad8e7a2357", new Class[0], Void.TYPE);
        }
    }

    public int getLottery() {
        return this.lottery;
    }

    public int getPoint() {
        return this.point;
    }
}

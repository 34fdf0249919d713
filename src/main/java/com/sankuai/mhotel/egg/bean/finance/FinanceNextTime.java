package com.sankuai.mhotel.egg.bean.finance;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 下次结算时间
 */
@NoProguard
public class FinanceNextTime {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

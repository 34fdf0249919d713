/*
 * Carries a push time setting for one account and terminal. It holds the same account id and
 * terminal UUID as PushTimeParams, plus a time range kept as one unparsed string and an integer
 * ring type. All access is through plain accessors with no validation.
 */
package com.sankuai.mhotel.egg.bean.mine;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PushTimeConfig {
    private long bizAccountId;
    private String terminalUuid;
    private String pushTimeRange;
    private int ringType;

    public long getBizAccountId() {
        return bizAccountId;
    }

    public void setBizAccountId(long bizAccountId) {
        this.bizAccountId = bizAccountId;
    }

    public String getTerminalUuid() {
        return terminalUuid;
    }

    public void setTerminalUuid(String terminalUuid) {
        this.terminalUuid = terminalUuid;
    }

    public String getPushTimeRange() {
        return pushTimeRange;
    }

    public void setPushTimeRange(String pushTimeRange) {
        this.pushTimeRange = pushTimeRange;
    }

    public int getRingType() {
        return ringType;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }
}

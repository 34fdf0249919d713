/*
 * Identifies whose push time setting is meant by an account id and a terminal UUID. Both are set
 * by the only constructor and can be changed later through the setters.
 */
package com.sankuai.mhotel.egg.bean.mine;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PushTimeParams {

    private long bizAccountId;
    private String terminalUuid;

    /**
     * No no-argument constructor is declared, so callers must supply both values.
     */
    public PushTimeParams(long bizAccountId, String terminalUuid) {
        this.bizAccountId = bizAccountId;
        this.terminalUuid=terminalUuid;
    }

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
}

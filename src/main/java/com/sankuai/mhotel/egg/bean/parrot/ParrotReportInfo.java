/*
 * Wraps a single ParrotReportItems value in a field named token, with plain accessors and no
 * checks.
 */
package com.sankuai.mhotel.egg.bean.parrot;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class ParrotReportInfo {

    private ParrotReportItems token;

    public ParrotReportItems getToken() {
        return token;
    }

    public void setToken(ParrotReportItems token) {
        this.token = token;
    }

}

/*
 * Holds a single URL string that has a getter but no setter.
 */
package com.sankuai.mhotel.egg.bean.mine;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class SmartHelpResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}

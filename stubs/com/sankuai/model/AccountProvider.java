// Stand-in for com.sankuai.model (outside library not served here): members its callers use.
package com.sankuai.model;

public interface AccountProvider {
    long getUserId();

    String getToken();
}

// Stand-in for the China Mobile one-tap login SDK's token listener.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface b_2 {
    void a(JSONObject response);
}

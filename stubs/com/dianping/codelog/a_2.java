package com.dianping.codelog;

import org.json.JSONObject;

/**
 * Stand-in for the code-log SDK's app info provider: app id (a), device id (b), extra fields (c).
 */
public interface a_2 {

    String a();

    String b();

    JSONObject c();
}

// Stand-in for the China Mobile one-tap login SDK's operator lookup: the carrier is unknown here ("-1").
package com.cmic.sso.sdk.e;

public class j {
    private static final j INSTANCE = new j();

    public static j a() {
        return INSTANCE;
    }

    public String a(String subscriptionId) {
        return "-1";
    }
}

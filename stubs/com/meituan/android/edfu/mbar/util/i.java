// Stand-in for the mbar scanner's configuration (no build of the scanner is served): the business token the
// scanner is opened with, built through i.a_2.
package com.meituan.android.edfu.mbar.util;

public class i {

    private final String token;

    private i(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static class a_2 {
        private String token;

        // 业务 token
        public a_2 a(String token) {
            this.token = token;
            return this;
        }

        public i a() {
            return new i(token);
        }
    }
}

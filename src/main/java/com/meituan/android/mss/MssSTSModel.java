package com.meituan.android.mss;

/**
 * Temporary STS credentials: access key, secret key and security token.
 */
public class MssSTSModel {
    public String ak;
    public String sk;
    public String token;

    public MssSTSModel(String ak, String sk, String token) {
        this.ak = ak;
        this.sk = sk;
        this.token = token;
    }

    @Override
    public String toString() {
        // The secret key is left out of logs.
        return "MssSTSModel{ak=" + ak + ", token=" + token + "}";
    }
}

/*
 * Callback for the UMC one-click login result: success delivers a bean of scene and tokens,
 * failure an error code and message.
 */
package com.meituan.passport.interfaces;

public interface UmcCallback {
    void onUmcSuccess(UmcLoginResultBean resultBean);

    void onUmcError(int code, String errorMsg);

    public static class UmcLoginResultBean {
        public String scene;
        public String refreshToken;
        public String uniqueId;
        public String accessToken;

        @Override
        public String toString() {
            // Includes only uniqueId and accessToken, leaving out scene and refreshToken.
            return "UMCLoginResultBean{" +
                    "uniqueId='" + uniqueId + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    '}';
        }
    }
}

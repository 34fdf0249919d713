// Stand-in for the OneId device-id SDK (not served here): told the device id.
package com.meituan.android.common.unionid.oneid.cache;

public interface IOneIdCallback {

    void call(String oneId);
}

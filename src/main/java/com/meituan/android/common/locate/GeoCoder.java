package com.meituan.android.common.locate;

import java.io.IOException;

/**
 * 逆地址解析：由定位结果得到地址；可能访问网络，不要在主线程调用
 */
public interface GeoCoder {

    AddressResult getAddress(MtLocation location) throws IOException;
}

package com.meituan.android.mercury.msc.adaptor.retrofit;

public class MSCAdapterRetrofitService {
}

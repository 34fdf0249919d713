/*
 * Contract for a source that supplies a list of Interceptor2 request interceptors.
 */
package com.meituan.android.mrn.module;

import com.sankuai.meituan.retrofit2.Interceptor2;

import java.util.List;

public interface MRNRequestInterceptor {
    List<Interceptor2> getInterceptors();
}

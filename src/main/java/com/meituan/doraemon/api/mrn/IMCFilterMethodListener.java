package com.meituan.doraemon.api.mrn;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

/**
 * 拦截 MCCommonModule 的方法调用
 */
public interface IMCFilterMethodListener {
    /**
     * @return true 表示调用已被接管，不再按原流程执行
     */
    boolean filter(ReactApplicationContext reactApplicationContext, int engineId, String moduleName, String method, ReadableMap args, Promise promise);

    void onMethodInvokeFail(ReactApplicationContext reactApplicationContext, int engineId, String moduleName, String method, int errorCode);
}

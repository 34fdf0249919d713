package com.meituan.ssologin.entity.response;

/**
 * 设备管理接口返回，data 为具体内容
 */
public class DeviceBaseResponse<T> extends IamBaseResponse {
    private T data;

    public T getData() {
        return data;
    }
}

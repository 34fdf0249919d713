package com.meituan.ssologin.entity.response;

/**
 * 删除设备返回
 */
public class DeleteDeviceResponse {
    private String msg;

    public String getMsg() {
        return msg;
    }
}

package com.meituan.ssologin.entity.request;

/**
 * 协助登录请求码校验请求
 */
public class AssociateAssistedRequestCodeRequestDTO {
    private String requestCode;
    private String cookie;

    public AssociateAssistedRequestCodeRequestDTO(String requestCode, String cookie) {
        this.requestCode = requestCode;
        this.cookie = cookie;
    }
}

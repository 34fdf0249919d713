package com.meituan.msi.api.sso.model;

import com.meituan.msi.annotations.MsiSupport;

/**
 * SSO 账号接口的数据（字段由宿主实现填写）
 */
@MsiSupport
public class RefreshSsoIdResp {

}

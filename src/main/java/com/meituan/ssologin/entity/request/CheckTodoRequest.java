package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 待办校验登录请求（lt、st 来自页面回调）
 */
public class CheckTodoRequest {
    private String lt;
    private String st;
    private RiskRuleLoginContext context;

    public CheckTodoRequest(String lt, String st, RiskRuleLoginContext context) {
        this.lt = lt;
        this.st = st;
        this.context = context;
    }
}

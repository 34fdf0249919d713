/*
 * Payload of the onOpenWxMiniProgramResp event: result code and message.
 */
package com.meituan.msi.api.router;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class OnOpenWxMiniProgramResponse {
    // 状态码
    public int code;

    // 额外消息
    public String extMsg;
}

/*
 * Serializable contract record that can travel in an intent extra. ContractSignActivity reads its
 * id to build the sign request. The title getter wraps the name in 《》 and uses an empty name when
 * title is null.
 */
package com.sankuai.mhotel.biz.contract.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class ContractInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int contractId;
    /**
     * 协议正文页地址（收款开通时打开的协议页）。
     */
    private String webUrl;
    /**
     * 协议名称
     */
    private String title;

    public int getContractId() {
        return contractId;
    }

    /**
     * 协议名称加书名号，如《流量保障服务协议》
     */
    public String getTitleWithSymble() {
        return "《" + (title == null ? "" : title) + "》";
    }

    public String getWebUrl() {
        return webUrl;
    }
}

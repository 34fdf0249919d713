/*
 * Data bean holding one list of QQGroup entries, exposed through a getter and setter that store
 * and return the reference without checks.
 */
package com.sankuai.mhotel.biz.mine.model.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class InformationSelect {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<QQGroup> qqGroup;

    public List<QQGroup> getQQGroup() {
        return qqGroup;
    }

    public void setQQGroup(List<QQGroup> qqGroup) {
        this.qqGroup = qqGroup;
    }
}

/*
 * Gson-mapped bean that pairs a brand name with a list of DailyTypeVerifyInfo details. It only
 * stores the values and returns the same list it was given; a field is null when the JSON lacks
 * it.
 */
package com.sankuai.mhotel.egg.bean.home;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.JsonBean;
import com.sankuai.mhotel.egg.bean.dao.DailyTypeVerifyInfo;

import java.util.List;

@JsonBean
public class Summary {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String brandName;
    private List<DailyTypeVerifyInfo> detail;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public List<DailyTypeVerifyInfo> getDetail() {
        return detail;
    }

    public void setDetail(List<DailyTypeVerifyInfo> detail) {
        this.detail = detail;
    }


}

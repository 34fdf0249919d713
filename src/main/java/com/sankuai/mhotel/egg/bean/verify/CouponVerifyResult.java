/*
 * Holds the record of one verification: deal title, integer price, check and verify type strings,
 * a count, a use time, a list of codes, and login and place-name strings. Each field has a plain
 * getter and setter pair. Only setUseTime goes through PatchProxy before assigning. The class is
 * Serializable, and the static redirect field is not part of that state.
 */
package com.sankuai.mhotel.egg.bean.verify;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class CouponVerifyResult implements Serializable {
    /**
     * Static and shared by all instances; setUseTime is the only method here that passes it to
     * PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String dealTitle;
    private int price;
    private String checkType;
    private int num;
    private long useTime;
    /**
     * Stored by reference: setCodes keeps the caller's list and getCodes returns that same list,
     * so a change made on either side shows in this object.
     */
    private List<String> codes;
    private String login;
    private String poiName;

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    /**
     * Declared below its accessors, which Java allows; it is still an ordinary instance field and
     * stays null until set.
     */
    private String verifyType; //核销类型

    public String getDealTitle() {
        return dealTitle;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        // When isSupport returns true, the boxed value goes to accessDispatch and useTime is not
        // assigned by this method.
        if (PatchProxy.isSupport(new Object[]{new Long(useTime)}, this, changeQuickRedirect, false, "7a532c3b3d14c8d4d55fea4c872a868d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(useTime)}, this, changeQuickRedirect, false, "7a532c3b3d14c8d4d55fea4c872a868d");
        } else {
            this.useTime = useTime;
        }
    }

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}

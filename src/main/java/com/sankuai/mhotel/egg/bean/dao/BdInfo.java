/*
 * Holds one record of three nullable values, a Long id and two strings, with plain getters and
 * setters. Only the three-argument constructor goes through the PatchProxy check; the accessors
 * read and write the fields directly.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BdInfo {

    /**
     * Patch redirect shared by every instance and consulted only by the three-argument
     * constructor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Long bdId;
    private String name;
    private String mobile;

    public BdInfo() {
    }

    public BdInfo(Long bdId, String name, String mobile) {
        // When a patch takes the call, the fields stay null, as after the no-argument constructor.
        if (PatchProxy.isSupport(new Object[]{bdId, name, mobile}, this, changeQuickRedirect, false, "cce69db6b3c4dca751145fc21417332b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bdId, name, mobile}, this, changeQuickRedirect, false, "cce69db6b3c4dca751145fc21417332b");
        } else {
            this.bdId = bdId;
            this.name = name;
            this.mobile = mobile;
        }
    }

    public Long getBdId() {
        return bdId;
    }

    public void setBdId(Long bdId) {
        this.bdId = bdId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


}

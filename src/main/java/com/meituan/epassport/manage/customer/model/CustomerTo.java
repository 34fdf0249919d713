/*
 * Carries a customer's name, legal person's name and license number as three strings that can each
 * be changed after construction; @Keep protects the class from code shrinking.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

@Keep
public class CustomerTo {
    private String name;
    private String legalPersonName;
    private String licenseNo;

    /**
     * No argument is checked, so null or empty values are stored as given.
     */
    public CustomerTo(String name, String legalPersonName, String licenseNo) {
        this.name = name;
        this.legalPersonName = legalPersonName;
        this.licenseNo = licenseNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }
}

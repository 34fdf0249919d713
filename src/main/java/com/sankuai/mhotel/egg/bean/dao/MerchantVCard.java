/*
 * Holds a merchant's contact card as a phone and a name, both strings that stay null unless a
 * constructor or setter gives them a value.
 */
package com.sankuai.mhotel.egg.bean.dao;

public class MerchantVCard {

    public MerchantVCard() {}

    /**
     * Leaves name null.
     */
    public MerchantVCard(String phone) {
        this.phone = phone;
    }

    public MerchantVCard(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }

    private String phone;

    private String name;

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

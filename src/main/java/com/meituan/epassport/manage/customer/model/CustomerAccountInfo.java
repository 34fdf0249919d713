/*
 * Holds one lookup result: a request code plus a list of customer accounts, each with identity,
 * contact and business-line strings and two flags. The outer model exposes get/set pairs, while
 * each AccountInfo is read-only except for its select flag; @Keep stops code shrinking from
 * removing or renaming these classes and their fields.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.epassport.base.network.model.DataBaseModel;

import java.io.Serializable;
import java.util.List;

@Keep
public class CustomerAccountInfo extends DataBaseModel {
    /**
     * Can be null when no list was set; the getter hands back this same list object, so changes
     * through it show up here.
     */
    private List<AccountInfo> customerAcctInfos;
    private String requestCode;

    public List<AccountInfo> getCustomerAcctInfos() {
        return customerAcctInfos;
    }

    public void setCustomerAcctInfos(List<AccountInfo> customerAcctInfos) {
        this.customerAcctInfos = customerAcctInfos;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    @Keep
    public class AccountInfo implements Serializable {
        private String acctId;
        private String bizLine;
        private String customerId;
        private String customerName;
        private String customerType;
        private String login;
        private String phone;
        /**
         * Both flags start as false; only select can be changed from outside, through setSelect,
         * and nothing in this class reads or changes submit.
         */
        private boolean submit;
        private boolean select;

        public String getAcctId() {
            return acctId;
        }

        public String getPhone() {
            return phone;
        }

        public String getLogin() {
            return login;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public boolean isSubmit() {
            return submit;
        }

        public String getBizLine() {
            return bizLine;
        }

        public String getCustomerType() {
            return customerType;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select){
            this.select = select;
        }
    }

}

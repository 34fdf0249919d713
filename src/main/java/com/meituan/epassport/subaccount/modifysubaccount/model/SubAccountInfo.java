/*
 * Model for the sub-account details returned by the query call: Gson fills the nested
 * BizAcctInfoTOBean from the JSON keys named on its fields, and the outer object only wraps it.
 * Both classes are Serializable, so the model can travel in an Intent or Bundle as a serializable
 * extra.
 */
package com.meituan.epassport.subaccount.modifysubaccount.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Keep stops shrinking tools from removing or renaming the class, so reflection-based parsing
 * still finds it.
 */
@Keep
public class SubAccountInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled from the JSON key bizAcctInfoTO because it has no SerializedName; it stays null when
     * the response lacks that key.
     */
    private BizAcctInfoTOBean bizAcctInfoTO;

    public BizAcctInfoTOBean getBizAcctInfoTO() {
        return bizAcctInfoTO;
    }

    public void setBizAcctInfoTO(BizAcctInfoTOBean bizAcctInfoTO) {
        this.bizAcctInfoTO = bizAcctInfoTO;
    }

    /**
     * Each field maps a JSON key through SerializedName, so the m-prefixed field names can change
     * without affecting parsing.
     */
    public static class BizAcctInfoTOBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("id")
        private long mId;
        @SerializedName("dpID")
        private long mDpID;
        @SerializedName("login")
        private String mLogin;
        @SerializedName("name")
        private String mName;
        @SerializedName("phone")
        private String mPhone;
        /**
         * Kept as a string here, while most of the presenter's phone updates take it as an int, so
         * a caller passing it there must convert it.
         */
        @SerializedName("interCode")
        private String mInterCode;
        @SerializedName("status")
        private int mStatus;
        @SerializedName("partType")
        private int mPartType;
        @SerializedName("partKey")
        private String mPartKey;
        /**
         * Both times stay as the raw response strings and are never parsed in this class.
         */
        @SerializedName("createTime")
        private String mCreateTime;
        @SerializedName("modifyTime")
        private String mModifyTime;
        /**
         * Stays false when the response omits the key.
         */
        @SerializedName("needChangePassword")
        private boolean mNeedChangePassword;

        public long getId() {
            return mId;
        }

        /**
         * Takes an int although the field and getter are long, so an id such as 3000000000 fits
         * the field but cannot be passed through this setter.
         */
        public void setId(int id) {
            // The int is boxed as an Integer for the PatchProxy argument array; if the guard takes
            // the call, mId is left unchanged.
            if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "77faa8e01fb5897922c38bbe231ca1ba", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "77faa8e01fb5897922c38bbe231ca1ba");
                return;
            }
            mId = id;
        }

        public long getDpID() {
            return mDpID;
        }

        /**
         * Same int-to-long widening and range limit as setId.
         */
        public void setDpID(int dpID) {
            if (PatchProxy.isSupport(new Object[]{new Integer(dpID)}, this, changeQuickRedirect, false, "826f5008abafc1441ada322d2b3fb60f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(dpID)}, this, changeQuickRedirect, false, "826f5008abafc1441ada322d2b3fb60f");
                return;
            }
            mDpID = dpID;
        }

        public String getLogin() {
            return mLogin;
        }

        public void setLogin(String login) {
            mLogin = login;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getPhone() {
            return mPhone;
        }

        public void setPhone(String phone) {
            mPhone = phone;
        }

        public String getInterCode() {
            return mInterCode;
        }

        public void setInterCode(String interCode) {
            mInterCode = interCode;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            mStatus = status;
        }

        public int getPartType() {
            return mPartType;
        }

        public void setPartType(int partType) {
            mPartType = partType;
        }

        public String getPartKey() {
            return mPartKey;
        }

        public void setPartKey(String partKey) {
            mPartKey = partKey;
        }

        public String getCreateTime() {
            return mCreateTime;
        }

        public void setCreateTime(String createTime) {
            mCreateTime = createTime;
        }

        public String getModifyTime() {
            return mModifyTime;
        }

        public void setModifyTime(String modifyTime) {
            mModifyTime = modifyTime;
        }

        public boolean isNeedChangePassword() {
            return mNeedChangePassword;
        }

        public void setNeedChangePassword(boolean needChangePassword) {
            mNeedChangePassword = needChangePassword;
        }
    }
}

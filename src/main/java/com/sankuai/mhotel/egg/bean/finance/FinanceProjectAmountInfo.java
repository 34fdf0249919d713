/*
 * A Parcelable record for one order item's settlement amounts: order ids, POI name, a trace time,
 * a payable amount, a status message, and the partner-borne refund and preferential amounts, with
 * the name of the preferential. Raw amounts are kept as strings; the getTemp* methods pass one of
 * three of them through getAmount to build a display string from the
 * mh_str_finance_multipurpose_price resource with a sign and a magnitude. The Parcel constructor
 * and writeToParcel must read and write the nine fields in one matching order, with traceTime as
 * the only long, in fourth place. Most methods first check PatchProxy and hand the call to a hot
 * patch when one is present.
 */
package com.sankuai.mhotel.egg.bean.finance;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class FinanceProjectAmountInfo implements Parcelable {

    public static final Creator<FinanceProjectAmountInfo> CREATOR;
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mtOrderId;
    private String orderItemId;
    private String partnerBearPreferential;
    private String partnerBearRefund;
    private String payableAccount;
    private String poiName;
    private String preName;
    private String settleStatusMsg;
    /**
     * Only primitive field; it stays 0 when unparcelled under the patch path or never set.
     */
    private long traceTime;

    public FinanceProjectAmountInfo(Parcel parcel) {
        // If a patch handles construction, the method returns early and every field keeps its
        // default of null or 0.
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "e7eb3a1a5a3f2db4611284077d9f40d9", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "e7eb3a1a5a3f2db4611284077d9f40d9", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // Order must mirror writeToParcel exactly; reading a long where a string was written, or
        // the reverse, corrupts every value after it.
        this.orderItemId = parcel.readString();
        this.poiName = parcel.readString();
        this.mtOrderId = parcel.readString();
        // readLong sits between the third and fourth strings here, matching writeLong in
        // writeToParcel.
        this.traceTime = parcel.readLong();
        this.payableAccount = parcel.readString();
        this.settleStatusMsg = parcel.readString();
        this.partnerBearRefund = parcel.readString();
        this.preName = parcel.readString();
        this.partnerBearPreferential = parcel.readString();
    }

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2d55ad83a485865529e7d216dc08220b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // The creator stays unset when the patch takes over initialization
            CREATOR = null;
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2d55ad83a485865529e7d216dc08220b", new Class[0], Void.TYPE);
        } else {
            CREATOR = new Parcelable.Creator<FinanceProjectAmountInfo>() {
                public ChangeQuickRedirect changeQuickRedirect;

                public final FinanceProjectAmountInfo createFromParcel(Parcel parcel) {
                    return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "2cb3f53787c07ee76f4b9e2e9b6dae40", 4611686018427387904L, new Class[]{Parcel.class}, FinanceProjectAmountInfo.class) ? (FinanceProjectAmountInfo) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "2cb3f53787c07ee76f4b9e2e9b6dae40", new Class[]{Parcel.class}, FinanceProjectAmountInfo.class) : new FinanceProjectAmountInfo(parcel);
                }

                public final FinanceProjectAmountInfo[] newArray(int size) {
                    return new FinanceProjectAmountInfo[size];
                }
            };
        }
    }

    /**
     * Only checks that context is non-null; the string itself comes from ResourceUtils. A null or
     * empty amount gives "". Otherwise the trimmed value is split into a sign and a magnitude for
     * the format: " -12.50 " trims to "-12.50", contains a minus, so the arguments are "-" and
     * "12.50" (the first character dropped); "30" gives "" and "30".
     */
    private String getAmount(Context context, String amount) {
        if (PatchProxy.isSupport(new Object[]{context, amount}, this, changeQuickRedirect, false, "7aedc8d38c29df152149297efc36cfe1", 4611686018427387904L, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, amount}, this, changeQuickRedirect, false, "7aedc8d38c29df152149297efc36cfe1", new Class[]{Context.class, String.class}, String.class);
        } else if (context == null || TextUtils.isEmpty(amount)) {
            return "";
        } else {
            String trimmed = amount.trim();
            // indexOf looks for a minus anywhere, while substring(1) removes only the first
            // character, so the split assumes the minus leads the trimmed string.
            if (trimmed.indexOf("-") >= 0) {
                return ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, "-", trimmed.substring(1));
            }
            return ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, "", trimmed);
        }
    }

    public int describeContents() {
        return 0;
    }

    public String getMtOrderId() {
        return this.mtOrderId;
    }

    public String getOrderItemId() {
        return this.orderItemId;
    }

    public String getPartnerBearPreferential() {
        return this.partnerBearPreferential;
    }

    public String getPartnerBearRefund() {
        return this.partnerBearRefund;
    }

    public String getPayableAccount() {
        return this.payableAccount;
    }

    public String getPoiName() {
        return this.poiName;
    }

    public String getPreName() {
        return this.preName;
    }

    public String getSettleStatusMsg() {
        return this.settleStatusMsg;
    }

    /**
     * Display form of partnerBearPreferential via getAmount; returns "" when context is null or
     * the value is empty.
     */
    public String getTempPartnerBearPreferential(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c3bf094978195bccde451e01025253ca", 4611686018427387904L, new Class[]{Context.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c3bf094978195bccde451e01025253ca", new Class[]{Context.class}, String.class) : getAmount(context, this.partnerBearPreferential);
    }

    /**
     * Display form of partnerBearRefund, formatted the same way.
     */
    public String getTempPartnerBearRefund(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e27c1dc38c4ed31ad2d98db776e7c452", 4611686018427387904L, new Class[]{Context.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e27c1dc38c4ed31ad2d98db776e7c452", new Class[]{Context.class}, String.class) : getAmount(context, this.partnerBearRefund);
    }

    /**
     * Display form of payableAccount, formatted the same way.
     */
    public String getTempPayableAccount(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "52f85c1c8b57f4007c104e762e32ea2d", 4611686018427387904L, new Class[]{Context.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "52f85c1c8b57f4007c104e762e32ea2d", new Class[]{Context.class}, String.class) : getAmount(context, this.payableAccount);
    }

    public long getTraceTime() {
        return this.traceTime;
    }

    public void setMtOrderId(String mtOrderId) {
        this.mtOrderId = mtOrderId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setPartnerBearPreferential(String partnerBearPreferential) {
        this.partnerBearPreferential = partnerBearPreferential;
    }

    public void setPartnerBearRefund(String partnerBearRefund) {
        this.partnerBearRefund = partnerBearRefund;
    }

    public void setPayableAccount(String payableAccount) {
        this.payableAccount = payableAccount;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setPreName(String preName) {
        this.preName = preName;
    }

    public void setSettleStatusMsg(String settleStatusMsg) {
        this.settleStatusMsg = settleStatusMsg;
    }

    /**
     * Unlike the other setters, this one is routed through PatchProxy, so a patch can replace the
     * assignment.
     */
    public void setTraceTime(long traceTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(traceTime)}, this, changeQuickRedirect, false, "4586d24697881df4cd69ef41691a847d", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(traceTime)}, this, changeQuickRedirect, false, "4586d24697881df4cd69ef41691a847d", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.traceTime = traceTime;
    }

    /**
     * Write order is orderItemId, poiName, mtOrderId, traceTime, payableAccount, settleStatusMsg,
     * partnerBearRefund, preName, partnerBearPreferential; the Parcel constructor reads in this
     * order.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "431f78bf33fa32ead33a8a1a613cdbe5", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "431f78bf33fa32ead33a8a1a613cdbe5", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        parcel.writeString(this.orderItemId);
        parcel.writeString(this.poiName);
        parcel.writeString(this.mtOrderId);
        parcel.writeLong(this.traceTime);
        parcel.writeString(this.payableAccount);
        parcel.writeString(this.settleStatusMsg);
        parcel.writeString(this.partnerBearRefund);
        parcel.writeString(this.preName);
        parcel.writeString(this.partnerBearPreferential);
    }
}

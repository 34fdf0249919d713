/*
 * Carries one aggregated finance row: a product, a period given by two long timestamps, and four
 * amounts kept as strings. It moves between Android components through Parcel, where writeToParcel
 * and the Parcel constructor share one fixed field order that CREATOR relies on by building
 * instances through that constructor. The period bounds are shown as yyyy-MM-dd text through
 * DateFormatUtils. Each amount has a getTemp variant that passes the raw string through getAmount,
 * which splits off a sign and fills the shared price resource string. Methods with logic first ask
 * PatchProxy for a replacement and, when one is dispatched, skip their own body.
 */
package com.sankuai.mhotel.egg.bean.finance;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class FinanceAggregateAmountInfo implements Parcelable {
    /**
     * Required by Parcelable for rebuilding instances from a Parcel; it is assigned once, in the
     * static block.
     */
    public static final Parcelable.Creator<FinanceAggregateAmountInfo> CREATOR;
    /**
     * Given to every PatchProxy call in this class and never assigned here; being public and
     * static, it can be set from outside the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String partnerBearPreferential;
    private String partnerBearRefund;
    private String partnerIncome;
    private String payableAccount;
    private String productId;
    private String productName;
    /**
     * Raw long timestamps; getCheckInTime and getCheckOutTime format them as dates, while the
     * plain getters return them as stored.
     */
    private long periodEnd;
    private long periodStart;

    public FinanceAggregateAmountInfo(Parcel parcel) {
        // If a patch is dispatched, the constructor returns early, leaving every string null and
        // both periods at 0.
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "c6a78920d0defe300cb797b221ee0078", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "c6a78920d0defe300cb797b221ee0078", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // Reads mirror writeToParcel exactly: productId, productName, periodStart, periodEnd, then
        // payableAccount, partnerIncome, partnerBearRefund, partnerBearPreferential. The two
        // readLong calls sit between strings, so moving a field on one side only would misalign
        // every later value and make reads consume data of the wrong type.
        this.productId = parcel.readString();
        this.productName = parcel.readString();
        this.periodStart = parcel.readLong();
        this.periodEnd = parcel.readLong();
        this.payableAccount = parcel.readString();
        this.partnerIncome = parcel.readString();
        this.partnerBearRefund = parcel.readString();
        this.partnerBearPreferential = parcel.readString();
    }

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1eda97c9a3507f083f831866f81460f5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1eda97c9a3507f083f831866f81460f5", new Class[0], Void.TYPE);
            // a blank final has to be assigned on every path; it stays null here
            CREATOR = null;
        } else {
            // Delegates to the Parcel constructor, so that constructor holds all read logic.
            CREATOR = new Parcelable.Creator<FinanceAggregateAmountInfo>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final FinanceAggregateAmountInfo createFromParcel(Parcel parcel) {
                    return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "96c77d9ab8991f4339a6651d858b533e", 4611686018427387904L, new Class[]{Parcel.class}, FinanceAggregateAmountInfo.class) ? (FinanceAggregateAmountInfo) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "96c77d9ab8991f4339a6651d858b533e", new Class[]{Parcel.class}, FinanceAggregateAmountInfo.class) : new FinanceAggregateAmountInfo(parcel);
                }

                @Override
                public final FinanceAggregateAmountInfo[] newArray(int i) {
                    // Returns i null slots for typed-array reads.
                    return new FinanceAggregateAmountInfo[i];
                }
            };
        }
    }

    /**
     * Returns "" for a null context or a null or empty amount; otherwise the trimmed text is split
     * into a sign and a number for the shared price string. Any minus sign in the text selects the
     * "-" branch, and the first character is then dropped. Example: "-300" yields "-" and "300",
     * while " 300 " yields "" and "300".
     */
    private String getAmount(Context context, String amount) {
        if (PatchProxy.isSupport(new Object[]{context, amount}, this, changeQuickRedirect, false, "9d2cedf063adafb18e4c5c55dea4e5e0", 4611686018427387904L, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, amount}, this, changeQuickRedirect, false, "9d2cedf063adafb18e4c5c55dea4e5e0", new Class[]{Context.class, String.class}, String.class);
        }
        if (context == null || TextUtils.isEmpty(amount)) {
            return "";
        }
        String trimmed = amount.trim();
        return trimmed.indexOf("-") >= 0 ? ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, new Object[]{"-", trimmed.substring(1)}) : ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, new Object[]{"", trimmed});
    }

    @Override
    public int describeContents() {
        // No file descriptors are parceled, so no content flags are reported.
        return 0;
    }

    public String getCheckInTime() {
        // Formats periodStart with pattern yyyy-MM-dd through DateFormatUtils; the value is passed
        // as stored, so an unset period of 0 is formatted like any other value.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac0c607dcbc3ac4e2fe0ba4fd310d663", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac0c607dcbc3ac4e2fe0ba4fd310d663", new Class[0], String.class) : DateFormatUtils.format(this.periodStart, "yyyy-MM-dd");
    }

    public String getCheckOutTime() {
        // Formats periodEnd with the same pattern, so both bounds of a period read alike.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1514ce8a1dd0a6adfbeb89b93403adf", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1514ce8a1dd0a6adfbeb89b93403adf", new Class[0], String.class) : DateFormatUtils.format(this.periodEnd, "yyyy-MM-dd");
    }

    public String getPartnerBearPreferential() {
        return this.partnerBearPreferential;
    }

    public String getPartnerBearRefund() {
        return this.partnerBearRefund;
    }

    public String getPartnerIncome() {
        return this.partnerIncome;
    }

    public String getPayableAccount() {
        return this.payableAccount;
    }

    public long getPeriodEnd() {
        return this.periodEnd;
    }

    public long getPeriodStart() {
        return this.periodStart;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    /**
     * Each getTemp method formats one raw amount field through getAmount and returns "" when that
     * field is null or empty or context is null; the plain getters return the raw string
     * unformatted.
     */
    public String getTempPartnerBearPreferential(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2e9a82c71dcf94c4a6ac02a7ece7df68", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2e9a82c71dcf94c4a6ac02a7ece7df68", new Class[]{Context.class}, String.class);
        }
        return getAmount(context, this.partnerBearPreferential);
    }

    public String getTempPartnerBearRefund(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "01ea0513faba38c996d4d6f687d9adcf", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "01ea0513faba38c996d4d6f687d9adcf", new Class[]{Context.class}, String.class);
        }
        return getAmount(context, this.partnerBearRefund);
    }

    public String getTempPartnerIncome(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "df71bbf33550c54cbee911726835f869", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "df71bbf33550c54cbee911726835f869", new Class[]{Context.class}, String.class);
        }
        return getAmount(context, this.partnerIncome);
    }

    public String getTempPayableAccount(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0f0a45389e2180a9edac3de01d733347", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0f0a45389e2180a9edac3de01d733347", new Class[]{Context.class}, String.class);
        }
        return getAmount(context, this.payableAccount);
    }

    public void setPartnerBearPreferential(String partnerBearPreferential) {
        this.partnerBearPreferential = partnerBearPreferential;
    }

    public void setPartnerBearRefund(String partnerBearRefund) {
        this.partnerBearRefund = partnerBearRefund;
    }

    public void setPartnerIncome(String partnerIncome) {
        this.partnerIncome = partnerIncome;
    }

    public void setPayableAccount(String payableAccount) {
        this.payableAccount = payableAccount;
    }

    public void setPeriodEnd(long periodEnd) {
        // Unlike the string setters, both period setters go through PatchProxy, boxing the value
        // as a Long for the dispatch.
        if (PatchProxy.isSupport(new Object[]{new Long(periodEnd)}, this, changeQuickRedirect, false, "3f363c09dd57e1fe95363ef10072810e", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(periodEnd)}, this, changeQuickRedirect, false, "3f363c09dd57e1fe95363ef10072810e", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.periodEnd = periodEnd;
        }
    }

    public void setPeriodStart(long periodStart) {
        if (PatchProxy.isSupport(new Object[]{new Long(periodStart)}, this, changeQuickRedirect, false, "c941c451be6532e764fbdab8b75d1a46", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(periodStart)}, this, changeQuickRedirect, false, "c941c451be6532e764fbdab8b75d1a46", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.periodStart = periodStart;
        }
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "ed5e2711758fc93b63eff58fab0b4b2c", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "ed5e2711758fc93b63eff58fab0b4b2c", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This order is the contract with the Parcel constructor; a new field must be written and
        // read at the same position in both, with longs kept as writeLong and readLong.
        parcel.writeString(this.productId);
        parcel.writeString(this.productName);
        parcel.writeLong(this.periodStart);
        parcel.writeLong(this.periodEnd);
        parcel.writeString(this.payableAccount);
        parcel.writeString(this.partnerIncome);
        parcel.writeString(this.partnerBearRefund);
        parcel.writeString(this.partnerBearPreferential);
    }
}

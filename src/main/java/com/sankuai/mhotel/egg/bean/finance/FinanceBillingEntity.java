/*
 * Carries one finance billing statement and moves it between Android components as a Parcelable.
 * The statement has an id, a billing period stored as two long timestamps, party details, several
 * money amounts kept as strings, a status with a message, and a confirm flag. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The getTemp methods pass one amount string through getAmount to build a
 * display string from a string resource, and getStartTime, getEndTime and getStartYear format the
 * period timestamps with DateFormatUtils. Methods with a PatchProxy check hand the call to
 * PatchProxy.accessDispatch and skip their own body when isSupport returns true.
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

public class FinanceBillingEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in the static block below; Android uses it to rebuild instances from a Parcel.
     */
    public static Parcelable.Creator<FinanceBillingEntity> CREATOR;
    private String correctionMoney;
    private boolean canConfirm;
    private String dealSummary;
    private long periodEnd;
    private String id;
    private String partnerBearPreferential;
    private String partnerBearRefund;
    private String partnerIncome;
    private String partyId;
    private String partyName;
    private String payableAccount;
    private long periodStart;
    private String statementStatus;
    private String statementStatusMsg;

    static {
        // When a patch takes over this block, the assignment below does not run and CREATOR keeps
        // its default null.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7fa6d5de44484513aa7553d749f19685", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7fa6d5de44484513aa7553d749f19685", new Class[0], Void.TYPE);
        } else {
            CREATOR = new Parcelable.Creator<FinanceBillingEntity>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // android.os.Parcelable.Creator
                public final FinanceBillingEntity createFromParcel(Parcel parcel) {
                    // Builds the entity through the Parcel constructor unless a patch supplies the
                    // result.
                    return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "cf3600c6d9e616d91d4c8076fc98c871", 4611686018427387904L, new Class[]{Parcel.class}, FinanceBillingEntity.class) ? (FinanceBillingEntity) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "cf3600c6d9e616d91d4c8076fc98c871", new Class[]{Parcel.class}, FinanceBillingEntity.class) : new FinanceBillingEntity(parcel);
                }

                @Override // android.os.Parcelable.Creator
                public final FinanceBillingEntity[] newArray(int i) {
                    // Returns an array of the requested length in which every slot is null.
                    return new FinanceBillingEntity[i];
                }
            };
        }
    }

    public FinanceBillingEntity(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "228d811ed09db95e52abf2cad253b4f4", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "228d811ed09db95e52abf2cad253b4f4", new Class[]{Parcel.class}, Void.TYPE);
            // Returning here leaves every field at its default value, because the reads below are
            // skipped.
            return;
        }
        // The read order must match writeToParcel exactly: id, periodStart, periodEnd, the ten
        // strings from partyId to statementStatusMsg, then canConfirm. Parcel data carries no
        // field names, so moving or adding a read without the matching write shifts every later
        // field.
        this.id = parcel.readString();
        this.periodStart = parcel.readLong();
        this.periodEnd = parcel.readLong();
        this.partyId = parcel.readString();
        this.partyName = parcel.readString();
        this.payableAccount = parcel.readString();
        this.partnerBearRefund = parcel.readString();
        this.partnerBearPreferential = parcel.readString();
        this.correctionMoney = parcel.readString();
        this.partnerIncome = parcel.readString();
        this.dealSummary = parcel.readString();
        this.statementStatus = parcel.readString();
        this.statementStatusMsg = parcel.readString();
        // canConfirm travels as one byte; any non-zero byte reads as true, and writeToParcel
        // writes 1 or 0.
        this.canConfirm = parcel.readByte() != 0;
    }

    /**
     * Turns an amount string into display text. A null context, or a null or empty string, gives
     * "". Otherwise the trimmed text is split into a sign and a number, which fill the two
     * arguments of mh_str_finance_multipurpose_price.
     */
    private String getAmount(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, this, changeQuickRedirect, false, "f62dffebefbbfe69371564d4f6a701b2", 4611686018427387904L, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, str}, this, changeQuickRedirect, false, "f62dffebefbbfe69371564d4f6a701b2", new Class[]{Context.class, String.class}, String.class);
        } else if (context != null && !TextUtils.isEmpty(str)) {
            String trim = str.trim();
            // Any "-" in the trimmed text selects the signed branch, which treats the first
            // character as the sign and drops it. For example, " -12.50 " trims to "-12.50" and
            // passes "-" and "12.50", while "12.50" passes "" and "12.50".
            return trim.indexOf("-") >= 0 ? ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, new Object[]{"-", trim.substring(1)}) : ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, new Object[]{"", trim});
        } else {
            return "";
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getCorrectionMoney() {
        return this.correctionMoney;
    }

    public String getDealSummary() {
        return this.dealSummary;
    }

    public String getEndTime(String str) {
        // Formats periodEnd with the caller's pattern string; getStartTime does the same for
        // periodStart.
        return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "335526d453a445874cc599e7469407fa", 4611686018427387904L, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "335526d453a445874cc599e7469407fa", new Class[]{String.class}, String.class) : DateFormatUtils.format(this.periodEnd, str);
    }

    public String getId() {
        return this.id;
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

    public String getPartyId() {
        return this.partyId;
    }

    public String getPartyName() {
        return this.partyName;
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

    public String getStartTime(String str) {
        return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "30f98212290c2d3ac0f914ab381dc3db", 4611686018427387904L, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "30f98212290c2d3ac0f914ab381dc3db", new Class[]{String.class}, String.class) : DateFormatUtils.format(this.periodStart, str);
    }

    public String getStartYear() {
        // Works like getStartTime with the fixed pattern "yyyy", giving the year of the period
        // start.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d5688671d30f29f71c6e5d43818d3f6", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d5688671d30f29f71c6e5d43818d3f6", new Class[0], String.class) : DateFormatUtils.format(this.periodStart, "yyyy");
    }

    public String getStatementStatus() {
        return this.statementStatus;
    }

    public String getStatementStatusMsg() {
        return this.statementStatusMsg;
    }

    public String getTempCorrectionMoney(Context context) {
        // Each getTemp method applies getAmount to one stored amount, here correctionMoney, so an
        // unset amount shows as "".
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "90d2a3527bdc915d99a72a465e94c443", 4611686018427387904L, new Class[]{Context.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "90d2a3527bdc915d99a72a465e94c443", new Class[]{Context.class}, String.class) : getAmount(context, this.correctionMoney);
    }

    public String getTempPartnerBearPreferential(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "832fcc339dab3a7f3e63f660b6bb15ca", 4611686018427387904L, new Class[]{Context.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "832fcc339dab3a7f3e63f660b6bb15ca", new Class[]{Context.class}, String.class) : getAmount(context, this.partnerBearPreferential);
    }

    public String getTempPartnerBearRefund(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4f5d518bde0c3b09a664b89a00eb90f0", 4611686018427387904L, new Class[]{Context.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4f5d518bde0c3b09a664b89a00eb90f0", new Class[]{Context.class}, String.class) : getAmount(context, this.partnerBearRefund);
    }

    public String getTempPartnerIncome(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0905a701fea487ac05f679dab091593a", 4611686018427387904L, new Class[]{Context.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0905a701fea487ac05f679dab091593a", new Class[]{Context.class}, String.class) : getAmount(context, this.partnerIncome);
    }

    public String getTempPayableAccount(Context context) {
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a86d416cb2cda4ac5baecc6019ab7098", 4611686018427387904L, new Class[]{Context.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a86d416cb2cda4ac5baecc6019ab7098", new Class[]{Context.class}, String.class) : getAmount(context, this.payableAccount);
    }

    public boolean isCanConfirm() {
        return this.canConfirm;
    }

    public void setCanConfirm(boolean z) {
        this.canConfirm = z;
    }

    public void setCorrectionMoney(String str) {
        this.correctionMoney = str;
    }

    public void setDealSummary(String str) {
        this.dealSummary = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setPartnerBearPreferential(String str) {
        this.partnerBearPreferential = str;
    }

    public void setPartnerBearRefund(String str) {
        this.partnerBearRefund = str;
    }

    public void setPartnerIncome(String str) {
        this.partnerIncome = str;
    }

    public void setPartyId(String str) {
        this.partyId = str;
    }

    public void setPartyName(String str) {
        this.partyName = str;
    }

    public void setPayableAccount(String str) {
        this.payableAccount = str;
    }

    public void setPeriodEnd(long j) {
        // Unlike most setters here, both period setters pass through a PatchProxy check, so a
        // patch can replace how the timestamp is stored.
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "c4665a7b8406c4365d8fa0aeb97db0b6", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "c4665a7b8406c4365d8fa0aeb97db0b6", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.periodEnd = j;
        }
    }

    public void setPeriodStart(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "7d26a8465c6997243921116df6b84b50", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "7d26a8465c6997243921116df6b84b50", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.periodStart = j;
        }
    }

    public void setStatementStatus(String str) {
        this.statementStatus = str;
    }

    public void setStatementStatusMsg(String str) {
        this.statementStatusMsg = str;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "2fbfd4f2475521e0ce82b3f1819d52d7", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "2fbfd4f2475521e0ce82b3f1819d52d7", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Writes in the same order the Parcel constructor reads, so the two must always be changed
        // together.
        parcel.writeString(this.id);
        parcel.writeLong(this.periodStart);
        parcel.writeLong(this.periodEnd);
        parcel.writeString(this.partyId);
        parcel.writeString(this.partyName);
        parcel.writeString(this.payableAccount);
        parcel.writeString(this.partnerBearRefund);
        parcel.writeString(this.partnerBearPreferential);
        parcel.writeString(this.correctionMoney);
        parcel.writeString(this.partnerIncome);
        parcel.writeString(this.dealSummary);
        parcel.writeString(this.statementStatus);
        parcel.writeString(this.statementStatusMsg);
        // Stores the flag as 1 for true and 0 for false.
        parcel.writeByte((byte) (!this.canConfirm ? 0 : 1));
    }
}

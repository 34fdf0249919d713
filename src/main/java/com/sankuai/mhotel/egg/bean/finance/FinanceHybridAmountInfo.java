/*
 * Holds one finance record: identifiers, names, money amounts kept as strings, and three long
 * timestamps. It can be passed between Android components through Parcel. The plain getters return
 * values as stored. The getTemp* methods send each amount through getAmount, which trims it,
 * splits off a leading minus sign and fills the shared price string resource. The date getters
 * pass the stored longs to DateFormatUtils with the yyyy-MM-dd pattern. Most non-trivial methods
 * first ask PatchProxy.isSupport; when it reports true they return PatchProxy.accessDispatch and
 * skip their own body.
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

public class FinanceHybridAmountInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Amounts stay as raw strings here and are only formatted on request by the matching getTemp*
     * method, so the plain getter and the formatted getter can differ for the same field.
     */
    private String buzMoney;
    /**
     * Read by getCheckInDate, which formats it rather than returning the number; it is written to
     * and read from the Parcel as a long, not a string.
     */
    private long checkInTime;
    private long checkOutTime;
    private String deposit;
    private String id;
    private String mtIncome;
    private String mtOrderId;
    private String partnerBearPreferential;
    private String partnerBearRefund;
    private String partnerIncome;
    private String payTotal;
    private String poiName;
    private String preId;
    private String preName;
    private String quantity;
    private String roomFee;
    private String roomType;
    private String settleStatusMsg;
    private String sourceOrderId;
    private String totalOrderIncome;
    private long traceTime;
    private String userName;
    /**
     * Parcelable needs this static CREATOR to rebuild instances. Its own changeQuickRedirect field
     * is separate from the outer class's field, so each one is checked on its own.
     */
    public static final Parcelable.Creator<FinanceHybridAmountInfo> CREATOR = new Parcelable.Creator<FinanceHybridAmountInfo>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public final FinanceHybridAmountInfo createFromParcel(Parcel parcel) {
            // Normally delegates to the Parcel constructor, which reads the fields back in the
            // order writeToParcel wrote them.
            return (!PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "553fe51f368cd6a8b39d730c4abdee75", 4611686018427387904L, new Class[]{Parcel.class}, FinanceHybridAmountInfo.class)) ? new FinanceHybridAmountInfo(parcel) : (FinanceHybridAmountInfo) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "553fe51f368cd6a8b39d730c4abdee75", new Class[]{Parcel.class}, FinanceHybridAmountInfo.class);
        }

        @Override // android.os.Parcelable.Creator
        public final FinanceHybridAmountInfo[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; callers fill it.
            return new FinanceHybridAmountInfo[size];
        }
    };

    @Override // android.os.Parcelable
    public int describeContents() {
        // Zero means no special contents such as file descriptors are flagged for this Parcelable.
        return 0;
    }

    public String getBuzMoney() {
        return this.buzMoney;
    }

    public String getCheckInDate() {
        // Passes the stored long to DateFormatUtils.format with pattern yyyy-MM-dd; a field never
        // set keeps its default of 0 and is still formatted.
        return (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2118b8f49ad71d412b154198b2d7b32f", 4611686018427387904L, new Class[0], String.class)) ? DateFormatUtils.format(this.checkInTime, "yyyy-MM-dd") : (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2118b8f49ad71d412b154198b2d7b32f", new Class[0], String.class);
    }

    public long getCheckInTime() {
        return this.checkInTime;
    }

    public String getCheckOutDate() {
        return (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec18439f66ea4ef06efef248ce14544e", 4611686018427387904L, new Class[0], String.class)) ? DateFormatUtils.format(this.checkOutTime, "yyyy-MM-dd") : (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec18439f66ea4ef06efef248ce14544e", new Class[0], String.class);
    }

    public long getCheckOutTime() {
        return this.checkOutTime;
    }

    public String getDeposit() {
        return this.deposit;
    }

    public String getId() {
        return this.id;
    }

    public String getMtIncome() {
        return this.mtIncome;
    }

    public String getMtOrderId() {
        return this.mtOrderId;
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

    public String getPayTotal() {
        return this.payTotal;
    }

    public String getPoiName() {
        return this.poiName;
    }

    public String getPreId() {
        return this.preId;
    }

    public String getPreName() {
        return this.preName;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public String getRoomFee() {
        return this.roomFee;
    }

    public String getRoomType() {
        return this.roomType;
    }

    public String getSettleStatusMsg() {
        return this.settleStatusMsg;
    }

    public String getSourceOrderId() {
        return this.sourceOrderId;
    }

    public String getTempBuzMoney(Context context) {
        // Like the other getTemp* amount methods, this hands its field to getAmount with the
        // caller's Context. A null Context or an empty amount yields an empty string rather than
        // an exception.
        return (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a986ef637cbdd9be7d26f39da722cd76", 4611686018427387904L, new Class[]{Context.class}, String.class)) ? getAmount(context, this.buzMoney) : (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a986ef637cbdd9be7d26f39da722cd76", new Class[]{Context.class}, String.class);
    }

    public String getTempDeposit(Context context) {
        return (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3078823e2edf2a4856198c63ce3d60f0", 4611686018427387904L, new Class[]{Context.class}, String.class)) ? getAmount(context, this.deposit) : (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3078823e2edf2a4856198c63ce3d60f0", new Class[]{Context.class}, String.class);
    }

    public String getTempMtIncome(Context context) {
        return (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1e81111df8027ab825ff4fdcc686cd6c", 4611686018427387904L, new Class[]{Context.class}, String.class)) ? getAmount(context, this.mtIncome) : (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1e81111df8027ab825ff4fdcc686cd6c", new Class[]{Context.class}, String.class);
    }

    public String getTempPartnerBearPreferential(Context context) {
        return (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c65f46d22a57446c8fa3b0bcae4259fa", 4611686018427387904L, new Class[]{Context.class}, String.class)) ? getAmount(context, this.partnerBearPreferential) : (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c65f46d22a57446c8fa3b0bcae4259fa", new Class[]{Context.class}, String.class);
    }

    public String getTempPartnerBearRefund(Context context) {
        return (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "59938a703fe7d44fb3c727cadcdbcece", 4611686018427387904L, new Class[]{Context.class}, String.class)) ? getAmount(context, this.partnerBearRefund) : (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "59938a703fe7d44fb3c727cadcdbcece", new Class[]{Context.class}, String.class);
    }

    public String getTempPartnerIncome(Context context) {
        return (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6986afa12a417f63c301767de18be626", 4611686018427387904L, new Class[]{Context.class}, String.class)) ? getAmount(context, this.partnerIncome) : (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6986afa12a417f63c301767de18be626", new Class[]{Context.class}, String.class);
    }

    public String getTempPayTotal(Context context) {
        return (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "18fcfcb4e93cb71918539d2bafe2744b", 4611686018427387904L, new Class[]{Context.class}, String.class)) ? getAmount(context, this.payTotal) : (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "18fcfcb4e93cb71918539d2bafe2744b", new Class[]{Context.class}, String.class);
    }

    public String getTempRoomFee(Context context) {
        return (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "46ebd404bbaf6d0fc6913d048e2c1c6b", 4611686018427387904L, new Class[]{Context.class}, String.class)) ? getAmount(context, this.roomFee) : (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "46ebd404bbaf6d0fc6913d048e2c1c6b", new Class[]{Context.class}, String.class);
    }

    public String getTempTotalOrderIncome(Context context) {
        return (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f2310c261d17df4d34a5d5c70e5877ee", 4611686018427387904L, new Class[]{Context.class}, String.class)) ? getAmount(context, this.totalOrderIncome) : (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f2310c261d17df4d34a5d5c70e5877ee", new Class[]{Context.class}, String.class);
    }

    /**
     * Uses the same yyyy-MM-dd pattern as the check-in and check-out date getters, so all three
     * dates render in one style.
     */
    public String getTempTraceTime() {
        return (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc9f0361f07050361bd211f894878eeb", 4611686018427387904L, new Class[0], String.class)) ? DateFormatUtils.format(this.traceTime, "yyyy-MM-dd") : (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc9f0361f07050361bd211f894878eeb", new Class[0], String.class);
    }

    public String getTotalOrderIncome() {
        return this.totalOrderIncome;
    }

    public long getTraceTime() {
        return this.traceTime;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setBuzMoney(String buzMoney) {
        this.buzMoney = buzMoney;
    }

    public void setCheckInTime(long checkInTime) {
        // The long argument is boxed into a Long so it fits the Object[] passed to PatchProxy; the
        // field is only assigned when no patch takes the call.
        if (!PatchProxy.isSupport(new Object[]{new Long(checkInTime)}, this, changeQuickRedirect, false, "19cd14d908d7649c8a394360e9824243", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            this.checkInTime = checkInTime;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(checkInTime)}, this, changeQuickRedirect, false, "19cd14d908d7649c8a394360e9824243", new Class[]{Long.TYPE}, Void.TYPE);
        }
    }

    public void setCheckOutTime(long checkOutTime) {
        if (!PatchProxy.isSupport(new Object[]{new Long(checkOutTime)}, this, changeQuickRedirect, false, "0ae765c8842e0538910a3ffd9d43423e", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            this.checkOutTime = checkOutTime;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(checkOutTime)}, this, changeQuickRedirect, false, "0ae765c8842e0538910a3ffd9d43423e", new Class[]{Long.TYPE}, Void.TYPE);
        }
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMtIncome(String mtIncome) {
        this.mtIncome = mtIncome;
    }

    public void setMtOrderId(String mtOrderId) {
        this.mtOrderId = mtOrderId;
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

    public void setPayTotal(String payTotal) {
        this.payTotal = payTotal;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }

    public void setPreName(String preName) {
        this.preName = preName;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRoomFee(String roomFee) {
        this.roomFee = roomFee;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setSettleStatusMsg(String settleStatusMsg) {
        this.settleStatusMsg = settleStatusMsg;
    }

    public void setSourceOrderId(String sourceOrderId) {
        this.sourceOrderId = sourceOrderId;
    }

    public void setTotalOrderIncome(String totalOrderIncome) {
        this.totalOrderIncome = totalOrderIncome;
    }

    public void setTraceTime(long traceTime) {
        if (!PatchProxy.isSupport(new Object[]{new Long(traceTime)}, this, changeQuickRedirect, false, "5bc351db26b7121c7b1d925c410b84e6", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            this.traceTime = traceTime;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(traceTime)}, this, changeQuickRedirect, false, "5bc351db26b7121c7b1d925c410b84e6", new Class[]{Long.TYPE}, Void.TYPE);
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // Formats an amount with the price pattern, passing a leading minus sign as a separate argument.
    private String getAmount(Context context, String amount) {
        // When a patch is present its result is returned at once, and none of the checks below
        // run.
        if (PatchProxy.isSupport(new Object[]{context, amount}, this, changeQuickRedirect, false, "095b85667a91c04285d15cd64bbc8619", 4611686018427387904L, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, amount}, this, changeQuickRedirect, false, "095b85667a91c04285d15cd64bbc8619", new Class[]{Context.class, String.class}, String.class);
        }
        // TextUtils.isEmpty treats both null and "" as empty, so both give "" and nothing reaches
        // the string resource.
        if (context == null || TextUtils.isEmpty(amount)) {
            return "";
        }
        // Trimming first means surrounding spaces neither reach the output nor hide a leading
        // minus from the sign handling below.
        String trim = amount.trim();
        // The sign is passed as its own format argument. For example, " -12.50 " trims to
        // "-12.50", contains "-", and gives the arguments "-" and "12.50". The input "30" gives ""
        // and "30". Both cases use the same R.string.mh_str_finance_multipurpose_price pattern.
        return trim.indexOf("-") >= 0 ? ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, new Object[]{"-", trim.substring(1)}) : ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, new Object[]{"", trim});
    }

    /**
     * Reads every field in exactly the order writeToParcel writes them. Parcel data carries no
     * field names, so adding, removing or reordering a field here without the same change there
     * shifts every later value.
     */
    public FinanceHybridAmountInfo(Parcel parcel) {
        if (!PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "425d086b0a9a8066e4a51cebde9f7249", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            this.id = parcel.readString();
            this.poiName = parcel.readString();
            this.mtOrderId = parcel.readString();
            // The two check times are read with readLong, matching writeLong in writeToParcel;
            // reading them as strings would misalign every later field.
            this.checkInTime = parcel.readLong();
            this.checkOutTime = parcel.readLong();
            this.roomType = parcel.readString();
            this.userName = parcel.readString();
            this.quantity = parcel.readString();
            this.mtIncome = parcel.readString();
            this.partnerIncome = parcel.readString();
            this.settleStatusMsg = parcel.readString();
            this.totalOrderIncome = parcel.readString();
            this.partnerBearRefund = parcel.readString();
            this.partnerBearPreferential = parcel.readString();
            this.preName = parcel.readString();
            this.preId = parcel.readString();
            this.sourceOrderId = parcel.readString();
            // traceTime sits between sourceOrderId and roomFee in the stream, so it must stay in
            // that position on both sides.
            this.traceTime = parcel.readLong();
            this.roomFee = parcel.readString();
            this.deposit = parcel.readString();
            this.payTotal = parcel.readString();
            this.buzMoney = parcel.readString();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "425d086b0a9a8066e4a51cebde9f7249", new Class[]{Parcel.class}, Void.TYPE);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // The flags argument only appears in the PatchProxy call; the normal body writes the same
        // fields regardless of its value.
        if (!PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "442977cddad146ee87bdd0344c152e68", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            // The write order must mirror the Parcel constructor field for field: three longs
            // mixed among nineteen strings.
            parcel.writeString(this.id);
            parcel.writeString(this.poiName);
            parcel.writeString(this.mtOrderId);
            parcel.writeLong(this.checkInTime);
            parcel.writeLong(this.checkOutTime);
            parcel.writeString(this.roomType);
            parcel.writeString(this.userName);
            parcel.writeString(this.quantity);
            parcel.writeString(this.mtIncome);
            parcel.writeString(this.partnerIncome);
            parcel.writeString(this.settleStatusMsg);
            parcel.writeString(this.totalOrderIncome);
            parcel.writeString(this.partnerBearRefund);
            parcel.writeString(this.partnerBearPreferential);
            parcel.writeString(this.preName);
            parcel.writeString(this.preId);
            parcel.writeString(this.sourceOrderId);
            parcel.writeLong(this.traceTime);
            parcel.writeString(this.roomFee);
            parcel.writeString(this.deposit);
            parcel.writeString(this.payTotal);
            parcel.writeString(this.buzMoney);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "442977cddad146ee87bdd0344c152e68", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
    }
}

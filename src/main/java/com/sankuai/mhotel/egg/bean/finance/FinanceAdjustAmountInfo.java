/*
 * Carries one adjustment record as nine string fields and moves it between Android components
 * through Parcel. writeToParcel and the Parcel constructor share one fixed field order, and
 * CREATOR rebuilds instances through that constructor. getTempCorrMoney turns the raw corrMoney
 * string into display text by splitting off a sign and passing sign and digits to a shared price
 * resource string. The static initializer, the constructor and the formatting and parceling
 * methods first ask PatchProxy whether a replacement is installed; if so, they dispatch to it and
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
import com.sankuai.mhotel.egg.utils.ResourceUtils;

/**
 * 调差信息
 */
public class FinanceAdjustAmountInfo implements Parcelable {
    /**
     * Handed to every PatchProxy.isSupport and accessDispatch call in this class and never
     * assigned here; being public and static, it can be set from outside the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Required by the Parcelable contract so Parcel readers can rebuild instances; it is assigned
     * once, in the static block below.
     */
    public static final Parcelable.Creator<FinanceAdjustAmountInfo> CREATOR;
    private String corrType;
    private String itemId;
    private String corrStatus;
    private String poiName;
    private String corrMoney;
    private String reasonType;
    private String id;
    private String productId;
    private String mtOrderId;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4ad62a2621b6e25334191c419a9d1717", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4ad62a2621b6e25334191c419a9d1717", new Class[0], Void.TYPE);
            // a blank final has to be assigned on every path; it stays null here
            CREATOR = null;
        } else {
            // Builds each instance through the Parcel constructor, so the read order there is the
            // only deserialization logic.
            CREATOR = new Parcelable.Creator<FinanceAdjustAmountInfo>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final FinanceAdjustAmountInfo createFromParcel(Parcel parcel) {
                    return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "0d4a8b50b13d64cd6fe265ff7cba8f3a", 4611686018427387904L, new Class[]{Parcel.class}, FinanceAdjustAmountInfo.class) ? (FinanceAdjustAmountInfo) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "0d4a8b50b13d64cd6fe265ff7cba8f3a", new Class[]{Parcel.class}, FinanceAdjustAmountInfo.class) : new FinanceAdjustAmountInfo(parcel);
                }

                @Override
                public final FinanceAdjustAmountInfo[] newArray(int i) {
                    // Returns an array of i null slots, as the Parcelable contract expects for
                    // typed-array reads.
                    return new FinanceAdjustAmountInfo[i];
                }
            };
        }
    }

    public FinanceAdjustAmountInfo(Parcel parcel) {
        // When a patch is dispatched, the constructor returns at once and all nine fields stay
        // null.
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "71d2be54000d44349fba5b8971140d2f", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "71d2be54000d44349fba5b8971140d2f", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // Reads must follow exactly the order writeToParcel writes: id, corrType, poiName,
        // corrMoney, reasonType, mtOrderId, corrStatus, productId, itemId. Every field is a
        // String, so reordering one side would not fail; it would silently put values into the
        // wrong fields.
        this.id = parcel.readString();
        this.corrType = parcel.readString();
        this.poiName = parcel.readString();
        this.corrMoney = parcel.readString();
        this.reasonType = parcel.readString();
        this.mtOrderId = parcel.readString();
        this.corrStatus = parcel.readString();
        this.productId = parcel.readString();
        this.itemId = parcel.readString();
    }

    /**
     * Returns "" for a null context or a null or empty amount; context is only null-checked and is
     * not passed on to ResourceUtils. Otherwise the amount is trimmed. If it contains a minus
     * sign, it is split into "-" and the text after the first character; if not, into "" and the
     * whole text. The pair fills the two arguments of the shared price string. Example: " -12.50 "
     * gives "-" and "12.50", while "12.50" gives "" and "12.50".
     */
    private String getAmount(Context context, String amount) {
        if (PatchProxy.isSupport(new Object[]{context, amount}, this, changeQuickRedirect, false, "5a721aa0a0b9dde3f7067def88266bfa", 4611686018427387904L, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, amount}, this, changeQuickRedirect, false, "5a721aa0a0b9dde3f7067def88266bfa", new Class[]{Context.class, String.class}, String.class);
        }
        if (context == null || TextUtils.isEmpty(amount)) {
            return "";
        }
        String trimmed = amount.trim();
        return trimmed.indexOf("-") >= 0 ? ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, new Object[]{"-", trimmed.substring(1)}) : ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, new Object[]{"", trimmed});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCorrMoney() {
        return this.corrMoney;
    }

    public String getCorrStatus() {
        return this.corrStatus;
    }

    public String getCorrType() {
        return this.corrType;
    }

    public String getId() {
        return this.id;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getMtOrderId() {
        return this.mtOrderId;
    }

    public String getPoiName() {
        return this.poiName;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getReasonType() {
        return this.reasonType;
    }

    /**
     * Display form of corrMoney; yields "" when corrMoney is null or empty or context is null,
     * while getCorrMoney returns the raw string.
     */
    public String getTempCorrMoney(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c880e5e61ccf5a153c4773f8a9c582db", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c880e5e61ccf5a153c4773f8a9c582db", new Class[]{Context.class}, String.class);
        }
        return getAmount(context, this.corrMoney);
    }

    public void setCorrMoney(String corrMoney) {
        this.corrMoney = corrMoney;
    }

    public void setCorrStatus(String corrStatus) {
        this.corrStatus = corrStatus;
    }

    public void setCorrType(String corrType) {
        this.corrType = corrType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMtOrderId(String mtOrderId) {
        this.mtOrderId = mtOrderId;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "ff4700d0d37ea9181b4a098d84b2b0bd", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "ff4700d0d37ea9181b4a098d84b2b0bd", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Write order must match the Parcel constructor's read order field for field; a new field
        // has to be added at the same position in both.
        parcel.writeString(this.id);
        parcel.writeString(this.corrType);
        parcel.writeString(this.poiName);
        parcel.writeString(this.corrMoney);
        parcel.writeString(this.reasonType);
        parcel.writeString(this.mtOrderId);
        parcel.writeString(this.corrStatus);
        parcel.writeString(this.productId);
        parcel.writeString(this.itemId);
    }
}

/*
 * Holds a price mode change for one partner and poi: its status, the old and new mode strings, and
 * the creator and modifier with their times. status and newMode are raw strings matched against
 * private constants. isWaitingForConfirm tests status for the waiting value, and getNewModeText
 * maps the two known modes to Android string resources. The setters for the three ids and the two
 * times first offer the call to PatchProxy through the static changeQuickRedirect.
 */
package com.sankuai.mhotel.egg.bean.price;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PriceModeChangeDetail {

    /**
     * Expected values of newMode for getNewModeText; any other string, including a case variant,
     * falls through to the empty text.
     */
    private static final String MODE_MEITUAN_PRICE = "MEITUAN_PRICE";
    private static final String MODE_SETTLE_PRICE = "SETTLE_PRICE";
    private static final String STATUS_ALREADY_CONFIRM = "ALREADY_CONFIRM";
    private static final String STATUS_ALREADY_REJECT = "ALREADY_REJECT";
    private static final String STATUS_WAITING_CONFIRM = "WAITING_CONFIRM";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * id, partnerId, poiId and both times stay 0 until set.
     */
    private long id;
    private long partnerId;
    private long poiId;
    /**
     * Kept as the raw server string; no setter restricts it to the status constants above.
     */
    private String status;
    private String oldMode;
    private String newMode;
    /**
     * creator and modifier are null until set.
     */
    private MtaOperator creator;
    private long createTime;
    private MtaOperator modifier;
    private long modifyTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        // Boxed so it fits PatchProxy's Object array; a reported redirect takes the call and id
        // keeps its old value.
        Object[] args = {new Long(id)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c57d1fa87d84729aa98a6fdd257284fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c57d1fa87d84729aa98a6fdd257284fc");
            return;
        }
        this.id = id;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        Object[] args = {new Long(partnerId)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ba8c8afe4e9d3c502b678a740cb16210", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ba8c8afe4e9d3c502b678a740cb16210");
            return;
        }
        this.partnerId = partnerId;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        Object[] args = {new Long(poiId)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4e6460c20aa1fa5ec4cb7095e49654de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4e6460c20aa1fa5ec4cb7095e49654de");
            return;
        }
        this.poiId = poiId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Calls equals on the constant rather than on status, so a null status returns false instead
     * of throwing.
     */
    public boolean isWaitingForConfirm() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "86b4b9c9b5a467864d2c53720e79e2e2", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "86b4b9c9b5a467864d2c53720e79e2e2");
        }
        return STATUS_WAITING_CONFIRM.equals(status);
    }

    public String getOldMode() {
        return oldMode;
    }

    public void setOldMode(String oldMode) {
        this.oldMode = oldMode;
    }

    public String getNewMode() {
        return newMode;
    }

    /**
     * context is used only when newMode matches one of the two modes; a null, unknown or
     * differently cased value returns an empty string without touching context.
     */
    public String getNewModeText(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "effbe2b8e9beb0cc928f78ebfd2044fc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "effbe2b8e9beb0cc928f78ebfd2044fc");
        }
        if (MODE_MEITUAN_PRICE.equals(newMode)) {
            return context.getString(R.string.mh_str_price_mode_meituan);
        } else if (MODE_SETTLE_PRICE.equals(newMode)) {
            return context.getString(R.string.mh_str_price_mode_settle);
        }
        return "";
    }

    public void setNewMode(String newMode) {
        this.newMode = newMode;
    }

    public MtaOperator getCreator() {
        return creator;
    }

    public void setCreator(MtaOperator creator) {
        this.creator = creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * createTime and modifyTime are plain longs stored as given; nothing here checks their order
     * or unit.
     */
    public void setCreateTime(long createTime) {
        Object[] args = {new Long(createTime)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2a1b0b2ef54c540aeaba74d930ae8191", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2a1b0b2ef54c540aeaba74d930ae8191");
            return;
        }
        this.createTime = createTime;
    }

    public MtaOperator getModifier() {
        return modifier;
    }

    public void setModifier(MtaOperator modifier) {
        this.modifier = modifier;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        Object[] args = {new Long(modifyTime)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b1318c25fddac1a96ca6e26168c4bc68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b1318c25fddac1a96ca6e26168c4bc68");
            return;
        }
        this.modifyTime = modifyTime;
    }
}

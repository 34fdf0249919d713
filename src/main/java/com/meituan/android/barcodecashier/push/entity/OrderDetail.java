/*
 * Gson-mapped order summary from a query-pay response. The title, subject and button text are
 * plain strings, while the amounts, discounts and pay type are MessageTip pairs. Only getDiscounts
 * does any work beyond returning its field.
 */
package com.meituan.android.barcodecashier.push.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class OrderDetail implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("page_title")
    private String pageTitle;

    @SerializedName("subject")
    private String subject;

    @SerializedName("total_amount")
    private MessageTip totalAmount;

    @SerializedName("needpay_amount")
    private MessageTip needpayAmount;

    /**
     * A JSON array with null items parses into null list entries, and getDiscounts removes those
     * entries before handing the list out.
     */
    @SerializedName("discount")
    private List<MessageTip> discounts;

    @SerializedName("pay_type")
    private MessageTip payType;

    @SerializedName("button_txt")
    private String buttonTxt;

    public String getPageTitle() {
        return pageTitle;
    }

    public String getSubject() {
        return subject;
    }

    public MessageTip getTotalAmount() {
        return totalAmount;
    }

    public MessageTip getNeedpayAmount() {
        return needpayAmount;
    }

    public List<MessageTip> getDiscounts() {
        // A patched build returns the patch's list and skips the null-stripping below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50de21629961538c3c918e21fb20aa24", 4611686018427387904L)) {
            return (List<MessageTip>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50de21629961538c3c918e21fb20aa24");
        }
        // The call's return value is not used, so the cleanup acts on the stored list itself.
        // Callers then receive that same list object, not a copy, and later calls see the
        // shortened list.
        ListUtils.removeNullElements(discounts);
        return discounts;
    }

    public MessageTip getPayType() {
        return payType;
    }

    public String getButtonText() {
        return buttonTxt;
    }
}

/*
 * Follows the same builder pattern as the contract parameters, but each item carries only a list
 * of template ids, with no store or merchant. ParamItem collects ids through addContractId, and
 * PrivacyParams appends items with the chainable addItem. Both lists start empty in the
 * constructors. Each method consults PatchProxy first and skips its own body when the call is
 * dispatched.
 */
package com.sankuai.mhotel.biz.contract.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.ArrayList;
import java.util.List;

@NoProguard
public class PrivacyParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Items are kept in the order in which addItem was called.
     */
    private List<ParamItem> poiTemplateModelList;

    public PrivacyParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "320784b678428b8e75c205f499b0ac49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "320784b678428b8e75c205f499b0ac49");
            return;
        }

        poiTemplateModelList = new ArrayList<>();
    }

    public PrivacyParams addItem(ParamItem item){
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "e0e834c02f406714566559a15bcbc814", 4611686018427387904L)) {
            // The dispatched result is cast back to PrivacyParams so that chained calls keep
            // working.
            return (PrivacyParams) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "e0e834c02f406714566559a15bcbc814");
        }

        poiTemplateModelList.add(item);
        return this;
    }

    @NoProguard
    public static class ParamItem {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Public, so callers may replace the list directly; if they set it to null, addContractId
         * fails.
         */
        public List<Long> agreementTemplateIdList; // 合同ids

        public ParamItem(){
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf6ee905c8a3337669f49c4e63b3f2b1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf6ee905c8a3337669f49c4e63b3f2b1");
                return;
            }

            agreementTemplateIdList = new ArrayList<>();
        }

        public void addContractId(long contractId){
            // The long argument is boxed into an Object[] for PatchProxy.
            if (PatchProxy.isSupport(new Object[]{new Long(contractId)}, this, changeQuickRedirect, false, "a0a1dc677c74159e9ca3b2765d1047f6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(contractId)}, this, changeQuickRedirect, false, "a0a1dc677c74159e9ca3b2765d1047f6");
                return;
            }

            // Appends without checking for duplicates, so adding 7 and 7 gives [7, 7].
            this.agreementTemplateIdList.add(contractId);
        }
    }
}

/*
 * Builds a parameter object that groups contract template ids by store and merchant. Callers
 * create a ParamItem, set poiId and partnerId, add template ids with addContractId, and then
 * append the item to a ContractParams with the chainable addItem. Both lists start empty in the
 * constructors and only grow, keeping duplicates in insertion order. Every method first asks
 * PatchProxy whether a replacement is registered on changeQuickRedirect and, if so, uses that
 * replacement instead of running its own body.
 */
package com.sankuai.mhotel.biz.contract.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.ArrayList;
import java.util.List;

@NoProguard
public class ContractParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds items in the order addItem received them; a null item is stored as is, since
     * ArrayList.add accepts null.
     */
    private List<ParamItem> poiTemplateModelList;

    public ContractParams() {
		// When isSupport returns true, the call goes to accessDispatch and the early return skips
		// the list creation below.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75d5318fbad0d16daa0ed60d8e473f2e", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75d5318fbad0d16daa0ed60d8e473f2e");
			return;
		}

        poiTemplateModelList = new ArrayList<>();
    }

    public ContractParams addItem(ParamItem item){
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "d89b2ca59f93ac5e53c9d38da5950748", 4611686018427387904L)) {
            // The dispatched result is cast back to ContractParams so that chained calls keep
            // working.
            return (ContractParams) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "d89b2ca59f93ac5e53c9d38da5950748");
        }

        poiTemplateModelList.add(item);
        // Returning this allows chaining: new ContractParams().addItem(a).addItem(b) leaves the
        // list as [a, b].
        return this;
    }

    @NoProguard
    public static class ParamItem {

        public static ChangeQuickRedirect changeQuickRedirect;

        public long poiId; // 门店id
        public long partnerId; // 商家id
        public List<Long> agreementTemplateIdList; // 合同ids

        public ParamItem(){
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea85c36f2e027311d72bdbaa91e017c0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea85c36f2e027311d72bdbaa91e017c0");
                return;
            }

            agreementTemplateIdList = new ArrayList<>();
        }

        public void setPoiId(long poiId){
            // The primitive argument is boxed with new Long to fit the Object[] that PatchProxy
            // takes.
            if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "29bbf4d3af13dda9f8cc139e30d47495", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "29bbf4d3af13dda9f8cc139e30d47495");
                return;
            }

            this.poiId = poiId;
        }

        public void setPartnerId(long partnerId){
            if (PatchProxy.isSupport(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "d60eb3d4ef170a2e26f0b6f630d9feea", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "d60eb3d4ef170a2e26f0b6f630d9feea");
                return;
            }

            this.partnerId = partnerId;
        }

        public void addContractId(long contractId){
            if (PatchProxy.isSupport(new Object[]{new Long(contractId)}, this, changeQuickRedirect, false, "488a49376b77aa6d6ae7caf9b4a6fad1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(contractId)}, this, changeQuickRedirect, false, "488a49376b77aa6d6ae7caf9b4a6fad1");
                return;
            }

            // Each call appends, so adding 5 twice gives [5, 5].
            this.agreementTemplateIdList.add(contractId);
        }
    }
}

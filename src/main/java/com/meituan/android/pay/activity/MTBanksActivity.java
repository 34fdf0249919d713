/*
 * Bank picker started for a result: launch packs a BankInfo and an extra map into the Intent,
 * createContentFragment reads them back into fields and builds an MTCBanksFragment from the
 * BankInfo, and onBankSelected returns both values plus the chosen card's bank_type and pay_type
 * before finishing. onBankSelected reads the fields that only createContentFragment fills, so they
 * are null in the result if that has not run.
 */
package com.meituan.android.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.pay.fragment.MTCBankListFragment;
import com.meituan.android.pay.fragment.MTCBanksFragment;
import com.meituan.android.pay.model.bean.BankCardInfo;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MTBanksActivity extends PayBaseFragmentActivity implements MTCBankListFragment.OnBankSelectedListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private BankInfo bankInfo;
    /**
     * Opaque map carried from launcher to result; this class never reads its entries.
     */
    private Map<Object, Object> extraData;

    /**
     * extraData is cast to Serializable, so a map that is not Serializable throws
     * ClassCastException here; the keys "bankInfo" and "extradata" must match those read back in
     * createContentFragment.
     */
    public static void launch(Activity activity, BankInfo bankInfo, Map<Object, Object> extraData, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, bankInfo, extraData, new Integer(requestCode)}, null, changeQuickRedirect, true, "d6fe4124ca98e10b47fdd373138c5511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, bankInfo, extraData, new Integer(requestCode)}, null, changeQuickRedirect, true, "d6fe4124ca98e10b47fdd373138c5511");
            return;
        }
        Intent intent = new Intent(activity, MTBanksActivity.class);
        intent.putExtra("bankInfo", bankInfo);
        intent.putExtra("extradata", (Serializable) extraData);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "016be0319c49e9518a028f4c37eb52c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "016be0319c49e9518a028f4c37eb52c5");
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public PayBaseFragment createContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b812f456ec0ad708293088a8691062d", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b812f456ec0ad708293088a8691062d");
        }
        Intent intent = getIntent();
        // Restores the values written by launch; either is null if the starting Intent lacked that
        // extra.
        bankInfo = (BankInfo) intent.getSerializableExtra("bankInfo");
        extraData = (Map<Object, Object>) intent.getSerializableExtra("extradata");
        return MTCBanksFragment.newInstance(bankInfo);
    }

    @Override
    public void onBankSelected(BankCardInfo bankCard) {
        if (PatchProxy.isSupport(new Object[]{bankCard}, this, changeQuickRedirect, false, "99b228bf3d2bfb27820ec16ed0febe01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bankCard}, this, changeQuickRedirect, false, "99b228bf3d2bfb27820ec16ed0febe01");
            return;
        }
        // Shows a toast with the chosen card's name before returning; a null bankCard throws here.
        DialogUtils.showToast((Context) this, (Object) ("选择银行：" + bankCard.getName()));
        Intent intent = new Intent();
        intent.putExtra("bankInfo", bankInfo);
        intent.putExtra("extradata", (Serializable) extraData);
        // The result carries the original bankInfo and extradata echoed back, plus params built
        // from the chosen card.
        intent.putExtra("params", (Serializable) buildParams(bankCard));

        // setResult comes before finish so the caller's onActivityResult receives RESULT_OK with
        // this Intent.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 根据所选银行生成回传参数
     */
    private Map<Object, Object> buildParams(BankCardInfo bankCard) {
        if (PatchProxy.isSupport(new Object[]{bankCard}, this, changeQuickRedirect, false, "2fb5cfd2a032ecec71312bf96cf53455", 4611686018427387904L)) {
            return (Map<Object, Object>) PatchProxy.accessDispatch(new Object[]{bankCard}, this, changeQuickRedirect, false, "2fb5cfd2a032ecec71312bf96cf53455");
        }
        // For a card whose getBankType() returns "A" and getPayType() returns "B", the result is
        // {bank_type=A, pay_type=B}; a HashMap is Serializable, so it can go into the result
        // Intent.
        Map<Object, Object> params = new HashMap<>();
        params.put("bank_type", bankCard.getBankType());
        params.put("pay_type", bankCard.getPayType());
        return params;
    }
}

/*
 * Presents a contract in the web view screen inherited from WebViewActivity, with a confirm button
 * that is enabled only while the checkbox is ticked. Tapping the button reads the contract id from
 * the ContractInfo extra, packs it with the poi and partner ids into ContractParams and posts the
 * sign request on an IO thread. SignSuccessAction or SignErrorAction delivers the outcome on the
 * main thread to onSignResult or onSignError, together with the loading dialog. A true result sets
 * RESULT_OK and closes the screen. False or an error dismisses the dialog, shows a failure toast
 * and leaves the screen open for another try.
 */
package com.sankuai.mhotel.biz.contract.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.contract.model.ContractParams;
import com.sankuai.mhotel.egg.component.SpecialCheckBox;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows a contract page and signs the contract once the user has ticked the checkbox.
 */
public class ContractSignActivity extends WebViewActivity {
    /**
     * Hot-patch hook for this class: each method first asks PatchProxy.isSupport, and if a patch
     * is registered it runs the patch through accessDispatch and returns without running the rest
     * of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * onCreate reads these three ids from the intent extras; a missing key leaves 0, and that 0 is
     * sent in the request unchanged.
     */
    private long poiId;
    private long partnerId;
    private int businessId;

    /**
     * Null when the detail_bean extra is absent; getUserBizAcctId then stops with a data error
     * toast and sends no request.
     */
    private com.sankuai.mhotel.biz.contract.model.ContractInfo contractDetail;

    /**
     * Created in the constructor so it exists before onCreate attaches it to the confirm button.
     */
    private View.OnClickListener signClickListener;

    public ContractSignActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95134c726c91126e8898e78aed8cd55b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95134c726c91126e8898e78aed8cd55b");
            return;
        }
        signClickListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7b7ec636b5cadf0333cdc70d48c0bc86", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7b7ec636b5cadf0333cdc70d48c0bc86");
                    return;
                }
                getUserBizAcctId();
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3f44e72772a5d35d655730cd4f5a7373", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3f44e72772a5d35d655730cd4f5a7373");
            return;
        }
        super.onCreate(savedInstanceState);
        // The values come from the intent extras, which are kept when the activity is recreated.
        Bundle bundle = null;
        // bundle starts null, so this test only checks for an intent; getExtras may still return
        // null, and the fields then keep their defaults.
        if (bundle == null && getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            poiId = bundle.getLong("poiId");
            partnerId = bundle.getLong("partnerId");
            businessId = bundle.getInt("businessId");
            contractDetail = (com.sankuai.mhotel.biz.contract.model.ContractInfo) bundle.getSerializable("detail_bean");
        }
        final SpecialCheckBox checkBox = (SpecialCheckBox) findViewById(R.id.checkbox);
        final Button okButton = (Button) findViewById(R.id.btn_ok);
        checkBox.setListener(new SpecialCheckBox.OnCheckedChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(SpecialCheckBox checkbox, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{checkbox, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8609ae20fde6667eaca98dcd0ee19606", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{checkbox, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8609ae20fde6667eaca98dcd0ee19606");
                    return;
                }
                // Keeps the button's enabled state equal to the checkbox, so a sign request can
                // start only after the user ticks the box.
                okButton.setEnabled(isChecked);
            }
        });
        checkBox.setChecked(false, true);
        okButton.setOnClickListener(signClickListener);
    }

    /**
     * Sends the sign request: it checks the contract, shows a loading dialog, builds a single
     * ParamItem with the contract, poi and partner ids, and subscribes with the two callback
     * actions. Both actions get the same dialog so either one can dismiss it.
     */
    private void getUserBizAcctId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c43ebffc7b7a417cf8c2f77c6125c8d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c43ebffc7b7a417cf8c2f77c6125c8d1");
            return;
        }
        if (contractDetail == null) {
            ToastUtils.showToast(R.string.mh_str_data_error);
            return;
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "请求中...");
        dialog.show();
        ContractParams.ParamItem item = new ContractParams.ParamItem();
        item.addContractId(contractDetail.getContractId());
        item.setPoiId(poiId);
        item.setPartnerId(partnerId);
        ContractParams params = new ContractParams().addItem(item);
        // The network call runs on an IO thread and results arrive on the main thread, where the
        // callbacks update views. The lifecycle binding ties the subscription to this activity.
        ApiClientHub.getInstance(this).signContract(businessId, 2, params)
                .compose(this.<Boolean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SignSuccessAction(this, dialog), new SignErrorAction(this, dialog));
    }

    /**
     * If the activity is already finishing, it returns at once and leaves the dialog untouched.
     * False dismisses the dialog and shows the failure toast so the user can tap again. True
     * dismisses it, reports RESULT_OK to the caller and finishes.
     */
    public final void onSignResult(Dialog dialog, Boolean activated) {
        if (PatchProxy.isSupport(new Object[]{dialog, activated}, this, changeQuickRedirect, false, "e5fa1816cd009320c1a9da0ede5aefac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, activated}, this, changeQuickRedirect, false, "e5fa1816cd009320c1a9da0ede5aefac");
            return;
        }
        if (this.isFinishing()) {
            return;
        }
        if (!activated) {
            DialogUtils.dismissDialog(dialog);
            ToastUtils.showToast(R.string.mh_str_bill_guide_open_fail);
            return;
        } else {
            DialogUtils.dismissDialog(dialog);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Handles any error like a false result: after the same finishing check it dismisses the
     * dialog and shows the same failure toast, without inspecting the throwable.
     */
    public final void onSignError(Dialog dialog, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{dialog, throwable}, this, changeQuickRedirect, false, "2927034db5de5f9f204a69698f7dfb10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, throwable}, this, changeQuickRedirect, false, "2927034db5de5f9f204a69698f7dfb10");
            return;
        }
        if (this.isFinishing()) {
            return;
        }
        DialogUtils.dismissDialog(dialog);
        ToastUtils.showToast(R.string.mh_str_bill_guide_open_fail);
    }


    @Override
    public int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_picture_sign_contract;
    }

}

/*
 * Shows a confirmation screen for opening a bill service for the partners named in partnerIds.
 * onCreate takes partnerIds from saved state or intent extras, binds the views and click
 * listeners, then requests the statement party list to fill the payee summary row. The radio
 * toggle (isSelected) is the only thing that enables the confirm button. Confirming sends
 * partnerIds to the open request and, on a successful reply, starts BillOpenSuccessActivity. The
 * protocol link loads contracts and opens the first one's web URL. Each network call subscribes on
 * the io scheduler, observes on the main thread and is tied to the activity lifecycle through
 * bindToLifecycle.
 */
package com.sankuai.mhotel.biz.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.contract.model.ContractInfo;
import com.sankuai.mhotel.egg.bean.bill.BillToOpenMsg;
import com.sankuai.mhotel.egg.bean.finance.FinancePartyInfo;
import com.sankuai.mhotel.egg.bean.finance.FinancePartyList;
import com.sankuai.mhotel.egg.bean.finance.FinancePayeeInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class BillConfirmOpenActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button confirmOpenButton;
    private TextView openTitle;
    private TextView openParty;
    private TextView openBank;
    private View payeeItem;
    private TextView protocolItem;
    private ImageView radioItem;
    private Button serviceButton;
    /**
     * Stays null until a non-empty party page arrives; handed unchanged to the payee detail screen
     * as the "financePartyList" extra.
     */
    private ArrayList<FinancePartyInfo> pagingData;

    /**
     * Sent to both the open-bill request and the protocol screen; remains null when neither saved
     * state nor extras carry the key.
     */
    private String partnerIds;
    /**
     * Set to true in the constructor, so the confirm button starts enabled until the user toggles
     * it off.
     */
    private boolean isSelected;

    /**
     * 收款方详情列表
     */
    private View.OnClickListener confirmOpenPayeeListener;

    /**
     * 开通账单点击事件
     */
    private View.OnClickListener confirmOpenListener;

    /**
     * 帮助点击事件
     */
    private View.OnClickListener serviceListener;

    /**
     * 开通服务协议点击事件
     */
    private View.OnClickListener confirmOpenProtocolListener;

    /**
     * 是否选中
     */
    private View.OnClickListener confirmOpenRadioListener;

    public BillConfirmOpenActivity() {
        // When PatchProxy reports a patch for this method, the call goes to the patch and the rest
        // of the body is skipped; every method below repeats this guard with its own key.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f51983d71b876ef35246542be36e586", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f51983d71b876ef35246542be36e586", new Class[0], void.class);
            return;
        }
        isSelected = true;
        confirmOpenPayeeListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e7878a1836eff1bb02117a6ed5ef57da", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e7878a1836eff1bb02117a6ed5ef57da", new Class[]{View.class}, void.class);
                    return;
                }
                // Click events use this page's getCid value as the page id.
                EventTracker.trackClick("b_pcbnrexl", getCid());
                Intent intent = new Intent(BillConfirmOpenActivity.this, BillPayeeDetailActivity.class);
                // This listener is attached only after pagingData holds a non-empty list, so the
                // extra is never null when it fires.
                intent.putParcelableArrayListExtra("financePartyList", pagingData);
                startActivity(intent);
            }
        };
        confirmOpenListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d592c8b1ce29e9011b55a377a0bc610a", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d592c8b1ce29e9011b55a377a0bc610a", new Class[]{View.class}, void.class);
                    return;
                }
                toOpenBill();
            }
        };
        serviceListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4a41ae88dc4c06eed0f9e819f30f8566", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4a41ae88dc4c06eed0f9e819f30f8566", new Class[]{View.class}, void.class);
                    return;
                }
                EventTracker.trackClick("b_2tfc3omb", getCid());
                // The cast picks the Activity overload of callService.
                CustomerServiceHelper.callService((Activity) BillConfirmOpenActivity.this);
            }
        };
        confirmOpenProtocolListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6896b192d277ec83af77afd473f1e3d5", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6896b192d277ec83af77afd473f1e3d5", new Class[]{View.class}, void.class);
                    return;
                }
                EventTracker.trackClick("b_uos5zwxi", getCid());
                // The protocol page needs a URL from the server, so the click starts a contract
                // request instead of opening a screen directly.
                fetchContract();
            }
        };
        confirmOpenRadioListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "41ebb76799849dd4130014bbedd6d6b4", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "41ebb76799849dd4130014bbedd6d6b4", new Class[]{View.class}, void.class);
                    return;
                }
                // Each tap flips the flag, then checkSelected redraws the icon and button from the
                // new value.
                isSelected = !isSelected;
                checkSelected();
            }
        };
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_bill_confirm_open;
    }

    /**
     * 选中/取消选中
     */
    private void checkSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e4ac1f701919bff0ca49306f0a53d9c", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e4ac1f701919bff0ca49306f0a53d9c", new Class[0], void.class);
            return;
        }
        // The icon and the button state both come from one flag: true gives the selected icon and
        // an enabled button, false gives the unselected icon and a disabled button.
        radioItem.setImageResource(isSelected ? R.drawable.mh_ic_bill_image_selected : R.drawable.mh_ic_bill_image_unselected);
        confirmOpenButton.setEnabled(isSelected);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "265e2014b7d43b9bb5637233f7b75011", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "265e2014b7d43b9bb5637233f7b75011", new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_bill_confirm_open_page_title));

        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        // Saved state takes precedence over intent extras. If a saved state exists without
        // partnerIds, the extras are read instead.
        if (savedInstanceState == null || !savedInstanceState.containsKey("partnerIds")) {
            savedInstanceState = bundle;
        }

        // The key is checked again because the fallback extras may also lack it, or may be null.
        if (savedInstanceState != null && savedInstanceState.containsKey("partnerIds")) {
            partnerIds = savedInstanceState.getString("partnerIds");
        }

        confirmOpenButton = (Button) findViewById(R.id.bill_confirm_open_button);
        serviceButton = (Button) findViewById(R.id.bill_confirm_service_button);
        payeeItem = findViewById(R.id.bill_confirm_open_payee);
        protocolItem = (TextView) findViewById(R.id.bill_confirm_open_protocol);
        radioItem = (ImageView) findViewById(R.id.bill_confirm_open_radio);
        openTitle = (TextView) findViewById(R.id.bill_confirm_open_title);
        openParty = (TextView) findViewById(R.id.bill_confirm_open_party);
        openBank = (TextView) findViewById(R.id.bill_confirm_open_bank);

        confirmOpenButton.setOnClickListener(confirmOpenListener);
        serviceButton.setOnClickListener(serviceListener);
        protocolItem.setOnClickListener(confirmOpenProtocolListener);
        radioItem.setOnClickListener(confirmOpenRadioListener);

        // Syncs the radio icon and button with the initial isSelected value before any tap.
        checkSelected();
        // The payee row is only filled in later, when this request answers.
        fetchStatementParty();
    }

    /**
     * Only the first contract's web URL is used. An empty list shows a data-error toast, and no
     * screen opens.
     */
    void onContractsLoaded(List<ContractInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "c3dbb279ad04a9c5b1f73f800c01d0c4", 4611686018427387904L, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "c3dbb279ad04a9c5b1f73f800c01d0c4", new Class[]{List.class}, void.class);
        } else if (CollectionUtils.isEmpty(list)) {
            ToastUtils.showToast(R.string.mh_str_data_error);
        } else {
            BillProtocolActivity.runActivity(this, partnerIds, list.get(0).getWebUrl());
        }
    }

    /**
     * Static because it uses no instance state; it is passed to subscribe as a method reference
     * and only shows the root-cause message of the error.
     */
    static void onContractsFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "aafb86eb2b51a25b4cbe95b575c3fe8b", 4611686018427387904L, new Class[]{Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "aafb86eb2b51a25b4cbe95b575c3fe8b", new Class[]{Throwable.class}, void.class);
        } else {
            ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(throwable));
        }
    }

    private void execOpenSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e102484baf9fd5cba80c9628a9cf70b7", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e102484baf9fd5cba80c9628a9cf70b7", new Class[0], void.class);
        } else {
            // This activity stays open after starting the success screen.
            startActivity(new Intent(this, BillOpenSuccessActivity.class));
        }
    }

    private void fetchContract() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d7ca1697b15840bfac5663c292de828", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d7ca1697b15840bfac5663c292de828", new Class[0], void.class);
        } else {
            ApiClientHub.getInstance(this).getBusinessContracts(100).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onContractsLoaded, BillConfirmOpenActivity::onContractsFailed);
        }
    }

    private void fetchStatementParty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff49d0ee9043baab081ebe555445377e", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff49d0ee9043baab081ebe555445377e", new Class[0], void.class);
            return;
        }
        // Cleared before the request so that stale data from an earlier load cannot reach the
        // payee detail screen.
        pagingData = null;
        // The error handler hides the payee row, so a failed load leaves no half-filled summary.
        ApiClientHub.getInstance(this).fetchStatementParty(0, 50).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onStatementPartyLoaded, this::onStatementPartyFailed);
    }

    void onStatementPartyLoaded(FinancePartyList financePartyList) {
        if (PatchProxy.isSupport(new Object[]{financePartyList}, this, changeQuickRedirect, false, "774d58479b0b69f27bb2aa7ad3bc29b9", 4611686018427387904L, new Class[]{FinancePartyList.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{financePartyList}, this, changeQuickRedirect, false, "774d58479b0b69f27bb2aa7ad3bc29b9", new Class[]{FinancePartyList.class}, void.class);
            return;
        }
        // With no parties the row is hidden. The title, party and bank views are left as they
        // were, and no click listener is attached.
        if (financePartyList == null || CollectionUtils.isEmpty(financePartyList.getPagingData())) {
            payeeItem.setVisibility(View.GONE);
            return;
        }
        pagingData = financePartyList.getPagingData();
        payeeItem.setVisibility(View.VISIBLE);
        payeeItem.setOnClickListener(confirmOpenPayeeListener);
        // The extra text is added only when there is more than one party. With 3 parties the title
        // is the name title plus the "more" string; with 1 party it is the name title alone.
        StringBuilder titleBuilder = new StringBuilder()
                .append(ResourceUtils.getString(R.string.mh_str_finance_party_name_title))
                .append(pagingData.size() > 1 ? ResourceUtils.getString(R.string.mh_str_bill_confirm_more) : "");
        openTitle.setText(titleBuilder.toString());
        // Only the first party is summarised; the full list is shown on the detail screen.
        openParty.setText(pagingData.get(0).getPartyName());
        // The bank line is written only when the first party has bank info. It needs both name and
        // account number: a bank name with an empty account gives the fixed placeholder text
        // instead.
        if (pagingData.get(0).getBank() != null) {
            FinancePayeeInfo financePayeeInfo = pagingData.get(0).getBank();
            String infoBuilder = !TextUtils.isEmpty(financePayeeInfo.getBankName()) && !TextUtils.isEmpty(financePayeeInfo.getAccountNumber()) ?
                    financePayeeInfo.getBankName() + " " + financePayeeInfo.getAccountNumber() : "暂无";
            openBank.setText(infoBuilder);
        }
    }

    void onStatementPartyFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "12c19c12b80803c344f0ed7f3f234252", 4611686018427387904L, new Class[]{Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "12c19c12b80803c344f0ed7f3f234252", new Class[]{Throwable.class}, void.class);
        } else {
            // The failure is silent apart from hiding the row; no toast is shown.
            payeeItem.setVisibility(View.GONE);
        }
    }

    void onOpenBillSuccess(BillToOpenMsg billToOpenMsg) {
        if (PatchProxy.isSupport(new Object[]{billToOpenMsg}, this, changeQuickRedirect, false, "dadb3d018e48d834eb24a2c4c32906dc", 4611686018427387904L, new Class[]{BillToOpenMsg.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{billToOpenMsg}, this, changeQuickRedirect, false, "dadb3d018e48d834eb24a2c4c32906dc", new Class[]{BillToOpenMsg.class}, void.class);
            return;
        }
        // Skips all UI work once the activity is finishing, because the reply can arrive after the
        // user has left.
        if (isFinishing()) {
            return;
        }
        TipsHelper.showTips(contentLayout, TipsType.LOADING);
        // A null reply and a reply whose isSuccessed is false are treated the same way: a failure
        // toast, and the screen stays open.
        if (billToOpenMsg == null || !billToOpenMsg.isSuccessed()) {
            ToastUtils.showToast(R.string.mh_str_bill_guide_open_fail);
        } else {
            execOpenSuccess();
        }
    }

    void onOpenBillFailed(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "6f91f4844b33c115b28cb600b0df18a6", 4611686018427387904L, new Class[]{Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "6f91f4844b33c115b28cb600b0df18a6", new Class[]{Throwable.class}, void.class);
        } else if (isFinishing()) {
        } else {
            // Network errors end with the same toast as an unsuccessful reply, so the user sees
            // one failure message for both cases.
            TipsHelper.showTips(contentLayout, TipsType.LOADING);
            ToastUtils.showToast(R.string.mh_str_bill_guide_open_fail);
        }
    }

    private void toOpenBill() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73cbe2b080d05d486c0ec51c41fe3457", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73cbe2b080d05d486c0ec51c41fe3457", new Class[0], void.class);
        } else {
            // Can only run while the button is enabled, which checkSelected ties to isSelected
            // being true.
            TipsHelper.showTips(contentLayout, TipsType.LOADING);
            // partnerIds is sent as it stands, null included.
            ApiClientHub.getInstance(this).toOpenBill(partnerIds).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onOpenBillSuccess, this::onOpenBillFailed);
        }
    }

    @Override
    public String getCid() {
        // Fixed page id that the trackClick calls above pass along with each click event.
        return "c_0btdaoek";
    }
}

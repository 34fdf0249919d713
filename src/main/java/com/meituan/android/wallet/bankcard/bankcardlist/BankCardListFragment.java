/*
 * Shows the user's bank cards in a list and starts the add-card flow. loadData, run from
 * onActivityCreated, sends a request with code 1. onResult puts cards, then subCards, then one
 * AddCardItem into the adapter, and shows a bind-success popup when the arguments carry
 * campaignInfo. Tapping a card opens its detail screen with the card passed as JSON. Tapping the
 * add row sends a bind-start request with code 2012, and the returned url goes to the quickbank
 * payer. The requestEnabled flag blocks repeat add requests until an error, a one-second delay
 * after success, or onStart sets it back.
 */
package com.meituan.android.wallet.bankcard.bankcardlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.cashier.payer.Payer;
import com.meituan.android.cashier.payer.PayerFactory;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.android.paycommon.lib.fragment.PayListFragment;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.bankcard.append.bean.BankCardList;
import com.meituan.android.wallet.bankcard.append.bean.BindCardStartResult;
import com.meituan.android.wallet.bankcard.append.request.BindCardStartRequest;
import com.meituan.android.wallet.bankcard.detail.BankCardDetail;
import com.meituan.android.wallet.bankcard.detail.BankCardDetailActivity;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;

/**
 * 我的银行卡列表
 */
public class BankCardListFragment extends PayListFragment {
    /**
     * Checked by PatchProxy.isSupport at the top of each method. When it reports a redirect,
     * accessDispatch handles the call and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gate for the add-card request. It is cleared when a request with code 2012 is sent. It is
     * set again by onError for that code, by EnableRequestTask one second after its result, and by
     * onStart.
     */
    private boolean requestEnabled;

    public BankCardListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd26229484165fa48be8398157907d6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd26229484165fa48be8398157907d6e");
        } else {
            // Starts open so the first tap on the add row can send a request.
            requestEnabled = true;
        }
    }

    @Override
    public View createProgressView(final Context context) {
        // The progress view comes from the shared list progress layout through
        // inflateProgressView.
        return inflateProgressView(context);
    }

    /**
     * With a null campaignInfo no arguments are set, and onResult then skips the
     * bind-success popup.
     */
    public static BankCardListFragment newInstance(@Nullable BankCardList campaignInfo) {
        if (PatchProxy.isSupport(new Object[]{campaignInfo}, null, changeQuickRedirect, true, "1e1bb50f3a0a523a3b060a1ad5af1ae0", 4611686018427387904L)) {
            return (BankCardListFragment) PatchProxy.accessDispatch(new Object[]{campaignInfo}, null, changeQuickRedirect, true, "1e1bb50f3a0a523a3b060a1ad5af1ae0");
        }
        BankCardListFragment bankCardListFragment = new BankCardListFragment();
        if (campaignInfo != null) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("campaignInfo", campaignInfo);
            bankCardListFragment.setArguments(arguments);
        }
        return bankCardListFragment;
    }

    public LinearLayout inflateProgressView(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e298e5a451ac1604d2bc90074a3a1b99", 4611686018427387904L)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e298e5a451ac1604d2bc90074a3a1b99");
        }
        // Inflated with a null root, so the layout_ params on the layout's root are not applied at
        // inflation time.
        return (LinearLayout) LayoutInflater.from(context).inflate(R.layout.paycommon__list_progress, null);
    }

    @Override
    public View createEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6385b41a8938db798bd763363c347c6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6385b41a8938db798bd763363c347c6");
        }
        // A completed load never hands setListData an empty list, because showCardList always adds
        // at least the AddCardItem.
        return LayoutInflater.from(getActivity()).inflate(R.layout.wallet__bankcard_list_empty, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c99f1ba541a38da4b576baae200b9baf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c99f1ba541a38da4b576baae200b9baf");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The result comes back through onResult or onError with request code 1.
        loadData();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c987f7952174ebc12e82de7c42c66d02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c987f7952174ebc12e82de7c42c66d02");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // With no dividers and a transparent selector, tapping a row shows no list-level
        // highlight.
        getListView().setDivider(null);
        getListView().setSelector(R.color.cashier__transparent);
    }

    @Override
    public void onResult(final int requestCode, final Object data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), data}, this, changeQuickRedirect, false, "80163a373101e61990c5996f8360f382", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), data}, this, changeQuickRedirect, false, "80163a373101e61990c5996f8360f382");
            return;
        }
        super.onResult(requestCode, data);
        // Code 1 is the card list load started in loadData.
        if (requestCode == 1) {
            // A null result still gives a list holding just the add row, because showCardList
            // handles null data.
            showCardList((BankCardListData) data);
            // Without arguments, no campaign was passed to newInstance, so no popup is shown.
            if (this.getArguments() == null) {
                return;
            }
            // The arguments are not cleared here. So the popup and its analytics event follow
            // every code-1 result while the arguments still hold campaignInfo.
            final BankCardList campaignInfo = (BankCardList) getArguments().getSerializable("campaignInfo");
            if (campaignInfo != null) {
                this.showBindSuccessWindow(campaignInfo);
                PayAnalyse.logEvent2(this.getString(R.string.wallet__mge_cid_wallet_bankcard_list), this.getString(R.string.wallet__mge_act_show_success_dialog));
            }
        }
        if (requestCode == 2012) {
            // Code 2012 answers the bind-start request sent from onListItemClick, and its url is
            // handed to the quickbank payer.
            startQuickBankCashier(((BindCardStartResult) data).getUrl());
            // The add row stays locked for one more second after the cashier is launched, so a
            // quick second tap cannot send another bind-start request. The Handler is tied to the
            // looper of the thread that calls onResult.
            new Handler().postDelayed(EnableRequestTask.enableRequestTask(this), 1000L);
        }
    }

    /**
     * Reached only through runEnableRequest, which EnableRequestTask calls.
     */
    private void enableRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa10b46834b19dee193f451b94f9ed3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa10b46834b19dee193f451b94f9ed3c");
        } else {
            this.requestEnabled = true;
        }
    }

    @Override
    public void onError(int requestCode, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), exception}, this, changeQuickRedirect, false, "438ed54839dce88e8a1ac38711411a9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), exception}, this, changeQuickRedirect, false, "438ed54839dce88e8a1ac38711411a9e");
            return;
        }
        super.onError(requestCode, exception);
        // Every request failure goes to ErrorHandler, together with WalletActivity.class.
        ErrorHandler.handleException(getActivity(), exception, WalletActivity.class);
        // A failed bind-start request unlocks the add row at once, with no delay. A failed list
        // load leaves the list as it was, because setListData is not called.
        if (requestCode == 2012) {
            requestEnabled = true;
        }
    }

    /**
     * An empty or null url launches nothing, yet the delayed re-enable in onResult still
     * runs. The host activity must be a PayBaseActivity, or the cast throws.
     */
    private void startQuickBankCashier(final String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "fe5f7f0cb214eb6c52bf5c37cd05af10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "fe5f7f0cb214eb6c52bf5c37cd05af10");
            return;
        }
        // The payer is looked up before the url check, so the lookup happens even when nothing is
        // launched.
        final Payer payer = PayerFactory.getPayer("quickbank");
        if (!TextUtils.isEmpty(url)) {
            payer.pay2((PayBaseActivity)getActivity(), null, url);
        }
    }

    private void showCardList(final BankCardListData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "3ab00a8c6d627fd0b983ed278fbdb400", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "3ab00a8c6d627fd0b983ed278fbdb400");
            return;
        }
        // Rows are ordered as the main cards, then the subCards, then one AddCardItem, which is
        // always last. Example: 2 cards and 1 subCard give 4 rows, with the add row at position 3.
        // Null data gives a single add row.
        final ArrayList items = new ArrayList();
        if (data != null) {
            // A null or empty list adds nothing. getCards is called up to three times here, and
            // getSubCards likewise.
            if (data.getCards() != null && data.getCards().size() > 0) {
                items.addAll(data.getCards());
            }
            if (data.getSubCards() != null && data.getSubCards().size() > 0) {
                items.addAll(data.getSubCards());
            }
        }
        items.add(new AddCardItem());
        this.setListData(items);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        if (PatchProxy.isSupport(new Object[]{l, v, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "8a161fa56eed48c4da930f57474a36c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l, v, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "8a161fa56eed48c4da930f57474a36c8");
            return;
        }
        // Rows are the mixed types built in showCardList, so the instanceof checks decide the
        // action.
        final Object object = this.getAdapter().getItem(position);
        // The add row needs the fragment to be attached and the gate to be open. The gate closes
        // right after the request is sent, so a double tap sends only one request.
        if (object instanceof AddCardItem && isAdded() && this.requestEnabled) {
            // The result comes back through onResult or onError with code 2012.
            new BindCardStartRequest(104).executeAsync(this, 2012);
            this.requestEnabled = false;
        }
        // A card row opens BankCardDetailActivity with the card serialized by Gson under the extra
        // "bankcard". It then returns before the base handler runs.
        if (object instanceof BankCardDetail && this.isAdded()) {
            final BankCardDetail card = (BankCardDetail) object;
            final Intent intent = new Intent(this.getActivity(), BankCardDetailActivity.class);
            intent.putExtra("bankcard", new Gson().toJson(card));
            this.startActivity(intent);
            return;
        }
        // The add row, and any other row type, also reach the base class handler.
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public PayListAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6925a87d3c5973b0a53b30cb86316d6", 4611686018427387904L)) {
            return (PayListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6925a87d3c5973b0a53b30cb86316d6");
        }
        return new BankCardListAssist(getActivity());
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d763f6460e7479b00fdb3992ff360fcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d763f6460e7479b00fdb3992ff360fcd");
            return;
        }
        // Request code 1 ties the reply to the branch in onResult that rebuilds the list.
        new BankCardListRequest().executeAsync(this, 1);
    }

    public void showBindSuccessWindow(final BankCardList campaignInfo) {
        if (PatchProxy.isSupport(new Object[]{campaignInfo}, this, changeQuickRedirect, false, "ee13ac5a3dbe5622e454f71535949d21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{campaignInfo}, this, changeQuickRedirect, false, "ee13ac5a3dbe5622e454f71535949d21");
            return;
        }
        final View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__bankcard_bind_success_window, null);
        // A full-screen, focusable popup, since -1 is MATCH_PARENT for both width and height.
        final PopupWindow popupWindow = new PopupWindow(inflate, -1, -1, true);
        // Centered on the activity's decor view, since 17 is Gravity.CENTER.
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), 17, 0, 0);
        // Setting a null listener still marks the view clickable. Taps inside it are consumed
        // there and do not reach the root view's dismiss listener.
        inflate.findViewById(R.id.wallet_bankcard_bind_success_window_view).setOnClickListener(null);
        final TextView textView = (TextView) inflate.findViewById(R.id.bankcard_bind_success_content);
        final TextView textView2 = (TextView) inflate.findViewById(R.id.bandcard_bind_window_known_container);
        final LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.bandcard_bind_window_confirm_container);
        textView.setText(campaignInfo.getContent());
        // The two-button layout needs confirmUrl, cancelText and confirmText all to be non-empty.
        // If any one is missing, the single acknowledge button is shown instead. Example: a
        // confirmUrl with an empty cancelText falls back to the single button.
        if (!TextUtils.isEmpty(campaignInfo.getConfirmUrl()) && !TextUtils.isEmpty(campaignInfo.getCancelText()) && !TextUtils.isEmpty(campaignInfo.getConfirmText())) {
            // 0 is View.VISIBLE and 8 is View.GONE, here and in the else branch.
            linearLayout.setVisibility(0);
            textView2.setVisibility(8);
            final TextView textView3 = (TextView) inflate.findViewById(R.id.bandcard_bind_success_window_confirm);
            final TextView textView4 = (TextView) inflate.findViewById(R.id.bandcard_bind_success_window_cancel);
            textView3.setText(campaignInfo.getConfirmText());
            textView4.setText(campaignInfo.getCancelText());
            inflate.setOnClickListener(DismissWindowClickListener.dismissWindowListener(popupWindow));
            // The confirm listener receives confirmUrl and the popup. The cancel listener receives
            // campaignInfo and the popup.
            textView3.setOnClickListener(BankCardListItemClickListener.create(this, campaignInfo.getConfirmUrl(), popupWindow));
            textView4.setOnClickListener(BankCardBeanClickListener.create(this, campaignInfo, popupWindow));
        }
        else {
            linearLayout.setVisibility(8);
            textView2.setVisibility(0);
            textView2.setOnClickListener(PopupDismissClickListener.create(popupWindow));
        }
        // Set after both branches, so tapping the popup background dismisses it whichever layout
        // is shown.
        inflate.setOnClickListener(PopupCancelClickListener.create(popupWindow));
    }

    private static void dismissWindow(final PopupWindow popupWindow, final View view) {
        if (PatchProxy.isSupport(new Object[]{popupWindow, view}, null, changeQuickRedirect, true, "ba6217efea48b854fa8278f8a6018ff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{popupWindow, view}, null, changeQuickRedirect, true, "ba6217efea48b854fa8278f8a6018ff8");
            return;
        }
        // Reached from DismissWindowClickListener through dismissWindowClick.
        popupWindow.dismiss();
    }

    private void openUrlAndDismiss(final String url, final PopupWindow popupWindow, final View view) {
        if (PatchProxy.isSupport(new Object[]{url, popupWindow, view}, this, changeQuickRedirect, false, "48852483d108003e314665cb2f72c320", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, popupWindow, view}, this, changeQuickRedirect, false, "48852483d108003e314665cb2f72c320");
            return;
        }
        // An empty url only dismisses the popup, with no analytics event and no navigation.
        if (!TextUtils.isEmpty(url)) {
            Uri parse = Uri.parse(url);
            // Rebuilding through buildUpon gives a Uri with the same parts as the parsed one.
            final Uri.Builder buildUpon = parse.buildUpon();
            final Uri build = buildUpon.build();
            // The event carries the raw url string as its extra value.
            PayAnalyse.logEvent2(this.getActivity().getString(R.string.wallet__mge_cid_append_card_success_dialog), this.getActivity().getString(R.string.wallet__mge_act_press_button), url);
            // Opened with ACTION_VIEW, so the system chooses the handler for the url's scheme.
            this.startActivity(new Intent("android.intent.action.VIEW", build));
        }
        popupWindow.dismiss();
    }

    private void reportAndDismiss(final BankCardList campaignInfo, final PopupWindow popupWindow, final View view) {
        if (PatchProxy.isSupport(new Object[]{campaignInfo, popupWindow, view}, this, changeQuickRedirect, false, "d6f6e6c88de028d651cb213cde34cb27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{campaignInfo, popupWindow, view}, this, changeQuickRedirect, false, "d6f6e6c88de028d651cb213cde34cb27");
            return;
        }
        // Logs the same dialog button event as confirm, but uses the cancel text as its value,
        // then dismisses the popup.
        PayAnalyse.logEvent2(this.getString(R.string.wallet__mge_cid_append_card_success_dialog), this.getString(R.string.wallet__mge_act_press_button), campaignInfo.getCancelText());
        popupWindow.dismiss();
    }

    private static void dismissKnownWindow(final PopupWindow popupWindow, final View view) {
        if (PatchProxy.isSupport(new Object[]{popupWindow, view}, null, changeQuickRedirect, true, "5f7c3d1d8600c1375f94ed887a53b316", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{popupWindow, view}, null, changeQuickRedirect, true, "5f7c3d1d8600c1375f94ed887a53b316");
            return;
        }
        // Closes the popup after a tap on the single acknowledge button.
        popupWindow.dismiss();
    }

    private static void dismissBackgroundWindow(final PopupWindow popupWindow, final View view) {
        if (PatchProxy.isSupport(new Object[]{popupWindow, view}, null, changeQuickRedirect, true, "d34396ea6dc890741a8b52606e0697a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{popupWindow, view}, null, changeQuickRedirect, true, "d34396ea6dc890741a8b52606e0697a0");
            return;
        }
        // Closes the popup after a tap on its background.
        popupWindow.dismiss();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09e093b3a0263afce076ee4d9a67f7db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09e093b3a0263afce076ee4d9a67f7db");
        } else {
            super.onStart();
            // Reopens the add-row gate each time the fragment starts. Example: returning from
            // another screen before the one-second task has run.
            this.requestEnabled = true;
        }
    }

    /**
     * Public static bridges that let separate listener and task classes call this fragment's
     * private methods.
     */
    public static void dismissWindowClick(final PopupWindow popupWindow, final View view) {
        dismissWindow(popupWindow, view);
    }

    /**
     * Called by EnableRequestTask.run.
     */
    public static void runEnableRequest(final BankCardListFragment bankCardListFragment) {
        bankCardListFragment.enableRequest();
    }

    public static void handleCancelClick(final BankCardListFragment bankCardListFragment, final BankCardList list, final PopupWindow popupWindow, final View view) {
        bankCardListFragment.reportAndDismiss(list, popupWindow, view);
    }

    public static void handleConfirmClick(final BankCardListFragment bankCardListFragment, final String s, final PopupWindow popupWindow, final View view) {
        bankCardListFragment.openUrlAndDismiss(s, popupWindow, view);
    }

    public static void dismissKnownClick(final PopupWindow popupWindow, final View view) {
        dismissKnownWindow(popupWindow, view);
    }

    public static void dismissBackgroundClick(final PopupWindow popupWindow, final View view) {
        dismissBackgroundWindow(popupWindow, view);
    }
}

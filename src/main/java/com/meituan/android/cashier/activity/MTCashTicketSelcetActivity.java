/*
 * Hosts a cash-ticket selection fragment and returns the chosen ticket to the caller.
 * createContentFragment builds the fragment from three intent extras: trade_number, pay_token and
 * the previously selected ticket. The fragment reports back through DataCallback. onData returns
 * the ticket under the same cash_ticket_selected_item key. onCancel also returns RESULT_OK but
 * with no ticket extra, so the result code alone does not tell the two outcomes apart; only the
 * missing extra does.
 */
package com.meituan.android.cashier.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.cashier.callbacks.DataCallback;
import com.meituan.android.cashier.fragment.MTCashTicketSelectFragment;
import com.meituan.android.cashier.model.bean.CashTicket;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 现金券列表界面
 */
public class MTCashTicketSelcetActivity extends PayBaseFragmentActivity implements DataCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "da525857e7ec5d0e916aa7379e8f665b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "da525857e7ec5d0e916aa7379e8f665b");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public PayBaseFragment createContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "352a8a38909e8de5130a7bb7bd5d8ea5", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "352a8a38909e8de5130a7bb7bd5d8ea5");
        }
        // Any of the three extras may be absent. A missing string arrives as null, and so does a
        // missing ticket from getSerializableExtra.
        return MTCashTicketSelectFragment.newInstance(getIntent().getStringExtra("trade_number"), getIntent().getStringExtra("pay_token"), (CashTicket) getIntent().getSerializableExtra("cash_ticket_selected_item"));
    }

    @Override
    public void onData(CashTicket cashTicket) {
        if (PatchProxy.isSupport(new Object[]{cashTicket}, this, changeQuickRedirect, false, "872151cb06a4ece47c1c0ee42410ce8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cashTicket}, this, changeQuickRedirect, false, "872151cb06a4ece47c1c0ee42410ce8f");
            return;
        }
        Intent data = new Intent();
        // Uses the same key that the fragment's input ticket was read from.
        data.putExtra("cash_ticket_selected_item", cashTicket);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e9600597757f0a483512d05dfb4f11d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e9600597757f0a483512d05dfb4f11d");
            return;
        }
        // Cancelling still reports RESULT_OK, with an empty Intent instead of a ticket.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }
}

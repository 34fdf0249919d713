/*
 * Shows a dialog listing the banks from a BankCard2's bank list page and records which one the
 * user picks. The constructor stores the card and ratio and builds the views at once. The adapter
 * starts with the card's checked bank, and a tap on an enabled item updates selectedBank and
 * cancels the dialog, sometimes writing the choice back into the card first. After the first
 * layout pass the list is shortened so the whole container fits within 65% of the screen height.
 */
package com.meituan.android.cashier.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.pay.adapter.PaymentMethodAdapter;
import com.meituan.android.pay.model.bean.BankCard2;
import com.meituan.android.pay.model.bean.BankListPage;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;

public class BankSelectDialog extends Dialog implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound in pixels for the container's height: 65% of the default display height, so a
     * 2000 px display gives 1300.
     */
    private int maxHeight;
    private ListView bankList;
    private RelativeLayout container;
    private BankCard2 bankCard;
    /**
     * Stays null unless the bank list is non-empty. It is then seeded from the card's checked bank
     * and replaced by each enabled item the user taps.
     */
    private BankCard2 selectedBank;
    /**
     * Passed unchanged to getCheckedBank, isDisabled and the adapter; the dialog itself does no
     * arithmetic with it.
     */
    private float heightRatio;

    public BankSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, BankCard2 bankCard, float heightRatio) {
        super(context, cancelable, cancelListener);
        // When PatchProxy reports a redirect on changeQuickRedirect, the call goes there and the
        // rest of the body is skipped; the same guard opens every method below that has one.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener, bankCard, new Float(heightRatio)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener, bankCard, new Float(heightRatio)}, this, changeQuickRedirect, false, "");
            return;
        }
        // Both fields must be set before initViews runs, because it reads them straight away.
        this.bankCard = bankCard;
        this.heightRatio = heightRatio;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // bankCard must be non-null here. When it has no bank list page, nothing is inflated and
        // no listeners are attached.
        BankListPage bankListPage = bankCard.getBankListPage();
        if (bankListPage != null) {
            // Android requires window features to be requested before setContentView, so this line
            // must stay first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setContentView(R.layout.cashier__mtwallelt_change_bank_dialog);
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Display.getHeight is the deprecated raw screen height; the cast truncates, so 1001
            // px gives 650.
            maxHeight = (int) (display.getHeight() * 0.65);

            TextView title = (TextView) findViewById(R.id.title);
            TextView subtitle = (TextView) findViewById(R.id.sub_title);
            TextView lable = (TextView) findViewById(R.id.label);
            bankList = (ListView) findViewById(R.id.bank_list);
            container = (RelativeLayout) findViewById(R.id.container);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
            if (!TextUtils.isEmpty(bankListPage.getPageTitle())) {
                title.setText(bankListPage.getPageTitle());
            }
            // The subtitle row is shown only when both subtitle strings are non-empty; if either
            // is missing, the whole row is hidden.
            if (TextUtils.isEmpty(bankListPage.getPageSubtitle()) || TextUtils.isEmpty(bankListPage.getPageSubtitle2())) {
                findViewById(R.id.subtitle_contianer).setVisibility(View.GONE);
            } else {
                subtitle.setText(bankListPage.getPageSubtitle());
                lable.setText(bankListPage.getPageSubtitle2());
                findViewById(R.id.subtitle_contianer).setVisibility(View.VISIBLE);
            }
            // With an empty list no adapter or item listener is set, and getSelectedBank keeps
            // returning null.
            if (!CollectionUtils2.isEmpty(bankListPage.getBankList())) {
                selectedBank = bankCard.getCheckedBank(heightRatio);
                PaymentMethodAdapter adapter = new PaymentMethodAdapter(getContext(), new ArrayList<BankCard2>(bankListPage.getBankList()), heightRatio, selectedBank);
                bankList.setAdapter(adapter);
                bankList.setOnItemClickListener(this);
            }
            findViewById(R.id.header).setOnClickListener(this);
            // Triggers onGlobalLayout once the list has been measured, so the height cap can use
            // real sizes.
            bankList.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "");
            return;
        }
        int id = v.getId();
        // Only the header dismisses the dialog; cancel() also notifies the cancel listener passed
        // to the constructor.
        if (id == R.id.header) {
            cancel();
        }
    }

    public BankCard2 getSelectedBank() {
        return selectedBank;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "");
            return;
        }
        // Taps arrive only if an adapter was set in initViews, so this cast always sees a
        // PaymentMethodAdapter.
        PaymentMethodAdapter adapter = (PaymentMethodAdapter) bankList.getAdapter();
        BankCard2 bank = adapter.getItem(position);

        // A tap on a disabled bank is ignored and the dialog stays open with the previous
        // selection.
        if (bank.isDisabled(heightRatio)) {
            return;
        }
        selectedBank = bank;

        // For "cardpay" and "bankselectpay" items the dialog closes at once. selectedBank is
        // updated, but the adapter highlight and bankCard are left as they were.
        if (TextUtils.equals("cardpay", selectedBank.getPayType()) || (TextUtils.equals("bankselectpay", selectedBank.getPayType()) && !selectedBank.isDisabled(heightRatio))) {
            cancel();
            return;
        }
        // For any other pay type the choice is highlighted, written into bankCard, and then the
        // dialog closes.
        adapter.setSelectedItem(selectedBank);
        adapter.notifyDataSetChanged();
        bankCard.setSelectedBank(selectedBank);
        cancel();
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // The listener is removed on its first call, so the height check runs once.
        // removeOnGlobalLayoutListener exists only from API 16; older releases use the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= 16) {
            bankList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            bankList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        int containerHeight = container.getHeight();
        // Example: with maxHeight 1300, a 1500 px container and a 200 px header, the list is set
        // to 1100 px. A container at or under the cap is left alone.
        if (containerHeight > maxHeight) {
            View header = findViewById(R.id.header);
            int headerHeight = header.getHeight();
            int height = maxHeight - headerHeight;
            bankList.getLayoutParams().height = height;
            bankList.postInvalidate();
        }
    }
}

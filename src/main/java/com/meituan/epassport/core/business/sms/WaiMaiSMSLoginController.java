/*
 * Drives an SMS login form. It binds the country-code label, phone input, arrow icon and countdown
 * button from the root view, and asks for a code when the button is pressed. Tapping the
 * country-code label opens a popup list of codes, and picking one rewrites the label that the send
 * handler later parses. An owner such as WaiMaiSMSLoginOwner calls startTicker after a successful
 * send, which starts the button's countdown until its completion listener enables it again.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

/**
 * The view fields stay null until onCreate runs. Every method first asks PatchProxy whether a
 * replacement is registered in changeQuickRedirect, and if one is, dispatches to it and returns
 * without running its own body.
 */
public class WaiMaiSMSLoginController extends AbsSMSController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mInterCodeTV;
    private InputClearText mPhoneICT;
    private CountdownButton mCountdownButton;
    private ImageView mArrowImageView;
    private View mPhoneDiv;
    private PopupListWindowManager mPopupListWindowManager;

    /**
     * Static factory that behaves like the constructor unless PatchProxy supplies the instance.
     */
    public static WaiMaiSMSLoginController of(ViewControllerOwner<SendSmsResult> owner, View root) {
        if (PatchProxy.isSupport(new Object[]{owner, root}, null, changeQuickRedirect, true, "8b75135cbe133bbba622b95c912ba193",
                4611686018427387904L)) {
            return (WaiMaiSMSLoginController) PatchProxy.accessDispatch(new Object[]{owner, root}, null, changeQuickRedirect, true,
                    "8b75135cbe133bbba622b95c912ba193");
        }
        return new WaiMaiSMSLoginController(owner, root);
    }

    /**
     * The superclass call always runs, because the PatchProxy check comes after it. Only the empty
     * remainder of the constructor can be replaced.
     */
    public WaiMaiSMSLoginController(ViewControllerOwner<SendSmsResult> owner, View root) {
        super(owner, root);
        if (PatchProxy.isSupport(new Object[]{owner, root}, this, changeQuickRedirect, false, "3add0eaaa6563be93f1bb2e0ceaeb877",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{owner, root}, this, changeQuickRedirect, false, "3add0eaaa6563be93f1bb2e0ceaeb877");
            return;
        }
    }

    @Override
    public void generateSMSPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2807ce13a2139aea51362948723b557b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2807ce13a2139aea51362948723b557b");
            return;
        }
        // Stores the presenter in the inherited sendSMSPresenter field, built from the owner given
        // at construction.
        sendSMSPresenter = LoginPresenterFactory.produceSendSMSPresenter(owner);
    }

    @Override
    public void startTicker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e9c5ff8cfdb663713c2c9d680542348",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e9c5ff8cfdb663713c2c9d680542348");
            return;
        }
        // The button exists only after onCreate, so a call that arrives earlier does nothing
        // instead of dereferencing null.
        if (mCountdownButton != null) mCountdownButton.startTicker();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb7a67bb01a15f68573766b6000a875a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb7a67bb01a15f68573766b6000a875a");
            return;
        }
        // The lookups assume the root layout holds all five ids. A view of a different type would
        // make its cast throw ClassCastException.
        mInterCodeTV = (TextView) root.findViewById(R.id.international_code_tv);
        mPhoneICT = (InputClearText) root.findViewById(R.id.phone_number);
        mPhoneDiv = root.findViewById(R.id.phone_line);
        mArrowImageView = (ImageView) root.findViewById(R.id.international_code_arrow);
        mCountdownButton = (CountdownButton) root.findViewById(R.id.button_getCode);
        // The button starts enabled, so a code can be requested straight away.
        mCountdownButton.setEnabled(true);
        mCountdownButton.setCompletionListener(() -> {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "925e29df5fa026764fc998b2ff594bd2",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "925e29df5fa026764fc998b2ff594bd2");
                return;
            }
            // When the countdown finishes, the button becomes clickable again so the user can
            // resend.
            mCountdownButton.setButtonEnabled();
        });
        mCountdownButton.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "19a4138d475022155855f17edbf28f9c",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "19a4138d475022155855f17edbf28f9c");
                return;
            }
            // The label's first character is dropped and the rest is parsed as an int, so a label
            // of "+86" yields 86. The phone text is passed exactly as typed.
            performClick(Integer.parseInt(mInterCodeTV.getText().toString().substring(1)),
                    mPhoneICT.getText().toString());
        });
        // This must run before the label's click listener can fire, because that listener reads
        // mPopupListWindowManager at click time.
        initPopupWindow();
        mInterCodeTV.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9716674d06a45cf232b1e806a60ff049",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9716674d06a45cf232b1e806a60ff049");
                return;
            }
            mPopupListWindowManager.showListPopupWindow(true);
        });

    }

    private void initPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7393f14f84399f3735930f07f8b82658",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7393f14f84399f3735930f07f8b82658");
            return;
        }
        // Without an owner there is no activity to host the popup, so the manager is left unset.
        if (owner == null) {
            return;
        }
        mPopupListWindowManager = new PopupListWindowManager(owner.getActivity());
        // Each entry of BizConstants.COUNTRY_ARRAY becomes one row in the popup list.
        final List<PopupListAdapter.ItemModel> list = PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), false);

        mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShowing() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed60c548c81ffbb66664bfed5cd8867c",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed60c548c81ffbb66664bfed5cd8867c");
                    return;
                }
                // The arrow points up while the list is open and switches back to down in
                // onDismiss.
                mArrowImageView.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel itemModel) {
                if (PatchProxy.isSupport(new Object[]{itemModel}, this, changeQuickRedirect, false, "70bea9f38ee11e7e590eef9cc0944dfc",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{itemModel}, this, changeQuickRedirect, false, "70bea9f38ee11e7e590eef9cc0944dfc");
                    return;
                }
                if (itemModel == null) return;
                // A null row is ignored. Otherwise the row text goes through BizConstants.toNumber
                // before it is shown, so the label holds the form that the send button's handler
                // parses.
                mInterCodeTV.setText(BizConstants.toNumber(itemModel.getText()));
            }

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b72d6cc35a8cbb4310c315ccc33e2e9d",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b72d6cc35a8cbb4310c315ccc33e2e9d");
                    return;
                }
                mArrowImageView.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        // The listener is attached before initSelf. The list is anchored to the phone divider view
        // and uses the poplist_item row layout.
        mPopupListWindowManager.initSelf(mPhoneDiv, list, R.layout.poplist_item);
    }

}

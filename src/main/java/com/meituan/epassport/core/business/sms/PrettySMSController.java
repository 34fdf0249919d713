/*
 * Binds the pretty SMS layout: a phone field, an area-code label, a country picker row and a
 * countdown button. Tapping the country row opens a popup list of country entries, and the chosen
 * entry is written into the area-code label. Pressing the button sends the area code and the typed
 * number through performClick once the number passes a simple check. The popup turns the arrow
 * icon up while it is shown and down when it is dismissed.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.Arrays;
import java.util.List;

public class PrettySMSController extends AbsSMSController {

    private EditText phoneNumber;
    private TextView editText;
    private CountdownButton countDownButton;
    private ImageView imageView;
    private ViewGroup registerParent;

    private PopupListWindowManager popupListWindowManager;

    private ViewGroup registerCountryGroup;

    public PrettySMSController(ViewControllerOwner<SendSmsResult> owner, View root) {
        super(owner, root);
    }

    /**
     * This is called from the superclass constructor, so owner and root are set but the presenter
     * is not built yet. Views must be found before initViewAction and initPopupWindow use them.
     */
    @Override
    public void onCreate() {

        phoneNumber = (EditText) root.findViewById(R.id.phone_number);
        editText = (TextView) root.findViewById(R.id.international_code);
        countDownButton = (CountdownButton) root.findViewById(R.id.button_getCode);
        imageView = (ImageView) root.findViewById(R.id.register_arrow);
        registerParent = (ViewGroup) root.findViewById(R.id.register_phone);
        registerCountryGroup = (ViewGroup) root.findViewById(R.id.register_vg_country);

        initViewAction();
        initPopupWindow();
        registerCountryGroup.setOnClickListener(view -> {
            popupListWindowManager.showListPopupWindow(true);
        });

    }

    @Override
    public void generateSMSPresenter() {
        sendSMSPresenter = LoginPresenterFactory.produceSendSMSPresenter(owner);
    }

    private void initPopupWindow() {

        // Without an owner no popup is built and popupListWindowManager stays null.
        if (owner == null) {
            return;
        }

        popupListWindowManager = new PopupListWindowManager(owner.getActivity());
        List<PopupListAdapter.ItemModel> list =
                PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), false);

        popupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShowing() {
                imageView.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel itemModel) {
                // A null item leaves the current area code unchanged.
                if (itemModel == null) {
                    return;
                }
                editText.setText(BizConstants.toNumber(itemModel.getText()));
            }

            @Override
            public void onDismiss() {
                imageView.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        popupListWindowManager.initSelf(registerParent, list, R.layout.poplist_item);
    }


    @Override
    public void startTicker() {
        countDownButton.startTicker();
    }

    private void initViewAction() {
        // When the countdown ends, the button is enabled again so another code can be requested.
        countDownButton.setCompletionListener(() -> countDownButton.setButtonEnabled());

        countDownButton.setEnabled(true);
        countDownButton.setOnClickListener(view -> {
            // Drops the first character of the area-code label, so a label "+86" gives "86" and
            // then 86. Integer.valueOf throws if the rest is not all digits.
            String interCode = editText.getText().toString().substring(1);
            if (ViewUtils.isSimplePhoneNumber(phoneNumber)) {
                performClick(Integer.valueOf(interCode), phoneNumber.getText().toString());
            }

        });
    }
}

/*
 * Shows a confirm-or-cancel screen whose texts come from the NoPasswordPayUi of a BankInfo handed
 * in through newInstance and read back from the fragment arguments in onCreate. onViewCreated
 * fills the views and routes both button clicks to onClick. Confirm sends a NoPasswordRequest with
 * the trade number and the checkbox state, and the RequestCallback methods then switch loading and
 * the button, continue payment on a successful result, or pass errors to the shared error dialog.
 * Cancel finishes the host activity as cancelled.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.NoPasswordPayUi;
import com.meituan.android.pay.model.request.NoPasswordRequest;
import com.meituan.android.pay.utils.PayErrorDialogUtils;
import com.meituan.android.paycommon.lib.config.DeviceConfig;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ConfigUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.io.Serializable;

public class NoPasswordPayFragment extends PayBaseFragment implements View.OnClickListener, RequestCallback {
    /**
     * When PatchProxy.isSupport accepts a call, each method hands its arguments to accessDispatch
     * and returns at once, so none of the body below that check runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null if the fragment was built without the "info" argument, and onViewCreated
     * dereferences it without a check, so creation must go through newInstance.
     */
    private BankInfo payInfo;
    /**
     * Assigned only when the UI bean is present; onClick reads it on confirm, which is wired up in
     * that same branch.
     */
    private CheckBox ignoreCheckBox;
    private Button confirmButton;

    /**
     * Stores the bean under the "info" key so it is restored from the arguments when the system
     * recreates the fragment.
     */
    public static NoPasswordPayFragment newInstance(BankInfo payInfo) {
        if (PatchProxy.isSupport(new Object[]{payInfo}, null, changeQuickRedirect, true, "dd7f6f9c32f39316cf1ea132691c0f80", 4611686018427387904L)) {
            return (NoPasswordPayFragment) PatchProxy.accessDispatch(new Object[]{payInfo}, null, changeQuickRedirect, true, "dd7f6f9c32f39316cf1ea132691c0f80");
        }
        NoPasswordPayFragment fragment = new NoPasswordPayFragment();
        Bundle b = new Bundle();
        b.putSerializable("info", payInfo);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "992923b7a5f03328333d9e6dbb81a1e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "992923b7a5f03328333d9e6dbb81a1e8");
            return;
        }
        super.onCreate(savedInstanceState);
        // A missing bundle or key leaves payInfo null instead of throwing here.
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("info");
            if (serializable != null) {
                payInfo = (BankInfo) serializable;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f6ab7fd84fea77bc7c39fb4d481bb5a6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f6ab7fd84fea77bc7c39fb4d481bb5a6");
        }
        // Inflating with a null root means the layout's own root layout parameters are not
        // resolved against the container.
        return inflater.inflate(R.layout.mpay__fragment_no_password_pay, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a712871c3b04783141bebd78c62880d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a712871c3b04783141bebd78c62880d0");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        NoPasswordPayUi noPasswordPayUi = payInfo.getNoPasswordPayUi();
        // Without the UI bean, title, description, confirm button and checkbox are left as in the
        // layout, confirmButton stays null, and only cancel gets a listener.
        if (noPasswordPayUi != null) {
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(noPasswordPayUi.getTitle());
            TextView description = (TextView) view.findViewById(R.id.description);
            description.setText(noPasswordPayUi.getDescription());
            confirmButton = (Button) view.findViewById(R.id.confirm);
            confirmButton.setText(noPasswordPayUi.getButtonText());
            // The tag holds the trade number, though onClick reads it from payInfo rather than
            // from the tag.
            confirmButton.setTag(payInfo.getTradeNo());
            confirmButton.setOnClickListener(this);
            ConfigUtils.setButtonStyle(getActivity(), confirmButton);
            ignoreCheckBox = (CheckBox) view.findViewById(R.id.ckb_ignore);
            ignoreCheckBox.setText(noPasswordPayUi.getIgnoreText());
            int resID = ConfigUtils.getResourceId(DeviceConfig.PayThemeConfig.CASHIER__CBOX_CREDIT);
            // A negative id is treated as no themed drawable, so the checkbox keeps its default
            // button.
            if (resID >= 0) {
                ignoreCheckBox.setButtonDrawable(resID);
            }
        }
        // Wired outside the null check so the screen can always be left, even when the UI bean is
        // absent.
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d91c0391cf223de7dff9b2c436bcbfa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d91c0391cf223de7dff9b2c436bcbfa9");
            return;
        }
        switch (v.getId()) {
            case R.id.confirm:
                // The third argument is 1 when the checkbox is ticked and 0 otherwise; the second
                // is always 1.
                NoPasswordRequest request = new NoPasswordRequest(payInfo.getTradeNo(), 1, ignoreCheckBox.isChecked() ? 1 : 0);
                // The -1 passed here comes back as the type in the callbacks, which is what
                // onResult tests for.
                request.executeAsync(this, -1);
                break;
            case R.id.cancel:
                cancel();
                break;
        }
    }

    private void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91c6edce3681e8d21f06d17d123b6025", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91c6edce3681e8d21f06d17d123b6025");
            return;
        }
        // Relies on the fragment still being attached, since getActivity is used without a null
        // check.
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onResult(int type, Object data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), data}, this, changeQuickRedirect, false, "565932a132bcf41ee76042d43abb137d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), data}, this, changeQuickRedirect, false, "565932a132bcf41ee76042d43abb137d");
            return;
        }
        // Only a result for the -1 request type whose BankInfo reports success goes on; any other
        // result is ignored and the screen stays open.
        if (type == -1 && ((BankInfo) data).isSuccess()) {
            PayActivity.continuePay(getActivity());
        }
    }

    @Override
    public void onError(int type, Exception error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), error}, this, changeQuickRedirect, false, "25b9e34950324a875a8e6d3e4197880b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), error}, this, changeQuickRedirect, false, "25b9e34950324a875a8e6d3e4197880b");
            return;
        }
        // Every request failure goes to the shared error dialog helper with the host activity, the
        // exception and the fixed code 3.
        PayErrorDialogUtils.handleException(getActivity(), error, 3);
    }

    @Override
    public void onStart2(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "a365c4ba6cc2b74b2525e0241a6eb7de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "a365c4ba6cc2b74b2525e0241a6eb7de");
            return;
        }
        // Callbacks only follow a confirm click, which is wired only when confirmButton was
        // assigned, so the button reference is set here.
        hideLoading();
        confirmButton.setEnabled(true);
    }

    @Override
    public void onFinish2(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "0f56a4e42ae3c721c17f5aa82dd4586c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "0f56a4e42ae3c721c17f5aa82dd4586c");
            return;
        }
        // Shows the loading indicator and disables confirm, the reverse of what onStart2 does to
        // both.
        showLoading();
        confirmButton.setEnabled(false);
    }
}

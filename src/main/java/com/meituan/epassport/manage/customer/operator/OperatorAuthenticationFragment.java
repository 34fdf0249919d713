/*
 * Runs one step of a multi-step flow driven by FindAccountViewModelManager, in which the user
 * confirms a legal person's name, ID-card number and phone number and accepts an agreement. After
 * the view is created, the presenter fetches a name hint, and parts of that name are shown as
 * fixed text around an input field. Whenever any of the three inputs loses focus and all are
 * filled, the fragment asks the presenter to verify them. A success stores a response code in the
 * shared view model and sets verifyLegalPersonResult. The next button submits only once that flag
 * and the agreement checkbox are both set, and the presenter's callbacks move the host between
 * steps through OnCustomerStepCallBack. Every method first lets PatchProxy divert the call through
 * changeQuickRedirect and returns early when it does.
 */
package com.meituan.epassport.manage.customer.operator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.OnCustomerStepCallBack;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;

/**
 * Implements IOperatorAuthenticationView so the presenter can report results back here. The
 * presenter is created in onCreate and released in onDestroy, and the host activity, cast in
 * onAttach, receives every step-navigation call.
 */
public class OperatorAuthenticationFragment extends BaseFragment implements IOperatorAuthenticationView {

    /**
     * The clickable span in initData covers offsets 4 to 17 of this text, the bracketed agreement
     * title from 《 through 》, so any edit to the text means recomputing those offsets.
     */
    private static final String PRIVACY_TEXT = "我已阅读《帐号绑定手机号变更协议》并同意全部条款";
    /**
     * Used as the intent data URI when the agreement link is tapped; the page address on the next
     * line travels with it as the "url" extra.
     */
    private static final String WEBVIEW_HOST = "yoda://www.portal.example/knbview";
    private static final String WEBVIEW_URL = "https://page.portal.example/html/1636512785696_d052f8/index.html";
    /**
     * Checked by PatchProxy at the top of every method; when it reports a replacement, the method
     * delegates to it and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private IOperatorAuthenticationPresenter iPresenter;
    private OnCustomerStepCallBack stepListener;
    private CheckBox cbPrivacy;
    private TextView tvPrivacyCheck;
    private TextView preBtn;
    private TextView nextBtn;
    private TextView tvLastName;
    private TextView tvSurname;
    private EditText etName;
    private CustomerFormEditText idCardView;
    private CustomerFormEditText phoneNumView;
    /**
     * Written only by onVerifyLegalPersonInfoSuccess.
     */
    private String responseCode;
    /**
     * Gate for submit. It becomes true on a verify success and false on a verify failure and
     * changes nowhere else, so it reflects the most recent verify response rather than what the
     * fields currently hold.
     */
    private boolean verifyLegalPersonResult = false;

    /**
     * Snapshot of the inputs written by each focus-loss listener before its emptiness check, so
     * these hold the latest values even when no verify request is sent;
     * requestVerifyLegalPersonInfo sends them as they are.
     */
    private String name;
    private String identityId;
    private String phone;

    public OperatorAuthenticationFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c67b175cdfd86d35482b56f18d61a96b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c67b175cdfd86d35482b56f18d61a96b");
            return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5ff42a69893a44c6ca5702707a4b1deb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5ff42a69893a44c6ca5702707a4b1deb");
            return;
        }
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated runs, because initData calls the presenter straight
        // away.
        iPresenter = new OperatorAuthenticationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedIntanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedIntanceState}, this, changeQuickRedirect, false, "b7b671e084c33a54a84ae41ba78b495a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedIntanceState}, this, changeQuickRedirect, false, "b7b671e084c33a54a84ae41ba78b495a");
        }
        return inflater.inflate(R.layout.customer_operator_authentication_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a9d13a85febce454adb52c9a5ee879c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a9d13a85febce454adb52c9a5ee879c6");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The same title is re-applied in onHiddenChanged, because a hidden fragment that is shown
        // again does not pass through onViewCreated.
        getActivity().setTitle("运营商认证");
        // Order matters: initData and initListener both use the views that initView binds.
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8063ca2f46bab9a66eac9f054ae110a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8063ca2f46bab9a66eac9f054ae110a1");
            return;
        }
        super.onAttach(context);
        // The host activity must implement OnCustomerStepCallBack; any other context fails this
        // cast with a ClassCastException.
        stepListener = (OnCustomerStepCallBack) context;
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b0cc9da8aacf694b089d8a7def06f596", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b0cc9da8aacf694b089d8a7def06f596");
            return;
        }
        preBtn = (TextView) view.findViewById(R.id.pre_btn);
        nextBtn = (TextView) view.findViewById(R.id.next_btn);
        preBtn.setTextColor(BizThemeManager.THEME.getThemeColor());
        // SRC_IN tints only the opaque area of the background drawable, so the button keeps its
        // shape and takes the theme colour.
        nextBtn.getBackground().setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
        tvSurname = (TextView) view.findViewById(R.id.person_surname_tv);
        tvLastName = (TextView) view.findViewById(R.id.person_last_name_tv);
        etName = (EditText) view.findViewById(R.id.person_name_et);
        idCardView = (CustomerFormEditText) view.findViewById(R.id.person_id_card_edit);
        phoneNumView = (CustomerFormEditText) view.findViewById(R.id.person_phone_edit);
        cbPrivacy = (CheckBox) view.findViewById(R.id.cb_privacy_check);
        tvPrivacyCheck = (TextView) view.findViewById(R.id.tv_privacy_check_text);
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a00f453108cd8e45054b0347034f3cda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a00f453108cd8e45054b0347034f3cda");
            return;
        }
        SpannableStringBuilder privacyStr = new SpannableStringBuilder(PRIVACY_TEXT);
        ClickableSpan webSpan = new ClickableSpan() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "f74697825feecc994ecdfb0f9df8a412", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "f74697825feecc994ecdfb0f9df8a412");
                    return;
                }
                // 帐号绑定手机号变更协议
                Intent intent = new Intent();
                // Together with setPackage below, this limits resolution to activities of this
                // app, which receive the scheme URI plus the page address in the "url" extra.
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(WEBVIEW_HOST));
                intent.putExtra("url", WEBVIEW_URL);
                intent.setPackage(getActivity().getPackageName());
                getActivity().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "02c4f5247acb4460f39fbaa76a1cb9d0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "02c4f5247acb4460f39fbaa76a1cb9d0");
                    return;
                }
                // Sets only the colour and does not call the superclass, so the link text gets no
                // underline.
                ds.setColor(Color.parseColor("#148AFF"));
            }
        };
        // Offsets 4 to 17 with an exclusive end cover PRIVACY_TEXT characters 4 (《) through 16
        // (》), the whole bracketed title.
        privacyStr.setSpan(webSpan, 4, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tvPrivacyCheck.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyCheck.setText(privacyStr);
        // Fetches the name hint for the current request code. The result arrives in
        // onGetLegalPersonInfoSuccess or onGetLegalPersonInfoFailed.
        iPresenter.getLegalPersonInfo(FindAccountViewModelManager.getRequestCode(getFragmentActivity()));

    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87da024d9a5b983a9043cf221806222c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87da024d9a5b983a9043cf221806222c");
            return;
        }
        // The three focus listeners below run the same logic. When focus leaves a field, they
        // rebuild name, identityId and phone, and they request verification once all three inputs
        // are non-empty.
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View view, boolean b) {
                if (PatchProxy.isSupport(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8343178059fa0796dfd17f981474cca6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8343178059fa0796dfd17f981474cca6");
                    return;
                }
                // Gaining focus does nothing; the work happens only when the field is left.
                if (b) {
                    return;
                }
                // The full name is the fixed prefix text, the trimmed typed part and the fixed
                // suffix text joined together; for example, prefix A, typed B and suffix C give
                // ABC.
                String personName = tvSurname.getText() + etName.getText().toString().trim() + tvLastName.getText();
                // Any spaces in the typed ID and phone values are removed before they are stored
                // and sent.
                String idNum = idCardView.getText().replaceAll(" ", "");
                String phoneNum = phoneNumView.getText().replace(" ", "");

                name = personName;
                identityId = idNum;
                phone = phoneNum;
                // Only the typed middle part is checked, not the joined name, so the prefilled
                // prefix alone never counts as a filled name.
                if (TextUtils.isEmpty(etName.getText().toString().trim()) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(identityId)) {
                    ToastUtil.showCenterToast(getContext(), "请完善法人信息");
                    return;
                }
                requestVerifyLegalPersonInfo();
            }
        });
        // Same handling as the name field, triggered by CustomerFormEditText's own focus callback,
        // which passes only the has-focus flag.
        idCardView.setOnEditTextFocusChangeListener(b -> {
            if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f73c5d2dbbaa45ed74b8b41607e9b653", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f73c5d2dbbaa45ed74b8b41607e9b653");
                return;
            }
            if (b) {
                return;
            }
            String personName = tvSurname.getText() + etName.getText().toString().trim() + tvLastName.getText();
            String idNum = idCardView.getText().replaceAll(" ", "");
            String phoneNum = phoneNumView.getText().replace(" ", "");

            name = personName;
            identityId = idNum;
            phone = phoneNum;
            if (TextUtils.isEmpty(etName.getText().toString().trim()) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(identityId)) {
                ToastUtil.showCenterToast(getContext(), "请完善法人信息");
                return;
            }
            requestVerifyLegalPersonInfo();
        });
        // Same handling again for the phone field, so leaving any of the three fields can trigger
        // verification.
        phoneNumView.setOnEditTextFocusChangeListener(b -> {
            if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c8bd210914c37a7e251d10506a4cf502", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c8bd210914c37a7e251d10506a4cf502");
                return;
            }
            if (b) {
                return;
            }
            String personName = tvSurname.getText() + etName.getText().toString().trim() + tvLastName.getText();
            String idNum = idCardView.getText().replaceAll(" ", "");
            String phoneNum = phoneNumView.getText().replace(" ", "");

            name = personName;
            identityId = idNum;
            phone = phoneNum;
            if (TextUtils.isEmpty(etName.getText().toString().trim()) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(identityId)) {
                ToastUtil.showCenterToast(getContext(), "请完善法人信息");
                return;
            }
            requestVerifyLegalPersonInfo();
        });
        // Goes back one step without sending anything; with no listener attached, the tap does
        // nothing.
        preBtn.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b224d3dccc9972cb5e3c902a141a8f4c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b224d3dccc9972cb5e3c902a141a8f4c");
                return;
            }
            if (stepListener != null) {
                stepListener.onPrevious();
            }
        });
        nextBtn.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fbf2b6680f6611f3741575705de6fa9d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fbf2b6680f6611f3741575705de6fa9d");
                return;
            }
            submit();
        });
    }

    /**
     * Sends the values last written by a focus listener, together with the request code from the
     * shared view model. The outcome arrives in onVerifyLegalPersonInfoSuccess or
     * onVerifyLegalPersonInfoFailed.
     */
    private void requestVerifyLegalPersonInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23b85a025b4f207853eb2fcb81686e16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23b85a025b4f207853eb2fcb81686e16");
            return;
        }
        iPresenter.verifyLegalPersonInfo(FindAccountViewModelManager.getRequestCode(getFragmentActivity()), name, identityId, phone);
    }

    private void submit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb1831a4de081396e0376a217e858511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb1831a4de081396e0376a217e858511");
            return;
        }
        // The checks run in this order, so an unchecked agreement is reported even when
        // verification has not passed either.
        if (!cbPrivacy.isChecked()) {
            ToastUtil.showCenterToast(getContext(), "请阅读《账号绑定手机号变更协议》");
            return;
        }
        if (!verifyLegalPersonResult) {
            ToastUtil.showCenterToast(getContext(), "法人信息有误");
            return;
        }
        // Every request value comes from FindAccountViewModelManager, including the response code
        // saved after verification. The last argument is true only when the work type is
        // FORGET_PASSWORD.
        iPresenter.submit(
                FindAccountViewModelManager.getAccountId(getActivity()),
                FindAccountViewModelManager.getRequestCode(getActivity()),
                FindAccountViewModelManager.getResponseCode(getActivity()),
                FindAccountViewModelManager.getCheckType(getActivity()),
                FindAccountViewModelManager.getWorkType(getActivity()) == WorkType.FORGET_PASSWORD);
    }

    @Override
    public void onGetLegalPersonInfoSuccess(LegalPersonInfo result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "b196d5d579e7e04ae8849b8bb7a93072", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "b196d5d579e7e04ae8849b8bb7a93072");
            return;
        }
        // This local shadows the name field; it holds the server's full name and is used only to
        // lay out the name views.
        String name = result.getName();
        if (!TextUtils.isEmpty(name)) {
            if (name.length() < 2) {
                ToastUtil.showCenterToast(getContext(), name.length() + "");
            }

            // The first character is shown as fixed text; the branches below clear it again for
            // one-character names.
            tvSurname.setText(String.valueOf(name.charAt(0)));
            int nameLength;
            if (name.length() < 2) {
                // A one-character name has no fixed characters, so the user types the whole name.
                tvSurname.setText("");
                tvLastName.setText("");
                tvLastName.setVisibility(View.GONE);
                nameLength = 1;
            } else if (name.length() == 2) {
                // 两个字的姓名只显示姓，不单独显示尾字
                tvLastName.setVisibility(View.GONE);
                // For a two-character name such as AB, A is shown and the user types exactly one
                // character.
                nameLength = 1;
            } else {
                // For three or more characters, the last one is fixed as well and the user types
                // the rest; a four-character name ABCD shows A and D and leaves 2 characters to
                // type.
                tvLastName.setText(String.valueOf(name.charAt(name.length() - 1)));
                nameLength = name.length() - 2;
                tvLastName.setVisibility(View.VISIBLE);
            }

            // 长度不小于5时宽度固定为150dp
            if (nameLength < 5) {
                // The field is 30dp wide per character to type, and input is capped at that count;
                // nameLength 2 gives 60dp and at most 2 characters. In the other branch, for
                // example a 7-character name giving nameLength 5, no length filter is set.
                etName.setWidth(DensityUtil.dip2px(getContext(), nameLength * 30));
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nameLength)});
            } else {
                etName.setWidth(DensityUtil.dip2px(getContext(), 150));
            }
            // These views are made visible only for a non-empty name; an empty name leaves them in
            // whatever state the layout gives them.
            tvSurname.setVisibility(View.VISIBLE);
            etName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetLegalPersonInfoFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "719a74d4ab27d55802cb45467269f251", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "719a74d4ab27d55802cb45467269f251");
            return;
        }
        // On failure the name views are hidden and the host goes back one step. Only a
        // ServerException shows its message; any other error goes back without a toast.
        tvSurname.setVisibility(View.GONE);
        etName.setVisibility(View.GONE);
        tvLastName.setVisibility(View.GONE);
        if (e instanceof ServerException) {
            ToastUtil.showCenterToast(getContext(), ((ServerException) e).getErrorMsg());
        }
        if (stepListener != null) {
            stepListener.onPrevious();
        }
    }


    @Override
    public void onVerifyLegalPersonInfoSuccess(LegalPersonResultInfo result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "59140cebf57321f921b0c1c2cacbae8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "59140cebf57321f921b0c1c2cacbae8c");
            return;
        }
        // Stored in the shared view model as well as here, because submit reads it from
        // FindAccountViewModelManager and not from this field.
        responseCode = result.getResponseCode();
        FindAccountViewModelManager.setResponseCode(getActivity(), responseCode);
        // Enables submit, and it stays true until a later verify fails.
        verifyLegalPersonResult = true;
    }

    @Override
    public void onVerifyLegalPersonInfoFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "51b6bc3ae068dd4f4bb89493c2c7564a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "51b6bc3ae068dd4f4bb89493c2c7564a");
            return;
        }
        // Blocks submit until a later verify succeeds; errors that are not a ServerException clear
        // the flag without a toast.
        verifyLegalPersonResult = false;
        if (e instanceof ServerException) {
            ToastUtil.showCenterToast(getContext(), ((ServerException) e).getErrorMsg());
        }
    }

    @Override
    public void onSubmitSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c088a787c32d5af63825eed8dda9df00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c088a787c32d5af63825eed8dda9df00");
            return;
        }
        if (stepListener != null) {
            // Asks the host to advance to the step named by this string.
            stepListener.onNext("CheckingFragment");
        }
    }

    @Override
    public void onSubmitFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "ec62657fa27c9ceb2aa29f66d3b9e279", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "ec62657fa27c9ceb2aa29f66d3b9e279");
            return;
        }
        // Only a ServerException is handed to the host's verifyInformation; any other error, or a
        // missing listener, ends the call here.
        if (e instanceof ServerException && stepListener != null) {
            stepListener.verifyInformation(e);
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a012d1aff0fa7a973b8b51f3dbe86bb", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a012d1aff0fa7a973b8b51f3dbe86bb");
        }
        // getActivity returns null while the fragment is not attached, so callers in that state
        // get null.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "099f1e0bdf9bd7ecb9b7faa5c62c76a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "099f1e0bdf9bd7ecb9b7faa5c62c76a0");
            return;
        }
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7627f8dde6958aa7e3d1adb9489a616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7627f8dde6958aa7e3d1adb9489a616");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d5e33d09487d1414c605139916e37ea8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d5e33d09487d1414c605139916e37ea8");
            return;
        }
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible, re-applying the title set in onViewCreated.
        if (!hidden) {
            getActivity().setTitle("运营商认证");
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1be020cdb3ee794c2cae6c193c83025", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1be020cdb3ee794c2cae6c193c83025");
            return;
        }
        super.onStart();
        // Page-view event: params carries the check type under "type" and a nested map holding the
        // customer ID under "custom".
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> custom = new HashMap<>();
        custom.put("customer_ID", FindAccountViewModelManager.getCustomerId(getActivity()));
        params.put("type", FindAccountViewModelManager.getCheckType(getActivity()));
        params.put("custom", custom);

        StatUtil.onPageStart("42163124", "c_merchant_ubb2yxsy", params);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d42fc4caafcf78d18c4a351bc0458ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d42fc4caafcf78d18c4a351bc0458ad");
            return;
        }
        super.onDestroy();
        // Releases the presenter created in onCreate, pairing with that call.
        iPresenter.onDestroy();
    }
}

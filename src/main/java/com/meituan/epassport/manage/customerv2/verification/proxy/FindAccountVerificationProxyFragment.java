/*
 * Collects the proxy-application form for account recovery and sends it through a presenter, then
 * moves to the next step when the server answers with a particular error code. Layout setup in
 * initView must finish before initListener, because the listeners use the countdown button that
 * initView creates. Photos for the two image slots come from the camera or the gallery, after a
 * permission check. The result is mapped back to its slot in onActivityResult and uploaded by the
 * presenter. The presenter reports back through the view interface methods, which show toasts,
 * start the SMS countdown or advance the host's step flow through the callback cast from the
 * attached Context.
 */
package com.meituan.epassport.manage.customerv2.verification.proxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.EPassportProviderUtils;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.epassport.manage.utils.EpPermissionUtils;
import com.meituan.epassport.manage.utils.ImageFileUtils;
import com.meituan.epassport.manage.utils.PermissionSetting;
import com.meituan.epassport.manage.utils.download.ImageDownloadTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.okhttp.HttpUrl;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 代申请
 */
public class FindAccountVerificationProxyFragment extends BaseFragment implements IFindAccountVerficationProxyView {
    /**
     * Every method below first asks PatchProxy.isSupport whether a replacement is registered for
     * its signature hash. If one is, it forwards the arguments through accessDispatch and returns
     * that result, skipping the body that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * TAKE_PHOTO and TAKE_IMAGE are the bottom-sheet choices passed as `which` to
     * checkNecessaryPermissions. They are never used as activity request codes.
     */
    private static final int TAKE_PHOTO = 0;
    private static final int TAKE_IMAGE = 1;
    /**
     * LICENSE_REQUEST_CODE and AUTHORIZATION_REQUEST_CODE both start the gallery picker and pick
     * the target view in getViewFromRequestCode. The camera always returns under TAKE_PHOTO_CODE
     * instead, so its real slot is kept in currentRequestCode.
     */
    private static final int LICENSE_REQUEST_CODE = 2;
    private static final int AUTHORIZATION_REQUEST_CODE = 3;
    private static final int TAKE_PHOTO_CODE = 4; //拍照
    private LinearLayout legalPersonLayout;
    private CustomerFormEditText legalPersonName; //法人姓名
    private CustomerFormEditText legalPersonCrad;
    private ImageUploadView licenseImage;
    private ImageUploadView authorizationImage;

    private CustomerFormEditText informationName; //商户信息姓名
    private CustomerFormEditText informationCrad;
    private CustomerFormEditText informationPhone; //商户信息手机号
    private CustomerFormEditText informationAuthCode;

    private TextView authorizationDownLoad;
    private TextView authorizationExample;

    private TextView preBtn;
    private TextView nextBtn;

    //手机号归属地
    private EPassportDropDown interCodeDropDown;
    /**
     * Country calling code sent with the SMS request and the submission. showMobileLeftView sets
     * it to 86, and it changes only when a MobileDropModel entry is picked.
     */
    private int interCode;

    //验证码按钮
    private CountdownButton codeDownButton;
    private OnCustomerFindStepCallBack stepListener;
    private IFindAccountVerficationProxyPresenter iPresenter;
    private PermissionSetting setting;
    private BottomSheetDialog dialog;
    /**
     * Absolute path of the file the camera is told to write to. onActivityResult reads it back
     * because the camera result does not carry the path itself.
     */
    private String currentPhotoPath;
    /**
     * The slot (2 or 3) that the pending camera capture belongs to. It is set just before the
     * capture intent starts.
     */
    private int currentRequestCode;

    /**
     * Receives messages from the ImageDownloadTask started in onDownloadAuthorizationClick. It
     * acts only on what 1000 carrying a "uri" entry, opening that URI in an external PDF viewer.
     * onDestroy clears pending 1000 messages so no viewer opens after the fragment is gone.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "dd22f619252e10b5b2f9bff8007304e0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "dd22f619252e10b5b2f9bff8007304e0");
                return;
            }
            if (msg.what == 1000) {
                Bundle data = msg.getData();
                // A message without a data bundle is ignored rather than opening a viewer with no
                // URI.
                if(data==null){
                    return;
                }
                try {
                    Uri uri = (Uri) data.get("uri");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // NEW_TASK lets the viewer start as its own task, and the read grant lets the
                    // external app open the content URI. Any exception, such as no app handling
                    // application/pdf, is swallowed, so the tap then does nothing visible.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    startActivity(intent);
                } catch (Exception ignored) {

                }
            }
        }
    };

    /**
     * The presenter is created here, before onViewCreated, so it already exists when listeners or
     * callbacks call iPresenter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dcc25ae98886954b3c27ddee58431689", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dcc25ae98886954b3c27ddee58431689");
            return;
        }
        super.onCreate(savedInstanceState);
        iPresenter = new FindAccountVerficationProxyPresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "7cdace1484769633e3642a905e771d0e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "7cdace1484769633e3642a905e771d0e");
        }
        return inflater.inflate(R.layout.customer_find_account_verification_proxy_layout, container, false);
    }

    /**
     * The host must implement OnCustomerFindStepCallBack, because the cast fails with a
     * ClassCastException otherwise. stepListener then drives previous and next navigation.
     */
    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c6dd16b2853fd01ace3bda4fb5a1b822", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c6dd16b2853fd01ace3bda4fb5a1b822");
            return;
        }
        super.onAttach(context);
        stepListener = (OnCustomerFindStepCallBack) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "7cdc90b32ccf9af69df9aeb7dec9763f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "7cdc90b32ccf9af69df9aeb7dec9763f");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }

    /**
     * Binds all form views, then hides the legal-person block when the shared view-model flag says
     * so. Finally it attaches the calling-code dropdown and the countdown button. submit reads the
     * same flag, so the hidden block and the validation rules always agree.
     */
    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2a52f8986ccac070944fe7cd18d5a8f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2a52f8986ccac070944fe7cd18d5a8f0");
            return;
        }

        legalPersonLayout = (LinearLayout) view.findViewById(R.id.proxy_legal_information);
        legalPersonName = (CustomerFormEditText) view.findViewById(R.id.proxy_legal_person_name);
        legalPersonCrad = (CustomerFormEditText) view.findViewById(R.id.proxy_legal_person_crad);

        licenseImage = (ImageUploadView) view.findViewById(R.id.proxy_business_license_image);
        authorizationImage = (ImageUploadView) view.findViewById(R.id.proxy_authorization_certificate_image);

        informationName = (CustomerFormEditText) view.findViewById(R.id.proxy_information_name);
        informationCrad = (CustomerFormEditText) view.findViewById(R.id.proxy_information_card);
        informationPhone = (CustomerFormEditText) view.findViewById(R.id.proxy_information_phone);
        informationAuthCode = (CustomerFormEditText) view.findViewById(R.id.proxy_information_auth_code);

        authorizationDownLoad = (TextView) view.findViewById(R.id.authorization_down_load);
        authorizationExample = (TextView) view.findViewById(R.id.authorization_example);

        preBtn = (TextView) view.findViewById(R.id.pre_btn);
        nextBtn = (TextView) view.findViewById(R.id.next_btn);

        if (FindAccountViewModelManager.getHideLegalPersonInfo(getFragmentActivity())) {
            legalPersonLayout.setVisibility(View.GONE);
        }
        showMobileLeftView();
        addCaptchaFormRightView();
    }

    /**
     * Builds the calling-code dropdown and places it to the left of the phone field. Choosing an
     * entry updates both the shown nickname and interCode. For example, an entry whose value is
     * 852 makes the next SMS and submission send 852 instead of the default 86.
     */
    private void showMobileLeftView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49405438a3ae5d40ab43222c24c10064", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49405438a3ae5d40ab43222c24c10064");
            return;
        }
        /*区号下拉控件*/
        if (informationPhone == null) {
            return;
        }

        interCode = 86;
        interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(),
                EPassportConstants.INTER_CODE_ARRAY,
                getString(R.string.epassport_phone_inter_code_default),
                new ViewUtils.OnDropDownItemClickListener() {
                    @Override
                    public void onItemClick(Object obj) {
                        if (PatchProxy.isSupport(new Object[]{obj}, FindAccountVerificationProxyFragment.this, changeQuickRedirect, false, "89a7508648121786928e278480cd2a4e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{obj}, FindAccountVerificationProxyFragment.this, changeQuickRedirect, false, "89a7508648121786928e278480cd2a4e");
                            return;
                        }
                        if (obj instanceof MobileDropModel) {
                            MobileDropModel mobileDropModel = (MobileDropModel) obj;
                            interCodeDropDown.setText(mobileDropModel.getNickName());
                            interCode = mobileDropModel.getValue();
                        }
                    }
                });
        // ViewUtils may return no dropdown, and then the phone field simply has no left view while
        // interCode stays at 86.
        if (interCodeDropDown != null) {
            informationPhone.addLeftView(interCodeDropDown);
        }
    }

    /**
     * Creates the CountdownButton to the right of the code field. Tapping it requests an SMS, and
     * the end of its countdown re-enables it. codeDownButton stays null when the code field is
     * missing, which would break the subscription in initListener.
     */
    private void addCaptchaFormRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8ed7c9eafceb48d29a9ba8e506ad728", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8ed7c9eafceb48d29a9ba8e506ad728");
            return;
        }
        if (informationAuthCode == null) {
            return;
        }
        codeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        codeDownButton.setLayoutParams(layoutParams);
        codeDownButton.setTextSize(14);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFFFFF));
        codeDownButton.setText(getString(R.string.epassport_retrieve_code));
        codeDownButton.setNeedThemeColor(true);
        codeDownButton.setTextEnableColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        codeDownButton.setOnClickListener(this::onRetrieveCodeClick);
        codeDownButton.setCompletionListener(this::onCodeCountdownComplete);
        informationAuthCode.addRightView(codeDownButton);
    }

    /**
     * Spaces are stripped from the phone text before the empty check and before the SMS request.
     * For example, "138 0000 0000" is sent as "13800000000" with the current interCode, account id
     * and find category.
     */
    private void onRetrieveCodeClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7cb9aa7ea072b3036ed52cf320dc86bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7cb9aa7ea072b3036ed52cf320dc86bb");
            return;
        }
        String mobile = informationPhone.getText().replace(" ", "");

        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }

        iPresenter.sendCustomerSmsCode(FindAccountViewModelManager.getAccountId(getFragmentActivity()), FindAccountViewModelManager.getFindCategory(getFragmentActivity()), interCode, mobile);
    }

    /**
     * Once the countdown runs out, the button becomes enabled again so the user can request
     * another code.
     */
    private void onCodeCountdownComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acda2b2696605ac8a8cf37df389fdc93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acda2b2696605ac8a8cf37df389fdc93");
            return;
        }
        codeDownButton.setButtonEnabled();
    }

    /**
     * Every click stream uses throttleFirst(1 s), so extra taps within a second of the first are
     * dropped. This keeps rapid taps from starting duplicate downloads, dialogs or submissions. It
     * relies on initView having already created codeDownButton, which the phone-input state stream
     * subscribes to.
     */
    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89f3dc2a640cf08d08f45f6260fa00b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89f3dc2a640cf08d08f45f6260fa00b3");
            return;
        }

        RxView.clicks(authorizationDownLoad)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onDownloadAuthorizationClick);

        RxView.clicks(authorizationExample)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onAuthorizationExampleClick);

        RxView.clicks(authorizationExample)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onAuthorizationExampleTapped);

        RxView.clicks(preBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onPreviousClick);

        RxView.clicks(nextBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onNextClick);

        licenseImage.setOnAddClickListener(this::onLicenseImageAddClick);
        authorizationImage.setOnAddClickListener(this::onAuthorizationImageAddClick);

        //手机号输入状态驱动验证码按钮
        StateObservable.assemble().appendTextView(informationPhone.getEditText())
                .subscribe(codeDownButton);
    }

    /**
     * Shows a "download started" toast and starts an ImageDownloadTask with this fragment's
     * handler and the "pdf" type. The finished file reaches handleMessage as a URI.
     */
    private void onDownloadAuthorizationClick(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "1a67defd3909db0623c3475738045f2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "1a67defd3909db0623c3475738045f2b");
            return;
        }

        String curl = "https://files.example/authorization.pdf?AWSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=2285665180&Signature=YOUR_SIGNATURE";
        // The task starts only if the address is non-empty and HttpUrl.parse accepts it. Otherwise
        // the tap does nothing.
        if (!TextUtils.isEmpty(curl) && HttpUrl.parse(curl) != null) {
            ToastUtil.showCenterToast(getContext(), "开始下载");
            ImageDownloadTask task = new ImageDownloadTask(getContext(), handler, "pdf");
            task.execute(curl);
        }
    }

    /**
     * Shows a TipsDialog with the authorization title, text and example image. Its single button
     * dismisses it.
     */
    private void onAuthorizationExampleClick(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "82180ded9aa155c37e441c80a7315169", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "82180ded9aa155c37e441c80a7315169");
            return;
        }
        TipsDialog.newDialog(getFragmentActivity())
                .setTitleRes(R.string.find_account_authorization_title)
                .setTips(R.string.find_account_authorization_content)
                .setImageView(R.drawable.customer_find_account_authorization_example)
                .setButton(R.string.epassport_i_know, TipsDialog::dismiss)
                .show();
    }

    private void onAuthorizationExampleTapped(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "ee66d5753b25a1e1efa853096b2faaf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "ee66d5753b25a1e1efa853096b2faaf2");
            return;
        }

        TipsDialog.newDialog(getFragmentActivity())
                .setTitleRes(R.string.find_account_authorization_title)
                .setTips(R.string.find_account_authorization_content)
                .setImageView(R.drawable.customer_find_account_authorization_example)
                .setButton(R.string.epassport_i_know, TipsDialog::dismiss)
                .show();
    }

    /**
     * 上一页
     */
    private void onPreviousClick(Void aVoid) {
        // Going back is delegated entirely to the host callback. Nothing is done if the fragment
        // is not attached to one.
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "4383ac41fe96506879ae6d0db7ac9848", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "4383ac41fe96506879ae6d0db7ac9848");
            return;
        }
        if (stepListener != null) {
            stepListener.onPrevious();
        }
    }

    /**
     * 下一页
     */
    private void onNextClick(Void aVoid) {
        // Tapping next only validates and submits. Moving forward happens later, in
        // onSubmitVerifiyInfoFailed, depending on the server's answer.
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "526ae9068b60d5d60f485da8f5ee5765", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "526ae9068b60d5d60f485da8f5ee5765");
            return;
        }

        submit();
    }

    /**
     * Opens the camera-or-gallery sheet for the business-license slot, so the result comes back
     * under code 2.
     */
    private void onLicenseImageAddClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b7931740b0532ab0dcf73455711ac6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b7931740b0532ab0dcf73455711ac6b");
            return;
        }
        takePhotoOrSelectImage(LICENSE_REQUEST_CODE);
    }

    /**
     * Opens the same sheet for the authorization slot, so the result comes back under code 3.
     */
    private void onAuthorizationImageAddClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c77c43f027283a35c06f52a59c7e44d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c77c43f027283a35c06f52a59c7e44d6");
            return;
        }
        takePhotoOrSelectImage(AUTHORIZATION_REQUEST_CODE);
    }


    /**
     * Validates the form and hands every value to the presenter. Legal-person name and ID are
     * required only when that block is visible, and otherwise are sent as empty strings. The other
     * four text fields must be non-empty, and both image views must hold an uploaded image. Any
     * gap shows the same "please complete the information" toast and sends nothing.
     */
    private void submit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "835c6d7e483a03670ffb7465737c0382", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "835c6d7e483a03670ffb7465737c0382");
            return;
        }
        String in_name = informationName.getText();
        String in_card = informationCrad.getText();
        String in_phone = informationPhone.getText();
        String in_auth = informationAuthCode.getText();

        String ln_name = "";
        String ln_card = "";
        if (!FindAccountViewModelManager.getHideLegalPersonInfo(getFragmentActivity())) {
            ln_name = legalPersonName.getText();
            ln_card = legalPersonCrad.getText();
            if (TextUtils.isEmpty(ln_name) || TextUtils.isEmpty(ln_card)) {
                ToastUtil.showCenterToast(getContext(), "请完善用户信息");
                return;
            }
        }


        if (TextUtils.isEmpty(in_name)
                || TextUtils.isEmpty(in_card)
                || TextUtils.isEmpty(in_phone)
                || TextUtils.isEmpty(in_auth)
                || licenseImage.getUploadImage() == null
                || authorizationImage.getUploadImage() == null
        ) {
            ToastUtil.showCenterToast(getContext(), "请完善用户信息");
            return;
        }

        iPresenter.submitVerifiyInfo(
                FindAccountViewModelManager.getAccountId(getFragmentActivity()),
                FindAccountViewModelManager.getFindCategory(getFragmentActivity()),
                ln_name,
                ln_card,
                in_name,
                in_card,
                interCode,
                in_phone,
                in_auth,
                licenseImage.getUploadImage(),
                authorizationImage.getUploadImage()
        );
    }

    /**
     * Requests the storage and camera permissions, then runs the chosen action. On grant it opens
     * the camera or the picker for the given slot and closes the bottom sheet. On denial it lazily
     * creates one PermissionSetting and shows its settings prompt, unless that prompt is already
     * visible, so repeated denials do not stack prompts.
     */
    private void checkNecessaryPermissions(int which, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{which, requestCode}, this, changeQuickRedirect, false, "a86ccf1f88424585e2f7a26e684e7f29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{which, requestCode}, this, changeQuickRedirect, false, "a86ccf1f88424585e2f7a26e684e7f29");
            return;
        }
        String[] permissions = {"Storage", "Camera"};

        EpPermissionUtils.getInstance().request(getActivity(), "dd-862eac9caffdd6f5", new EpPermissionUtils.PermissionResult() {
            @Override
            public void onResult(boolean result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1137f75345271de8be6db877c3effef8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1137f75345271de8be6db877c3effef8");
                    return;
                }
                if (result) {
                    // Any `which` value other than TAKE_PHOTO or TAKE_IMAGE leaves the sheet open
                    // and starts nothing.
                    if (which == TAKE_PHOTO) {
                        takePhoto(requestCode);
                        dialog.dismiss();
                    } else if (which == TAKE_IMAGE) {
                        selectImage(requestCode);
                        dialog.dismiss();
                    }
                } else {
                    if (setting == null) {
                        setting = new PermissionSetting(getActivity(), true);
                    }
                    if (!setting.isDialogVisible()) {
                        setting.showSetting("", "");
                    }
                }
            }

            @Override
            public void onStepResult(String permission, boolean isOpen) {

            }
        }, permissions);
    }

    /**
     * The bottom sheet is built once and reused for both slots. Its two click listeners are
     * replaced on every call, so the lambdas capture the current requestCode. Without that, a
     * sheet first opened for the license would still send later choices to the license slot.
     */
    private void takePhotoOrSelectImage(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "f7ba190e35878fd47af71c028b58789d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "f7ba190e35878fd47af71c028b58789d");
            return;
        }

        if (dialog == null) {
            dialog = new BottomSheetDialog(getContext());
            dialog.setContentView(R.layout.dialog_take_phote_select_image);
        }

        View takePhotoView = dialog.findViewById(R.id.take_photo);
        if (takePhotoView != null) {
            takePhotoView.setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{requestCode, v}, this, changeQuickRedirect, false, "3d74e5ee66742a9d03cb2768a7161fa4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, v}, this, changeQuickRedirect, false, "3d74e5ee66742a9d03cb2768a7161fa4");
                    return;
                }
                checkNecessaryPermissions(TAKE_PHOTO, requestCode);
            });
        }
        View selectImageView = dialog.findViewById(R.id.select_image);
        if (selectImageView != null) {
            selectImageView.setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{requestCode, v}, this, changeQuickRedirect, false, "c351424aeda71125a92c87dd40fb73fa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, v}, this, changeQuickRedirect, false, "c351424aeda71125a92c87dd40fb73fa");
                    return;
                }
                checkNecessaryPermissions(TAKE_IMAGE, requestCode);
            });
        }
        dialog.show();
    }

    /**
     * The gallery picker is started with the slot code itself, so onActivityResult can use the
     * returned code directly as the target slot.
     */
    private void selectImage(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "8d6e1042f6e89a44ea1d4a56cebc2298", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "8d6e1042f6e89a44ea1d4a56cebc2298");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the camera only if some app can handle ACTION_IMAGE_CAPTURE. Otherwise the tap does
     * nothing. The photo is written to "<code>.png" in the app's external pictures folder, for
     * example "3.png" for the authorization slot, so each slot has one file that a retake
     * overwrites. The path and slot are saved in fields because the result arrives under
     * TAKE_PHOTO_CODE.
     */
    private void takePhoto(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "65484ee6809558c24f24cb426e1e469f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "65484ee6809558c24f24cb426e1e469f");
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            currentRequestCode = requestCode;

            String fileName = requestCode + ".png";
            File photoFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
            currentPhotoPath = photoFile.getAbsolutePath();
            Uri photoURI = EPassportProviderUtils.getFileUri(photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE);
        }
    }

    /**
     * Turns a picker or camera result into a file and a target slot, then uploads it. Cancelled
     * results are dropped. Example: a camera result has code 4, so it resolves to currentPhotoPath
     * and currentRequestCode, such as 3 for the authorization view. A gallery result keeps its own
     * code and resolves the path from the returned URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "d0018c48c8d3865c389747f4f3768599", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "d0018c48c8d3865c389747f4f3768599");
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        int realRequestCode = 0;
        String realFilePath = null;
        if (requestCode == TAKE_PHOTO_CODE) {
            realFilePath = currentPhotoPath;
            realRequestCode = currentRequestCode;
        } else {
            realRequestCode = requestCode;
            // A picker result without data leaves realFilePath null, so the null check below ends
            // the method without uploading.
            if (data != null) {
                Uri selectedImage = data.getData();
                realFilePath = ImageFileUtils.getPath(getContext(), selectedImage, "dd-862eac9caffdd6f5");
                if (TextUtils.isEmpty(realFilePath)) {
                    return;
                }
            }
        }
        if (realFilePath == null) return;
        final File uploadFile = new File(realFilePath);
        // The size limit is 10 × 1024 × 1024 = 10,485,760 bytes. A file of exactly that size is
        // already rejected, because the test is >=.
        if (uploadFile.length() >= 10 * 1024 * 1024) {
            ToastUtil.showCenterToast(getContext(), "上传图片大小不能超过10M");
            return;
        }
        // Codes other than 2 or 3 map to no view, and uploadImageRequest then ignores the file.
        ImageUploadView view = getViewFromRequestCode(realRequestCode);
        uploadImageRequest(view, uploadFile);
    }

    /**
     * Puts the view into its UPLOADING state before handing the file to the presenter. The
     * presenter's outcome comes back through onUploadImageSuccess or onUploadImageFailed with the
     * same view.
     */
    private void uploadImageRequest(ImageUploadView view, File uploadFile) {
        if (PatchProxy.isSupport(new Object[]{view, uploadFile}, this, changeQuickRedirect, false, "e9e6c08de7918d2bcbfb74dced54f8f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, uploadFile}, this, changeQuickRedirect, false, "e9e6c08de7918d2bcbfb74dced54f8f0");
            return;
        }
        if (view == null || uploadFile == null) return;
        view.updateView(ImageUploadView.State.UPLOADING, null);
        iPresenter.uploadImage(view, uploadFile);
    }

    /**
     * Maps a slot code to its upload view: 2 is the license, 3 is the authorization, and anything
     * else gives null.
     */
    private ImageUploadView getViewFromRequestCode(int requestCode) {
        if (requestCode == LICENSE_REQUEST_CODE) {
            return licenseImage;
        }
        if (requestCode == AUTHORIZATION_REQUEST_CODE) {
            return authorizationImage;
        }
        return null;
    }

    @Override
    public void onUploadImageSuccess(ImageUploadView view, UploadFileInfo.FileInfo fileInfo) {
    }

    /**
     * Returns getActivity(), which can be null while the fragment is detached. The view-model
     * lookups and tracking calls pass this value straight on.
     */
    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cea283593b0e096afd0392ebb80a084", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cea283593b0e096afd0392ebb80a084");
        }
        return getActivity();
    }

    /**
     * Called by the presenter around its requests. It shows BaseFragment's progress indicator, and
     * hideLoading clears it.
     */
    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f2a030af3344e44157b53bcb299603b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f2a030af3344e44157b53bcb299603b");
            return;
        }
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "579c03f9f24fc7a11506e15c4ceef1b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "579c03f9f24fc7a11506e15c4ceef1b1");
            return;
        }
        showProgress(false);
    }

    /**
     * Error code 2002 is the path that advances the flow. If a step listener is attached, it moves
     * the host to the next step and pops this fragment off the back stack. Any other
     * ServerException shows the server's message.
     */
    @Override
    public void onSubmitVerifiyInfoFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "568f1860c38257ce3a58badba9789510", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "568f1860c38257ce3a58badba9789510");
            return;
        }

        if (e instanceof ServerException) {
            ServerException exception = (ServerException) e;
            if (exception.getErrorCode() == 2002) {
                if (stepListener != null) {
                    stepListener.onNext();
                    getFragmentManager().popBackStack();
                }
            } else {
                ToastUtil.showCenterToast(getContext(), exception.getErrorMsg());
            }
            // This event is logged for every ServerException with its code. Other throwables show
            // a generic toast.
            CustomerPointUtils.onMCBuriedPoint(getFragmentActivity(),
                    "42252051",
                    "c_merchant_040rjogi",
                    "b_merchant_3pv5vg29_mc",
                    exception.code);
        } else {
            ToastUtil.showCenterToast(getContext(), "网络异常，请稍后重试");
        }


    }

    /**
     * The toast is skipped when the fragment has no Context. The countdown starts only after the
     * server accepts the request, so a failed send leaves the button usable.
     */
    @Override
    public void onSendCustomerSmsCodeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c872a0389f44f4a935a88cc83cb7079d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c872a0389f44f4a935a88cc83cb7079d");
            return;
        }
        if (getContext() != null) {
            ToastUtil.showCenterToast(getContext(), getString(R.string.epassport_sms_send_success));
        }
        if (codeDownButton != null) {
            codeDownButton.startTicker();
        }
    }

    /**
     * Only ServerException failures produce a toast with the server message. Other errors, such as
     * network failures, are silent here.
     */
    @Override
    public void onSendCustomerSmsCodeFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "cab248783a66f125f2f92a00e331afd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "cab248783a66f125f2f92a00e331afd1");
            return;
        }
        if (e instanceof ServerException) {
            ToastUtil.showCenterToast(getContext(), ((ServerException) e).getErrorMsg());
        }
    }

    /**
     * Only ServerException failures show the retry toast. Other errors produce no message here.
     */
    @Override
    public void onUploadImageFailed(ImageUploadView view, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{view, e}, this, changeQuickRedirect, false, "10dc86ad7fe03c2234589ce9ff012c96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, e}, this, changeQuickRedirect, false, "10dc86ad7fe03c2234589ce9ff012c96");
            return;
        }
        if (e instanceof ServerException) {
            ToastUtil.showCenterToast(getContext(), "图片上传失败，请重试");
        }
    }

    /**
     * Logs an exposure event each time the fragment starts, including when it returns from the
     * camera or gallery.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a10f738bcd4f28456dcc6832f141b0f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a10f738bcd4f28456dcc6832f141b0f4");
            return;
        }
        super.onStart();
        CustomerPointUtils.onMVBuriedPoint(getFragmentActivity(),
                "c_merchant_040rjogi",
                "c_merchant_040rjogi",
                "b_merchant_4qgksszk_mv");
    }

    /**
     * Closes an open calling-code dropdown and drops any pending download message, so a late
     * download cannot launch a PDF viewer for a dead fragment. It then lets the presenter release
     * its own work.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e3cf5109e4696123570617ac5b5a2d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e3cf5109e4696123570617ac5b5a2d0");
            return;
        }
        super.onDestroy();

        if (interCodeDropDown != null) {
            interCodeDropDown.hideDropdown();
        }
        handler.removeMessages(1000);
        iPresenter.onDestroy();
    }
}

/*
 * Shows a form step where the user reviews read-only account details, attaches identity or licence
 * images and submits them through ISubmitQualificationPresenter, then tells the host activity
 * through OnCustomerStepCallBack to move on or to deal with the error. initView binds the views
 * first, then initData reads the account values from FindAccountViewModelManager, and submitType
 * decides which image slots and enterprise fields are shown. Each image slot opens a bottom sheet
 * offering camera or gallery. After a permission check, the result comes back in onActivityResult,
 * which maps the request code to a slot, rejects files of 10485760 bytes or more and hands the
 * file to the presenter. A licence upload starts recognition that prefills the enterprise fields,
 * and a download link fetches a PDF form and opens it through a Handler message.
 */
package com.meituan.epassport.manage.customer.qualification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.EPassportProviderUtils;
import com.meituan.epassport.manage.customer.OnCustomerStepCallBack;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.model.CustomerTo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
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

/**
 * Implements ISubmitQualificationView so the presenter can report upload, recognition and submit
 * results back to this fragment.
 */
public class SubmitQualificationFragment extends BaseFragment implements ISubmitQualificationView {

    private static final int TAKE_PHOTO = 0;
    private static final int TAKE_IMAGE = 1;

    /**
     * Every method first asks PatchProxy.isSupport with this field. When it returns true, the call
     * goes to accessDispatch and the rest of the method body is skipped, so a method's normal
     * logic only runs when no redirect is active.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The values 10 to 14 each name one image slot and are mapped back to a view in
     * getViewFromRequestCode. A gallery pick returns with one of these codes directly.
     */
    private static final int IDCARD_FRONT_REQUEST_CODE = 10;
    private static final int IDCARD_BACK_REQUEST_CODE = 11;
    private static final int IDCARD_HAND_REQUEST_CODE = 12;
    private static final int LICENSE_REQUEST_CODE = 13;
    private static final int APPLY_REQUEST_CODE = 14;
    /**
     * Used only for camera launches. The slot's own code is kept in currentRequestCode, because
     * every camera result comes back with this single value.
     */
    private static final int TAKE_PHOTO_CODE = 15;

    private CustomerFormEditText loginView;
    private CustomerFormEditText nameView;
    private CustomerFormEditText phoneNumView;
    private TextView firstImageTitle;
    private ImageUploadView handIdCardImage;
    private ImageUploadView licenseImage;

    private TextView preBtn;
    private TextView nextBtn;

    /**
     * Created lazily on the first image tap and then reused for every slot; its button listeners
     * are rebound on each show.
     */
    private BottomSheetDialog dialog;

    /**
     * Set in onAttach by casting the host context, so the host activity must implement
     * OnCustomerStepCallBack.
     */
    private OnCustomerStepCallBack stepListener;

    private String accountId;
    private String login;
    private String customerName;
    private String phone;

    /**
     * requestCode and responseCode are strings from FindAccountViewModelManager that are passed
     * unchanged to the presenter on submit. They are unrelated to the integer activity request
     * codes above.
     */
    private String requestCode;
    private String responseCode;
    private ISubmitQualificationPresenter iPresenter;

    private LinearLayout enterpriseLayout;
    private CustomerFormEditText enterpriseName;
    private CustomerFormEditText enterprisePerson;
    private CustomerFormEditText enterpriseNum;
    private ImageUploadView applyImage;
    private ImageUploadView idCardFrontImage;
    private ImageUploadView idCardBackImage;
    /**
     * Value 1 shows the handheld ID-card slot and value 2 shows the licence slot plus enterprise
     * fields. Any other value leaves the layout as inflated.
     */
    private int submitType;
    /**
     * Created on the first permission denial and reused so that a second denial does not stack
     * another settings dialog.
     */
    private PermissionSetting setting;

    private TextView downloadApplyPaperText;
    /**
     * currentRequestCode and currentPhotoPath are written by takePhoto just before the camera
     * starts and read back in onActivityResult when the result code is TAKE_PHOTO_CODE.
     */
    private int currentRequestCode;
    private String currentPhotoPath;

    public SubmitQualificationFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e87b3b232df2d4f951a0542d1da6d65f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e87b3b232df2d4f951a0542d1da6d65f");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "661d8cafcda85449e57864dc8dfdcea7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "661d8cafcda85449e57864dc8dfdcea7");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists and is released in onDestroy.
        iPresenter = new SubmitQualificationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "73a36d8c6996a5dcb54b1def702781cd", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "73a36d8c6996a5dcb54b1def702781cd");
        }
        return inflater.inflate(R.layout.customer_submit_qualification_layout, container, false);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "910edce2e00e8e50474c81273a447567", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "910edce2e00e8e50474c81273a447567");
            return;
        }
        super.onResume();
        // Runs after onViewCreated, so the three read-only fields are already bound when the
        // values cached by initData are written into them again.
        setEditText();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e47b22633b4978c3493bd224f1cbcb44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e47b22633b4978c3493bd224f1cbcb44");
            return;
        }
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not run onViewCreated again, so the title is restored
        // here as well.
        if (!hidden) {
            getActivity().setTitle("提交认证材料");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ba6d9b45b9e81e23e7a874594c6b5917", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ba6d9b45b9e81e23e7a874594c6b5917");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("提交认证材料");
        // Order matters: initData and initListener both dereference views that initView assigns,
        // and initListener's licence callback uses the accountId that initData reads.
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b1cd4d00bf28d461b5ee224e1001abb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b1cd4d00bf28d461b5ee224e1001abb6");
            return;
        }
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnCustomerStepCallBack.
        stepListener = (OnCustomerStepCallBack) context;
    }

    /**
     * select 0 means camera and 1 means gallery, as passed by the bottom sheet buttons.
     * requestCode is the slot code that is carried through to the launched intent.
     */
    private void checkNecessaryPermissions(int select, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{select, requestCode}, this, changeQuickRedirect, false, "ba4d7e3a6ae7127db55a69b458874e59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{select, requestCode}, this, changeQuickRedirect, false, "ba4d7e3a6ae7127db55a69b458874e59");
            return;
        }
        String[] permissions = new String[]{"Storage", "Camera"};
        EpPermissionUtils.getInstance().request(getActivity(), "dd-862eac9caffdd6f5", new EpPermissionUtils.PermissionResult() {
            @Override
            public void onResult(boolean result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e3f508a8045f480012498810b687a6d8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e3f508a8045f480012498810b687a6d8");
                    return;
                }
                // On a grant, a select value other than 0 or 1 does nothing and leaves the sheet
                // open. The sheet is dismissed only after the chosen intent has been started.
                if (result) {
                    if (select == 0) {
                        takePhoto(requestCode);
                        dialog.dismiss();
                    } else if (select == 1) {
                        selectImage(requestCode);
                        dialog.dismiss();
                    }
                } else {
                    if (setting == null) {
                        setting = new PermissionSetting(getActivity(), true);
                    }
                    // Checking visibility stops repeated denials from opening the settings prompt
                    // again while it is already showing.
                    if (!setting.isDialogVisible()) {
                        setting.showSetting("", "");
                    }
                }
            }

            // Only the combined result in onResult is acted on; individual permission results are
            // ignored.
            @Override
            public void onStepResult(String permission, boolean result) {

            }
        }, permissions);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3dc0cd8eab3093e5d6da4e6f862c0cf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3dc0cd8eab3093e5d6da4e6f862c0cf2");
            return;
        }
        super.onDestroy();
        // Drops any pending download-complete message so the handler does not try to start a
        // viewer after the fragment is destroyed.
        handler.removeMessages(1000);
        iPresenter.onDestroy();
    }

    /**
     * Needs initView to have run, because it writes straight into the bound views.
     */
    private void setEditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46ff45f5a3669e081781660e59ec2ab8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46ff45f5a3669e081781660e59ec2ab8");
            return;
        }
        nameView.setText(customerName);
        loginView.setText(login);
        phoneNumView.setText(phone);
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "921f463a8c7216cd645b5859ec3c3b71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "921f463a8c7216cd645b5859ec3c3b71");
            return;
        }
        preBtn = view.findViewById(R.id.pre_btn);
        nextBtn = view.findViewById(R.id.next_btn);
        // Both buttons and the download link take the theme colour at runtime; SRC_IN tints the
        // button background shape with that colour.
        preBtn.setTextColor(BizThemeManager.THEME.getThemeColor());
        nextBtn.getBackground().setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
        loginView = view.findViewById(R.id.manager_account);
        nameView = view.findViewById(R.id.customer_name);
        phoneNumView = view.findViewById(R.id.change_phone_num);
        firstImageTitle = view.findViewById(R.id.first_image_title);
        handIdCardImage = view.findViewById(R.id.hand_idcard_image);
        licenseImage = view.findViewById(R.id.license_image);
        idCardFrontImage = view.findViewById(R.id.idcard_front_image);
        idCardBackImage = view.findViewById(R.id.idcard_back_image);
        applyImage = view.findViewById(R.id.apply_image);
        enterpriseLayout = view.findViewById(R.id.enterprise_layout);
        enterpriseName = view.findViewById(R.id.enterprise_name);
        enterprisePerson = view.findViewById(R.id.enterprise_person_name);
        enterpriseNum = view.findViewById(R.id.license_num);
        downloadApplyPaperText = view.findViewById(R.id.down_load_apply_paper);
        downloadApplyPaperText.setTextColor(BizThemeManager.THEME.getThemeColor());

    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1019b7d87ac267671e72ff7d82f214f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1019b7d87ac267671e72ff7d82f214f7");
            return;
        }
        // These values are read once per view creation from FindAccountViewModelManager for the host
        // activity.
        accountId = FindAccountViewModelManager.getAccountId(getActivity());
        requestCode = FindAccountViewModelManager.getRequestCode(getActivity());
        responseCode = FindAccountViewModelManager.getResponseCode(getActivity());
        submitType = FindAccountViewModelManager.getCheckType(getActivity());
        phone = FindAccountViewModelManager.getPhone(getActivity());
        login = FindAccountViewModelManager.getLogin(getActivity());
        customerName = FindAccountViewModelManager.getCustomerName(getActivity());

        // Fills the three fields right away; onResume repeats this later with the same cached
        // values.
        nameView.setText(customerName);
        loginView.setText(login);
        phoneNumView.setText(phone);

        // For example, submitType 2 hides handIdCardImage and shows licenseImage, enterpriseLayout
        // and enterpriseNum. The title text switches between "handheld ID photo" and "submit
        // supporting materials".
        if (submitType == 1) {
            firstImageTitle.setText("手持身份证照片");
            handIdCardImage.setVisibility(View.VISIBLE);
            licenseImage.setVisibility(View.GONE);
            enterpriseLayout.setVisibility(View.GONE);
            enterpriseNum.setVisibility(View.GONE);
        } else if (submitType == 2) {
            firstImageTitle.setText("提交证明材料");
            handIdCardImage.setVisibility(View.GONE);
            licenseImage.setVisibility(View.VISIBLE);
            enterpriseLayout.setVisibility(View.VISIBLE);
            enterpriseNum.setVisibility(View.VISIBLE);
        }

    }

    // Opens the downloaded PDF once the download task reports its uri
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "c962705e7664af5658caefb92e0252ea", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "c962705e7664af5658caefb92e0252ea");
                return;
            }
            // 1000 is the same what-value that onDestroy removes, and the Bundle is expected to
            // carry the file Uri under the key "uri".
            if (msg.what == 1000) {
                Bundle bundle = msg.getData();
                if (bundle == null) {
                    return;
                }
                try {
                    Uri uri = (Uri) bundle.get("uri");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // NEW_TASK plus the read-grant flag let the external viewer open the Uri, with
                    // its type forced to application/pdf.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    };

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7db4dc1a818b931f0f9b03756c10136c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7db4dc1a818b931f0f9b03756c10136c");
            return;
        }
        // The account, name and phone fields only display values, so their edit boxes cannot take
        // focus.
        loginView.getEditText().setFocusable(false);
        nameView.getEditText().setFocusable(false);
        phoneNumView.getEditText().setFocusable(false);
        handIdCardImage.setOnAddClickListener(() -> takePhotoOrSelectImage(IDCARD_HAND_REQUEST_CODE));
        licenseImage.setOnAddClickListener(() -> takePhotoOrSelectImage(LICENSE_REQUEST_CODE));
        // After a licence image loads, recognition is requested with the accountId read in
        // initData; the outcome arrives in onRecognizeSuccess or onRecognizeFailed.
        licenseImage.setOnLoadSuccessListener(info -> iPresenter.recognizeLicense(accountId, info));
        idCardFrontImage.setOnAddClickListener(() -> takePhotoOrSelectImage(IDCARD_FRONT_REQUEST_CODE));
        idCardBackImage.setOnAddClickListener(() -> takePhotoOrSelectImage(IDCARD_BACK_REQUEST_CODE));
        applyImage.setOnAddClickListener(() -> takePhotoOrSelectImage(APPLY_REQUEST_CODE));
        downloadApplyPaperText.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6a0be9be0df4b1b1743d4cc25ec705a9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6a0be9be0df4b1b1743d4cc25ec705a9");
                return;
            }
            String url = "https://storage.example/epassport-account-default-bucket/769b71e6-b47c-4595-8ab7-c38c75fef523?AWSAccessKeyId=ACCESS_KEY_ID_PLACEHOLDER&Expires=4738317552&Signature=SIGNATURE_PLACEHOLDER&filename=%E8%B4%A6%E5%8F%B7%E7%BB%91%E5%AE%9A%E6%89%8B%E6%9C%BA%E5%8F%B7%E5%8F%98%E6%9B%B4%E7%94%B3%E8%AF%B7%E4%B9%A6.pdf";
            // The toast and download start only when the address is non-empty and OkHttp's
            // HttpUrl.parse accepts it. The task is given this fragment's handler, which later
            // receives message 1000.
            if(!TextUtils.isEmpty(url) && HttpUrl.parse(url) != null){
                ToastUtil.showCenterToast(getContext(),"开始下载");
                new ImageDownloadTask(getContext(),handler,"pdf").execute("https://storage.example/epassport-account-default-bucket/769b71e6-b47c-4595-8ab7-c38c75fef523?AWSAccessKeyId=ACCESS_KEY_ID_PLACEHOLDER&Expires=4738317552&Signature=SIGNATURE_PLACEHOLDER&filename=%E8%B4%A6%E5%8F%B7%E7%BB%91%E5%AE%9A%E6%89%8B%E6%9C%BA%E5%8F%B7%E5%8F%98%E6%9B%B4%E7%94%B3%E8%AF%B7%E4%B9%A6.pdf");
            }
        });

        preBtn.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1ee8214de73057735bf02e224183c39d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1ee8214de73057735bf02e224183c39d");
                return;
            }
            // The null check covers a click arriving before onAttach has set the listener.
            if (stepListener != null) {
                stepListener.onPrevious();
            }
        });

        nextBtn.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5073e69951a0453a56e3edfa725bf837", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5073e69951a0453a56e3edfa725bf837");
                return;
            }
            submit();
        });
    }

    /**
     * The dialog is created once, but both buttons are rebound on every call. The captured
     * requestCode is therefore always the slot tapped last: tapping the front ID-card slot rebinds
     * both buttons to code 10.
     */
    private void takePhotoOrSelectImage(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "86d25be3a19212881da92070f637b570", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "86d25be3a19212881da92070f637b570");
            return;
        }
        if (dialog == null) {
            dialog = new BottomSheetDialog(getContext());
            dialog.setContentView(R.layout.dialog_take_phote_select_image);
        }
        View takePhoto = dialog.findViewById(R.id.take_photo);
        // findViewById on the dialog may return null if the layout lacks the id; in that case that
        // option simply does nothing.
        if (takePhoto != null) {
            takePhoto.setOnClickListener(v ->
                    checkNecessaryPermissions(0, requestCode)
            );
        }

        View selectImage = dialog.findViewById(R.id.select_image);
        if (selectImage != null) {
            selectImage.setOnClickListener(v -> {
                checkNecessaryPermissions(1, requestCode);
            });
        }

        dialog.show();
    }

    private void selectImage(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "dbc2d1425ed2f0d5943d19857ce04da5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "dbc2d1425ed2f0d5943d19857ce04da5");
            return;
        }
        // Opens the system gallery; the chosen image comes back as a content Uri in
        // onActivityResult under the slot's own request code.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    private void takePhoto(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "ccda17605d2ca8b5cee116adba50cf2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "ccda17605d2ca8b5cee116adba50cf2a");
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app resolves the intent, nothing happens and the user gets no feedback.
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            currentRequestCode = requestCode;
            // The file name comes from the slot code, so a second photo for the same slot replaces
            // the first. For example, the licence slot writes 13.png in the app's external
            // Pictures directory.
            String fileName = requestCode + ".png";
            File imageFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
            currentPhotoPath = imageFile.getAbsolutePath();
            // The camera writes its image to this Uri rather than returning it in the result
            // intent, which is why the path is kept in currentPhotoPath.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, EPassportProviderUtils.getFileUri(imageFile));
            startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "2a0fcaeaba1804e31fdf7597488d35ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "2a0fcaeaba1804e31fdf7597488d35ec");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns early, leaving the slot unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // For a camera result the real slot is recovered from currentRequestCode. For example, a
        // camera result with code 15 after tapping the licence slot gives realRequestCode 13 and
        // imagePath ending in 13.png.
        int realRequestCode = requestCode;
        String imagePath = null;
        if (requestCode == TAKE_PHOTO_CODE) {
            // The camera wrote the image to the path prepared in takePhoto
            imagePath = currentPhotoPath;
            realRequestCode = currentRequestCode;
        } else if (data != null) {
            Uri uri = data.getData();
            // Resolves the gallery Uri to a file path; an empty result means the file cannot be
            // read from a path, so the result is ignored.
            imagePath = ImageFileUtils.getPath(getContext(), uri, "dd-862eac9caffdd6f5");
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
        }

        if (imagePath == null) {
            return;
        }
        File localFile = new File(imagePath);
        // The limit is 10 × 1024 × 1024 bytes and is inclusive: a file of exactly 10485760 bytes
        // is already rejected with a 10M toast. File.length returns 0 for a missing file, so that
        // case passes this check.
        if (localFile.length() >= 10485760) {
            ToastUtil.showCenterToast(getContext(), "上传图片大小不能超过10M");
            return;
        }
        // An unknown request code maps to null, and uploadImageRequest then does nothing.
        uploadImageRequest(getViewFromRequestCode(realRequestCode), localFile);
    }

    private ImageUploadView getViewFromRequestCode(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "a37364832b835bc50aaeb9914c1a936b", 4611686018427387904L)) {
            return (ImageUploadView) PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "a37364832b835bc50aaeb9914c1a936b");
        }
        // Covers the five slot codes 10 to 14; TAKE_PHOTO_CODE must be translated before it
        // reaches this switch.
        switch (requestCode) {
            case IDCARD_HAND_REQUEST_CODE:
                return handIdCardImage;
            case IDCARD_FRONT_REQUEST_CODE:
                return idCardFrontImage;
            case IDCARD_BACK_REQUEST_CODE:
                return idCardBackImage;
            case LICENSE_REQUEST_CODE:
                return licenseImage;
            case APPLY_REQUEST_CODE:
                return applyImage;
            default:
                return null;
        }
    }

    private void uploadImageRequest(ImageUploadView imageView, File localFile) {
        if (PatchProxy.isSupport(new Object[]{imageView, localFile}, this, changeQuickRedirect, false, "2263e94b7584f76b8cf3ddf7b7a3325f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageView, localFile}, this, changeQuickRedirect, false, "2263e94b7584f76b8cf3ddf7b7a3325f");
            return;
        }
        if (imageView == null || localFile == null) {
            return;
        }
        // The slot switches to its uploading state before the presenter call, and the presenter
        // reports back through onUploadImageSuccess or onUploadImageFailed.
        imageView.updateView(ImageUploadView.State.UPLOADING, null);
        iPresenter.uploadImage(imageView, localFile);
    }

    private void submit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1edb5707c35f22a3df3acbda306206be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1edb5707c35f22a3df3acbda306206be");
            return;
        }

        // Enterprise fields are read whatever submitType is, so for type 1 they carry whatever the
        // hidden fields hold.
        CustomerTo customerTo = new CustomerTo(enterpriseName.getText(), enterprisePerson.getText(), enterpriseNum.getText());

        // The password is read from the view-model manager at submit time rather than being cached
        // in initData.
        String password = FindAccountViewModelManager.getPassword(getActivity());

        // All five slots are passed whether or not they are visible, and the last argument is true
        // only when the work type is FORGET_PASSWORD.
        iPresenter.submit(accountId, requestCode, responseCode, customerTo, submitType, password,
                applyImage.getUploadImage(), idCardFrontImage.getUploadImage(), idCardBackImage.getUploadImage(),
                handIdCardImage.getUploadImage(), licenseImage.getUploadImage(),
                FindAccountViewModelManager.getWorkType(getActivity()) == WorkType.FORGET_PASSWORD);
    }

    /**
     * The fragment does nothing extra here when an upload succeeds.
     */
    @Override
    public void onUploadImageSuccess(ImageUploadView imageView, UploadFileInfo.FileInfo fileInfo) {
    }

    @Override
    public void onUploadImageFailed(ImageUploadView imageView, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{imageView, throwable}, this, changeQuickRedirect, false, "78076e9062d23f7f3a12f6850fd28f3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageView, throwable}, this, changeQuickRedirect, false, "78076e9062d23f7f3a12f6850fd28f3c");
            return;
        }
        // Only ServerException failures show the retry toast; network or other errors show no
        // message from this method.
        if (throwable instanceof ServerException) {
            ToastUtil.showCenterToast(getContext(), "图片上传失败，请重试");
        }
    }

    @Override
    public void onRecognizeSuccess(RecognizeLicenseInfo licenseInfo) {
        if (PatchProxy.isSupport(new Object[]{licenseInfo}, this, changeQuickRedirect, false, "f2144b0f317da0b8cb9d95cd6e4075f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{licenseInfo}, this, changeQuickRedirect, false, "f2144b0f317da0b8cb9d95cd6e4075f5");
            return;
        }
        // A null result leaves the enterprise fields as they are; otherwise all three are
        // overwritten, replacing anything the user typed.
        if (licenseInfo == null) {
            return;
        }
        enterpriseName.setText(licenseInfo.getName());
        enterprisePerson.setText(licenseInfo.getLegalPerson());
        enterpriseNum.setText(licenseInfo.getNumber());
    }

    @Override
    public void onRecognizeFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "fb9ea10c695fccf65d77a559fd9c2528", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "fb9ea10c695fccf65d77a559fd9c2528");
            return;
        }
        if (throwable instanceof ServerException) {
            // Shows the server's own message when it has one and otherwise a generic "recognition
            // failed" text. Non-server errors are silent.
            if (TextUtils.isEmpty(((ServerException) throwable).getErrorMsg())) {
                ToastUtil.showCenterToast(getContext(), "识别失败！");
            } else {
                ToastUtil.showCenterToast(getContext(), ((ServerException) throwable).getErrorMsg());
            }
        }
    }

    @Override
    public void onSubmitSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "773d704f21b5a97433d634e9c4eedbb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "773d704f21b5a97433d634e9c4eedbb1");
            return;
        }
        if (stepListener != null) {
            // Asks the host to move to the step named "CheckingFragment".
            stepListener.onNext("CheckingFragment");
        }
    }

    @Override
    public void onSubmitFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "71ba7ab8afef2f14603c2f849f398e8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "71ba7ab8afef2f14603c2f849f398e8f");
            return;
        }
        // Only ServerException failures reach the host's verifyInformation; other errors are not
        // reported from this method.
        if (throwable instanceof ServerException) {
            if (stepListener != null) {
                stepListener.verifyInformation(throwable);
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43ad6b55fe0b538a9d7315320a77f80c", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43ad6b55fe0b538a9d7315320a77f80c");
        }
        // Returns null once the fragment is detached, as getActivity does.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd1a6cf66b2c7cdfac67908c9dd3d060", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd1a6cf66b2c7cdfac67908c9dd3d060");
            return;
        }
        // Delegates to BaseFragment's showProgress; hideLoading passes false to the same method.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a21947e857c73ea9e8ccff7717a22bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a21947e857c73ea9e8ccff7717a22bd");
            return;
        }
        showProgress(false);
    }
}

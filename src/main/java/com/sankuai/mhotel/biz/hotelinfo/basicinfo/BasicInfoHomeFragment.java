/*
 * Shows a hotel's basic information (name, address, coordinates, operating state, phone and
 * intro), lets the user edit it, and submits the changed fields as a correction report. Loading is
 * a chain: fetchApproveStatus sets verifyType, then loadBasicInfo fetches the model and keeps a
 * Gson deep copy in originalPoiInfo, fills the read-only section, and finally loadLocation fills
 * in the city name. fetchAbTest runs alongside and sets verifyAllowed. The commit button switches
 * into editing, where the detail section's watchers and listeners write straight into poiInfo, and
 * child activities return coordinates, a phone or a photo through onActivityResult. When
 * verification is on and the position changed, a photo is taken and the device location is checked
 * against the point; the photo is uploaded and registered to get reportDataId, and only then does
 * the audit dialog lead to reportCorrection, which diffs poiInfo against originalPoiInfo.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.meituan.hotel.shutter.BaseDetailFragment;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.SearchExistABTestModel;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.hotelinfo.HotelInfoLocation;
import com.sankuai.mhotel.egg.bean.hotelinfo.HotelInfoUploadPicResultModel;
import com.sankuai.mhotel.egg.bean.hotelinfo.IntDataResult;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiAttrCorrectionReportParams;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBaseInfoModel;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBasePhoneInfo;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBasePhoneInfo2;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiCorrectionReportParams;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiPhoneModel2;
import com.sankuai.mhotel.egg.bean.hotelinfo.ReportAttrsInfo;
import com.sankuai.mhotel.egg.bean.hotelinfo.ReporterInfo;
import com.sankuai.mhotel.egg.bean.hotelinfo.TdcPoiDataBaseParams;
import com.sankuai.mhotel.egg.bean.hotelinfo.TeleInfo;
import com.sankuai.mhotel.egg.component.forms.Form;
import com.sankuai.mhotel.egg.component.forms.ValidationError;
import com.sankuai.mhotel.egg.component.listselectdialog.ListSelectDialogFragment;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.service.abhorn.AbTestManager;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.locate.LocationCallback;
import com.sankuai.mhotel.egg.service.locate.LocationHelper;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.DistanceUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Methods that begin with a PatchProxy.isSupport check send the call through
 * PatchProxy.accessDispatch when it returns true and skip their own body. The logic described
 * below runs only when the check is false.
 */
public class BasicInfoHomeFragment extends BaseDetailFragment {

    /**
     * Static, so it is shared by all instances and by the static methods. It is passed into every
     * PatchProxy check in this class.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * partnerId and poiId are read from the arguments in onCreate and replaced by reload. Only
     * poiId is sent with the requests in this class.
     */
    private long partnerId;
    private long poiId;

    /**
     * The form holds one section at a time. switchSection and showDetailSection both clear it
     * before they add their section.
     */
    private Form form;
    /**
     * Created on the first switchSection call, which is the one in onPoiInfoLoaded with editMode
     * false. It is reused afterwards, so later editMode values have no effect on it.
     */
    private BasicInfoHomeSection poiSection;
    /**
     * Stays null until the first switch into editing. showDetailSection creates it and attaches
     * all listeners and text watchers once; onLocationResult checks it for null because of this.
     */
    private BasicInfoHomeSection detailSection;
    private LinearLayout barContainer;
    private BasicInfoVerifyBar verifyBar;
    private BasicInfoCommitBar commitBar;

    /**
     * True while the detail section is being edited. loadBasicInfo returns early while it is set,
     * so a status reply cannot overwrite unsaved edits; reload clears it before fetching.
     */
    private boolean editing;
    /**
     * Set only by the AB test handlers. It gates whether the verify bar may show and whether a
     * position change requires photo verification before the audit dialog.
     */
    private boolean verifyAllowed;
    /**
     * Set when the camera returns a photo. It is cleared when any confirm dialog is cancelled,
     * when the device location is missing, and after a successful commit or attribute report.
     * While it is true, checkVerification skips the camera and goes straight to the distance
     * check.
     */
    private boolean hasVerifyPic;
    /**
     * Defaults to VERIFY_NO until the approve status arrives. Its flags decide the verify bar's
     * visibility, text, selected state and clickability in updateCommitBar.
     */
    private BasicInfoVerifyType verifyType = BasicInfoVerifyType.VERIFY_NO;

    /**
     * poiInfo is the live model that edits write into. originalPoiInfo is the deep copy taken at
     * load time and is the baseline for every diff; the city name is the only value written to
     * both afterwards.
     */
    private PoiBaseInfoModel poiInfo;
    private PoiBaseInfoModel originalPoiInfo;
    /**
     * The last device location from LocationHelper. It is set to null when the location request
     * fails, and checkLocationDistance treats null as a failure.
     */
    private MtLocation location;
    /**
     * Holds the id returned by addPoiData, as a string. It is attached as otherInfo to the
     * coordinate and name attributes in the reports.
     */
    private String reportDataId;
    /**
     * The local path of the camera photo. null or "" means there is no photo to upload.
     * setPicturePath's parameter shadows this field and never changes it.
     */
    private String picturePath;
    /**
     * Set to 4 by openCamera(4), submitCorrection and applyLocationChange, and to 26 by
     * openCamera(26). It is sent as the report source and picks the branch in onUploadFinished.
     */
    private int sourceId;
    /**
     * -1 in both means none has been picked. Only applyLocationChange sets these, to the device
     * coordinates in millionths of a degree. A map pick and every isDistanceExceeded call reset
     * them, and reportCorrection uses them instead of poiInfo's coordinates when neither is -1.
     */
    private int pickedLatitude = -1;
    private int pickedLongitude = -1;

    /**
     * Shared by the confirm dialogs and the "submitting" loading dialog. Each show first dismisses
     * the previous dialog held here.
     */
    private Dialog commitDialog;
    /**
     * The list index doubles as the close status value, so position 2 in the list is stored as
     * close status 2.
     */
    private ArrayList<String> operatingStates;
    /**
     * Kept apart from commitDialog and used only for the photo upload chain, so it does not
     * replace a confirm dialog.
     */
    private Dialog loadingDialog;

    /**
     * 地点位置编辑
     */
    private View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The current point is passed as strings in the same degree form that onActivityResult
            // later multiplies by 1E6. The picked point comes back under request code 12.
            Intent intent = new Intent(getActivity(), BasicInfoMapActivity.class);
            intent.putExtra("arg_lat1", String.valueOf(poiInfo.getTransLatitude()));
            intent.putExtra("arg_lng1", String.valueOf(poiInfo.getTransLongitude()));
            startActivityForResult(intent, 12);
        }
    };

    /**
     * 展示可选的营业状态Dialog框
     */
    private View.OnClickListener operatingStateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Clamps a stored status that has no matching entry to -1, so that no row is
            // preselected. With 3 states, a status of 5 or -2 becomes -1, and a status of 1 stays
            // 1.
            int checkedId = poiInfo.getCloseStatus();
            checkedId = checkedId < 0 || checkedId >= operatingStates.size() ? -1 : checkedId;
            ListSelectDialogFragment fragment = ListSelectDialogFragment.newInstance(ResourceUtils.getString(R.string.mh_str_title_hotelinfo_operating_state),
                    operatingStates, checkedId, false);
            // The chosen row is handled by onOperatingStateSelected in this listener.
            fragment.setOnItemClickListener(this::onOperatingStateSelected);
            // commitAllowingStateLoss lets the dialog be added even after the fragment's state has
            // been saved; in that case the dialog is not kept across a state restore.
            FragmentTransaction trx = getChildFragmentManager().beginTransaction();
            trx.add(fragment, "");
            trx.commitAllowingStateLoss();
        }

        // The position becomes the new close status. Positions outside the list are ignored, and
        // the detail section is refreshed so that it shows the new value.
        private void onOperatingStateSelected(AdapterView parent, View view, int position, long id) {
            if (position >= 0 && position < operatingStates.size()) {
                poiInfo.setCloseStatus(position);
                detailSection.setPoiBaseInfoModel(poiInfo);
            }
        }
    };

    /**
     * 手机号变更修改
     */
    private View.OnClickListener contactsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current phone goes out under "mPhone", and the edited phone comes back under the
            // same key with request code 112.
            Intent intent = new Intent(getActivity(), BasicInfoContactsActivity.class);
            intent.putExtra("mPhone", poiInfo.getPhone());
            startActivityForResult(intent, 112);
        }
    };

    /**
     * 提交的检测逻辑
     */
    private View.OnClickListener commitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button has two states. The first press enters editing; while editing, the next
            // press validates and submits.
            if (editing) {
                // 表单校验
                ValidationError error = form.validate();
                if (error != null) {
                    ToastUtils.showToast(error.getMessage(getContext()));
                    return;
                }

                // A change of the point name, or of the raw integer coordinates, counts as a
                // position change. Both sides compare the live model with the copy taken at load
                // time.
                boolean positionChanged = !TextUtils.equals(poiInfo.getPointName(), originalPoiInfo.getPointName()) ||
                        poiInfo.getLatitude() != originalPoiInfo.getLatitude() ||
                        poiInfo.getLongitude() != originalPoiInfo.getLongitude();

                // When the AB test has not allowed verification, position changes go straight to
                // the audit dialog with no photo.
                positionChanged = positionChanged && verifyAllowed;
                // Without a held photo, any old path is dropped, so the camera prompt is shown
                // instead of uploading a stale file.
                if (positionChanged && !hasVerifyPic) {
                    picturePath = null;
                }

                // For example, the point was moved, verification is allowed and no photo is held:
                // checkVerification(4) asks for the camera. If a photo path is held, it is
                // uploaded at once. If nothing position-related changed, the audit dialog opens
                // directly.
                if (positionChanged) {
                    if (TextUtils.isEmpty(picturePath)) {
                        checkVerification(4);
                    } else {
                        uploadVerifyPic2();
                    }
                } else {
                    showAuditDialog();
                }
            } else {
                // Entering edit mode changes the button label to save, hides the verify bar and
                // swaps the read-only section for the editable detail section filled from poiInfo.
                editing = true;
                commitBar.setValue("commit", ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_save));
                verifyBar.setVisibility(View.GONE);
                showDetailSection();
                detailSection.setPoiBaseInfoModel(poiInfo);
            }
        }
    };

    /**
     * 实例化Fragment
     *
     * @param poiId     门店ID
     * @param partnerId 合作方ID
     * @return Fragment
     */
    public static BasicInfoHomeFragment newInstance(long poiId, long partnerId) {
        // The static factory is routed through PatchProxy with a null target, because there is no
        // instance yet.
        Object[] objects = {poiId, partnerId};
        if (PatchProxy.isSupport(objects, null, quickRedirect, true, "9111a68821cee4899f06b422ddbda00c", 4611686018427387904L)) {
            return (BasicInfoHomeFragment) PatchProxy.accessDispatch(objects, null, quickRedirect, true, "9111a68821cee4899f06b422ddbda00c");
        }
        // The keys "mPoiId" and "mPartnerId" must match the ones read in onCreate.
        Bundle args = new Bundle();
        args.putLong("mPoiId", poiId);
        args.putLong("mPartnerId", partnerId);
        BasicInfoHomeFragment fragment = new BasicInfoHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "8ec1441c634112ac7124cd1463f29586", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "8ec1441c634112ac7124cd1463f29586");
            return;
        }
        super.onCreate(savedInstanceState);
        // Copied into a new ArrayList so that the list owned by the fragment does not depend on
        // the array view returned by Arrays.asList.
        operatingStates = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.mh_array_hotelinfo_operating_state)));
        // Without arguments, both ids stay at their default of 0.
        if (getArguments() != null) {
            poiId = getArguments().getLong("mPoiId");
            partnerId = getArguments().getLong("mPartnerId");
        }
    }

    @Override
    public void onContentCreated(final View contentView, final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{contentView, savedInstanceState}, this, quickRedirect, false, "68e1abcfa78a4cae63f8926f433d0755", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contentView, savedInstanceState}, this, quickRedirect, false, "68e1abcfa78a4cae63f8926f433d0755");
            return;
        }
        super.onContentCreated(contentView, savedInstanceState);
        // 页面状态切换至loading
        TipsViewUtils.showTips(getContentView(), TipsType.LOADING);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mh_fragment_basicinfo;
    }

    @Override
    public void initContent(View contentView, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{contentView, savedInstanceState}, this, quickRedirect, false, "035dd484a8453a94d5b99b6609f0302b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contentView, savedInstanceState}, this, quickRedirect, false, "035dd484a8453a94d5b99b6609f0302b");
            return;
        }
        // The bar container stays hidden until a model has loaded. The status request then leads
        // to loadBasicInfo, while the AB request only sets verifyAllowed.
        form = (Form) contentView.findViewById(R.id.baseinfo_form);
        verifyBar = (BasicInfoVerifyBar) contentView.findViewById(R.id.baseinfo_verify_bar);
        commitBar = (BasicInfoCommitBar) contentView.findViewById(R.id.baseinfo_commit_bar);
        barContainer = (LinearLayout) contentView.findViewById(R.id.baseinfo_bar_container);
        barContainer.setVisibility(View.GONE);
        verifyBar.setOnClickListener(this::onVerifyClick);
        fetchApproveStatus();
        fetchAbTest();
    }

    private void onVerifyClick(View v) {
        // The verify bar starts the flow with source 26. After the upload, that source reports
        // only the coordinate attribute through reportAttrCorrection.
        checkVerification(26);
    }

    /**
     * Switches to another poi by reusing this fragment. editing is cleared first; otherwise
     * loadBasicInfo would return without fetching.
     */
    public void reload(long poiId, long partnerId) {
        if (PatchProxy.isSupport(new Object[]{poiId, partnerId}, this, quickRedirect, false, "a21e834239d592c5c5959b25b2bab5d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiId, partnerId}, this, quickRedirect, false, "a21e834239d592c5c5959b25b2bab5d7");
            return;
        }
        this.editing = false;
        this.poiId = poiId;
        this.partnerId = partnerId;
        TipsViewUtils.showTips(getContentView(), TipsType.LOADING);
        barContainer.setVisibility(View.GONE);
        fetchApproveStatus();
        fetchAbTest();
    }

    /**
     * 查询AB实验，决定是否需要核实地点位置
     */
    private void fetchAbTest() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f00f1b43049e4ecc9591061f6a019c82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f00f1b43049e4ecc9591061f6a019c82");
            return;
        }
        // The poi id is sent as a JSON object, for example {"poiId":123}, together with the fixed
        // arguments 51 and 0. The result is delivered on the main thread.
        Map<String, Long> param = new HashMap<>();
        param.put("poiId", poiId);
        ApiClientHub.getInstance(getContext())
                .searchExistABTest(51, 0, new Gson().toJson(param))
                .compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAbTestResult, this::onAbTestError);
    }

    /**
     * Only sets the flag. The bar is not refreshed here, so the value takes effect the next time
     * updateCommitBar runs and at commit time.
     */
    private void onAbTestResult(SearchExistABTestModel result) {
        if (result != null) {
            // A null result or an error turn verification off.
            verifyAllowed = result.isExist();
        } else {
            verifyAllowed = false;
        }
    }

    private void onAbTestError(Throwable throwable) {
        verifyAllowed = false;
    }

    /**
     * 核实状态
     */
    private void fetchApproveStatus() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c3d07c0976c8179c417056ed7697c90a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c3d07c0976c8179c417056ed7697c90a");
            return;
        }

        // Both the result and the error continue to loadBasicInfo, so the page still loads with
        // VERIFY_NO when the status request fails.
        ApiClientHub.getInstance(getContext()).approveStatus(poiId)
                .compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVerifyTypeResult, this::onVerifyTypeError);
    }

    private void onVerifyTypeResult(IntDataResult result) {
        if (result != null && result.getData() != null) {
            // The integer status from the server is mapped to a verify type by typeOf.
            verifyType = BasicInfoVerifyType.typeOf(result.getData());
        } else {
            verifyType = BasicInfoVerifyType.VERIFY_NO;
        }

        loadBasicInfo();
    }

    private void onVerifyTypeError(Throwable ex) {
        verifyType = BasicInfoVerifyType.VERIFY_NO;

        loadBasicInfo();
    }

    /**
     * 加载基本信息
     */
    private void loadBasicInfo() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a47d472264be6d9da5c6db2ef83f6388", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a47d472264be6d9da5c6db2ef83f6388");
            return;
        }

        // Does nothing when the fragment is detached, or while the user is editing.
        if (getContext() == null || editing) {
            return;
        }

        ApiClientHub.getInstance(getContext())
                .fetchBasicInfo(poiId)
                .compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPoiInfoLoaded, this::onPoiInfoError);
    }

    private void onPoiInfoLoaded(PoiBaseInfoModel model) {
        // A null model shows the empty page and keeps the bar hidden, so there is nothing to edit.
        if (model == null) {
            barContainer.setVisibility(View.GONE);
            // 页面状态切换至空白页
            TipsViewUtils.showEmpty(getContentView(), ResourceUtils.getString(R.string.mh_str_hotelinfo_hint_no_data));
            return;
        }
        // The copy must be taken before any edit. Every later comparison and report reads its old
        // values from it.
        poiInfo = model;
        originalPoiInfo = copyPoiInfo(poiInfo);
        // 页面状态切换至正常页
        TipsViewUtils.hideTips(getContentView());
        // Shows the read-only section with the loaded values.
        switchSection(false);
        poiSection.setPoiBaseInfoModel(poiInfo);
        // While an audit is pending, the button shows the audit text, is disabled and has no
        // listener. Otherwise it is enabled and wired to commitClickListener.
        if (poiInfo.isWaitForAudit()) {//判断是否处于审核状态
            updateCommitBar(true, ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_audit), false, null);
            verifyBar.setVisibility(View.GONE);
        } else {
            updateCommitBar(true, ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_bar_modify), true, commitClickListener);
        }
        // Runs after the model is stored, because the request needs poiInfo's coordinates.
        loadLocation();
    }

    private void onPoiInfoError(Throwable throwable) {
        barContainer.setVisibility(View.GONE);
        // 页面状态切换至空白页
        TipsViewUtils.showEmpty(getContentView(), ResourceUtils.getString(R.string.mh_str_hotelinfo_hint_no_data));
    }

    /**
     * 获取地理信息
     */
    private void loadLocation() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "842c69bf0e3e2bf24d18fcbf7ba33295", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "842c69bf0e3e2bf24d18fcbf7ba33295");
            return;
        }
        if (getContext() == null) {
            return;
        }
        // The arguments are passed longitude first, then latitude.
        ApiClientHub.getInstance(getContext())
                .getLocation(poiInfo.getLongitude(), poiInfo.getLatitude())
                .compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLocationResult, BasicInfoHomeFragment::onLocationError);
    }

    /**
     * The city name is written to both models so that the two copies stay equal in this field.
     * Only the sections that already exist are refreshed.
     */
    private void onLocationResult(HotelInfoLocation location) {
        if (location != null) {
            poiInfo.setSettedCityName(true);
            poiInfo.setCityName(location.getLocation());
            originalPoiInfo.setSettedCityName(true);
            originalPoiInfo.setCityName(location.getLocation());
            if (poiSection != null) {
                poiSection.setCityName(poiInfo);
            }
            if (detailSection != null) {
                detailSection.setCityName(poiInfo);
            }
        }
    }

    private static void onLocationError(Throwable throwable) {
        // 获取城市名失败时不做处理
        if (PatchProxy.isSupport(new Object[]{throwable}, null, quickRedirect, true, "55b9578c0829f8ab3b76ce212c0182f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, quickRedirect, true, "55b9578c0829f8ab3b76ce212c0182f7");
            return;
        }
    }

    private void updateCommitBar(boolean visible, String button_name, boolean enabled, View.OnClickListener
            clickListener) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), button_name, new Byte(enabled ? (byte) 1 : (byte) 0), clickListener}, this, quickRedirect, false, "237a89105238e306af286141299ba924", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), button_name, new Byte(enabled ? (byte) 1 : (byte) 0), clickListener}, this, quickRedirect, false, "237a89105238e306af286141299ba924");
            return;
        }
        // The verify bar shows only when both the AB test and the verify type allow it. It is
        // clickable only when the type reports it as selected, so a bar that shows but is not
        // selected does not respond to taps.
        barContainer.setVisibility(visible ? View.VISIBLE : View.GONE);

        verifyBar.setVisibility(verifyAllowed && verifyType.isBtnVisible() ? View.VISIBLE : View.GONE);
        verifyBar.setVerifyText(verifyType.getText());
        verifyBar.setSelected(verifyType.isBtnSelected());
        verifyBar.setClickable(verifyType.isBtnSelected());

        // The commit button's enabled state, listener and label are replaced together; a null
        // listener leaves the button with no action.
        commitBar.setCommitViewEnable(enabled);
        commitBar.setOnClickListener(clickListener);
        commitBar.setValue("commit", button_name);
    }

    /**
     * Changes only the commit button. Unlike updateCommitBar, it leaves the container and the
     * verify bar untouched.
     */
    private void setCommitButton(String text, boolean isClickable, View.OnClickListener action) {
        if (PatchProxy.isSupport(new Object[]{text, new Byte(isClickable ? (byte) 1 : (byte) 0), action}, this, quickRedirect, false, "c8b05278c36ab53b5d16b3f46d7e9676", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, new Byte(isClickable ? (byte) 1 : (byte) 0), action}, this, quickRedirect, false, "c8b05278c36ab53b5d16b3f46d7e9676");
            return;
        }
        commitBar.setCommitViewEnable(isClickable);
        commitBar.setOnClickListener(action);
        commitBar.setValue("commit", text);
    }

    private void switchSection(boolean editMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(editMode ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "6abc0a01ebd281c3b91f34d26b704c44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(editMode ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "6abc0a01ebd281c3b91f34d26b704c44");
            return;
        }
        // Clears the form so that only the poi section is shown. The editMode argument matters
        // only when the section is first created.
        form.removeAllViews();
        if (poiSection == null) {
            poiSection = new BasicInfoHomeSection(getContext(), editMode);
        }
        form.addSection(poiSection);
    }

    private void showDetailSection() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3575d995dc3dc228a5d45c0a13612331", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3575d995dc3dc228a5d45c0a13612331");
            return;
        }
        // Clears the form and shows the detail section. The section captures editing at creation,
        // and its listeners and text watchers are attached only once.
        form.removeAllViews();
        if (detailSection == null) {
            detailSection = new BasicInfoHomeSection(getContext(), editing);
            detailSection.setLocationClickListener(locationClickListener);
            detailSection.setOperatingStateClickListener(operatingStateClickListener);
            detailSection.setContactsClickListener(contactsClickListener);
            // Each watcher forwards every text change straight into poiInfo, so the model always
            // matches the fields without an explicit save step.
            detailSection.setPoiNameTextWatcher(new AreaTextChangedAction(this::setPointName));
            detailSection.setAddressTextWatcher(new AreaTextChangedAction(this::setAddress));
            detailSection.setIntroTextWatcher(new AreaTextChangedAction(this::setIntroInfo));
        }
        form.addSection(detailSection);
    }

    /**
     * Called by the name watcher on each change. A new name also counts as a position change at
     * commit time.
     */
    private void setPointName(CharSequence s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, quickRedirect, false, "b0bed80a6c4d6405e9926b69cb9338c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, quickRedirect, false, "b0bed80a6c4d6405e9926b69cb9338c7");
            return;
        }
        poiInfo.setPointName(s.toString());
    }

    /**
     * Called by the address watcher on each change. The address is compared with the original
     * value in reportCorrection.
     */
    private void setAddress(CharSequence s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, quickRedirect, false, "07107e0974c0d35c49f17a431e1bc6a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, quickRedirect, false, "07107e0974c0d35c49f17a431e1bc6a4");
            return;
        }
        poiInfo.setAddress(s.toString());
    }

    /**
     * Called by the intro watcher on each change. The intro is compared with the original value in
     * reportCorrection.
     */
    private void setIntroInfo(CharSequence s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, quickRedirect, false, "3259f79e3a462b7c6219861fe2f5e183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, quickRedirect, false, "3259f79e3a462b7c6219861fe2f5e183");
            return;
        }
        poiInfo.setIntroInfo(s.toString());
    }

    /**
     * 复制信息源
     */
    private PoiBaseInfoModel copyPoiInfo(PoiBaseInfoModel src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, quickRedirect, false, "f44cb851dc630f92d2e4660c202e5808", 4611686018427387904L)) {
            return (PoiBaseInfoModel) PatchProxy.accessDispatch(new Object[]{src}, this, quickRedirect, false, "f44cb851dc630f92d2e4660c202e5808");
        }
        // The Gson round trip makes a deep copy, so nested objects such as the phone info are not
        // shared with the live model. Fields that Gson skips, such as transient ones, are not
        // copied.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(src), PoiBaseInfoModel.class);
    }

    private void showConfirmDialog(String title, String msg, String cancelText, String confirmText, rx.functions.Action0
            callback) {
        if (PatchProxy.isSupport(new Object[]{title, msg, cancelText, confirmText, callback}, this, quickRedirect, false, "3d824b0c7418b9003cf2a9cd5cc0e50d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, msg, cancelText, confirmText, callback}, this, quickRedirect, false, "3d824b0c7418b9003cf2a9cd5cc0e50d");
            return;
        }
        // Any dialog already held in commitDialog is dismissed first, so only one dialog shows at
        // a time. Cancel goes to dismissDialog and confirm goes to onDialogConfirm.
        DialogUtils.dismiss(commitDialog);
        commitDialog = DialogUtils.createConfirmDialog((Activity) getActivity(), (CharSequence) title, (CharSequence) msg, cancelText, confirmText,
                this::dismissDialog, view -> onDialogConfirm(callback, view));
        DialogUtils.show(commitDialog);
    }

    private void dismissDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "cd2ace18b8c9fb430ac454665e08a527", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "cd2ace18b8c9fb430ac454665e08a527");
            return;
        }
        // Cancelling any confirm dialog also drops the held photo, so the next position check asks
        // for a new one.
        DialogUtils.dismiss(commitDialog);
        commitDialog = null;
        hasVerifyPic = false;
    }

    private void onDialogConfirm(rx.functions.Action0 callback, View view) {
        if (PatchProxy.isSupport(new Object[]{callback, view}, this, quickRedirect, false, "a95c32f7cd83f78da4fe9ed4dce1b02c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, view}, this, quickRedirect, false, "a95c32f7cd83f78da4fe9ed4dce1b02c");
            return;
        }
        // The dialog is dismissed and cleared before the callback runs, so the callback can put
        // its own dialog into commitDialog.
        DialogUtils.dismiss(commitDialog);
        commitDialog = null;
        if (callback != null) {
            callback.call();
        }
    }

    /**
     * The same dialog, with the standard cancel and confirm labels.
     */
    private void showConfirmDialog(String title, String msg, rx.functions.Action0 callback) {
        if (PatchProxy.isSupport(new Object[]{title, msg, callback}, this, quickRedirect, false, "e1710d779a5ebd456b3aab6a62349fdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, msg, callback}, this, quickRedirect, false, "e1710d779a5ebd456b3aab6a62349fdb");
            return;
        }
        showConfirmDialog(title, msg, ResourceUtils.getString(R.string.mh_str_cancel), ResourceUtils.getString(R.string.mh_str_sure),
                callback);
    }

    /**
     * Reports whether unsaved edits are on screen.
     */
    public boolean isEditing() {
        return editing;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, quickRedirect, false, "b1d34d026b19a9c79f9a4cd5270c8a70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, quickRedirect, false, "b1d34d026b19a9c79f9a4cd5270c8a70");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before a model has loaded are ignored.
        if (poiInfo == null) {
            return;
        }
        // Cancelled results, or results without data, change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 12) {
                // A missing extra keeps the current point. Degrees are stored as integer
                // millionths, and the cast truncates: 39.9087225 becomes 39908722.
                double lat = data.getDoubleExtra("latitude", poiInfo.getTransLatitude());
                double lng = data.getDoubleExtra("longitude", poiInfo.getTransLongitude());
                poiInfo.setLatitude((int) (lat * 1E6));
                poiInfo.setLongitude((int) (lng * 1E6));
                // A map pick overrides device-picked coordinates, so reportCorrection then reports
                // poiInfo's coordinates.
                pickedLatitude = -1;
                pickedLongitude = -1;
                detailSection.setPoiBaseInfoModel(poiInfo);
                // The city name is looked up again for the new point.
                loadLocation();
            } else if (requestCode == 112) {
                // The edited phone comes back as a Serializable. A null value leaves the current
                // phone unchanged.
                PoiBasePhoneInfo phoneInfo = (PoiBasePhoneInfo) data.getSerializableExtra("mPhone");
                if (phoneInfo != null) {
                    poiInfo.setPhone(phoneInfo);
                    detailSection.setPoiBaseInfoModel(poiInfo);
                }
            } else if (requestCode == 113) {
                // Only the first returned image is used. An empty or missing list sets the path to
                // "", which leads to the failure toast below.
                ArrayList<Uri> results = data.getParcelableArrayListExtra("results");
                if (!CollectionUtils.isEmpty(results)) {
                    picturePath = results.get(0).getPath();
                    hasVerifyPic = true;
                } else {
                    picturePath = "";
                }
                if (TextUtils.isEmpty(picturePath)) {
                    ToastUtils.showToast("拍照失败, 请重新尝试");
                } else {
                    // After a photo, the device location is requested. Success stores it and
                    // checks the distance; failure clears it and shows the error text, or a
                    // default text when the error is empty.
                    LocationHelper.requestLocation(new LocationCallback() {
                        @Override
                        public void onLocation(MtLocation mtLocation) {
                            if (PatchProxy.isSupport(new Object[]{mtLocation}, this, quickRedirect, false, "fbf679e231817ac0ca67cb357657dbe1", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{mtLocation}, this, quickRedirect, false, "fbf679e231817ac0ca67cb357657dbe1");
                                return;
                            }
                            location = mtLocation;
                            checkLocationDistance();
                        }

                        @Override
                        public void onError(String errMsg) {
                            if (PatchProxy.isSupport(new Object[]{errMsg}, this, quickRedirect, false, "e551186e52cc7a56899db9938e193745", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{errMsg}, this, quickRedirect, false, "e551186e52cc7a56899db9938e193745");
                                return;
                            }
                            location = null;
                            ToastUtils.showToast(TextUtils.isEmpty(errMsg) ? "获取定位信息失败" : errMsg);
                        }
                    });
                }
            }
        }
    }

    private void checkLocationDistance() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "09ecb00999376cd3cafe7d4db0fb29ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "09ecb00999376cd3cafe7d4db0fb29ca");
            return;
        }
        // Without a device location, the held photo is discarded so the next check starts over.
        if (location == null) {
            hasVerifyPic = false;
            ToastUtils.showToast("获取定位信息失败");
            return;
        }
        // Compares the device position with the poi's point in degrees.
        if (isDistanceExceeded(new LatLng(location.getLatitude(), location.getLongitude()),
                new LatLng(poiInfo.getTransLatitude(), poiInfo.getTransLongitude()))) {
            // Too far away leads to a dialog that offers to use the device location. Close enough
            // goes straight to the upload.
            showLocationDialog();
        } else {
            uploadVerifyPic2();
        }
    }

    private boolean isDistanceExceeded(LatLng uploadLatLng, LatLng poiLatLng) {
        if (PatchProxy.isSupport(new Object[]{uploadLatLng, poiLatLng}, this, quickRedirect, false, "270e092620535d5b91d23cdd37b36df8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uploadLatLng, poiLatLng}, this, quickRedirect, false, "270e092620535d5b91d23cdd37b36df8");
        }
        // As a side effect, every check clears any device-picked coordinates.
        pickedLatitude = -1;
        pickedLongitude = -1;
        // The limit is 50 unless the config holds a whole number. For example, a config of "120"
        // gives 120, while "abc" or "" keeps 50. A distance of 80 then counts as exceeded only
        // under the default.
        BigDecimal distance = new BigDecimal(DistanceUtils.getDistance(poiLatLng, uploadLatLng));
        String keyDistance = AbTestManager.getConfig(ResourceUtils.getString(R.string.mh_str_abtest_key_location_valid_distance));
        BigDecimal maxDistance = new BigDecimal(50);
        if (!TextUtils.isEmpty(keyDistance)) {
            try {
                // Parse failures are swallowed, which leaves the default of 50 in place.
                maxDistance = new BigDecimal(Long.parseLong(keyDistance));
            } catch (Exception ex) {

            }
        }
        return distance.compareTo(maxDistance) > 0;
    }

    private void showAuditDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e02f4d27fda9bd71d840d1ac8da14f16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e02f4d27fda9bd71d840d1ac8da14f16");
            return;
        }
        // Confirming the audit dialog runs submitCorrection; cancelling it also drops the held
        // photo.
        showConfirmDialog(ResourceUtils.getString(R.string.mh_str_hotelinfo_dialog_audit_title),
                ResourceUtils.getString(R.string.mh_str_hotelinfo_dialog_audit_msg), this::submitCorrection);
    }

    private void submitCorrection() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8fcc7c3478b9450ca2a0cecda87b56c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8fcc7c3478b9450ca2a0cecda87b56c1");
            return;
        }
        // Leaves edit mode before the request: the read-only section shows the edited values, the
        // button shows the submitting text and is disabled, and a loading dialog takes
        // commitDialog.
        sourceId = 4;
        editing = false;
        updateCommitBar(true, ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_submit), false, null);

        switchSection(editing);
        poiSection.setPoiBaseInfoModel(poiInfo);

        DialogUtils.dismiss(commitDialog);
        commitDialog = DialogUtils.createLoadingDialog(getActivity(), ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_submit));
        DialogUtils.show(commitDialog);
        reportCorrection();
    }

    private void checkVerification(int sid) {
        if (PatchProxy.isSupport(new Object[]{sid}, this, quickRedirect, false, "5f7f0feced16bb22f2052f6b0ad9e934", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sid}, this, quickRedirect, false, "5f7f0feced16bb22f2052f6b0ad9e934");
            return;
        }
        // With a held photo, only the distance is checked again. Otherwise the user is asked to
        // take one, and sid is carried through the lambda into openCamera.
        if (hasVerifyPic) {
            checkLocationDistance();
        } else {
            showConfirmDialog(ResourceUtils.getString(R.string.mh_str_hotelinfo_dialog_verify_title),
                    ResourceUtils.getString(R.string.mh_str_hotelinfo_dialog_verify_msg),
                    ResourceUtils.getString(R.string.mh_str_cancel), ResourceUtils.getString(R.string.mh_str_review_image_pick_camera), () -> openCamera(sid));
        }
    }

    private void openCamera(int sid) {
        if (PatchProxy.isSupport(new Object[]{sid}, this, quickRedirect, false, "a4b8d75b67adfe4b135485f8c645a604", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sid}, this, quickRedirect, false, "a4b8d75b67adfe4b135485f8c645a604");
            return;
        }
        // Records the source for the later upload and drops any old path. The photo comes back
        // with request code 113.
        sourceId = sid;
        picturePath = null;
        Intent nasaIntent = new Intent(Intent.ACTION_VIEW);
        nasaIntent.setData(Uri.parse("imhotel://app.example/nasa/take/photo"));
        startActivityForResult(nasaIntent, 113);
    }

    private void showLocationDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "86811cc5a1cd79913f3579629c9e7e6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "86811cc5a1cd79913f3579629c9e7e6d");
            return;
        }
        // Confirming applies the device location as the new point.
        showConfirmDialog(ResourceUtils.getString(R.string.mh_str_hotelinfo_dialog_location_title),
                ResourceUtils.getString(R.string.mh_str_hotelinfo_dialog_location_msg),
                ResourceUtils.getString(R.string.mh_str_cancel), ResourceUtils.getString(R.string.mh_str_hotelinfo_dialog_location_btn), this::applyLocationChange);
    }

    private void applyLocationChange() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "244fcf6624c3c8d997916de1b3c5966e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "244fcf6624c3c8d997916de1b3c5966e");
            return;
        }
        // For example, a device latitude of 31.2304 is stored as 31230400. The same values are
        // kept as picked coordinates, so reportCorrection reports them until the user picks a
        // point on the map.
        sourceId = 4;
        poiInfo.setLatitude((int) (location.getLatitude() * 1E6));
        poiInfo.setLongitude((int) (location.getLongitude() * 1E6));
        pickedLatitude = poiInfo.getLatitude();
        pickedLongitude = poiInfo.getLongitude();
        // Switches to editing without clearing hasVerifyPic. The next commit sees the changed
        // position, keeps picturePath and uploads the photo directly.
        editing = true;
        commitBar.setValue("commit", ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_save));
        verifyBar.setVisibility(View.GONE);
        showDetailSection();
        detailSection.setPoiBaseInfoModel(poiInfo);
    }

    private void uploadVerifyPic2() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "36745ee3ad979b584ae604b491ac2eca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "36745ee3ad979b584ae604b491ac2eca");
            return;
        }

        // Each of these checks returns silently before the loading dialog is shown: a detached
        // fragment, an empty path, a missing file or a failed part build.
        if (!isAdded()) {
            return;
        }

        if (TextUtils.isEmpty(picturePath)) {
            return;
        }

        File file = new File(picturePath);
        if (!file.exists()) {
            return;
        }

        MultipartBody.Part part = null;
        try {
            // The file is sent as multipart field "file" with an image content type.
            part = MultipartBody.Part.createFormData("file", file.getName(), RequestBodyBuilder.build(file, "image/*"));
        } catch (Exception e) {
        }

        if (part == null) {
            return;
        }
        // The loading dialog stays up until an error handler, onReportIdResult, onUploadFinished
        // or onPicUploadResult dismisses it.
        showLoadingDialog();
        ApiClientHub.getInstance(getContext()).uploadVerifyPic(part)
                .compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUploadPicResult, this::onUploadPicError);
    }

    private void onUploadPicResult(HotelInfoUploadPicResultModel model) {
        // The URL returned by the upload becomes the data detail of the poi data record.
        setPicturePath(model.getPicUrl());
    }

    private void onUploadPicError(Throwable throwable) {
        String defaultErrorString = ResourceUtils.format("上传图片失败", new Object[0]);
        // A RuntimeException shows its own message; any other error shows the default upload
        // failure text.
        ToastUtils.showToast(throwable instanceof RuntimeException ? throwable.getMessage() : defaultErrorString);
        dismissLoadingDialog();
    }

    /**
     * The parameter is the uploaded URL, not the local path held in the field.
     */
    private void setPicturePath(String picturePath) {
        if (PatchProxy.isSupport(new Object[]{picturePath}, this, quickRedirect, false, "4dbb3c420d8e240c181c463eedeb193c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{picturePath}, this, quickRedirect, false, "4dbb3c420d8e240c181c463eedeb193c");
            return;
        }
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // Without a UserCenter2 module, no data record is created.
        if (userCenter == null) {
            return;
        }

        // Registers the uploaded picture as a poi data record of type 1 with the current source
        // and creator type 2. The user id is narrowed to int.
        TdcPoiDataBaseParams param = new TdcPoiDataBaseParams();
        param.setPoiId(poiId);
        param.setType(1);
        param.setDataDetails(picturePath);
        param.setSourceId(sourceId);
        param.setCreatorId((int) userCenter.getUserId());
        param.setCreatorType(2);

        // The creator's name and login are set only when a user object exists.
        if (userCenter.getUser() != null) {
            param.setCreatorName(userCenter.getUser().getName());
            param.setCreatorLogin(userCenter.getUser().getLogin());
        }

        ApiClientHub.getInstance(getContext()).addPoiData(param)
                .compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReportIdResult, this::onReportIdError);
    }

    private void onReportIdResult(IntDataResult result) {
        // Without an id, the chain stops here with only the loading dialog dismissed.
        if (result == null || result.getData() == null) {
            dismissLoadingDialog();
            return;
        }

        // The numeric id is kept as a string for the otherInfo of later attributes.
        reportDataId = String.valueOf(result.getData());
        onUploadFinished();
    }

    private void onReportIdError(Throwable throwable) {
        String defaultErrorString = ResourceUtils.format("获取资料id失败", new Object[0]);
        ToastUtils.showToast(throwable instanceof RuntimeException ? throwable.getMessage() : defaultErrorString);
        dismissLoadingDialog();
    }

    private void onUploadFinished() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "548fe70f2b63d6f51a20c47009d575ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "548fe70f2b63d6f51a20c47009d575ae");
            return;
        }
        // Source 26 goes on to the coordinate-only report. Source 4 confirms the upload and
        // reopens the audit dialog, whose confirm runs the full correction report.
        if (sourceId == 26) {
            reportAttrCorrection();
        } else if (sourceId == 4) {
            //上传成功
            ToastUtils.showToast("上传成功");
            dismissLoadingDialog();
            showAuditDialog();
        }
    }

    /**
     * Shorthand for an attribute without other info.
     */
    private ReportAttrsInfo createAttrInfo(int attrId, String attrOldValue, String attrValue) {
        if (PatchProxy.isSupport(new Object[]{attrId, attrOldValue, attrValue}, this, quickRedirect, false, "2e318cb68f079229ecb5af6416f5eda3", 4611686018427387904L)) {
            return (ReportAttrsInfo) PatchProxy.accessDispatch(new Object[]{attrId, attrOldValue, attrValue}, this, quickRedirect,
                    false, "2e318cb68f079229ecb5af6416f5eda3");
        }
        return createAttrInfoWithOther(attrId, attrOldValue, attrValue, null);
    }

    private ReportAttrsInfo createAttrInfoWithOther(int attrId, String attrOldValue, String attrValue, String otherInfo) {
        if (PatchProxy.isSupport(new Object[]{attrId, attrOldValue, attrValue, otherInfo}, this, quickRedirect, false, "d64c30c9050f1353bcdd56ae4b5ecb6c", 4611686018427387904L)) {
            return (ReportAttrsInfo) PatchProxy.accessDispatch(new Object[]{attrId, attrOldValue, attrValue, otherInfo}, this, quickRedirect,
                    false, "d64c30c9050f1353bcdd56ae4b5ecb6c");
        }
        ReportAttrsInfo info = new ReportAttrsInfo();
        info.setAttrId(attrId);
        info.setAttrOldValue(attrOldValue);
        info.setAttrValue(attrValue);
        // An empty or null otherInfo is left unset, not stored as an empty value.
        if (!TextUtils.isEmpty(otherInfo)) {
            info.setOtherInfo(otherInfo);
        }
        return info;
    }

    private PoiBasePhoneInfo2 convertPhoneInfo(PoiBasePhoneInfo poiBasePhoneInfo) {
        if (PatchProxy.isSupport(new Object[]{poiBasePhoneInfo}, this, quickRedirect, false, "bbf6cfff35f7ac4253dacd26c7f6fd2d", 4611686018427387904L)) {
            return (PoiBasePhoneInfo2) PatchProxy.accessDispatch(new Object[]{poiBasePhoneInfo}, this, quickRedirect, false, "bbf6cfff35f7ac4253dacd26c7f6fd2d");
        }
        // Copies the area code, mobiles, others and landlines field by field into the second phone
        // format.
        PoiBasePhoneInfo2 info = new PoiBasePhoneInfo2();
        info.setAreaCode(poiBasePhoneInfo.getAreaCode());
        info.setMobile(poiBasePhoneInfo.getMobiles());
        info.setOthers(poiBasePhoneInfo.getOthers());
        info.setTele(poiBasePhoneInfo.getTeles());
        return info;
    }

    /**
     * Builds a display string from the landlines, then the mobiles, then the others, each followed
     * by "/", and removes the final "/" at the end. For example, area "010", a landline "1234"
     * with extension "5" and a mobile "5550" give "010-1234-5/5550". The area code is added only
     * when there is at least one landline.
     */
    private PoiPhoneModel2 buildPhoneModel(PoiBasePhoneInfo poiBasePhoneInfo) {
        if (PatchProxy.isSupport(new Object[]{poiBasePhoneInfo}, this, quickRedirect, false, "783649dd307fe425b81a11aa45f2301d", 4611686018427387904L)) {
            return (PoiPhoneModel2) PatchProxy.accessDispatch(new Object[]{poiBasePhoneInfo}, this, quickRedirect, false, "783649dd307fe425b81a11aa45f2301d");
        }
        PoiPhoneModel2 model = new PoiPhoneModel2();
        PoiBasePhoneInfo2 info = convertPhoneInfo(poiBasePhoneInfo);
        model.setFormatPhone(info);
        String initPhone = "";
        if (!CollectionUtils.isEmpty(info.getTele())) {
            initPhone += (info.getAreaCode() + "-");
            for (TeleInfo tele : info.getTele()) {
                initPhone += formatTele(tele) + "/";
            }
        }
        if (!CollectionUtils.isEmpty(info.getMobile())) {
            for (String mobile : info.getMobile()) {
                initPhone += mobile + "/";
            }
        }
        if (!CollectionUtils.isEmpty(info.getOthers())) {
            for (String others : info.getOthers()) {
                initPhone += others + "/";
            }
        }
        if (!TextUtils.isEmpty(initPhone)) {
            initPhone = initPhone.substring(0, initPhone.length() - 1);
        }
        model.setInitialPhone(initPhone);
        return model;
    }

    private String formatTele(TeleInfo teleInfo) {
        if (PatchProxy.isSupport(new Object[]{teleInfo}, this, quickRedirect, false, "084c1b70a194ac713b765cf37568d8e5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{teleInfo}, this, quickRedirect, false, "084c1b70a194ac713b765cf37568d8e5");
        }
        // A landline with an extension becomes "tele-extend", for example "1234-5". Without an
        // extension, the landline is used alone.
        String format = teleInfo.getTele();
        if (!TextUtils.isEmpty(teleInfo.getExtend())) {
            format = format + "-" + teleInfo.getExtend();
        }
        return format;
    }

    private void reportCorrection() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9c2ae237b2df89f21efd6a0eed53fd19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9c2ae237b2df89f21efd6a0eed53fd19");
            return;
        }

        // Every report is scoped to HOTEL and carries the poi, the source and the reporting user.
        PoiCorrectionReportParams correctionParams = new PoiCorrectionReportParams();
        correctionParams.setPoiId(poiId);
        correctionParams.setSource(sourceId);
        correctionParams.setPoiScope("HOTEL");
        correctionParams.setReporter(new ReporterInfo((int) getUserId(), getUserName()));

        List<ReportAttrsInfo> attrsInfoList = new ArrayList<>();
        // When applyLocationChange has run and the point was not moved on the map since, the
        // picked device coordinates are reported. Otherwise
        // poiInfo's coordinates are used. Values are "longitude,latitude" in integer millionths of
        // a degree.
        if (pickedLongitude != -1 && pickedLatitude != -1) {
            // The coordinate attribute is added only when the chosen coordinates differ from the
            // originals. Moving the point and back to the same place adds nothing.
            if (pickedLongitude != originalPoiInfo.getLongitude() || pickedLatitude != originalPoiInfo.getLatitude()) {
                attrsInfoList.add(createAttrInfoWithOther(1000037,
                        originalPoiInfo.getLongitude() + "," + originalPoiInfo.getLatitude(),
                        pickedLongitude + "," + pickedLatitude, reportDataId));
            }
        } else {
            if (poiInfo.getLongitude() != originalPoiInfo.getLongitude() || poiInfo.getLatitude() != originalPoiInfo.getLatitude()) {
                attrsInfoList.add(createAttrInfoWithOther(1000037,
                        originalPoiInfo.getLongitude() + "," + originalPoiInfo.getLatitude(),
                        poiInfo.getLongitude() + "," + poiInfo.getLatitude(), reportDataId));
            }
        }

        // The remaining fields are compared with the originals only for source 4, and each changed
        // one adds an attribute.
        if (sourceId == 4) {
            // 名称、地址、营业状态、电话、介绍有变更的加入上报列表
            if (!poiInfo.getPointName().equals(originalPoiInfo.getPointName())) {
                attrsInfoList.add(createAttrInfoWithOther(1000001,
                        originalPoiInfo.getPointName(), poiInfo.getPointName(), reportDataId));
            }
            if (!poiInfo.getAddress().equals(originalPoiInfo.getAddress())) {
                attrsInfoList.add(createAttrInfo(1000006, originalPoiInfo.getAddress(), poiInfo.getAddress()));
            }
            if (poiInfo.getCloseStatus() != originalPoiInfo.getCloseStatus()) {
                attrsInfoList.add(createAttrInfo(1000010, String.valueOf(originalPoiInfo.getCloseStatus()),
                        String.valueOf(poiInfo.getCloseStatus())));
            }

            // The phone is compared as JSON of the built models, so a change in any part counts.
            // Both full JSON strings are sent as the old and new value.
            String oldPhone = new Gson().toJson(buildPhoneModel(originalPoiInfo.getPhone()));
            String newPhone = new Gson().toJson(buildPhoneModel(poiInfo.getPhone()));
            if (!newPhone.equals(oldPhone)) {
                attrsInfoList.add(createAttrInfo(1000007, oldPhone, newPhone));
            }

            if (!poiInfo.getIntroInfo().equals(originalPoiInfo.getIntroInfo())) {
                attrsInfoList.add(createAttrInfo(1000002, originalPoiInfo.getIntroInfo(), poiInfo.getIntroInfo()));
            }
        }
        // With no changes there is nothing to report. The user is told so and returned to editing
        // with the current edits kept.
        if (CollectionUtils.isEmpty(attrsInfoList)) {
            ToastUtils.showToast("信息未做修改，请修改之后再提交！");
            restoreEditing();
        } else {
            correctionParams.setReportAttrs(attrsInfoList);
            ApiClientHub.getInstance(getContext())
                    .reportPoiCorrection(correctionParams)
                    .compose(bindToLifecycle())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCommitResult, this::onCommitError);
        }
    }

    private void onCommitResult(APIResult apiResult) {
        // The "submitting" dialog is closed whatever the outcome.
        DialogUtils.dismiss(commitDialog);

        if (apiResult == null || apiResult.getStatus() != 0) {
            throw new RuntimeException(apiResult != null ? apiResult.getMessage() : ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_save_failed));
        }
        // On success, the button shows the audit text and is disabled, the verify bar is hidden
        // and the held photo is cleared.
        updateCommitBar(true, ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_audit), false, null);
        verifyBar.setVisibility(View.GONE);
        hasVerifyPic = false;
    }

    private void onCommitError(Throwable throwable) {
        String defaultErrorString = ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_save_failed);
        // A RuntimeException shows its own message, otherwise the default failure text. The user
        // is then put back into editing so that nothing typed is lost.
        ToastUtils.showToast(throwable instanceof RuntimeException ? throwable.getMessage() : defaultErrorString);
        restoreEditing();
    }

    private void restoreEditing() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8002d02e87c4f8226236e2163386658c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8002d02e87c4f8226236e2163386658c");
            return;
        }
        // Reopens the editor: the save button is enabled again with commitClickListener, and the
        // detail section shows poiInfo's current values.
        DialogUtils.dismiss(commitDialog);
        editing = true;
        updateCommitBar(true, ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_save), true, commitClickListener);
        showDetailSection();
        detailSection.setPoiBaseInfoModel(poiInfo);
    }

    /**
     * 上报地点核实信息
     */
    private void reportAttrCorrection() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "256dd1676e0008d37a7c6847e490bf7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "256dd1676e0008d37a7c6847e490bf7b");
            return;
        }

        // Builds a single-attribute report for source 26, using the original coordinates as the
        // old value and reportDataId as other info.
        PoiAttrCorrectionReportParams params = new PoiAttrCorrectionReportParams();
        params.setPoiId(poiId);
        params.setPoiScope("HOTEL");
        params.setSource(sourceId);
        params.setReporter(new ReporterInfo((int) getUserId(), getUserName()));

        ReportAttrsInfo attrsInfo = createAttrInfoWithOther(1000037,
                originalPoiInfo.getLongitude() + "," + originalPoiInfo.getLatitude(),
                originalPoiInfo.getLongitude() + 1 + "," + (originalPoiInfo.getLatitude() + 1), reportDataId);
        params.setReportAttr(attrsInfo);

        ApiClientHub.getInstance(getContext()).reportPoiAttrCorrection(params)
                .compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPicUploadResult, this::onSubmitError);
    }

    private void onPicUploadResult(APIResult result) {
        // A failed status only closes the loading dialog. The user stays in the current state and
        // can try again.
        if (result == null || result.getStatus() != 0) {
            dismissLoadingDialog();
        } else {
            // On success, the page returns to read mode with the audit text on a disabled button.
            // The verify bar is hidden and the held photo is cleared.
            ToastUtils.showToast("上传成功");
            dismissLoadingDialog();
            verifyBar.setVisibility(View.GONE);
            setCommitButton(ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_audit), false, null);
            hasVerifyPic = false;
            editing = false;
            switchSection(editing);
        }
    }

    private void onSubmitError(Throwable throwable) {
        String defaultErrorString = ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_save_failed);
        // A RuntimeException shows its own message, otherwise the default failure text; only the
        // loading dialog is closed.
        ToastUtils.showToast(throwable instanceof RuntimeException ? throwable.getMessage() : defaultErrorString);
        dismissLoadingDialog();
    }

    private void showLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1e9f6ffb4843877ef8da1b02bdef2cc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1e9f6ffb4843877ef8da1b02bdef2cc0");
            return;
        }
        // Each call creates a new dialog and stores it in loadingDialog, which
        // dismissLoadingDialog closes.
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), ResourceUtils.getString(R.string.mh_str_common_loading));
        DialogUtils.show(loadingDialog);
    }

    private void dismissLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "81ca3d3b2af4c9c87cbcd670355cf2c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "81ca3d3b2af4c9c87cbcd670355cf2c5");
            return;
        }
        // Closes only the upload chain's dialog; commitDialog is not touched.
        DialogUtils.dismiss(loadingDialog);
    }

    /**
     * Used for the reporter in both report builders, where the value is narrowed to int.
     */
    private long getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f2f69db409df3838c2af63fef3f51f41", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f2f69db409df3838c2af63fef3f51f41");
        }
        UserCenter2 userCenter = DataModuleManager.getInstance()
                .getByClass(UserCenter2.class);
        if (userCenter == null) {
            // With no UserCenter2, the id is 0 and getUserName returns "".
            return 0L;
        }
        return userCenter.getUserId();
    }

    /**
     * Returns "" when there is no user center or no logged-in user object.
     */
    private String getUserName() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c83c2f4418e38eda556529c719695707", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c83c2f4418e38eda556529c719695707");
        }
        UserCenter2 userCenter = DataModuleManager.getInstance()
                .getByClass(UserCenter2.class);
        if (userCenter == null || userCenter.getUser() == null) {
            return "";
        }
        return userCenter.getUser().getName();
    }
}

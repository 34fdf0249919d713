/*
 * Shows the ways a user can prove ownership when recovering an account, and opens the screen for
 * the way they pick. When the view is ready, a presenter is asked for the available categories for
 * the account id held in the activity-scoped FindAccountViewModelManager. The success callback
 * writes the legal person's data back into that view model. It then turns the company or person
 * mode strings into adapter rows: type 1 rows are section headers and type 2 rows are selectable
 * modes. Tapping a row records the mode and either adds a child fragment into R.id.constraint or
 * starts personal face verification. The host activity supplies the previous and next step
 * navigation, and the child back stack handles back presses.
 */
package com.meituan.epassport.manage.customerv2.verification;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.IBackPressed;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.customerv2.model.VerificationAdapterInfo;
import com.meituan.epassport.manage.customerv2.verification.adapter.VerificationAdapter;
import com.meituan.epassport.manage.customerv2.verification.face.FindAccountVerficationFaceManage;
import com.meituan.epassport.manage.customerv2.verification.face.FindAccountVerificationFaceFragment;
import com.meituan.epassport.manage.customerv2.verification.face.IFindAccountVerficationFaceManageView;
import com.meituan.epassport.manage.customerv2.verification.phone.FindAccountVerificationPhoneFragment;
import com.meituan.epassport.manage.customerv2.verification.proxy.FindAccountVerificationProxyFragment;
import com.meituan.epassport.manage.customerv2.verification.telicense.FindAccountVerificationTelicenseFragment;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.sankuai.mhotel.R;

import java.util.ArrayList;

public class FindAccountVerificationFragment extends BaseFragment implements IBackPressed, IFindAccountVerificationView, IFindAccountVerficationFaceManageView {


    /**
     * 选择验证方式
     */
    private RecyclerView recyclerView;
    /**
     * 上一步
     */
    private TextView preBtn;
    /**
     * 验证方式适配器
     */
    private VerificationAdapter adapter;
    /**
     * presenter
     */
    private IFindAccountVerificationPresenter iPresenter;
    /**
     * step引导接口
     */
    private OnCustomerFindStepCallBack stepListener;
    /**
     * 提示
     */
    private TextView tip;

    /**
     * The presenter is created here, before onViewCreated runs initDate, because initDate calls it
     * straight away.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iPresenter = new FindAccountVerificationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager attaches it
        // itself.
        View view = inflater.inflate(R.layout.customer_find_account_verification_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        // The views are looked up before the category request is sent, because the success path
        // writes into recyclerView.
        initDate();
    }

    private void initDate() {
        iPresenter.getFindCategory(FindAccountViewModelManager.getAccountId(getActivity()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnCustomerFindStepCallBack. Otherwise this cast throws
        // ClassCastException during attach.
        stepListener = (OnCustomerFindStepCallBack) context;
    }

    private void initListener() {
        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPreBtnClick(v);
            }
        });
    }

    /**
     * Leaves it to the host to go back a step. stepListener is only null if the fragment was never
     * attached.
     */
    public void onPreBtnClick(View v) {
        if (stepListener != null) {
            stepListener.onPrevious();
        }
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.verification_account_way);
        tip = view.findViewById(R.id.verification_account_subhead);
        preBtn = view.findViewById(R.id.pre_btn);
        // A check type of 1 gets the tip about a changed shop manager, and any other value gets
        // the tip about a changed business licence. The category lists use the same values, 1 for
        // person and 2 for company.
        if (FindAccountViewModelManager.getCheckType(getFragmentActivity()) == 1) {
            tip.setText("若您店铺的负责人已更换，请联系销售或客服处理");
        } else {
            tip.setText("若您公司的营业执照已更换，请联系销售或客服处理");
        }
    }

    @Override
    public void onFindCategorySuccess(CategoryInfo info) {
        categoryDataDispose(info);
    }

    @Override
    public void onFindCategoryFailed(Throwable e) {
        // Only a ServerException shows its message in a toast. Any other failure leaves the list
        // empty and shows nothing.
        if (e instanceof ServerException) {
            ToastUtil.showCenterToast(getContext(), ((ServerException) e).getErrorMsg());
        }
    }

    private void categoryDataDispose(CategoryInfo info) {
        if (info == null) {
            return;
        }
        // The name and the hide flag are stored in the view model before the rows are built, so
        // other screens can read them through FindAccountViewModelManager.
        FindAccountViewModelManager.setLegalPersonName(getFragmentActivity(), info.getLegalPersonName());
        FindAccountViewModelManager.setHideLegalPersonInfo(getFragmentActivity(), info.isHideLegalPersonInfo());
        if (info != null) {
            ArrayList<VerificationAdapterInfo> list = new ArrayList<>();
            // If the check type is neither 1 nor 2, the list stays empty and the RecyclerView is
            // given an adapter with no rows.
            int checkType = FindAccountViewModelManager.getCheckType(getFragmentActivity());
            if (checkType == 2) {
                list.addAll(disposeCompany(info));
            } else if (checkType == 1) {
                list.addAll(disposePerson(info));
            }
            // A new adapter is built on every success. A row click passes the row's mode string to
            // showVerification.
            adapter = new VerificationAdapter(list);
            adapter.setItemOnClickListener(new VerificationAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(VerificationAdapterInfo info) {
                    showVerification(info.getFindCategoryMode());
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Splits the company modes into legal-person rows and agent rows, and gives each non-empty
     * group a header. For example, company [COMPANY_LEGAL_PERSON_FACE, COMPANY_AGENT_MOBILE] gives
     * [header 我是法定代表人, face] followed by [header 我是代理人, agent], four rows in all. A mode that
     * getVerificationStr does not know is dropped.
     */
    private ArrayList<VerificationAdapterInfo> disposeCompany(CategoryInfo info) {
        ArrayList<VerificationAdapterInfo> list = new ArrayList<>();
        ArrayList<VerificationAdapterInfo> agentList = new ArrayList<>();

        if (info.getCompany() != null && info.getCompany().length > 0) {
            for (String str : info.getCompany()) {
                // Electronic business licence verification is left out unless ThirdPartyHelper
                // reports that third-party options are shown.
                if ("COMPANY_LEGAL_PERSON_TELICENSE".equals(str) && !ThirdPartyHelper.getShowThirdParty()) {
                    continue;
                }
                VerificationAdapterInfo adapterInfo = new VerificationAdapterInfo();
                Pair<String, String> namesJ = getVerificationStr(str, info.getLegalPersonName());
                if (namesJ == null) {
                    continue;
                }
                adapterInfo.setFindCategoryModeName(namesJ.first);
                adapterInfo.setFindCategoryMode(str);
                adapterInfo.setFindCategoryName(info.getLegalPersonName());
                adapterInfo.setFindCategoryHint(namesJ.second);
                adapterInfo.setItemType(2);
                if ("COMPANY_AGENT_MOBILE".equals(str)) {
                    agentList.add(adapterInfo);
                } else
                    list.add(adapterInfo);
            }
        }
        // Each header is put at index 0, so it sits above the items of its own group.
        if (list.size() > 0) {
            VerificationAdapterInfo headerInfo = new VerificationAdapterInfo();
            headerInfo.setItemType(1);
            headerInfo.setFindCategoryModeName("我是法定代表人");
            list.add(0, headerInfo);
        }
        if (agentList.size() > 0) {
            VerificationAdapterInfo headerInfo = new VerificationAdapterInfo();
            headerInfo.setItemType(1);
            headerInfo.setFindCategoryModeName("我是代理人");
            agentList.add(0, headerInfo);
        }

        // The header is only added to a non-empty agentList, so a size above 1 means at least one
        // agent row exists. The agent group always comes after the legal-person group.
        if (agentList.size() > 1)
            list.addAll(agentList);
        return list;
    }

    /**
     * Person modes get no header row. They keep the order of the server array, and unknown modes
     * are skipped.
     */
    private ArrayList<VerificationAdapterInfo> disposePerson(CategoryInfo info) {
        ArrayList<VerificationAdapterInfo> list = new ArrayList<>();
        if (info.getPerson() != null && info.getPerson().length > 0) {
            for (String str : info.getPerson()) {
                Pair<String, String> namesJ = getVerificationStr(str, info.getLegalPersonName());
                if (namesJ == null) {
                    continue;
                }
                VerificationAdapterInfo adapterInfo = new VerificationAdapterInfo();
                adapterInfo.setFindCategoryModeName(namesJ.first);
                adapterInfo.setFindCategoryMode(str);
                adapterInfo.setFindCategoryName(info.getLegalPersonName());
                adapterInfo.setFindCategoryHint(namesJ.second);
                adapterInfo.setItemType(2);
                list.add(adapterInfo);
            }
        }
        return list;
    }

    /**
     * Returns the row title and its hint text, or null for any mode not listed. Most hints put the
     * legal person's name into a string resource. The agent and licence hints are used as they
     * are, without the name.
     */
    private Pair<String, String> getVerificationStr(String mode, String name) {
        switch (mode) {
            case "COMPANY_LEGAL_PERSON_FACE":
                return new Pair<>("人脸识别验证", String.format(getActivity().getResources().getString(R.string.find_account_company_face), name));
            case "COMPANY_LEGAL_PERSON_MOBILE":
                return new Pair<>("手机号码验证", String.format(getActivity().getResources().getString(R.string.find_account_company_phone), name));
            case "COMPANY_AGENT_MOBILE":
                return new Pair<>("公司资质 + 授权书验证", getActivity().getResources().getString(R.string.find_account_company_agent));
            case "PERSONAL_LEGAL_PERSON_MOBILE":
                return new Pair<>("身份信息验证", String.format(getActivity().getResources().getString(R.string.find_account_person_phone), name));
            case "PERSONAL_LEGAL_PERSON_FACE":
                return new Pair<>("人脸识别验证", String.format(getActivity().getResources().getString(R.string.find_account_person_face), name));
            case "COMPANY_LEGAL_PERSON_TELICENSE":
                return new Pair<>("电子营业执照验证", getActivity().getResources().getString(R.string.find_account_company_teltcense));
            default:
                return null;
        }
    }

    /**
     * The mode is stored in the view model before its screen opens, so the chosen category is
     * already recorded when that screen starts. A mode that matches no case is stored, but nothing
     * opens.
     */
    private void showVerification(String mode) {
        // 验证方式为空时返回上一步
        if (TextUtils.isEmpty(mode)) {
            if (stepListener != null) {
                stepListener.onPrevious();
            }
            return;
        }
        setFindAccountModel(mode);
        switch (mode) {
            case "COMPANY_LEGAL_PERSON_FACE":
                fragmentBeginTransaction(new FindAccountVerificationFaceFragment(), "COMPANY_LEGAL_PERSON_FACE");
                break;
            case "COMPANY_LEGAL_PERSON_MOBILE":
                fragmentBeginTransaction(new FindAccountVerificationPhoneFragment(), "COMPANY_LEGAL_PERSON_MOBILE");
                break;
            case "COMPANY_AGENT_MOBILE":
                fragmentBeginTransaction(new FindAccountVerificationProxyFragment(), "COMPANY_AGENT_MOBILE");
                break;
            case "PERSONAL_LEGAL_PERSON_MOBILE":
                fragmentBeginTransaction(new FindAccountVerificationPhoneFragment(), "PERSONAL_LEGAL_PERSON_MOBILE");
                break;
            case "PERSONAL_LEGAL_PERSON_FACE":
                // Personal face verification uses no child fragment. A face manager is started
                // with this fragment as its view callback.
                new FindAccountVerficationFaceManage(this).evokePersonFaceVerify();
                break;
            case "COMPANY_LEGAL_PERSON_TELICENSE":
                fragmentBeginTransaction(new FindAccountVerificationTelicenseFragment(), "COMPANY_LEGAL_PERSON_TELICENSE");
                break;
        }
    }

    private void setFindAccountModel(String mode) {
        FindAccountViewModelManager.setFindCategory(getActivity(), mode);
    }

    /**
     * Any child already held under the same tag is removed before the new instance is added, so
     * repeated taps keep one fragment per tag. Pending transactions are run first so queued
     * changes are applied before the new ones. The added fragment goes on the back stack under its
     * tag, so doBack can pop it. commitAllowingStateLoss lets the commit go through even after the
     * state has been saved.
     */
    private void fragmentBeginTransaction(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fContent = fragmentManager.findFragmentByTag(tag);
        fragmentManager.executePendingTransactions();
        if (fContent != null) {
            fragmentManager.beginTransaction().remove(fContent).commitAllowingStateLoss();
        }
        fragmentManager.beginTransaction().add(R.id.constraint, fragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }

    /**
     * Returns true when a child verification screen was popped. It returns false when none is
     * open, so the caller handles the back press itself.
     */
    @Override
    public boolean doBack() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void onSubmitVerifiyInfoSuccess() {
        if (stepListener != null) {
            stepListener.onNext();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a page-view event each time the fragment starts, using two fixed identifiers.
        CustomerPointUtils.onPVBuriedPoint(getFragmentActivity(),
                "42252051",
                "c_merchant_040rjogi");
    }
}

/*
 * Shows the face-verification step of account recovery: the user types a personal ID number next
 * to a legal-person name filled in from FindAccountViewModelManager, and the next button starts
 * legal-person face verification through FindAccountVerficationFaceManage. The fragment implements
 * IFindAccountVerficationFaceManageView with loading toggles, an activity getter and a success
 * callback. Moving back or forward goes through the host activity, which onAttach casts to
 * OnCustomerFindStepCallBack. The order of setup matters: onAttach sets the step listener,
 * onCreate builds the manager, and onViewCreated then finds the views and wires the buttons that
 * use both.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.epassport.manage.customerv2.weight.LegalPersonNameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.concurrent.TimeUnit;

public class FindAccountVerificationFaceFragment extends BaseFragment implements IFindAccountVerficationFaceManageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    //个人证件号
    private CustomerFormEditText cardNum;
    //法人姓名
    private LegalPersonNameView legalPersonNameView;
    /**
     * Snapshots of the two inputs, overwritten on each next tap and passed straight to the face
     * verification call.
     */
    private String legalPersonIDNumber;
    private String legalPersonName;

    private TextView preBtn;
    private TextView nextBtn;

    /**
     * The host activity seen as the step callback; it stays null until onAttach runs, so the
     * handlers check it before use.
     */
    private OnCustomerFindStepCallBack stepListener;


    /**
     * Built once in onCreate with this fragment as its view, and used only by the next-button
     * handler.
     */
    private FindAccountVerficationFaceManage findAccountVerficationFaceManage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fd6e1def51c375642c01b1474e17d118", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fd6e1def51c375642c01b1474e17d118");
            return;
        }
        super.onCreate(savedInstanceState);
        // The fragment passes itself so the manager can reach it through
        // IFindAccountVerficationFaceManageView.
        findAccountVerficationFaceManage = new FindAccountVerficationFaceManage(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4d068a55395b2e56f332ec73c9ee8e6b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4d068a55395b2e56f332ec73c9ee8e6b");
        }
        return inflater.inflate(R.layout.customer_find_account_verification_face_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2178205943fd7891a46bf93403b753d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2178205943fd7891a46bf93403b753d5");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initListener subscribes to preBtn and nextBtn and reads
        // the two input views, which are null until they are found.
        initView(view);
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2dfcd141b9b96210215e4c3b4caeb74d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2dfcd141b9b96210215e4c3b4caeb74d");
            return;
        }
        super.onAttach(context);
        // The host activity must implement OnCustomerFindStepCallBack; otherwise this cast throws
        // ClassCastException and attaching fails.
        stepListener = (OnCustomerFindStepCallBack) context;
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1f8dcd9cf691f67e13c2de4c7a124858", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1f8dcd9cf691f67e13c2de4c7a124858");
            return;
        }
        // Finds the input and button views from the inflated layout, then pre-fills the name view
        // from the activity-scoped view-model data.
        cardNum = view.findViewById(R.id.person_id_card_edit);
        legalPersonNameView = view.findViewById(R.id.legal_person_name);
        preBtn = view.findViewById(R.id.pre_btn);
        nextBtn = view.findViewById(R.id.next_btn);
        //初始化 法人姓名
        legalPersonNameView.setName(FindAccountViewModelManager.getLegalPersonName(getFragmentActivity()));
    }

    /**
     * Wires three things: a throttled previous button, a throttled next button with an input
     * check, and a StateObservable that subscribes nextBtn to the text of the name and ID edit
     * fields so the button's state follows them.
     */
    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "daa8476c5bb829d1539f434c1c07eb08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "daa8476c5bb829d1539f434c1c07eb08");
            return;
        }
        //上一步
        RxView.clicks(preBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ab848781bcfa08238556a6010a9214c1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ab848781bcfa08238556a6010a9214c1");
                return;
            }
            // throttleFirst lets through only the first tap in each one-second window, so a quick
            // double tap moves back just one step.
            if (null != stepListener) {
                stepListener.onPrevious();
            }
        });

        //下一步
        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6addda5f1407e7d35f3fea2a10ed1c87", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6addda5f1407e7d35f3fea2a10ed1c87");
                return;
            }
            // The next button is throttled the same way, so a double tap starts at most one face
            // verification per second; the fields are read fresh on each tap.
            legalPersonIDNumber = cardNum.getText();
            legalPersonName = legalPersonNameView.getName();

            // Both values must be non-empty: for example, an empty ID with a filled name shows the
            // centered error toast, and no verification starts.
            if (!TextUtils.isEmpty(legalPersonIDNumber) && !TextUtils.isEmpty(legalPersonName)) {
                findAccountVerficationFaceManage.evokeLegalPersonFaceVerify(legalPersonName, legalPersonIDNumber);
            } else {
                ToastUtil.showCenterToast(getContext(), getString(R.string.find_account_legal_person_error));
            }

        });

        //按钮状态更改
        StateObservable.assemble().appendTextView(legalPersonNameView.getEditText()).appendTextView(cardNum.getEditText()).subscribe(nextBtn);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61da4d1648c0a38aa84c0de28b3309d3", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61da4d1648c0a38aa84c0de28b3309d3");
        }
        // May return null when the fragment is not attached, and the manager and the name lookup
        // both receive this value.
        return getActivity();
    }

    /**
     * loading
     */
    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e27d6386fd157a0777df3fdc5b3cc15d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e27d6386fd157a0777df3fdc5b3cc15d");
            return;
        }
        // Shows the shared progress indicator from BaseFragment; hideLoading clears it.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f93aaff1ed2941c6bbe16dced6b94b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f93aaff1ed2941c6bbe16dced6b94b5");
            return;
        }
        showProgress(false);
    }


    @Override
    public void onSubmitVerifiyInfoSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb53c87343aa0bbe30088954759eaade", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb53c87343aa0bbe30088954759eaade");
            return;
        }
        // Advances the flow first, then removes this fragment from the back stack.
        if (null != stepListener) {
            stepListener.onNext();
            //防止调用此方法报错
            if (!getFragmentManager().isStateSaved()) {
                // popBackStack after the state has been saved throws IllegalStateException, so the
                // pop is skipped then, and the onNext call above still goes through.
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81dad63dbc87a7052075efceeaaa1e7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81dad63dbc87a7052075efceeaaa1e7e");
            return;
        }
        super.onStart();
        // Reports a page-view event on each start, including returns to this screen, passing the
        // fixed identifiers unchanged.
        CustomerPointUtils.onMVBuriedPoint(getFragmentActivity(), "c_merchant_040rjogi", "c_merchant_040rjogi", "b_merchant_d0r738za_mv");
    }
}

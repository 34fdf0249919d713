/*
 * Runs a multi-step account flow in one activity by swapping step fragments inside a single
 * container. onCreate copies the intent's view model into FindAccountViewModelManager, builds the
 * four step fragments keyed by tag, and then picks the first step. For the REBIND work type it
 * first submits the stored account data and routes by the outcome; otherwise it starts at the find
 * step. Steps report back through OnCustomerStepCallBack: onNext hides the current fragment and
 * shows the next one on the back stack, while goBack lets the current fragment handle back before
 * popping. currentStep and currentStepList record which tag is on screen.
 */
package com.meituan.epassport.manage.customer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.Window;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.model.SubmitInfo;
import com.meituan.epassport.manage.customer.find.byid.FindManagerAccountFragment;
import com.meituan.epassport.manage.customer.operator.OperatorAuthenticationFragment;
import com.meituan.epassport.manage.customer.qualification.SubmitQualificationFragment;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModel;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerManagerActivity extends AppCompatActivity implements OnCustomerStepCallBack {
    private static final String KEY_CUSTOMER_INFO = "customer_info";
    private SimpleActionBar actionBar;
    /**
     * Tags passed to fragmentBeginTransaction, onNext and the routing code must be keys added in
     * initFragments, or the lookup returns null.
     */
    private ArrayMap<String, Fragment> fragments = new ArrayMap<>();
    private ProgressDialog mProgressDialog;
    private String currentStep;
    /**
     * onNext pushes tags at the head, so the head is the tag on screen. The first step is appended
     * by fragmentBeginTransaction while the list is empty, so it sits at the tail.
     */
    private LinkedList<String> currentStepList = new LinkedList<>();

    /**
     * Starts the flow with a fresh view model set to the NORMAL work type, so initBeginTransaction
     * opens the find step.
     */
    public static Intent buildIntent(Context context) {
        FindAccountViewModel customerViewModel = new FindAccountViewModel();
        customerViewModel.setWorkType(WorkType.NORMAL);
        return buildIntent(context, customerViewModel);
    }

    public static Intent buildIntent(Context context, FindAccountViewModel customerViewModel) {
        Intent intent = new Intent(context, CustomerManagerActivity.class);
        // The view model travels as a Serializable extra and is read back in parseArguments with
        // getSerializableExtra.
        intent.putExtra(KEY_CUSTOMER_INFO, customerViewModel);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not return from onCreate, so the rest of the setup below still runs in
        // this pass.
        if (savedInstanceState != null) {
            finish();
        }

        // A window feature must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.customer_activity);

        parseArguments();

        // actionBar must be set before initBackListener and any setTitle call, because both use
        // it.
        actionBar = findViewById(R.id.title_bar);

        // The dialog must exist before initBeginTransaction, which may call showProgress straight
        // away.
        initDialog();

        initBackListener();

        // The fragments must be built before initBeginTransaction looks one up by tag.
        initFragments();

        initBeginTransaction();
    }

    private void parseArguments() {
        // Without the extra, the view model already held by FindAccountViewModelManager is left as it
        // is.
        FindAccountViewModel customerViewModel = (FindAccountViewModel) getIntent().getSerializableExtra(KEY_CUSTOMER_INFO);
        if (customerViewModel == null) {
            return;
        }
        FindAccountViewModelManager.setAccountViewModel(this, customerViewModel);
    }

    @Override
    public void setTitle(int titleId) {
        actionBar.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        actionBar.setTitle(charSequence);
    }

    private void initFragments() {
        fragments.put("FindManagerAccountFragment", new FindManagerAccountFragment());
        fragments.put("OperatorAuthenticationFragment", new OperatorAuthenticationFragment());
        fragments.put("SubmitQualificationFragment", new SubmitQualificationFragment());
        fragments.put("CheckingFragment", new CheckingFragment());

        if (fragments.size() == 0) {
            finish();
        }
    }

    private void initBeginTransaction() {
        if (FindAccountViewModelManager.getWorkType(this) == WorkType.REBIND) {
            showProgress(true);
            Map<String, Object> map = new HashMap<>();
            map.put("accountId", FindAccountViewModelManager.getAccountId(this));
            map.put("requestCode", FindAccountViewModelManager.getRequestCode(this));
            map.put("responseCode", FindAccountViewModelManager.getResponseCode(this));
            // The check type is sent in its string form, while resetPassword goes as a boolean.
            map.put("customerType", String.valueOf(FindAccountViewModelManager.getCheckType(this)));
            map.put("resetPassword", false);

            // The request runs on the io scheduler, and both callbacks run on the main thread,
            // where the dialog and fragment transactions are touched.
            ManagerApiService
                .getInstance()
                .infoSubmit(map)
                .compose(RxTransformer.<SubmitInfo>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    showProgress(false);
                    fragmentBeginTransaction("CheckingFragment");
                }, throwable -> {
                    showProgress(false);
                    if (throwable instanceof ServerException) {
                        ServerException serverException = ((ServerException) throwable);
                        // The phone and request code from the error are stored before routing, so
                        // the next step can read them from FindAccountViewModelManager.
                        if (serverException.getExceptionData() != null) {
                            FindAccountViewModelManager.setPhone(this, serverException.getExceptionData().getMobile());
                            if (serverException.getExceptionData().getNeedVerity() != null) {
                                FindAccountViewModelManager.setRequestCode(this, serverException.getExceptionData().getNeedVerity().getVerifyRequestCode());
                            }
                        }
                        // Code 1070 opens operator authentication and 1069 opens qualification
                        // submission. Any other server code shows its message and closes the
                        // activity.
                        if (serverException.code == 1070) {
                            fragmentBeginTransaction("OperatorAuthenticationFragment");
                        } else if (serverException.code == 1069) {
                            fragmentBeginTransaction("SubmitQualificationFragment");
                        } else {
                            ToastUtil.showCenterToast(this, serverException.getErrorMsg());
                            finish();
                        }
                    } else {
                        // For errors other than ServerException, a toast appears only when there
                        // is a message, but the activity closes in every case.
                        if (throwable.getMessage() != null) {
                            ToastUtil.showCenterToast(this, throwable.getMessage());
                        }
                        finish();
                    }
                });
        } else {
            fragmentBeginTransaction("FindManagerAccountFragment");
        }
    }

    /**
     * Used only for the first step. It adds the fragment without a back stack entry and commits at
     * once, so the step is attached before onCreate returns.
     */
    private void fragmentBeginTransaction(String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragments.get(tag))
                .commitNowAllowingStateLoss();
        currentStep = tag;
        currentStepList.add(currentStep);
    }

    private void initBackListener() {
        actionBar.setLeftViewDrawable(ContextCompat.getDrawable(this, BizThemeManager.THEME.getBackButtonDrawableResId()));
        actionBar.setLeftClickListener(v -> {
            goBack();
        });
    }

    private void initDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        // The back key can cancel the dialog, but touching outside it cannot.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.epassport_dialog_loading));
    }

    /**
     * Does nothing once the activity is finishing. The isShowing checks make repeated calls
     * idempotent, so two show(true) calls display a single dialog.
     */
    public synchronized void showProgress(boolean show) {
        if (isFinishing()) return;
        if (show && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        } else if (!show && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The current fragment gets the first chance to handle back; doBack returning true consumes
     * it. With no back stack entries, only the first step is showing, so the activity closes.
     * Trace: Find starts as [Find], onNext("OperatorAuthenticationFragment") gives [Operator,
     * Find] with one entry, and goBack pops, leaving currentStep as Find.
     */
    private void goBack() {
        if (fragments.get(currentStep) instanceof IBackPressed && ((IBackPressed) fragments.get(currentStep)).doBack()) {
            return;
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            try {
                getSupportFragmentManager().popBackStack();
                currentStepList.removeFirst();
                currentStep = currentStepList.getFirst();
            } catch (NoSuchElementException e) {
                finish();
            }
        }
    }

    @Override
    public void onPrevious() {
        goBack();
    }

    @Override
    public void verifyInformation(Throwable error) {
        // Callers must pass a ServerException, because the cast is unchecked here.
        ServerException serverException = ((ServerException) error);
        // As in initBeginTransaction, the phone and request code are stored before moving on, so
        // the next step can read them.
        if (serverException.getExceptionData() != null) {
            FindAccountViewModelManager.setPhone(this, serverException.getExceptionData().getMobile());
            if (serverException.getExceptionData().getNeedVerity() != null) {
                FindAccountViewModelManager.setRequestCode(this, serverException.getExceptionData().getNeedVerity().getVerifyRequestCode());
            }
        }
        if (serverException.code == 1070) {
            onNext("OperatorAuthenticationFragment");
        } else if (serverException.code == 1069) {
            onNext("SubmitQualificationFragment");
        } else {
            // Unlike the REBIND path, an unrecognised code only shows the message and leaves the
            // current step in place.
            ToastUtil.showCenterToast(this, serverException.getErrorMsg());
        }
    }

    @Override
    public void onNext(String tag) {
        Fragment fragment1 = fragments.get(currentStep);
        Fragment fragment2 = fragments.get(tag);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // A fragment is added only on its first visit. Later visits reuse the same instance
        // through show.
        if (!fragment2.isAdded()) {
            fragmentTransaction.add(R.id.container, fragment2);
        }

        currentStep = tag;
        currentStepList.addFirst(currentStep);

        // Hiding instead of replacing keeps the previous step's view state. The back stack entry
        // lets popBackStack undo this hide and show, and the commit is asynchronous, unlike
        // commitNow in fragmentBeginTransaction.
        fragmentTransaction.hide(fragment1)
                .show(fragment2)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onFinish() {
        showProgress(false);
        finish();
        currentStep = null;
        fragments.clear();
        currentStepList.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the action bar arrow and is always
        // consumed. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

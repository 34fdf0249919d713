/*
 * Runs a coupon-code check screen. Digits typed on an on-screen keypad build a code in
 * CodeEditText, and a complete code fires a lookup request (action 0) whose answer fills a result
 * panel and stores code, the joined codes and couponNum. Pressing the verify button then sends a
 * confirm request (action 1), either at once for one coupon or after CouponNumberDialogFragment
 * hands back a count through onSubmit. A successful confirm pushes the coupons into the
 * CodeHistoryListFragment child, clears the input and opens VerifyCompleteActivity. The nested
 * listeners reach private state through the static accessors, and a held delete key repeats
 * deletion through posted runnables.
 */
package com.sankuai.mhotel.biz.verify;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.verify.barcode.ScanBarcodeActivity;
import com.sankuai.mhotel.egg.bean.verify.Coupon;
import com.sankuai.mhotel.egg.bean.verify.CouponVerifyResult;
import com.sankuai.mhotel.egg.component.CodeEditText;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import android.view.ViewConfiguration;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
/**
 * Serves as click listener for the keypad, verify, tip and scan views. It is the
 * OnTouchDismissListener whose onDismiss hides the keyboard, and the Callback2 target that
 * receives the chosen count from the count dialog.
 */
public class VerifyFragment extends BaseFragment implements View.OnClickListener, CodeHistoryListFragment.OnTouchDismissListener, CouponNumberDialogFragment.Callback2 {

    /**
     * Shared by every PatchProxy.isSupport check in this class, which pairs it with a per-method
     * string key to decide whether accessDispatch runs in place of the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private CodeEditText codeEdit;
    private View verifyButton;
    private ProgressBar progressBar;
    /**
     * Shows the lookup outcome. After a successful lookup it shows mh_ic_check_right and is
     * disabled. After an HttpResponseException it shows mh_ic_check_error and is enabled, so a tap
     * clears the input. After any other error it shows mh_ic_check_waring and is disabled.
     */
    private ImageView verifyTipView;
    /**
     * The result panel. verifyCode shows it when a lookup starts. hideKeyboard hides it only while
     * code is non-null, and onCodeIncomplete hides it unconditionally.
     */
    private View dialogLayout;
    private View keyboardLayout;
    private TextView dealTitleView;
    private TextView priceView;

    /**
     * The code of the latest lookup, set by both the result and the error callback even when the
     * fragment is detached. It is null after clearInput or onCodeIncomplete. It is the code sent
     * with every confirm and decides whether the panel follows the keyboard's visibility.
     */
    private String code;
    /**
     * Coupon count from the last successful lookup; 0 until then. clearInput does not reset it.
     * Greater than 1 opens the count dialog, exactly 1 confirms directly, and 0 leaves the verify
     * button inert.
     */
    private int couponNum;
    /**
     * Comma-joined codes from the last successful lookup. For example, ["111","222"] becomes
     * "111,222". It is passed to the count dialog or sent as the "coupons" parameter of a confirm.
     */
    private String codes;
    private long poiId;
    private long partnerId;

    /**
     * Created anew by each verifyCoupons call and dismissed by the success handler, by the failure
     * handler when an activity is present, and by onDestroy.
     */
    private Dialog loadingDialog;
    /**
     * Holds only the lookup started by verifyCode. The confirm request started in verifyCoupons is
     * not kept here, so cancelVerify does not touch it.
     */
    private rx.Subscription verifySubscription;

    /**
     * Resolved in onCreate. Its user id becomes the bizacctId of both request types, so verifyCode
     * and verifyCoupons need onCreate to have run first.
     */
    private UserCenter2 userAccount;

    public VerifyFragment() {
        // When PatchProxy.isSupport reports a match for this key, accessDispatch runs in its
        // place. The same guard heads most methods below, and in those the normal body follows
        // only when the check is false.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5a05cb80faa6533f1d8c6ae868dd021", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5a05cb80faa6533f1d8c6ae868dd021", new Class[0], Void.TYPE);
        }
    }

    /**
     * The argument keys must stay in step with onCreate, which reads "partnerId" and "poi". Note
     * that the store id travels under "poi" here but under "poiId" in the scan intent and request
     * map.
     */
    public static VerifyFragment newInstance(long partnerId, long poiId) {
        if (PatchProxy.isSupport(new Object[]{partnerId, poiId}, null, changeQuickRedirect, true, "0898f7a72ea3e6ab748bf2e17fe8eaef", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE}, VerifyFragment.class)) {
            return (VerifyFragment) PatchProxy.accessDispatch(new Object[]{partnerId, poiId}, null, changeQuickRedirect, true, "0898f7a72ea3e6ab748bf2e17fe8eaef", new Class[]{Long.TYPE, Long.TYPE}, VerifyFragment.class);
        }
        VerifyFragment ret = new VerifyFragment();
        Bundle args = new Bundle();
        args.putLong("partnerId", partnerId);
        args.putLong("poi", poiId);
        ret.setArguments(args);
        return ret;
    }

    /**
     * Static accessors that let CodeCompleteListener and DeleteKeyTouchListener reach private fields.
     */
    public static View getVerifyButton(VerifyFragment fragment) {
        return fragment.verifyButton;
    }

    public static ImageView getVerifyTipView(VerifyFragment fragment) {
        return fragment.verifyTipView;
    }

    public static View getDialogLayout(VerifyFragment fragment) {
        return fragment.dialogLayout;
    }

    public static CodeEditText getCodeEdit(VerifyFragment fragment) {
        return fragment.codeEdit;
    }

    // Always resets the code to null, whatever is passed in.
    public static String clearCode(VerifyFragment fragment, String code) {
        fragment.code = null;
        return null;
    }

    // Always hides the progress bar, whatever the flag says.
    public static void setProgressShown(VerifyFragment fragment, boolean show) {
        fragment.setProgressVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "92f7b3d704ea7c9d510c7e48e2ddd8d1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "92f7b3d704ea7c9d510c7e48e2ddd8d1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Fetched before super.onCreate so the account is available before any view or request
        // code runs.
        userAccount = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        super.onCreate(savedInstanceState);
        // With no arguments, for example when the fragment is built through the plain constructor,
        // both ids stay 0 and requests send "0" for them.
        if (getArguments() != null) {
            partnerId = getArguments().getLong("partnerId");
            poiId = getArguments().getLong("poi");
        }
    }

    @Override
    public void onDestroy() {
        // A confirm still running when the screen goes away must not leave its loading dialog on
        // the dead activity; the late answer is then dropped by the isAdded check.
        DialogUtils2.dismissDialog(loadingDialog);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f13ca966d0779d6e31f8d57a84ab1c91", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f13ca966d0779d6e31f8d57a84ab1c91", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mh_fragment_verify, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "7ed231e10e3509a77b1873c6bc5eb734", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "7ed231e10e3509a77b1873c6bc5eb734", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // All views are looked up before any listener is attached below. The static accessors and
        // callbacks dereference these fields without null checks.
        codeEdit = (CodeEditText) view.findViewById(R.id.code_edit);
        keyboardLayout = view.findViewById(R.id.keyboard_layout);
        verifyButton = view.findViewById(R.id.verify_btn);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        verifyTipView = (ImageView) view.findViewById(R.id.verify_tip);
        dialogLayout = view.findViewById(R.id.dialog_layout);
        dealTitleView = (TextView) view.findViewById(R.id.text1);
        priceView = (TextView) view.findViewById(R.id.text2);

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4b8f0a367abdb372425ae89c8ca0ebc7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4b8f0a367abdb372425ae89c8ca0ebc7", new Class[]{View.class}, Void.TYPE);
        } else {
            // The history list lives in R.id.content; onVerifySuccess later finds it by that same
            // id to append verified coupons. commitAllowingStateLoss lets the transaction commit
            // even after state was saved, at the cost of it not being restored.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.content, CodeHistoryListFragment.newInstance(poiId, partnerId));
            transaction.commitAllowingStateLoss();

            // The ten digit keys, collapse, code_layout and scan all route to onClick. code_layout
            // has no case in the switch, so tapping it runs nothing there.
            view.findViewById(R.id.num0).setOnClickListener(this);
            view.findViewById(R.id.num1).setOnClickListener(this);
            view.findViewById(R.id.num2).setOnClickListener(this);
            view.findViewById(R.id.num3).setOnClickListener(this);
            view.findViewById(R.id.num4).setOnClickListener(this);
            view.findViewById(R.id.num5).setOnClickListener(this);
            view.findViewById(R.id.num6).setOnClickListener(this);
            view.findViewById(R.id.num7).setOnClickListener(this);
            view.findViewById(R.id.num8).setOnClickListener(this);
            view.findViewById(R.id.num9).setOnClickListener(this);
            view.findViewById(R.id.collapse).setOnClickListener(this);
            view.findViewById(R.id.code_layout).setOnClickListener(this);
            view.findViewById(R.id.scan_barcode_btn).setOnClickListener(this);

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cd407904aadcc372beca775e53ecf47", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cd407904aadcc372beca775e53ecf47", new Class[0], Void.TYPE);
            } else {
                if (getView() != null) {
                    // The delete key gets both a click listener, which deletes one character, and
                    // a touch listener, which repeats deletion while held. The touch listener
                    // returns false, so the click still fires.
                    getView().findViewById(R.id.delete).setOnClickListener(this);

                    getView().findViewById(R.id.delete).setOnTouchListener(new DeleteKeyTouchListener(this));
                }
            }

            // The button starts disabled. Only showVerifyResult and onVerifyFailure enable it, so
            // a confirm is possible only after a lookup answer or a failed confirm.
            verifyButton.setEnabled(false);
            verifyButton.setOnClickListener(this);
            verifyTipView.setOnClickListener(this);
            // Returning false from onCodeEditTouch lets CodeEditText keep handling the touch
            // itself.
            codeEdit.setOnTouchListener((touchedView, motionEvent) -> onCodeEditTouch(this, touchedView, motionEvent));

            // On completion the listener starts a lookup; on becoming incomplete it resets the
            // panel and cancels that lookup.
            codeEdit.setOnCodeCompleteListener(new CodeCompleteListener(this));
        }
    }

    // Shows the keyboard again when the code field is touched.
    public static boolean onCodeEditTouch(VerifyFragment fragment, View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, fragment, changeQuickRedirect, false, "fd72f00c094244507a625c13f17a28fc", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, fragment, changeQuickRedirect, false, "fd72f00c094244507a625c13f17a28fc", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "322ec2d79e23c38828c8b1c514449262", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "322ec2d79e23c38828c8b1c514449262", new Class[0], Void.TYPE);
        } else {
            // Mirrors hideKeyboard. It restores the keypad, brings the panel back only when a
            // looked-up code exists, and switches the background to the input colour.
            if (fragment.keyboardLayout.getVisibility() == View.GONE) {
                fragment.keyboardLayout.setVisibility(View.VISIBLE);
            }
            if (fragment.code != null) {
                fragment.dialogLayout.setVisibility(View.VISIBLE);
            }
            if (fragment.getView() != null) {
                fragment.getView().findViewById(R.id.background).setBackgroundResource(R.color.mh_color_code_edit_input_bg);
            }
        }
        return false;
    }

    /**
     * Looks up one code (action 0, num 1). The panel enters a loading state, the request runs on
     * the io scheduler, and its answer is delivered on the main thread. Both handlers receive the
     * code captured here rather than reading the field, so a later edit cannot change which code
     * is recorded.
     */
    public final void verifyCode(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "e23318477782b4b3025e7c948ab68269", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "e23318477782b4b3025e7c948ab68269", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Disabled so the button cannot confirm using couponNum and codes left from an earlier
        // lookup while this one is pending.
        verifyButton.setEnabled(false);
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) 1)}, this, changeQuickRedirect, false, "ef1abb7c1287f35d8c4460f89bbc58a1", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) 1)}, this, changeQuickRedirect, false, "ef1abb7c1287f35d8c4460f89bbc58a1", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            setProgressVisible(true);
            dialogLayout.setVisibility(View.VISIBLE);
            // Placeholder text stays until showVerifyResult or showVerifyError replaces it. The
            // price line stays hidden unless the lookup succeeds.
            dealTitleView.setText("正在加载中...");
            priceView.setVisibility(View.GONE);
        }
        verifySubscription = ApiClientHub.getInstance(getActivity()).verifyCoupon(buildVerifyParams(0, 1, code, partnerId, poiId, 2, userAccount.getUserId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> showVerifyResult(this, code, result), throwable -> showVerifyError(this, code, throwable));
    }

    /**
     * Safe to call before any lookup (field null) and more than once, because already-unsubscribed
     * subscriptions are skipped.
     */
    public final void cancelVerify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54e4c5167c8472f821df83239265b216", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54e4c5167c8472f821df83239265b216", new Class[0], Void.TYPE);
        } else {
            if (verifySubscription != null && !verifySubscription.isUnsubscribed()) {
                verifySubscription.unsubscribe();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "47d1af74b614f040521fe1c7fa6d63d0", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "47d1af74b614f040521fe1c7fa6d63d0", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Digit keys append their value, delete removes the last character, collapse hides the
        // keypad, and the remaining cases start the confirm, reset or scan flows.
        switch (view.getId()) {
            case R.id.num0:
                codeEdit.appendNumber(0);
                break;
            case R.id.num1:
                codeEdit.appendNumber(1);
                break;
            case R.id.num2:
                codeEdit.appendNumber(2);
                break;
            case R.id.num3:
                codeEdit.appendNumber(3);
                break;
            case R.id.num4:
                codeEdit.appendNumber(4);
                break;
            case R.id.num5:
                codeEdit.appendNumber(5);
                break;
            case R.id.num6:
                codeEdit.appendNumber(6);
                break;
            case R.id.num7:
                codeEdit.appendNumber(7);
                break;
            case R.id.num8:
                codeEdit.appendNumber(8);
                break;
            case R.id.num9:
                codeEdit.appendNumber(9);
                break;
            case R.id.delete:
                codeEdit.deleteLast();
                break;
            case R.id.collapse:
                hideKeyboard();
                break;
            case R.id.verify_btn:
                EventTracker.trackClick(getActivity(), "b_tqudl8al");
                // Copied into a local so the dispatch check and the dialog both see the same
                // snapshot of the joined codes.
                String codes = this.codes;
                if (PatchProxy.isSupport(new Object[]{codes}, this, changeQuickRedirect, false, "d99ecd897dfd4286f2dec43d8a7c80ba", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{codes}, this, changeQuickRedirect, false, "d99ecd897dfd4286f2dec43d8a7c80ba", new Class[]{String.class}, Void.TYPE);
                } else {
                    // Above 1, the dialog asks how many to use and answers through onSubmit.
                    // At 1, the confirm goes out directly. At 0, the value before any successful
                    // result, nothing happens.
                    if (couponNum > 1) {
                        CouponNumberDialogFragment.newInstance(couponNum, codes).show(getChildFragmentManager(), "");
                    } else if (couponNum == 1) {
                        // Sends the stored looked-up code, not the editor text, along with num 1
                        // and the joined codes.
                        verifyCoupons(code, 1, codes);
                    }
                }
                break;
            case R.id.verify_tip:
                // The tip only accepts clicks after an HttpResponseException lookup error, so this
                // reset runs from that error state.
                EventTracker.trackClick(getActivity(), "b_knx6f3lo");
                clearInput();
                break;
            case R.id.scan_barcode_btn:
                EventTracker.trackClick(getActivity(), "b_h576y8yd");
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6494914f67176308910cdca270bff51f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6494914f67176308910cdca270bff51f", new Class[0], Void.TYPE);
                } else {
                    // The scanner receives both ids and the caller's simple class name under
                    // "jumpFromWhere", the same key used when opening VerifyCompleteActivity.
                    Intent intent = new Intent(getActivity(), ScanBarcodeActivity.class);
                    intent.putExtra("partnerId", partnerId);
                    intent.putExtra("poiId", poiId);
                    intent.putExtra("jumpFromWhere", getActivity().getClass().getSimpleName());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Turns every argument into a string entry. The verifySource argument is not read, and "2" is
     * written literally, which matches what both callers pass. For example, (1, 3, "123", 5, 7, 2,
     * 9) gives action=1, num=3, code=123, partnerId=5, poiId=7, verifySource=2, bizacctId=9. A
     * null code is stored as a null value, which HashMap allows.
     */
    private static Map<String, String> buildVerifyParams(int action, int num, String code, long partnerId, long poiId, int verifySource, long bizacctId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), new Integer(num), code, new Long(partnerId), new Long(poiId), new Integer(verifySource), new Long(bizacctId)}, null, changeQuickRedirect, true, "58d9183afe239011eb83bcfa8bbb8987", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Long.TYPE, Long.TYPE, Integer.TYPE, Long.TYPE}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{new Integer(action), new Integer(num), code, new Long(partnerId), new Long(poiId), new Integer(verifySource), new Long(bizacctId)}, null, changeQuickRedirect, true, "58d9183afe239011eb83bcfa8bbb8987", new Class[]{Integer.TYPE, Integer.TYPE, String.class, Long.TYPE, Long.TYPE, Integer.TYPE, Long.TYPE}, Map.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", String.valueOf(action));
        params.put("num", String.valueOf(num));
        params.put("code", code);
        params.put("partnerId", String.valueOf(partnerId));
        params.put("poiId", String.valueOf(poiId));
        params.put("verifySource", "2");
        params.put("bizacctId", String.valueOf(bizacctId));
        return params;
    }

    /**
     * Handles a successful confirm. Nothing happens unless the fragment is still attached to an
     * activity. It then dismisses the loading dialog, appends one history row per verified code,
     * clears the input, shows a toast and opens the completion screen carrying the result.
     */
    public static void onVerifySuccess(VerifyFragment fragment, CouponVerifyResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, fragment, changeQuickRedirect, false, "24bfdea1222e383da5f20ee84b42bcd4", 4611686018427387904L, new Class[]{CouponVerifyResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, fragment, changeQuickRedirect, false, "24bfdea1222e383da5f20ee84b42bcd4", new Class[]{CouponVerifyResult.class}, Void.TYPE);
        } else if (fragment.getActivity() != null && fragment.isAdded()) {
            DialogUtils2.dismissDialog(fragment.loadingDialog);
            if (PatchProxy.isSupport(new Object[]{result}, fragment, changeQuickRedirect, false, "5cc059b951672ba681ccf1efffd9b809", 4611686018427387904L, new Class[]{CouponVerifyResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, fragment, changeQuickRedirect, false, "5cc059b951672ba681ccf1efffd9b809", new Class[]{CouponVerifyResult.class}, Void.TYPE);
            } else {
                Fragment content = fragment.getChildFragmentManager().findFragmentById(R.id.content);
                if (content instanceof CodeHistoryListFragment) {
                    // Each code gets its own Coupon sharing the result's use time, price, title
                    // and check type. For example, codes ["A","B"] yield two rows that differ only
                    // in code. An empty list adds nothing.
                    List<String> codes = result.getCodes();
                    List<Coupon> coupons = new ArrayList<>();
                    for (String code : codes) {
                        Coupon coupon = new Coupon();
                        coupon.setUseTime(result.getUseTime());
                        coupon.setPrice(result.getPrice());
                        coupon.setDealTitle(result.getDealTitle());
                        coupon.setCode(code);
                        coupon.setCheckType(result.getCheckType());
                        coupons.add(coupon);
                    }
                    CodeHistoryListFragment f = (CodeHistoryListFragment) content;
                    if (PatchProxy.isSupport(new Object[]{coupons}, f, CodeHistoryListFragment.quickRedirect, false, "1ee85afbd5cc3dc69d71de424809879f", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{coupons}, f, CodeHistoryListFragment.quickRedirect, false, "1ee85afbd5cc3dc69d71de424809879f", new Class[]{List.class}, Void.TYPE);
                    } else if (f.getAdapter() != null) {
                        ((CodeHistoryListAdapter) f.getAdapter()).addCoupons(coupons);
                        // Scrolls to the first row only when the list has items, which keeps
                        // scrollToPosition off an empty adapter.
                        if (f.getRecyclerView() != null && f.getAdapter().getItemCount() > 0) {
                            f.getRecyclerView().scrollToPosition(0);
                        }
                    }
                }
            }
            fragment.clearInput();
            ToastUtils.showToast("验证成功");
            Intent intent = new Intent(fragment.getActivity(), VerifyCompleteActivity.class);
            // Passing the whole result as an extra requires CouponVerifyResult to be Serializable
            // or Parcelable.
            intent.putExtra("verifyResult", result);
            intent.putExtra("jumpFromWhere", fragment.getActivity().getClass().getSimpleName());
            fragment.startActivity(intent);
        }
    }

    /**
     * Handles a failed confirm. It re-enables the button so the same confirm can be retried with
     * unchanged code, codes and couponNum. The dialog dismissal and toast need an activity.
     */
    public static void onVerifyFailure(VerifyFragment fragment, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, fragment, changeQuickRedirect, false, "b4d68830cf992efab6aa83e19e367870", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, fragment, changeQuickRedirect, false, "b4d68830cf992efab6aa83e19e367870", new Class[]{Throwable.class}, Void.TYPE);
        } else if (fragment.isAdded()) {
            fragment.verifyButton.setEnabled(true);
            if (fragment.getActivity() != null) {
                DialogUtils2.dismissDialog(fragment.loadingDialog);
                ToastUtils.showToast(ThrowableUtils.getRootCauseMessage((Exception) throwable));
            }
        }
    }

    public static void showVerifyError(VerifyFragment fragment, String code, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{code, throwable}, fragment, changeQuickRedirect, false, "6c6eb8aad2183d708d97409b27ebcb09", 4611686018427387904L, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, throwable}, fragment, changeQuickRedirect, false, "6c6eb8aad2183d708d97409b27ebcb09", new Class[]{String.class, Throwable.class}, Void.TYPE);
        } else {
            // Recorded before the attachment check, so code reflects the last lookup even if the
            // view is gone.
            fragment.code = code;
            // InterruptedException is ignored here, leaving the panel in its loading state.
            if (fragment.getActivity() != null && fragment.isAdded() && !(throwable instanceof InterruptedException)) {
                String msg = throwable.getMessage();
                fragment.setProgressVisible(false);
                fragment.verifyTipView.setVisibility(View.VISIBLE);

                // A server-side HttpResponseException shows its own message and an enabled error
                // icon that clears input when tapped. Any other failure shows the root-cause
                // message with a disabled warning icon. In both cases the verify button stays
                // disabled from verifyCode, so no confirm follows a failed lookup.
                if (throwable instanceof HttpResponseException) {
                    fragment.verifyTipView.setImageResource(R.drawable.mh_ic_check_error);
                    fragment.verifyTipView.setEnabled(true);
                    fragment.dealTitleView.setText(msg);
                } else {
                    fragment.verifyTipView.setImageResource(R.drawable.mh_ic_check_waring);
                    fragment.verifyTipView.setEnabled(false);
                    fragment.dealTitleView.setText(ThrowableUtils.getRootCauseMessage((Exception) throwable));
                }
            }
        }
    }

    public static void showVerifyResult(VerifyFragment fragment, String code, CouponVerifyResult result) {
        if (PatchProxy.isSupport(new Object[]{code, result}, fragment, changeQuickRedirect, false, "0bc9724646e96b486fbf1b6fc64a357d", 4611686018427387904L, new Class[]{String.class, CouponVerifyResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, result}, fragment, changeQuickRedirect, false, "0bc9724646e96b486fbf1b6fc64a357d", new Class[]{String.class, CouponVerifyResult.class}, Void.TYPE);
        } else {
            // Both fields are stored before the attachment check. The verify click later reads
            // code and codes, while couponNum is set only when attached.
            fragment.code = code;
            fragment.codes = ResourceUtils.join(result.getCodes(), ",");
            if (fragment.getActivity() != null && fragment.isAdded()) {
                fragment.setProgressVisible(false);
                fragment.verifyTipView.setVisibility(View.VISIBLE);
                fragment.verifyTipView.setEnabled(false);
                fragment.verifyTipView.setImageResource(R.drawable.mh_ic_check_right);
                fragment.dealTitleView.setText(result.getDealTitle());
                fragment.priceView.setVisibility(View.VISIBLE);
                // The price arrives in hundredths and is divided by 100. For example, 12345
                // becomes 123.45 before being formatted with the check type into
                // mh_str_coupon_price_type.
                fragment.priceView.setText(ResourceUtils.formatString(R.string.mh_str_coupon_price_type, ResourceUtils.formatDecimal(result.getPrice() /
                        100d), result.getCheckType()));
                fragment.couponNum = result.getNum();
                // Enabling the button here is the only path from a successful lookup to a confirm.
                fragment.verifyButton.setEnabled(true);
            }
        }
    }

    /**
     * Confirms coupons (action 1) for the given count, adding the chosen codes as "coupons". For
     * example, onSubmit(2, "111,222") sends num=2 and coupons=111,222 along with the stored code.
     * The button stays disabled until the failure handler re-enables it or success clears the
     * screen.
     */
    private void verifyCoupons(String code, int num, String coupons) {
        if (PatchProxy.isSupport(new Object[]{code, new Integer(num), coupons}, this, changeQuickRedirect, false, "a3c632f7997ef618102a484f4857d614", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, new Integer(num), coupons}, this, changeQuickRedirect, false, "a3c632f7997ef618102a484f4857d614", new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
        } else {
            loadingDialog = DialogUtils2.createLoadingDialog(getActivity(), ResourceUtils.getString(R.string.mh_str_coupon_verify_loading), false, null);
            DialogUtils2.showDialog(loadingDialog);
            verifyButton.setEnabled(false);
            Map<String, String> uploadParams = buildVerifyParams(1, num, code, partnerId, poiId, 2, userAccount.getUserId());
            uploadParams.put("coupons", coupons);
            ApiClientHub.getInstance(getActivity()).verifyCoupon(uploadParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onVerifySuccess(this, result), throwable -> onVerifyFailure(this, throwable));
        }
    }

    /**
     * Empties the editor and forgets the looked-up code. couponNum and codes keep their values
     * until the next lookup overwrites them.
     */
    private void clearInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcac6ffda598ee2da5a14fc191ad4dfe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcac6ffda598ee2da5a14fc191ad4dfe", new Class[0], Void.TYPE);
        } else {
            codeEdit.setText("");
            code = null;
        }
    }

    private void setProgressVisible(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "875bf7e83d4bd687181d690280e724b4", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "875bf7e83d4bd687181d690280e724b4", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Uses GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the keypad and drops the background to transparent. The panel is hidden only when a
     * code exists; with code null it is left as it is, because onCodeIncomplete has already hidden
     * it.
     */
    private void hideKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e79d34a46f5cb45e6fabfa552358b3f3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e79d34a46f5cb45e6fabfa552358b3f3", new Class[0], Void.TYPE);
        } else {
            if (keyboardLayout.getVisibility() == View.VISIBLE) {
                keyboardLayout.setVisibility(View.GONE);
            }
            if (code != null) {
                dialogLayout.setVisibility(View.GONE);
            }
            if (getView() != null) {
                getView().findViewById(R.id.background).setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    /**
     * Called when the history list reports a touch meant to dismiss, which collapses the keypad
     * like the collapse key.
     */
    @Override
    public final void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b40f7d61450b2e9cf2b88004ce61802", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b40f7d61450b2e9cf2b88004ce61802", new Class[0], Void.TYPE);
        } else {
            hideKeyboard();
        }
    }

    /**
     * Closing the count dialog changes nothing: the button stays enabled and the stored lookup
     * data remain, so verify can be pressed again.
     */
    @Override
    public final void onCancel() {

    }

    /**
     * Receives the count and codes chosen in the dialog and confirms them against the stored
     * looked-up code.
     */
    @Override
    public final void onSubmit(int num, String coupons) {
        if (PatchProxy.isSupport(new Object[]{new Integer(num), coupons}, this, changeQuickRedirect, false, "ba19362ff8f284db4f0914862bf3ffac", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(num), coupons}, this, changeQuickRedirect, false, "ba19362ff8f284db4f0914862bf3ffac", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else {
            verifyCoupons(code, num, coupons);
        }
    }

    /**
     * Links CodeEditText's completion events to the fragment, starting a lookup when the code
     * fills and resetting everything when it no longer does.
     */
    public static final class CodeCompleteListener implements CodeEditText.OnCodeCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final VerifyFragment fragment;

        public CodeCompleteListener(VerifyFragment verifyFragment) {
            this.fragment = verifyFragment;
        }

        @Override
        public final void onCodeIncomplete() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70d343fc44c5bae7d3bbfae46c72be89", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70d343fc44c5bae7d3bbfae46c72be89", new Class[0], Void.TYPE);
                return;
            }
            // Resets the panel: progress off, code null, button off, tip INVISIBLE, panel GONE.
            // The pending request is then cancelled so a late answer cannot refill the panel.
            VerifyFragment.setProgressShown(this.fragment, false);
            VerifyFragment.clearCode(this.fragment, (String) null);
            VerifyFragment.getVerifyButton(this.fragment).setEnabled(false);
            VerifyFragment.getVerifyTipView(this.fragment).setVisibility(View.INVISIBLE);
            VerifyFragment.getDialogLayout(this.fragment).setVisibility(View.GONE);
            this.fragment.cancelVerify();
        }

        @Override
        public final void onCodeComplete(String code) {
            if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "17e0fa69acfc22f3af3ca619d33b0980", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "17e0fa69acfc22f3af3ca619d33b0980", new Class[]{String.class}, Void.TYPE);
            } else {
                // Each completion starts a fresh lookup that replaces verifySubscription.
                this.fragment.verifyCode(code);
            }
        }
    }

    /**
     * Implements hold-to-repeat for the delete key. A press held past the system long-press
     * timeout starts RepeatDeleteRunnable, which keeps deleting until the key is released.
     */
    public static class DeleteKeyTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final VerifyFragment fragment;
        private boolean pressed = false;
        /**
         * Press generation counter. Each ACTION_DOWN increments it, and a delayed check fires only
         * if no newer press has started since.
         */
        private int pressCount = 0;
        /**
         * One runnable per listener, reused for every repeat so that all posts refer to the same
         * task.
         */
        private Runnable longPressRunnable = new RepeatDeleteRunnable(this);

        public static boolean isPressed(DeleteKeyTouchListener listener) {
            return listener.pressed;
        }

        public DeleteKeyTouchListener(VerifyFragment verifyFragment) {
            this.fragment = verifyFragment;
        }

        public static Runnable getLongPressRunnable(DeleteKeyTouchListener listener) {
            return listener.longPressRunnable;
        }

        /**
         * Starts the repeat only while the fragment is attached; a detached fragment has no editor
         * to delete from.
         */
        public static void postLongPress(DeleteKeyTouchListener listener) {
            if (PatchProxy.isSupport(new Object[0], listener, changeQuickRedirect, false, "5bef6fde73c7852d21730abeaa4f332c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], listener, changeQuickRedirect, false, "5bef6fde73c7852d21730abeaa4f332c", new Class[0], Void.TYPE);
            } else if (listener.fragment.isAdded()) {
                MainThreadPostUtils.post(listener.longPressRunnable);
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "30b05d31a8eb3d147a78d85a11994a76", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "30b05d31a8eb3d147a78d85a11994a76", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            // pressed tracks whether the key is held.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.pressed = true;
                final int press = ++this.pressCount;
                // For example, a down sets pressCount to 1, then an up, then another down sets it
                // to 2 within the timeout. The first delayed check sees 1 != 2 and does nothing,
                // while the second starts repeating only if the key is still held.
                MainThreadPostUtils.postDelayed(() -> {
                    if (press == this.pressCount) {
                        postLongPress(this);
                    }
                }, ViewConfiguration.getLongPressTimeout());
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // Clearing the flag stops the repeat at the next run, because RepeatDeleteRunnable
                // checks it before every deletion.
                this.pressed = false;
            }
            // Returning false passes the event on, so the view's own click handling still runs.
            return false;
        }
    }

    /**
     * Each run deletes one character and reposts itself, as long as the key is held and the
     * fragment is attached with an activity. Release, detachment or loss of the activity ends the
     * chain.
     */
    public static final class RepeatDeleteRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final DeleteKeyTouchListener touchListener;

        public RepeatDeleteRunnable(DeleteKeyTouchListener listener) {
            this.touchListener = listener;
        }

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d68aea2e495cc39f3bf7eee0aacebac", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d68aea2e495cc39f3bf7eee0aacebac", new Class[0], Void.TYPE);
            } else if (this.touchListener.fragment.isAdded() && DeleteKeyTouchListener.isPressed(this.touchListener) && this.touchListener.fragment.getActivity() != null) {
                VerifyFragment.getCodeEdit(this.touchListener.fragment).deleteLast();
                // Repeats every 100 ms, so holding the key for one second after the long-press
                // timeout removes about ten characters.
                MainThreadPostUtils.postDelayed(DeleteKeyTouchListener.getLongPressRunnable(this.touchListener), 100);
            }
        }
    }
}

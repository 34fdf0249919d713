/*
 * Adapts RxJava 1 epassport API responses and runs the post-login checks that decide whether a
 * login may go on. handleResumeResult is a Transformer that turns each response into either a
 * one-item stream of that response or an error stream carrying a ServerException. The
 * ServerException is filled from the response's data. The filter methods return true when the
 * caller may proceed and false when they have taken over the flow. When they take over, they save
 * the account through EPassportPersistUtil and show a dialog or DialogFragment, and that UI later
 * hands its result to destroyAction. Each method first asks PatchProxy, using the shared
 * changeQuickRedirect, whether to delegate the whole call.
 */
package com.meituan.epassport.base.rx;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.epassport.base.DialogFragmentProvider;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.manage.ManagerHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.DataBaseModel;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import rx.Observable;
import rx.functions.Action1;

public class RxTransformer {
    /**
     * Shared by every method and lambda below; when PatchProxy.isSupport reports support for the
     * given method identifier, the body is skipped and the result of PatchProxy.accessDispatch is
     * used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RxTransformer() {
    }

    /**
     * Meant for compose on a stream of EPassportApiResponse; a successful response passes through
     * unchanged, and any failed response ends the stream with a ServerException holding the status
     * code and message. For example, a failed response with null data yields a ServerException
     * with that code, the message or the epassport_error_data_load fallback, and request code "".
     */
    public static <T> Observable.Transformer<EPassportApiResponse<T>, EPassportApiResponse<T>> handleResumeResult() {
        return (observable) -> {
            Object[] objArr = {observable};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "c663f1b1d8084efe90e60940dbdf80cb", 4611686018427387904L)) {
                return (Observable) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "c663f1b1d8084efe90e60940dbdf80cb");
            } else {
                // flatMap gives each response its own inner stream, so the first error stream ends
                // the outer stream and later responses are not delivered.
                return observable.flatMap((epassportApiResponse) -> {
                    Object[] objArr2 = {epassportApiResponse};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, (Object) null, changeQuickRedirect3, true, "1f576394cbb1dc95141de1771e6d5df5", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(objArr2, (Object) null, changeQuickRedirect3, true, "1f576394cbb1dc95141de1771e6d5df5");
                    } else {
                        LogUtils.message("RxTransformer", "response code:" + epassportApiResponse.getStatusCode() + " ,response message:" + epassportApiResponse.getStatusMessage("null"));
                        if (epassportApiResponse.isSuccess()) {
                            return createData(epassportApiResponse);
                        } else {
                            // The exception is built before the data is inspected, so every
                            // failure path emits it, including when the data is absent or of an
                            // unrelated type.
                            ServerException ve = new ServerException(epassportApiResponse.getStatusCode(), epassportApiResponse.getStatusMessage(StringUtils.getString(R.string.epassport_error_data_load)));
                            if (null != epassportApiResponse.getData()) {
                                // The TokenBaseModel and DataBaseModel checks are independent, so
                                // data that is both gets the mask mobile and the verification
                                // fields.
                                if (epassportApiResponse.getData() instanceof TokenBaseModel) {
                                    TokenBaseModel tokenBaseModel = (TokenBaseModel) epassportApiResponse.getData();
                                    // The mask mobile is copied only when the bizAcct exists and
                                    // its mask mobile is non-empty; otherwise the exception keeps
                                    // whatever value it had.
                                    if (tokenBaseModel != null && tokenBaseModel.getBizAcct() != null && !TextUtils.isEmpty(tokenBaseModel.getBizAcct().getMaskMobile())) {
                                        ve.setMaskMobile(tokenBaseModel.getBizAcct().getMaskMobile());
                                    }
                                }

                                // For data of neither type, no field is set and the request code
                                // is left at the value the ServerException constructor gave it.
                                if (epassportApiResponse.getData() instanceof DataBaseModel) {
                                    DataBaseModel dataBaseModel = (DataBaseModel) epassportApiResponse.getData();
                                    if (dataBaseModel != null) {
                                        // The whole data model is attached, so subscribers can
                                        // read fields beyond the ones copied out below.
                                        ve.setExceptionData(dataBaseModel);
                                        if (dataBaseModel.getNeedVerity() != null) {
                                            // The same verify request code is stored as both
                                            // request code and captcha token, and only when it is
                                            // non-empty.
                                            if (!TextUtils.isEmpty(dataBaseModel.getNeedVerity().getVerifyRequestCode())) {
                                                ve.setRequestCode(dataBaseModel.getNeedVerity().getVerifyRequestCode());
                                                ve.setCaptchaToken(dataBaseModel.getNeedVerity().getVerifyRequestCode());
                                            }

                                            // Verify type, second-verify flag and ticket are
                                            // copied whenever a need-verify block exists, even
                                            // when its request code was empty.
                                            ve.setVerifyType(dataBaseModel.getNeedVerity().getVerifyType());
                                            ve.setSecondVerify(dataBaseModel.getNeedVerity().isSecondVerify());
                                            ve.setTicket(dataBaseModel.getTicket());
                                        } else {
                                            // A DataBaseModel without a need-verify block marks
                                            // the error with an empty request code.
                                            ve.setRequestCode("");
                                        }
                                    }
                                }
                            } else {
                                // Null data also gets an empty request code.
                                ve.setRequestCode("");
                            }

                            return Observable.error(ve);
                        }
                    }
                });
            }
        };
    }

    /**
     * Emission is deferred to subscription, and each subscriber receives the data followed by
     * completion; an exception thrown inside onNext or onCompleted is passed to that subscriber's
     * onError.
     */
    private static <T> Observable<T> createData(final T data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "c3253bd7e86181b800c545b9115315ca", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "c3253bd7e86181b800c545b9115315ca");
        } else {
            return Observable.create((subscriber) -> {
                Object[] objArr2 = {data, subscriber};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, (Object) null, changeQuickRedirect3, true, "ef05243fa7496bd47639733fcb2e4041", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, (Object) null, changeQuickRedirect3, true, "ef05243fa7496bd47639733fcb2e4041");
                } else {
                    try {
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }

                }
            });
        }
    }

    /**
     * Passes hideForgetPassword as false, so a remind-only flag is ignored and a required change
     * opens the weak-password fragment directly. Returns false when the view is null or its
     * activity is finishing, true when there is no response or data, and otherwise the result of
     * the four-argument filterWeakPassword on the data cast to TokenBaseModel.
     */
    public static boolean mobileFilterWeakPassword(IView loadingView, EPassportApiResponse<MobileSwitchResponse> response, Action1<TokenBaseModel> destroyAction) {
        Object[] objArr = {loadingView, response, destroyAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "b15fb229d22a6e50cb3e06bca897c29a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "b15fb229d22a6e50cb3e06bca897c29a");
        } else if (loadingView != null && !LifecycleUtils.isActivityFinish(loadingView.getFragmentActivity())) {
            return response != null && response.getData() != null ? filterWeakPassword(loadingView, (TokenBaseModel) response.getData(), destroyAction, false) : true;
        } else {
            return false;
        }
    }

    /**
     * Same guards as mobileFilterWeakPassword, but passes hideForgetPassword as true, so remind
     * prompts are also shown and both cases use the dialog route.
     */
    public static boolean filterWeakPassword(IView loadingView, EPassportApiResponse<TokenBaseModel> response, Action1<TokenBaseModel> destroyAction) {
        Object[] objArr = {loadingView, response, destroyAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "43c6fd2616d2822ee8e6f758179c3b06", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "43c6fd2616d2822ee8e6f758179c3b06");
        } else if (loadingView != null && !LifecycleUtils.isActivityFinish(loadingView.getFragmentActivity())) {
            return response != null && response.getData() != null ? filterWeakPassword(loadingView, (TokenBaseModel) response.getData(), destroyAction, true) : true;
        } else {
            return false;
        }
    }

    /**
     * Example: hideForgetPassword true with the remind flag set shows a dialog with a continue
     * button that calls destroyAction, and returns false. Hide false with the need-change flag set
     * opens the fragment. Hide true with need-change set and remind unset shows a dialog with only
     * the go-change button. With neither flag set, it returns true.
     */
    public static boolean filterWeakPassword(IView loadingView, TokenBaseModel tokenBaseModel, Action1<TokenBaseModel> destroyAction, boolean hideForgetPassword) {
        Object[] objArr = {loadingView, tokenBaseModel, destroyAction, hideForgetPassword ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "70202dace21b4919982c33dc9c7f1f2c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "70202dace21b4919982c33dc9c7f1f2c");
        } else if (loadingView != null && !LifecycleUtils.isActivityFinish(loadingView.getFragmentActivity())) {
            if (tokenBaseModel != null && tokenBaseModel.getNeedChange() != null) {
                NeedChangeModel changeModel = tokenBaseModel.getNeedChange();
                // The remind flag is tested first, so when hideForgetPassword is true and both
                // flags are set, the dialog with the continue option is shown.
                if (hideForgetPassword && changeModel.isNeedChangePasswordRemind()) {
                    persistAndShowWeakPasswordDialog(loadingView, tokenBaseModel, destroyAction, R.string.epassport_weak_password_remind_message, R.string.epassport_weak_password_remind_go_change, R.string.epassport_weak_password_remind_continue_login, true);
                    return false;
                } else if (changeModel.isNeedChangePassword()) {
                    if (hideForgetPassword) {
                        // A cancel resource of 0 makes the dialog skip its negative button,
                        // leaving go-change as the only way out of this non-cancelable dialog.
                        persistAndShowWeakPasswordDialog(loadingView, tokenBaseModel, destroyAction, R.string.epassport_weak_password_remind_message, R.string.epassport_weak_password_remind_go_change, 0, false);
                    } else {
                        persistAndShowWeakPasswordFragment(loadingView, tokenBaseModel, destroyAction);
                    }

                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The loading view is hidden and the account is saved before the dialog appears, so the
     * account is stored whichever button is pressed. The positive button always opens the
     * weak-password fragment. The negative button is added only for a non-zero cancelResId, and it
     * calls destroyAction only when hideForgetPassword is true.
     */
    private static void persistAndShowWeakPasswordDialog(IView loadingView, final TokenBaseModel tokenBaseModel, final Action1<TokenBaseModel> destroyAction, int messageResId, int oKResId, int cancelResId, final boolean hideForgetPassword) {
        Object[] objArr = {loadingView, tokenBaseModel, destroyAction, messageResId, oKResId, cancelResId, hideForgetPassword ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "40476def3002b655b5d834b9a17945a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "40476def3002b655b5d834b9a17945a1");
        } else {
            loadingView.hideLoading();
            EPassportPersistUtil.handleRelatedAccount(tokenBaseModel);
            EPassportPersistUtil.setAccount(tokenBaseModel);
            AlertDialog.Builder builder = (new AlertDialog.Builder(loadingView.getFragmentActivity())).setMessage(messageResId).setPositiveButton(oKResId, (dialog, which) -> {
                Object[] objArr2 = {loadingView, destroyAction, dialog, which};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, (Object) null, changeQuickRedirect3, true, "15498eb705c63f3a563c9a8d526d4e3f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, (Object) null, changeQuickRedirect3, true, "15498eb705c63f3a563c9a8d526d4e3f");
                } else {
                    showWeakPasswordFragment(loadingView, destroyAction);
                }
            }).setCancelable(false);
            if (cancelResId != 0) {
                if (hideForgetPassword) {
                    builder.setNegativeButton(cancelResId, (dialog, which) -> {
                        Object[] objArr2 = {destroyAction, tokenBaseModel, dialog, which};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, (Object) null, changeQuickRedirect3, true, "d74b4b4748deb13fc3ed2e6ed85f13d0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, (Object) null, changeQuickRedirect3, true, "d74b4b4748deb13fc3ed2e6ed85f13d0");
                        } else {
                            destroyAction.call(tokenBaseModel);
                        }

                    });
                } else {
                    // With hideForgetPassword false, the negative button only dismisses the dialog
                    // and destroyAction is not called.
                    builder.setNegativeButton(cancelResId, null);
                }
            }

            builder.create().show();
        }
    }

    /**
     * Does the same save steps as the dialog path, then goes straight to the weak-password
     * fragment without any prompt.
     */
    private static void persistAndShowWeakPasswordFragment(IView loadingView, TokenBaseModel tokenBaseModel, Action1<TokenBaseModel> destroyAction) {
        Object[] objArr = {loadingView, tokenBaseModel, destroyAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "8a4bcfc87f4a199527685e5727bddba8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "8a4bcfc87f4a199527685e5727bddba8");
        } else {
            loadingView.hideLoading();
            EPassportPersistUtil.handleRelatedAccount(tokenBaseModel);
            EPassportPersistUtil.setAccount(tokenBaseModel);
            showWeakPasswordFragment(loadingView, destroyAction);
        }
    }

    /**
     * The fragment class comes from ManagerHelper's manager interface. The fragment's result is
     * cast to TokenBaseModel and passed to destroyAction, and no arguments bundle is supplied.
     */
    private static void showWeakPasswordFragment(IView loadingView, Action1<TokenBaseModel> destroyAction) {
        Object[] objArr = {loadingView, destroyAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "2300be268cbffe005f8aae26d94c3051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "2300be268cbffe005f8aae26d94c3051");
        } else {
            try {
                DialogFragmentProvider.of(loadingView.getFragmentActivity().getSupportFragmentManager(), ManagerHelper.getManagerInterface().getWeakPasswordFragmentClass(), (data) -> {
                    Object[] objArr2 = {data};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, (Object) null, changeQuickRedirect3, false, "6661e6a3ded271e8793eb39f5ce296a6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, (Object) null, changeQuickRedirect3, false, "6661e6a3ded271e8793eb39f5ce296a6");
                    } else {
                        destroyAction.call((TokenBaseModel) data);
                    }

                }, null);
            } catch (EpassportException e) {
            }

        }
    }

    /**
     * Returns false when the view is null or its activity is finishing, true when there is no
     * response or data, and otherwise the result of the private filterSensitiveWords.
     */
    public static boolean filterSensitiveWords(IView loadingView, EPassportApiResponse<TokenBaseModel> response, Action1<TokenBaseModel> destroyAction) {
        Object[] objArr = {loadingView, response, destroyAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "c1ccdbd75de969f6dc629c8b0281b1d0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "c1ccdbd75de969f6dc629c8b0281b1d0");
        } else if (loadingView != null && !LifecycleUtils.isActivityFinish(loadingView.getFragmentActivity())) {
            return response != null && response.getData() != null ? filterSensitiveWords(loadingView, (TokenBaseModel) response.getData(), destroyAction) : true;
        } else {
            return false;
        }
    }

    /**
     * Same as filterSensitiveWords, except that the MobileSwitchResponse data is cast to
     * TokenBaseModel before the shared check.
     */
    public static boolean mobileFilterSensitiveWords(IView loadingView, EPassportApiResponse<MobileSwitchResponse> response, Action1<TokenBaseModel> destroyAction) {
        Object[] objArr = {loadingView, response, destroyAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "fe4eaa0e5f6a1be87d32db5dbdb46e4c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "fe4eaa0e5f6a1be87d32db5dbdb46e4c");
        } else if (loadingView != null && !LifecycleUtils.isActivityFinish(loadingView.getFragmentActivity())) {
            return response != null && response.getData() != null ? filterSensitiveWords(loadingView, (TokenBaseModel) response.getData(), destroyAction) : true;
        } else {
            return false;
        }
    }

    /**
     * Does no view or activity check of its own and relies on the public callers for that, since
     * loadingView is used directly once a flag is set. Any one of the four need-change flags
     * (contact, name, login, repetition) stops the flow: the account is saved, the
     * sensitive-modify fragment is shown, and false is returned. With no need-change model, or all
     * four flags false, it returns true.
     */
    private static boolean filterSensitiveWords(final IView loadingView, final TokenBaseModel tokenBaseModel, final Action1<TokenBaseModel> destroyAction) {
        Object[] objArr = {loadingView, tokenBaseModel, destroyAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "41c4ed6f083248ae6805ad973a12d64e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "41c4ed6f083248ae6805ad973a12d64e");
        } else {
            boolean validateFakeNameFailed = tokenBaseModel != null && tokenBaseModel.getNeedChange() != null && (tokenBaseModel.getNeedChange().isNeedChangeContact() || tokenBaseModel.getNeedChange().isNeedChangeName() || tokenBaseModel.getNeedChange().isNeedChangeLogin() || tokenBaseModel.getNeedChange().isNeedChangeRepetition());
            if (!validateFakeNameFailed) {
                return true;
            } else {
                loadingView.hideLoading();
                EPassportPersistUtil.handleRelatedAccount(tokenBaseModel);
                EPassportPersistUtil.setAccount(tokenBaseModel);

                try {
                    Bundle bundle = new Bundle();
                    // The token model travels to the fragment under the key "user", so the
                    // fragment can read the account whose fields must change.
                    bundle.putSerializable("user", tokenBaseModel);
                    DialogFragmentProvider.of(loadingView.getFragmentActivity().getSupportFragmentManager(), ManagerHelper.getManagerInterface().getSensitiveModifyFragmentClass(), (data) -> {
                        Object[] objArr2 = {data};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, (Object) null, changeQuickRedirect3, false, "5a5dcc181557e2f41e5d44f815f4e625", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, (Object) null, changeQuickRedirect3, false, "5a5dcc181557e2f41e5d44f815f4e625");
                        } else {
                            destroyAction.call((TokenBaseModel) data);
                        }

                    }, bundle);
                } catch (EpassportException e) {
                    // The failure is only printed, and the method still returns false, so the
                    // caller stops even though no fragment appeared.
                    e.printStackTrace();
                }

                return false;
            }
        }
    }
}

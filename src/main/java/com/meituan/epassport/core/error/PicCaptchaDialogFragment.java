/*
 * Shows an alert dialog that asks the user to type the text of an image captcha and passes the
 * typed text to a callback supplied by the caller. getInstance packs a message resource, a verify
 * event code and a captcha token into the arguments, and onCreate injects the API client.
 * onCreateDialog builds the view, loads the first image, and makes taps on the image or the error
 * text reload it. The positive button is wired in onShow, after the dialog has created its
 * buttons. There, non-empty text flows through captchaSubject, which runs the callback and
 * dismisses the dialog, while empty text only shows a toast.
 */
package com.meituan.epassport.core.error;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.R;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.network.RxSubscriber;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Implements OnShowListener so the positive button can be wired once the shown dialog has created
 * its buttons.
 */
public class PicCaptchaDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    private static final String KEY_MESSAGE = "message";

    private static final String KEY_CAPTCHA_TOKEN = "captcha_token";

    private static final String KEY_VERIFY_EVENT = "verify_event";

    /**
     * Verify event codes; getInstance stores one in the arguments, and requestCaptcha passes it
     * unchanged to the captcha API call.
     */
    public static final int VERIFY_EVENT_ACCOUNT = 1;

    public static final int VERIFY_EVENT_MOBILE = 2;

    public static final int VERIFY_EVENT_FIND_PWD = 4;

    public static final int VERIFY_EVENT_REGIST = 5;

    public static final int VERIFY_EVENT_MODIFY_ACCOUNT = 6;//修改账号

    public static final int VERIFY_EVENT_FIND_ACCOUNT_PWD = 7;

    /**
     * 账号密码登录且需要短信方式验证
     */
    public static final int VERIFY_EVENT_ACCOUNT_NEED_SMS = 8;

    /**
     * Shared by the PatchProxy checks at the start of each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled in by the members injector during onCreate; requestCaptcha dereferences it, so no
     * captcha can be fetched before onCreate has run.
     */
    @Inject
    public EPassportApi ePassportApi;
    /**
     * Callback set through withFunc; it receives the non-empty captcha text and is cleared in
     * onDestroy.
     */
    private Func1<String, Void> mConfirmFunc1;
    private ImageView mCaptchaImageView;
    private View mCaptchaProgress;
    private TextView mCaptchaError;
    private EditText mCaptchaEditText;
    /**
     * Carries confirmed captcha text from the positive-button click stream, subscribed in onShow,
     * to the handler set up in onCreateDialog; it is created in the constructor so that both
     * methods find it.
     */
    private PublishSubject<String> captchaSubject;

    public PicCaptchaDialogFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy handles this call, the body returns early and the subject is not created
        // here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8206d4ee61c36a2d323996660e325bab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8206d4ee61c36a2d323996660e325bab");
            return;
        }
        captchaSubject = PublishSubject.create();
    }

    /**
     * Stores its inputs in the fragment arguments so they survive recreation; message is a string
     * resource id, because onCreateDialog passes it to setMessage as an int. For example,
     * getInstance(msgId, VERIFY_EVENT_MOBILE, token) yields the arguments message=msgId,
     * verify_event=2 and captcha_token=token.
     */
    public static PicCaptchaDialogFragment getInstance(int message, int verifyEvent, String captchaToken) {
        Object[] objArr = {message, verifyEvent, captchaToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cc1c178d780b9965a6398cc6a41dc953", 4611686018427387904L)) {
            return (PicCaptchaDialogFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cc1c178d780b9965a6398cc6a41dc953");
        }
        PicCaptchaDialogFragment instance = new PicCaptchaDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MESSAGE, message);
        bundle.putInt(KEY_VERIFY_EVENT, verifyEvent);
        bundle.putString(KEY_CAPTCHA_TOKEN, captchaToken);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac11734489b0bbf4a21582bbc2346e4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac11734489b0bbf4a21582bbc2346e4c");
            return;
        }
        super.onCreate(savedInstanceState);
        // Injection must come before onCreateDialog, which may call requestCaptcha and therefore
        // needs ePassportApi.
        InjectManager.getInstance(getActivity()).inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3afbfdb1bcb9b7957e305530b00115a0", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3afbfdb1bcb9b7957e305530b00115a0");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.biz_dialog_entry_image_content);
        // Defaults for when no arguments were set: a null token skips image loading entirely, and
        // the verify event stays 0.
        String captchaToken = null;
        int verifyEvent = 0;
        if (getArguments() != null) {
            builder.setMessage(getArguments().getInt(KEY_MESSAGE));
            captchaToken = getArguments().getString(KEY_CAPTCHA_TOKEN);
            verifyEvent = getArguments().getInt(KEY_VERIFY_EVENT);
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.biz_dialog_captcha, null);
        // Both buttons get null listeners here; the positive button's click handling is attached
        // in onShow instead.
        builder.setView(contentView)
                .setPositiveButton(R.string.biz_dialog_confirm, null)
                .setNegativeButton(R.string.biz_dialog_cancel, null);
        mCaptchaImageView = (ImageView) contentView.findViewById(R.id.captcha_image);
        mCaptchaProgress = contentView.findViewById(R.id.biz_captcha_loading_progress);
        mCaptchaError = (TextView) contentView.findViewById(R.id.captcha_error);
        mCaptchaEditText = (EditText) contentView.findViewById(R.id.captcha);

        // The reload taps are bound and the first image is requested only when the token is
        // non-empty; otherwise the image area stays as it was inflated.
        if (!TextUtils.isEmpty(captchaToken)) {
            final String finalCaptchaToken = captchaToken;
            final int finalVerifyEvent = verifyEvent;
            // Tapping the image fetches a fresh captcha with the same token and event; the error
            // text below does the same, which gives the user a way to retry.
            RxView.clicks(mCaptchaImageView).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    requestCaptcha(finalCaptchaToken, finalVerifyEvent);
                }
            });

            RxView.clicks(mCaptchaError).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    requestCaptcha(finalCaptchaToken, finalVerifyEvent);
                }
            });
            requestCaptcha(captchaToken, verifyEvent);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(this);

        // Handles confirmed text: the filter drops empty strings, then the callback runs if one is
        // set, and the dialog is dismissed after it.
        captchaSubject.filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String confirm) {
                return !TextUtils.isEmpty(confirm);
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String captcha) {
                if (mConfirmFunc1 != null) {
                    mConfirmFunc1.call(captcha);
                }
                dismiss();
            }
        });
        return alertDialog;
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "608e92f05798f624dcfafb764a024ef7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "608e92f05798f624dcfafb764a024ef7");
            return;
        }
        super.onDestroy();
        // Releases the callback so the fragment no longer refers to the caller after it is
        // destroyed.
        mConfirmFunc1 = null;
    }


    /**
     * Fetches a captcha image on the io scheduler and updates the views on the main thread.
     * onStart shows only the spinner, success decodes the response body into a bitmap and shows
     * it, and failure shows only the error text. The three views are always set together, so
     * exactly one of them is visible.
     */
    private void requestCaptcha(String captchaToken, final int verifyEvent) {
        Object[] objArr = {captchaToken, verifyEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41386a3f6763fc2ca449d8e5514733c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41386a3f6763fc2ca449d8e5514733c2");
            return;
        }
        ePassportApi.captcha(captchaToken, verifyEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ResponseBody>(getActivity()) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mCaptchaProgress.setVisibility(View.VISIBLE);
                        mCaptchaImageView.setVisibility(View.GONE);
                        mCaptchaError.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        mCaptchaProgress.setVisibility(View.GONE);
                        mCaptchaImageView.setVisibility(View.VISIBLE);
                        mCaptchaError.setVisibility(View.GONE);
                        // decodeStream returns null if the bytes are not a decodable image, and in
                        // that case the ImageView is left without a bitmap.
                        Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
                        mCaptchaImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(BizApiException exception) {
                        mCaptchaProgress.setVisibility(View.GONE);
                        mCaptchaImageView.setVisibility(View.GONE);
                        mCaptchaError.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Object[] objArr = {dialogInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e130516791e10a54e6e0d837113a0247", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e130516791e10a54e6e0d837113a0247");
            return;
        }
        // getDialog can be null if the fragment has no dialog at this point, and then no button is
        // wired.
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog == null) {
            return;
        }
        // share() lets the two chains below use one click subscription. RxView.clicks installs the
        // button's click listener when subscribed, so a second direct subscription would replace
        // the first one's listener.
        Observable<Void> clickObservable = RxView.clicks(alertDialog.getButton(Dialog.BUTTON_POSITIVE)).share();
        // Branch for an empty field: it shows a toast and emits nothing to captchaSubject.
        clickObservable.filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return TextUtils.isEmpty(mCaptchaEditText.getText());
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ToastUtil.show(getActivity(), getActivity().getString(R.string.biz_dialog_captcha_is_null));
            }
        });

        // Each click with non-empty text pushes that text into captchaSubject. For example, typing
        // "ab12" and pressing confirm emits "ab12", which the handler from onCreateDialog passes
        // to the callback before it dismisses the dialog; empty text is dropped here and handled
        // by the toast branch above.
        clickObservable.map(new Func1<Void, String>() {
            @Override
            public String call(Void aVoid) {
                return mCaptchaEditText.getText().toString();
            }
        }).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String captchaCode) {
                return !TextUtils.isEmpty(captchaCode);
            }
        }).subscribe(captchaSubject);
    }

    /**
     * Sets the confirm callback and returns this, so it can be chained after getInstance. The
     * callback is not stored in the arguments, so a recreated fragment has none.
     */
    public PicCaptchaDialogFragment withFunc(Func1<String, Void> confirmFunc) {
        mConfirmFunc1 = confirmFunc;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "121f9e38a0d3b4df06edd3c685bcbb92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "121f9e38a0d3b4df06edd3c685bcbb92");
            return;
        }
        // Only defers to the default cancel handling; the confirm callback is not called on
        // cancel.
        super.onCancel(dialog);
    }

    /**
     * Gives callers the input field; it is null until onCreateDialog has run.
     */
    public EditText getCaptchaEditText() {
        return mCaptchaEditText;
    }
}

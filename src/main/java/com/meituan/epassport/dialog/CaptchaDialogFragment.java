/*
 * Shows a dialog with a captcha image fetched from the server and a text box, and reports what the
 * user typed through an Rx stream. getInstance packs the message, token and event code into the
 * arguments. onCreate injects ePassportApi before onCreateDialog reads those arguments, builds the
 * dialog and fetches the image through requestCaptcha; tapping the image or the error text fetches
 * it again. onShow wires the confirm button: empty input raises a toast, and non-empty input is
 * pushed into captchaSubject, which dismisses the dialog. Cancelling pushes an empty string
 * instead, so a caller of captchaObservable gets at most one value, where empty means cancelled.
 */
package com.meituan.epassport.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

@Deprecated
public class CaptchaDialogFragment extends BaseDialogFragment implements
        DialogInterface.OnShowListener {
    /**
     * Values for the verifyEvent argument of getInstance, which onCreateDialog passes unchanged to
     * ePassportApi.captcha.
     */
    public static final int VERIFY_EVENT_ACCOUNT = 1;

    public static final int VERIFY_EVENT_MOBILE = 2;

    public static final int VERIFY_EVENT_FIND_PWD = 4;

    public static final int VERIFY_EVENT_REGIST = 5;

    public static final int VERIFY_EVENT_MODIFY_ACCOUNT = 6;
    public static final int VERIFY_EVENT_FIND_ACCOUNT_PWD = 7;
    public static final int VERIFY_EVENT_ACCOUNT_NEED_SMS = 8;

    /**
     * Argument bundle keys, written by getInstance and read back in onCreateDialog.
     */
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CAPTCHA_TOKEN = "captcha_token";
    private static final String KEY_VERIFY_EVENT = "verify_event";

    /**
     * Static field passed to the PatchProxy.isSupport check at the top of each method of the outer
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * messageId is a string resource id shown as the dialog message. A null or empty captcha_token
     * makes onCreateDialog skip both the image request and the tap bindings. As in every method
     * here, when PatchProxy.isSupport reports true the call goes to PatchProxy.accessDispatch and
     * its result is returned instead of running the body.
     */
    public static CaptchaDialogFragment getInstance(int messageId, int verifyEvent, String captcha_token) {
        if (PatchProxy.isSupport(new Object[]{messageId, verifyEvent, captcha_token}, null, changeQuickRedirect, true, "66ee425d935e714f8b59cd95daf1b200",
                4611686018427387904L)) {
            return (CaptchaDialogFragment) PatchProxy.accessDispatch(new Object[]{messageId, verifyEvent, captcha_token}, null, changeQuickRedirect, true, "66ee425d935e714f8b59cd95daf1b200");
        }
        CaptchaDialogFragment captchaDialogFragment = new CaptchaDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE, messageId);
        args.putInt(KEY_VERIFY_EVENT, verifyEvent);
        args.putString(KEY_CAPTCHA_TOKEN, captcha_token);
        captchaDialogFragment.setArguments(args);
        return captchaDialogFragment;
    }

    /**
     * Carries the confirmed captcha text, or "" when the dialog is cancelled; both dismissal and
     * captchaObservable read from it.
     */
    private PublishSubject<String> captchaSubject;
    private EditText mCaptchaEditText;
    private View mCaptchaProgress;
    private TextView mCaptchaError;

    /**
     * Assigned by the members injector during onCreate; it must be set before onCreateDialog calls
     * requestCaptcha.
     */
    @Inject
    public EPassportApi ePassportApi;
    private ImageView mCaptchaImageView;

    public CaptchaDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fd6c41b7f527e0ae2a3b6850e242879", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fd6c41b7f527e0ae2a3b6850e242879");
            return;
        }
        // The subject is created here rather than in onCreateDialog, so a caller can subscribe to
        // captchaObservable right after getInstance, before the dialog exists.
        captchaSubject = PublishSubject.create();
    }

    public Observable<String> captchaObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eab114df393199e28f83fb5ba4e515e6", 4611686018427387904L)) {
            return (Observable<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eab114df393199e28f83fb5ba4e515e6");
        }
        // take(1) delivers the first value and then completes. A PublishSubject does not replay,
        // so a subscriber attached after the user has confirmed or cancelled receives nothing.
        return captchaSubject.take(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a0a9d460942dae58acd77070bc2e220", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a0a9d460942dae58acd77070bc2e220");
            return;
        }
        super.onCreate(savedInstanceState);
        // The fragment lifecycle runs onCreate before onCreateDialog, which calls requestCaptcha.
        // Without this injection, ePassportApi would still be null there and the request would
        // throw a NullPointerException.
        InjectManager.getInstance(getActivity()).inject(this);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "248ac7d54b79f7869d61ec5a7e1426a3", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "248ac7d54b79f7869d61ec5a7e1426a3");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.biz_dialog_entry_image_content);

        // Defaults apply when there are no arguments: event 0 and a null token, which leaves the
        // image unloaded. getInt also yields 0 for a key that is missing.
        int verifyEvent = 0;
        String captchaToken = null;
        if (getArguments() != null) {
            int messageId = getArguments().getInt(KEY_MESSAGE);
            builder.setMessage(messageId);
            captchaToken = getArguments().getString(KEY_CAPTCHA_TOKEN);
            verifyEvent = getArguments().getInt(KEY_VERIFY_EVENT);
        }

        // 自定义布局
        View view = getActivity().getLayoutInflater().inflate(R.layout.biz_dialog_captcha, null);
        // The positive button's listener is null here. Its behaviour is bound in onShow,
        // because AlertDialog.getButton returns null until the dialog has been shown.
        builder.setView(view)
                .setPositiveButton(R.string.biz_dialog_confirm, null)
                .setNegativeButton(R.string.biz_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        mCaptchaImageView = (ImageView) view.findViewById(R.id.captcha_image);
        mCaptchaProgress = view.findViewById(R.id.biz_captcha_loading_progress);
        mCaptchaError = (TextView) view.findViewById(R.id.captcha_error);
        mCaptchaEditText = (EditText) view.findViewById(R.id.captcha);

        // With no token there is nothing to request, so the image view and the error text get no
        // tap handling.
        if (!TextUtils.isEmpty(captchaToken)) {
            final String finalCaptchaToken = captchaToken;
            final int finalVerifyEvent = verifyEvent;

            // Tapping the image asks for a fresh one, using the same token and event.
            com.jakewharton.rxbinding.view.RxView.clicks(mCaptchaImageView).subscribe(new Action1<Void>() {
                // This field shadows the outer static changeQuickRedirect, so the check in call
                // below reads this anonymous object's own field.
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "5bdd2a0a263c73830147764829a74a15", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "5bdd2a0a263c73830147764829a74a15");
                        return;
                    }
                    requestCaptcha(finalCaptchaToken, finalVerifyEvent);
                }
            });

            // After a failed load the error text is the only visible view of the three, so it
            // serves as the retry target.
            com.jakewharton.rxbinding.view.RxView.clicks(mCaptchaError).subscribe(new Action1<Void>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "1c5c36d61060397c61cb2b1962caa827", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "1c5c36d61060397c61cb2b1962caa827");
                        return;
                    }
                    requestCaptcha(finalCaptchaToken, finalVerifyEvent);
                }
            });

            // The first image load starts while the dialog is still being built, not when it is
            // shown.
            requestCaptcha(captchaToken, verifyEvent);
        }

        AlertDialog alertDialog = builder.create();
        // Required because onShow is where the positive button gets its click handling.
        alertDialog.setOnShowListener(this);

        // Only non-empty text, which comes from the confirm branch in onShow, dismisses the
        // dialog. The "" pushed by onCancel is dropped here, because cancelling already closes the
        // dialog.
        captchaSubject.filter(new Func1<String, Boolean>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "332c95f14b9c3df841dfc1e0de6badb7", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "332c95f14b9c3df841dfc1e0de6badb7");
                }
                return !TextUtils.isEmpty(s);
            }
        }).subscribe(new Action1<String>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "bc571b0565408b97b75628bbd42ec0a0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "bc571b0565408b97b75628bbd42ec0a0");
                    return;
                }
                dismiss();
            }
        });

        return alertDialog;
    }

    /**
     * Fetches the image on the io scheduler and handles the callbacks on the main thread, since
     * they touch views. Each call starts its own request and nothing cancels earlier ones, so with
     * rapid taps the last response to arrive sets the image.
     */
    private void requestCaptcha(String captchaToken, int verifyEvent) {
        if (PatchProxy.isSupport(new Object[]{captchaToken, verifyEvent}, this, changeQuickRedirect, false, "737f603ff4a0049d417f6281177140dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{captchaToken, verifyEvent}, this, changeQuickRedirect, false, "737f603ff4a0049d417f6281177140dd");
            return;
        }
        ePassportApi.captcha(captchaToken, verifyEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ResponseBody>(getActivity()) {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eaf21a9f74ebb94b7291787bd84eb2c4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eaf21a9f74ebb94b7291787bd84eb2c4");
                            return;
                        }
                        super.onStart();
                        // Each callback shows exactly one of the progress view, the image and the
                        // error text, and hides the other two.
                        mCaptchaProgress.setVisibility(View.VISIBLE);
                        mCaptchaImageView.setVisibility(View.GONE);
                        mCaptchaError.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResponseBody body) {
                        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "7acb5294bdaf7c92ab26bd02d714b44b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "7acb5294bdaf7c92ab26bd02d714b44b");
                            return;
                        }
                        mCaptchaProgress.setVisibility(View.GONE);
                        mCaptchaImageView.setVisibility(View.VISIBLE);
                        mCaptchaError.setVisibility(View.GONE);
                        // decodeStream returns null for bytes it cannot decode, in which case the
                        // image view is shown but empty.
                        Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                        mCaptchaImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(BizApiException bizApiException) {
                        if (PatchProxy.isSupport(new Object[]{bizApiException}, this, changeQuickRedirect, false, "e00f38f96096f6749d8e051468435e76", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{bizApiException}, this, changeQuickRedirect, false, "e00f38f96096f6749d8e051468435e76");
                            return;
                        }
                        // The error text becomes visible so the user can tap it to retry through
                        // the binding made in onCreateDialog.
                        mCaptchaProgress.setVisibility(View.GONE);
                        mCaptchaImageView.setVisibility(View.GONE);
                        mCaptchaError.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "e24540a4f1914ed46df079bde17e770f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "e24540a4f1914ed46df079bde17e770f");
            return;
        }
        // getDialog can be null if the fragment no longer holds its dialog; in that case no button
        // handling is bound.
        AlertDialog alertDialog = ((AlertDialog) getDialog());
        if (alertDialog == null) {
            return;
        }
        // This listener replaces the button's default handling, so a confirm click no longer
        // closes the dialog by itself. Dismissal happens only through captchaSubject. share() lets
        // the two chains below use one underlying click subscription, so both see every click.
        Observable<Void> captchaConfirm = com.jakewharton.rxbinding.view.RxView.clicks(alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)).share();

        captchaConfirm.filter(new Func1<Void, Boolean>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "22f292933cb23240c85dd034aa2a48b0", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "22f292933cb23240c85dd034aa2a48b0");
                }
                // Passes only clicks made while the box is empty; those raise a toast and the
                // dialog stays open.
                return TextUtils.isEmpty(mCaptchaEditText.getText());
            }
        }).subscribe(new Action1<Void>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "f3ca8b513a76dd5d5353ef45da23a6b8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "f3ca8b513a76dd5d5353ef45da23a6b8");
                    return;
                }
                ToastUtil.show(getActivity(), getActivity().getString(R.string.biz_dialog_captcha_is_null));
            }
        });

        // This branch is the complement of the one above: it reads the text and forwards only
        // non-empty values into captchaSubject. Each click therefore ends up in exactly one
        // branch.
        captchaConfirm.map(new Func1<Void, String>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "aaae6d6de9669c7423f5348542a780c1", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "aaae6d6de9669c7423f5348542a780c1");
                }
                return mCaptchaEditText.getText().toString();
            }
        }).filter(new Func1<String, Boolean>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "72f2671110de0d7b95d263c2654715a3", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "72f2671110de0d7b95d263c2654715a3");
                }
                return !TextUtils.isEmpty(s);
            }
        }).subscribe((Observer<String>) captchaSubject);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "2a76e0ab16ff22108b8f36c11923f034", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "2a76e0ab16ff22108b8f36c11923f034");
            return;
        }
        super.onCancel(dialog);
        // The negative button's dialog.cancel() reaches here. The empty string tells
        // captchaObservable subscribers that no captcha was entered.
        captchaSubject.onNext("");
    }

    /**
     * Returns null until onCreateDialog has inflated the layout.
     */
    public EditText getCaptchaEditText() {
        return mCaptchaEditText;
    }

}

/*
 * Feedback screen that shows up to three screenshot thumbnails passed in by file path, takes a
 * message and a phone number, and uploads them with device details as one multipart request.
 * startFeedbackActivity packs the paths and an initiative flag into the intent, and onCreate reads
 * them into mUris and isInitiativeMode before init binds the views, so setImages and showSoftInput
 * can use them. Tapping OK runs sendFeedback, which checks phone, message and images in that
 * order, and only then locks the form with showProgress and calls postFeedback. The request runs
 * on an io thread and its results are observed on the main thread; onFeedbackPosted and
 * onFeedbackPostFailed each call showProgress(false) to unlock the form. Each method with a body
 * first asks PatchProxy whether a patch is installed for it and, if so, hands the call to
 * PatchProxy.accessDispatch instead of running its own code.
 */
package com.meituan.virtualdoctor.display.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.R;
import com.meituan.virtualdoctor.VdDeviceInfo;
import com.meituan.virtualdoctor.display.type.VdFloatViewType;
import com.meituan.virtualdoctor.model.VdFeedbackResp;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.meituan.virtualdoctor.display.ImageLoader;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VdFeedbackActivity extends VdLifecycleActivity implements View.OnClickListener
{
    /**
     * Static hook passed to every PatchProxy check in the outer class; the inner filter and its
     * subclass use their own fields.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View btnCancel;
    private View btnOk;
    private EditText etContent;
    private EditText etTel;
    /**
     * Screenshot paths from the intent extras; null when the activity starts without extras or
     * without that key, so sendFeedback checks it before postFeedback iterates it.
     */
    private ArrayList<String> mUris;
    private TextView titleTel;
    /**
     * Decides whether cancelling re-shows the floating ENTRY view. It is true from the constructor
     * and is only changed by onCreate, whose extras lookup also defaults to true.
     */
    private boolean isInitiativeMode;

    public VdFeedbackActivity()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE))
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        else
            this.isInitiativeMode = true;
    }

    /**
     * Must run after setContentView, since every field here comes from findViewById, and etTel
     * must be bound before showSoftInput focuses it.
     */
    private void init(Context context)
    {
        if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { Context.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, "", new Class[] { Context.class }, Void.TYPE);
            return;
        }
        this.etContent = ((EditText)findViewById(R.id.content));
        this.etTel = ((EditText)findViewById(R.id.tel));
        this.titleTel = ((TextView)findViewById(R.id.title_tel));
        // Parsed with Html.fromHtml so the string resource can carry markup for the phone-number
        // title.
        this.titleTel.setText(Html.fromHtml(context.getString(R.string.send_title_tel)));
        this.btnOk = findViewById(R.id.btn_ok);
        this.btnCancel = findViewById(R.id.btn_cancel);
        // setFilters replaces the whole filter list, so any length filter declared in the layout
        // for this field no longer applies; only the 50-character limit below does.
        this.etContent.setFilters(new InputFilter[] { new VdFeedbackActivity$1(this, 50) });
        this.btnOk.setOnClickListener(this);
        this.btnCancel.setOnClickListener(this);
        // mUris may be null here; setImages treats null as an empty list, so all three thumbnails
        // then get a null url.
        setImages(this.mUris);
        showSoftInput();
    }

    /**
     * Wraps each string value as a JSON-typed request body under the same key, for use as
     * multipart form fields. A null value would throw a NullPointerException at getBytes, which is
     * why postFeedback turns every null or empty field into an empty string first.
     */
    public static Map<String, RequestBody> map2RequestBody(Map<String, String> map)
    {
        Map<String, RequestBody> result;
        if (PatchProxy.isSupport(new Object[] { map }, null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[] { Map.class }, Map.class))
            result = (Map<String, RequestBody>)PatchProxy.accessDispatch(new Object[] { map }, null, changeQuickRedirect, true, "", new Class[] { Map.class }, Map.class);
        else
        {
            result = new HashMap<>();
            for (Map.Entry<String, String> entry : map.entrySet())
            {
                if (entry == null)
                    continue;
                try
                {
                    result.put(entry.getKey(), RequestBodyBuilder.build(entry.getValue().getBytes("UTF-8"), "application/json;charset=UTF-8"));
                }
                catch (UnsupportedEncodingException e)
                {
                    // Falls back to the platform default charset only if UTF-8 encoding throws.
                    result.put(entry.getKey(), RequestBodyBuilder.build(entry.getValue().getBytes(), "application/json;charset=UTF-8"));
                }
            }
        }
        return result;
    }

    private void sendFeedback()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // Trimmed so surrounding spaces don't affect the phone check; postFeedback trims again
        // when it builds the request.
        String tel = getTel().trim();
        String content = getContent();
        // Phone number check, dispatched through the validator's patch hook
        boolean telValid;
        // If VdTelValidator's hook has a patch installed, the patched result decides validity and
        // the local pattern check below is skipped.
        if (PatchProxy.isSupport(new Object[] { tel }, null, VdTelValidator.changeQuickRedirect, true, "", 4611686018427387904L, new Class[] { String.class }, Boolean.TYPE))
            telValid = (Boolean)PatchProxy.accessDispatch(new Object[] { tel }, null, VdTelValidator.changeQuickRedirect, true, "", new Class[] { String.class }, Boolean.TYPE);
        else
        {
            telValid = true;
            if (!Pattern.compile("").matcher(tel).find())
                telValid = false;
        }
        if (!telValid)
            setErrorMsg("");
        else if (TextUtils.isEmpty(content))
            setErrorMsg("反馈信息不能为空");
        else if ((this.mUris != null) && (!this.mUris.isEmpty()))
        {
            setErrorMsg("");
            // Disables both buttons and both fields so the form can't be resubmitted while the
            // upload is in flight; both upload callbacks re-enable them.
            showProgress(true);
            // Starts a network-log upload for this device's uuid just before the feedback post,
            // with an empty array as the first argument.
            com.dianping.networklog.NetworkLogUploader.upload(new String[0], VdDeviceInfo.uuid);
            postFeedback();
        }
        else
            setErrorMsg("");
    }

    /**
     * Loads the image into the given view at 80 by 80, with vd_image as both the placeholder and
     * the error drawable. setImages passes a null url for unused slots.
     */
    private void setImage(String url, @IdRes int viewId)
    {
        if (PatchProxy.isSupport(new Object[] { url, Integer.valueOf(viewId) }, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { String.class, Integer.TYPE }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { url, Integer.valueOf(viewId) }, this, changeQuickRedirect, false, "", new Class[] { String.class, Integer.TYPE }, Void.TYPE);
            return;
        }
        ImageLoader.getInstance().loadImage((ImageView)findViewById(viewId), url, R.drawable.vd_image, R.drawable.vd_image, 80, 80);
    }

    /**
     * Puts focus on the phone field and opens the keyboard for it; returns without doing anything
     * if the input method service isn't available.
     */
    private void showSoftInput()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService("input_method");
        if (null == inputMethodManager)
            return;
        // Focusability is forced on before requestFocus, since a view that can't take focus would
        // ignore the request.
        this.etTel.setFocusable(true);
        this.etTel.setFocusableInTouchMode(true);
        this.etTel.requestFocus();
        inputMethodManager.showSoftInput(this.etTel, 0);
    }

    /**
     * Entry point for other components. The image list and initiative flag travel as extras that
     * onCreate reads back, so their keys must match the lookups there.
     */
    public static void startFeedbackActivity(Context context, ArrayList<String> imagePaths, boolean initiative)
    {
        if (PatchProxy.isSupport(new Object[] { context, imagePaths, Byte.valueOf(initiative ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[] { Context.class, ArrayList.class, Boolean.TYPE }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { context, imagePaths, Byte.valueOf(initiative ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, "", new Class[] { Context.class, ArrayList.class, Boolean.TYPE }, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, VdFeedbackActivity.class);
        intent.addFlags(335544320);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(VdDeviceInfo.keyImagePaths, imagePaths);
        // Read back in onCreate with a default of true, so a caller that omits it gets initiative
        // mode.
        bundle.putBoolean("key_preview_initiative", initiative);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void finish()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // overridePendingTransition has to follow finish to replace the default exit animation
        // with the fade pair.
        super.finish();
        overridePendingTransition(R.anim.vd_anim_alpha_in_common, R.anim.vd_anim_alpha_out_common);
    }

    public String getContent()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], String.class))
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], String.class);
        // Returns the raw text without trimming; an all-space message passes sendFeedback's empty
        // check.
        return this.etContent.getText().toString();
    }

    public String getTel()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], String.class))
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], String.class);
        // Untrimmed; both callers apply trim() themselves.
        return this.etTel.getText().toString();
    }

    @Override
    public void onClick(View view)
    {
        if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { View.class }, Void.TYPE))
            PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, "", new Class[] { View.class }, Void.TYPE);
        else if (view.getId() == R.id.btn_ok)
            sendFeedback();
        else if (view.getId() == R.id.btn_cancel)
        {
            // After finishing, initiative mode asks FloatViewManager to show the ENTRY float view
            // again.
            finish();
            if (this.isInitiativeMode)
                FloatViewManager.getInstance().showFloatViews(this, new VdFloatViewType[] { VdFloatViewType.ENTRY });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { Bundle.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, "", new Class[] { Bundle.class }, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Extras are read before setContentView and init because init passes mUris to setImages.
        // Without extras, mUris stays null and isInitiativeMode keeps the constructor's true.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            this.mUris = extras.getStringArrayList(VdDeviceInfo.keyImagePaths);
            this.isInitiativeMode = extras.getBoolean("key_preview_initiative", true);
        }
        setContentView(R.layout.layout_send_message);
        init(this);
    }

    /**
     * Builds the multipart body: text fields first, through map2RequestBody, then one file part
     * per screenshot. It reads mUris without a null check, so any caller must first make sure it
     * is non-null, as sendFeedback does.
     */
    public void postFeedback()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        Map<String, String> params = new HashMap<>();
        String content = getContent();
        // Every optional string goes through TextUtils.isEmpty so that a null becomes an empty
        // value instead of failing in map2RequestBody.
        params.put("feedbackInfo", TextUtils.isEmpty(content) ? "" : content);
        String tel = getTel().trim();
        params.put("feedbackPhone", TextUtils.isEmpty(tel) ? "" : tel);
        params.put("sdkVersion", "0.0.1");
        params.put("appVersion", TextUtils.isEmpty(VdDeviceInfo.appVersion) ? "" : VdDeviceInfo.appVersion);
        params.put("", "android");
        params.put("osModel", Build.MODEL);
        params.put("osBrand", Build.BRAND);
        // Appending an empty string turns the int into text, e.g. 28 becomes "28".
        params.put("osSdkInt", Build.VERSION.SDK_INT + "");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("appIdentifier", TextUtils.isEmpty(VdDeviceInfo.appIdentifier) ? "" : VdDeviceInfo.appIdentifier);
        params.put("uuid", TextUtils.isEmpty(VdDeviceInfo.uuid) ? "" : VdDeviceInfo.uuid);
        params.put("network", TextUtils.isEmpty(VdDeviceInfo.network) ? "" : VdDeviceInfo.network);
        params.put("channel", TextUtils.isEmpty(VdDeviceInfo.channel) ? "" : VdDeviceInfo.channel);
        params.put("userId", TextUtils.isEmpty(VdDeviceInfo.userId) ? "" : VdDeviceInfo.userId);
        params.put("gps", TextUtils.isEmpty(VdDeviceInfo.gps) ? "" : VdDeviceInfo.gps);
        // Width and height are joined with no separator, e.g. 1080 and 1920 give "10801920".
        params.put("screenSize", VdDeviceInfo.screenWidth + "" + VdDeviceInfo.screenHeight);
        params.put("density", VdDeviceInfo.density + "");
        params.put("cityId", TextUtils.isEmpty(VdDeviceInfo.cityId) ? "" : VdDeviceInfo.cityId);
        params.put("token", TextUtils.isEmpty(VdUserProvider.getInstance().getToken()) ? "" : VdUserProvider.getInstance().getToken());
        params.put("pushToken", TextUtils.isEmpty(VdUserProvider.getInstance().getPushToken()) ? "" : VdUserProvider.getInstance().getPushToken());
        // The returned HashMap is mutable, so image parts are added to the same map as the text
        // fields.
        Map<String, RequestBody> parts = map2RequestBody(params);
        // Each screenshot is sent as a multipart file part
        for (int i = 0; i < this.mUris.size(); i++)
        {
            // Empty paths are skipped rather than sent as an empty file part.
            if (!TextUtils.isEmpty(this.mUris.get(i)))
            {
                File file = new File(this.mUris.get(i));
                // The key closes the quoted part name and adds a filename attribute, e.g.
                // /sdcard/a.png gives images"; filename="a.png, so every file is sent under the
                // name images. Two files with the same name produce the same key, and the later
                // one replaces the earlier one in the map.
                parts.put("images\"; filename=\"" + file.getName(), RequestBodyBuilder.build(file, "image/*"));
            }
        }
        // The request runs on an io thread and its results are observed on the main thread,
        // because the success and error actions built from this activity lead to view updates.
        VdApiClient.getApi(this).postFeedback(parts).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(FeedbackSentAction.create(this), FeedbackErrorAction.create(this));
    }

    /**
     * Unlocks the form, reports the send to VdFeedbackUtils, shows a toast and closes the screen.
     * The response object is not read, so reaching this method counts as success.
     */
    final void onFeedbackPosted(VdFeedbackResp resp)
    {
        if (PatchProxy.isSupport(new Object[] { resp }, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { VdFeedbackResp.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { resp }, this, changeQuickRedirect, false, "", new Class[] { VdFeedbackResp.class }, Void.TYPE);
            return;
        }
        showProgress(false);
        VdFeedbackUtils.onFeedbackSent(this);
        Toast.makeText(this, "", 0).show();
        finish();
    }

    /**
     * Unlocks the form and shows a retry message while leaving the screen open, so the same text
     * and images can be sent again.
     */
    final void onFeedbackPostFailed(Throwable throwable)
    {
        if (PatchProxy.isSupport(new Object[] { throwable }, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { Throwable.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { throwable }, this, changeQuickRedirect, false, "", new Class[] { Throwable.class }, Void.TYPE);
            return;
        }
        showProgress(false);
        setErrorMsg("发送失败，请稍后重试.");
    }

    /**
     * Replaces the listener set in init, so this activity's onClick no longer handles cancel.
     * btnCancel is only set in init, so this must be called after onCreate.
     */
    public void setBtnCancelLis(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "", new Class[] {View.OnClickListener.class}, Void.TYPE);
        } else {
            this.btnCancel.setOnClickListener(listener);
        }
    }

    /**
     * Replaces this activity as the OK listener, so sendFeedback no longer runs on tap unless the
     * new listener calls it. Valid only after init.
     */
    public void setBtnOkList(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "", new Class[] {View.OnClickListener.class}, Void.TYPE);
        } else {
            this.btnOk.setOnClickListener(listener);
        }
    }

    /**
     * Looks up the error TextView on every call, so it works wherever the layout has been set.
     */
    public void setErrorMsg(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "", new Class[] {String.class}, Void.TYPE);
        } else {
            ((TextView) findViewById(R.id.errorMsg)).setText(message);
        }
    }

    public void setImages(List<String> imagePaths)
    {
        if (PatchProxy.isSupport(new Object[] { imagePaths }, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { List.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { imagePaths }, this, changeQuickRedirect, false, "", new Class[] { List.class }, Void.TYPE);
            return;
        }
        if (imagePaths == null)
            imagePaths = new ArrayList<>();
        setImage(imagePaths.size() > 0 ? "file://" + imagePaths.get(0) : null, R.id.thumb1);
        setImage(imagePaths.size() > 1 ? "file://" + imagePaths.get(1) : null, R.id.thumb2);
        setImage(imagePaths.size() > 2 ? "file://" + imagePaths.get(2) : null, R.id.thumb3);
    }

    /**
     * Locks or unlocks the form as a whole. GONE rather than INVISIBLE means the hidden spinner
     * takes no space in the layout.
     */
    public void showProgress(boolean show) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", new Class[] {Boolean.TYPE}, Void.TYPE);
        } else {
            if (show) {
                this.btnOk.setEnabled(false);
                this.btnCancel.setEnabled(false);
                this.etTel.setEnabled(false);
                this.etContent.setEnabled(false);
                findViewById(R.id.progress).setVisibility(View.VISIBLE);
            } else {
                this.btnOk.setEnabled(true);
                this.btnCancel.setEnabled(true);
                this.etTel.setEnabled(true);
                this.etContent.setEnabled(true);
                findViewById(R.id.progress).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inner, non-static class, so each instance is tied to an activity. The constructor sets
     * maxLength to 50 whatever its argument is.
     */
    abstract class LengthLimitFilter implements InputFilter
    {
        /**
         * Separate patch hook from the outer class's; the subclass VdFeedbackActivity$1 has its
         * own as well.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private int maxLength;

        public LengthLimitFilter(int limit)
        {
            if (PatchProxy.isSupport(new Object[] { VdFeedbackActivity.this, Integer.valueOf(50) }, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { VdFeedbackActivity.class, Integer.TYPE }, Void.TYPE))
                PatchProxy.accessDispatch(new Object[] { VdFeedbackActivity.this, Integer.valueOf(50) }, this, changeQuickRedirect, false, "", new Class[] { VdFeedbackActivity.class, Integer.TYPE }, Void.TYPE);
            else
                this.maxLength = 50;
        }

        /**
         * Called from filter each time an edit has to be cut short or refused, before the result
         * is returned.
         */
        public abstract void onLengthExceeded();

        /**
         * Follows the InputFilter contract: null accepts the edit unchanged, an empty string
         * refuses it, and any other value replaces the inserted text.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            CharSequence result;
            if (PatchProxy.isSupport(new Object[] { source, Integer.valueOf(start), Integer.valueOf(end), dest, Integer.valueOf(dstart), Integer.valueOf(dend) }, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[] { CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE }, CharSequence.class))
                result = (CharSequence)PatchProxy.accessDispatch(new Object[] { source, Integer.valueOf(start), Integer.valueOf(end), dest, Integer.valueOf(dstart), Integer.valueOf(dend) }, this, changeQuickRedirect, false, "", new Class[] { CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE }, CharSequence.class);
            else
            {
                // Room left once the replaced span is removed. For example, with 48 chars in the
                // field and 5 typed at a cursor (dstart equals dend), keep is 50 - 48 = 2.
                int keep = this.maxLength - (dest.length() - (dend - dstart));
                // Fires whenever the edit will be refused or cut, so the error shows even if part
                // of the text is accepted.
                if (keep < end - start)
                    onLengthExceeded();
                // No room left: the whole insertion is refused, although deletions still pass
                // because then end equals start and keep is at least 0.
                if (keep <= 0)
                    result = "";
                else if (keep >= end - start)
                    result = null;
                else
                {
                    // Cut the input to the remaining room without splitting a surrogate pair
                    int cut = keep + start;
                    // If the last kept char is a high surrogate, it is dropped so half of a pair
                    // isn't inserted. For example, with keep 1 and an emoji first, cut falls back
                    // to start and nothing is inserted.
                    if (Character.isHighSurrogate(source.charAt(cut - 1)) && --cut == start)
                        result = "";
                    else
                        result = source.subSequence(start, cut);
                }
            }
            return result;
        }
    }
}

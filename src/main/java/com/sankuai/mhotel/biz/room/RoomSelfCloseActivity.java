/*
 * Lets the user enter a close-room reason and attach one screenshot, uploads the screenshot, and
 * then opens the phone verification screen. The launching intent supplies a RoomOperationParams
 * object. The reason field, the chosen image Uri and the thumbnail views make up the screen's
 * state. The picker result goes through getImageUriFromPicker, then validateImage, then
 * setImageUri. Submitting runs validateParams, then uploadImage, which calls the picture upload
 * API. Only a non-empty file URL in the response leads on: it and the reason are written into
 * params, which are then passed on.
 */
package com.sankuai.mhotel.biz.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.net.PictureUploadResult;
import com.sankuai.mhotel.egg.bean.room.RoomOperationParams;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.imagepicker.CommonImagePickActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.bitmapfacade.picasso.transformation.RoundedCornerTransformation;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ActivityUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Collects a close-room reason and a screenshot, uploads the screenshot and then continues to phone verification.
 */
public class RoomSelfCloseActivity extends BaseToolbarActivity {

    /**
     * Robust patch hook shared by every method here. When PatchProxy.isSupport reports a patch for
     * a method, accessDispatch runs the patched version and the original body after the check is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code that onActivityResult matches to recognise results coming back from the image
     * picker.
     */
    private static final int REQUEST_CHOOSE_IMAGE = 128;

    /**
     * The minimum is enforced twice, by the counter text and by validateParams. The maximum is
     * applied as an input filter, so the field can never hold more.
     */
    private static final int EDIT_TEXT_MIN_LENGTH = 50;
    private static final int EDIT_TEXT_MAX_LENGTH = 200;

    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes. validateImage rejects any picked file longer than this.
     */
    private static final long IMAGE_MAX_SIZE_BYTES = 4 * 1024 * 1024;
    /**
     * Compared exactly against the text after the last dot, so only all-lowercase or all-uppercase
     * spellings pass. For example, "photo.Jpg" is rejected.
     */
    private static final Set<String> IMAGE_FILE_EXTENSIONS = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "JPG", "JPEG", "PNG"));

    /**
     * Comes from the launching intent. The reason and picture URL are written into it just before
     * it is handed to phone verification.
     */
    private RoomOperationParams params;
    /**
     * Chosen screenshot, or null. It decides whether a thumbnail tap opens the picker or the
     * preview, and submitting requires it to be set.
     */
    private Uri imageUri;

    private EditText reasonEditText;
    private TextView counterTextView;
    private ImageView screenshotImageView;
    private ImageView removeButton;
    private TextView submitButton;

    /**
     * Puts params in as a serializable extra under the same key that parseIntent reads back.
     */
    public static Intent buildIntent(Context context, RoomOperationParams params) {

        if (PatchProxy.isSupport(new Object[]{context, params}, null, changeQuickRedirect, true, "13bda3d2288621b4f97511ad0e08639b", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, params}, null, changeQuickRedirect, true, "13bda3d2288621b4f97511ad0e08639b");
        }
        Intent intent = new Intent(context, RoomSelfCloseActivity.class);
        intent.putExtra("operation_room_params", params);
        return intent;
    }

    /**
     * Returns false only when there is no intent at all. Otherwise it reads params and reports
     * success.
     */
    private boolean parseIntent() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62304eb62ad26ea3d4f6ff1efe430c3f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62304eb62ad26ea3d4f6ff1efe430c3f");
        }
        if (getIntent() == null) {
            return false;
        } else {
            params = (RoomOperationParams) getIntent().getSerializableExtra("operation_room_params");
        }
        return true;
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.activity_room_self_close;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "492acd85252120ddb7cef05a615aba49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "492acd85252120ddb7cef05a615aba49");
            return;
        }
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.mh_str_room_close_reason_title);

        // With no intent, onCreate returns before any views are looked up, so no listeners get
        // attached.
        if (!parseIntent()) {
            return;
        }

        reasonEditText = (EditText) findViewById(R.id.reason_edit_text);
        counterTextView = (TextView) findViewById(R.id.counter_text_view);
        screenshotImageView = (ImageView) findViewById(R.id.screenshot_image_view);
        removeButton = (ImageView) findViewById(R.id.remove_image_view);
        submitButton = (TextView) findViewById(R.id.submit_text_view);

        initViews();
    }

    private void initViews() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf4b948e2f4d3d0f3ec47970e9068e22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf4b948e2f4d3d0f3ec47970e9068e22");
            return;
        }
        // LengthFilter drops typed or pasted characters beyond 200, so the reason never exceeds
        // EDIT_TEXT_MAX_LENGTH.
        reasonEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(EDIT_TEXT_MAX_LENGTH)});
        reasonEditText.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect textWatcherChangeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (PatchProxy.isSupport(new Object[]{s}, this, textWatcherChangeQuickRedirect, false, "5dc8d48243e5dcf898f70caca618ad92", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, textWatcherChangeQuickRedirect, false, "5dc8d48243e5dcf898f70caca618ad92");
                    return;
                }
                // Refreshes the counter after every edit, using the length after the filter has
                // been applied.
                updateCounterTextView(s.length());
            }
        });
        // Sets the counter before the first edit. For an empty field it shows 50 characters still
        // needed.
        updateCounterTextView(reasonEditText.getText().length());
        screenshotImageView.setOnClickListener(v -> onScreenshotClick(v));
        removeButton.setOnClickListener(v -> onRemoveClick(v));
        submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    /**
     * With no image yet, opens the picker and waits for a result. Once an image is set, tapping
     * the thumbnail opens a full-screen preview instead.
     */
    final void onScreenshotClick(View v) {

        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "170a48a86c97ed4688f0ae2cdeb1d088", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "170a48a86c97ed4688f0ae2cdeb1d088");
            return;
        }
        if (imageUri == null) {
            Intent intent = CommonImagePickActivity.createIntent(1);
            startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
        } else {
            Intent intent = RoomSelfCloseImagePreviewActivity.buildIntent(this, imageUri);
            startActivity(intent);
        }
    }

    /**
     * Clears the selection, which resets the thumbnail and hides this remove button.
     */
    final void onRemoveClick(View v) {

        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7a2ac9ee3cf0dccc9a367fc7cae0ea87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7a2ac9ee3cf0dccc9a367fc7cae0ea87");
            return;
        }
        setImageUri(null);
    }

    /**
     * Uploading starts only after validation passes. A failed check shows a toast and sends no
     * request.
     */
    final void onSubmitClick(View v) {

        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2578c18d0ad6776d5b26077ed7d8898a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2578c18d0ad6776d5b26077ed7d8898a");
            return;
        }
        if (!validateParams()) {
            return;
        }
        uploadImage();
    }

    /**
     * Below the minimum it shows how many characters are still needed. For example, 30 typed
     * characters show 50 - 30 = 20. From 50 on, it shows the typed count instead.
     */
    private void updateCounterTextView(int length) {

        if (PatchProxy.isSupport(new Object[]{length}, this, changeQuickRedirect, false, "af404f4b5bd28b3ce92fd3f7133d2108", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{length}, this, changeQuickRedirect, false, "af404f4b5bd28b3ce92fd3f7133d2108");
            return;
        }
        if (length < EDIT_TEXT_MIN_LENGTH) {
            counterTextView.setText(getString(R.string.mh_str_room_close_reason_edit_text_counter, EDIT_TEXT_MIN_LENGTH - length));
        } else {
            counterTextView.setText(getString(R.string.mh_str_room_close_reason_edit_text_counter_sufficient, length));
        }
    }

    private boolean validateParams() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bda69d4a88643b19f4976d3fc86a9a8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bda69d4a88643b19f4976d3fc86a9a8");
        }
        // The reason is checked before the image. With a short reason and no image, only the
        // reason toast appears.
        if (reasonEditText.getText().length() < EDIT_TEXT_MIN_LENGTH) {
            ToastUtils.showToast(R.string.mh_str_room_close_upload_image_error_reason_too_short);
            return false;
        }

        if (imageUri == null) {
            ToastUtils.showToast(R.string.mh_str_room_close_upload_image_error_no_image);
            return false;
        }
        return true;
    }

    private void uploadImage() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4cf63c84f1f537ef836edec89c233b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4cf63c84f1f537ef836edec89c233b6");
            return;
        }
        if (imageUri == null) {
            return;
        }

        // Uses the Uri path as a local file path. If no file exists there, the method returns
        // without a dialog, a toast or a request.
        File imageFile = new File(imageUri.getPath());

        if (!imageFile.exists()) {
            return;
        }

        // The progress dialog stays up until one of the two upload callbacks dismisses it.
        final Dialog dialog = DialogUtils.createProgressDialog(this, getString(R.string.mh_str_room_close_upload_image_progress), false, null);
        dialog.show();

        RequestBody requestFile = RequestBodyBuilder.build(imageFile, "image/*");
        // Sends the image as a multipart form field named "file", using the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);

        // The request runs on the io scheduler, and both callbacks are delivered on the main
        // thread, where they dismiss the dialog and touch views.
        ApiClientHub.getInstance(this).pictureUpload(body)
                .compose(avoidStateLoss())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> onPictureUploadResult(dialog, result), e -> onPictureUploadError(dialog, e));
    }

    final void onPictureUploadResult(Dialog dialog, PictureUploadResult result) {

        if (PatchProxy.isSupport(new Object[]{dialog, result}, this, changeQuickRedirect, false, "669723166b7436f327e413e5a5227239", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, result}, this, changeQuickRedirect, false, "669723166b7436f327e413e5a5227239");
            return;
        }
        DialogUtils.dismiss(dialog);
        // Success requires all of these: a result, status 0, a data object and a non-empty file
        // URL. Anything else is treated as a failed upload.
        if (result == null || result.getStatus() != 0 || result.getData() == null || TextUtils.isEmpty(result.getData().getFileUrl())) {
            onUploadImageFailed();
        } else {
            onUploadImageSucceeded(result.getData().getFileUrl());
        }
    }

    /**
     * A network or parsing error ends the same way as a rejected response: the dialog is dismissed
     * and the retry toast is shown.
     */
    final void onPictureUploadError(Dialog dialog, Throwable e) {

        if (PatchProxy.isSupport(new Object[]{dialog, e}, this, changeQuickRedirect, false, "d4d0e5decc1b4dac2fd90e27c0bf48ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, e}, this, changeQuickRedirect, false, "d4d0e5decc1b4dac2fd90e27c0bf48ff");
            return;
        }
        DialogUtils.dismiss(dialog);
        onUploadImageFailed();
    }

    private void onUploadImageSucceeded(String pictureUrl) {

        if (PatchProxy.isSupport(new Object[]{pictureUrl}, this, changeQuickRedirect, false, "39b8dbef976175786d2325fc28350ec1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pictureUrl}, this, changeQuickRedirect, false, "39b8dbef976175786d2325fc28350ec1");
            return;
        }
        // The response can arrive after the activity has been destroyed. In that case params are
        // left untouched and no new screen is started.
        if (ActivityUtils.isActivityDestroyed(RoomSelfCloseActivity.this)) {
            return;
        }
        // Both fields must be set before PhoneValidCodeActivity starts, because it receives this
        // same params object.
        params.setCloseRoomReason(reasonEditText.getText().toString());
        params.setCloseRoomPic(pictureUrl);

        PhoneValidCodeActivity.startActivity(RoomSelfCloseActivity.this, params);
    }

    /**
     * Only a toast is shown. The reason and image stay in place, so tapping submit again retries
     * the upload.
     */
    private void onUploadImageFailed() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b338c1b6bec5595958fcf1432d9d4637", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b338c1b6bec5595958fcf1432d9d4637");
            return;
        }
        ToastUtils.showToast(R.string.mh_str_pms_network_failed_retry);
    }

    /**
     * Only a successful result for REQUEST_CHOOSE_IMAGE is handled, so a cancelled pick keeps the
     * current image. A picked image that fails validation becomes null and clears any earlier
     * selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "40cc7c7bd3f955308d119f52cfec1f0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "40cc7c7bd3f955308d119f52cfec1f0c");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = getImageUriFromPicker(data);
            setImageUri(validateImage(imageUri));
        }
    }

    /**
     * Returns the first Uri in the picker's "selected" list. It returns null when there is no
     * data, the extra has another type, or the list is empty.
     */
    private Uri getImageUriFromPicker(Intent data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "b937469c7f92b2bd3002d9c2f13b2a61", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "b937469c7f92b2bd3002d9c2f13b2a61");
        }
        if (data == null) {
            return null;
        }

        ArrayList<Uri> uriList = null;
        try {
            // The cast is wrapped in a try block, so a "selected" extra that is not an ArrayList
            // leaves uriList null instead of crashing.
            uriList = (ArrayList<Uri>) data.getSerializableExtra("selected");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uriList == null || uriList.isEmpty()) {
            return null;
        } else {
            return uriList.get(0);
        }
    }

    /**
     * Checks the extension first and the size second, showing a toast for whichever check fails.
     * It returns the same Uri when both pass and null otherwise.
     */
    private Uri validateImage(Uri imageUri) {

        if (PatchProxy.isSupport(new Object[]{imageUri}, this, changeQuickRedirect, false, "2bb8fc9cc40100d6fc6bb420ddb0e5ce", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{imageUri}, this, changeQuickRedirect, false, "2bb8fc9cc40100d6fc6bb420ddb0e5ce");
        }
        if (imageUri == null) {
            return null;
        }

        String imagePath = imageUri.getPath();
        if (!isImageFile(imagePath)) {
            ToastUtils.showToast(this, getString(R.string.mh_str_room_close_upload_image_error_image_extension), null);
            return null;
        }

        File imageFile = new File(imagePath);
        if (imageFile.length() > IMAGE_MAX_SIZE_BYTES) {
            ToastUtils.showToast(this, getString(R.string.mh_str_room_close_upload_image_error_image_too_large), null);
            return null;
        }

        return imageUri;
    }

    /**
     * Returns the text after the last dot, but only when that dot comes after the last slash or
     * backslash. "/sdcard/a.png" gives "png". "/a.b/c" gives "", because the dot at index 2
     * precedes the slash at index 4.
     */
    private static String getFileExtension(String filename) {

        if (PatchProxy.isSupport(new Object[]{filename}, null, changeQuickRedirect, true, "78aed666ea2d05172f9cbc30e8eb79ef", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filename}, null, changeQuickRedirect, true, "78aed666ea2d05172f9cbc30e8eb79ef");
        }
        if (TextUtils.isEmpty(filename)) {
            return "";
        } else {
            String extension = "";

            int index = filename.lastIndexOf('.');
            // Check we don't have an extension beginning before a directory separator
            if (index > Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'))) {
                extension = filename.substring(index + 1);
            }

            return extension;
        }
    }

    private static boolean isImageFile(String filename) {

        if (PatchProxy.isSupport(new Object[]{filename}, null, changeQuickRedirect, true, "a1d15e2e5f7a01198c31cef8ff3e1df5", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{filename}, null, changeQuickRedirect, true, "a1d15e2e5f7a01198c31cef8ff3e1df5");
        }
        // An empty extension, whether from a missing dot or a trailing dot, is never in the set,
        // so the file is rejected.
        String extension = getFileExtension(filename);
        return IMAGE_FILE_EXTENSIONS.contains(extension);
    }

    /**
     * Single place where imageUri changes. It keeps the thumbnail and the remove button's
     * visibility consistent with the field.
     */
    private void setImageUri(Uri imageUri) {

        if (PatchProxy.isSupport(new Object[]{imageUri}, this, changeQuickRedirect, false, "40242c74d231c6351152e20558fd5cd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageUri}, this, changeQuickRedirect, false, "40242c74d231c6351152e20558fd5cd9");
            return;
        }
        this.imageUri = imageUri;
        if (imageUri != null) {
            // Loads an 80dp square, center-cropped thumbnail of the chosen image into the
            // screenshot view.
            BitmapFacade.getInstance(this).load(imageUri).resize(AppInfo2.dp2px(80), AppInfo2.dp2px(80)).centerCrop().
                    transformSize(AppInfo2.dp2px(4), 0).into(screenshotImageView);
            removeButton.setVisibility(View.VISIBLE);
        } else {
            // Replaces the thumbnail with a transparent drawable, so the empty slot shows whatever
            // the layout draws behind it.
            screenshotImageView.setImageResource(R.drawable.mh_bg_transparent);
            removeButton.setVisibility(View.GONE);
        }
    }
}

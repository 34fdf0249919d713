/*
 * Base activity for choosing images that returns the chosen image URIs to its caller. The
 * selection limit, the initially selected URIs, the current result URIs and the hoped params come
 * from the saved state or the launch intent, and are written back on save so they survive
 * recreation. Subclasses toggle URIs through selectImage, which enforces the limit and shows a
 * one-button prompt when it is reached. They finish through finishWithResult or finishWithFlag,
 * which return the result list under EXTRA_RESULT_IMAGES. onCreate must run first, because it
 * makes both lists non-null.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedParams;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.ArrayList;

public abstract class ImagePickBaseActivity extends BaseToolbarActivity {
    public static final String EXTRA_SELECT_LIMITS = "lmits";
    public static final String EXTRA_SELECTED_IMAGES = "selected";
    /**
     * Used when neither the saved state nor the intent carries a limit.
     */
    private static final int DEFAULT_LIMIT = 9;
    public static final String EXTRA_RESULT_IMAGES = "results";
    public static final String EXTRA_HOPEDPARAMS = "key_hopedparams";
    public static final String EXTRA_POSITION = "key_position";
    public static final String EXTRA_URI = "key_uri";
    public static final String EXTRA_ISFROMUPLOAD = "key_isfromupload";
    public static final String EXTRA_COUNTER = "key_counter";

    protected int selectLimits;
    /**
     * The selection handed back to the caller; when none is passed, it starts as a copy of the
     * initial selection.
     */
    protected ArrayList<Uri> resultImages;
    protected ArrayList<Uri> initialSelectedImages;
    protected HopedParams hopedParams;
    /**
     * Kept in a field so the dialog's own button callback can dismiss this same instance.
     */
    private Dialog overThrottleDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so a selection made before recreation is not reset to
        // the launch extras.
        if (savedInstanceState != null) {
            this.selectLimits = savedInstanceState.getInt(EXTRA_SELECT_LIMITS, DEFAULT_LIMIT);
            this.initialSelectedImages = savedInstanceState.getParcelableArrayList(EXTRA_SELECTED_IMAGES);
            this.resultImages = savedInstanceState.getParcelableArrayList(EXTRA_RESULT_IMAGES);
            this.hopedParams = savedInstanceState.getParcelable(EXTRA_HOPEDPARAMS);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                this.initialSelectedImages = intent.getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES);
                this.selectLimits = intent.getIntExtra(EXTRA_SELECT_LIMITS, DEFAULT_LIMIT);
                this.resultImages = intent.getParcelableArrayListExtra(EXTRA_RESULT_IMAGES);
                // hoped params arrive as JSON in the intent but as a Parcelable in the saved state
                String s = intent.getStringExtra(EXTRA_HOPEDPARAMS);
                if (!TextUtils.isEmpty(s)) {
                    this.hopedParams = MHotelGsonProvider.getInstance().get().fromJson(s, HopedParams.class);
                }
            }
        }
        // Missing lists are replaced with empty ones so that later indexOf and size calls never
        // hit null.
        if (this.initialSelectedImages == null) {
            this.initialSelectedImages = new ArrayList<>(0);
        }
        if (this.resultImages == null) {
            // A separate copy, so toggling selections leaves initialSelectedImages unchanged.
            this.resultImages = new ArrayList<>(this.initialSelectedImages);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_SELECT_LIMITS, this.selectLimits);
        outState.putParcelableArrayList(EXTRA_SELECTED_IMAGES, this.initialSelectedImages);
        outState.putParcelableArrayList(EXTRA_RESULT_IMAGES, this.resultImages);
        outState.putParcelable(EXTRA_HOPEDPARAMS, this.hopedParams);
    }

    public void showDialog() {
        // The prompt text is formatted with selectLimits, so with the default limit it mentions 9.
        overThrottleDialog = DialogUtils.createSingleButtonDialog(this, null,
                ResourceUtils.getString(R.string.mh_str_review_image_pick_count_prompt, selectLimits),
                ResourceUtils.getString(R.string.mh_str_review_image_pick_count_prompt_ok),
                this::dismissOverThrottleDialog);
        DialogUtils.show(overThrottleDialog);
    }

    final void dismissOverThrottleDialog(View v) {
        DialogUtils.dismiss(overThrottleDialog);
    }

    /**
     * Returns false only when a new URI would exceed the limit, so the caller can undo its checked
     * state. For example, with a limit of 9 and 9 already chosen, checking a tenth shows the
     * dialog and returns false. Checking a URI already present, or unchecking one that is absent,
     * changes nothing and returns true.
     */
    public boolean selectImage(Uri uri, boolean isChecked) {
        // Matching uses Uri equality, so the same URI is never added twice.
        final int index = resultImages.indexOf(uri);
        if (index >= 0) {
            if (!isChecked) {
                resultImages.remove(index);
            }
        } else {
            if (isChecked) {
                if (resultImages.size() < selectLimits) {
                    resultImages.add(uri);
                } else {
                    showDialog();
                    return false;
                }
            }
        }
        return true;
    }

    public void finishWithResult(int resultCode) {
        // Only RESULT_OK carries the list; any other code returns without data.
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra(ImagePickBaseActivity.EXTRA_RESULT_IMAGES, resultImages);
            setResult(resultCode, intent);
        } else {
            setResult(resultCode);
        }
        finish();
    }

    public void resetLeftButton(View.OnClickListener clickListener) {
        View view = findViewById(R.id.toolbar_back_image);
        // Does nothing if the toolbar has no back image. The back listener is replaced only when
        // one is given; otherwise only the icon changes.
        if (view != null) {
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(R.drawable.mh_ic_close);
            if (clickListener != null) {
                View backView = findViewById(R.id.toolbar_back);
                backView.setOnClickListener(clickListener);
            }
        }
    }

    public void finishWithFlag(boolean result) {
        // Always reports RESULT_OK, carrying the list together with the given flag under
        // EXTRA_ISFROMUPLOAD.
        Intent intent = new Intent();
        intent.putExtra(ImagePickBaseActivity.EXTRA_RESULT_IMAGES, resultImages);
        intent.putExtra(ImagePickBaseActivity.EXTRA_ISFROMUPLOAD, result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

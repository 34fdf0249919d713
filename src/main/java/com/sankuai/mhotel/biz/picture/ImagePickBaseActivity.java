/*
 * Holds the shared selection state for image-picking screens: a pick limit, the URIs the caller
 * passed in as already selected, and a working result list that subclasses edit. onCreate restores
 * this state from the saved Bundle when the activity is recreated. Otherwise it reads the
 * launching Intent, where hoped params arrive as a JSON string and are parsed with Gson.
 * onSaveInstanceState writes the state back under the same keys, storing hoped params as a
 * Parcelable instead. Subclasses change resultUris through selectImage, which enforces the limit
 * and shows a dialog when it is hit. They end the screen with finishWithResults or
 * finishWithUploadResult, and both return the list under the "results" key.
 */
package com.sankuai.mhotel.biz.picture;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.picture.worker.HopedParams;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

import java.util.ArrayList;

import com.sankuai.mhotel.egg.bean.nativemodules.DialogFactory;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

public abstract class ImagePickBaseActivity extends BaseToolbarActivity {
    /**
     * Extra key on the result Intent that tells the caller the pick ended in the upload flow;
     * finishWithUploadResult sets it.
     */
    public static final String KEY_IS_FROM_UPLOAD = "key_isfromupload";
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as a field so the dialog's OK click handler can dismiss this same dialog.
     */
    private Dialog limitDialog;
    /**
     * Maximum size of resultUris. It defaults to 9 when neither the Bundle nor the Intent supplies
     * the "lmits" key.
     */
    protected int pickLimit;
    /**
     * URIs handed in by the caller. This is never null after onCreate, and it seeds resultUris
     * when no results are supplied.
     */
    protected ArrayList<Uri> selectedUris;
    /**
     * Working selection that selectImage edits and that is returned to the caller; never null
     * after onCreate.
     */
    protected ArrayList<Uri> resultUris;
    protected HopedParams hopedParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When a patch is installed for this method, the call is handed to it and the body below
        // is skipped. Every method in these files starts with the same guard.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12521)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12521);
            return;
        }
        super.onCreate(savedInstanceState);
        // Clears Fresco's in-memory image caches before this screen loads pictures; onDestroy does
        // the same on the way out.
        Fresco.getImagePipeline().clearMemoryCaches();
        // A saved Bundle takes priority over the Intent, so selections made before the activity
        // was recreated are not replaced by the caller's original extras.
        if (savedInstanceState != null) {
            pickLimit = savedInstanceState.getInt("lmits", 9);
            selectedUris = savedInstanceState.getParcelableArrayList("selected");
            resultUris = savedInstanceState.getParcelableArrayList("results");
            // Read as a Parcelable here but as a JSON string from the Intent, matching how
            // onSaveInstanceState and the caller each write it.
            hopedParams = (HopedParams) savedInstanceState.getParcelable("key_hopedparams");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                selectedUris = intent.getParcelableArrayListExtra("selected");
                pickLimit = intent.getIntExtra("lmits", 9);
                resultUris = intent.getParcelableArrayListExtra("results");
                String hopedString = intent.getStringExtra("key_hopedparams");
                // A missing or empty string leaves hopedParams null.
                if (!TextUtils.isEmpty(hopedString)) {
                    hopedParams = MHotelGsonProvider.getInstance().get().fromJson(hopedString, HopedParams.class);
                }
            }
        }
        if (selectedUris == null) {
            selectedUris = new ArrayList<>(0);
        }
        // With no results given, the working list starts as a copy of selectedUris, so 3
        // preselected URIs start out as 3 picked results. Because it is a new ArrayList, later
        // edits to resultUris leave selectedUris unchanged.
        if (resultUris == null) {
            resultUris = new ArrayList<>(selectedUris);
        }
    }

    @Override
    protected void onDestroy() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12522)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12522);
            return;
        }
        Fresco.getImagePipeline().clearMemoryCaches();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 12523)) {
            PatchProxy.accessDispatchVoid(new Object[]{outState}, this, changeQuickRedirect, false, 12523);
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putInt("lmits", pickLimit);
        outState.putParcelableArrayList("selected", selectedUris);
        outState.putParcelableArrayList("results", resultUris);
        outState.putParcelable("key_hopedparams", hopedParams);
    }

    protected final void showLimitPrompt() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12524)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12524);
            return;
        }
        // The prompt text is formatted with pickLimit, so a limit of 9 puts 9 into the message.
        // The OK button only dismisses the dialog.
        this.limitDialog = DialogFactory.createDialog(this, null, getString(R.string.review_image_pick_count_prompt, new Object[]{Integer.valueOf(this.pickLimit)}), getString(R.string.review_image_pick_count_prompt_ok), view -> this.limitDialog.dismiss());
        this.limitDialog.show();
    }

    /**
     * Applies a select or unselect request to resultUris and returns whether the UI may keep the
     * new state. Unselecting removes the URI if present and returns true either way. Selecting a
     * URI already in the list changes nothing and returns true. Selecting a new URI when the list
     * is full shows the limit dialog and returns false; otherwise the URI is appended. For
     * example, with pickLimit 9 and 9 results, selecting a tenth URI returns false and the list
     * stays at 9.
     */
    public final boolean selectImage(Uri uri, boolean isSelect) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uri, Boolean.valueOf(isSelect)}, this, changeQuickRedirect, false, 12525)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uri, Boolean.valueOf(isSelect)}, this, changeQuickRedirect, false, 12525)).booleanValue();
        }
        // Lookup uses Uri.equals, so the same image written as a differently formed Uri counts as
        // a new entry.
        int index = this.resultUris.indexOf(uri);
        if (index >= 0) {
            if (!isSelect) {
                this.resultUris.remove(index);
            }
            return true;
        } else if (!isSelect) {
            return true;
        } else {
            // Using >= keeps the rule intact when a restored or passed-in list already exceeds the
            // limit.
            if (this.resultUris.size() >= this.pickLimit) {
                showLimitPrompt();
                return false;
            }
            this.resultUris.add(uri);
            return true;
        }
    }

    /**
     * Returns the current resultUris under "results" with the given code, then closes the screen.
     * The selection is attached whatever the code is.
     */
    public final void finishWithResults(int resultCode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(resultCode)}, this, changeQuickRedirect, false, 12526)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(resultCode)}, this, changeQuickRedirect, false, 12526);
            return;
        }
        Intent data = new Intent();
        data.putExtra("results", this.resultUris);
        setResult(resultCode, data);
        finish();
    }

    /**
     * Swaps the toolbar back icon for a close icon and, if a listener is given, attaches it to the
     * toolbar_back view. Nothing happens when the layout has no toolbar_back_image.
     */
    protected final void setBackClickListener(View.OnClickListener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 12527)) {
            PatchProxy.accessDispatchVoid(new Object[]{listener}, this, changeQuickRedirect, false, 12527);
            return;
        }
        View backImage = findViewById(R.id.toolbar_back_image);
        if (backImage != null) {
            ((ImageView) backImage).setImageResource(R.drawable.ic_close);
            if (listener != null) {
                findViewById(R.id.toolbar_back).setOnClickListener(listener);
            }
        }
    }

    /**
     * Works like finishWithResults but always uses RESULT_OK and sets KEY_IS_FROM_UPLOAD, so the
     * caller can tell an upload hand-off from a plain return.
     */
    protected final void finishWithUploadResult(boolean isFromUpload) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Boolean.valueOf(isFromUpload)}, this, changeQuickRedirect, false, 12528)) {
            PatchProxy.accessDispatchVoid(new Object[]{Boolean.valueOf(isFromUpload)}, this, changeQuickRedirect, false, 12528);
            return;
        }
        Intent data = new Intent();
        data.putExtra("results", this.resultUris);
        data.putExtra(KEY_IS_FROM_UPLOAD, isFromUpload);
        setResult(RESULT_OK, data);
        finish();
    }
}

/*
 * Abstract activity that keeps the selection state shared by picking screens: a limit, the
 * incoming selected list, the working results list and a HopedParams. onCreate restores these from
 * the saved Bundle when there is one, otherwise from the launch Intent, where HopedParams arrives
 * as JSON. onSaveInstanceState writes them back under the same keys, with HopedParams stored as a
 * Parcelable. Subclasses add or remove URIs through updateSelection, which enforces the limit with
 * a one-button dialog, and leave through finishWithResult or finishWithResults, which hand results
 * back to the caller.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.imagepicker.worker.HopedParams;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;

import java.util.ArrayList;

public abstract class ImagePickBaseActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected HopedParams hopedParams;
    /**
     * Maximum size of results; 9 when the Bundle or Intent does not provide the lmits key.
     */
    protected int limit;
    /**
     * Working list of chosen URIs that is returned to the caller; when not supplied, it starts as
     * a copy of selected.
     */
    protected ArrayList<Uri> results;
    protected ArrayList<Uri> selected;
    /**
     * The limit dialog most recently shown, which onLimitDialogConfirm dismisses.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "e01870f797caaa2a8dd84435d454bfa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "e01870f797caaa2a8dd84435d454bfa0");
            return;
        }
        super.onCreate(bundle);
        // A non-null Bundle means the activity is being recreated, so the saved values take
        // precedence and the Intent is not read.
        if (bundle != null) {
            this.limit = bundle.getInt("lmits", 9);
            this.selected = bundle.getParcelableArrayList("selected");
            this.results = bundle.getParcelableArrayList("results");
            this.hopedParams = (HopedParams) bundle.getParcelable("key_hopedparams");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                this.selected = intent.getParcelableArrayListExtra("selected");
                this.limit = intent.getIntExtra("lmits", 9);
                this.results = intent.getParcelableArrayListExtra("results");
                String stringExtra = intent.getStringExtra("key_hopedparams");
                // In the Intent, HopedParams is a JSON string parsed with Gson; a missing or empty
                // string leaves hopedParams null.
                if (!TextUtils.isEmpty(stringExtra)) {
                    this.hopedParams = MHotelGsonProvider.getInstance().get().fromJson(stringExtra, HopedParams.class);
                }
            }
        }
        // After this step selected and results are both non-null, so later code can call indexOf,
        // size and add without checks.
        if (this.selected == null) {
            this.selected = new ArrayList<>(0);
        }
        if (this.results == null) {
            this.results = new ArrayList<>(this.selected);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a260691894754ddae8df6dc315012d58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a260691894754ddae8df6dc315012d58");
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "146133c9ee87441881e56f895ec3f978", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "146133c9ee87441881e56f895ec3f978");
            return;
        }
        super.onSaveInstanceState(bundle);
        // These keys must match the ones onCreate reads from the Bundle.
        bundle.putInt("lmits", this.limit);
        bundle.putParcelableArrayList("selected", this.selected);
        bundle.putParcelableArrayList("results", this.results);
        bundle.putParcelable("key_hopedparams", this.hopedParams);
    }

    public void showLimitDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e5cf855d59cdd6c682579dce0bcd10b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e5cf855d59cdd6c682579dce0bcd10b");
            return;
        }
        // The limit is formatted into the prompt text, and the single button gets an
        // ImagePickClickListener bound to this activity.
        this.dialog = DialogUtils.createSingleButtonDialog(this, null, StringUtils2.getFormattedString(R.string.mh_str_review_image_pick_count_prompt, new Object[]{Integer.valueOf(this.limit)}), StringUtils2.getString(R.string.mh_str_review_image_pick_count_prompt_ok), new ImagePickClickListener(this));
        DialogUtils.showDialog(this.dialog);
    }

    public final void onLimitDialogConfirm(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e21880041784427dec8ff923c70e2b30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e21880041784427dec8ff923c70e2b30");
        } else {
            DialogUtils.dismissDialog(this.dialog);
        }
    }

    /**
     * Returns false only when adding a URI that is not yet present would reach past limit; it
     * returns true in every other case. Example with limit 9 and 9 results: checking a tenth URI
     * shows the dialog and returns false, unchecking a listed URI removes it, and checking an
     * already listed URI changes nothing. Duplicates are not added because indexOf is checked
     * first.
     */
    public boolean updateSelection(Uri uri, boolean z) {
        if (PatchProxy.isSupport(new Object[]{uri, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "baad5f8bfd41ee1d4b9aaef11191cdd1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uri, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "baad5f8bfd41ee1d4b9aaef11191cdd1")).booleanValue();
        }
        int indexOf = this.results.indexOf(uri);
        if (indexOf >= 0) {
            if (!z) {
                this.results.remove(indexOf);
            }
        } else if (z) {
            if (this.results.size() >= this.limit) {
                showLimitDialog();
                return false;
            }
            this.results.add(uri);
        }
        return true;
    }

    public void finishWithResult(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "0e9c1478644aae03eea3555d897b2567", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "0e9c1478644aae03eea3555d897b2567");
            return;
        }
        // -1 is RESULT_OK; results are attached only in that case, and any other code is returned
        // with no data.
        if (i == -1) {
            Intent intent = new Intent();
            intent.putExtra("results", this.results);
            setResult(i, intent);
        } else {
            setResult(i);
        }
        finish();
    }

    /**
     * Replaces the toolbar back icon with a close icon whenever that view exists. The listener
     * goes on the toolbar_back view, and a null listener leaves that view's current listener in
     * place.
     */
    public void setBackClickListener(View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, false, "0ab3c4d827e832f8adc9dfed57a964db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, false, "0ab3c4d827e832f8adc9dfed57a964db");
            return;
        }
        View findViewById = findViewById(R.id.toolbar_back_image);
        if (findViewById != null) {
            ((ImageView) findViewById).setImageResource(R.drawable.mh_ic_close);
            if (onClickListener != null) {
                findViewById(R.id.toolbar_back).setOnClickListener(onClickListener);
            }
        }
    }

    public void finishWithResults(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "796f9509f4b572de291338b138673a92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "796f9509f4b572de291338b138673a92");
            return;
        }
        // Unlike finishWithResult, this returns RESULT_OK with results regardless of input, adding
        // the key_isfromupload flag from the argument.
        Intent intent = new Intent();
        intent.putExtra("results", this.results);
        intent.putExtra("key_isfromupload", z);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

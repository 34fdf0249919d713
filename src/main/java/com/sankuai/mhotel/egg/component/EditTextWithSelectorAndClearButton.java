/*
 * Compound view pairing a clearable text field and a filter icon with a drop-down list of choices
 * shown in a DropDownPopup. initViews inflates the layout and creates the ListView that the popup
 * hosts, routing list taps to onItemClick. onItemClick records the selection in the
 * SelectableItemAdapter, copies its label into the field, closes the popup and passes the tap on.
 * Tapping is wired up only by setTriggerable(true): a click on the layout toggles the popup,
 * hiding the soft keyboard first when it is up, and a touch in the field closes the popup.
 */
package com.sankuai.mhotel.egg.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.SelectableItemAdapter;
import com.sankuai.mhotel.egg.service.keyboardhelper.KeyboardVisibilityHelper;
import com.sankuai.mhotel.egg.utils.ActivityUtils;

public class EditTextWithSelectorAndClearButton extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * When this is set and PatchProxy.isSupport accepts a call, each method below hands its
     * arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored only by setAdapter; setSelectedPosition does nothing while this is null.
     */
    private SelectableItemAdapter adapter;
    /**
     * Called before the popup is toggled on each click of the layout, once setTriggerable(true)
     * has installed the click listener.
     */
    private View.OnClickListener customClickListener;
    private MtEditTextWithClearButton editText;
    private ImageView filterIcon;
    private ListView listView;
    /**
     * Told about a tap only after selection, text and popup have been updated, and only when the
     * list holds a SelectableItemAdapter.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private DropDownPopup dropDownPopup;

    /**
     * Static accessors that let the anonymous listeners in setTriggerable reach this instance's
     * private state.
     */
    public static View.OnClickListener getCustomClickListener(EditTextWithSelectorAndClearButton editTextWithSelectorAndClearButton) {
        return editTextWithSelectorAndClearButton.customClickListener;
    }

    public static DropDownPopup getDropDownPopup(EditTextWithSelectorAndClearButton editTextWithSelectorAndClearButton) {
        return editTextWithSelectorAndClearButton.dropDownPopup;
    }

    public static void triggerDropDown(EditTextWithSelectorAndClearButton editTextWithSelectorAndClearButton) {
        editTextWithSelectorAndClearButton.showDropDown();
    }

    /**
     * The shorter constructors chain to the three-argument one, which alone runs initViews.
     */
    public EditTextWithSelectorAndClearButton(Context context) {
        this(context, (AttributeSet) null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f1fbd7b2c606d7f9a33d126400a706d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f1fbd7b2c606d7f9a33d126400a706d");
        }
    }

    public EditTextWithSelectorAndClearButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe45b9625c6b998e44392b888de0746e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe45b9625c6b998e44392b888de0746e");
        }
    }

    public EditTextWithSelectorAndClearButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43ced7036a3f521498d0371010bf4711", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43ced7036a3f521498d0371010bf4711");
            return;
        }
        this.dropDownPopup = null;
        initViews();
    }

    private void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9cee6ec3491f3a2aac52976e0650efa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9cee6ec3491f3a2aac52976e0650efa");
            return;
        }
        // Attaches the layout's children directly to this LinearLayout, so the ids below are
        // looked up in it. The ListView is not part of the layout and lives only inside the popup.
        inflate(getContext(), R.layout.mh_dev_clearable_selectable_edit_view, this);
        this.editText = (MtEditTextWithClearButton) findViewById(R.id.drop_down_title);
        this.filterIcon = (ImageView) findViewById(R.id.drop_down_title_filter);
        this.listView = new ListView(getContext());
        this.listView.setOnItemClickListener(this);
        this.listView.setDividerHeight(1);
        this.listView.setDivider(getResources().getDrawable(R.drawable.mh_bg_divider_global_shape));
        this.dropDownPopup = new DropDownPopup(getContext());
        this.dropDownPopup.setListView(this.listView);
        // The popup reports back through a DropDownSelectionListener that holds a reference to
        // this view.
        this.dropDownPopup.setCallback(new DropDownSelectionListener(this));
    }

    /**
     * Clears the activated look that showDropDown sets, on both the field and the icon.
     */
    public final void deactivate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e92a25a848b576f27314f8f692003825", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e92a25a848b576f27314f8f692003825");
            return;
        }
        this.editText.setActivated(false);
        this.filterIcon.setActivated(false);
    }

    /**
     * true shows the filter icon and installs both the layout click listener and the field touch
     * listener. false hides the icon and clears the layout click listener; any touch listener set
     * by an earlier true call stays on the field.
     */
    public void setTriggerable(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8ed724a45bcef98ddeb202443410cd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8ed724a45bcef98ddeb202443410cd8");
            return;
        }
        this.filterIcon.setVisibility(z ? View.VISIBLE : View.GONE);
        if (z) {
            setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    Object[] objArr = {view};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "b288c999129d419df263d8e17d70731c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "b288c999129d419df263d8e17d70731c");
                        return;
                    }
                    // The custom listener runs on every click, whether the popup then opens or
                    // closes.
                    if (EditTextWithSelectorAndClearButton.getCustomClickListener(EditTextWithSelectorAndClearButton.this) != null) {
                        EditTextWithSelectorAndClearButton.getCustomClickListener(EditTextWithSelectorAndClearButton.this).onClick(view);
                    }
                    // A click while the popup is showing closes it, so repeated clicks toggle it.
                    if (EditTextWithSelectorAndClearButton.getDropDownPopup(EditTextWithSelectorAndClearButton.this) == null || EditTextWithSelectorAndClearButton.getDropDownPopup(EditTextWithSelectorAndClearButton.this).isShowing()) {
                        EditTextWithSelectorAndClearButton.getDropDownPopup(EditTextWithSelectorAndClearButton.this).dismiss();
                    } else if (!(EditTextWithSelectorAndClearButton.this.getContext() instanceof Activity) || !ActivityUtils.isKeyboardShown((Activity) EditTextWithSelectorAndClearButton.this.getContext())) {
                        EditTextWithSelectorAndClearButton.triggerDropDown(EditTextWithSelectorAndClearButton.this);
                    } else {
                        // Hide the soft keyboard first and open the drop-down once it is gone
                        final Activity activity = (Activity) EditTextWithSelectorAndClearButton.this.getContext();
                        ((InputMethodManager) activity.getSystemService("input_method")).toggleSoftInput(0, 2);
                        // A new helper on the window's decor view is created for each click that
                        // takes this path and waits for the keyboard to go.
                        final KeyboardVisibilityHelper keyboardVisibilityHelper = new KeyboardVisibilityHelper(activity.getWindow().getDecorView(), true);
                        keyboardVisibilityHelper.setListener(new KeyboardVisibilityHelper.KeyboardListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override // com.sankuai.mhotel.egg.service.keyboardhelper.KeyboardVisibilityHelper.KeyboardListener
                            public void onKeyboardHidden() {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "281ee95832effd8fb793efb3e5f93ffe", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "281ee95832effd8fb793efb3e5f93ffe");
                                    return;
                                }
                                // Clearing the listener after opening makes it fire once, so a
                                // later keyboard hide does not reopen the popup.
                                EditTextWithSelectorAndClearButton.triggerDropDown(EditTextWithSelectorAndClearButton.this);
                                keyboardVisibilityHelper.setListener(null);
                            }

                            @Override // com.sankuai.mhotel.egg.service.keyboardhelper.KeyboardVisibilityHelper.KeyboardListener
                            public void onKeyboardShown(int i) {
                            }
                        });
                    }
                }
            });
            // Touching the field closes the popup; returning false leaves the touch to the field
            // so it still takes focus and input.
            this.editText.setMtOnTouchListener(new View.OnTouchListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnTouchListener
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Object[] objArr = {view, motionEvent};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "ea42e90acc33cdd9d881b44a274010e8", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "ea42e90acc33cdd9d881b44a274010e8")).booleanValue();
                    }
                    EditTextWithSelectorAndClearButton.getDropDownPopup(EditTextWithSelectorAndClearButton.this).dismiss();
                    return false;
                }
            });
            return;
        }
        setOnClickListener(null);
    }

    /**
     * Marks the field and icon activated, then shows the popup, passing this whole view to show.
     */
    private void showDropDown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09093f3b430646aef7e5c943c757c534", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09093f3b430646aef7e5c943c757c534");
            return;
        }
        this.editText.setActivated(true);
        this.filterIcon.setActivated(true);
        this.dropDownPopup.show(this);
    }

    public void setCustomClickListener(View.OnClickListener onClickListener) {
        this.customClickListener = onClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener2) {
        this.onItemClickListener = onItemClickListener2;
    }

    /**
     * Keeps the adapter for setSelectedPosition and attaches it to the popup's list; nothing
     * happens while listView is null.
     */
    public void setAdapter(SelectableItemAdapter selectableItemAdapter) {
        Object[] objArr = {selectableItemAdapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4b2768f28cfce2ec76bbe567d7270c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4b2768f28cfce2ec76bbe567d7270c0");
        } else if (this.listView != null) {
            this.adapter = selectableItemAdapter;
            this.listView.setAdapter(selectableItemAdapter);
        }
    }

    /**
     * Programmatic selection: updates the adapter and the field text as a tap would, but neither
     * closes the popup nor calls onItemClickListener.
     */
    public void setSelectedPosition(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d6e39349cb0ed5f86bae573f0ec9f702", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d6e39349cb0ed5f86bae573f0ec9f702");
        } else if (this.adapter != null) {
            this.adapter.setSelectedPosition(i);
            this.editText.setText(this.adapter.getLabel());
        }
    }

    /**
     * Returns the field's current text, which the user may have typed rather than picked; it is an
     * empty string when there is no field.
     */
    public String getTitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bab667d99a4510c10c1fdade3296a6c8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bab667d99a4510c10c1fdade3296a6c8");
        } else if (this.editText != null) {
            return this.editText.getText().toString();
        } else {
            return "";
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Object[] objArr = {adapterView, view, new Integer(i), new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be658f59a472676169563ddf44395ce4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be658f59a472676169563ddf44395ce4");
            return;
        }
        // Any other adapter type is ignored entirely, including the forward to
        // onItemClickListener.
        if (adapterView.getAdapter() instanceof SelectableItemAdapter) {
            SelectableItemAdapter selectableItemAdapter = (SelectableItemAdapter) adapterView.getAdapter();
            // Uses the list's own adapter rather than the stored field, so the tap updates
            // whatever adapter the list holds.
            selectableItemAdapter.setSelectedPosition(i);
            this.editText.setText(selectableItemAdapter.getLabel());
            this.dropDownPopup.dismiss();
            // Forwarded last, so the listener already sees the new label through getTitle and a
            // closed popup.
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onItemClick(adapterView, view, i, j);
            }
        }
    }
}

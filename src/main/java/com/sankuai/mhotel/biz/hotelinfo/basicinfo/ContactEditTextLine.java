/*
 * Builds a form row with a tappable text view and three edit fields for area code, telephone and
 * extension, and exposes them through the string-keyed getValue/setValue contract of Line.
 * bindViews looks up the four views from the layout that getLayoutRes names. bindData then
 * attaches one forwarding TextWatcher to each edit field. Each forwarder reads its delegate field
 * when an event arrives, so the set...TextChangedListener methods can be called before or after
 * bindData, and the watcher set most recently is the one notified. getValue, setValue and
 * setOnClickButtonListener read the view fields, so bindViews has to run before any of them.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.forms.Line;

public class ContactEditTextLine extends Line {
    /**
     * PatchProxy checks this hook at the start of each guarded method below. When it reports a
     * replacement, that replacement is dispatched and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These four view references stay null until bindViews fills them from the layout, and every
     * method that reads them depends on that having happened.
     */
    protected TextView buttonView;
    protected EditText areaCodeEdit;
    protected EditText teleEdit;
    protected EditText extendEdit;

    /**
     * These are optional delegates that the forwarders from bindData call on every text event of
     * the matching field, and null means the event is dropped. They are plain fields, so a
     * replacement takes effect on the next keystroke without registering anything again on the
     * EditText.
     */
    protected TextWatcher areaTextWatcher;
    protected TextWatcher teleTextWatcher;
    protected TextWatcher extendTextWatcher;

    public ContactEditTextLine(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "59c6dbe04ac8cd47a96f10af555e570e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "59c6dbe04ac8cd47a96f10af555e570e");
            return;
        }
    }

    /**
     * This is the constructor Android uses for inflation with attributes, and it passes attrs to
     * Line unchanged.
     */
    public ContactEditTextLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "19fdf2eba7663a28897380aa46985fc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "19fdf2eba7663a28897380aa46985fc8");
            return;
        }
    }

    @Override
    public int getLayoutRes() {
        // This is the layout resource the row reports to its base. bindViews expects it to contain
        // the ids forms_area_code, forms_tele, forms_extend and forms_button.
        return R.layout.mh_common_forms_contact_edit_view_line_view;
    }

    @Override
    public void bindViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "83c59fd1c4d15773874787ae11b5af67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "83c59fd1c4d15773874787ae11b5af67");
            return;
        }
        // The casts below require those ids to resolve to an EditText, or to a TextView for the
        // button. A missing id leaves the field null, and a view of another type throws
        // ClassCastException.
        super.bindViews(context);
        areaCodeEdit = (EditText) findViewById(R.id.forms_area_code);
        teleEdit = (EditText) findViewById(R.id.forms_tele);
        extendEdit = (EditText) findViewById(R.id.forms_extend);
        buttonView = (TextView) findViewById(R.id.forms_button);
    }

    @Override
    public void bindData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bffd2f5b5d8221127fbb56c9cdb384cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bffd2f5b5d8221127fbb56c9cdb384cc");
            return;
        }
        super.bindData(context);

        // Each field gets one forwarder that passes all three callbacks, with their arguments
        // unchanged, to whichever delegate is set at that moment. EditText.setText also fires
        // watchers, so setValue on a text key reaches the delegate too. For example,
        // setValue("areaText", "010") ends in areaTextWatcher.afterTextChanged with "010".
        areaCodeEdit.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Object[] objArr = {s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ff60cba945b0e3e6e0b89ed286661e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}, this, changeQuickRedirect, false, "9ff60cba945b0e3e6e0b89ed286661e6");
                    return;
                }
                // With a null delegate the event is a no-op here, though the field's own text
                // still changes.
                if (areaTextWatcher != null) {
                    areaTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Object[] objArr = {s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74b5b46d6a54bb93113a13667e921aca", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, "74b5b46d6a54bb93113a13667e921aca");
                    return;
                }
                if (areaTextWatcher != null) {
                    areaTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Object[] objArr = {s};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e8342582c7eda748bdfd157a69ef7d1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "3e8342582c7eda748bdfd157a69ef7d1");
                    return;
                }
                if (areaTextWatcher != null) {
                    areaTextWatcher.afterTextChanged(s);
                }
            }
        });

        // The telephone field uses the same forwarding as the area code field, but reads
        // teleTextWatcher, so the two delegates never see each other's events.
        teleEdit.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Object[] objArr = {s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bde68859ca9585ce33772d00e9045e6c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}, this, changeQuickRedirect, false, "bde68859ca9585ce33772d00e9045e6c");
                    return;
                }
                if (teleTextWatcher != null) {
                    teleTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Object[] objArr = {s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c0e13752bfdda78ca2d34d070e17a67c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, "c0e13752bfdda78ca2d34d070e17a67c");
                    return;
                }
                if (teleTextWatcher != null) {
                    teleTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Object[] objArr = {s};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db5159c964939688a1261b3f28c397d7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "db5159c964939688a1261b3f28c397d7");
                    return;
                }
                if (teleTextWatcher != null) {
                    teleTextWatcher.afterTextChanged(s);
                }
            }
        });

        // The extension field is forwarded the same way, to extendTextWatcher.
        extendEdit.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Object[] objArr = {s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29f0eb0ee206e0abef212815a27804d2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}, this, changeQuickRedirect, false, "29f0eb0ee206e0abef212815a27804d2");
                    return;
                }
                if (extendTextWatcher != null) {
                    extendTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Object[] objArr = {s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d13e70e4cfd0589824109f271241e9b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, "9d13e70e4cfd0589824109f271241e9b");
                    return;
                }
                if (extendTextWatcher != null) {
                    extendTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Object[] objArr = {s};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bbf9dd5253879265e429f6a31a2f4d1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "5bbf9dd5253879265e429f6a31a2f4d1");
                    return;
                }
                if (extendTextWatcher != null) {
                    extendTextWatcher.afterTextChanged(s);
                }
            }
        });
    }

    @Override
    public Object getValue(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8461d74cd6548ea0611f91fc3d04b95", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "b8461d74cd6548ea0611f91fc3d04b95");
        }
        // Known keys map to views, and any other key falls through to Line. A null key throws
        // NullPointerException because this is a switch on a String. The edit-field cases return
        // the field's live Editable, not a copy, so later typing changes what a caller holding it
        // sees; call toString() to keep a snapshot.
        switch (key) {
            case "buttonText":
                return buttonView.getText();
            case "areaText":
                return areaCodeEdit.getText();
            case "teleText":
                return teleEdit.getText();
            case "extendText":
                return extendEdit.getText();
            default:
                return super.getValue(key);
        }
    }

    @Override
    public void setValue(String key, Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "186128785d4c2d2f25c8d072fc8c76ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "186128785d4c2d2f25c8d072fc8c76ed");
            return;
        }
        // For the four known keys, a value that is not a CharSequence, null included, is ignored
        // without error and is not handed to super. Only unknown keys reach Line.setValue.
        switch (key) {
            case "buttonText":
                if (value instanceof CharSequence) {
                    buttonView.setText((CharSequence) value);
                }
                break;

            case "areaText":
                if (value instanceof CharSequence) {
                    areaCodeEdit.setText((CharSequence) value);
                    // Only the area code moves the cursor to the end. For "021", setSelection(3)
                    // places it after the last digit. The telephone and extension fields keep
                    // whatever cursor position setText leaves.
                    areaCodeEdit.setSelection(((CharSequence) value).length());
                }
                break;

            case "teleText":
                if (value instanceof CharSequence) {
                    teleEdit.setText((CharSequence) value);
                }
                break;

            case "extendText":
                if (value instanceof CharSequence) {
                    extendEdit.setText((CharSequence) value);
                }
                break;

            default:
                super.setValue(key, value);
                break;
        }
    }

    /**
     * Passing null removes any click listener from the button view. Like the other view accessors,
     * this needs bindViews to have run.
     */
    public void setOnClickButtonListener(@Nullable View.OnClickListener l) {
        Object[] objArr = {l};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a22f53090296cb9846aedb9c7f6c16d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "0a22f53090296cb9846aedb9c7f6c16d");
            return;
        }
        buttonView.setOnClickListener(l);
    }

    /**
     * This only stores the delegate. The forwarder installed by bindData picks it up on the next
     * text event, and null stops forwarding. The tele and extension setters below behave the same
     * way.
     */
    public void setAreaTextChangedListener(TextWatcher areaTextWatcher) {
        this.areaTextWatcher = areaTextWatcher;
    }

    public void setTeleTextChangedListener(TextWatcher teleTextWatcher) {
        this.teleTextWatcher = teleTextWatcher;
    }

    public void setExtendTextChangedListener(TextWatcher extendTextWatcher) {
        this.extendTextWatcher = extendTextWatcher;
    }
}

/*
 * Shows one selectable row in a debug list, with three labels and three buttons that choose one of
 * the modes HORN, MRN or NATIVE for the item named in the name label. The constructor inflates the
 * row layout, then initViews binds the children and opens the preferences file, so the fields are
 * set only after both have run. Callers fill the labels through the getters. A click then
 * highlights the chosen button, resets the other two, and saves the mode in preferences under the
 * name label's text.
 */
package com.sankuai.mhotel.biz.debug.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class SingleItemHornLine extends LinearLayout implements View.OnClickListener {

    /**
     * Shared by all instances: when PatchProxy.isSupport reports a replacement for a method
     * through this field, the call goes to accessDispatch and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView status;
    private TextView chineseName;
    private TextView name;
    private Button horn;
    private Button mrn;
    private Button nav;
    private SharedPreferences preferences;

    public SingleItemHornLine(Context context) {
        super(context);
        // If this branch returns, inflate and initViews never run, so every view field and
        // preferences stay null.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "168f48c14e0c0081d7376cd677978d70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "168f48c14e0c0081d7376cd677978d70");
            return;
        }
        // The layout is attached with this LinearLayout as its root, which is why findViewById in
        // initViews can find the row's children.
        inflate(context, R.layout.mh_activity_item_horns, this);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a396ff51c7adf5ab359dddfce17d6f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a396ff51c7adf5ab359dddfce17d6f4");
            return;
        }
        status = (TextView) findViewById(R.id.status_tv);
        chineseName = (TextView) findViewById(R.id.name_chinese_tv);
        name = (TextView) findViewById(R.id.name_tv);

        horn = (Button) findViewById(R.id.horn_btn);
        horn.setOnClickListener(this);
        mrn = (Button) findViewById(R.id.mrn_btn);
        mrn.setOnClickListener(this);
        nav = (Button) findViewById(R.id.native_btn);
        nav.setOnClickListener(this);

        // Every row opens the same file and writes under its own name text, so two rows showing
        // the same name overwrite each other's choice.
        preferences = getContext().getSharedPreferences("native_horn_setting", Context.MODE_PRIVATE);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f1a23bb8e491aa66bede46878d635302", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f1a23bb8e491aa66bede46878d635302");
            return;
        }
        // Each case gives the clicked button the pressed background and white text, and the other
        // two the selector background and black2 text, so after any click only one button looks
        // chosen.
        switch (view.getId()) {
            case R.id.horn_btn:
                horn.setBackgroundResource(R.drawable.mh_bg_horn_item_round_button_pressed);
                horn.setTextColor(getResources().getColor(R.color.mh_color_paycommon_white));
                mrn.setBackgroundResource(R.drawable.mh_bg_horn_item_round_button_selector);
                mrn.setTextColor(getResources().getColor(R.color.black2));
                nav.setBackgroundResource(R.drawable.mh_bg_horn_item_round_button_selector);
                nav.setTextColor(getResources().getColor(R.color.black2));
                // With an empty name the look still changes but nothing is stored; for example,
                // name "foo" stores foo → "HORN", replacing any earlier value for foo, and apply
                // writes asynchronously.
                if (!TextUtils.isEmpty(name.getText())) {
                    preferences.edit().putString(name.getText().toString(), "HORN").apply();
                }
                break;
            case R.id.mrn_btn:
                horn.setBackgroundResource(R.drawable.mh_bg_horn_item_round_button_selector);
                horn.setTextColor(getResources().getColor(R.color.black2));
                mrn.setBackgroundResource(R.drawable.mh_bg_horn_item_round_button_pressed);
                mrn.setTextColor(getResources().getColor(R.color.mh_color_paycommon_white));
                nav.setBackgroundResource(R.drawable.mh_bg_horn_item_round_button_selector);
                nav.setTextColor(getResources().getColor(R.color.black2));
                if (!TextUtils.isEmpty(name.getText())) {
                    preferences.edit().putString(name.getText().toString(), "MRN").apply();
                }
                break;
            case R.id.native_btn:
                horn.setBackgroundResource(R.drawable.mh_bg_horn_item_round_button_selector);
                horn.setTextColor(getResources().getColor(R.color.black2));
                mrn.setBackgroundResource(R.drawable.mh_bg_horn_item_round_button_selector);
                mrn.setTextColor(getResources().getColor(R.color.black2));
                nav.setBackgroundResource(R.drawable.mh_bg_horn_item_round_button_pressed);
                nav.setTextColor(getResources().getColor(R.color.mh_color_paycommon_white));
                if (!TextUtils.isEmpty(name.getText())) {
                    preferences.edit().putString(name.getText().toString(), "NATIVE").apply();
                }
                break;
            // Clicks from views other than the three buttons change nothing.
            default:
                break;
        }
    }

    public TextView getStatus() {
        return status;
    }

    public TextView getChineseName() {
        return chineseName;
    }

    /**
     * The text callers set on this label becomes the preferences key that onClick writes under.
     */
    public TextView getName() {
        return name;
    }

    public Button getHorn() {
        return horn;
    }

    public Button getMrn() {
        return mrn;
    }

    public Button getNav() {
        return nav;
    }
}

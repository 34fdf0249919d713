/*
 * Edits a hotel's contact numbers in three form sections (mobiles, landlines that share one area
 * code and have an extension, and other numbers) and hands them back to the caller as a
 * PoiBasePhoneInfo. onCreate reads the incoming PoiBasePhoneInfo from the intent extra under
 * BUNDLE_KEY_PHONE and adds one line per stored number through addMobileLine, addTeleLine and
 * addOtherLine; it shows a hint view when none was added. The toolbar add button opens a list of
 * contact types and adds an empty line of the chosen type, and each line's own button removes it
 * after a confirmation dialog. The commit bar validates the form, createTempPhone reads every line
 * back into a new PoiBasePhoneInfo, and that object is returned as the activity result.
 * mCurAreaCode is shared state across all landline lines: changing one area field rewrites it on
 * every landline, and removing the last landline clears it.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBasePhoneInfo;
import com.sankuai.mhotel.egg.bean.hotelinfo.TeleInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.forms.ButtonEditTextLine;
import com.sankuai.mhotel.egg.component.forms.Line;
import com.sankuai.mhotel.egg.component.forms.Section;
import com.sankuai.mhotel.egg.component.forms.ValidationError;
import com.sankuai.mhotel.egg.component.listselectdialog.ListSelectDialogFragment;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.LayoutUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 酒店联系方式
 */
public class BasicInfoContactsActivity extends BaseToolbarActivity {
    /**
     * Passed to every PatchProxy check in this class's own methods; when isSupport reports true,
     * the call goes to accessDispatch and the method body is skipped. Each anonymous listener
     * below declares its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int DEFAULT_MOBILE_LENGTH = 11;
    private static final int DEFAULT_OTHER_LENGTH = 10;

    /**
     * The same key both reads the incoming PoiBasePhoneInfo in onCreate and stores the edited one
     * in the result intent on save, so the caller must use it in both directions.
     */
    public static final String BUNDLE_KEY_PHONE = "mPhone";
    private BasicInfoContactsForm mForm;
    /**
     * One Line per number in each section. Their combined line counts decide when the empty-state
     * hint returns and the commit bar is disabled, and createTempPhone reads them back in display
     * order.
     */
    private Section mMobiles, mTeles, mOthers;
    /**
     * Holds the confirmation dialog built by showDialog so that its button listeners can dismiss
     * it; both buttons reset it to null afterwards.
     */
    private Dialog myDialog;
    /**
     * A single area code for all landline lines. It starts from the incoming data, follows any
     * edit to a landline's area field, is cleared when the last landline is removed, and is
     * written out only when at least one landline exists.
     */
    private String mCurAreaCode;
    private ScrollView mContainer;
    private BasicInfoCommitBar mCommitBar;
    /**
     * Both listeners are built in the constructor and reach views only through fields, which
     * onCreate assigns before either can be clicked.
     */
    private View.OnClickListener mAddContactListener;
    private View.OnClickListener mSaveListener;

    public BasicInfoContactsActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5b7306cd70f3e151a8a7f1366d60aaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5b7306cd70f3e151a8a7f1366d60aaa");
            return;
        }
        this.mAddContactListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8d57555c3902c9a6a14b46faf01f1263", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8d57555c3902c9a6a14b46faf01f1263");
                    return;
                }
                // Positions in this resource array are mapped below as 0 to mobile, 1 to landline
                // and 2 to other, so its order must stay in step with that mapping.
                ArrayList contactTypes = new ArrayList(Arrays.asList(ResourceUtils.getStringArray(R.array.mh_array_hotelinfo_contacts)));
                ListSelectDialogFragment fragment = ListSelectDialogFragment.newInstance(ResourceUtils.getString(R.string.mh_str_hotelinfo_contact), contactTypes, 0, false);
                fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                        if (PatchProxy.isSupport(new Object[]{adapterView, itemView, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "2034ff3d4ff5b2237665ff4f9fb7bc78", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{adapterView, itemView, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "2034ff3d4ff5b2237665ff4f9fb7bc78");
                            return;
                        }
                        // Hidden before adding, since the chosen type will leave at least one line
                        // on screen.
                        TipsViewUtils.hideTips(BasicInfoContactsActivity.this.mContainer);
                        if (position == 0) {
                            // A null argument leaves the new line's field empty, so only its hint
                            // shows.
                            BasicInfoContactsActivity.this.addMobileLine(null);
                        } else if (position == 1) {
                            // A new landline is pre-filled with the shared area code so it agrees
                            // with existing landlines; it stays blank when mCurAreaCode is null or
                            // empty. A position above 2 adds nothing.
                            BasicInfoContactsActivity.this.addTeleLine(BasicInfoContactsActivity.this.mCurAreaCode, null, null);
                        } else if (position == 2) {
                            BasicInfoContactsActivity.this.addOtherLine(null);
                        }
                    }
                });
                BasicInfoContactsActivity.this.commitAllowingStateLossAfterKeyboardHide(fragment);
            }
        };
        this.mSaveListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a48c65ce800ade41c3936b460fba6bd4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a48c65ce800ade41c3936b460fba6bd4");
                    return;
                }
                // The first validation error stops the save and is shown as a toast. The screen
                // stays open with the user's edits intact.
                ValidationError error = BasicInfoContactsActivity.this.mForm.validate();
                if (error != null) {
                    ToastUtils.showToast(error.getMessage(BasicInfoContactsActivity.this));
                    return;
                }
                // Nothing is sent from here. The data reaches the caller only through the result
                // intent built from the lines as they stand at this moment.
                ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_hotelinfo_commit_save_success));
                Intent intent = new Intent();
                intent.putExtra(BasicInfoContactsActivity.BUNDLE_KEY_PHONE, BasicInfoContactsActivity.this.createTempPhone());
                // RESULT_OK with the extra is set before finish so the caller receives it.
                BasicInfoContactsActivity.this.setResult(Activity.RESULT_OK, intent);
                BasicInfoContactsActivity.this.finish();
            }
        };
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "05da0906b32ede1a3f87fbe9679f9e60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "05da0906b32ede1a3f87fbe9679f9e60");
            return;
        }
        super.onCreate(bundle);
        // The toolbar title and the list dialog's title use the same string resource.
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_hotelinfo_contact));
        // The add icon is wired to mAddContactListener, which lets the user pick the type of
        // contact line to add.
        setToolbarBtns(0, R.drawable.mh_ic_forms_add, null, this.mAddContactListener);
        this.mContainer = (ScrollView) findViewById(R.id.hotelinfo_contacts_container);
        this.mForm = (BasicInfoContactsForm) findViewById(R.id.hotelinfo_contacts_form);
        this.mMobiles = (Section) findViewById(R.id.hotelinfo_contacts_mobiles);
        this.mTeles = (Section) findViewById(R.id.hotelinfo_contacts_teles);
        this.mOthers = (Section) findViewById(R.id.hotelinfo_contacts_others);
        this.mCommitBar = (BasicInfoCommitBar) findViewById(R.id.baseinfo_commit_bar);
        // A rule over the whole form is attached once here. The per-line rules are attached to
        // each line as it is created in the add methods.
        this.mForm.addValidator(new ContactsFormListeners.ContactsFormRule(this.mForm));
        this.mCommitBar.setOnClickListener(this.mSaveListener);
        // A missing intent or extra falls back to an empty PoiBasePhoneInfo, so the screen opens
        // with no lines and shows the hint.
        PoiBasePhoneInfo poiBasePhoneInfo = getIntent() != null ? (PoiBasePhoneInfo) getIntent().getSerializableExtra(BUNDLE_KEY_PHONE) : null;
        if (poiBasePhoneInfo == null) {
            poiBasePhoneInfo = new PoiBasePhoneInfo();
        }
        // Taken even when there are no landlines, so the first landline added from the toolbar
        // starts with this code.
        this.mCurAreaCode = poiBasePhoneInfo.getAreaCode();
        // Starts true only when mobiles are present; the landline and other branches set it to
        // true below. Example: no mobiles and two landlines gives false, then true, so the hint is
        // skipped.
        boolean hasContacts = true ^ CollectionUtils.isEmpty(poiBasePhoneInfo.getMobiles());
        if (!CollectionUtils.isEmpty(poiBasePhoneInfo.getMobiles())) {
            for (String mobile : poiBasePhoneInfo.getMobiles()) {
                addMobileLine(mobile);
            }
        }
        if (!CollectionUtils.isEmpty(poiBasePhoneInfo.getTeles())) {
            for (TeleInfo teleInfo : poiBasePhoneInfo.getTeles()) {
                // Every landline gets the shared area code rather than a per-entry one, plus that
                // entry's number and extension.
                addTeleLine(poiBasePhoneInfo.getAreaCode(), teleInfo.getTele(), teleInfo.getExtend());
            }
            hasContacts = true;
        }
        if (!CollectionUtils.isEmpty(poiBasePhoneInfo.getOthers())) {
            for (String other : poiBasePhoneInfo.getOthers()) {
                addOtherLine(other);
            }
            hasContacts = true;
        }
        // Any added line ends onCreate here and skips the hint.
        if (hasContacts) {
            return;
        }
        // Reached only when all three lists are empty or null.
        TipsViewUtils.showTips(this.mContainer, LayoutUtils.inflate(this, R.layout.mh_tip_hotelinfo_contacts_hint_view));
    }

    /**
     * Back always asks for confirmation first. Only the confirm button runs the default back
     * handling, so cancel keeps the screen and any unsaved edits, and no result is set on this
     * path.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e191351dba7276f65b4dd74f79436df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e191351dba7276f65b4dd74f79436df");
        } else {
            showDialog(ResourceUtils.getString(R.string.mh_str_hotelinfo_hint_back), new Action0() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a132236092f6fbf84fc98a09f22da12a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a132236092f6fbf84fc98a09f22da12a");
                    } else {
                        BasicInfoContactsActivity.super.onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh PoiBasePhoneInfo from the lines on screen. A list is set only for a section
     * that has lines, so an empty section leaves that field at the bean's default. Example: 1
     * mobile, 0 landlines and 2 others gives mobiles of size 1, others of size 2, and neither
     * teles nor area code set.
     */
    private PoiBasePhoneInfo createTempPhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1312f5c2de960362439a863a6c3a821", 4611686018427387904L)) {
            return (PoiBasePhoneInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1312f5c2de960362439a863a6c3a821");
        }
        PoiBasePhoneInfo poiBasePhoneInfo = new PoiBasePhoneInfo();
        if (this.mMobiles.getLineCount() > 0) {
            ArrayList mobiles = new ArrayList();
            // The list is attached before it is filled, and the adds below go into that same list
            // object.
            poiBasePhoneInfo.setMobiles(mobiles);
            for (int i = 0; i < this.mMobiles.getLineCount(); i++) {
                // Each line's "field" value is converted with toString, and the order follows the
                // line order in the section.
                mobiles.add(this.mMobiles.getLine(i).getValue("field").toString());
            }
        }
        if (this.mTeles.getLineCount() > 0) {
            // The area code is written once for all landlines, because the lines share
            // mCurAreaCode rather than keeping separate ones.
            poiBasePhoneInfo.setAreaCode(this.mCurAreaCode);
            ArrayList teles = new ArrayList();
            poiBasePhoneInfo.setTeles(teles);
            for (int i2 = 0; i2 < this.mTeles.getLineCount(); i2++) {
                Line line = this.mTeles.getLine(i2);
                // Only the number and extension are read per line. The area text on each line
                // mirrors mCurAreaCode.
                String tele = line.getValue("teleText").toString();
                String extend = line.getValue("extendText").toString();
                teles.add(new TeleInfo(tele, extend));
            }
        }
        if (this.mOthers.getLineCount() > 0) {
            ArrayList others = new ArrayList();
            poiBasePhoneInfo.setOthers(others);
            for (int i3 = 0; i3 < this.mOthers.getLineCount(); i3++) {
                others.add(this.mOthers.getLine(i3).getValue("field").toString());
            }
        }
        return poiBasePhoneInfo;
    }

    /**
     * Shows a two-button dialog. Cancel only dismisses it; confirm runs onConfirm, if one was
     * given, and then dismisses it.
     */
    private void showDialog(String message, final Action0 onConfirm) {
        if (PatchProxy.isSupport(new Object[]{message, onConfirm}, this, changeQuickRedirect, false, "b82fbbb8e07d6df8a46e33ead32f1270", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, onConfirm}, this, changeQuickRedirect, false, "b82fbbb8e07d6df8a46e33ead32f1270");
            return;
        }
        this.myDialog = DialogUtils2.createDialog((Activity) this, (CharSequence) null, (CharSequence) message, ResourceUtils.getString(R.string.mh_str_cancel), ResourceUtils.getString(R.string.mh_str_sure), new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9687473d8bad7812e01f430d2808d36c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9687473d8bad7812e01f430d2808d36c");
                    return;
                }
                // Dismissed through the stored field, which is why showDialog keeps the dialog in
                // myDialog.
                DialogUtils.dismissDialog(BasicInfoContactsActivity.this.myDialog);
                BasicInfoContactsActivity.this.myDialog = null;
            }
        }, new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9b7c72a012e707da1c495451178a54e2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9b7c72a012e707da1c495451178a54e2");
                    return;
                }
                // onConfirm runs before dismissal. For back navigation, the default back handling
                // therefore runs while the dialog is still showing, and then the dialog is
                // dismissed.
                if (onConfirm != null) {
                    onConfirm.call();
                }
                DialogUtils.dismissDialog(BasicInfoContactsActivity.this.myDialog);
                BasicInfoContactsActivity.this.myDialog = null;
            }
        });
        DialogUtils.showDialog(this.myDialog);
    }

    /**
     * Any added line enables the commit bar. The line gets a required rule and a format rule and
     * an input limit of 11 under the "maxLenght" key. Its button asks for confirmation and then
     * removes it.
     */
    private void addMobileLine(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, "5ecd2269ee6a304fdbd990625aaa2fca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, "5ecd2269ee6a304fdbd990625aaa2fca");
            return;
        }
        setmCommitBarEnable(true);
        final ButtonEditTextLine buttonEditTextLine = new ButtonEditTextLine(this);
        buttonEditTextLine.addValidator(new ContactsFormListeners.MobileLineRule(buttonEditTextLine));
        buttonEditTextLine.addValidator(new ContactsFormListeners.MobileFormatRule(buttonEditTextLine));
        buttonEditTextLine.setValue("label", ResourceUtils.getString(R.string.mh_str_hotelinfo_label_mobiel));
        buttonEditTextLine.setValue("editTextHint", ResourceUtils.getString(R.string.mh_str_hotelinfo_hint_mobiel));
        buttonEditTextLine.setValue("buttonText", ResourceUtils.getString(R.string.mh_str_hotelinfo_right_button_text));
        buttonEditTextLine.setValue("maxLenght", 11);
        buttonEditTextLine.setOnClickButtonListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0b496b1e960934cdedcefce97bd1475d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0b496b1e960934cdedcefce97bd1475d");
                } else {
                    BasicInfoContactsActivity.this.showDialog(ResourceUtils.getString(R.string.mh_str_hotelinfo_dialog_delete_msg), new Action0() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "554a3deba25318bc773873bd52583957", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "554a3deba25318bc773873bd52583957");
                                return;
                            }
                            // After removal, only when all three sections are empty does the hint
                            // come back and the commit bar get disabled.
                            BasicInfoContactsActivity.this.mMobiles.removeLine(buttonEditTextLine);
                            if (BasicInfoContactsActivity.this.mMobiles.getLineCount() <= 0 && BasicInfoContactsActivity.this.mTeles.getLineCount() <= 0 && BasicInfoContactsActivity.this.mOthers.getLineCount() <= 0) {
                                TipsViewUtils.showTips(BasicInfoContactsActivity.this.mContainer, LayoutUtils.inflate(BasicInfoContactsActivity.this, R.layout.mh_tip_hotelinfo_contacts_hint_view));
                                BasicInfoContactsActivity.this.setmCommitBarEnable(false);
                            }
                        }
                    });
                }
            }
        });
        // A null or empty mobile leaves the field blank.
        if (!TextUtils.isEmpty(mobile)) {
            buttonEditTextLine.setValue("field", mobile);
        }
        this.mMobiles.addLine(buttonEditTextLine);
    }

    /**
     * Builds a landline line with five validators covering area code, number and extension. Its
     * area edits are routed into the shared mCurAreaCode, and any non-empty initial values are set
     * before the line joins the section.
     */
    private void addTeleLine(String areaCode, String tele, String extend) {
        if (PatchProxy.isSupport(new Object[]{areaCode, tele, extend}, this, changeQuickRedirect, false, "77fb60915de17460b98a9a89588f5cbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{areaCode, tele, extend}, this, changeQuickRedirect, false, "77fb60915de17460b98a9a89588f5cbf");
            return;
        }
        setmCommitBarEnable(true);
        final ContactEditTextLine contactEditTextLine = new ContactEditTextLine(this);
        contactEditTextLine.addValidator(new ContactsFormListeners.TeleAreaRule(contactEditTextLine));
        contactEditTextLine.addValidator(new ContactsFormListeners.TeleAreaFormatRule(contactEditTextLine));
        contactEditTextLine.addValidator(new ContactsFormListeners.TeleNumberRule(contactEditTextLine));
        contactEditTextLine.addValidator(new ContactsFormListeners.TeleNumberFormatRule(contactEditTextLine));
        contactEditTextLine.addValidator(new ContactsFormListeners.TeleExtendRule(contactEditTextLine));
        contactEditTextLine.setValue("label", ResourceUtils.getString(R.string.mh_str_hotelinfo_label_tele));
        contactEditTextLine.setValue("buttonText", ResourceUtils.getString(R.string.mh_str_hotelinfo_right_button_text));
        contactEditTextLine.setOnClickButtonListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "107cbc2d110efc6a274ed81064601e9b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "107cbc2d110efc6a274ed81064601e9b");
                } else {
                    BasicInfoContactsActivity.this.showDialog(ResourceUtils.getString(R.string.mh_str_hotelinfo_dialog_delete_msg), new Action0() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fed703a4a6d916cd2b7d834db6dc01ec", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fed703a4a6d916cd2b7d834db6dc01ec");
                                return;
                            }
                            BasicInfoContactsActivity.this.mTeles.removeLine(contactEditTextLine);
                            // While other landlines remain, they keep the shared area code.
                            if (BasicInfoContactsActivity.this.mTeles.getLineCount() > 0) {
                                return;
                            }
                            // Cleared so a landline added later from the toolbar starts without an
                            // area code. The hint returns only if mobiles and others are empty
                            // too.
                            BasicInfoContactsActivity.this.mCurAreaCode = null;
                            if (BasicInfoContactsActivity.this.mMobiles.getLineCount() <= 0 && BasicInfoContactsActivity.this.mOthers.getLineCount() <= 0) {
                                TipsViewUtils.showTips(BasicInfoContactsActivity.this.mContainer, LayoutUtils.inflate(BasicInfoContactsActivity.this, R.layout.mh_tip_hotelinfo_contacts_hint_view));
                                BasicInfoContactsActivity.this.setmCommitBarEnable(false);
                            }
                        }
                    });
                }
            }
        });
        // Every landline gets this listener, so typing in any one of them drives the shared code.
        contactEditTextLine.setAreaTextChangedListener(new AreaTextChangedAction(new Action1<CharSequence>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(CharSequence charSequence) {
                updateAreaCode(charSequence);
            }

            public void updateAreaCode(CharSequence charSequence) {
                if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "69258cb32bbe208238fb5a59281031fa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "69258cb32bbe208238fb5a59281031fa");
                    return;
                }
                // Acts only when the text differs from the current code, so a value that already
                // matches does nothing. Example: current "010" and the user types "0755" in the
                // second landline, so mCurAreaCode becomes "0755" and every landline's area text
                // is set to "0755".
                if (!charSequence.toString().equals(BasicInfoContactsActivity.this.mCurAreaCode)) {
                    BasicInfoContactsActivity.this.mCurAreaCode = charSequence.toString();
                    for (int i = 0; i < BasicInfoContactsActivity.this.mTeles.getLineCount(); i++) {
                        BasicInfoContactsActivity.this.mTeles.getLine(i).setValue("areaText", BasicInfoContactsActivity.this.mCurAreaCode);
                    }
                }
            }
        }));
        // Only non-empty values are pre-filled, so a new line from the toolbar shows empty fields
        // with their hints.
        if (!TextUtils.isEmpty(areaCode)) {
            contactEditTextLine.setValue("areaText", areaCode);
        }
        if (!TextUtils.isEmpty(tele)) {
            contactEditTextLine.setValue("teleText", tele);
        }
        if (!TextUtils.isEmpty(extend)) {
            contactEditTextLine.setValue("extendText", extend);
        }
        // The line is added only after it is fully configured, so it enters the section with its
        // validators and listeners in place.
        this.mTeles.addLine(contactEditTextLine);
    }

    /**
     * Same pattern as addMobileLine for other numbers, with its own two rules and a limit of 10
     * under the "maxLenght" key. A removal that leaves all three sections empty restores the hint.
     */
    private void addOtherLine(String other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, "e6691434adf72686862cdec5587dcbc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, "e6691434adf72686862cdec5587dcbc5");
            return;
        }
        setmCommitBarEnable(true);
        final ButtonEditTextLine buttonEditTextLine = new ButtonEditTextLine(this);
        buttonEditTextLine.addValidator(new ContactsFormListeners.OtherLineRule(buttonEditTextLine));
        buttonEditTextLine.addValidator(new ContactsFormListeners.OtherFormatRule(buttonEditTextLine));
        buttonEditTextLine.setValue("label", ResourceUtils.getString(R.string.mh_str_hotelinfo_label_other));
        buttonEditTextLine.setValue("editTextHint", ResourceUtils.getString(R.string.mh_str_hotelinfo_hint_other));
        buttonEditTextLine.setValue("buttonText", ResourceUtils.getString(R.string.mh_str_hotelinfo_right_button_text));
        buttonEditTextLine.setOnClickButtonListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b98ccf669ee0d1a834a70c14120f6868", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b98ccf669ee0d1a834a70c14120f6868");
                } else {
                    BasicInfoContactsActivity.this.showDialog(ResourceUtils.getString(R.string.mh_str_hotelinfo_dialog_delete_msg), new Action0() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "086a832a780931db14f0447be90585f0", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "086a832a780931db14f0447be90585f0");
                                return;
                            }
                            BasicInfoContactsActivity.this.mOthers.removeLine(buttonEditTextLine);
                            // This check covers all three sections, because removing an "other"
                            // line may leave mobiles or landlines behind.
                            if (BasicInfoContactsActivity.this.mMobiles.getLineCount() <= 0 && BasicInfoContactsActivity.this.mTeles.getLineCount() <= 0 && BasicInfoContactsActivity.this.mOthers.getLineCount() <= 0) {
                                TipsViewUtils.showTips(BasicInfoContactsActivity.this.mContainer, LayoutUtils.inflate(BasicInfoContactsActivity.this, R.layout.mh_tip_hotelinfo_contacts_hint_view));
                                BasicInfoContactsActivity.this.setmCommitBarEnable(false);
                            }
                        }
                    });
                }
            }
        });
        buttonEditTextLine.setValue("maxLenght", 10);
        if (!TextUtils.isEmpty(other)) {
            // A null or empty value leaves the field blank.
            buttonEditTextLine.setValue("field", other);
        }
        this.mOthers.addLine(buttonEditTextLine);
    }

    /**
     * The layout this activity's views are looked up from in onCreate.
     */
    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_baseinfo_contacts;
    }

    /**
     * Changes the bar only when it exists and is not already in the requested state; otherwise the
     * call does nothing.
     */
    private void setmCommitBarEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cffd813ff92c19c3d69d6a52925807e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cffd813ff92c19c3d69d6a52925807e9");
        } else if (this.mCommitBar == null || this.mCommitBar.isCommitViewEnable() == enable) {
        } else {
            this.mCommitBar.setCommitViewEnable(enable);
        }
    }
}

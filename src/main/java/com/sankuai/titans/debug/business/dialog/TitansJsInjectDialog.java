/*
 * Builds a debug dialog with two global switches, one for vConsole and one for debug injection,
 * and under the injection switch one switch per saved script entry plus a form for adding or
 * editing entries. Entries live in the list from PluginManager.getAddJsInjectList(), which is
 * seeded from the list given to setJsInjectEntityList while it is empty. Per-entry on/off state is
 * kept in JsInjectManager, keyed by labelId. onCreate wires the global switches and calls
 * buildJsInjectChild, which redraws the entry rows and rebinds the add button. The fields
 * editEntity, editSwitch, isEdited and isEditing carry the entry chosen by a long press over to
 * the next press of the add button.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;
import com.sankuai.titans.debug.business.PluginManager;
import com.sankuai.titans.debug.business.plugin.DebugSwitch;
import com.sankuai.titans.debug.business.plugin.jsinject.JsInjectManager;

import java.util.ArrayList;
import java.util.List;

public class TitansJsInjectDialog extends TitansDebugBaseDialog {
    /**
     * When PatchProxy.isSupport reports a patch for a method, the call goes to
     * PatchProxy.accessDispatch and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Container for the per-entry rows; onCreate assigns it before the first buildJsInjectChild
     * call, which needs it non-null.
     */
    private LinearLayout mJsInjectChildLayout;
    /**
     * Default entries; they must be non-null whenever the stored list is empty, because
     * buildJsInjectChild then iterates them to seed the store.
     */
    private List<JsInjectEntity> mInjectEntityList;
    /**
     * Entry picked through the long-press edit button; the add button then rewrites this same
     * object instead of creating a new one.
     */
    private JsInjectEntity editEntity;
    /**
     * Row showing editEntity; it is re-pointed on each rebuild so the add handler retitles a row
     * that is still on screen.
     */
    private DebugSwitch editSwitch;
    /**
     * True from choosing edit until a successful save or the deletion of that entry; selects the
     * update branch of the add button.
     */
    private boolean isEdited;
    /**
     * Set together with isEdited but not cleared by a save; only the delete confirmation reads it,
     * to clear the form when the deleted entry is the loaded one.
     */
    private boolean isEditing;

    public TitansJsInjectDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ce8e503b0fb2b145a4bb2037babba873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ce8e503b0fb2b145a4bb2037babba873");
            return;
        }
    }

    /**
     * Returns this for chaining after the constructor; the list is read during onCreate, so it
     * must be set before the dialog is shown.
     */
    public TitansJsInjectDialog setJsInjectEntityList(List<JsInjectEntity> injectList) {
        mInjectEntityList = injectList;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "30110d248720f34464cfdcbffa5fc91d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "30110d248720f34464cfdcbffa5fc91d");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.titans_js_inject_dialog);
        DebugSwitch visitSwitch = (DebugSwitch) findViewById(R.id.switch_vconsole);
        visitSwitch.setTitle(getContext().getString(R.string.titans_debug_vconsole_title));
        // The stored flag is applied before the listener is attached, so this initial state is not
        // written back.
        visitSwitch.changeSwitch(JsInjectManager.getInstance().enableVConsole());

        visitSwitch.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            @Override
            public void onSwitch(boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1eaa4630353bf40ffa54c1428fea19cc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1eaa4630353bf40ffa54c1428fea19cc");
                    return;
                }
                JsInjectManager.getInstance().enableVConsole(isChecked);
            }
        });

        DebugSwitch injectSwitch = (DebugSwitch) findViewById(R.id.switch_inject);
        injectSwitch.setTitle(getContext().getString(R.string.titans_debug_jsinject_title));
        injectSwitch.changeSwitch(JsInjectManager.getInstance().enableDebugInject());
        injectSwitch.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            @Override
            public void onSwitch(boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "97d77ed41d8fdbff3760a2fc7fa60e83", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "97d77ed41d8fdbff3760a2fc7fa60e83");
                    return;
                }
                JsInjectManager.getInstance().enableDebugInject(isChecked);
                // Rebuild so that the entry rows and the edit form show or hide to match the new
                // parent state.
                buildJsInjectChild(mInjectEntityList);
            }
        });

        // Looked up before the first build, which fills it.
        mJsInjectChildLayout = (LinearLayout) findViewById(R.id.switch_inject_child);
        buildJsInjectChild(mInjectEntityList);
    }

    /**
     * Redraws the entry rows from the stored list and rebinds the add button. Visibility of both
     * the rows and the form follows the injection switch, so with injection off the rows are still
     * rebuilt but hidden.
     */
    private void buildJsInjectChild(List<JsInjectEntity> injectEntityList) {
        if (PatchProxy.isSupport(new Object[]{injectEntityList}, this, changeQuickRedirect, false, "b34efd405b42dc5083ccc158a6dcf62c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{injectEntityList}, this, changeQuickRedirect, false, "b34efd405b42dc5083ccc158a6dcf62c");
            return;
        }
        boolean parentEnableInject = JsInjectManager.getInstance().enableDebugInject();
        List<JsInjectEntity> saveList = PluginManager.getInstance().getAddJsInjectList();
        // Seeding: with an empty store the defaults are copied in; after that the stored list wins
        // and the argument is ignored. Example: the first open with 3 defaults stores 3, deleting
        // one leaves 2 and a rebuild draws 2, while deleting all 3 reseeds from the argument on
        // the next rebuild.
        if (saveList == null || saveList.size() == 0) {
            for (JsInjectEntity mEntity : injectEntityList) {
                PluginManager.getInstance().addJsInjectEntity(mEntity);
            }
            // This round draws from the argument, whose entries were also handed to PluginManager
            // just above.
            saveList = injectEntityList;
        }

        final LinearLayout editInject = (LinearLayout) findViewById(R.id.edit_inject_child);
        final EditText editLabel = (EditText) findViewById(R.id.edit_jsinject_label);
        final EditText editLabelId = (EditText) findViewById(R.id.edit_jsinject_labelId);
        final EditText editJs = (EditText) findViewById(R.id.edit_jsinject_js);
        View addView = findViewById(R.id.btn_jsinject_add);
        editInject.setVisibility(parentEnableInject ? View.VISIBLE : View.GONE);

        // Rows are rebuilt only when there is something to draw; with an empty list the old rows
        // stay in place.
        if (saveList != null && saveList.size() > 0) {
            mJsInjectChildLayout.setVisibility(parentEnableInject ? View.VISIBLE : View.GONE);
            // Cleared first so that repeated builds don't duplicate rows.
            mJsInjectChildLayout.removeAllViews();
            for (final JsInjectEntity mInjectEntity : saveList) {
                LinearLayout.LayoutParams mDebugSwitchLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(mDebugSwitchLayoutParams);
                final DebugSwitch theSwitch = new DebugSwitch(getContext());
                // An identity match re-points editSwitch at the new row for the entry being
                // edited, because its old row was just removed.
                if (mInjectEntity == editEntity) {
                    editSwitch = theSwitch;
                }
                // These margins are raw pixels, as MarginLayoutParams takes them.
                layoutParams.topMargin = 10;
                layoutParams.bottomMargin = 10;
                theSwitch.setLayoutParams(layoutParams);
                theSwitch.setTitle(mInjectEntity.label);
                // Row state comes from JsInjectManager by labelId, not from the entity.
                theSwitch.changeSwitch(JsInjectManager.getInstance().enableInject(mInjectEntity.labelId));
                theSwitch.setSwitchListener(new DebugSwitch.OnSwitchListener() {
                    @Override
                    public void onSwitch(boolean isChecked) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "deb15523e6aebc1133182f9fac39bdec", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "deb15523e6aebc1133182f9fac39bdec");
                            return;
                        }
                        // Toggling a row only adds or removes its labelId in JsInjectManager; the
                        // stored entry list is unchanged.
                        if (isChecked) {
                            JsInjectManager.getInstance().addInjectId(mInjectEntity.labelId);
                        } else {
                            JsInjectManager.getInstance().removeInjectId(mInjectEntity.labelId);
                        }
                    }

                });

                this.mJsInjectChildLayout.addView(theSwitch);
                // A long press opens a two-button dialog: edit loads this entry into the form, and
                // delete asks for confirmation first.
                theSwitch.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "04ae089b664691f49ea55674923f8450", 4611686018427387904L)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "04ae089b664691f49ea55674923f8450")).booleanValue();
                        }
                        // 此为编辑界面
                        JsInjectEditDialog.Builder builder = new JsInjectEditDialog.Builder(getContext());
                        JsInjectEditDialog dialog = builder
                                .setTitle(R.string.titans_edit_dialog_title)
                                .setPositiveButton(R.string.titans_edit_js, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, "2a83ceca742363bb8ac2cc8679684b7d", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, "2a83ceca742363bb8ac2cc8679684b7d");
                                            return;
                                        }
                                        // Loading the form only stages the edit; nothing changes
                                        // until the add button is pressed, which then takes the
                                        // isEdited branch.
                                        editLabel.setText(mInjectEntity.label);
                                        editLabelId.setText(mInjectEntity.labelId);
                                        editJs.setText(mInjectEntity.script);
                                        isEdited = true;
                                        editEntity = mInjectEntity;
                                        // This captured row is the one the add handler retitles
                                        // and switches on.
                                        editSwitch = theSwitch;
                                        isEditing = true;
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.titans_delete_js, new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog,
                                                        int whichButton) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, "c24454adaa53e5b943ed8df6e0b7b982", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, "c24454adaa53e5b943ed8df6e0b7b982");
                                            return;
                                        }
                                        JsInjectEditDialog.Builder builder = new JsInjectEditDialog.Builder(getContext());
                                        // 此为删除确认框
                                        builder.setTitle(R.string.titans_confirm_delete_or_not)
                                                .setPositiveButton(R.string.titans_confirm_delete,
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface confirmDialog, int whichButton) {
                                                                if (PatchProxy.isSupport(new Object[]{confirmDialog, new Integer(whichButton)}, this, changeQuickRedirect, false, "555f6bd84c127ad7c1298a54d3ad4861", 4611686018427387904L)) {
                                                                    PatchProxy.accessDispatch(new Object[]{confirmDialog, new Integer(whichButton)}, this, changeQuickRedirect, false, "555f6bd84c127ad7c1298a54d3ad4861");
                                                                    return;
                                                                }
                                                                // 确认删除
                                                                JsInjectManager.getInstance().removeInjectId(mInjectEntity.labelId);
                                                                PluginManager.getInstance().getAddJsInjectList().remove(mInjectEntity);
                                                                mJsInjectChildLayout.removeView(theSwitch);
                                                                // If the form holds the entry being deleted, it is
                                                                // cleared so that a later add does not update a
                                                                // removed entry.
                                                                if (isEditing && editEntity.equals(mInjectEntity)) {
                                                                    editLabel.setText("");
                                                                    editLabelId.setText("");
                                                                    editJs.setText("");
                                                                    isEditing = false;
                                                                    isEdited = false;
                                                                }
                                                                // Closes both the edit/delete dialog and this
                                                                // confirmation.
                                                                dialog.dismiss();
                                                                confirmDialog.dismiss();
                                                            }
                                                        })
                                                .setNegativeButton(R.string.titans_cancel_delete,
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, "7ca5490f1901845f7d9269d968d2b808", 4611686018427387904L)) {
                                                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, "7ca5490f1901845f7d9269d968d2b808");
                                                                    return;
                                                                }
                                                                // 取消删除
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                .create().show();
                                    }

                                })
                                .create();
                        dialog.show();
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
        }
        // Rebound on every build; the listener reads the three fields and the edit state when it
        // is clicked.
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "cc53a298f1d6f4248e872800c9a522d7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "cc53a298f1d6f4248e872800c9a522d7");
                    return;
                }
                // All three fields are required; if any one is empty, a toast is shown and nothing
                // changes.
                if (!TextUtils.isEmpty(editLabel.getText()) && !TextUtils.isEmpty(editLabelId.getText())
                        && !TextUtils.isEmpty(editJs.getText())) {
                    if (isEdited) {
                        // 编辑equals组件，更新并插入其position
                        int position = PluginManager.getInstance().getAddJsInjectList().indexOf(editEntity);
                        boolean wasEnabled = JsInjectManager.getInstance().enableInject(editEntity.labelId);
                        // The old entry and its id are taken out before the uniqueness check, so
                        // keeping the same labelId is not reported as a clash.
                        PluginManager.getInstance().getAddJsInjectList().remove(editEntity);
                        JsInjectManager.getInstance().removeInjectId(editEntity.labelId);
                        // Uniqueness is checked through JsInjectManager, so only ids that are
                        // currently switched on count as taken; an entry switched off does not
                        // block its id.
                        if (JsInjectManager.getInstance().enableInject(editLabelId.getText().toString())) {
                            // On a clash the entry goes back to its slot and its id is restored
                            // only if it was on before, so a failed edit leaves the state as it
                            // was.
                            PluginManager.getInstance().getAddJsInjectList().add(position, editEntity);
                            if (wasEnabled) {
                                JsInjectManager.getInstance().addInjectId(editEntity.labelId);
                            }
                            Toast.makeText(getContext(), R.string.titans_labelID_unique, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The fields are written onto the existing object, so this row's
                        // long-press handlers, which hold the same entity, see the new values.
                        editEntity.labelId = editLabelId.getText().toString();
                        editEntity.label = editLabel.getText().toString();
                        editEntity.script = editJs.getText().toString();
                  
                        editSwitch.setTitle(editEntity.label);
                        // A saved edit always ends up switched on, matching the addInjectId call
                        // below.
                        editSwitch.changeSwitch(true);

                        // Example: with entries [A,B,C], editing B gives position 1; B is removed
                        // and then re-added at 1, so the order stays [A,B',C].
                        PluginManager.getInstance().getAddJsInjectList().add(position, editEntity);
                        JsInjectManager.getInstance().addInjectId(editEntity.labelId);
                        editLabel.setText("");
                        editLabelId.setText("");
                        editJs.setText("");
                        // No rebuild is needed here because the row was updated in place.
                        isEdited = false;
                    } else {
                        // A new id is refused only when it matches an id that is currently
                        // switched on.
                        if (JsInjectManager.getInstance().enableInject(editLabelId.getText().toString())) {
                            Toast.makeText(getContext(), R.string.titans_labelID_unique, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        JsInjectEntity entity = new JsInjectEntity();
                        entity.labelId = editLabelId.getText().toString();
                        entity.label = editLabel.getText().toString();
                        entity.script = editJs.getText().toString();
                        editLabel.setText("");
                        editLabelId.setText("");
                        editJs.setText("");
                        // New entries are stored and switched on at once.
                        PluginManager.getInstance().addJsInjectEntity(entity);
                        JsInjectManager.getInstance().addInjectId(entity.labelId);
                        // The rebuild gets a copy of the stored list; since the store now holds at
                        // least this entry, the rebuild draws from the store and does not reseed
                        // from the copy.
                        List<JsInjectEntity> injectEntityList = new ArrayList<>();
                        injectEntityList.addAll(PluginManager.getInstance().getAddJsInjectList());
                        buildJsInjectChild(injectEntityList);
                    }
                } else {
                    Toast.makeText(getContext(), R.string.titans_jsinject_enty_toast, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

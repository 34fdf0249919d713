/*
 * Developer screen for launching React Native modules by hand. onCreate binds the three text
 * inputs, the jump button and the history list, loads the "devmode" preferences, and fills an
 * RnModuleAdapter from buildModuleList, which puts saved history entries ahead of a fixed set of
 * built-in modules. Tapping a list row opens that row's module directly. The jump button first
 * requires a name, then prepends the typed module to the JSON history stored under "newRNModule",
 * rebuilds the list and opens the module. Both paths end in openRnModule, which starts
 * CustomRNActivity with the name, type and data as extras.
 */
package com.sankuai.mhotel.biz.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;

public class RnEntranceActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText moduleNameInput;

    private EditText moduleTypeInput;

    private EditText moduleDataInput;

    private Button jumpButton;

    private ListView moduleHistoryList;

    /**
     * Preferences obtained from DataModuleManager under "devmode"; the module history is kept in
     * them as a JSON array string under "newRNModule".
     */
    private SharedPreferences preferences;

    @Override
    public final int contentLayoutRes() {
        return R.layout.activity_rn_entrance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12145)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12145);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("RN入口");
        moduleNameInput = (EditText) findViewById(R.id.module_name);
        moduleTypeInput = (EditText) findViewById(R.id.module_type);
        moduleDataInput = (EditText) findViewById(R.id.module_data);
        jumpButton = (Button) findViewById(R.id.jump_btn);
        moduleHistoryList = (ListView) findViewById(R.id.module_history);
        // The cast expects the "devmode" data module to be a SharedPreferences instance.
        // buildModuleList reads from this field, so it must be set before the adapter is filled.
        preferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");

        RnModuleAdapter adapter = new RnModuleAdapter(this, preferences);
        adapter.setModules(buildModuleList());
        moduleHistoryList.setAdapter(adapter);
        // Both listeners get the adapter, so they can map a row position to its RnModule and
        // refresh the rows after a jump.
        moduleHistoryList.setOnItemClickListener(ModuleItemClickListener.create(this, adapter));
        jumpButton.setOnClickListener(JumpClickListener.create(this, adapter));
    }

    private void openRnModule(String name, String type, String data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{name, type, data}, this, changeQuickRedirect, false, 12146)) {
            PatchProxy.accessDispatchVoid(new Object[]{name, type, data}, this, changeQuickRedirect, false, 12146);
            return;
        }
        // The name field is checked by the jump button only; a list entry carries its own name.
        Intent intent = new Intent(this, CustomRNActivity.class);
        // These extra keys must match the ones CustomRNActivity.onCreate reads.
        intent.putExtra("moduleName", name);
        intent.putExtra("moduleType", type);
        intent.putExtra("moduleData", data);
        startActivity(intent);
    }

    private List<RnModule> buildModuleList() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12147)) {
            return (List<RnModule>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12147);
        }
        List<RnModule> list = new ArrayList<>();
        // The comment module's data is a formatted resource string with the login name filled in;
        // the other built-in entries pass empty data.
        list.add(new RnModule(
                AnalyticsTracker.COMMENT.getName(),
                AnalyticsTracker.COMMENT.getType(),
                getResources().getString(R.string.dev_mode_module_data_comment, userCenter.getLoginName()),
                false));
        list.add(new RnModule(AnalyticsTracker.FINANCE.getName(), AnalyticsTracker.FINANCE.getType(), "", false));
        list.add(new RnModule(AnalyticsTracker.DEAL.getName(), AnalyticsTracker.DEAL.getType(), "", false));
        list.add(new RnModule(AnalyticsTracker.PICTURE.getName(), AnalyticsTracker.PICTURE.getType(), "", false));
        list.add(new RnModule(AnalyticsTracker.BILL.getName(), AnalyticsTracker.BILL.getType(), "", false));

        // The Feedback entry reuses the BILL type, so it opens with the same auth module as the
        // bill entry.
        list.add(
                new RnModule("Feedback", AnalyticsTracker.BILL.getType(), "", false));

        // With no saved history the read returns an empty string, for which Gson returns null;
        // that case becomes an empty list below.
        String historyJson = preferences.getString("newRNModule", "");
        List<RnModule> historyList = new Gson().fromJson(historyJson, new ModuleHistoryTypeToken(this).getType());
        // History goes in at index 0, ahead of the built-in entries, so with two saved entries the
        // first built-in row is at position 2.
        list.addAll(0, historyList == null ? new ArrayList<RnModule>() : historyList);
        return list;
    }

    private boolean validateModuleName() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12148)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12148);
        }
        // When no name is typed it shows a short toast and returns false; only a non-empty name
        // returns true.
        Editable editableText = moduleNameInput.getText();
        // A null or empty text is rejected.
        if (editableText == null || TextUtils.isEmpty(editableText.toString())) {
            Toast.makeText(this, "请输入名称后操作～", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    public static void onModuleItemClick(RnEntranceActivity rnEntranceActivity, RnModuleAdapter adapter, AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the adapter's current list, with history rows first. The row's stored
        // name, type and data are used as they are, without the name check.
        RnModule module = adapter.getItem(i);
        rnEntranceActivity.openRnModule(module.getName(), module.getType(), module.getData());
    }

    public static void onJumpClick(RnEntranceActivity rnEntranceActivity, RnModuleAdapter adapter, View v) {
        if (rnEntranceActivity.validateModuleName()) {
            String moduleName = rnEntranceActivity.moduleNameInput.getText().toString();
            // Type and data may be null; they are saved and forwarded that way.
            String moduleType = rnEntranceActivity.moduleTypeInput.getText() == null ? null : rnEntranceActivity.moduleTypeInput.getText().toString();
            String moduleData = rnEntranceActivity.moduleDataInput.getText() == null ? null : rnEntranceActivity.moduleDataInput.getText().toString();

            String historyJson = rnEntranceActivity.preferences.getString("newRNModule", "");
            List<RnModule> historyList = new Gson().fromJson(historyJson, new ModuleListTypeToken(rnEntranceActivity).getType());
            if (historyList == null) {
                historyList = new ArrayList<>();
            }
            // Inserting at index 0 keeps the history newest-first. An identical earlier entry is
            // not removed, so repeated jumps add duplicates.
            historyList.add(0, new RnModule(moduleName, moduleType, moduleData, true));
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so the buildModuleList call just below already sees the new entry.
            rnEntranceActivity.preferences.edit().putString("newRNModule", new Gson().toJson(historyList)).apply();

            // The list is rebuilt after saving, so the new entry shows at the top before the
            // module opens.
            adapter.setModules(rnEntranceActivity.buildModuleList());
            adapter.notifyDataSetChanged();

            rnEntranceActivity.openRnModule(moduleName, moduleType, moduleData);
        }
    }

}

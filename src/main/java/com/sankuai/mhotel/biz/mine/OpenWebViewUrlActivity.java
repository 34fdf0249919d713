/*
 * onCreate gets the dev preferences, binds the buttons, and calls init. init loads the saved URL
 * history into the input field's dropdown adapter. Open records the URL in historyUrls, lets
 * MockModeHelper take it if it can, and otherwise launches what UrlRouter resolves. Reset empties
 * the history, saves it, and updates the dropdown; scan opens ScanQRCodeActivity. historyUrls, the
 * adapter and the saved preference are kept in step by updateUrls, saveUrls and reset.
 */
package com.sankuai.mhotel.biz.mine;

import com.sankuai.mhotel.biz.mine.utils.MockModeHelper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.EditTextWithSelectorAndClearButton;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
/**
 * Dev screen for typing or picking a URL and opening it through UrlRouter. The last ten opened
 * URLs are kept as a JSON string list under "open_web_view_url" in the "devmode" preferences.
 */
public class OpenWebViewUrlActivity extends BaseToolbarActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int CONST_TEN = 10;
    private Button scanCode;
    private Button reset;
    private Button open;
    private EditTextWithSelectorAndClearButton edit;
    /**
     * Created in init on first use; saveUrls depends on init having run first.
     */
    private Gson gson;
    private SharedPreferences preferences;
    /**
     * Created only in init and only when saved history exists; otherwise it stays null and reset
     * does nothing.
     */
    private UrlHistoryAdapter adapter;
    /**
     * The same list object is handed to the adapter, so changes to it also change what the adapter
     * holds.
     */
    private List<String> historyUrls;

    public OpenWebViewUrlActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20b6ee8bf6c56615e94bcb40f2a1cfdc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20b6ee8bf6c56615e94bcb40f2a1cfdc", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_dev_open_web_view_url_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "29cdc34928abd03bfdde5c538b50130f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "29cdc34928abd03bfdde5c538b50130f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Assigned before init runs, because init reads the history from it; the cast expects
        // DataModuleManager to return SharedPreferences for "devmode".
        preferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_dev_input_url_for_web_view);
        scanCode = (Button) findViewById(R.id.scan_code);
        reset = (Button) findViewById(R.id.reset);
        open = (Button) findViewById(R.id.open);
        edit = (EditTextWithSelectorAndClearButton) findViewById(R.id.input_url);
        scanCode.setOnClickListener(this);
        reset.setOnClickListener(this);
        open.setOnClickListener(this);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f55ce7f794ae322917239154b37b7a6b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f55ce7f794ae322917239154b37b7a6b", new Class[0], Void.TYPE);
            return;
        }
        if (gson == null) {
            gson = MHotelGsonProvider.getInstance().get();
        }
        String urlString = preferences.getString("open_web_view_url", "");
        // With no saved string, historyUrls and adapter both stay null.
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        // A saved "[]" parses to an empty list and returns at the next check, so clearing the
        // history also leaves no adapter on the next launch.
        historyUrls = (List) gson.fromJson(urlString, new TypeToken<List<String>>() {
        }.getType());
        if (CollectionUtils.isEmpty(historyUrls)) {
            return;
        }
        adapter = new UrlHistoryAdapter(this, historyUrls);
        edit.setAdapter(adapter);
        // Selects entry 0, which is the most recently opened URL because updateUrls always inserts
        // at the head.
        reset();
    }

    private void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b395e64dd0d486cef7708cc4d52533a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b395e64dd0d486cef7708cc4d52533a", new Class[0], Void.TYPE);
        } else if (adapter != null) {
            // With entries, the adapter is refilled, the dropdown can open, and the newest entry
            // is selected; with none, the dropdown is disabled.
            if (!CollectionUtils.isEmpty(historyUrls)) {
                adapter.setItems(historyUrls);
                edit.setTriggerable(true);
                edit.setSelectedPosition(0);
                return;
            }
            edit.setTriggerable(false);
        }
    }

    private void saveUrls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47674906b4d7bf956f1975593c0e95e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47674906b4d7bf956f1975593c0e95e3", new Class[0], Void.TYPE);
        } else if (historyUrls != null) {
            // The whole list is written each time; apply() stores it in memory at once and writes
            // it to disk in the background.
            String urlString = gson.toJson(historyUrls);
            preferences.edit().putString("open_web_view_url", urlString).apply();
        }
    }

    private void updateUrls(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "586b46228124038392384867119e5b6b", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "586b46228124038392384867119e5b6b", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A null or empty list is replaced by a fresh one before the insert.
        if (CollectionUtils.isEmpty(historyUrls)) {
            historyUrls = new ArrayList<>();
        }
        // Moves an existing URL to the front instead of adding it twice: with [a, b, c], opening b
        // gives [b, a, c].
        if (historyUrls.contains(str)) {
            historyUrls.remove(str);
        }
        historyUrls.add(0, str);
        // Keeps at most ten entries: a full list of ten plus a new URL has 11, and index 10, the
        // oldest, is dropped.
        if (historyUrls.size() > 10) {
            historyUrls.remove(10);
        }
        saveUrls();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4d1ba73c13c7aac4d70791513c98971d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4d1ba73c13c7aac4d70791513c98971d", new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.reset:
                // Makes sure there is a list to clear, so saveUrls writes "[]" and reset then
                // disables the dropdown.
                if (CollectionUtils.isEmpty(historyUrls)) {
                    historyUrls = new ArrayList<>();
                }
                historyUrls.clear();
                saveUrls();
                reset();
                return;
            case R.id.scan_code:
                startActivity(new Intent(this, ScanQRCodeActivity.class));
                return;
            case R.id.open:
                // The text currently in the input field is the URL to open.
                String url = edit.getTitle();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_dev_please_input_url));
                    return;
                }
                // Recorded before the mock check, so URLs that MockModeHelper consumes are also
                // added to the history.
                updateUrls(url);
                // A true result means MockModeHelper consumed the URL, and nothing is opened.
                if (MockModeHelper.enableMockFromUrl(url)) {
                    return;
                }
                Intent intent = UrlRouter.getIntentForUrl(this, url);
                if (intent != null) {
                    // The router's intent is started in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
                // Reached when UrlRouter returns no intent for the URL; the toast asks the user to
                // check the address.
                ToastUtils.showToast("请检查地址是否正确");
                return;
            default:
                return;
        }
    }
}

/*
 * Debug screen for opening a typed URL. On open, the URL goes to the front of a recent list that
 * holds up to ten entries and has no duplicates; the list is saved as Gson JSON under one key in
 * the devmode preferences. After that, either MockModeHelper takes the URL or UrlRouter turns it
 * into an intent started in a new task. Reset empties and saves the list and refreshes the
 * selector, and scan opens the QR scanner. onCreate fetches the preferences before super.onCreate
 * and finishes right after it.
 */
package com.sankuai.mhotel.biz.debug;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.mine.ScanQRCodeActivity;
import com.sankuai.mhotel.biz.mine.utils.MockModeHelper;
import com.sankuai.mhotel.egg.component.EditTextWithSelectorAndClearButton;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenWebViewUrlActivity extends BaseToolbarActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditTextWithSelectorAndClearButton urlInput;
    private StringItemAdapter adapter;
    private SharedPreferences prefs;
    private Gson gson;
    /**
     * Newest first, with no repeats and at most ten items; addRecentUrl enforces all three.
     */
    private List<String> recentUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7bd73cd30e2929edee10c99684042a09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7bd73cd30e2929edee10c99684042a09");
            return;
        }
        // Set before super.onCreate so the preferences already exist for anything the base call
        // triggers.
        prefs = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
        super.onCreate(savedInstanceState);
        finish();

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "eb2d7799c24808a26128dfcaf4c4b960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "eb2d7799c24808a26128dfcaf4c4b960");
            return;
        }
        switch (v.getId()) {
            case R.id.open:
                String url = urlInput.getTitle();
                // Empty or null input only shows a hint; nothing is saved or opened.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showToast(StringUtils2.getString(R.string.mh_str_dev_please_input_url));
                    return;
                }
                // Saved before routing, so the URL stays in the list even if the mock helper takes
                // it or no route is found.
                addRecentUrl(url);
                // A true result means the mock helper handled the URL and nothing is navigated to.
                if (MockModeHelper.enableMockFromUrl(url)) {
                    return;
                } else {
                    Intent intent = UrlRouter.getIntentForUrl(this, url);
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast("请检查地址是否正确");
                    }
                }
                break;
            case R.id.reset:
                // isEmpty also covers null, so a list exists before clear. Saving it then writes
                // an empty JSON array under the key.
                if (CollectionUtils.isEmpty(recentUrls)) {
                    recentUrls = new ArrayList<>();
                }
                recentUrls.clear();
                saveRecentUrls();
                updateUrlSelector();
                break;
            case R.id.scan_code:
                startActivity(new Intent(this, ScanQRCodeActivity.class));
                break;
            default:
        }
    }

    /**
     * Does nothing without an adapter. A non-empty list fills the adapter, enables the dropdown
     * and selects index 0, the newest URL; an empty list turns the dropdown off.
     */
    private void updateUrlSelector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0972a60a73aea8dccba25f9120b5880d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0972a60a73aea8dccba25f9120b5880d");
            return;
        }
        if (adapter == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(recentUrls)) {
            adapter.setItems(recentUrls);
            urlInput.setTriggerable(true);
            urlInput.setSelectedPosition(0);
        } else {
            urlInput.setTriggerable(false);
        }
    }

    /**
     * Writes the whole list as one JSON string. apply stores it without waiting for the disk
     * write, and a null list writes nothing.
     */
    private void saveRecentUrls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac84c14e26f9d840a3f006db9748cee0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac84c14e26f9d840a3f006db9748cee0");
            return;
        }
        if (recentUrls != null) {
            final String json = gson.toJson(recentUrls);
            prefs.edit().putString("open_web_view_url", json).apply();
        }
    }

    /**
     * Moves or inserts the URL at the front, then trims the list to ten. For example, with a full
     * list a…j, adding k gives k,a…j with eleven items, and remove(10) drops j. Adding b again
     * removes the old b first, so the size stays the same.
     */
    private void addRecentUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "dac6f4b5606193c924a2cee10eee5c54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "dac6f4b5606193c924a2cee10eee5c54");
            return;
        }
        if (CollectionUtils.isEmpty(recentUrls)) {
            recentUrls = new ArrayList<>();
        }
        if (recentUrls.contains(url)) {
            // With a String argument this calls remove(Object), which matches the URL by equals,
            // not by index.
            recentUrls.remove(url);
        }
        recentUrls.add(0, url);
        if (recentUrls.size() > 10) {
            // The int argument calls remove by index and drops the eleventh, oldest entry.
            recentUrls.remove(10);
        }
        saveRecentUrls();
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_dev_open_web_view_url_layout;
    }
}

/*
 * Shows a debug panel that takes base, page and performance info from the launching Intent's
 * extras. Tapping each matching row opens a dialog for that info. It also lists debug views
 * supplied by the plugins registered in the PluginManager singleton. The refresh and hide buttons
 * only set flags, and finish() returns both flags to the caller as a RESULT_OK result after
 * clearing both plugin lists held by PluginManager.
 */
package com.sankuai.titans.debug.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.titans.debug.adapter.bean.BaseInfo;
import com.sankuai.titans.debug.adapter.bean.PageInfo;
import com.sankuai.titans.debug.adapter.bean.PerformDataInfo;
import com.sankuai.titans.debug.adapter.old.IOldPlugin;
import com.sankuai.titans.debug.business.dialog.DebugBaseInfoDialog;
import com.sankuai.titans.debug.business.dialog.PageInfoDialog;
import com.sankuai.titans.debug.business.dialog.TitansTimeConsumeDialog;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;

import java.util.List;

public class DebugActivity extends AppCompatActivity {
    /**
     * PatchProxy hook: a matching patch replaces the body of any method here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set true by the hide-debug button and never reset. It is returned under the result key
     * hidden_debug_bar.
     */
    private boolean mHiddenDebugBar;
    /**
     * Set true by the refresh button and never reset. It is returned under the result key
     * need_refresh.
     */
    private boolean mNeedRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7bb63631ed91419018146c8f017b28dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7bb63631ed91419018146c8f017b28dd");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they return null.
        setContentView(R.layout.titans_activity_debug);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        if (actionBar != null) {
            actionBar.hide();
        }
        Bundle extras = getIntent().getExtras();
        // Without extras, the three info rows get no click listener and do nothing when tapped.
        // The refresh, hide and plugin sections below still run.
        if (extras != null) {
            // This may be null if the key is absent. It is captured as-is in the listener and
            // passed to a newly built dialog on each tap.
            final BaseInfo baseInfo = (BaseInfo) extras.getParcelable(DebugConstants.BASE_INFO);
            final String activityName = extras.getString(DebugConstants.ACTIVITY_NAME);
            TextView txtBaseInfo = findViewById(R.id.txt_base_info);
            txtBaseInfo.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = {v};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68e983fd71cc79e09afcb8a94d0d226a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68e983fd71cc79e09afcb8a94d0d226a");
                    } else {
                        new DebugBaseInfoDialog(DebugActivity.this).setBaseInfo(baseInfo).setActivityName(activityName).show();
                    }
                }
            });
            final PageInfo pageInfo = (PageInfo) extras.getParcelable(DebugConstants.PAGE_INFO);
            TextView txtPageInfo = findViewById(R.id.txt_page_info);
            txtPageInfo.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = {v};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc8791741b2b9337f692583aff8ce6d2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc8791741b2b9337f692583aff8ce6d2");
                    } else {
                        new PageInfoDialog(DebugActivity.this).setPageInfo(pageInfo).show();
                    }
                }
            });
            final PerformDataInfo performDataInfo = (PerformDataInfo) extras.getParcelable(DebugConstants.PERFORM_DATA_INFO);
            TextView txtPerformData = findViewById(R.id.txt_perform_data);
            txtPerformData.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = {v};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f1a8c3747ba64e8da649af4570a4644", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f1a8c3747ba64e8da649af4570a4644");
                    } else {
                        new TitansTimeConsumeDialog(DebugActivity.this).setPerformDataEntity(performDataInfo).show();
                    }
                }
            });
        }
        findViewById(R.id.txt_refresh).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02d2e1f014ab0c8e6401c335716b5aa3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02d2e1f014ab0c8e6401c335716b5aa3");
                    return;
                }
                // This only records the request and reloads nothing here. The flag reaches the
                // caller through finish().
                DebugActivity.this.mNeedRefresh = true;
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(DebugActivity.this, R.string.titans_refresh_done, 0).show();
            }
        });
        LinearLayout mPluginDebugLayout = findViewById(R.id.plugin_debug_layout);
        // New-framework plugins are added first, so their views appear above the old-framework
        // ones in the layout.
        List<ITitansPlugin> mPluginList = PluginManager.getInstance().getPluginList();
        if (mPluginList != null && mPluginList.size() > 0) {
            for (ITitansPlugin plugin : mPluginList) {
                if (plugin != null) {
                    // Each plugin has its own try block, so if one plugin's getDebugItem throws,
                    // the error is only logged and the remaining plugins still add their views.
                    try {
                        addPluginDebugView(mPluginDebugLayout, plugin.getDebugItem(this));
                    } catch (Exception e) {
                        Log.e(DebugConstants.TAG_TITANS_DEBUG, "添加新框架DebugView出错" + Log.getStackTraceString(e));
                    }
                }
            }
        }
        // Old-style plugins supply their view through getDebugView instead of getDebugItem. They
        // still go through the same add path and per-plugin error handling.
        List<IOldPlugin> mOldPluginList = PluginManager.getInstance().getOldPluginList();
        if (mOldPluginList != null && mOldPluginList.size() > 0) {
            for (IOldPlugin plugin2 : mOldPluginList) {
                if (plugin2 != null) {
                    try {
                        addPluginDebugView(mPluginDebugLayout, plugin2.getDebugView(this));
                    } catch (Exception e2) {
                        Log.e(DebugConstants.TAG_TITANS_DEBUG, "添加老框架DebugView出错" + Log.getStackTraceString(e2));
                    }
                }
            }
        }
        findViewById(R.id.txt_hide_debug).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9cd77eb2ff57f440b638be431583581", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9cd77eb2ff57f440b638be431583581");
                    return;
                }
                // This only records the request. The caller learns of it through the result set in
                // finish().
                DebugActivity.this.mHiddenDebugBar = true;
                Toast.makeText(DebugActivity.this, R.string.titans_hidden_debug_bar, 0).show();
            }
        });
    }

    /**
     * Appends a plugin view to the layout and ignores a null view. A view that already has a
     * parent is detached first, because ViewGroup.addView throws IllegalStateException when the
     * child already has a parent.
     */
    private void addPluginDebugView(LinearLayout layout, View viewItem) {
        Object[] objArr = {layout, viewItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3d99c8a850b1137e87f5980414ae4e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3d99c8a850b1137e87f5980414ae4e8");
        } else if (viewItem != null) {
            if (viewItem.getParent() != null) {
                ViewGroup parent = (ViewGroup) viewItem.getParent();
                if (parent != null) {
                    parent.removeView(viewItem);
                }
            }
            layout.addView(viewItem);
        }
    }

    @Override
    public void finish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed2356ce0663e481fce7cef0c0f38214", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed2356ce0663e481fce7cef0c0f38214");
            return;
        }
        // Clears the plugin lists in PluginManager before the result is set. The lists were read
        // only once, in onCreate, so views already added stay on screen until the activity closes.
        PluginManager.getInstance().clearPluginList();
        PluginManager.getInstance().clearOldPluginList();
        // Packs both flags for the caller. The keys hidden_debug_bar and need_refresh are literal
        // strings here, not DebugConstants, so the reader must use exactly these strings.
        Bundle bundle = new Bundle();
        bundle.putBoolean("hidden_debug_bar", this.mHiddenDebugBar);
        bundle.putBoolean("need_refresh", this.mNeedRefresh);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // -1 is Activity.RESULT_OK. Because the result is set in finish(), it is attached on a
        // back press or on any other finish() call. It must come before super.finish() to be
        // delivered.
        setResult(-1, intent);
        super.finish();
    }
}

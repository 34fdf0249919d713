/*
 * Hosts one dynamic dialog. onCreate reads dialogName, componentName and extras from the launch
 * URI's query and copies them into the extras map. It then reports the dialog as open to
 * DialogManagerImpl and places a transparent MC fragment built from that map into R.id.content.
 * onDestroy reports the same dialogName as closed, so each open is paired with a close for this
 * activity.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.meituan.doraemon.sdk.container.bean.MCBundleInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

public class MHotelDynamicDialogActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String dialogName;
    public String componentName;
    public Map<String,String> extras;

    /**
     * These defaults keep dialogName non-null and extras a usable map until onCreate overwrites
     * them.
     */
    public MHotelDynamicDialogActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e6c275da9136dff257cbaab1e4f09fbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e6c275da9136dff257cbaab1e4f09fbb");
        } else {
            this.dialogName = "";
            this.componentName = "";
            this.extras = new HashMap<>();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "65fac9a5ae75ad8bcfb1143db4ccbaac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "65fac9a5ae75ad8bcfb1143db4ccbaac");
            return;
        }
        super.onCreate(savedInstanceState);

        // The activity must be launched with a data URI; if getData() returns null, the next line
        // throws.
        Uri uri = getIntent().getData();

        // getQueryParameter gives null for a missing key, so these fields and the map values below
        // can be null. For example, a URI with only dialogName=a leaves componentName null.
        dialogName = uri.getQueryParameter("dialogName");
        componentName = uri.getQueryParameter("componentName");
        String rawExtras = uri.getQueryParameter("extras");

        extras.put("dialogName", dialogName);
        extras.put("componentName", componentName);
        extras.put("extras", rawExtras);

        setContentView(R.layout.activity_mhotel_dynamic_dialog);

        DialogManagerLog.log("MHotelDynamicDialogActivity",
                "动态化弹窗Activity初始化",
                String.format("dialogName:[%s], componentName:[%s], rawExtras:[%s]",
                        dialogName, componentName, rawExtras));

        // Open is reported before the fragment is added.
        DialogManagerImpl.getInstance(getApplicationContext()).onOpen(new DialogManagerMsgBody<>(dialogName));

        showDialogFragment(savedInstanceState);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a8fd133b4dbe3307a2c610d93545a31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a8fd133b4dbe3307a2c610d93545a31");
            return;
        }
        super.onPause();
        // Passing 0 for both animations removes the transition animation when leaving this
        // activity.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "406c4067b50fd69a88702fe897358701", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "406c4067b50fd69a88702fe897358701");
            return;
        }
        DialogManagerImpl.getInstance(getApplicationContext()).onClose(new DialogManagerMsgBody<>(dialogName));
        super.onDestroy();
    }

    private void showDialogFragment(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "173828efe7e623729bb3f5de1364107e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "173828efe7e623729bb3f5de1364107e");
            return;
        }
        FragmentTransaction transaction;
        MHotelTransparentMCFragment fragment;
        // Runs only on a fresh start; when savedInstanceState exists, the fragment manager
        // restores the earlier fragment itself.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();

            if (fragmentManager.findFragmentByTag("dialogs") == null) {
                // extras is set in the constructor, so the componentName from the URI is used. The
                // mcComponent fallback applies only if extras were null.
                String bundleComponentName = extras != null ? extras.get("componentName") : "mcComponent";

                fragment = MHotelTransparentMCFragment.createInstance(new MCBundleInfo.Builder()
                        .setBiz("mc")
                        .setEntry("mhotel-mcdialogs")
                        .setComponent(bundleComponentName)
                        .setMiniAppId("mhotel-mcdialogs").build(), extras, null);
            } else {
                // A fragment tagged dialogs already exists. The one in R.id.content is removed,
                // the back stack is popped and that removal is committed, then a new transaction
                // re-adds the same fragment below.
                fragment = (MHotelTransparentMCFragment) fragmentManager.findFragmentById(R.id.content);
                transaction.remove(fragment);
                fragmentManager.popBackStack();
                transaction.commit();
                transaction = fragmentManager.beginTransaction();
            }

            // The tag used here is what the findFragmentByTag check above looks for.
            transaction.add(R.id.content, fragment, "dialogs");
            transaction.commit();
        }
    }

}

/*
 * Attaches a floating debug panel to an MRN scene's activity and launches debug pages from it.
 * openPanel and closePanel find the current panel through a view tag on the activity's decor view.
 * openPanelInternal rebuilds the panel when the FPS setting changes, adding the replacement after
 * a delay tracked in sPendingAdds, so a later open or close cancels it. Tapping the panel calls
 * startDebugPage, which packs the scene's identifiers into a query URI and opens the debug
 * activity for a result; other static helpers toggle mocking in the main process and set a horn
 * debug flag.
 */
package com.meituan.doraemon.debugpanel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.PixelUtil;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.debugpanel.mock.MCMockHelper;
import com.meituan.doraemon.debugpanel.reflect.RealTimeMonitorReflect;
import com.meituan.doraemon.debugpanel.view.MCFloatView;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.metrics.MetricsReporter;
import com.meituan.metrics.sampler.SamplerController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.process.ProcessManager;
import com.sankuai.mhotel.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MCDebugTools {
    /**
     * Used by the PatchProxy.isSupport check at the top of every method except getDebugUIClass;
     * when that check succeeds the call goes to accessDispatch instead and the rest of the method
     * body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Query keys that startDebugPage fills with the mini id, the scene's root tag and the engine
     * id.
     */
    private static final String DEBUG_PARAMS_MINI_ID = "debugTargetMiniId";
    private static final String DEBUG_PARAMS_PAGE_ID = "debugTargetPageId";
    private static final String DEBUG_PARAMS_ENGINE_ID = "debugTargetEngineId";
    /**
     * Maps a decor view to the one delayed add waiting for it; a runnable only acts while it is
     * still the mapped value, so replacing or removing the entry cancels it.
     */
    private static final Map<ViewGroup, Runnable> sPendingAdds = new HashMap<>();

    public static void openPanel(final MRNSceneCompatDelegate delegate, final String miniId, boolean isShowFps) {
        if (PatchProxy.isSupport(new Object[]{delegate, miniId, new Byte(isShowFps ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f4b8a86810dc133de4889ef272a4d993", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate, miniId, new Byte(isShowFps ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f4b8a86810dc133de4889ef272a4d993");
        } else if (delegate == null || delegate.getPlainActivity() == null) {
        } else {
            // Reached only with a non-null delegate and activity, which openPanelInternal relies
            // on without checking again.
            openPanelInternal(delegate, miniId, isShowFps);
        }
    }

    public static void closePanel(MRNSceneCompatDelegate delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, null, changeQuickRedirect, true, "6eab0968bcd79fd2f253ac0c661ca632", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, null, changeQuickRedirect, true, "6eab0968bcd79fd2f253ac0c661ca632");
        } else if (delegate == null || delegate.getPlainActivity() == null) {
        } else {
            ViewGroup rootView = (ViewGroup) delegate.getPlainActivity().getWindow().getDecorView();
            // Drops any delayed replacement first, so a panel scheduled by openPanelInternal does
            // not come back after closing.
            sPendingAdds.remove(rootView);
            // The panel is found through the tag that addNewOrUpdateView sets, not by scanning the
            // children of the root view.
            MCFloatView existView = (MCFloatView) rootView.getTag(R.id.mc_dev_kit_tag_id);
            if (existView != null) {
                rootView.removeView(existView);
                rootView.setTag(R.id.mc_dev_kit_tag_id, null);
            }
        }
    }


    private static void openPanelInternal(final MRNSceneCompatDelegate delegate, final String miniId, final boolean isShowFps) {
        if (PatchProxy.isSupport(new Object[]{delegate, miniId, new Byte(isShowFps ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "536db42ce0283daeb2ac06c847d3290a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate, miniId, new Byte(isShowFps ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "536db42ce0283daeb2ac06c847d3290a");
            return;
        }
        final ViewGroup rootView = (ViewGroup) delegate.getPlainActivity().getWindow().getDecorView();
        MCFloatView existView = (MCFloatView) rootView.getTag(R.id.mc_dev_kit_tag_id);
        // The child count shows the current mode: the label alone gives 1 and the label plus FPS
        // view gives 2. For example, a panel with 1 child and isShowFps true gives (false !=
        // true), so the panel is replaced; a panel with 2 children and isShowFps true is left as
        // is.
        if (existView != null && (existView.getChildCount() == 2) != isShowFps) {
            rootView.removeView(existView);
            rootView.setTag(R.id.mc_dev_kit_tag_id, null);
            // The replacement is added 500 ms after the old panel is removed. A call made in
            // between that adds or closes a panel drops this pending add.
            Runnable pendingAdd = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77c45969a2c75a06bf8f53d14574e445", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77c45969a2c75a06bf8f53d14574e445");
                    } else if (sPendingAdds.get(rootView) == this) {
                        sPendingAdds.remove(rootView);
                        MCDebugTools.addNewOrUpdateView(delegate, miniId, rootView, isShowFps);
                    }
                }
            };
            // Registered before posting, so that the identity check in run matches this runnable
            // unless a later call replaced or removed it.
            sPendingAdds.put(rootView, pendingAdd);
            MCThreadUtil.executeOnUiThread(pendingAdd, 500L);
        }
        // A matching panel that already exists is left alone; only a missing panel is added now,
        // and this also cancels any delayed add still waiting for this root.
        if (existView == null) {
            sPendingAdds.remove(rootView);
            addNewOrUpdateView(delegate, miniId, rootView, isShowFps);
        }
    }

    /**
     * Always builds a new panel, stores it in the root view's tag and adds it; callers remove any
     * old panel first.
     */
    private static void addNewOrUpdateView(final MRNSceneCompatDelegate delegate, final String miniId, ViewGroup rootView, boolean isShowFps) {
        if (PatchProxy.isSupport(new Object[]{delegate, miniId, rootView, new Byte(isShowFps ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7b6f967bc26b6555212518e147eb76c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate, miniId, rootView, new Byte(isShowFps ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7b6f967bc26b6555212518e147eb76c7");
            return;
        }
        MCFloatView floatView = new MCFloatView(delegate.getPlainActivity(), 0);
        floatView.setBackgroundColor(Color.parseColor("#88CC99FF"));
        floatView.setOrientation(LinearLayout.VERTICAL);
        floatView.setPadding(20, 20, 20, 20);

        // Places the panel 90 dp below the top of the decor view.
        floatView.setY(PixelUtil.toPixelFromDIP(90));

        // The click listener captures delegate and miniId, so the debug page always describes the
        // scene the panel was built for.
        floatView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b8a03986480b7c778183a9a81a392bd6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b8a03986480b7c778183a9a81a392bd6");
                } else {
                    MCDebugTools.startDebugPage(delegate, miniId);
                }
            }
        });
        // A fixed two-line label, which is the panel's first child.
        StringBuilder appendMessage = new StringBuilder("容器化").append("\n").append("主进程");
        TextView textView = new TextView(delegate.getPlainActivity());
        textView.setText(appendMessage);
        textView.setTextColor(Color.parseColor("#3300FF"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setBackgroundColor(Color.TRANSPARENT);
        floatView.addView(textView);
        // The FPS view becomes the second child, and openPanelInternal uses that child count to
        // detect the mode.
        if (isShowFps) {
            TextView realtimeTv = new TextView(delegate.getPlainActivity());
            realtimeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            realtimeTv.setTextColor(Color.WHITE);
            realtimeTv.setBackgroundColor(Color.TRANSPARENT);
            // Three empty lines give the view some height before the monitor writes to it.
            realtimeTv.setText("\n\n\n");
            try {
                // The monitor object is built around realtimeTv; after it is swapped in,
                // MetricsReporter.report is called.
                Object realTimeMonitor = RealTimeMonitorReflect.getInstance(realtimeTv);
                SamplerController task = SamplerController.getInstance();
                // The declared field "j" of SamplerController is overwritten with the monitor. Any
                // failure is only printed, and the FPS view is still added.
                Field aimField = SamplerController.class.getDeclaredField("j");
                aimField.setAccessible(true);
                aimField.set(task, realTimeMonitor);
                MetricsReporter.getInstance().report();
            } catch (Exception e) {
                e.printStackTrace();
            }
            floatView.addView(realtimeTv);
        }
        // The tag is set before adding, and it is the only link that closePanel and
        // openPanelInternal use to find this panel.
        rootView.setTag(R.id.mc_dev_kit_tag_id, floatView);
        // Fixed 100 dp width; the height wraps the label and optional FPS text.
        rootView.addView(floatView, new ViewGroup.LayoutParams((int) PixelUtil.toPixelFromDIP(100), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds a URI for the debug page that describes the target scene (data URI, ids, bundle,
     * component, engine state, launch options) and starts the debug activity for a result.
     */
    public static void startDebugPage(MRNSceneCompatDelegate delegate, String miniId) {
        if (PatchProxy.isSupport(new Object[]{delegate, miniId}, null, changeQuickRedirect, true, "cb285d79624c47623fd8d1a60b91d7da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate, miniId}, null, changeQuickRedirect, true, "cb285d79624c47623fd8d1a60b91d7da");
            return;
        }
        if (delegate == null) return;
        String alias;
        alias = MCEnviroment.getMiniPrefix().endsWith("//") ? "doraemon" : "/doraemon";

        Uri.Builder uri = Uri.parse(MCEnviroment.getMiniPrefix() + alias + "?miniappid=58cb781276f44bfaa8d44d716cd61b01").buildUpon();

        uri.appendQueryParameter("mrn_biz", "mc");
        uri.appendQueryParameter("mrn_entry", "doraemon-debug");
        uri.appendQueryParameter("mrn_component", "doraemon-debug");

        // The request code comes from the "debugReqCodeExist" extra of the current intent, and is
        // 0 when the intent or extra is absent.
        int requestExists = 0;
        Intent intent = delegate.getPlainActivity().getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                uri.appendQueryParameter("debugTargetUri", data.toString());
            }

            requestExists = intent.getIntExtra("debugReqCodeExist", 0);
        }

        uri.appendQueryParameter(DEBUG_PARAMS_MINI_ID, miniId);
        // The scene's root tag serves as the page id.
        uri.appendQueryParameter(DEBUG_PARAMS_PAGE_ID, String.valueOf(delegate.getRootTag()));
        uri.appendQueryParameter("debugTargetBundleName", delegate.getBundleName());
        uri.appendQueryParameter("debugTargetMainComponentName", delegate.getComponentName());

        try {
            //添加开发态，和引擎id
            Class<?> iMrnInstanceClass = Class.forName("com.meituan.android.mrn.engine.MRNInstance");
            Method getIDMethod = iMrnInstanceClass.getMethod("getId");
            // Both engine parameters are appended only when the scene has an MRN instance.
            if (delegate.getMRNInstance() != null) {
                uri.appendQueryParameter(DEBUG_PARAMS_ENGINE_ID, getIDMethod.invoke(delegate.getMRNInstance()).toString());

                Method isDEVMethod = iMrnInstanceClass.getMethod("isDevSupportEnabled");
                boolean isDEV = (Boolean) isDEVMethod.invoke(delegate.getMRNInstance());
                uri.appendQueryParameter("debugTargetIsDeveloperSupport", String.valueOf(isDEV));
            }
        } catch (Throwable e) {
            Log.e("MCDebugTools", "id获取失败", e);
        }

        // Launch options are converted to a map form and passed as text.
        Bundle launchOptions = delegate.getMRNScene().getLaunchOptions();
        if (launchOptions != null) {
            uri.appendQueryParameter("debugTargetLaunchOptions", ConversionUtil.fromBundle(launchOptions).toString());
        }

        // The target class comes from getDebugUIClass.
        Intent newIntent = new Intent(delegate.getPlainActivity(), getDebugUIClass(delegate.getPlainActivity().getClass()));
        newIntent.setData(uri.build());
        // Started for a result, so the calling activity's onActivityResult gets the reply under
        // requestExists.
        delegate.getPlainActivity().startActivityForResult(newIntent, requestExists);

    }

    /**
     * Opens an arbitrary mini page through an implicit intent that carries only a data URI, so the
     * system resolves the target activity from that URI.
     */
    public static void startPage(Activity activity, String miniId, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{activity, miniId, params}, null, changeQuickRedirect, true, "6e2ef0bdd2d4eb4f199b8b9d5ddd53c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, miniId, params}, null, changeQuickRedirect, true, "6e2ef0bdd2d4eb4f199b8b9d5ddd53c7");
            return;
        }
        if (activity == null) return;

        String alias;
        alias = MCEnviroment.getMiniPrefix().endsWith("//") ? "doraemon" : "/doraemon";
        // Same slash rule as startDebugPage, but the miniappid is the caller's miniId.
        Uri.Builder uri = Uri.parse(MCEnviroment.getMiniPrefix() + alias + "?miniappid=" + miniId).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                String key = param.getKey();
                String value = param.getValue();
                // Entries with an empty or null key or value are skipped, so a null params map or
                // one with only empty entries adds no extra query parameters.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    uri.appendQueryParameter(key, value);
                }
            }
        }
        Intent intent = new Intent();
        intent.setData(uri.build());
        activity.startActivity(intent);
    }

    /**
     * Registers mocking for parcelName in the main process and broadcasts it; an empty or null
     * name turns mocking off instead.
     */
    public static void enableMock(String parcelName) {
        if (PatchProxy.isSupport(new Object[]{parcelName}, null, changeQuickRedirect, true, "befc86806d521a3703387e2d1809e13d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcelName}, null, changeQuickRedirect, true, "befc86806d521a3703387e2d1809e13d");
            return;
        }
        if (!TextUtils.isEmpty(parcelName)) {
            try {
                // Outside the main process nothing is registered or sent, and exceptions are only
                // printed.
                if (ProcessManager.isMainProcess(MCEnviroment.getAppContext())) {
                    MCMockHelper.registerMock(parcelName);

                    // The broadcast carries the new state (true plus the name) to other listeners.
                    MCMockHelper.sendMockRegisterBroadcast(MCEnviroment.getAppContext(), true, parcelName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            disableMock();
        }
    }

    /**
     * Turns mocking off in the main process and broadcasts false with no name; other processes do
     * nothing.
     */
    public static void disableMock() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0f7f2295a942e5884807f7115cc49f1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0f7f2295a942e5884807f7115cc49f1a");
            return;
        }
        try {
            if (ProcessManager.isMainProcess(MCEnviroment.getAppContext())) {
                MCMockHelper.disableMock();

                MCMockHelper.sendMockRegisterBroadcast(MCEnviroment.getAppContext(), false, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores clz and always returns MCDebugActivity.
     */
    public static Class<? extends Activity> getDebugUIClass(Class<? extends Activity> clz) {
        return MCDebugActivity.class;
    }

    public static void setHornDebug(boolean debug) {
        if (PatchProxy.isSupport(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c7417b89675b477e0b6a4f18ebdb91eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c7417b89675b477e0b6a4f18ebdb91eb");
            return;
        }
        // The cache files are cleared before the flag is set.
        clearMCHornCacheTime();
        MCEnviroment.setHornDebug(debug);
    }

    /**
     * Deletes the files directly under the app cache's "horn" directory whose names start with
     * "final_horn_request_doraemon_".
     */
    private static void clearMCHornCacheTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "152306361950bed7005b94e571432198", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "152306361950bed7005b94e571432198");
            return;
        }
        File hornRootFile = new File(MCEnviroment.getAppContext().getCacheDir() + "/horn");
        // A missing directory, an empty one or a null listFiles result leaves nothing to do.
        if (hornRootFile.isDirectory()) {
            File[] childFilePaths = hornRootFile.listFiles();
            if (childFilePaths != null && childFilePaths.length > 0) {
                for (int index = 0; index < childFilePaths.length; index++) {
                    // Only plain files are deleted; subdirectories are never entered, and the
                    // result of each delete is ignored.
                    if (childFilePaths[index] != null && childFilePaths[index].isFile()
                            && childFilePaths[index].getName().startsWith("final_horn_request_doraemon_")) {
                        childFilePaths[index].delete();
                    }
                }
            }
        }
    }
}

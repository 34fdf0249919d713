package com.meituan.android.mrn.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.debug.holder.PrinterHolder;
import com.facebook.debug.tags.ReactDebugOverlayTags;
import com.facebook.react.bridge.UiThreadUtil;
import com.meituan.android.mrn.CustomCaptureActivity;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two preference files are used: the default preferences hold debug_http_host and
 * mrn_server_component, and the file named "mrn" holds the last URL typed into the URL box.
 */
public class MRNDevScanActivity extends Activity {

    private static final String PREFS_DEBUG_SERVER_HOST_KEY = "debug_http_host";

    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText urlEditText;

    private EditText hostEditText;

    /**
     * Launch mode read from the "type" intent extra, defaulting to 0; 0 opens a reload deep link
     * after a host is chosen, and any other value hands the host back with setResult instead.
     */
    private int type;

    /**
     * Assigned only in jumpToRNActivityWithHost; other methods fetch the default preferences
     * themselves rather than reading this field.
     */
    public SharedPreferences sharedPreferences;

    private String url;

    /**
     * Compiled once per instance and used only by isIP; it has no anchors, so it matches a dotted
     * quad inside a longer string too.
     */
    private Pattern pattern;

    public MRNDevScanActivity() {
        // When PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and the
        // body below is skipped; the same guard opens every method in this file, so here the
        // pattern field would not be initialised on that path.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52f79ef2eeef781513cef18ca190c85b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52f79ef2eeef781513cef18ca190c85b", new Class[0], Void.TYPE);
            return;
        }
        // Matches an IPv4 address anywhere in the input
        this.pattern = Pattern.compile("((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))");
    }

    /**
     * Final step of every host route: persists the host, then leaves this screen in one of two
     * ways chosen by type, so callers should treat it as terminal.
     */
    private void jumpToRNActivityWithHost(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "e9b702902e6c2c3d6357acfcabfd5b0d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "e9b702902e6c2c3d6357acfcabfd5b0d", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (host.endsWith("/")) {
            host = host.replace("/", "");
        }
        // The literal key here has the same value as PREFS_DEBUG_SERVER_HOST_KEY.
        this.sharedPreferences.edit().putString("debug_http_host", host).apply();
        if (this.type == 0) {
            Uri uri = Uri.parse(this.urlEditText.getText().toString());
            // Query values are copied from the URL box; a missing parameter comes back null and is
            // concatenated as the text "null", e.g. mrn_biz=null.
            String bizPart = "imeituan://www.demo-app.example/mrn/reload?mrn_biz=" + uri.getQueryParameter("mrn_biz") + "&";
            String entryPart = bizPart + "mrn_entry=" + uri.getQueryParameter("mrn_entry") + "&";
            String serverComponent = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("mrn_server_component", "");
            // A component name saved from the dev server config takes precedence over the one in
            // the typed URL; the typed one is used only when nothing is saved.
            String component = TextUtils.isEmpty(serverComponent) ? uri.getQueryParameter("mrn_component") : serverComponent;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(entryPart + "mrn_component=" + component));
            intent.putExtra("url", host);
            // The activity finishes straight after launching, so the 222 result for this launch is
            // not handled here.
            startActivityForResult(intent, 222);
            finish();
            return;
        }
        // For non-zero type the host is returned to the calling activity with RESULT_OK (-1) under
        // the "url" extra.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("url", host);
        setResult(-1, resultIntent);
        finish();
    }

    /**
     * Rewrites the mrn_component value in the URL box with the saved server component, so the box
     * reflects what the dev server reported.
     */
    private void reloadServerComponetnToEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05b071bb7a6d3df1d1b8855872e9101b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05b071bb7a6d3df1d1b8855872e9101b", new Class[0], Void.TYPE);
            return;
        }
        String currentUrl = this.urlEditText.getText().toString();
        Uri uri = Uri.parse(currentUrl);
        String string = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("mrn_server_component", "");
        // Only rewrites when the URL already has a non-empty mrn_component and a saved component
        // exists; otherwise the box is left unchanged.
        if (!TextUtils.isEmpty(uri.getQueryParameter("mrn_component")) && !TextUtils.isEmpty(string)) {
            String replaced = replace(currentUrl, "mrn_component", string);
            this.urlEditText.setText(replaced);
        }
    }

    /**
     * Replaces the value of every key=value pair for the key, e.g. ("x?mrn_component=Old&a=1",
     * "mrn_component", "New") gives "x?mrn_component=New&a=1"; empty source or key returns source
     * as is. The key is used as a regex and the value as a replacement string, so regex
     * metacharacters in the key and '$' or '\' in the value are interpreted, not copied.
     */
    public static String replace(String source, String key, String value) {
        return PatchProxy.isSupport(new Object[]{source, key, value}, null, changeQuickRedirect, true, "59ac8980473c2748780e546626dd46c4", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{source, key, value}, null, changeQuickRedirect, true, "59ac8980473c2748780e546626dd46c4", new Class[]{String.class, String.class, String.class}, String.class) : (TextUtils.isEmpty(source) || TextUtils.isEmpty(key)) ? source : source.replaceAll("(" + key + "=[^&]*)", key + "=" + value);
    }

    public String getDevServerConfigURL(String host) {
        return PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "2e238b7e3470831d28ea0b2322e45990", 4611686018427387904L, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "2e238b7e3470831d28ea0b2322e45990", new Class[]{String.class}, String.class) : String.format(Locale.US, "http://%s/index.config", host);
    }

    public boolean isIP(String str) {
        return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "d476ed8ac416a703b982609cac4337d2", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "d476ed8ac416a703b982609cac4337d2", new Class[]{String.class}, Boolean.TYPE)).booleanValue() : this.pattern.matcher(str).find();
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "5d895a7238e6392dfe68c23da04df73b", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "5d895a7238e6392dfe68c23da04df73b", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 111 comes from the QR scanner; request 222 comes from the test URL launch and
        // only refreshes the URL box.
        if (requestCode == 111) {
            if (intent == null || intent.getExtras() == null) {
                return;
            }
            String string = intent.getExtras().getString("result_url");
            if (string == null) {
                return;
            }
            String replace = string.replace("http://", "");
            Log.d("MRN", "url:" + replace);
            Uri parse = Uri.parse(replace);
            // Codes in the imeituan or dianping schemes must carry the host in a server parameter;
            // any other code must contain an IPv4 address or a toast reports the code as invalid.
            if (!"imeituan".equalsIgnoreCase(parse.getScheme()) && !"dianping".equalsIgnoreCase(parse.getScheme())) {
                if (isIP(replace)) {
                    if (replace.contains("/")) {
                        replace = replace.replace("/", "");
                    }
                    new ConfigTask(null).execute(replace);
                    return;
                }
                Toast.makeText(this, "二维码协议不正确:" + replace, 0).show();
                return;
            }
            String queryParameter = parse.getQueryParameter("server");
            if (queryParameter == null) {
                Toast.makeText(this, "二维码协议不正确:" + replace, 0).show();
                return;
            }
            if (queryParameter.contains("/")) {
                queryParameter = queryParameter.replace("/", "");
            }
            new ConfigTask(null).execute(queryParameter);
        } else if (requestCode == 222) {
            // Pulls any server component saved meanwhile into the URL box after the launched page
            // returns.
            reloadServerComponetnToEdit();
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "1bfbdc1af4d6717fc48672e551b0555c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "1bfbdc1af4d6717fc48672e551b0555c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.mrn_common_dev_scan);
        // Read before the server check below, because ConfigTask ends in jumpToRNActivityWithHost,
        // which branches on type.
        this.type = getIntent().getIntExtra("type", 0);
        Uri data = getIntent().getData();
        // A launch URI with a server parameter skips manual input: the config fetch starts at once
        // and the input UI is hidden (8 is View.GONE).
        if (data != null && !TextUtils.isEmpty(data.getQueryParameter("server"))) {
            String replace = data.getQueryParameter("server").replace("http://", "");
            new ConfigTask(null).execute(replace);
            findViewById(R.id.mrn_scan_root).setVisibility(8);
        }
        this.urlEditText = (EditText) findViewById(R.id.mrn_dev_url);
        this.hostEditText = (EditText) findViewById(R.id.mrn_host_edit);
        // Opens the URL box contents as a VIEW intent, with request code 222 so the return
        // refreshes the component in the box.
        findViewById(R.id.mrn_test_text).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f6364e062576c0cf04a0729ac714ccf6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f6364e062576c0cf04a0729ac714ccf6", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(MRNDevScanActivity.this.urlEditText.getText().toString()));
                MRNDevScanActivity.this.startActivityForResult(intent, 222);
            }
        });
        // Uses the host box as entered, without fetching index.config, so mrn_server_component is
        // left as it was.
        findViewById(R.id.mrn_test_text2).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4f1882352c1bb3a2bdb82b0afb13f1d0", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4f1882352c1bb3a2bdb82b0afb13f1d0", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                MRNDevScanActivity.this.jumpToRNActivityWithHost(MRNDevScanActivity.this.hostEditText.getText().toString());
            }
        });
        // Same action as the button above, using the host box as entered.
        findViewById(R.id.mrn_host_btn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "de6bc517c92fd6e1727663e494fe610e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "de6bc517c92fd6e1727663e494fe610e", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                MRNDevScanActivity.this.jumpToRNActivityWithHost(MRNDevScanActivity.this.hostEditText.getText().toString());
            }
        });
        // Starts the QR scanner; the decoded text arrives in onActivityResult under request code
        // 111 as the "result_url" extra.
        findViewById(R.id.mrn_test_text3).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "257147a016e2fb87b3110b78424f7450", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "257147a016e2fb87b3110b78424f7450", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(MRNDevScanActivity.this, CustomCaptureActivity.class);
                MRNDevScanActivity.this.startActivityForResult(intent, 111);
            }
        });
        // Restores the URL saved by onDestroy; an empty saved value leaves the layout's default
        // text.
        String string = getSharedPreferences("mrn", 0).getString("url", "");
        if (!TextUtils.isEmpty(string)) {
            this.urlEditText.setText(string);
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "352a85da015bd6d88d361e4adfdb9d35", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "352a85da015bd6d88d361e4adfdb9d35", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Runs on every destroy, including the finish after a jump, so the URL box is always saved
        // back to the "mrn" file.
        SharedPreferences sharedPreferences = getSharedPreferences("mrn", 0);
        String queryParameter = Uri.parse(this.urlEditText.getText().toString()).getQueryParameter("mrn_component");
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String string = defaultSharedPreferences.getString("mrn_server_component", "");
        // The typed component overwrites the saved one only when a saved one already exists and
        // the typed URL has a non-empty mrn_component.
        if (!TextUtils.isEmpty(queryParameter) && !TextUtils.isEmpty(string)) {
            defaultSharedPreferences.edit().putString("mrn_server_component", queryParameter).apply();
        }
        sharedPreferences.edit().putString("url", this.urlEditText.getText().toString()).apply();
    }

    /**
     * Fetches the dev server config for one host and, on success, drives the jump; jsonObject
     * stays null when the fetch or parse fails, which makes onPostExecute do nothing.
     */
    private class ConfigTask extends AsyncTask<String, Void, JSONObject> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private JSONObject jsonObject;

        public ConfigTask() {
            if (PatchProxy.isSupport(new Object[]{MRNDevScanActivity.this}, this, changeQuickRedirect, false, "f32ef30f4f069bb8fa32dcbca2ae1924", 4611686018427387904L, new Class[]{MRNDevScanActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{MRNDevScanActivity.this}, this, changeQuickRedirect, false, "f32ef30f4f069bb8fa32dcbca2ae1924", new Class[]{MRNDevScanActivity.class}, Void.TYPE);
            } else {
                this.jsonObject = null;
            }
        }

        /**
         * Every call site passes null; this delegates to the no-argument constructor, which sets
         * jsonObject to null.
         */
        public ConfigTask(Object ignored) {
            this();
            if (PatchProxy.isSupport(new Object[]{MRNDevScanActivity.this, ignored}, this, changeQuickRedirect, false, "9507528896f2fa8e4691bb02d9cd3117", 4611686018427387904L, new Class[]{MRNDevScanActivity.class, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{MRNDevScanActivity.this, ignored}, this, changeQuickRedirect, false, "9507528896f2fa8e4691bb02d9cd3117", new Class[]{MRNDevScanActivity.class, Object.class}, Void.TYPE);
            }
        }

        @Override
        public JSONObject doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "b970a0ab837515b2e6e8cda9c2aaf952", 4611686018427387904L, new Class[]{String[].class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "b970a0ab837515b2e6e8cda9c2aaf952", new Class[]{String[].class}, JSONObject.class);
            }
            try {
                // Only the first host is used; every call site passes exactly one.
                String[] hosts = (String[]) params.clone();
                String configUrl = MRNDevScanActivity.this.getDevServerConfigURL(hosts[0]);
                Uri.Builder buildUpon = Uri.parse(configUrl).buildUpon();
                // A blocking call, which is allowed because doInBackground runs off the main
                // thread; the HTTP status is not checked, so a non-JSON error body ends in the
                // JSONException branch.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(buildUpon.build().toString()).get().build()).execute();
                this.jsonObject = new JSONObject(response.body().string());
                JSONObject jsonObject = this.jsonObject;
                // The host is stored in the result so onPostExecute can pass it to
                // jumpToRNActivityWithHost without keeping other state.
                jsonObject.put("mrnurl", hosts[0]);
            } catch (JSONException e) {
                // The toast is posted to the main thread because this method runs on a background
                // thread.
                UIThreadUtil.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "636cd9f67cedf31bbe288c2e573c8565", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "636cd9f67cedf31bbe288c2e573c8565", new Class[0], Void.TYPE);
                        } else {
                            Toast.makeText(MRNDevScanActivity.this, "本地server返回数据异常", 1).show();
                        }
                    }
                });
                e.printStackTrace();
            } catch (IOException e2) {
                // Network failures, such as an unreachable host, end here and leave jsonObject
                // null.
                UIThreadUtil.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "215656b95f0c8656c6e1f5951b3f4e0a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "215656b95f0c8656c6e1f5951b3f4e0a", new Class[0], Void.TYPE);
                        } else {
                            Toast.makeText(MRNDevScanActivity.this, "连接异常,请确保手机和电脑在同一网段", 1).show();
                        }
                    }
                });
                FLog.e("ReactNative", "Failed not talk to server", e2);
            }
            // Null on either failure, so onPostExecute returns early and the screen stays open.
            return this.jsonObject;
        }

        @Override
        public void onPostExecute(final JSONObject jSONObject) {
            if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, "e793fdb5ba77927d4b46c85ce9fefb9f", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, "e793fdb5ba77927d4b46c85ce9fefb9f", new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            // Throws if this ever runs off the main thread, since the work below touches views and
            // starts activities.
            UiThreadUtil.assertOnUiThread();
            if (jSONObject == null) {
                return;
            }
            super.onPostExecute(jSONObject);
            PrinterHolder.getPrinter().logMessage(ReactDebugOverlayTags.RN_CORE, "RNCore: load from Server");
            try {
                // Requires data.moduleName; if either is missing the JSONException is caught below
                // and no jump happens. An empty moduleName still jumps but leaves the saved
                // component unchanged.
                JSONObject dataObject = jSONObject.getJSONObject("data");
                String string = dataObject.getString("moduleName");
                if (!TextUtils.isEmpty(string)) {
                    PreferenceManager.getDefaultSharedPreferences(MRNDevScanActivity.this.getApplicationContext()).edit().putString("mrn_server_component", string).apply();
                }
                // Refresh runs before the jump so the URL box already holds the new component when
                // jumpToRNActivityWithHost reads it for the deep link.
                UIThreadUtil.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d18574da10adcb86dcb13bf429895f7a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d18574da10adcb86dcb13bf429895f7a", new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            MRNDevScanActivity.this.reloadServerComponetnToEdit();
                            // Uses the host added in doInBackground; this call finishes the
                            // activity.
                            MRNDevScanActivity.this.jumpToRNActivityWithHost(jSONObject.getString("mrnurl"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Called after the task's result has already been delivered.
                ConfigTask.this.cancel(true);
            } catch (JSONException e) {
                // A malformed config is only logged; no toast is shown and the screen stays open.
                e.printStackTrace();
            }
        }
    }
}

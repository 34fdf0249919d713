package com.sankuai.mhotel.egg.mrn.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.common.logging.FLog;
import com.facebook.debug.holder.PrinterHolder;
import com.facebook.debug.tags.ReactDebugOverlayTags;
import com.facebook.react.bridge.UiThreadUtil;
import com.meituan.android.mrn.CustomCaptureActivity;
import com.meituan.android.mrn.debug.MRNDevScanActivity;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.mrn.MRNEntryActivity;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MRNMHotelDevLoadActivity extends Activity implements View.OnClickListener {

    /**
     * Every method first asks PatchProxy whether this field supplies a replacement for it. If it
     * does, the replacement runs through accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Preference key holding the last host used. initData reads it to prefill the field,
     * setServerHost writes it and clear empties it.
     */
    private static final String KEY_SERVER_HOST = "debug_http_host";
    private static final int CODE_REQUEST = 1001;
    /**
     * Request code for the QR scanner; onActivityResult acts only on results that carry this code.
     */
    private static final int CODE_SCAN = 1002;
    private Button mrnScanBtn;
    private Button mrnServerBtn;
    private Button mrnClearBtn;
    private Button mrnSeniorBtn;
    private EditText mrnServerEdit;
    /**
     * Compiled once in the constructor and read by isIP.
     */
    private Pattern pattern;
    /**
     * Stays null until initData runs from onCreate, so clear and setServerHost depend on onCreate
     * having completed.
     */
    private SharedPreferences sharedPreferences;


    public String getDevServerConfigURL(String str) {
        return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "dc5b6e504dc31983de7fab29ed87e363", 4611686018427387904L, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "dc5b6e504dc31983de7fab29ed87e363", new Class[]{String.class}, String.class) : ResourceUtils.format("http://%s/index.config", new Object[]{str});
    }

    public boolean isIP(String str) {
        return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "b28b6f308fa1ffb5e797dd8cbbbeef4a", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "b28b6f308fa1ffb5e797dd8cbbbeef4a", new Class[]{String.class}, Boolean.TYPE)).booleanValue() : this.pattern.matcher(str).find();
    }

    public MRNMHotelDevLoadActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "567805af03a43e92b0a561bacab8de29", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "567805af03a43e92b0a561bacab8de29", new Class[0], Void.TYPE);
            return;
        }
        this.pattern = Pattern.compile("((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))");
        this.sharedPreferences = null;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "d593402344dd73d10a29ed745cead633", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "d593402344dd73d10a29ed745cead633", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.mrn_common_dev_load);
        this.mrnScanBtn = (Button) findViewById(R.id.mrn_scan_btn);
        // Views must be looked up before initData runs, because initData writes into
        // mrnServerEdit.
        this.mrnServerEdit = (EditText) findViewById(R.id.mrn_server_edit);
        this.mrnServerBtn = (Button) findViewById(R.id.mrn_server_btn);
        this.mrnClearBtn = (Button) findViewById(R.id.mrn_clear_btn);
        this.mrnSeniorBtn = (Button) findViewById(R.id.mrn_senior_btn);
        initData();
        this.mrnScanBtn.setOnClickListener(this);
        this.mrnServerBtn.setOnClickListener(this);
        this.mrnClearBtn.setOnClickListener(this);
        this.mrnSeniorBtn.setOnClickListener(this);
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "194c12973b6b3da35c4a523a4261d72f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "194c12973b6b3da35c4a523a4261d72f", new Class[0], Void.TYPE);
            return;
        }
        // Prefills the field with the saved host, or with an empty string when none has been
        // saved.
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String string = this.sharedPreferences.getString(KEY_SERVER_HOST, "");
        this.mrnServerEdit.setText(string);

        // When the activity was opened by a URI whose server query parameter is non-empty, the
        // lookup starts at once without a tap. That value still passes through getRealUrl.
        Uri data = getIntent().getData();
        if (data != null && !TextUtils.isEmpty(data.getQueryParameter("server"))) {
            request(getRealUrl(data.getQueryParameter("server")));
        }

    }

    private void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fd6f85bb5a4162be31077e80ddfe136", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fd6f85bb5a4162be31077e80ddfe136", new Class[0], Void.TYPE);
            return;
        }
        // Empties the saved host and the module name written by onPostExecute, then the field.
        // Each key is committed by its own apply.
        this.sharedPreferences.edit().putString(KEY_SERVER_HOST, "").apply();
        this.sharedPreferences.edit().putString("mrn_server_component", "").apply();
        this.mrnServerEdit.setText("");
    }

    private void scan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1cbaf9da0ba9ee2c98be658015d5795", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1cbaf9da0ba9ee2c98be658015d5795", new Class[0], Void.TYPE);
            return;
        }
        // The scanner's answer comes back to onActivityResult under CODE_SCAN.
        Intent intent = new Intent(this, CustomCaptureActivity.class);
        startActivityForResult(intent, CODE_SCAN);

    }

    private void goSenior() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f27880ee600513df59cd23a073b7c73a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f27880ee600513df59cd23a073b7c73a", new Class[0], Void.TYPE);
            return;
        }
        startActivityForResult(new Intent(this, MRNDevScanActivity.class), 1001);
    }

    private void jumpByUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e86a79bbbb9c8be51493c1ccf8f1d4e2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e86a79bbbb9c8be51493c1ccf8f1d4e2", new Class[0], Void.TYPE);
            return;
        }
        // Reads whatever is typed, normalizes it and starts the config lookup. An empty field ends
        // up as localhost:8081.
        request(getRealUrl(this.mrnServerEdit.getText().toString()));
    }

    private void refreshData(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "8d227c09fa765b2c4b206bd2cbd7aa6f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "8d227c09fa765b2c4b206bd2cbd7aa6f", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Reached from the worker thread only through UIThreadUtil.runOnUiThread, so the EditText
        // is touched on the UI thread.
        this.mrnServerEdit.setText(str);
    }

    // Turns the input into a host:port address, falling back to localhost:8081 when empty or invalid.
    private String getRealUrl(String str) {
        // Default used when the input is empty, when an imeituan link lacks a server parameter, or
        // when URI parsing fails.
        String str2 = "localhost:8081";
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "9b45eff3c56783c96779d2e039f0364b", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "9b45eff3c56783c96779d2e039f0364b", new Class[]{String.class}, String.class);
        }
        Uri parse = Uri.parse(str);
        if (!TextUtils.isEmpty(str)) {
            if ("imeituan".equalsIgnoreCase(parse.getScheme())) {
                str2 = parse.getQueryParameter("server") != null ? parse.getQueryParameter("server").replace("http://", "") : str2;
            } else if ("http".equalsIgnoreCase(parse.getScheme())) {
                str2 = str.replace("http://", "");
            } else {
                str2 = str;
            }
        }
        // The parsed URI is discarded; only a URISyntaxException matters here, which shows a toast
        // and swaps in the default. Trimming happens after this check, not before it.
        try {
            new URI(str2);
        } catch (URISyntaxException e) {
            ToastUtils.show("非法地址，" + e.toString());
            str2 = "localhost:8081";
        }
        return str2.trim();
    }

    private void setServerHost(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "b37567c7ad46b5a98d95ee1385b0167e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "b37567c7ad46b5a98d95ee1385b0167e", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Called from the worker thread in loadServerConfig. apply queues the disk write, so that
        // thread is not held up by it.
        this.sharedPreferences.edit().putString(KEY_SERVER_HOST, str).apply();
    }

    private void request(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "6042a250e8bfe926c35470b71d215897", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "6042a250e8bfe926c35470b71d215897", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Shows the progress view and starts a fresh ServerConfigTask for each call. The view is
        // hidden again by the task's error handlers or by onPostExecute.
        findViewById(R.id.mrn_progress).setVisibility(View.VISIBLE);
        new ServerConfigTask().execute(new String[]{str});
    }

    /**
     * Rewrites every str2=value pair in str to str2=str3, e.g. replace("a=1&b=2", "b", "9") gives
     * "a=1&b=9". With an empty str or key, the input is returned unchanged.
     */
    public static String replace(String str, String str2, String str3) {
        return (PatchProxy.isSupport(new Object[]{str, str2, str3}, null, changeQuickRedirect, true, "aa4cf12c99782fddaf5e93aad0bd4149", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, String.class)) ? (String) PatchProxy.accessDispatch(new Object[]{str, str2, str3}, null, changeQuickRedirect, true, "aa4cf12c99782fddaf5e93aad0bd4149", new Class[]{String.class, String.class, String.class}, String.class) : (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) ? str : str.replaceAll("(" + str2 + "=[^&]" + "*)", str2 + "=" + str3);
    }

    private void startReloadActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c60691c3e3ce47e688a0f1251fdef0e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c60691c3e3ce47e688a0f1251fdef0e", new Class[0], Void.TYPE);
            return;
        }
        // Opens the entry screen with request code 8888. Its result reaches onActivityResult but
        // is ignored there, since only CODE_SCAN is handled.
        startActivityForResult(new Intent(this, MRNEntryActivity.class), 8888);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "ab3d8357bfdc0724ee7b508720411019", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "ab3d8357bfdc0724ee7b508720411019", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(i, i2, intent);
        String replace = (i2 == Activity.RESULT_OK && i == CODE_SCAN && intent != null && intent.getExtras() != null && intent.getExtras().getString("result_url") != null) ? intent.getExtras().getString("result_url").replace("http://", "") : null;
        // Cancelled scans and results for other request codes leave replace null and end here.
        if (replace != null) {
            Log.d("MRN", "url:" + replace);
            Uri parse = Uri.parse(replace);
            if ("imeituan".equalsIgnoreCase(parse.getScheme())) {
                String queryParameter = parse.getQueryParameter("server");
                if (queryParameter == null) {
                    ToastUtils.show("二维码协议不正确:" + replace);
                    return;
                }
                if (queryParameter.contains("/")) {
                    queryParameter = queryParameter.replace("/", "");
                }
                request(queryParameter);
            } else if (isIP(replace)) {
                if (replace.contains("/")) {
                    replace = replace.replace("/", "");
                }
                request(replace);
            } else {
                ToastUtils.show("二维码协议不正确:" + replace);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "af3200527c37cc75d0dee02dbba49c75", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "af3200527c37cc75d0dee02dbba49c75", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == R.id.mrn_scan_btn) {
            scan();
        } else if (view.getId() == R.id.mrn_server_btn) {
            jumpByUrl();
        } else if (view.getId() == R.id.mrn_clear_btn) {
            clear();
        } else if (view.getId() == R.id.mrn_senior_btn) {
            ToastUtils.show("自动化进去乱点导致崩溃，先关掉入口");
        }
    }

    /**
     * Raw AsyncTask. The host string goes in through execute and loadServerConfig runs on a worker
     * thread, returning the parsed config or null. onPostExecute then handles that result on the
     * UI thread.
     */
    private final class ServerConfigTask extends AsyncTask {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null unless the response body parses as JSON, so a null result tells onPostExecute
         * that the lookup failed.
         */
        private JSONObject serverConfig;

        private ServerConfigTask() {
            if (PatchProxy.isSupport(new Object[]{MRNMHotelDevLoadActivity.this}, this, changeQuickRedirect, false, "aa2a658babf61b1ade3eeefdd882623c", 4611686018427387904L, new Class[]{MRNMHotelDevLoadActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{MRNMHotelDevLoadActivity.this}, this, changeQuickRedirect, false, "aa2a658babf61b1ade3eeefdd882623c", new Class[]{MRNMHotelDevLoadActivity.class}, Void.TYPE);
                return;
            }
            this.serverConfig = null;
        }

        private JSONObject loadServerConfig(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "07db1966f2dbf5096e2a0aa242421c5a", 4611686018427387904L, new Class[]{String[].class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "07db1966f2dbf5096e2a0aa242421c5a", new Class[]{String[].class}, JSONObject.class);
            }
            try {
                // Only hosts[0] is used. The array is held in a final local so the Runnable below
                // can capture it.
                final String[] hosts = (String[]) params.clone();
                MRNMHotelDevLoadActivity.this.setServerHost(hosts[0]);
                // The text field is updated on the UI thread because this method runs on the
                // worker thread.
                UIThreadUtil.runOnUiThread(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3bcecd692aeed737f86ac06928f0c6c0", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3bcecd692aeed737f86ac06928f0c6c0", new Class[0], Void.TYPE);
                            return;
                        }
                        MRNMHotelDevLoadActivity.this.refreshData(hosts[0]);
                    }
                });
                MRNMHotelDevLoadActivity.this.setServerHost(hosts[0]);
                // Round-trips the config URL through Uri before handing it to OkHttp.
                String url = Uri.parse(MRNMHotelDevLoadActivity.this.getDevServerConfigURL(hosts[0])).buildUpon().build().toString();
                // Blocking GET on the worker thread; a network failure lands in the IOException
                // handler below.
                Response response = new OkHttpClient().newCall(new com.squareup.okhttp.Request.Builder().url(url).get().build()).execute();
                // The body must be a JSON object. Anything else raises JSONException, and
                // serverConfig stays null.
                this.serverConfig = new JSONObject(response.body().string());
            } catch (JSONException e) {
                // Both failure handlers hide the progress view themselves, because onPostExecute
                // does nothing with a null result.
                UIThreadUtil.runOnUiThread(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9ff7489f07ad4c27f9ec48583a608d9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9ff7489f07ad4c27f9ec48583a608d9", new Class[0], Void.TYPE);
                            return;
                        }
                        MRNMHotelDevLoadActivity.this.findViewById(R.id.mrn_progress).setVisibility(View.GONE);
                        ToastUtils.show("本地server返回数据异常");
                    }
                });
                e.printStackTrace();
            } catch (IOException e) {
                UIThreadUtil.runOnUiThread(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e283ba473cfd77de5732683310bb7a8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e283ba473cfd77de5732683310bb7a8", new Class[0], Void.TYPE);
                            return;
                        }
                        MRNMHotelDevLoadActivity.this.findViewById(R.id.mrn_progress).setVisibility(View.GONE);
                        ToastUtils.show("连接异常,请确保手机和电脑在同一网段");
                    }
                });
                FLog.e("ReactNative", "Failed not talk to server", e);
            }
            return this.serverConfig;
        }

        @Override
        public final Object doInBackground(Object[] objArr) {
            // The cast succeeds because request passes a String[] as the varargs array.
            return loadServerConfig((String[]) objArr);
        }

        @Override
        public final void onPostExecute(Object obj) {
            JSONObject jSONObject = (JSONObject) obj;
            if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, "6d0c98c156c7486181799ef92fb6f254", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, "6d0c98c156c7486181799ef92fb6f254", new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            // Fails fast off the UI thread, since the code below touches views and starts an
            // activity.
            UiThreadUtil.assertOnUiThread();
            if (jSONObject != null) {
                super.onPostExecute(jSONObject);
                PrinterHolder.getPrinter().logMessage(ReactDebugOverlayTags.RN_CORE, "RNCore: load from Server");
                try {
                    // The progress view is hidden before parsing, so it is also hidden when a key
                    // is missing below.
                    MRNMHotelDevLoadActivity.this.findViewById(R.id.mrn_progress).setVisibility(View.GONE);
                    // Expects a body shaped like {"data":{"moduleName":"..."}}. A missing data or
                    // moduleName throws JSONException, which shows a toast and skips the entry
                    // screen.
                    String string = jSONObject.getJSONObject("data").getString("moduleName");
                    if (!TextUtils.isEmpty(string)) {
                        // Written to the same default preferences file that clear empties. An
                        // empty name leaves any earlier value in place.
                        PreferenceManager.getDefaultSharedPreferences(MRNMHotelDevLoadActivity.this.getApplicationContext()).edit().putString("mrn_server_component", string).apply();
                    }
                    // The background work is already over at this point, so the cancel does not
                    // stop the launch that follows.
                    cancel(true);
                    MRNMHotelDevLoadActivity.this.startReloadActivity();
                } catch (JSONException e) {
                    ToastUtils.show("本地server返回数据异常");
                    e.printStackTrace();
                }
            }
        }
    }
}

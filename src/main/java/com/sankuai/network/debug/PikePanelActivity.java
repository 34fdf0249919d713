/*
 * Drives a debug screen for exercising push-style clients keyed by a bzId string: three buttons
 * switch an environment flag held on h, and other buttons start, stop, alias, tag, untag or send a
 * message through the client stored for the bzId typed into the input. onCreate wires the views
 * and shows the current environment. It then registers stateListener under "pike.test1" and starts
 * a default client for that same id, and onDestroy undoes both and calls e() on every stored
 * client. Results from the clients' callbacks and received messages all end up as TextView lines
 * appended to messageContainer, which is then scrolled to its end. Most methods first ask
 * PatchProxy whether a replacement is installed and, if so, dispatch to it and skip their own
 * body.
 */
package com.sankuai.network.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dianping.sdk.pike.a_2;
import com.dianping.sdk.pike.d_2;
import com.dianping.sdk.pike.e_2;
import com.dianping.sdk.pike.h;
import com.dianping.sdk.pike.j;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.message.b_2;
import com.dianping.sdk.pike.message.f;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for every button and as the b_2 passed to each client through
 * client.a(this), so received messages arrive in onMessageReceived.
 */
public class PikePanelActivity extends Activity implements View.OnClickListener, b_2 {

    /**
     * Keyed by the bzId text read from clientIdInput; holds at most one client per distinct id.
     * Entries are only added, never removed, so a stopped client stays here and the start button
     * later reuses it.
     */
    private Map<String, d_2> clients;
    private TextView envText;
    private TextView stateText;
    private EditText clientIdInput;
    private EditText aliasInput;
    private EditText tagInput;
    private EditText msgInput;

    private ScrollView messageScrollView;
    /**
     * Holds both green status lines from appendLog and white message lines from appendMessage, in
     * arrival order, inside messageScrollView.
     */
    private ViewGroup messageContainer;

    /**
     * Read at the top of each patched method and handed to PatchProxy.isSupport; when that reports
     * true, accessDispatch runs with the same arguments and the method's own body is not executed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PikePanelActivity() {
        Object[] params = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "6fc7e6eeccfab0254b943f905318e99f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "6fc7e6eeccfab0254b943f905318e99f");
            return;
        }
        // Created here rather than in onCreate so the map exists before any lifecycle callback or
        // onClick touches it.
        this.clients = new HashMap();
        // Assigned in the constructor so it is ready when registerListener passes it to h.a during
        // onCreate; the same instance must reach h.b in onDestroy.
        this.stateListener = new j() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a() {
                Object[] innerParams = new Object[0];
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "ab4e9e5258296b39ab712d1dd52b6909", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "ab4e9e5258296b39ab712d1dd52b6909");
                } else {
                    // Reaches the private stateText through the static accessor; stateText is
                    // already set because registerListener runs after initViews.
                    PikePanelActivity.getStateText(PikePanelActivity.this).setText("可用");
                }
            }

            @Override
            public void b() {
                Object[] innerParams = new Object[0];
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "e13ee7042982c6a4ee757a4dc73bd462", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "e13ee7042982c6a4ee757a4dc73bd462");
                } else {
                    PikePanelActivity.getStateText(PikePanelActivity.this).setText("不可用");
                }
            }
        };
    }

    /**
     * Static accessors such as this let the anonymous listener and Runnable classes reach private
     * members of the enclosing activity.
     */
    public static TextView getStateText(PikePanelActivity pikePanelActivity) {
        return pikePanelActivity.stateText;
    }

    public static void appendStatus(PikePanelActivity pikePanelActivity, String text) {
        pikePanelActivity.appendLog(text);
    }

    public static ScrollView getMessageScrollView(PikePanelActivity pikePanelActivity) {
        return pikePanelActivity.messageScrollView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] params = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "65cab80ab9130c450545b1946db700e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "65cab80ab9130c450545b1946db700e0");
            return;
        }
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView, or the
        // framework throws.
        requestWindowFeature(1);
        setContentView(R.layout.debug_pike_panel);
        // initViews has to run first: updateEnvLabel writes envText, the state listener writes
        // stateText and the default client can deliver messages into messageContainer.
        initViews();
        updateEnvLabel();
        registerListener();
        createDefaultClient();
    }

    private void initViews() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "fd21099d80a17ef3eecc0777a8c3b098", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "fd21099d80a17ef3eecc0777a8c3b098");
            return;
        }
        this.envText = (TextView) findViewById(R.id.tv_cur_env);
        this.stateText = (TextView) findViewById(R.id.tv_cur_state);
        findViewById(R.id.btn_prod).setOnClickListener(this);
        findViewById(R.id.btn_beta).setOnClickListener(this);
        findViewById(R.id.btn_stage).setOnClickListener(this);
        findViewById(R.id.btn_client_start).setOnClickListener(this);
        findViewById(R.id.btn_client_stop).setOnClickListener(this);
        findViewById(R.id.btn_add_alias).setOnClickListener(this);
        findViewById(R.id.btn_bind_tag).setOnClickListener(this);
        findViewById(R.id.btn_unbind_tag).setOnClickListener(this);
        findViewById(R.id.btn_send_msg).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_history_msg).setOnClickListener(this);
        findViewById(R.id.btn_abtest).setOnClickListener(this);
        this.clientIdInput = (EditText) findViewById(R.id.et_client_bzId);
        // Prefilled with the same id used by registerListener and createDefaultClient, so Stop and
        // the other actions target the default client without typing.
        this.clientIdInput.setText("pike.test1");
        this.aliasInput = (EditText) findViewById(R.id.et_alias);
        this.tagInput = (EditText) findViewById(R.id.et_tag);
        this.msgInput = (EditText) findViewById(R.id.et_msg);
        this.messageScrollView = (ScrollView) findViewById(R.id.message_scrollView);
        this.messageContainer = (ViewGroup) findViewById(R.id.message_container);
    }

    private void updateEnvLabel() {
        String env;
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d7b07ec8dc9fe6addd6ade92ac14a4c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d7b07ec8dc9fe6addd6ade92ac14a4c8");
            return;
        }
        // h.b() is checked first, so if both h.b() and h.c() are true the label reads Beta; only
        // when both are false does it read Prod.
        if (h.b()) {
            env = "Beta";
        } else {
            env = h.c() ? "Stage" : "Prod";
        }
        this.envText.setText(env);
    }

    private void registerListener() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "df688efd3f9191ac94ca20e1be4425bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "df688efd3f9191ac94ca20e1be4425bf");
            return;
        }
        // Only this one id is registered for state changes, so the state label follows the default
        // id and nothing else; onDestroy unregisters the same id with the same listener object.
        h.a("pike.test1", this.stateListener);
    }

    private void createDefaultClient() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "0e5292a70d72a1815bb1c9ce7f7520e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "0e5292a70d72a1815bb1c9ce7f7520e0");
            return;
        }
        // Built with the same settings as clients made by the start button, but without an auth
        // callback, so auth results for the default id are not logged.
        d_2 client = d_2.a(this, new e_2.a_2().a("pike.test1").b("abc").a());
        client.a(this);
        // Stored before a() is called, matching the order used by the start button, so the map
        // already holds the client when a() runs.
        this.clients.put("pike.test1", client);
        client.a();
    }

    @Override
    public void onClick(View v) {
        Object[] params = {v};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "46843ffb207cfcf50b9334d453e1647c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "46843ffb207cfcf50b9334d453e1647c");
            return;
        }
        // Each branch below reads its inputs at click time; the branches that need a client look
        // it up by the current bzId text.
        int id = v.getId();
        if (id == R.id.btn_prod) {
            // Prod has no flag of its own: it shows when neither h.b() nor h.c() holds. This
            // branch clears whichever of them is set.
            if (h.b()) {
                h.d(false);
            }
            if (h.c()) {
                h.e(false);
            }
            updateEnvLabel();
        } else if (id == R.id.btn_beta) {
            h.d(true);
            updateEnvLabel();
        } else if (id == R.id.btn_stage) {
            h.e(true);
            updateEnvLabel();
        } else if (id == R.id.btn_client_start) {
            // Declared final because the auth callbacks capture it; later edits to the input do
            // not change the prefix of lines those callbacks log.
            final String bzId = this.clientIdInput.getText().toString();
            // Only this branch rejects an empty id. Because an empty id is never stored, the other
            // branches find no client for it: Stop silently does nothing, and the rest show their
            // start-first toast.
            if (TextUtils.isEmpty(bzId)) {
                Toast.makeText(this, "bzId can not be empty.", 0).show();
                return;
            }
            // A known id is restarted with a() on the stored client; no new auth callback is
            // attached, so its earlier callback keeps logging.
            if (this.clients.containsKey(bzId)) {
                this.clients.get(bzId).a();
            } else {
                d_2 client = d_2.a(this, new e_2.a_2().a(bzId).b("abc").a());
                client.a(this);
                // Two overloads report auth results: the (int, String) one logs the error code and
                // message, and the Map one logs success with the map's toString, or "null" when
                // the map is null.
                client.a(new com.dianping.sdk.pike.auth.b_2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void a(int errorCode, String errorMessage) {
                        Object[] innerParams = {Integer.valueOf(errorCode), errorMessage};
                        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "2ca13fab9fcca541755d09452b86a879", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "2ca13fab9fcca541755d09452b86a879");
                            return;
                        }
                        PikePanelActivity.appendStatus(PikePanelActivity.this, bzId + " auth -> errorCode: " + errorCode + ", errorMessage: " + errorMessage);
                    }

                    @Override
                    public void a(Map<String, String> map) {
                        Object[] innerParams = {map};
                        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "de0996294d552cba9a307640bd6e3901", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "de0996294d552cba9a307640bd6e3901");
                            return;
                        }
                        PikePanelActivity.appendStatus(PikePanelActivity.this, bzId + " auth -> success, extra: " + (map != null ? map.toString() : null));
                    }
                });
                // Stored before a() for the same reason as in createDefaultClient; after either
                // branch the toast and the start log line are emitted.
                this.clients.put(bzId, client);
                client.a();
            }
            Toast.makeText(this, "PikeClient Start", 0).show();
            appendLog(bzId + " start");
        } else if (id == R.id.btn_client_stop) {
            // The toast shows even when no client exists for the id; the stop log line appears
            // only when one does. The entry stays in the map after e().
            Toast.makeText(this, "PikeClient Stop", 0).show();
            String bzId = this.clientIdInput.getText().toString();
            if (this.clients.containsKey(bzId)) {
                this.clients.get(bzId).e();
                appendLog(bzId + " stop");
            }
        } else if (id == R.id.btn_add_alias) {
            // The alias text is passed through unchecked, so an empty string reaches a(alias, ...)
            // as is.
            String alias = this.aliasInput.getText().toString();
            final String bzId = this.clientIdInput.getText().toString();
            if (this.clients.containsKey(bzId)) {
                // Captured bzId prefixes both outcomes, so the log reads, for example, "pike.test1
                // addAlias -> " followed by the result string.
                this.clients.get(bzId).a(alias, new a_2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String result) {
                        Object[] innerParams = {result};
                        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "078ae2dda8da515c99e8321aba65d0c2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "078ae2dda8da515c99e8321aba65d0c2");
                            return;
                        }
                        PikePanelActivity.appendStatus(PikePanelActivity.this, bzId + " addAlias -> " + result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        Object[] innerParams = {Integer.valueOf(errorCode), errorMessage};
                        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "25c113b8e854755cd71d53797743c3d9", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "25c113b8e854755cd71d53797743c3d9");
                            return;
                        }
                        PikePanelActivity.appendStatus(PikePanelActivity.this, bzId + " addAlias -> errorCode: " + errorCode + ", errorMessage: " + errorMessage);
                    }
                });
            } else {
                Toast.makeText(this, "addAlias -> start client first.", 0).show();
            }
        } else if (id == R.id.btn_bind_tag) {
            String tag = this.tagInput.getText().toString();
            final String bzId = this.clientIdInput.getText().toString();
            if (this.clients.containsKey(bzId)) {
                // Binding uses c(tag, ...) and unbinding uses d(tag, ...) on the same stored
                // client; the tag text is not checked for emptiness.
                this.clients.get(bzId).c(tag, new a_2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String result) {
                        Object[] innerParams = {result};
                        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "d762008ab553e8c143c3a84e1a136193", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "d762008ab553e8c143c3a84e1a136193");
                            return;
                        }
                        PikePanelActivity.appendStatus(PikePanelActivity.this, bzId + " bindTag -> " + result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        Object[] innerParams = {Integer.valueOf(errorCode), errorMessage};
                        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "eab3adeb8c796e6c5da988df0544e2b7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "eab3adeb8c796e6c5da988df0544e2b7");
                            return;
                        }
                        PikePanelActivity.appendStatus(PikePanelActivity.this, bzId + " bindTag -> errorCode: " + errorCode + ", errorMessage: " + errorMessage);
                    }
                });
            } else {
                Toast.makeText(this, "bindTag -> start client first.", 0).show();
            }
        } else if (id == R.id.btn_unbind_tag) {
            String tag = this.tagInput.getText().toString();
            final String bzId = this.clientIdInput.getText().toString();
            if (this.clients.containsKey(bzId)) {
                // Same lookup and logging pattern as bind, with the line prefixed by "unbindTag".
                this.clients.get(bzId).d(tag, new a_2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String result) {
                        Object[] innerParams = {result};
                        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "3b3607f917f9cebe906c65eb7ca4cb24", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "3b3607f917f9cebe906c65eb7ca4cb24");
                            return;
                        }
                        PikePanelActivity.appendStatus(PikePanelActivity.this, bzId + " unbindTag -> " + result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        Object[] innerParams = {Integer.valueOf(errorCode), errorMessage};
                        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "564a796859056790cb5239e2a57e541c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "564a796859056790cb5239e2a57e541c");
                            return;
                        }
                        PikePanelActivity.appendStatus(PikePanelActivity.this, bzId + " unbindTag -> errorCode: " + errorCode + ", errorMessage: " + errorMessage);
                    }
                });
            } else {
                Toast.makeText(this, "unbindTag -> start client first.", 0).show();
            }
        } else if (id == R.id.btn_send_msg) {
            final String bzId = this.clientIdInput.getText().toString();
            if (this.clients.containsKey(bzId)) {
                // Built fresh per click; the body is the input text encoded with the platform
                // default charset by getBytes(), and showMessage decodes received bytes with the
                // same default.
                f sendMessage = new f();
                sendMessage.a("abc");
                sendMessage.a(this.msgInput.getText().toString().getBytes());
                this.clients.get(bzId).a(sendMessage, new a_2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String result) {
                        Object[] innerParams = {result};
                        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "fcb495dc4c8026048c4208e6b071e403", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "fcb495dc4c8026048c4208e6b071e403");
                            return;
                        }
                        PikePanelActivity.appendStatus(PikePanelActivity.this, bzId + " sendMessage -> " + result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        Object[] innerParams = {Integer.valueOf(errorCode), errorMessage};
                        ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "4599f4bdd71cd76fca5e87af41ca474b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "4599f4bdd71cd76fca5e87af41ca474b");
                            return;
                        }
                        PikePanelActivity.appendStatus(PikePanelActivity.this, bzId + " sendMessage -> errorCode: " + errorCode + ", errorMessage: " + errorMessage);
                    }
                });
            } else {
                Toast.makeText(this, "sendMessage -> start client first.", 0).show();
            }
        } else if (id == R.id.btn_clear) {
            // Clears every line, both status and message lines, which also resets the count that
            // appendLog trims against.
            this.messageContainer.removeAllViews();
        } else if (id == R.id.btn_history_msg) {
            // Opens separate screens; this activity and its clients stay alive underneath while
            // those are shown.
            startActivity(new Intent(this, PikeHistoryMsgActivity.class));
        } else if (id == R.id.btn_abtest) {
            startActivity(new Intent(this, PikeABTestInfoActivity.class));
        }
    }

    @Override
    public void onMessageReceived(List<PikeRecvMessage> list) {
        Object[] params = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a08809512fc1b340f00433c230e44c71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "a08809512fc1b340f00433c230e44c71");
            return;
        }
        // Expects a non-null list; messages are rendered one line each in list order.
        Iterator<PikeRecvMessage> it = list.iterator();
        while (it.hasNext()) {
            showMessage(it.next());
        }
    }

    private void showMessage(PikeRecvMessage pikeRecvMessage) {
        Object[] params = {pikeRecvMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "568542e327e148fbd5541b43cbdd3943", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "568542e327e148fbd5541b43cbdd3943");
        } else {
            // The byte body is decoded with the platform default charset before being handed to
            // appendMessage.
            appendMessage(pikeRecvMessage.getBzId(), pikeRecvMessage.getMessageId(), new String(pikeRecvMessage.getMessage()));
        }
    }

    private void appendMessage(String bzId, String messageId, String message) {
        Object[] params = {bzId, messageId, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "37ad127acbbb7998ffabafe1a4f3e6bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "37ad127acbbb7998ffabafe1a4f3e6bb");
            return;
        }
        TextView textView = new TextView(this);
        // -1 is opaque white, which sets received messages apart from the green status lines
        // written by appendLog.
        textView.setTextColor(-1);
        // Very long message bodies are left out of the displayed line
        if (message.length() < 10240) {
            textView.setText("bizId: " + bzId + ", messageId: " + messageId + ", message: " + message);
        } else {
            // Reached when the body is 10240 characters or longer: a 10239-character body is shown
            // in full, while a 10240-character one shows only bizId and messageId.
            textView.setText("bizId: " + bzId + ", messageId: " + messageId);
        }
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
        textView.setTextSize(2, 15.0f);
        textView.setTextIsSelectable(true);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. This path does not trim the container, so
        // message lines alone can push the child count past 500.
        this.messageContainer.addView(textView, -1, -2);
        // The 500 ms delay lets the new line be laid out before fullScroll(130), which is
        // View.FOCUS_DOWN, moves to the bottom; scrolling at once could stop short of the new
        // line.
        getWindow().getDecorView().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] innerParams = new Object[0];
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "613a0d8915c037f7a28c167460e748bf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "613a0d8915c037f7a28c167460e748bf");
                } else {
                    PikePanelActivity.getMessageScrollView(PikePanelActivity.this).fullScroll(130);
                }
            }
        }, 500L);
    }

    private void appendLog(String text) {
        Object[] params = {text};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b25b1343344751aff6b874242ceef473", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b25b1343344751aff6b874242ceef473");
            return;
        }
        // Removes a block of 500 rather than one line. With exactly 500 children the container
        // empties and ends with 1 line; with 620, built up by untrimmed message lines, 120 remain
        // and the new line makes 121.
        if (this.messageContainer.getChildCount() >= 500) {
            this.messageContainer.removeViews(0, 500);
        }
        TextView textView = new TextView(this);
        // -16711936 is 0xFF00FF00, opaque green.
        textView.setTextColor(-16711936);
        textView.setText(text);
        textView.setTextSize(2, 15.0f);
        this.messageContainer.addView(textView, -1, -2);
        getWindow().getDecorView().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] innerParams = new Object[0];
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "ec26c3fb0cd13ff061dc243c0ff72b84", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "ec26c3fb0cd13ff061dc243c0ff72b84");
                } else {
                    PikePanelActivity.getMessageScrollView(PikePanelActivity.this).fullScroll(130);
                }
            }
        }, 500L);
        // Each status line is also written to logcat under the PikePanelActivity tag with a "#####
        // " prefix.
        Log.d("PikePanelActivity", "##### " + text);
    }

    /**
     * Declared here but assigned in the constructor; a(), which sets the available text, and b(),
     * which sets the unavailable text, both write stateText.
     */
    private j stateListener;

    @Override
    public void onDestroy() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "7b56d09b6c726bcde642e25fd949d6b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "7b56d09b6c726bcde642e25fd949d6b6");
            return;
        }
        super.onDestroy();
        // Must use the same id and listener instance that registerListener passed to h.a.
        h.b("pike.test1", this.stateListener);
        // Calls e() on every stored client, including ones already stopped with the Stop button,
        // since stopping never removes map entries.
        for (d_2 client : this.clients.values()) {
            client.e();
        }
    }
}

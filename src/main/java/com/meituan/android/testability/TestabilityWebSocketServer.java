/*
 * Runs a WebSocket server that keeps one client at a time in a static field and sends it text
 * messages, holding them in LogBuffer while no client is connected. onOpen stores the new client,
 * greets it and then sends out the buffered messages through sendMessage. onError and onClose
 * clear the stored connection, so later sends go back to buffering. Incoming text is not parsed
 * here; it is passed to the handler from Testability.getWebSocketHandler(). Each method first asks
 * PatchProxy whether a redirect is set in changeQuickRedirect; if one is, the call is dispatched
 * there and the method's own body is skipped.
 */
package com.meituan.android.testability;

import android.os.Message;

import com.meituan.android.testability.utils.TestabilityLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetSocketAddress;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

public class TestabilityWebSocketServer extends WebSocketServer {

    /**
     * Static, so every server instance shares it; holds the most recently opened client, or null
     * when none is connected, which is what isConnected reports.
     */
    private static WebSocket connection;
    private static String TAG = "TestabilityWebSocketServer";
    public static ChangeQuickRedirect changeQuickRedirect;

    public TestabilityWebSocketServer(InetSocketAddress address) {
        super(address);
        if (PatchProxy.isSupport(new Object[]{address}, this, changeQuickRedirect, false, "f510a28caab241be90b9a3849b1e5ddc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, changeQuickRedirect, false, "f510a28caab241be90b9a3849b1e5ddc");
            return;
        }
        TestabilityLog.debug(TAG,  "TestabilityWebSocketServer created!");
    }

    /**
     * The newest client replaces any earlier one, so only it gets later messages. The welcome is
     * sent before the buffer is emptied, so it arrives first; a failure while sending it is logged
     * and the buffered messages are still sent.
     */
    @Override
    public void onOpen(WebSocket _conn, ClientHandshake handshake) {
        if (PatchProxy.isSupport(new Object[]{_conn,handshake}, this, changeQuickRedirect, false, "daf43c4f518fedbf58bcc5631241be31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{_conn,handshake}, this, changeQuickRedirect, false, "daf43c4f518fedbf58bcc5631241be31");
            return;
        }
        connection = _conn;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "welcome");
            jsonObject.put("info", "You have connected to WebSocket Server!");
            _conn.send(jsonObject.toString());
        } catch (Exception e) {
            TestabilityLog.logError(TAG, "onOpen - error, " + e);
        }

        sendPendingMessages();
    }

    // Sends the messages buffered while no client was connected.
    public void sendPendingMessages() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "77a4602be9256e08fc660a3ecb26f914", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "77a4602be9256e08fc660a3ecb26f914");
            return;
        }
        LogBuffer buffer = LogBuffer.getInstance();
        int len = buffer.size();
        // The count is read once, so the loop polls exactly that many entries and still ends if
        // sendMessage puts a message back into the buffer because the connection dropped.
        for (int i = 0; i < len; i++) {
            sendMessage(buffer.pollFirst());
        }
    }

    /**
     * Sends to the current client or, when none is connected, stores the message in LogBuffer so
     * the next onOpen delivers it.
     */
    public void sendMessage(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "9a95ddea222d6e7a72d0810fa84880b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "9a95ddea222d6e7a72d0810fa84880b6");
            return;
        }
        // Reads the shared field once, so a callback that nulls it between the check and the send
        // cannot make this send dereference null.
        WebSocket current = connection;
        if (current != null) {
            current.send(msg);
            TestabilityLog.debug(TAG,"Send message to " + current.getRemoteSocketAddress());
        } else {
            LogBuffer.getInstance().add(msg);
        }
    }

    /**
     * Only queues the text as an Android Message with what set to 3; the handler does the work on
     * its own thread, not on the server's callback thread.
     */
    @Override
    public void onMessage(WebSocket conn, String message) {
        if (PatchProxy.isSupport(new Object[]{conn, message}, this, changeQuickRedirect, false, "67f4ca1313bfffc8a7d537b6b2621a08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{conn, message}, this, changeQuickRedirect, false, "67f4ca1313bfffc8a7d537b6b2621a08");
            return;
        }
        TestabilityLog.debug(TAG, "onMessage executed, received ByteBuffer from " + conn.getRemoteSocketAddress());
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = message;
        Testability.getWebSocketHandler().sendMessage(msg);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (PatchProxy.isSupport(new Object[]{conn, ex}, this, changeQuickRedirect, false, "b2c96f47f69f355887aae9f828f7495c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{conn, ex}, this, changeQuickRedirect, false, "b2c96f47f69f355887aae9f828f7495c");
            return;
        }
        if (conn != null) {
            TestabilityLog.logError(TAG,  "onError executed, an error occurred on connection " + conn.getRemoteSocketAddress() + ":" + ex);
        } else {
            TestabilityLog.logError(TAG,  "onError executed, an error occurred on connection :" + ex);
        }
        // A null conn means the error is not tied to one client, so the stored connection is
        // dropped as well; an error on an older client leaves the current one in place.
        if (conn == null || connection == conn) {
            connection = null;
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ad5025710157ce53e923e2c73ab35b57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ad5025710157ce53e923e2c73ab35b57");
            return;
        }
        TestabilityLog.debug(TAG,  "onStart executed, Service Thread ID; " + Thread.currentThread().getId());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        if (PatchProxy.isSupport(new Object[]{conn, new Integer(code), reason, new Byte(remote ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "089a762c3a3a75c249bb57d4927423ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{conn, new Integer(code), reason, new Byte(remote ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "089a762c3a3a75c249bb57d4927423ea");
            return;
        }
        // The field is cleared only when the closing socket is the stored one, so closing an older
        // client does not disconnect the newer one that replaced it.
        if (connection == conn) {
            connection = null;
        }
        TestabilityLog.debug(TAG, "onClose executed "+
                " additional info: " + reason);
    }

    public boolean isConnected() {
        return connection != null;
    }
}

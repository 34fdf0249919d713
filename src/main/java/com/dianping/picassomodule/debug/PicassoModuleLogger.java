/*
 * Sends log records as JSON over a TCP socket to a remote viewer through a single shared instance.
 * connect records the target and opens the socket on a pool thread, closing any socket that is
 * still open; sendLog only queues work while the volatile connected flag is true, so it must
 * follow a successful connect. Each send task reads the volatile socket field, serializes the
 * payload with Gson and writes one length-prefixed frame. disconnect clears the flag and closes
 * the socket on the caller's thread. prettyPrintJson is a standalone helper that reformats a JSON
 * string with indentation.
 */
package com.dianping.picassomodule.debug;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

/**
 * PicassoModule logger 工具。用于远端日志查看。
 */

public class PicassoModuleLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String serverIp; // 服务端 ip 地址
    private int port; // 端口号

    private volatile Socket socket; // socket 连接。volatile 保证内存可见性。
    private volatile boolean connected; // 是否连接上远端
    private ExecutorService executor; // 自定义线程池

    private PicassoModuleLogger() {
        // When PatchProxy reports a redirect for this call, the work goes to accessDispatch and
        // the body below is skipped; most methods in this class start with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da24f4dcee016697daaff5a5650addce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da24f4dcee016697daaff5a5650addce");
        }
        else {
            // The pool runs the blocking socket work from connect and sendLog, so callers never
            // block on the network.
            executor = Jarvis.newCachedThreadPool("picasso_module_logger_log");
            connected = false;
        }
    }

    public static PicassoModuleLogger getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8a988dd77be31dfe6ad848689bfd32c4", 4611686018427387904L)) {
            return (PicassoModuleLogger)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8a988dd77be31dfe6ad848689bfd32c4"); 
        }
        else {
            return InstanceHolder.getInstance();
        }
    }

    public static class InstanceHolder {
        /**
         * The instance is built when InstanceHolder is first loaded, which happens on the first
         * getInstance call, and JVM class initialization makes that creation happen once even
         * across threads.
         */
        public static ChangeQuickRedirect changeQuickRedirect; private static PicassoModuleLogger instance = new PicassoModuleLogger();
        public static PicassoModuleLogger getInstance() {
            return instance;
        }
    }

    /**
     * 建立连接
     */
    public void connect(final String ip, final int port) {
        if (PatchProxy.isSupport(new Object[]{ip, port}, this, changeQuickRedirect, false, "aae79953f8960b02b6c2282359e86351", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ip, port}, this, changeQuickRedirect, false, "aae79953f8960b02b6c2282359e86351");
        }
        else {
            // The target is stored before the background task runs, but the task itself uses the
            // ip and port arguments it captured.
            serverIp = ip;
            this.port = port;

            executor.submit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b7dbaaaa70c3844f7424a0dd0981271", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b7dbaaaa70c3844f7424a0dd0981271");
                    }
                    else {
                        try {
                            // The field is copied to a local so the null check and the close act
                            // on the same socket even if another thread replaces the field
                            // meanwhile.
                            final Socket oldSocket = socket;
                            if (oldSocket != null && !oldSocket.isClosed()) {
                                oldSocket.close();
                                socket = null;
                            }
                            // Opening the socket blocks until the TCP connection succeeds or
                            // fails, which is why this runs on a pool thread.
                            socket = new Socket(ip, port);
                            // The flag is set only after the socket opens, so on a first connect
                            // any sendLog call made before this point is dropped without queuing.
                            connected = true;
                        } 
                        catch (IOException e) {
                            // A failed connect leaves socket null, so send tasks that run
                            // afterwards find no socket and skip writing.
                            socket = null;
                            Log.d("PicassoModuleLogger", "socket 初始化失败 serverIp: " + ip + " port: " + port);
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 发送日志
     */
    public void sendLog(final PicassoLogPayload payload) {
        if (PatchProxy.isSupport(new Object[]{payload}, this, changeQuickRedirect, false, "0c7de2254ac99cfb05806d2f5eee7427", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payload}, this, changeQuickRedirect, false, "0c7de2254ac99cfb05806d2f5eee7427");
        }
        else if (connected) {
            executor.submit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "708dd0c3b162ec2582c4d12a31614bd0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "708dd0c3b162ec2582c4d12a31614bd0");
                    }
                    else {
                        // Read once into a local so the closed check and the write use the same
                        // socket even if connect or disconnect changes the field.
                        final Socket currentSocket = socket;
                        if (currentSocket != null && !currentSocket.isClosed()) {
                            String payloadStr = new Gson().toJson(payload);
                            // Frames the message as its byte count, then '#', then the JSON, so
                            // the receiver knows where each record ends; for example the JSON
                            // {"level":1} is 11 bytes and is sent as 11#{"level":1}.
                            String output = payloadStr.getBytes().length + "#" + payloadStr;
                            DataOutputStream printWriter;

                            try {
                                // A new DataOutputStream wraps the socket's stream on every send,
                                // and flush pushes the frame out at once rather than leaving it
                                // buffered.
                                printWriter = new DataOutputStream(currentSocket.getOutputStream());
                                printWriter.write(output.getBytes());
                                printWriter.flush();
                            } 
                            catch (IOException e) {
                                // The log line includes the whole frame that failed, length prefix
                                // included.
                                Log.d("PicassoModuleLogger", "数据传输失败 " + output);
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    public void disconnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e48c22ac5a4d9fa8478d00ef29c84ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e48c22ac5a4d9fa8478d00ef29c84ec");
        }
        else {
            // The flag is cleared before the close so new sendLog calls stop queuing; tasks
            // already queued then see a closed socket and skip writing.
            connected = false;
            final Socket currentSocket = socket;
            if (currentSocket != null && !currentSocket.isClosed()) {
                try {
                    currentSocket.close();
                } 
                catch (IOException e) {
                    e.printStackTrace();
                } 
            }
        }
    }

    /**
     * Parses the text into a Gson JsonElement tree and writes it back with pretty printing;
     * malformed JSON makes the parse throw a Gson exception, which is not caught here.
     */
    public static String prettyPrintJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, "54134a78caa2cf70cce9bd4a63ae77c1", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, "54134a78caa2cf70cce9bd4a63ae77c1"); 
        }
        else {
            GsonBuilder builder = new GsonBuilder().setPrettyPrinting();

            Gson gson = builder.create();

            JsonParser parser = new JsonParser();

            JsonElement jsonElement = parser.parse(json);
            String resultJson = gson.toJson(jsonElement);
            return resultJson;
        }
    }
}

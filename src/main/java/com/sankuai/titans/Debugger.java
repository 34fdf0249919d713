/*
 * Keeps one process-wide debug switch with a timestamp and, while the switch is on, posts debug
 * events as JSON to a remote service. setup turns the switch on and stamps the time, getEnabled
 * turns it off once that stamp is too old, and log checks getEnabled first. log reads app and
 * device details from Mainboard, picks a base URL and sends the body synchronously through
 * HttpAPI.
 */
package com.sankuai.titans;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import org.json.JSONObject;

/**
* Titans debugger.
*/
@SuppressWarnings("unused")
public final class Debugger {
    
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int ERROR = 3;
    
    private boolean enabled;
    private long refresh;
    private String localUrl;
    private String publicUrl;
    
    public static class Holder {
        /**
         * Built when Holder is first loaded, which the first getInstance call triggers; the JVM
         * runs that class initialization once.
         */
        public static final Debugger instance = new Debugger();
    }
    
    private Debugger() {
        this.enabled = false;
        // Starting at zero makes the first getEnabled check find the period long expired, so the
        // switch reads off until setup(true) stamps a recent time.
        this.refresh = 0;
        this.localUrl = "https://api.local.example/api/";
        this.publicUrl = "https://gateway.public.example/knb/gateway/";
    }

    public static Debugger getInstance() {
        return Holder.instance;
    }
    
    /**
     * Turns debugging on or off; turning it on restarts the expiry period.
     * @param enabled whether debugging is on
     */
    public boolean setup(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            this.refresh = System.currentTimeMillis();
        }
        return true;
    }
    
    // debugging switches itself off four hours after the last refresh
    public boolean getEnabled() {
       // The limit is 14,400,000 ms; a refresh stamped five hours ago exceeds it, so enabled is
       // cleared and stays false until setup(true).
       if (System.currentTimeMillis() - this.refresh >= 4 * 60 * 60 * 1000) {
           this.enabled = false;
       }
       return this.enabled;
    }
    
    public long getRefresh() {
        return this.refresh;
    }
    
    public void setRefresh(long refresh) {
        this.refresh = refresh;
    }
    
    /**
     * Posts a debug event to the remote debug service; returns null when disabled or on failure.
     */
    public Response log(@Level int level, String event, JSONObject payload) {
        if (!getEnabled()) {
            return null;
        }
        Mainboard board = Mainboard.getInstance();
        String appId = board.getAppID();
        String deviceId = board.getDeviceID();
        String appVersion = board.getAppVersion();
        try {
            // An app id ending in the digit 0, such as "10", uses publicUrl and any other id uses
            // localUrl; a null id throws here and is caught below.
            String base = (appId.endsWith("0") ? this.publicUrl : this.localUrl);
            Retrofit retrofit = RetrofitFactory.getInstance(base);
            JSONObject body = new JSONObject();
            body.put("deviceId", deviceId);
            body.put("level", level);
            body.put("event", event);
            body.put("appId", appId);
            body.put("appVersion", appVersion);
            body.put("payload", payload);
            HttpAPI api = retrofit.create(HttpAPI.class);
            String url = "debug/log";
            Call<LogResult> call = api.postLog(url, body);
            // execute runs the request synchronously on the calling thread and returns the raw
            // Response.
            return call.execute();
        } catch (Throwable e) {
            // Any failure, whether JSON, URL or network, is logged and becomes a null result, the
            // same as the disabled case.
            Log.e("Network Error", String.valueOf(e.getMessage()));
            return null;
        }
    }
    
    public @interface Level { }
    
    public interface HttpAPI {
        @POST
        Call<LogResult> postLog(@Url String url, @Body JSONObject data);
    }
    
    public class LogResult {
        @Expose public Content result;
        public class Content {
            @Expose public long id;
            @Expose public String event;
        }
    }
}

package com.sankuai.mhotel.egg.bean.nativemodules;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BridgeModule extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    ReactApplicationContext reactContext;

    public BridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        String name = "BridgeModule";
        return name;
    }

    @ReactMethod
    public void open(String url) {
        if(changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 17989)){
            Log.d("BridgeModule", url);
            Intent intent;
            if (url.startsWith("imhotel://")){
                // Parsing and rebuilding keeps the URI as given; it becomes the intent data that
                // the system matches against activities registered for this scheme.
                Uri.Builder builder = Uri.parse(url).buildUpon();
                String action = "android.intent.action.VIEW";
                intent = new Intent(action);
                intent.setData(builder.build());
                // The React application context is not an Activity, so starting an activity from
                // it requires a new task.
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                intent.addFlags(flags);
                this.reactContext.startActivity(intent);
            }
        }else{
            PatchProxy.accessDispatchVoid(new Object[]{url}, this, changeQuickRedirect, false, 17989);
        }
    }
}

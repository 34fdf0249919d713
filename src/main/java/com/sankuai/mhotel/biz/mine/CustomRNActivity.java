/*
 * Hosts one React Native module chosen by the launching intent. onCreate copies the moduleName,
 * moduleType and moduleData extras into fields, and the base activity reads them back through
 * getModuleName, getAuthModule and getInitialProps. getInitialProps parses moduleData as JSON, and
 * fillBundle folds it into the launch bundle: nested objects become child bundles and scalars
 * become strings. Back presses go to the React instance manager first, which can fall back to
 * invokeDefaultOnBackPressed, and the menu key opens the React developer options.
 */
package com.sankuai.mhotel.biz.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.BaseRNActivity;

import java.util.Map;
import java.util.Set;

public class CustomRNActivity extends BaseRNActivity {
    /**
     * When this is non-null and PatchProxy.isSupport accepts a call, each method below hands its
     * arguments to PatchProxy and then returns or exits without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Component name handed out by getModuleName; it is null if the intent lacked the extra.
     */
    private String moduleName;
    /**
     * Handed out as the auth module key by getAuthModule.
     */
    private String moduleType;
    /**
     * Raw JSON text for the initial props; a null or empty value adds nothing to the launch
     * bundle.
     */
    private String moduleData;

    @Override
    public final int contentLayoutRes() {
        return R.layout.activity_base_rn;
    }

    @Override
    protected final String getAuthModule() {
        return moduleType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12169)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12169);
            return;
        }
        // The extras are stored before super.onCreate, so anything the base activity calls during
        // its own creation, such as getModuleName, already sees them.
        if (getIntent() != null) {
            moduleName = getIntent().getStringExtra("moduleName");
            moduleType = getIntent().getStringExtra("moduleType");
            moduleData = getIntent().getStringExtra("moduleData");
        }
        super.onCreate(savedInstanceState);
        setToolbarVisible(false);
    }

    @Override
    public final String getModuleName() {
        return moduleName;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 12171)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 12171);
        }
        // With a React instance present, the menu key is consumed to open the developer options
        // dialog; otherwise the key goes down the normal path.
        if (keyCode == KeyEvent.KEYCODE_MENU && getReactInstanceManager() != null) {
            getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12172)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12172);
        } else {
            // Calls super.onBackPressed directly rather than this class's onBackPressed, which
            // would hand the press back to the React instance manager again.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12173)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12173);
        } else if (getReactInstanceManager() != null) {
            // The manager first offers the press to JavaScript and, if JavaScript does not handle
            // it, calls back into invokeDefaultOnBackPressed.
            getReactInstanceManager().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final Bundle getInitialProps() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12174)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12174);
        }
        // The returned bundle may be null, in which case the JSON is not merged and null is
        // returned.
        Bundle bundle = super.createLaunchBundle(false);
        try {
            // Merge the JSON module data into the launch bundle
            if (!TextUtils.isEmpty(moduleData) && bundle != null) {
                JsonElement jsonElement = new JsonParser().parse(moduleData);
                fillBundle(bundle, jsonElement);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bundle;
    }

    // Objects become child bundles; array elements are merged into the same bundle
    private void fillBundle(Bundle bundle, JsonElement jsonElement) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle, jsonElement}, this, changeQuickRedirect, false, 12175)) {
            PatchProxy.accessDispatchVoid(new Object[]{bundle, jsonElement}, this, changeQuickRedirect, false, 12175);
            return;
        }
        if (jsonElement.isJsonObject()) {
            JsonObject jo = jsonElement.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entrySet = jo.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                JsonElement value = entry.getValue();
                // Scalars are stored with putString, so numbers and booleans arrive as text and
                // JSON null becomes a null string: {"a":1,"b":true} gives a="1" and b="true".
                if (!value.isJsonObject() && !value.isJsonArray()) {
                    bundle.putString(entry.getKey(), value.isJsonNull() ? null : value.getAsString());
                } else {
                    // An existing child bundle under the same key is reused, so nested values
                    // merge into what is already there rather than replacing it.
                    Bundle childBundle = bundle.getBundle(entry.getKey());
                    if (childBundle == null) {
                        childBundle = new Bundle();
                    }
                    bundle.putBundle(entry.getKey(), childBundle);
                    fillBundle(childBundle, entry.getValue());
                }
            }
        } else if (jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            // Every element is merged into the same bundle, so later elements overwrite earlier
            // keys, and scalar elements match neither branch and add nothing: [{"x":1},{"x":2},5]
            // leaves x="2".
            for (JsonElement element : jsonArray) {
                fillBundle(bundle, element);
            }
        }
    }

}

// Stand-in for the table MSI's annotation processor generates from @MsiComponent classes (component name -> nativeProps); none is generated on this host.
package com.meituan.msi.api;

import org.json.JSONObject;

public class MsiComponentConfig {

    public static JSONObject getComponentConfigs() {
        return new JSONObject();
    }
}

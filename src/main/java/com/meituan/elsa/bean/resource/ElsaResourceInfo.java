/*
 * Describes one effect resource as public fields: identity, shader and data, a parameter name with
 * minimum, maximum and default value, and bundle, music, icon and compatibility strings.
 */
package com.meituan.elsa.bean.resource;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ElsaResourceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public int id;

    public String name;

    public String shaderId;

    public String data;

    public String paramName;

    public float minValue;

    public float maxValue;

    public float defaultValue;

    public String ddBundleName;

    public String musicUrl;

    public String iconPicUrl;

    public String iconText;

    public String compatVersion;

}

/*
 * Carries what a container hands to a plugin: a container name, the URI it was opened from, a JSON
 * parameter object, a BundleInfo2 and the hosting Activity. The constructor takes everything
 * except the Activity. The Activity arrives either through create, which builds the object and
 * assigns the field directly, or later through setActivity from the ContainerParams contract.
 * toString prints all five.
 */
package com.meituan.doraemonpluginframework.sdk.bean;

import android.app.Activity;

import com.meituan.doraemonpluginframework.sdk.contract.ContainerParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ContainerPluginParams implements ContainerParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;
    private JSONObject parameters;
    private String containerName;
    private String originUri;
    private BundleInfo2 bundleInfo;

    /**
     * Leaves activity null until create or setActivity supplies one.
     */
    public ContainerPluginParams(String containerName, String originUri, JSONObject parameters, BundleInfo2 bundleInfo) {
        if (PatchProxy.isSupport(new Object[]{containerName, originUri, parameters, bundleInfo},this,changeQuickRedirect,false,"98af915d5f49f1eabe5a479f41945790",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{containerName, originUri, parameters, bundleInfo},this,changeQuickRedirect,false,"98af915d5f49f1eabe5a479f41945790");
            return;
        }
        this.containerName = containerName;
        this.originUri = originUri;
        this.parameters = parameters;
        this.bundleInfo = bundleInfo;
    }

    /**
     * Has no PatchProxy check, unlike the other members, and replaces any Activity set earlier,
     * including one from create.
     */
    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public static ContainerPluginParams create(Activity activity, String containerName, String originUri, JSONObject parameters, BundleInfo2 bundleInfo) {
        // Static method, so the check passes null as the target and true as the static flag.
        if (PatchProxy.isSupport(new Object[]{activity, containerName, originUri, parameters, bundleInfo},null,changeQuickRedirect,true,"e769094cc3e080612ca8810cb96e217c",4611686018427387904L)){
            return (ContainerPluginParams)PatchProxy.accessDispatch(new Object[]{activity, containerName, originUri, parameters, bundleInfo},null,changeQuickRedirect,true,"e769094cc3e080612ca8810cb96e217c");
        }
        ContainerPluginParams paramsHolder = new ContainerPluginParams(containerName,originUri,parameters,bundleInfo);
        // Sets the field directly rather than through setActivity.
        paramsHolder.activity = activity;
        return paramsHolder;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"d20c7345b5341503611143f15b687287",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"d20c7345b5341503611143f15b687287");
        }
        // Labelled ContainerParams; the nested bundleInfo prints through BundleInfo2.toString, or
        // as null.
        return "ContainerParams{" +
                "activity=" + activity +
                ", parameters=" + parameters +
                ", containerName='" + containerName + '\'' +
                ", originUri='" + originUri + '\'' +
                ", bundleInfo=" + bundleInfo +
                '}';
    }
}

/*
 * Parses and carries the list of plugins a container should load, read from JSON and passed
 * between Android components as a Parcelable. convertToBundleConfig takes
 * containerPluginConfig.plugins from a parameter object and hands the array to
 * convertPluginsConfig, which makes one PluginConfig per object entry with a non-empty name.
 * addPluginsConfig merges another config into this one and drops entries whose name is already
 * present, because PluginConfig.equals compares names only. Parcelling writes the list with
 * writeTypedList and rebuilds it through CREATOR and PluginConfig.CREATOR; each entry writes its
 * name, its parameters as JSON text and its flag as an int, in that order.
 */
package com.meituan.doraemonpluginframework.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.doraemonpluginframework.utils.ParamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class PluginsConfig implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when the list constructor is given null; getConfigPluginSize and addPluginsConfig allow
     * for that, while getPluginConfigList returns it as is.
     */
    private List<PluginConfig> pluginConfigList;

    /**
     * Android builds instances from a Parcel through this; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<PluginsConfig> CREATOR=new Creator<PluginsConfig>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PluginsConfig createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source},this,changeQuickRedirect,false,"95b95837143f2a586f06b79fae266986",4611686018427387904L)){
                return (PluginsConfig)PatchProxy.accessDispatch(new Object[]{source},this,changeQuickRedirect,false,"95b95837143f2a586f06b79fae266986");
            }
            return new PluginsConfig(source);
        }

        @Override
        public PluginsConfig[] newArray(int size) {
            return new PluginsConfig[size];
        }
    };

    /**
     * Keeps the caller's list by reference, so later additions through addPluginsConfig also show
     * up in that list.
     */
    public PluginsConfig(List<PluginConfig> pluginConfigList) {
        if (PatchProxy.isSupport(new Object[]{pluginConfigList},this,changeQuickRedirect,false,"61d23cdb4a4bea963cb413763fd2a695",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{pluginConfigList},this,changeQuickRedirect,false,"61d23cdb4a4bea963cb413763fd2a695");
            return;
        }
        this.pluginConfigList = pluginConfigList;
    }

    public PluginsConfig(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in},this,changeQuickRedirect,false,"173c7e421028313416b1f77dcf4f4d78",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{in},this,changeQuickRedirect,false,"173c7e421028313416b1f77dcf4f4d78");
            return;
        }
        // Reads entries in the order writeToParcel wrote them, each rebuilt by
        // PluginConfig.CREATOR.
        this.pluginConfigList = in.createTypedArrayList(PluginConfig.CREATOR);
    }

    public List<PluginConfig> getPluginConfigList() {
        return pluginConfigList;
    }

    public int getConfigPluginSize(){
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"5468e8f7102ca7328fe27f1f63b057ad",4611686018427387904L)){
            return (Integer)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"5468e8f7102ca7328fe27f1f63b057ad");
        }
        // A missing list counts as zero plugins rather than throwing.
        if (pluginConfigList!=null)
            return pluginConfigList.size();
        else
            return 0;
    }
    /**
     * Appends the other config's entries in their order, skipping any whose name matches an entry
     * already here. Example: this [b with parameters P] merged with [a, b with parameters Q, a]
     * gives [b with P, a]; the first a is added, then b and the second a are skipped.
     */
    public void addPluginsConfig(PluginsConfig pluginsConfig) {
        if (PatchProxy.isSupport(new Object[]{pluginsConfig},this,changeQuickRedirect,false,"b461935506e48e5e31187ed297d1f5c2",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{pluginsConfig},this,changeQuickRedirect,false,"b461935506e48e5e31187ed297d1f5c2");
            return;
        }
        // Created lazily so a config built with a null list can still take entries; after this
        // step the list is never null.
        if (pluginConfigList == null)
            pluginConfigList = new ArrayList<>();
        // A null argument, or one with a null list, adds nothing.
        if(pluginsConfig != null ) {
            if(pluginsConfig.getPluginConfigList() != null) {
                for (PluginsConfig.PluginConfig pluginConfig : pluginsConfig.getPluginConfigList()) {
                    if (!pluginConfigList.contains(pluginConfig)) {
                        pluginConfigList.add(pluginConfig);
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)},this,changeQuickRedirect,false,"66df47ef194f611f1430e1671db7db77",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)},this,changeQuickRedirect,false,"66df47ef194f611f1430e1671db7db77");
            return;
        }
        // Matches createTypedArrayList in the Parcel constructor; each element writes itself
        // through PluginConfig.writeToParcel.
        dest.writeTypedList(pluginConfigList);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"8122779906a2ea86f87ddd5058908f6a",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"8122779906a2ea86f87ddd5058908f6a");
        }
        return "PluginsConfig{" +
                "pluginConfigList=" + pluginConfigList +
                '}';
    }

    /**
     * Returns null when the object is null, has no containerPluginConfig object, or its plugins
     * array gives no named entry. Example: {"containerPluginConfig":{"plugins":[{"name":"a"}]}}
     * yields one PluginConfig named a with null parameters and overdueCall false.
     */
    public static PluginsConfig convertToBundleConfig(JSONObject paramsJsonObj) {
        if (PatchProxy.isSupport(new Object[]{paramsJsonObj},null,changeQuickRedirect,true,"f29576ba40cb7eb46350125ca48cd124",4611686018427387904L)){
            return (PluginsConfig)PatchProxy.accessDispatch(new Object[]{paramsJsonObj},null,changeQuickRedirect,true,"f29576ba40cb7eb46350125ca48cd124");
        }
        PluginsConfig pluginsConfig = null;
        if (paramsJsonObj != null) {
            // optJSONObject yields null for a missing key or a value that is not an object, so bad
            // input ends in null rather than an exception.
            JSONObject pluginConfigObj = paramsJsonObj.optJSONObject("containerPluginConfig");
            if (pluginConfigObj != null) {
                JSONArray pluginsJsonArray = pluginConfigObj.optJSONArray("plugins");
                // A missing plugins array is passed on as null, which convertPluginsConfig turns
                // into a null result.
                pluginsConfig = convertPluginsConfig(pluginsJsonArray);
            }
        }
        return pluginsConfig;
    }

    /**
     * Builds entries in array order and returns null, not an empty config, when the array is null
     * or no entry survives the checks below.
     */
    public static PluginsConfig convertPluginsConfig(JSONArray pluginsArray) {
        if (PatchProxy.isSupport(new Object[]{pluginsArray},null,changeQuickRedirect,true,"be45328477d920107b134aaa4f8d21a5",4611686018427387904L)){
            return (PluginsConfig)PatchProxy.accessDispatch(new Object[]{pluginsArray},null,changeQuickRedirect,true,"be45328477d920107b134aaa4f8d21a5");
        }
        PluginsConfig pluginsConfig = null;
        if (pluginsArray != null) {
            List<PluginConfig> pluginConfigList = new ArrayList<>();
            for (int i = 0, size = pluginsArray.length(); i < size; i++) {
                // Elements that are not JSON objects come back null and are skipped.
                JSONObject pluginObj = pluginsArray.optJSONObject(i);
                if (pluginObj != null) {
                    String pluginName = pluginObj.optString("name");
                    // A missing name reads as the empty string from optString, so unnamed entries
                    // are dropped.
                    if (TextUtils.isEmpty(pluginName)) {
                        continue;
                    }
                    JSONObject parameters = pluginObj.optJSONObject("parameters");
                    // A missing flag reads as false.
                    boolean overdueCall = pluginObj.optBoolean("overdueCall");
                    // Duplicate names are not filtered here: [{"name":"a"},{"name":"a"}] gives two
                    // entries; only addPluginsConfig skips repeats.
                    pluginConfigList.add(new PluginConfig(pluginName, parameters, overdueCall));
                }
            }
            // Keeps the result null when ParamUtils reports the list empty, e.g. for [] or
            // [{"name":""}].
            if (!ParamUtils.isCollectionEmpty(pluginConfigList)) {
                pluginsConfig = new PluginsConfig(pluginConfigList);
            }
        }
        return pluginsConfig;
    }

    /**
     * One plugin entry: name, optional JSON parameters and the overdueCall flag, taken from a
     * plugins array element or from a Parcel.
     */
    @Keep
    public static class PluginConfig implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String name;
        private JSONObject parameters;
        private boolean overdueCall;


        /**
         * Used by createTypedArrayList in PluginsConfig's Parcel constructor; delegates to the
         * Parcel constructor below.
         */
        public static final Parcelable.Creator<PluginConfig> CREATOR = new Creator<PluginConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public PluginConfig createFromParcel(Parcel source) {
                if (PatchProxy.isSupport(new Object[]{source},this,changeQuickRedirect,false,"a86690297d45ceb5e862bb19f89d380e",4611686018427387904L)){
                    return (PluginConfig)PatchProxy.accessDispatch(new Object[]{source},this,changeQuickRedirect,false,"a86690297d45ceb5e862bb19f89d380e");
                }
                return new PluginConfig(source);
            }

            @Override
            public PluginConfig[] newArray(int size) {
                return new PluginConfig[size];
            }
        };

        public PluginConfig(String name, JSONObject parameters, boolean overdueCall) {
            if (PatchProxy.isSupport(new Object[]{name, parameters, new Byte(overdueCall ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"37a220fbba6f15c5a31e049bf7b8a003",4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{name, parameters, new Byte(overdueCall ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"37a220fbba6f15c5a31e049bf7b8a003");
                return;
            }
            this.name = name;
            this.parameters = parameters;
            this.overdueCall = overdueCall;
        }

        /**
         * Reads fields in the order writeToParcel writes them: name, parameters as a string, then
         * the flag as an int.
         */
        public PluginConfig(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in},this,changeQuickRedirect,false,"2f9b12ea3292bfaa5e3ed805310bfe32",4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{in},this,changeQuickRedirect,false,"2f9b12ea3292bfaa5e3ed805310bfe32");
                return;
            }
            name = in.readString();
            // Starts null so an empty or unparsable parameters string leaves it unset.
            parameters = null;
            String pluginParamsString = in.readString();
            // Only the value 1 counts as true; writeToParcel writes 1 or 0.
            overdueCall = in.readInt() == 1 ? true : false;
            // An empty string is what writeToParcel writes for null parameters, so null survives
            // the round trip as null.
            if (!TextUtils.isEmpty(pluginParamsString)) {
                try {
                    parameters = new JSONObject(pluginParamsString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        public String getName() {
            return name;
        }

        public JSONObject getParameters() {
            return parameters;
        }

        public boolean isOverdueCall() {
            return overdueCall;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)},this,changeQuickRedirect,false,"41d13891493c3b50de3aeaf73cc63c82",4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)},this,changeQuickRedirect,false,"41d13891493c3b50de3aeaf73cc63c82");
                return;
            }
            dest.writeString(name);
            // Writes an empty string for null parameters so the slot always holds a string the
            // reader can test with TextUtils.isEmpty.
            if (parameters != null) {
                dest.writeString(parameters.toString());
            } else {
                dest.writeString("");
            }
            dest.writeInt(overdueCall ? 1 : 0);
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"45b1bf54ca19469cb3a2bcf668afeffd",4611686018427387904L)){
                return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"45b1bf54ca19469cb3a2bcf668afeffd");
            }
            // The printed label is PluginInfo, not PluginConfig.
            return "PluginInfo{" +
                    "name='" + name + '\'' +
                    ", parameters=" + parameters +
                    ", overdueCall=" + overdueCall +
                    '}';
        }
        /**
         * Equality is by name alone, two null names included; parameters and overdueCall are
         * ignored, which is what lets contains in addPluginsConfig treat same-named entries as
         * one.
         */
        @Override
        public boolean equals(Object o) {
            if (PatchProxy.isSupport(new Object[]{o},this,changeQuickRedirect,false,"46fc4288133a97f8ca22e7a70877161f",4611686018427387904L)){
                return (Boolean)PatchProxy.accessDispatch(new Object[]{o},this,changeQuickRedirect,false,"46fc4288133a97f8ca22e7a70877161f");
            }
            if (this == o)
                return true;
            // The getClass comparison means a subclass instance never equals a PluginConfig.
            if (o == null || getClass() != o.getClass())
                return false;

            PluginConfig that = (PluginConfig) o;
            return Objects.equals(name, that.name);
        }
    }
}

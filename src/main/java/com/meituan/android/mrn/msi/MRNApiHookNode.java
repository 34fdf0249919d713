/*
 * Describes one API hook entry (alias, target name, scope, sync and cache flags, JSON params) and
 * lets it cross boundaries in two ways: Parcel writing plus a CREATOR for Android, and a
 * DecodingFactory that builds empty instances and arrays for the jscore decoder. The Parcel fields
 * are written and read in one fixed order, and params travels as its JSON text.
 */
package com.meituan.android.mrn.msi;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.dianping.jscore.model.DecodingFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

@Keep
public class MRNApiHookNode implements Parcelable {
    public String aliasName;
    public String name;
    public String scope;
    public boolean isSync;
    public boolean useCache;
    public JsonObject params;

    /**
     * These defaults hold only until fields are filled; a Parcel read replaces every one, so a
     * node written with a null scope comes back with a null scope.
     */
    public MRNApiHookNode() {
        this.scope = "default";
        this.isSync = false;
        this.useCache = true;
    }

    public static final DecodingFactory<MRNApiHookNode> decodingFactory = new DecodingFactory<MRNApiHookNode>() {
        @Override
        public MRNApiHookNode[] createArray(int i) {
            return new MRNApiHookNode[i];
        }

        @Override
        public MRNApiHookNode createInstance() {
            return new MRNApiHookNode();
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aliasName);
        dest.writeString(this.name);
        dest.writeString(this.scope);
        dest.writeByte((byte) (this.isSync ? 1 : 0));
        dest.writeByte((byte) (this.useCache ? 1 : 0));
        // A null params is written as a null string so that the reader can restore null rather
        // than an empty object.
        dest.writeString(this.params == null ? null : this.params.toString());
    }

    public static final Parcelable.Creator<MRNApiHookNode> CREATOR = new Parcelable.Creator<MRNApiHookNode>() {
        @Override
        public MRNApiHookNode createFromParcel(Parcel in) {
            MRNApiHookNode apiHookNode = new MRNApiHookNode();
            apiHookNode.aliasName = in.readString();
            apiHookNode.name = in.readString();
            apiHookNode.scope = in.readString();
            apiHookNode.isSync = in.readByte() != 0;
            apiHookNode.useCache = in.readByte() != 0;
            final String paramsStr = in.readString();
            final JsonParser jsonParser = new JsonParser();
            // Only a non-null string is parsed; getAsJsonObject throws if the text parses to
            // something other than an object, such as a JSON array.
            final JsonElement json = paramsStr == null ? null : jsonParser.parse(paramsStr);
            apiHookNode.params = json == null ? null : json.getAsJsonObject();
            return apiHookNode;
        }

        @Override
        public MRNApiHookNode[] newArray(int size) {
            return new MRNApiHookNode[size];
        }
    };
}

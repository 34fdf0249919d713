/*
 * Copies the receiver of a method at method start for the "this" command, taking the object from
 * methodArgs.getSource(). CloneUtil copies it whole when there is no "objectPath" tag, or only the
 * part the path selects when there is one. The copy is stored under "this" in a Data record of
 * type "object". A null source ends with an info note and no entry.
 */
package com.meituan.android.common.holmes.commands.v1.method;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.cloner.CloneUtil;
import com.meituan.android.common.holmes.commands.method.MethodStartArgs;
import com.meituan.android.common.holmes.commands.method.MethodStartCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ThisCloneCommand implements MethodStartCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public String getName() {
        return "this";
    }

    @NonNull
    @Override
    public Data execute(@NonNull MethodStartArgs methodArgs, @NonNull String id, @NonNull Map<String, String> tags) throws Exception {
        Object[] objArr = {methodArgs, id, tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "9c67f21707c145d9a2f0248691db4f92";
        // A supported PatchProxy dispatch returns its own result and skips the body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            return (Data) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
        }
        Data data = new Data(id, "object");
        Object args = methodArgs.getSource();
        // Returning here means the record holds only the info note, with no "this" entry.
        if (args == null) {
            data.addInfo("methodArgs.getSource() is null");
            return data;
        }
        String objectPath = tags.get("objectPath");
        // A missing or empty tag copies the whole source object.
        if (TextUtils.isEmpty(objectPath)) {
            defaultClone(data, args);
            return data;
        }
        pathClone(data, args, objectPath);
        return data;
    }

    private void defaultClone(@NonNull Data data, Object object) {
        Object[] objArr = {data, object};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "a69635c826631df9a264dfbd4cfa0ef3";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
            return;
        }
        // If CloneUtil returns null, the info note is added and the null is still stored under
        // "this".
        Object cloneObj = CloneUtil.clone(object);
        if (cloneObj == null) {
            data.addInfo("CloneUtil.clone this is null");
        }
        data.addOriginalObject(getName(), cloneObj);
    }

    private void pathClone(@NonNull Data data, Object object, String objectPath) throws IllegalAccessException {
        Object[] objArr = {data, object, objectPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "cf81bef2c7fcec419642ae248c62fc8a";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
            return;
        }
        // The full objectPath is passed to CloneUtil as is; a null result is noted and still
        // stored under "this".
        Object cloneObj = CloneUtil.clone(object, objectPath);
        if (cloneObj == null) {
            data.addInfo("CloneUtil.clone this by path is null");
        }
        data.addOriginalObject(getName(), cloneObj);
    }
}

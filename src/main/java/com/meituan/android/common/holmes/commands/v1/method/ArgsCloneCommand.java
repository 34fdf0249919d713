/*
 * Copies a method's arguments at method start for the "args" command and returns the copies from
 * CloneUtil in a Data record of type "object". Without an "objectPath" tag, defaultClone copies
 * every argument under the names "args[0]", "args[1]" and so on. With the tag, pathClone copies
 * one path inside a single argument and stores it under "args". A null argument array yields only
 * an info note, and a failed copy adds an info note while its null result is still stored.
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

public class ArgsCloneCommand implements MethodStartCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public String getName() {
        return "args";
    }

    @NonNull
    @Override
    public Data execute(@NonNull MethodStartArgs methodArgs, @NonNull String id, @NonNull Map<String, String> tags) throws Exception {
        Object[] objArr = {methodArgs, id, tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "0423dac34c4938d7b77a7ccf45828d77";
        // A supported PatchProxy dispatch returns its result and skips the cloning below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            return (Data) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
        }
        Data data = new Data(id, "object");
        Object[] argValues = methodArgs.getArgs();
        // Only a null array stops here; an empty array goes on to defaultClone, whose loop then
        // adds no entries.
        if (argValues == null) {
            data.addInfo("This method has no args.");
            return data;
        }
        String objectPath = tags.get("objectPath");
        // A missing or empty tag selects the copy of every whole argument.
        if (TextUtils.isEmpty(objectPath)) {
            defaultClone(argValues, data);
            return data;
        }
        pathClone(data, argValues, objectPath);
        return data;
    }

    // objectPath has the form "<argIndex>-><path inside that argument>"
    private void pathClone(@NonNull Data data, Object[] argValues, String objectPath) throws IllegalAccessException {
        Object[] objArr = {data, argValues, objectPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "d4fb47bd76aaf64a86f0860232c33e2d";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
            return;
        }
        // The limit of 2 splits at the first "->" only, so "0->a->b" gives index 0 and path
        // "a->b". With no "->" at all, tmp has one element and tmp[1] throws
        // ArrayIndexOutOfBoundsException. A non-numeric prefix makes parseInt throw
        // NumberFormatException, and an index outside argValues also throws; execute lets all of
        // these propagate.
        String[] tmp = objectPath.split("->", 2);
        int index = Integer.parseInt(tmp[0]);
        Object obj = CloneUtil.clone(argValues[index], tmp[1]);
        if (obj == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("CloneUtil.clone args[");
            sb.append(index);
            sb.append("] by path is null");
            data.addInfo(sb.toString());
        }
        // The entry is added even when the copy is null, so the "args" key is present either way.
        data.addOriginalObject("args", obj);
    }

    private void defaultClone(Object[] argValues, Data data) {
        Object[] objArr = {argValues, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "5e8b21c1522f689bd9501a5fa617f08d";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
            return;
        }
        // getName() supplies the prefix, so argument i is stored as "args[i]"; for example, the
        // third argument becomes "args[2]".
        for (int i = 0; i < argValues.length; i++) {
            Object obj = argValues[i];
            StringBuilder sb = new StringBuilder();
            sb.append(getName());
            sb.append("[");
            sb.append(i);
            sb.append("]");
            String name = sb.toString();
            if (obj == null) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(name);
                sb2.append(" is null");
                data.addInfo(sb2.toString());
                // A null argument is still stored under its name, so there is one entry per index.
                data.addOriginalObject(name, null);
            } else {
                Object obj2 = CloneUtil.clone(obj);
                // A failed copy is noted but still stored as null under "args[i]".
                if (obj2 == null) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("CloneUtil.clone args[");
                    sb3.append(i);
                    sb3.append("] is null");
                    data.addInfo(sb3.toString());
                }
                data.addOriginalObject(name, obj2);
            }
        }
    }
}

/*
 * Records a method's outcome at method end for the "return" command. Any exception the method
 * raised is added as an error first. The return value is then copied by CloneUtil into a Data
 * record of type "object" under the name "return": the whole value when no "objectPath" tag is
 * given, otherwise only what the path selects. A null return value stops after an info note.
 */
package com.meituan.android.common.holmes.commands.v1.method;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.cloner.CloneUtil;
import com.meituan.android.common.holmes.commands.method.MethodEndArgs;
import com.meituan.android.common.holmes.commands.method.MethodEndCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ReturnCloneCommand implements MethodEndCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public String getName() {
        return "return";
    }

    @NonNull
    @Override
    public Data execute(@NonNull MethodEndArgs methodArgs, @NonNull String id, @NonNull Map<String, String> tags) throws Exception {
        Object[] objArr = {methodArgs, id, tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "aab70d5cb319363f66815514f491d1da";
        // When PatchProxy supports this call, its dispatched result replaces everything below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            return (Data) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
        }
        Data data = new Data(id, "object");
        Throwable throwable = methodArgs.getReturnException();
        // The error is added before the return-value check, so it is kept even when the value is
        // null and the method returns early.
        if (throwable != null) {
            data.addError(throwable);
        }
        Object args = methodArgs.getReturnValue();
        // A null value ends here with an info note; any error added above stays in the record.
        if (args == null) {
            data.addInfo("reflect result is null");
            return data;
        }
        String objectPath = tags.get("objectPath");
        // A missing or empty tag selects the whole-value copy.
        if (TextUtils.isEmpty(objectPath)) {
            defaultClone(data, args);
            return data;
        }
        pathClone(data, args, objectPath);
        return data;
    }

    private void defaultClone(@NonNull Data data, Object value) {
        Object[] objArr = {data, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "18c2d47bf8e8876e809a083ebcc251c9";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
            return;
        }
        // A null copy is noted, yet it is still stored under "return", so that key always exists
        // once a non-null value gets this far.
        Object cloneObj = CloneUtil.clone(value);
        if (cloneObj == null) {
            data.addInfo("CloneUtil.clone return is null");
        }
        data.addOriginalObject(getName(), cloneObj);
    }

    private void pathClone(@NonNull Data data, Object value, String objectPath) throws IllegalAccessException {
        Object[] objArr = {data, value, objectPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "347d6738e17637b39e7b95d1496039d3";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
            return;
        }
        // The whole tag goes to CloneUtil as the path; unlike ArgsCloneCommand, there is no
        // "<index>->" prefix to strip.
        Object cloneObj = CloneUtil.clone(value, objectPath);
        if (cloneObj == null) {
            data.addInfo("CloneUtil.clone return by path is null");
        }
        // As in defaultClone, the entry is written even when the path copy is null.
        data.addOriginalObject(getName(), cloneObj);
    }
}

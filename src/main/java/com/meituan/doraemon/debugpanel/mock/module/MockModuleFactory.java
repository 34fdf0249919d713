/*
 * Supplies the debug-panel modules. Each createModules call builds a fresh MCUnitTestModule from
 * the given context and existing module list, returns it as the only element of a new list, and
 * logs the load.
 */
package com.meituan.doraemon.debugpanel.mock.module;

import android.support.annotation.NonNull;

import com.meituan.doraemon.api.basic.IMCDebugModulesFactory;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试辅助模块的加载器
 */
public class MockModuleFactory implements IMCDebugModulesFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public List<MCBaseModule> createModules(MCContext mcContext, List<MCBaseModule> moduleList) {
        if (PatchProxy.isSupport(new Object[]{mcContext, moduleList}, this, changeQuickRedirect, false,
                "898f8ec38db37846d0184256586dc2b1", 4611686018427387904L)) {
            return (List<MCBaseModule>) PatchProxy.accessDispatch(new Object[]{mcContext, moduleList}, this,
                    changeQuickRedirect, false, "898f8ec38db37846d0184256586dc2b1");
        }
        // Capacity is 1 because exactly one module is added. moduleList is handed to the module's
        // constructor and is not part of the returned list.
        List<MCBaseModule> result = new ArrayList<>(1);
        result.add(new MCUnitTestModule(mcContext, moduleList));
        MockLog.i("加载MCUnitTestModule");
        return result;
    }
}

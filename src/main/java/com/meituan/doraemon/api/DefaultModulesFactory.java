package com.meituan.doraemon.api;

import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.modules.MCMerchantModule;

import java.util.List;

/**
 * 默认的模块工厂，注册 DefaultBaseModulesFactory 中的全部基础模块，再加上商家信息模块（宿主通过账号提供者给出当前门店）
 */
public class DefaultModulesFactory extends DefaultBaseModulesFactory {

    @Override
    public List<MCBaseModule> getMCBaseModuleList(MCContext mcContext) {
        List<MCBaseModule> modules = super.getMCBaseModuleList(mcContext);
        modules.add(new MCMerchantModule(mcContext));
        return modules;
    }
}

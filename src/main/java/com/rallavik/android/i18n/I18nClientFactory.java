package com.rallavik.android.i18n;

import android.content.Context;

import com.rallavik.android.i18n.client.I18nClient;
import com.rallavik.android.i18n.client.manager.I18nClientManager;
import com.rallavik.android.i18n.client.model.I18nConfig;
import com.rallavik.android.i18n.enums.Environment2;
import com.rallavik.android.i18n.monitor.Monitor;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import java.util.ArrayList;

/**
 * 多语言业务线的入口：初始化网络与监控依赖，获取业务线
 */
public class I18nClientFactory {

    // 宿主提供的依赖
    public interface ClientDependencies {
        RawCallFactoryContainer.RawCallFactory getOkHttpCallFactory();

        Monitor getMonitorReporter();
    }

    // 需要预拉取文案的业务线列表
    public interface NamespaceListProvider {
        ArrayList<I18nConfig> getI18nNamespaceList();
    }

    public static void init(Context context, ClientDependencies dependencies, NamespaceListProvider provider) {
        I18nClientManager manager = I18nClientManager.getInstance();
        if (dependencies != null) {
            manager.setCallFactory(dependencies.getOkHttpCallFactory());
            manager.setMonitor(dependencies.getMonitorReporter());
        }
        ArrayList<I18nConfig> configs = provider == null ? null : provider.getI18nNamespaceList();
        manager.init(context, configs == null ? new ArrayList<I18nConfig>() : configs);
    }

    public static I18nClient create(String projectId, String namespaceId, Environment2 environment) {
        return I18nClientManager.getInstance().getClient(projectId, namespaceId, environment);
    }

    public static I18nClient createClient(String projectId, String namespaceId, Environment2 environment) {
        return create(projectId, namespaceId, environment);
    }
}

/*
 * Sets up the MSI runtime in the MsiModuleInit callback a(Context) and logs how long it took. It
 * first hands MsiInitializer.init an anonymous provider that returns fixed app values, an id and
 * AppInfo2's channel. It then installs a network adapter and a network config whose quality
 * figures come from NetQualityReader, and finally sets a fixed route config. All four steps run in
 * that order inside the one call, between the start log and the cost log.
 */
package com.sankuai.mhotel.egg.mrn;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.singleton.UUIDProviderSingleton;
import com.meituan.msi.init.MsiModuleInit;
import com.meituan.msi.util.n;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;

public class MSIAsyncInitModule implements MsiModuleInit {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Read by the provider's a() to pick the value it returns; only the constructor assigns it.
   */
  private String moduleName;

  public MSIAsyncInitModule() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df7846a6791b378f3ae5319f456db311", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df7846a6791b378f3ae5319f456db311");
        return;
    }
    this.moduleName = "sirius";
}

    @Override
    public void a(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d070a8821f83e081d146099267db9f13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d070a8821f83e081d146099267db9f13");
            return;
        }
        com.meituan.msi.log.MsiInitLog.log("msi_init start ");
        // Start time for the cost log at the end; the difference covers all four setup steps.
        long currentTimeMillis = System.currentTimeMillis();
        // b() and d() read AppInfo2 fields each time they are called rather than copying them
        // here, so later changes to those statics show up in their results.
        com.meituan.msi.MsiInitializer.init(context, new com.meituan.msi.provider.g() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String a() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef462cdd92f8c9d0a8be4b14845f475b", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef462cdd92f8c9d0a8be4b14845f475b");
                }
                // Only the name "ebooking" takes the reflection path. Any other name, and any
                // reflection failure such as a missing class, a missing field or a non-int field,
                // yields "22".
                if ("ebooking".equals(MSIAsyncInitModule.this.moduleName)) {
                    try {
                        // Read CAT_APP_ID from the host app's BaseConfig by reflection
                        return "" + Class.forName("com.meituan.biz.sirius.library.base.BaseConfig").getField("CAT_APP_ID").getInt(null);
                    } catch (Exception e) {
                        // The failure is logged with its stack trace, then the same "22" as the
                        // non-reflective branch is returned.
                        Log.e("MSIAsyncInitModule", "反射访问 BaseConfig.CAT_APP_ID 失败", e);
                        return "22";
                    }
                } else {
                    return "22";
                }
            }

            @Override
            public String b() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6579ca52324ebe2d0a2b5e4e94f86066", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6579ca52324ebe2d0a2b5e4e94f86066");
                } else if (!TextUtils.isEmpty(AppInfo2.uuid)) {
                    return AppInfo2.uuid;
                } else {
                    com.meituan.android.base.common.util.net.NetworkParamProvider networkParamProvider = UUIDProviderSingleton.getInstance();
                    if (networkParamProvider != null) {
                        String value = networkParamProvider.getValue();
                        if (!TextUtils.isEmpty(value)) {
                            return value;
                        }
                    }
                    return "";
                }
            }

            @Override
            public String e() {
                return "";
            }

            @Override
            public String d() {
                return AppInfo2.channel;
            }

            @Override
            public String c() {
                return "mhotel";
            }

            @Override
            public boolean f() {
                return false;
            }
        });
        // This call and the config below both pass k.a the same "defaultnvnetwork" key; the
        // adapter object overrides nothing.
        n.a(com.meituan.android.singleton.k.a("defaultnvnetwork"), new com.meituan.msi.api.network.NetworkAdapter() {
            public ChangeQuickRedirect changeQuickRedirect;
        });
        // The config gets its call factory from that same lookup and a quality provider whose
        // round-trip times are read from NetQualityReader each time they are asked for.
        com.sankuai.meituan.kernel.net.msi.config.NetworkConfigHolder.getInstance().setConfig(new com.sankuai.meituan.kernel.net.msi.config.NetworkConfig.Builder().setCallFactory(com.meituan.android.singleton.k.a("defaultnvnetwork")).setQualityProvider(new com.sankuai.meituan.kernel.net.msi.NetworkQualityProvider() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public double getHttpRtt() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19b1c9a82f38a3d6e089c9aad194885a", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19b1c9a82f38a3d6e089c9aad194885a")).doubleValue();
                }
                // Returns -1.0 when no monitor instance exists. getDownstreamThroughput() below always returns -1.0.
                com.dianping.nvnetwork.shark.monitor.NetQualityReader instance = com.dianping.nvnetwork.shark.monitor.NetQualityReader.getInstance();
                if (instance != null) {
                    return instance.getHttpRtt();
                }
                return -1.0d;
            }

            @Override
            public double getTcpRtt() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24187e449eaf0a5642ccd86c44614727", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24187e449eaf0a5642ccd86c44614727")).doubleValue();
                }
                // Falls back to -1.0 like getHttpRtt when NetQualityReader has no instance.
                com.dianping.nvnetwork.shark.monitor.NetQualityReader instance = com.dianping.nvnetwork.shark.monitor.NetQualityReader.getInstance();
                if (instance != null) {
                    return instance.getTcpRtt();
                }
                return -1.0d;
            }

            @Override
            public double getDownstreamThroughput() {
                return -1.0d;
            }
        }).build());
        // Every route value is a fixed literal, independent of the context and of the provider
        // passed to init.
        com.meituan.msi.MsiInitializer.setRouteConfig(new com.meituan.msi.defaultcontext.HostRouteConfig() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String b() {
                return "imhotel";
            }

            @Override
            public String c() {
                return "app.example";
            }

            @Override
            public String d() {
                return "/manager/web";
            }

            @Override
            public String e() {
                return "url";
            }
        });
        // Logged only when every step above returns normally; an exception from any step skips
        // this line and leaves the later steps unrun.
        com.meituan.msi.log.MsiInitLog.log("msi_init cost: " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
    }
}

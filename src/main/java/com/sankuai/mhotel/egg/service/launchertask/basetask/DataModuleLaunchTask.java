/*
 * Registers a DataModule with the DataModuleRegistry singleton; the module maps
 * UserAccountProvider.class to a lazily created value. run builds the module from the Application
 * through createDataModule and hands it to registerModule. The module's load then calls
 * registerValue with a LazyValue whose create returns UserAccountProvider.getInstance().
 * MetricsLaunchTask looks up UserAccountProvider.class in the same registry to supply the user id.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.FlaggedLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.datamodule.DataModule;
import com.sankuai.mhotel.egg.service.launchertask.global.datamodule.DataModuleRegistry;
import com.sankuai.mhotel.egg.service.launchertask.global.datamodule.LazyValue;
import com.sankuai.mhotel.egg.service.launchertask.global.usercenter.UserAccountProvider;

public class DataModuleLaunchTask extends FlaggedLauncherTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the name is forwarded, so no flag is given, unlike ConfigLaunchTask. The patch check
     * has nothing left to skip after super.
     */
    public DataModuleLaunchTask(String name) {
        super(name);
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "ac8a20f2b9be6dda01c5c7b0584f5aae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "ac8a20f2b9be6dda01c5c7b0584f5aae");
        }
    }

    @Override
    public void run(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "a3306f9974b0838441e748820567772e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "a3306f9974b0838441e748820567772e");
            return;
        }
        // The Application serves as the Context for the module. A new DataModule object is built
        // and registered on each run.
        DataModuleRegistry.getInstance().registerModule(createDataModule(application));
    }

    /**
     * Returns an anonymous DataModule whose only added behaviour is load. The UserAccountProvider
     * entry is registered when load is called, not when the module is created.
     */
    private DataModule createDataModule(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "799d4d4ddd53daa039856c1045600c69", 4611686018427387904L)) {
            return (DataModule) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "799d4d4ddd53daa039856c1045600c69");
        }
        return new DataModule(context) {
            // Own patch slot for the anonymous module. It shadows the outer static field, so the
            // check in load reads this one.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void load() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1040d2c31751fbfb2aea235d7ffa123", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1040d2c31751fbfb2aea235d7ffa123");
                    return;
                }
                // Keyed by the class object, so a lookup by UserAccountProvider.class, as in
                // MetricsLaunchTask's getUserId, resolves to this value.
                registerValue(UserAccountProvider.class, new LazyValue() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object create() {
                        // create delegates to getValue, so the typed getter carries the patch
                        // check. The provider singleton is fetched when create is called, not when
                        // load registers the value.
                        return getValue();
                    }

                    public UserAccountProvider getValue() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "493d9be683b3b260e166291517603b0b", 4611686018427387904L)) {
                            return (UserAccountProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "493d9be683b3b260e166291517603b0b");
                        }
                        return UserAccountProvider.getInstance();
                    }
                });
            }
        };
    }
}

/*
 * Hosts Picasso-driven dynamic modules on top of DynamicModulesFragment. onCreate reads the
 * "picassojs" parameter, which getHostName later returns, and getDynamicMapping supplies the
 * PicassoMapping singleton. When the dynamic executor implements PicassoStatistics.StatCallback,
 * it gets onReset once the page container reports that view heights are finished and onVcEnd after
 * loadPageInfo. The GA info is built on first request and then cached, and refreshHostViewItem
 * passes items to the dynamic host.
 */
package com.dianping.picassomodule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.picassomodule.mapping.PicassoMapping;
import com.dianping.picassomodule.utils.PicassoStatistics;
import com.dianping.shield.component.widgets.PageContainerRecyclerView;
import com.dianping.shield.dynamic.fragments.DynamicModulesFragment;
import com.dianping.shield.dynamic.mapping.DynamicMapping;
import com.dianping.shield.dynamic.protocols.DynamicViewItem;
import com.dianping.shield.monitor.ShieldGAInfo;
import com.dianping.shield.monitor.ShieldGAType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment for PicassoModule on DynamicModulesFragment
 */
public class PicassoModulesFragment extends DynamicModulesFragment  {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String picassoJsName;
    private ShieldGAInfo shieldGAInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a redirect for this call, accessDispatch handles it and the body
        // below is skipped; most methods here use the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bf0a39268a7a66b38866e19ad30dc788", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bf0a39268a7a66b38866e19ad30dc788");
        }
        else {
            super.onCreate(savedInstanceState);
            // The value is read after super.onCreate, so it is set before onCreateView and later
            // getHostName calls.
            picassoJsName = getStringParam("picassojs");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d3328d78f6cad8edaecc4ec5cab76c87", 4611686018427387904L)) {
            return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d3328d78f6cad8edaecc4ec5cab76c87"); 
        }
        else {
            View rootView = super.onCreateView(inflater, container, savedInstanceState);

            // No height listener is installed when the base class created no page container, so
            // onReset is never sent in that case.
            if (getCommonPageContainer() != null) {
                getCommonPageContainer().setViewHeightListener(new PageContainerRecyclerView.ViewHeightListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onViewHeightFinish() {
                        // The reset goes only to executors that implement StatCallback; other
                        // executors get no statistics calls.
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5fea22f977b6b7930b3533cd671b895", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5fea22f977b6b7930b3533cd671b895");
                        }
                        else if (getDynamicExecutor() != null && getDynamicExecutor() instanceof PicassoStatistics.StatCallback) {
                            ((PicassoStatistics.StatCallback)getDynamicExecutor()).onReset();
                        }
                    }

                    // Count completion is ignored; only the height-finished event drives
                    // statistics.
                    @Override
                    public void onCountFinish() {

                    }
                });
            }

            return rootView;
        }
    }

    @Override
    public DynamicMapping getDynamicMapping() {
        // Returns the shared PicassoMapping singleton with no patch guard, so every call yields
        // the same mapping object.
        return PicassoMapping.INSTANCE;
    }

    @NotNull
    @Override
    public String getHostName() {
        return picassoJsName;
    }

    @Override
    public void loadPageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7390290b09921bf76b976946cbe1c45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7390290b09921bf76b976946cbe1c45");
        }
        else {
            // The base page load runs first, so onVcEnd marks the point after super.loadPageInfo
            // returns.
            super.loadPageInfo();
            if (getDynamicExecutor() != null && getDynamicExecutor() instanceof PicassoStatistics.StatCallback) {
                ((PicassoStatistics.StatCallback)getDynamicExecutor()).onVcEnd();
            }
        }
    }

    @NotNull
    @Override
    public ShieldGAInfo getShieldGAInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5deab7ea9caea76114b93b7a316c5eb4", 4611686018427387904L)) {
            return (ShieldGAInfo)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5deab7ea9caea76114b93b7a316c5eb4"); 
        }
        else {
            // Built once; the alias name in use at the first call stays in the cached object even
            // if getAliasName changes later.
            if (shieldGAInfo == null) {
                shieldGAInfo = new ShieldGAInfo(ShieldGAType.PICASSOMODULESVC, getAliasName());
            }
            return shieldGAInfo;
        }
    }

    @Override
    public void refreshHostViewItem(@NotNull DynamicViewItem group) {
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, "c8578a28139f586087b09b29472a4ff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, "c8578a28139f586087b09b29472a4ff8");
        }
        else {
            // When no dynamic host is attached, the refresh is dropped.
            if (getDynamicHost() != null) {
                getDynamicHost().refreshHostViewItem(group);
            }
        }
    }
}

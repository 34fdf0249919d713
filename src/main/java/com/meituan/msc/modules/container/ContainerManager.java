/*
 * Declares the contract for a container that is also a ModuleRegistry and holds pages and page
 * hosts. Pages are added, replaced, popped or removed by ContainerPage, and looked up by integer
 * id as a Page or a PageStack. Hosts are reached by index, as a list, or as the active one.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.msc.modules.manager.ModuleRegistry;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.PageStack;

import java.util.List;

import javax.annotation.Nullable;

public interface ContainerManager extends ModuleRegistry {

    @Nullable
    Activity getActivity();

    void addPage(ContainerPage container);

    void addPage(ContainerPage container, boolean animate);

    boolean hasPage(int pageId);

    @Nullable
    Page getTopPage();

    @Nullable
    Page getPageAt(int pageId);

    void removePage(ContainerPage container);

    @Nullable
    Page getPageById(int pageId);

    void replacePage(ContainerPage container);

    @Nullable
    PageStack getContainerAt(int pageId);

    void popPage(ContainerPage container);

    /**
     * Annotated non-null, so callers can iterate the list without a null check, unlike the
     * single-host lookups below.
     */
    @NonNull
    List<PageHost> getAllHosts();

    @Nullable
    PageHost getPageHost(int index);

    @Nullable
    PageHost getActiveHost();

    @Nullable
    PageHost getHostAt(int i);

    boolean isFullscreen();

    @Nullable
    PageStack getTopContainerPage();

    String getContainerId();

    int getHostCount();
}

/*
 * Keeps an in-memory, process-wide record of recently shown pages so that the page before a given
 * one can be reported as its referrer. Pages enter through addPage, either with an explicit time
 * and name or from an Activity whose name getPageName derives. Two TreeSets hold the records
 * newest first and are trimmed to pageLimit: one holds every record, the other only records
 * flagged stackNoWidgetRecord. Lifecycle callbacks keep a list of stopped pages, and
 * onActivityResume re-adds a stopped page with the current time so it becomes newest again.
 * getLastPage reads both sets under the shared lock, and recording and lookup change nothing when
 * the remote config turns the page-stack feature off.
 */
package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.FFPDebugger;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageMRN;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Page stack manager in memory
 */
public class PageStacker {
    private static final String TAG = "PageStacker";
    /**
     * Checked by PatchProxy.isSupport at the start of each method; when that check returns true,
     * the call is passed to PatchProxy.accessDispatch and the rest of the method body does not
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Upper bound on the size of each stack, 5 by default. It is enforced only when a page is
     * added, so lowering it through setPageLimit leaves existing stacks unchanged until the next
     * add.
     */
    private int pageLimit;
    /**
     * All records, newest first by page time. The comparator returns 0 for equal times, so
     * TreeSet.add drops a new record whose time matches an existing one, even if its name differs.
     */
    private TreeSet<PageInfo> pageStack;
    /**
     * Only records added with stackNoWidgetRecord true, in the same order. It is trimmed
     * separately, so it can reach further back in time than pageStack.
     */
    private TreeSet<PageInfo> pageStackNoWidget;
    /**
     * Names of pages that were stopped and not yet destroyed or resumed, in stop order with the
     * latest last. Duplicates are allowed, and each remove takes out only the first match.
     */
    private List<String> invisiblePages;
    /**
     * Guards both stacks and the invisible-page list.
     */
    private Object lock;
    /**
     * Stays null when the class cannot be loaded.
     */
    private Class<?> mrnBaseActivityClass;

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final PageStacker INSTANCE = new PageStacker();
    }

    public static PageStacker getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4ca2af4f8db1e8b89e7ea26e63e7e455", 4611686018427387904L)) {
            return (PageStacker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4ca2af4f8db1e8b89e7ea26e63e7e455");
        }
        return SingletonHolder.INSTANCE;
    }

    private PageStacker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e783db68f2d6ae4e0e39d450a6807cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e783db68f2d6ae4e0e39d450a6807cf");
            return;
        }
        pageLimit = 5;
        lock = new Object();
        // newest page first
        pageStack = new TreeSet<>(new Comparator<PageInfo>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(PageInfo pageInfo, PageInfo pageInfo2) {
                if (PatchProxy.isSupport(new Object[]{pageInfo, pageInfo2}, this, changeQuickRedirect, false, "f76b4d864fba660e6eeb1c9720e109f6", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{pageInfo, pageInfo2}, this, changeQuickRedirect, false, "f76b4d864fba660e6eeb1c9720e109f6")).intValue();
                }
                // A positive difference means pageInfo is newer, so it sorts first. For example,
                // times 200 and 100 give -1, which puts 200 ahead of 100.
                long pageTime = pageInfo.getPageTime() - pageInfo2.getPageTime();
                if (pageTime > 0) {
                    return -1;
                }
                return pageTime < 0 ? 1 : 0;
            }
        });
        // Uses the same newest-first ordering as pageStack.
        pageStackNoWidget = new TreeSet<>(new Comparator<PageInfo>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(PageInfo pageInfo, PageInfo pageInfo2) {
                if (PatchProxy.isSupport(new Object[]{pageInfo, pageInfo2}, this, changeQuickRedirect, false, "244e26278e188617addfaf202c53201d", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{pageInfo, pageInfo2}, this, changeQuickRedirect, false, "244e26278e188617addfaf202c53201d")).intValue();
                }
                long pageTime = pageInfo.getPageTime() - pageInfo2.getPageTime();
                if (pageTime > 0) {
                    return -1;
                }
                return pageTime < 0 ? 1 : 0;
            }
        });
        invisiblePages = new LinkedList<>();
        try {
            // The class is looked up by name so it can be absent at runtime. Throwable is caught,
            // so a missing class only produces a log line.
            mrnBaseActivityClass = Class.forName("com.meituan.android.mrn.container.MRNBaseActivity");
        } catch (Throwable unused) {
            Logger.getLogger().d("no MRNBaseActivity class");
        }
    }

    /**
     * Not validated. With a limit of 0, every add empties both stacks right away.
     */
    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    /**
     * Records are not made when the feature is off, when pageTime is 0 or less, or when the config
     * ignores the name.
     */
    @AnyThread
    public void addPage(final long pageTime, @NonNull final String pageName, final String moduleName, final boolean stackNoWidgetRecord) {
        if (PatchProxy.isSupport(new Object[]{new Long(pageTime), pageName, moduleName, new Byte(stackNoWidgetRecord ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "417ae28fa257ec3c3b8d66930b5827e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(pageTime), pageName, moduleName, new Byte(stackNoWidgetRecord ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "417ae28fa257ec3c3b8d66930b5827e4");
            return;
        }
        if (!RemoteConfig.sConfig.featurePageStack()) {
            return;
        }
        Logger.getLogger().d("addPage pageTime:", Long.valueOf(pageTime), ", pageName:", pageName, ", moduleName:", moduleName, ", stackNoWidgetRecord:", Boolean.valueOf(stackNoWidgetRecord));
        if (pageTime <= 0) {
            return;
        }
        if (RemoteConfig.sConfig.pageStackIgnorePage(pageName)) {
            Logger.getLogger().d(TAG, " ignore page:", pageName);
            return;
        }
        final PageInfo pageInfo = new PageInfo(pageName, moduleName, pageTime, stackNoWidgetRecord);
        synchronized (this.lock) {
            this.pageStack.add(pageInfo);
            // pollLast removes the oldest record because the order is newest first. At the limit,
            // a page older than every stored one is added and then removed at once.
            while (this.pageStack.size() > this.pageLimit) {
                this.pageStack.pollLast();
            }
            // The same PageInfo instance is shared by both sets when the flag is set.
            if (stackNoWidgetRecord) {
                this.pageStackNoWidget.add(pageInfo);
                while (this.pageStackNoWidget.size() > this.pageLimit) {
                    this.pageStackNoWidget.pollLast();
                }
            }
            logPageStack();
        }
    }

    /**
     * Records the activity with an empty module name and the no-widget flag set. It returns the
     * derived name even when recording is skipped. Unlike ignorePage, this path does not filter
     * out an empty name.
     */
    public String addPage(Activity activity, long pageTime) {
        if (PatchProxy.isSupport(new Object[]{activity, new Long(pageTime)}, this, changeQuickRedirect, false, "34ac12df7a042e7b998bc688db5b37a9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity, new Long(pageTime)}, this, changeQuickRedirect, false, "34ac12df7a042e7b998bc688db5b37a9");
        }
        final String pageName = getPageName(activity);
        Logger.getLogger().d(TAG, " addPage ", pageInfo(activity, pageName), " ", Long.valueOf(pageTime));
        addPage(pageTime, pageName, "", true);
        return pageName;
    }

    /**
     * Checks run in order: a null activity, a transfer activity or a container activity gives "".
     * Next, an IFFPPageMRN page with biz, entry and component all present gives a composed name.
     * Next, the intent URI query parameters mrn_biz, mrn_entry and mrn_component, all non-empty,
     * give a composed name. Otherwise the class name is returned. For example, an activity that
     * does not implement IFFPPageMRN but has all three parameters in its URI gets
     * FFPUtil.mrnPageName of those three values.
     */
    private String getPageName(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "5c118ac477766f93fba910f9ea6d1be3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "5c118ac477766f93fba910f9ea6d1be3");
        }
        if (activity == null) {
            return "";
        }
        String name = activity.getClass().getName();
        if (RemoteConfig.sConfig.isTransferActivity(name)) {
            return "";
        }
        if (RemoteConfig.sConfig.isContainerActivity(name)) {
            return "";
        }
        if (activity instanceof IFFPPageMRN) {
            IFFPPageMRN iFFPPageMRN = (IFFPPageMRN) activity;
            String biz = iFFPPageMRN.mrnBiz();
            String entry = iFFPPageMRN.mrnEntry();
            String component = iFFPPageMRN.mrnComponent();
            // If isMRNPage is false or any of the three parts is empty, the method falls through
            // to the intent URI.
            if (iFFPPageMRN.isMRNPage() && !TextUtils.isEmpty(biz) && !TextUtils.isEmpty(entry) && !TextUtils.isEmpty(component)) {
                return FFPUtil.mrnPageName(biz, entry, component);
            }
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String queryParameter = data.getQueryParameter("mrn_biz");
                String queryParameter2 = data.getQueryParameter("mrn_entry");
                String queryParameter3 = data.getQueryParameter("mrn_component");
                if (!TextUtils.isEmpty(queryParameter) && !TextUtils.isEmpty(queryParameter2) && !TextUtils.isEmpty(queryParameter3)) {
                    return FFPUtil.mrnPageName(queryParameter, queryParameter2, queryParameter3);
                }
            }
        }
        Class<?> cls = mrnBaseActivityClass;
        return name;
    }

    /**
     * Returns true when the feature is off, when the name is empty, or when the config lists the
     * name as ignored.
     */
    private boolean ignorePage(String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, false, "ddfd10eb13cdfc263af6888a8b3eadf4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, false, "ddfd10eb13cdfc263af6888a8b3eadf4")).booleanValue();
        }
        if (!RemoteConfig.sConfig.featurePageStack()) {
            return true;
        }
        if (TextUtils.isEmpty(pageName)) {
            return true;
        }
        return RemoteConfig.sConfig.pageStackIgnorePage(pageName);
    }

    /**
     * The name is appended to the end of the list, so the most recently stopped page is last.
     * getLastPage's fallback reads that last entry.
     */
    public void onActivityStop(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "289b6914b718b97967c2377b25ad09c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "289b6914b718b97967c2377b25ad09c6");
            return;
        }
        if (!RemoteConfig.sConfig.featurePageStack()) {
            return;
        }
        String pageName = getPageName(activity);
        if (ignorePage(pageName)) {
            Logger.getLogger().d(TAG, " onActivityStop ignore ", pageInfo(activity, pageName));
            return;
        }
        synchronized (this.lock) {
            this.invisiblePages.add(pageName);
        }
        logInvisiblePages();
    }

    /**
     * Removes a single occurrence of the name. Empty names are skipped because getPageName returns
     * "" for activities it does not track.
     */
    public void onActivityDestroy(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "ca8930cfb014c97879071b74aa41f742", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "ca8930cfb014c97879071b74aa41f742");
            return;
        }
        if (!RemoteConfig.sConfig.featurePageStack()) {
            return;
        }
        String pageName = getPageName(activity);
        Logger.getLogger().d(TAG, " onActivityDestroy ", pageInfo(activity, pageName));
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        synchronized (this.lock) {
            this.invisiblePages.remove(pageName);
        }
        logInvisiblePages();
    }

    /**
     * Only a page that was stopped and not destroyed is re-added. It gets the current time from
     * FFPUtil.currentTimeMillis, which moves it to the front of both stacks, and then one
     * occurrence is removed from the invisible list. A resume of a page that was never stopped
     * records nothing here.
     */
    public void onActivityResume(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "3cf92aab07ee42719a39f6baf5f2bdea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "3cf92aab07ee42719a39f6baf5f2bdea");
            return;
        }
        if (!RemoteConfig.sConfig.featurePageStack()) {
            return;
        }
        String pageName = getPageName(activity);
        Logger.getLogger().d(TAG, ", onActivityResume ", pageInfo(activity, pageName));
        if (!TextUtils.isEmpty(pageName) && this.invisiblePages.contains(pageName)) {
            addPage(FFPUtil.currentTimeMillis(), pageName, "", true);
            synchronized (this.lock) {
                this.invisiblePages.remove(pageName);
            }
            logInvisiblePages();
            return;
        }
        Logger.getLogger().d(TAG, " not need update");
    }

    /**
     * Builds a log string from the activity's id and the page name.
     */
    private String pageInfo(Activity activity, String pageName) {
        if (PatchProxy.isSupport(new Object[]{activity, pageName}, this, changeQuickRedirect, false, "17eac096323d7f1f81040c578072e63e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity, pageName}, this, changeQuickRedirect, false, "17eac096323d7f1f81040c578072e63e");
        }
        return "activity:" + FFPUtil.idOfObj(activity) + ", pageName:" + pageName;
    }

    /**
     * Returns an immutable empty map when the feature is off or pageTime is 0 or less. Otherwise
     * it returns a new HashMap, which can still be empty.
     */
    @AnyThread
    @Nullable
    public Map<String, Object> getLastPage(long pageTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(pageTime)}, this, changeQuickRedirect, false, "f13c8ce87ddf89393e1e9b811a927961", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{new Long(pageTime)}, this, changeQuickRedirect, false, "f13c8ce87ddf89393e1e9b811a927961");
        }
        if (!RemoteConfig.sConfig.featurePageStack()) {
            return Collections.emptyMap();
        }
        if (pageTime <= 0) {
            return Collections.emptyMap();
        }
        synchronized (this.lock) {
            // take the second page not newer than pageTime; the first one is the current page
            Iterator<PageInfo> it = this.pageStack.iterator();
            // Entries newer than pageTime are skipped. The first entry not newer is taken as the
            // current page, and the second one is returned. For example, with times 500, 300, 200
            // and 100 and a pageTime of 350, 500 is skipped, 300 is the current page and 200 is
            // returned. With fewer than two such entries, the result is null.
            boolean foundCurrent = false;
            PageInfo pageInfo;
            while (true) {
                if (!it.hasNext()) {
                    pageInfo = null;
                    break;
                }
                pageInfo = it.next();
                if (pageInfo.getPageTime() > pageTime) {
                    continue;
                }
                if (foundCurrent) {
                    break;
                }
                foundCurrent = true;
            }
            // Walks the no-widget stack the same way on its own, so the two referrers can point to
            // different pages.
            Iterator<PageInfo> it2 = this.pageStackNoWidget.iterator();
            boolean foundCurrentNoWidget = false;
            PageInfo pageInfo2;
            while (true) {
                if (!it2.hasNext()) {
                    pageInfo2 = null;
                    break;
                }
                pageInfo2 = it2.next();
                if (pageInfo2.getPageTime() > pageTime) {
                    continue;
                }
                if (foundCurrentNoWidget) {
                    break;
                }
                foundCurrentNoWidget = true;
            }
            HashMap hashMap = new HashMap();
            if (pageInfo != null) {
                hashMap.put("ref_page", pageInfo.getPageName());
                hashMap.put("ref_module", pageInfo.getModuleName());
            } else if (RemoteConfig.sConfig.featurePageStackFixRef() && this.pageStack.size() == 1 && !this.invisiblePages.isEmpty()) {
                hashMap.put("ref_page", this.invisiblePages.get(this.invisiblePages.size() - 1));
            }
            if (pageInfo2 != null) {
                hashMap.put("ref_page_no_widget", pageInfo2.getPageName());
                hashMap.put("ref_module_no_widget", pageInfo2.getModuleName());
            } else if (RemoteConfig.sConfig.featurePageStackFixRef() && this.pageStackNoWidget.size() == 1 && !this.invisiblePages.isEmpty()) {
                hashMap.put("ref_page_no_widget", this.invisiblePages.get(this.invisiblePages.size() - 1));
            }
            return hashMap;
        }
    }

    /**
     * Runs only in debug mode. It is called while the lock is already held, and taking it again
     * here is allowed because Java monitors are reentrant.
     */
    private void logPageStack() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "deed452d2267e64e8628da0fe089aca7", 4611686018427387904L)) {
            if (FFPDebugger.isDebug()) {
                synchronized (this.lock) {
                    Logger.getLogger().d("pageStack-----");
                    Iterator<PageInfo> it = this.pageStack.iterator();
                    while (it.hasNext()) {
                        Logger.getLogger().d(it.next());
                    }
                    Logger.getLogger().d("pageStackNoWidget-----");
                    Iterator<PageInfo> it2 = this.pageStackNoWidget.iterator();
                    while (it2.hasNext()) {
                        Logger.getLogger().d(it2.next());
                    }
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "deed452d2267e64e8628da0fe089aca7");
    }

    /**
     * Prints the stopped pages from the end of the list, so the most recently stopped page comes
     * first. An empty list prints only the header.
     */
    private void logInvisiblePages() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b80af4cdfd5ef5d94fe23ff467abbcb7", 4611686018427387904L)) {
            if (FFPDebugger.isDebug()) {
                Logger.getLogger().d("invisiblePages-----");
                if (this.invisiblePages.isEmpty()) {
                    return;
                }
                for (int size = this.invisiblePages.size() - 1; size >= 0; size--) {
                    Logger.getLogger().d(this.invisiblePages.get(size));
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b80af4cdfd5ef5d94fe23ff467abbcb7");
    }
}

/*
 * Sends container lifecycle events to observers through one shared instance. The observer list
 * starts with the IMRNContainerLifecycleObserver implementations that ServiceLoader finds. Callers
 * can then change the list with add, remove and clear. notifyObservers calls onEvent on each
 * observer in list order. Every public method first asks PatchProxy whether a replacement is
 * installed; if so, it hands the call over and skips its own body.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.event.listeners.IMRNContainerLifecycleObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MRNContainerLifeCycleManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile MRNContainerLifeCycleManager instance;
    /**
     * A copy-on-write list lets notifyObservers iterate while another thread adds or removes
     * observers; each loop walks the snapshot taken when it began.
     */
    private List<IMRNContainerLifecycleObserver> lifecycleObserverList;

    public MRNContainerLifeCycleManager(){
        // When PatchProxy takes this call, the service load below never runs and
        // lifecycleObserverList stays null, which the null check in notifyObservers allows for.
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"de4b52d9592af90f4dcdf29f415b909a",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"de4b52d9592af90f4dcdf29f415b909a");
            return;
        }
        List<IMRNContainerLifecycleObserver> loadServices = ServiceLoader.loadServices(IMRNContainerLifecycleObserver.class,null);
        //有可能一个监听者都没有，这种情况observerList为null
        this.lifecycleObserverList = loadServices == null? new CopyOnWriteArrayList<>() : new CopyOnWriteArrayList<>(loadServices);
    }

    public static MRNContainerLifeCycleManager getInstance(){
        if(PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,true,"17a3f2399984e103c5fe4f117e2eb6f1",4611686018427387904L)) {
            return (MRNContainerLifeCycleManager)PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,"17a3f2399984e103c5fe4f117e2eb6f1");
        }
        // Double-checked locking: volatile makes the fully built instance visible to threads that
        // skip the lock, and the inner check stops two racing threads from both constructing one.
        if(instance == null){
            synchronized (MRNContainerLifeCycleManager.class) {
                if(instance == null){
                    instance = new MRNContainerLifeCycleManager();
                }
            }
        }
        return instance;
    }

    public void addObserver(IMRNContainerLifecycleObserver observer){
        if (PatchProxy.isSupport(new Object[]{observer},this,changeQuickRedirect,false,"255df47bfbb2e1effffe4f9976acc506",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{observer},this,changeQuickRedirect,false,"255df47bfbb2e1effffe4f9976acc506");
            return;
        }
        // Duplicates are not rejected, so an observer added twice receives each event twice.
        lifecycleObserverList.add(observer);
    }

    public void removeObserver(IMRNContainerLifecycleObserver observer){
        if (PatchProxy.isSupport(new Object[]{observer},this,changeQuickRedirect,false,"574b500724cadb5e718e5747b1283827",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{observer},this,changeQuickRedirect,false,"574b500724cadb5e718e5747b1283827");
            return;
        }
        // Removes only the first entry that matches by equals; any further copies stay registered.
        lifecycleObserverList.remove(observer);
    }

    public void removeAllObservers(){
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"92cf25b90c3f4680643defb8c8728c9e",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"92cf25b90c3f4680643defb8c8728c9e");
            return;
        }
        lifecycleObserverList.clear();
    }

    public void notifyObservers(MRNContainerLifecycle event,MRNContainerLifecycleParams params){
        if (PatchProxy.isSupport(new Object[]{event,params},this,changeQuickRedirect,false,"7cead88ab31693e391720fb27443da45",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event,params},this,changeQuickRedirect,false,"7cead88ab31693e391720fb27443da45");
            return;
        }

        if (lifecycleObserverList == null || lifecycleObserverList.size() < 1) return;
        for (IMRNContainerLifecycleObserver observer : lifecycleObserverList ) {
            // If one observer throws, the exception leaves this method and the observers after it
            // miss that event.
            observer.onEvent(event, params);
        }
    }

}

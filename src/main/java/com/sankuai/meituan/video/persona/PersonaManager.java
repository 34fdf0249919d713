/*
 * Drives one-time startup of the persona component: the first successful startInit records the
 * application context, creates a single-thread executor and queues seven tasks in a fixed order,
 * and runNextTask hands them to that executor one at a time. When the queue runs dry,
 * onAllTasksDone marks init finished and delivers each waiting InitCallback with the config
 * singleton and whether a hardware-decode model was set. initStarted, initDone and initCallbacks
 * are read and written under the instance monitor, so concurrent callers can register callbacks
 * without losing any.
 */
package com.sankuai.meituan.video.persona;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.video.persona.task.PersonaTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class PersonaManager {
    private static volatile PersonaManager instance;
    private Context appContext;
    private boolean initStarted;
    private boolean initDone;
    private Executor taskExecutor;
    private List<PersonaTask> taskQueue;
    private List<PersonaManager.InitCallback> initCallbacks;

    /**
     * Static accessor used by the anonymous task list in startInit to read appContext of the
     * enclosing instance.
     */
    public static Context getContextOf(PersonaManager personaManager) {
        return personaManager.appContext;
    }

    public static PersonaManager getInstance() {
        if (instance == null) {
            synchronized(PersonaManager.class) {
                if (instance == null) {
                    instance = new PersonaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Submits a PersonaInitTask with a follow-up Runnable to a Jarvis executor; that Runnable
     * calls init only when both the ksVodEnabled flag and the A/B global switch are on, otherwise
     * it just logs.
     */
    public void initAsync(final Context context) {
        Jarvis.obtainExecutor().execute(new com.sankuai.meituan.video.persona.task.PersonaInitTask(context, new Runnable() {
            public void run() {
                if(isKsGlobalEnabled()){
                    Log.d("PersonaManager","init By Ks Global init");
                    init(context);
                }else{
                    Log.d("PersonaManager","init By Ks Global init, not exc, horn or ab not open");
                }

            }
        }));
    }

    public void init(@NonNull Context context) {
        this.startInit(context,null);
    }


    public void startInit(@NonNull Context context, InitCallback callback) {
        // Nothing happens when no context is given and none was stored before.
        if (context == null && this.appContext == null) {
        } else {
            startOnce: {
                // Under the lock a callback is either queued for onAllTasksDone or, if initDone is
                // already set, called straight away on this thread, so none falls between the two.
                if (callback != null) {
                    boolean doneNow;
                    synchronized(this) {
                        doneNow = this.initDone;
                        if (!doneNow) {
                            if (this.initCallbacks == null) {
                                this.initCallbacks = new ArrayList();
                            }

                            this.initCallbacks.add(callback);
                        }
                    }
                    if (doneNow) {
                        callback.onInitComplete(PersonaConfigManager.getInstance(), PersonaConfigManager.getInstance().hasHwDecodeModel());
                    }
                }

                // Only the first caller gets past this guard to build the queue; later callers
                // return after registering their callback, and since initStarted is never reset
                // here, the sequence runs at most once.
                synchronized(this) {
                    if (!this.initStarted) {
                        this.initStarted = true;
                        break startOnce;
                    }

                    return;
                }
            }

            // appContext must be assigned before the task list is built, because several tasks
            // read it through getContextOf inside the list initializer.
            this.appContext = context.getApplicationContext();
            // A single thread keeps the queued tasks strictly sequential.
            this.taskExecutor = Jarvis.newSingleThreadExecutor("mtvod_persona");
            Log.d("PersonaManager", "startInit");
            // Tasks are dispatched in exactly the order they are added here.
            this.taskQueue = new ArrayList<PersonaTask>() {
                {
                    this.add(new com.sankuai.meituan.video.persona.task.PersonaInitTask(PersonaManager.this,PersonaManager.getContextOf(PersonaManager.this)));
                    this.add(new com.sankuai.meituan.video.persona.task.PersonaCacheLoadTask(PersonaManager.this,PersonaManager.getContextOf(PersonaManager.this)));
                    this.add(new com.sankuai.meituan.video.persona.task.PersonaDelayedTask(PersonaManager.this,30000));
                    this.add(new com.sankuai.meituan.video.persona.task.PersonaHwConfigUploadTask(PersonaManager.this));
                    this.add(new com.sankuai.meituan.video.persona.task.PersonaCodecProbeTask(PersonaManager.this));
                    this.add(new com.sankuai.meituan.video.persona.task.PersonaRefreshTask(PersonaManager.this));
                    this.add(new com.sankuai.meituan.video.persona.task.PersonaFetchTask(PersonaManager.this, PersonaManager.getContextOf(PersonaManager.this)));
                }
            };
            this.runNextTask();
        }
    }

    // Runs the next queued task on the single-thread executor; completes init when the queue is empty.
    public void runNextTask() {
        // Each call dispatches only the head of the queue, so the chain advances one task per
        // further call; with a null or empty queue it goes straight to onAllTasksDone.
        List<PersonaTask> queue = this.taskQueue;
        if (queue != null && queue.size() > 0) {
            final PersonaTask task = queue.remove(0);
            this.taskExecutor.execute(new Runnable() {
                public void run() {
                    task.run();
                }
            });
        } else {
            this.onAllTasksDone();
        }

    }

    public void onAllTasksDone() {
        List<InitCallback> callbacks;
        // initDone is set and the list swapped out in one locked step, so a racing startInit
        // either lands in the swapped list or sees initDone and calls back itself.
        synchronized(this) {
            this.initDone = true;
            callbacks = this.initCallbacks;
            this.initCallbacks = null;
        }
        // Callbacks run outside the lock on the thread that reached the empty queue, so slow
        // callbacks do not hold up startInit callers.
        if (callbacks != null) {
            Iterator it = callbacks.iterator();

            while(it.hasNext()) {
                PersonaManager.InitCallback callback = (PersonaManager.InitCallback)it.next();
                callback.onInitComplete(PersonaConfigManager.getInstance(), PersonaConfigManager.getInstance().hasHwDecodeModel());
            }

            callbacks.clear();
        }
    }

    public Context getAppContext() {
        return this.appContext;
    }

    /**
     * Each feature check needs both the static flag in PersonaFlags and the matching PersonaAbTest
     * switch; either one false disables the feature.
     */
    public boolean isKsGlobalEnabled() {
        return PersonaFlags.ksVodEnabled && PersonaAbTest.getInstance().isKsGlobalEnabled();
    }

    public boolean isKsLiveEnabled() {
        return PersonaFlags.ksLiveEnabled && PersonaAbTest.getInstance().isKsLiveEnabled();
    }

    public boolean isKsOptionEnabled() {
        return PersonaFlags.ksOptionEnabled && PersonaAbTest.getInstance().isKsOptionEnabled();
    }

    /**
     * Receives the config singleton and whether setHwDecodeModel had stored a model by the time
     * init finished or the callback was registered.
     */
    public interface InitCallback {
        void onInitComplete(@Nullable PersonaConfigManager configManager,boolean hasHwDecodeModel);
    }
}

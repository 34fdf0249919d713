/*
 * Declares nine single-method listener contracts. Each extends BaseContract and takes an
 * ActivityHandler, and they differ only in the method name.
 */
package com.meituan.doraemonpluginframework.sdk.contract;

public interface LifecycleCallbacks {

    /**
     * Interfaces nested in an interface are implicitly public and static, so each listener can be
     * implemented without an instance of LifecycleCallbacks.
     */
    interface HandleListener extends BaseContract{
        void handle(ActivityHandler activityHandler);
    }

    interface ApplyListener extends BaseContract{
        void apply(ActivityHandler activityHandler);
    }

    interface CancelListener extends BaseContract{
        void cancel(ActivityHandler activityHandler);
    }

    interface FinishListener extends BaseContract{
        void finish(ActivityHandler activityHandler);
    }

    interface DispatchListener extends BaseContract{
        void dispatch(ActivityHandler activityHandler);
    }

    interface GuardListener extends BaseContract{
        void guard(ActivityHandler activityHandler);
    }

    interface EnterListener extends BaseContract{
        void enter(ActivityHandler activityHandler);
    }

    interface BindListener extends BaseContract{
        void bind(ActivityHandler activityHandler);
    }

    interface AttachListener extends BaseContract{
        void attach(ActivityHandler activityHandler);
    }
}

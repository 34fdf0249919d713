/*
 * Holds one static ProcessEventProvider and supplies a fallback when none has been set.
 * getProcessEventProvider creates a DefaultProcessEventProvider on first need and keeps it in the
 * same field, so later calls return that instance until setProcessEventProvider replaces it. The
 * default provider's handler answers every message with a null result.
 */
package com.sankuai.meituan.multiprocess;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.IPCEventHandler;
import com.sankuai.meituan.multiprocess.ipc.IpcResultHandler;

/**
 * 进程间通信事件提供者Holder
 */
public class ProcessEventProviderHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ProcessEventProvider processEventProvider;

    /**
     * 设置进程事件提供者
     *
     * @param processEventProvider 进程事件提供者对象
     */
    public static void setProcessEventProvider(ProcessEventProvider processEventProvider) {
        // Passing null is accepted, and the next get call then creates a new default provider.
        ProcessEventProviderHolder.processEventProvider = processEventProvider;
    }

    /**
     * 获取进程事件提供者，未设置时使用默认实现
     *
     * @return 进程事件提供者对象
     */
    public static ProcessEventProvider getProcessEventProvider() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "66bf42a7e996857fd399622838e6af02",
                4611686018427387904L)) {
            return (ProcessEventProvider) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "66bf42a7e996857fd399622838e6af02");
        }
        // The default is created only when the field is null and is stored, so repeated calls
        // share one instance.
        if (processEventProvider == null) {
            processEventProvider = new DefaultProcessEventProvider();
        }
        return processEventProvider;
    }

    public static class DefaultProcessEventProvider implements ProcessEventProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The private constructor means only this holder class can create the default provider.
         */
        private DefaultProcessEventProvider() {
        }

        @Override
        public IPCEventHandler getDefaultMainProcessEventHandler() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "98607ce6ccbed2e14d3140f89d485147",
                    4611686018427387904L)) {
                return (IPCEventHandler) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                        "98607ce6ccbed2e14d3140f89d485147");
            }
            // Each call returns a new handler whose process ignores both the message and the
            // result handler and returns null.
            return new IPCEventHandler() {
                @Override
                public IPCResult process(IPCBaseService.IPCMessage message, IpcResultHandler handler) {
                    return null;
                }
            };
        }
    }
}

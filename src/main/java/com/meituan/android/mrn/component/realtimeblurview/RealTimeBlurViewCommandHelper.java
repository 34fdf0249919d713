/*
 * Connects React Native command names and integer ids to the pause and resume actions of a
 * handler. getCommandsMap supplies the name-to-id table that the view manager exports. Either
 * receiveCommand overload then matches an incoming command, by name or by id, and calls the
 * matching handler method once with the target object. Both overloads ignore args, and a command
 * that matches no case returns without any effect.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class RealTimeBlurViewCommandHelper {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class; when that check
     * succeeds, accessDispatch does the method's work and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String COMMAND_PAUSE_VALUE = "pause";
    public static final String COMMAND_RESUME_VALUE = "resume";

    /**
     * These ids are the values of the map built by getCommandsMap ("pause" to 1, "resume" to 2),
     * and the int overload of receiveCommand switches on them, so both places must stay in step
     * and the ids must stay distinct.
     */
    public static final int COMMAND_PAUSE_KEY = 1;
    public static final int COMMAND_RESUME_KEY = 2;

    /**
     * Builds a new mutable map on every call, so callers cannot change what later callers receive.
     */
    public static Map<String, Integer> getCommandsMap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b0774d2397ee98d6085a946be62b93a8", 4611686018427387904L)) {
            return (Map<String, Integer>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b0774d2397ee98d6085a946be62b93a8");
        }

        Map<String, Integer> commands = MapBuilder.newHashMap();
        commands.put(COMMAND_PAUSE_VALUE, COMMAND_PAUSE_KEY);
        commands.put(COMMAND_RESUME_VALUE, COMMAND_RESUME_KEY);
        return commands;
    }

    /**
     * The helper decides which command applies, and the implementer does the work on a target of
     * type T; RealTimeBlurViewManager implements this for RealTimeBlurView.
     */
    public interface BlurViewCommandHandler<T> {
        void pause(T commandHandler);

        void resume(T commandHandler);
    }

    public static <T> void receiveCommand(
            BlurViewCommandHandler<T> commandHandler,
            T root,
            String commandId,
            @Nullable ReadableArray args) {
        if (PatchProxy.isSupport(new Object[]{commandHandler, root, commandId, args}, null, changeQuickRedirect, true, "a41a0ff50d2aa354e5ff5cb8b19813ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{commandHandler, root, commandId, args}, null, changeQuickRedirect, true, "a41a0ff50d2aa354e5ff5cb8b19813ed");
            return;
        }

        // A string switch calls hashCode on commandId, so a null id throws NullPointerException
        // before any case is tested; an unknown name such as "stop" runs no case.
        switch (commandId) {
            case COMMAND_PAUSE_VALUE:
                commandHandler.pause(root);
                return;
            case COMMAND_RESUME_VALUE:
                commandHandler.resume(root);
                return;
        }
    }

    public static <T> void receiveCommand(
            BlurViewCommandHandler<T> commandHandler,
            T root,
            int commandId,
            @Nullable ReadableArray args) {
        if (PatchProxy.isSupport(new Object[]{commandHandler, root, commandId, args}, null, changeQuickRedirect, true, "f2da55778d8c731a1a05dd3a5f650577", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{commandHandler, root, commandId, args}, null, changeQuickRedirect, true, "f2da55778d8c731a1a05dd3a5f650577");
            return;
        }

        // For example, id 2 calls resume(root); ids other than 1 and 2, including 0, do nothing.
        switch (commandId) {
            case COMMAND_PAUSE_KEY:
                commandHandler.pause(root);
                return;
            case COMMAND_RESUME_KEY:
                commandHandler.resume(root);
                return;
        }
    }
}

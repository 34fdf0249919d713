/*
 * Routes bottom-sheet commands from React Native to an RCTBottomSheetView, by numeric id or by
 * name. getCommandsMap exposes the names "show" and "close" with their ids, and the two
 * receiveCommand overloads map either form onto the private show or close helpers. Each method
 * first asks PatchProxy whether the shared changeQuickRedirect field holds a replacement for it;
 * if so, that call is dispatched there and the body below is skipped.
 */
package com.meituan.android.mrn.component.bottomSheet;

import android.support.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class RCTBottomSheetViewCommandHelper {
    /**
     * Ids shared by getCommandsMap and the int switch in receiveCommand, so both must change
     * together.
     */
    public static final int COMMAND_SHOW = 1;
    public static final int COMMAND_CLOSE = 2;

    /**
     * Static and shared by every method here; PatchProxy.isSupport checks it before each body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<String, Integer> getCommandsMap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "819f2170521533cedb22a1c3a42ce665", 4611686018427387904L)) {
            return (Map<String, Integer>) PatchProxy
                    .accessDispatch(new Object[0], null, changeQuickRedirect, true, "819f2170521533cedb22a1c3a42ce665");
        }
        // Builds the map "show" to 1 and "close" to 2, the same pairing the string overload
        // matches by name.
        return MapBuilder.of("show", COMMAND_SHOW, "close", COMMAND_CLOSE);
    }

    public static <T> void receiveCommand(RCTBottomSheetView view, int commandId, @Nullable ReadableArray args) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(commandId), args}, null, changeQuickRedirect, true,
                "06799a30a8a24438c9d080ca8babbc3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(commandId), args}, null, changeQuickRedirect, true,
                    "06799a30a8a24438c9d080ca8babbc3e");
            return;
        }
        // Both asserts throw on null, so args must be present despite @Nullable; show and close
        // index into it without checks.
        Assertions.assertNotNull(view);
        Assertions.assertNotNull(args);
        switch (commandId) {
            case COMMAND_SHOW:
                show(view, args);
                break;
            case COMMAND_CLOSE:
                close(view, args);
                break;
            default:
                // Any other id, such as 3, fails with a message naming the view's runtime class.
                throw new IllegalArgumentException(
                        String.format("Unsupported command %d received by %s.", commandId, view.getClass().getSimpleName()));
        }
    }

    public static <T> void receiveCommand(RCTBottomSheetView view, String commandId, @Nullable ReadableArray args) {
        if (PatchProxy.isSupport(new Object[]{view, commandId, args}, null, changeQuickRedirect, true,
                "145a439f52176afd2841fb306784cfc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, commandId, args}, null, changeQuickRedirect, true,
                    "145a439f52176afd2841fb306784cfc0");
            return;
        }
        Assertions.assertNotNull(view);
        Assertions.assertNotNull(args);
        // A switch on a String throws NullPointerException if commandId is null.
        switch (commandId) {
            case "show":
                show(view, args);
                break;
            case "close":
                close(view, args);
                break;
            default:
                throw new IllegalArgumentException(
                        String.format("Unsupported command %s received by %s.", commandId, view.getClass().getSimpleName()));
        }
    }

    private static void show(RCTBottomSheetView view, @Nullable ReadableArray args) {
        if (PatchProxy.isSupport(new Object[]{view, args}, null, changeQuickRedirect, true,
                "63d6d181fa0b5ee9d56a4aed49a40df3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, args}, null, changeQuickRedirect, true,
                    "63d6d181fa0b5ee9d56a4aed49a40df3");
            return;
        }
        // Reads booleans at indexes 0 and 1 and passes them to view.show in that order.
        view.show(args.getBoolean(0), args.getBoolean(1));
    }

    private static void close(RCTBottomSheetView view, @Nullable ReadableArray args) {
        if (PatchProxy.isSupport(new Object[]{view, args}, null, changeQuickRedirect, true,
                "c68dc3d54fe5e4879ef49ff75c112058", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, args}, null, changeQuickRedirect, true,
                    "c68dc3d54fe5e4879ef49ff75c112058");
            return;
        }
        // Only index 0 is read; any further elements are ignored.
        view.close(args.getBoolean(0));
    }
}

/*
 * Exposes seven view commands to React Native as name-to-id pairs and routes an incoming id to the
 * matching CommandHandler method. getCommandMap supplies the ids that the JavaScript side sends,
 * and dispatchCommand relies on the same numbering. Adding a command therefore means updating the
 * map, the switch and the interface together.
 */
package com.meituan.elsa.mrn.view;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;

import java.util.Map;

public class ElsaCommands {

    /**
     * A new map is built on each call, and the ids run from 0 to 6 with no gaps.
     */
    public static Map<String, Integer> getCommandMap(){
        Map<String, Integer> stringObjectMap = MapBuilder.newHashMap();
        stringObjectMap.put("elsaConfig", 0);
        stringObjectMap.put("loadElsaResource", 1);
        stringObjectMap.put("setImagePath", 2);
        stringObjectMap.put("setImageURL", 3);
        stringObjectMap.put("startRender", 4);
        stringObjectMap.put("stopRender", 5);
        stringObjectMap.put("destroy", 6);
        return stringObjectMap;
    }

    /**
     * Ids 0, 2 and 3 read their single argument from index 0 of args: a map for the config
     * command, a string for each image setter. The other ids ignore args, and an id outside 0–6
     * matches no case and does nothing. For example, "setImageURL" maps to 3, so args[0] is passed
     * on as the URL.
     */
    public static  <T> void dispatchCommand(CommandHandler<T> viewManager, T view, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case 0: {
                viewManager.elsaConfig(view, args.getMap(0));
                return;
            }case 1: {
                viewManager.loadElsaResource(view);
                return;
            }case 2: {
                viewManager.setImagePath(view, args.getString(0));
                return;
            }case 3: {
                viewManager.setImageURL(view, args.getString(0));
                return;
            }case 4: {
                viewManager.startRender(view);
                return;
            }case 5: {
                viewManager.stopRender(view);
                return;
            }case 6: {
                viewManager.destroy(view);
                return;
            }
        }
    }

    /**
     * Implemented by the view manager, where T is the view type that each command acts on.
     */
    public interface CommandHandler<T> {

        void elsaConfig(T view, ReadableMap args);

        void loadElsaResource(T view);

        void setImagePath(T view, String imagePath);

        void setImageURL(T view, String imageURL);

        void startRender(T view);

        void stopRender(T view);

        void destroy(T view);
    }
}

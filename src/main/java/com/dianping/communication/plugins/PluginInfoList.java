/*
 * Holds a fixed, process-wide list of plugin descriptors that is filled once when the class is
 * first loaded. Each entry is a new PluginInfo with one key set through one of three setters (item
 * key, plain key or view key), and the list keeps the order of the add calls below.
 */
package com.dianping.communication.plugins;

import com.dianping.parrot.kit.commons.model.PluginInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class PluginInfoList {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one shared list; it is public and mutable, so any caller can read or alter the entries
     * built below.
     */
    public static List<PluginInfo> pluginInfos;

    static {
        pluginInfos = new ArrayList<PluginInfo>();
        // Each setter's return value is what gets added, so the list holds whatever PluginInfo
        // that setter returns.
        pluginInfos.add(new PluginInfo().setPluginItemKey("AddBlackList"));
        pluginInfos.add(new PluginInfo().setPluginKey("Card"));
        pluginInfos.add(new PluginInfo().setPluginKey("Case"));
        pluginInfos.add(new PluginInfo().setPluginViewKey("Knowledge"));
        pluginInfos.add(new PluginInfo().setPluginViewKey("NotificationTip"));
        pluginInfos.add(new PluginInfo().setPluginKey("Physician"));
        pluginInfos.add(new PluginInfo().setPluginKey("Picasso"));
        pluginInfos.add(new PluginInfo().setPluginViewKey("PicassoEmpty"));
        pluginInfos.add(new PluginInfo().setPluginItemKey("RemoveBlackList"));
        pluginInfos.add(new PluginInfo().setPluginKey("Report"));
        pluginInfos.add(new PluginInfo().setPluginKey("Subscription"));
        pluginInfos.add(new PluginInfo().setPluginKey("TaoCan"));
        pluginInfos.add(new PluginInfo().setPluginViewKey("TextTip"));
        pluginInfos.add(new PluginInfo().setPluginViewKey("TipCase"));
        pluginInfos.add(new PluginInfo().setPluginViewKey("TipTaoCan"));
        pluginInfos.add(new PluginInfo().setPluginViewKey("TipTuan"));
        pluginInfos.add(new PluginInfo().setPluginKey("Tuan"));
        pluginInfos.add(new PluginInfo().setPluginViewKey("RobotIntent"));
        pluginInfos.add(new PluginInfo().setPluginKey("HotelOrderNegotiation"));
        pluginInfos.add(new PluginInfo().setPluginKey("HotelOrderInfo"));
        pluginInfos.add(new PluginInfo().setPluginKey("GrayTip"));
    }
}

/*
 * Supplies a panel plugin that shows a custom menu fetched from a server and acts on taps on its
 * items. createView inflates the layout, wires the toggle icon and menu container, and calls
 * getMenuData, which returns an empty MenuEntity at once and fills it when the menu request
 * succeeds, using parseMenu. show builds a MenuAdapter from that shared entity through
 * createAdapter and toMenuNode, and hide collapses the menu again. A tap reaches onMenuItemClick,
 * which reports a stat and either opens a web page or posts the item's value back through
 * sendClickRequest. createView must run before show or hide, since those use the views it assigns.
 */
package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.Request;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.net.JsonNavigator;
import com.sankuai.xm.imui.IMClient;
import com.sankuai.xm.imui.ImAccount;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.imui.common.entity.MenuEntity;
import com.sankuai.xm.imui.common.entity.MenuEntity.MenuClickListener;
import com.sankuai.xm.imui.common.entity.MenuEntity.MenuItem2;
import com.sankuai.xm.imui.common.view.MenuLayout;
import com.sankuai.xm.imui.common.view.MenuLayout.MenuAdapter;
import com.sankuai.xm.imui.controller.ApiUrls;
import com.sankuai.xm.monitor.StatReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sankuai.xm.log.Logger;
import com.sankuai.xm.base.RequestCallback;

/**
 * 自定义菜单
 */
public class MenuPlugin extends Plugin implements MenuClickListener, PanelPlugin {

    /**
     * Each method below first calls PatchProxy.isSupport with this field; when that returns true,
     * the call goes to PatchProxy.accessDispatch and its result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Toggle icon whose image level is 1 while the menu is shown and 0 while it is hidden.
     */
    private ImageView showMenuButton;
    /**
     * Menu container assigned in createView and used by show, hide and createAdapter.
     */
    private MenuLayout menuLayout;
    /**
     * The same entity that the request callback in getMenuData fills later, so it holds items only
     * after the response arrives.
     */
    private MenuEntity menuData;
    /**
     * Becomes true only on a show that finds items in menuData; while it is false, each show
     * builds a fresh adapter.
     */
    private boolean menuLoaded;

    /**
     * Delegates through the two-argument form to the three-argument constructor, so the field
     * setup there also runs for this form.
     */
    public MenuPlugin(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "39182e513a8dae449db0cdb5e4bc5946", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "39182e513a8dae449db0cdb5e4bc5946", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public MenuPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "02078346b301cd24c4b57762d9c45eef", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "02078346b301cd24c4b57762d9c45eef", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public MenuPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "2978c96faaa5068d1eae852aff656595", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "2978c96faaa5068d1eae852aff656595", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
            return;
        }
        // The plugin starts with no adapter built, so the first show always creates one.
        menuLoaded = false;
        setPluginClickClosable(true);
    }

    /**
     * Example: the string [{"type":"view","name":"A","value":"x"}] yields one item with no
     * children. A "menu" item instead carries another JSON array string as its value, which is
     * parsed the same way and becomes its children.
     */
    public static List<MenuItem2> parseMenu(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, patchRedirect, true, "4597c477d5aaf67b6366d68db74c8b43", 4611686018427387904L, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{str}, null, patchRedirect, true, "4597c477d5aaf67b6366d68db74c8b43", new Class[]{String.class}, List.class);
        }
        List<MenuItem2> result = new ArrayList<MenuItem2>();
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                MenuItem2 menuItem2 = new MenuItem2();
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                menuItem2.setType(jsonItem.getString("type"));
                menuItem2.setName(jsonItem.getString("name"));
                menuItem2.setValue(jsonItem.getString("value"));
                // A failed child parse returns null, so the parent item is still added, only
                // without children, instead of failing the whole list.
                if (menuItem2.getType().equals("menu")) {
                    List<MenuItem2> children = parseMenu((String) menuItem2.getValue());
                    if (!CollectionUtils2.isEmpty(children)) {
                        for (MenuItem2 child : children) {
                            if (child != null) {
                                menuItem2.addChild(child);
                            }
                        }
                    }
                }
                result.add(menuItem2);
            }
        } catch (Exception e) {
            result = null;
            Logger.e("MenuPlugin.parseMenuValue, ex=" + e.toString());
        }

        return result;
    }

    /**
     * Converts the item and its descendants depth-first into a MenuNode tree and sets each child's
     * parent to its item along the way. A node without children keeps node.children at whatever
     * MenuNode starts with.
     */
    private MenuAdapter.MenuNode toMenuNode(MenuItem2 item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "6e0b11ae7caf3aa9645fca6b5bd6b504", 4611686018427387904L, new Class[]{MenuItem2.class}, MenuAdapter.MenuNode.class)) {
            return (MenuAdapter.MenuNode) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "6e0b11ae7caf3aa9645fca6b5bd6b504", new Class[]{MenuItem2.class}, MenuAdapter.MenuNode.class);
        }
        MenuAdapter.MenuNode node = new MenuAdapter.MenuNode();
        node.menu = item.getMenu();
        if (!CollectionUtils2.isEmpty(item.getChildren())) {
            node.children = new LinkedList<>();
            for (MenuItem2 child : item.getChildren()) {
                child.setParent(item);
                node.children.add(toMenuNode(child));
            }
        }
        node.item = item;
        return node;
    }

    @Override
    public final void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "13a807c3424d5dfc31923afd762efc41", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "13a807c3424d5dfc31923afd762efc41", new Class[0], Void.TYPE);
            return;
        }
        menuLayout.setVisibility(View.VISIBLE);
        showMenuButton.setImageLevel(1);

        // The adapter is rebuilt on each show until menuData holds items. After that, later shows
        // reuse it and never rebuild it from menuData.
        if (!menuLoaded) {
            // Example: if the menu response has not arrived yet, the items are empty, menuLoaded
            // stays false and an empty adapter is set, so the next show tries again.
            menuLoaded = menuData != null && !CollectionUtils2.isEmpty(menuData.getItems());
            menuLayout.setAdapter(createAdapter(menuData));
        }
    }

    @Override
    public final void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "151f6bab15ca40d4d640235c7a67053c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "151f6bab15ca40d4d640235c7a67053c", new Class[]{}, Void.TYPE);
            return;
        }
        menuLayout.setVisibility(View.GONE);
        showMenuButton.setImageLevel(0);
    }

    @Override
    public final int getOrder() {
        // Fixed order value of 0 for this plugin.
        return 0;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, patchRedirect, false, "fcb504de3822e3cc55d3ed777ad7a7e4", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, patchRedirect, false, "fcb504de3822e3cc55d3ed777ad7a7e4", new Class[]{LayoutInflater.class, ViewGroup.class}, View.class);
        }
        // With a non-null parent, LayoutInflater attaches the layout and returns parent itself, so
        // the button lookup searches the whole parent.
        View rootView = inflater.inflate(R.layout.xm_sdk_send_panel_plugin_menu, parent);
        showMenuButton = (ImageView) rootView.findViewById(R.id.show_menu_btn);
        setIconView(showMenuButton);
        menuLayout = (MenuLayout) findViewById(R.id.menu_container);
        // Starts the menu request. The entity returned here is still empty and is filled by the
        // callback.
        menuData = getMenuData();
        // Installs this plugin as the click handler only when the entity has none, so an existing
        // listener is kept.
        if (menuData != null && menuData.getClickListener() == null) {
            menuData.setClickListener(this);
        }
        return rootView;
    }

    @Override
    public final CharSequence getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7b45f33d7eae4238b68878c818125f7e", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7b45f33d7eae4238b68878c818125f7e", new Class[0], String.class);
        }
        // The title comes from a string resource.
        return getResources().getString(R.string.xm_sdk_app_plugin_menu);
    }

    /**
     * Creates the entity returned to the caller and sends one request for the current
     * sub-account's menu. The response is parsed and appended to that same entity, so the caller's
     * reference sees the items once onSuccess runs.
     */
    private MenuEntity getMenuData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "afd70e5ead64a616b641ebf78b67531c", 4611686018427387904L, new Class[0], MenuEntity.class)) {
            return (MenuEntity) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "afd70e5ead64a616b641ebf78b67531c", new Class[0], MenuEntity.class);
        }
        MenuEntity menuData = new MenuEntity();
        long account = ImAccount.getInstance().getSubUid();
        // The preference key is built per sub uid, so each sub-account has its own stamp.
        final String menuQueryStamp = "pub_menu_query_stamp_" + account;
        long lastStamp = SharedPrefs.getInstance().getLong(menuQueryStamp, 0);
        if (lastStamp != 0) {
            // the stored stamp is read but not used; the menu is always requested
            System.currentTimeMillis();
        }

        final MenuEntity finalMenuData = menuData;
        HashMap<String, Object> menuReqData = new HashMap<String, Object>();
        menuReqData.put("u", account);
        Request menuReq = new Request(ApiUrls.getUrl(1), menuReqData, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                JsonNavigator jNav = new JsonNavigator(data);
                // Expects a "menu" string inside "data". onSuccess declares throws Exception, so a
                // lookup failure here leaves the callback before any item is added.
                String menuStr = jNav.get("data").getString("menu");
                List<MenuItem2> menuItem2s = parseMenu(menuStr);
                // A null or empty parse result adds nothing, and the entity stays empty.
                if (!CollectionUtils2.isEmpty(menuItem2s)) {
                    for (MenuItem2 item2 : menuItem2s) {
                        finalMenuData.addItem(item2);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) throws Exception {
            }
        });
        RequestManager2.getInstance().send(menuReq, 0L);
        return menuData;
    }

    /**
     * A null entity gives an empty adapter and installs no click listener on menuLayout. Otherwise
     * each top-level item becomes a node, and taps are routed to the entity's listener.
     */
    private MenuAdapter createAdapter(MenuEntity menuData) {
        if (PatchProxy.isSupport(new Object[]{menuData}, this, patchRedirect, false, "c58ca07bfda17237be5c0e6182497ea8", 4611686018427387904L, new Class[]{MenuEntity.class}, MenuAdapter.class)) {
            return (MenuAdapter) PatchProxy.accessDispatch(new Object[]{menuData}, this, patchRedirect, false, "c58ca07bfda17237be5c0e6182497ea8", new Class[]{MenuEntity.class}, MenuAdapter.class);
        }
        final MenuAdapter menuAdapter = new MenuAdapter();
        if (menuData == null) {
            return menuAdapter;
        }
        if (!CollectionUtils2.isEmpty(menuData.getItems())) {
            for (MenuItem2 item : menuData.getItems()) {
                // Items with no owning menu are given this entity as their menu before they are
                // converted.
                if (item.menu == null) {
                    item.menu = menuData;
                }
                menuAdapter.addNode(toMenuNode(item));
            }
        }

        // The listener is read once here. A listener set on the entity after this adapter is built
        // is not seen by this wrapper, and a null one makes taps do nothing.
        MenuClickListener clickListener = menuData.getClickListener();
        menuLayout.setOnMenuItemClickListener(new MenuClickListener() {
            @Override
            public void onMenuItemClick(MenuItem2 item) {
                if (clickListener != null)
                    clickListener.onMenuItemClick(item);
            }
        });

        return menuAdapter;
    }

    /**
     * Items with no child list are reported as "ui_click_pub_menu", and items with one as
     * "ui_click_pub_sub_menu", before the action is chosen by type.
     */
    @Override
    public final void onMenuItemClick(MenuItem2 item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "d0e6c48f4507b5cfdcda1d2f17ca5092", 4611686018427387904L, new Class[]{MenuItem2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "d0e6c48f4507b5cfdcda1d2f17ca5092", new Class[]{MenuItem2.class}, Void.TYPE);
            return;
        }
        if (item.children == null) {
            StatReporter.report("ui_click_pub_menu");
        } else {
            StatReporter.report("ui_click_pub_sub_menu");
        }
        // 响应事件
        if (TextUtils.equals(item.getType(), "view")) {
            // A second dispatch check for the web-page branch; when it applies, no page is opened
            // here.
            if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "31ade9b0338e6eca7331aacd6de1607d", 4611686018427387904L, new Class[]{MenuItem2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "31ade9b0338e6eca7331aacd6de1607d", new Class[]{MenuItem2.class}, Void.TYPE);
                return;
            }
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            // Appending "" turns a null value into the text "null" instead of passing null as the
            // extra.
            intent.putExtra("link_url", item.getValue() + "");
            getContext().startActivity(intent);
        } else {
            // Every type other than "view", including "menu", is sent to the server as a click.
            sendClickRequest(item);
        }
    }

    /**
     * Posts the tapped item's value together with both ids. Unlike getMenuData, "u" here is the
     * IMClient uid, and the sub uid goes under "su". The result is only logged, on success and on
     * failure, and the request is not retried.
     */
    private void sendClickRequest(MenuItem2 item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "dbe0285c7dcb59610647591ed8da3009", 4611686018427387904L, new Class[]{MenuItem2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "dbe0285c7dcb59610647591ed8da3009", new Class[]{MenuItem2.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> reqData = new HashMap<String, Object>();
        reqData.put("u", IMClient.getInstance().getUid());
        reqData.put("su", ImAccount.getInstance().getSubUid());
        reqData.put("ac", item.getValue());
        Request request = new Request(ApiUrls.getUrl(2), reqData, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                Logger.c("MenuPlugin.sendClickRequest.onSuccess " + data.toString());
            }

            @Override
            public void onFailure(int code, String msg) throws Exception {
                Logger.c("MenuPlugin.sendClickRequest.onFailure " + msg);
            }
        });
        RequestManager2.getInstance().send(request, 0L);
    }
}

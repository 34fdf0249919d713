/*
 * Provides the personal-card entry of the send panel. It gives a label and icon from resources,
 * opens PickRostersActivity on click so the user can choose one contact, and turns the chosen user
 * ids into card messages. onPluginClick starts the picker with the request code the host set
 * through setRequestCode, and onActivityResult accepts only that code with RESULT_OK. Each
 * returned uid is resolved through GroupManager, and the resulting messages are added in one batch
 * to the ChatFragment under IdRes.list. PatchProxy can take over each overridden method when a
 * redirect is installed.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.ChatFragment;
import com.sankuai.xm.ui.DrawableRes;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.PickRostersActivity;
import com.sankuai.xm.ui.ResString;
import com.sankuai.xm.ui.sendpanel.PluginFragment;

import java.util.ArrayList;

import com.sankuai.xm.ChatManager;
import com.sankuai.xm.ui.ChatMessage;
import com.sankuai.xm.ui.GroupManager;
import com.sankuai.xm.UserInfo;

public class PersonalCardPluginInteractFragment extends BaseFragment implements PluginFragment {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared by onPluginClick, which starts the picker with it, and onActivityResult, which
     * ignores any result whose code differs; setRequestCode must run before the first click.
     */
    private int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 7751)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 7751);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{outState}, this, patchRedirect, false, 7752)) {
            PatchProxy.accessDispatchVoid(new Object[]{outState}, this, patchRedirect, false, 7752);
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public final String getPluginName() {
        return patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7753) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7753) : this.getResources().getString(ResString.chat_app_plugin_personal_card);
    }

    @Override
    public final Drawable getPluginIcon() {
        return patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7754) ? (Drawable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7754) : this.getResources().getDrawable(DrawableRes.chat_ic_plugin_personal_card_selector);
    }

    @Override
    public final void onPluginClick() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7755)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 7755);
        } else {
            boolean isEmpty;
            // The picker opens only when ChatManager has no roster selection or the selection is
            // empty; if a selection exists, the click does nothing here.
            RosterSelection selection = ChatManager.getInstance().getRosterSelection();
            if (selection != null) {
                isEmpty = !selection.hasSelection();
            } else {
                isEmpty = true;
            }
            if (isEmpty) {
                Intent intent = new Intent(getActivity(), PickRostersActivity.class);
                intent.putExtra("limit", 1);
                startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, 7756)) {
            PatchProxy.accessDispatchVoid(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, 7756);
        } else {
            if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) {
                return;
            }

            @SuppressWarnings("unchecked")
            ArrayList<Long> uids = (ArrayList<Long>) data.getSerializableExtra("uids");
            if (uids == null || uids.isEmpty()) {
                return;
            }

            ArrayList<ChatMessage> msgs = new ArrayList<>();
            short showType = 1;
            short cardType = 1;
            for (Long uid : uids) {
                // Ids whose user-info lookup returns null are skipped, so msgs may hold fewer
                // entries than uids, or none; an empty list is still passed to addMessages.
                UserInfo rosterInfo = GroupManager.getInstance().getUserInfo(uid, (short) 1);
                if (rosterInfo != null) {
                    long rosterUid = rosterInfo.uid;
                    String nickName = rosterInfo.name;
                    ChatMessage message = ChatMessage.createPersonalCardMessage(rosterUid, nickName, null,
                            showType, cardType);
                    msgs.add(message);
                }
            }

            // Without a ChatFragment under IdRes.list, the cards are dropped.
            ChatFragment chatFragment = (ChatFragment) getActivity().getSupportFragmentManager().findFragmentById(IdRes.list);
            if (chatFragment != null) {
                chatFragment.addMessages(msgs);
            }
        }
    }

    @Override
    public final void setRequestCode(int requestCode) {
         this.requestCode = requestCode;
    }
}

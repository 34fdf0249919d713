/*
 * Chat session screen built on the IM library's SessionFragment, with its own title bar, message
 * view handling and send panel layout. onCreate starts ElephantService listening, takes the
 * ContactInfo stored in GlobalStore under "im.session.param" and the UserCenter2 module, and only
 * then runs the base onCreate. The contact sets the title, decides whether a call button appears,
 * and supplies the big image shown for a peer-avatar tap. The user service supplies the token
 * added to white-listed link messages. Listening is started in onCreate and onResume and stopped
 * in onPause; the connection listener is registered in onStart and removed in onStop, and a
 * kick-off or disconnection finishes the host activity.
 */
package com.sankuai.mhotel.biz.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dianping.titansadapter.TitansWebManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.dao.ContactInfo;
import com.sankuai.mhotel.egg.component.activity.AlbumDetailActivity;
import com.sankuai.mhotel.egg.global.GlobalStore;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.elephant.ConnectionListener;
import com.sankuai.mhotel.egg.service.elephant.ImListenerHub;
import com.sankuai.mhotel.egg.service.phonehelper.PhoneCallHelper;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.entity.IMMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.MsgViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMSessionFragment extends SessionFragment implements ConnectionListener {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Read once in onCreate from GlobalStore and may be null. Each use below checks for null,
     * except onCallClick, whose button only exists when a contact is present.
     */
    private ContactInfo contactInfo;
    /**
     * Supplies the login token that the message click handler appends to white-listed links.
     */
    private UserCenter2 userService;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in every method here, a registered PatchProxy redirect takes the call and the body is
        // skipped. Methods with a return value return the redirect's result cast to their type.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "514f721f21bbdd160cab850eb0d1df5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "514f721f21bbdd160cab850eb0d1df5b");
            return;
        }
        // Both fields are filled before super.onCreate, so they are already set while the base
        // class's creation steps run.
        ElephantService.startListening();
        this.contactInfo = (ContactInfo) GlobalStore.getInstance().get("im.session.param");
        this.userService = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        super.onCreate(bundle);
    }

    @Override
    public TitleBarAdapter createTitleBarAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ace06809ed9a523efa0ebac89a25f79e", 4611686018427387904L)) {
            return (TitleBarAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ace06809ed9a523efa0ebac89a25f79e");
        }
        DefaultTitleBarAdapter defaultTitleBarAdapter = new DefaultTitleBarAdapter();
        ContactInfo contactInfo2 = this.contactInfo;
        // A missing contact gives an empty title rather than a failure.
        defaultTitleBarAdapter.setTitle(contactInfo2 != null ? contactInfo2.getName() : "");
        defaultTitleBarAdapter.setLeftImageResource(R.drawable.biz_back);
        defaultTitleBarAdapter.showLeftView();
        ContactInfo contactInfo3 = this.contactInfo;
        // Only this contact type gets a call button in the title bar
        if (contactInfo3 != null && contactInfo3.getType() == 3) {
            defaultTitleBarAdapter.setRightImageResource(R.drawable.mh_bg_chat_phone);
            // The listener is attached only inside this branch, which is why onCallClick can read
            // contactInfo without a null check.
            defaultTitleBarAdapter.setRightClickListener(this::onCallClick);
            defaultTitleBarAdapter.showRightView();
        }
        return defaultTitleBarAdapter;
    }

    public final void onCallClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62c3fc55b7ed6aeaeeb2245391dccce2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62c3fc55b7ed6aeaeeb2245391dccce2");
        } else if (getActivity() != null) {
            // The click is reported before launching. The empty-number check and its toast happen
            // inside launchWithPhone, so a contact without a mobile number opens nothing.
            StatisticsReporter.reportClickForActivity(getActivity(), "b_8avxwgga");
            if (getActivity() != null) {
                IMPerfRouteActivity.launchWithPhone(getActivity(), this.contactInfo.getMobile());
            }
        }
    }

    @Override
    public IMsgViewAdapter createMsgViewAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8cb5f2b8bdb3166cc62ff5b654244e70", 4611686018427387904L)) {
            return (IMsgViewAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8cb5f2b8bdb3166cc62ff5b654244e70");
        }
        // Message views keep the base MsgViewAdapter except for its common adapter. That adapter
        // overrides menus, nickname visibility, avatar clicks, link clicks and long presses.
        return new MsgViewAdapter() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ICommonAdapter getCommonAdapter() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ac76de3dfa652dc75e18037b81bd246", 4611686018427387904L)) {
                    return (ICommonAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ac76de3dfa652dc75e18037b81bd246");
                }
                return new CommonAdapter() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Map<Integer, String> getMenuItems(IMMessage iMMessage) {
                        Object[] objArr = {iMMessage};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9666fd43b544f84e999c385c89471e4e", 4611686018427387904L)) {
                            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9666fd43b544f84e999c385c89471e4e");
                        }
                        // Starts from the base menu. For messages of type 1, the entries under
                        // keys 4 and 2 are set to the delete and copy labels, replacing any labels
                        // the base map already held under those keys.
                        Map<Integer, String> menuItems = super.getMenuItems(iMMessage);
                        if (iMMessage.getMessage().getMsgType() == 1) {
                            menuItems.put(4, "删除");
                            menuItems.put(2, "复制");
                        }
                        return menuItems;
                    }

                    @Override
                    public int getNickNameVisibility(IMMessage iMMessage) {
                        // 8 is View.GONE, so nicknames are hidden on every message whatever its
                        // sender.
                        return 8;
                    }

                    @Override
                    public void onAvatarClick(View view, IMMessage iMMessage) {
                        // Besides the own-avatar and peer-avatar cases, a message whose peer uid
                        // is 0 falls through to the base avatar handling.
                        Object[] objArr = {view, iMMessage};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce4997de1083fa065e22c9ab03653c0b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce4997de1083fa065e22c9ab03653c0b");
                        } else if (iMMessage.getMessage().getFromUid() == IMClient.getInstance().getUid()) {
                            // Own avatar: open the merchant card
                            StatisticsReporter.reportClickForActivity(IMSessionFragment.this.getActivity(), "b_fk9wc4mo");
                            // The click is already reported at this point; the activity null check
                            // only guards starting the card screen.
                            if (IMSessionFragment.this.getActivity() != null) {
                                Intent intent = new Intent();
                                intent.setClass(IMSessionFragment.this.getActivity(), MerchantVCardActivity.class);
                                IMSessionFragment.this.startActivity(intent);
                            }
                        } else if (iMMessage.getMessage().getPeerUid() != 0) {
                            // Peer avatar: show the contact's large image
                            StatisticsReporter.reportClickForActivity(IMSessionFragment.this.getActivity(), "b_ecflaped");
                            // Opening the image needs a contact and an attached activity that is
                            // not finishing. Otherwise the tap is reported but nothing opens.
                            if (!(IMSessionFragment.this.contactInfo == null || IMSessionFragment.this.getActivity() == null || IMSessionFragment.this.getActivity().isFinishing())) {
                                AlbumDetailActivity.Bean bean = new AlbumDetailActivity.Bean();
                                bean.setUrl(IMSessionFragment.this.contactInfo.getBigimgurl());
                                bean.setTitleDesc("");
                                // The album viewer takes a list, so the single image is wrapped in
                                // a one-element list with an empty caption.
                                List<AlbumDetailActivity.Bean> arrayList = new ArrayList<>();
                                arrayList.add(bean);
                                AlbumDetailActivity.start(IMSessionFragment.this.getActivity(), arrayList);
                            }
                        } else {
                            super.onAvatarClick(view, iMMessage);
                        }
                    }

                    @Override
                    public boolean onClick(View view, IMMessage iMMessage) {
                        Object[] objArr = {view, iMMessage};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2765012d0aae9f78d2e9de11ca0021e1", 4611686018427387904L)) {
                            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2765012d0aae9f78d2e9de11ca0021e1")).booleanValue();
                        }
                        // Only messages of type 6 that are LinkMessage instances with a non-empty
                        // link are handled here. Everything else, including a null message, goes
                        // to the base onClick.
                        if (!(iMMessage == null || iMMessage.getMessage().getMsgType() != 6 || !(iMMessage.getMessage() instanceof LinkMessage))) {
                            LinkMessage linkMessage = (LinkMessage) iMMessage.getMessage();
                            if (!TextUtils.isEmpty(linkMessage.getLink())) {
                                Uri.Builder buildUpon = Uri.parse(linkMessage.getLink()).buildUpon();
                                // The login token goes only to hosts in the web white list; other links open as sent
                                if (TitansWebManager.isInWhiteList(linkMessage.getLink())) {
                                    // appendQueryParameter encodes the token and keeps the
                                    // existing parameters, so a link whose query is a=1 ends up
                                    // with a=1&bizlogintoken=<token>.
                                    buildUpon.appendQueryParameter("bizlogintoken", IMSessionFragment.this.userService.getToken());
                                }
                                UrlRouter.openUrl(getContext(), buildUpon.toString());
                                // Returning here means the base onClick is never called for a
                                // handled link.
                                return true;
                            }
                        }
                        return super.onClick(view, iMMessage);
                    }

                    @Override
                    public boolean onTextLinkClick(View view, String str) {
                        Object[] objArr = {view, str};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af32fdb2038cfee222fe93216459b0e1", 4611686018427387904L)) {
                            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af32fdb2038cfee222fe93216459b0e1")).booleanValue();
                        }
                        // Any string beginning with "tel" goes whole to PhoneCallHelper, and every
                        // other text link goes to UrlRouter. Both paths return true without
                        // calling the base handler.
                        if (str.startsWith("tel")) {
                            PhoneCallHelper.callPhone(getContext(), str);
                        } else {
                            UrlRouter.openUrl(getContext(), str);
                        }
                        return true;
                    }

                    @Override
                    public int getDefaultAvatarDrawableResource(IMMessage iMMessage) {
                        Object[] objArr = {iMMessage};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0820383606f4018797d915ca04dba9f4", 4611686018427387904L)) {
                            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0820383606f4018797d915ca04dba9f4")).intValue();
                        }
                        return super.getDefaultAvatarDrawableResource(iMMessage);
                    }

                    @Override
                    public boolean onLongClick(View view, IMMessage iMMessage) {
                        Object[] objArr = {view, iMMessage};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94402a5be685fb8dd94968a2cc883b6d", 4611686018427387904L)) {
                            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94402a5be685fb8dd94968a2cc883b6d")).booleanValue();
                        }
                        // A long press on any message opens the menu and reports the event as
                        // handled.
                        showMenu(view, iMMessage);
                        return true;
                    }
                };
            }
        };
    }

    @Override
    public ISendPanelAdapter createSendPanelAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e95d2fbe830daa83138ee1a522528be2", 4611686018427387904L)) {
            return (ISendPanelAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e95d2fbe830daa83138ee1a522528be2");
        }
        return new DefaultSendPanelAdapter() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getLayoutId(Context context) {
                // Only the send panel's layout is replaced; the rest of DefaultSendPanelAdapter's
                // behaviour is kept.
                return R.layout.mh_im_send_panel_input_bar;
            }
        };
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "318a98c1b7f9ef9ce4aa82fd2349a269", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "318a98c1b7f9ef9ce4aa82fd2349a269");
            return;
        }
        super.onStart();
        // Registration uses the fixed key "IMChatActivity", and onStop removes by the same key, so
        // the two strings must stay equal.
        ImListenerHub.getInstance().putConnectionListener("IMChatActivity", this);
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c8e1445d46e05d411315f41b0a1e05c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c8e1445d46e05d411315f41b0a1e05c");
            return;
        }
        super.onStop();
        ImListenerHub.getInstance().removeConnectionListener("IMChatActivity");
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91c99dd08b742fc9a4b8b082fa0e4b6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91c99dd08b742fc9a4b8b082fa0e4b6e");
            return;
        }
        super.onResume();
        // Paired with stopListening in onPause, so after the first pause listening resumes only
        // when the fragment is resumed again.
        ElephantService.startListening();
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "37c461a387a11aab060f8dc6383a0c0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "37c461a387a11aab060f8dc6383a0c0b");
            return;
        }
        super.onPause();
        ElephantService.stopListening();
    }

    @Override
    public void onStatusChanged(boolean z) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch argument array.
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7600fb1e26eeffe071f6fac3dd6e1ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7600fb1e26eeffe071f6fac3dd6e1ae");
            return;
        }
        super.onStatusChanged(z);
    }

    @Override
    public boolean handleMessage(IMMessage iMMessage) {
        Object[] objArr = {iMMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f1acd3534d1c1392a92839e2b1ebd2f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f1acd3534d1c1392a92839e2b1ebd2f")).booleanValue();
        }
        return super.handleMessage(iMMessage);
    }

    @Override
    public void onMessageEvent(int i, IMMessage iMMessage) {
        Object[] objArr = {new Integer(i), iMMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b695d4b977c3ef2f8e94277fe4e3e066", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b695d4b977c3ef2f8e94277fe4e3e066");
            return;
        }
        super.onMessageEvent(i, iMMessage);
    }

    @Override
    public void onKickedOff() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "48d33f9fa4a3ec763fc3edd1ff7abb1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "48d33f9fa4a3ec763fc3edd1ff7abb1f");
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDisconnected() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb8f760a1ddc7bca7a3e09bfc0295672", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb8f760a1ddc7bca7a3e09bfc0295672");
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Reconnection and errors need no handling here; only a kick-off or a disconnection ends the
     * screen.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onError() {
    }
}

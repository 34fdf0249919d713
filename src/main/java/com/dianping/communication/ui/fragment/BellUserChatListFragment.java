/*
 * Runs a chat-list screen with several parts: a tab pager of list fragments, an auto-rotating
 * header carousel, an online/offline switch in the title bar, a settings entry on the right, a
 * survey banner and several empty-state panels. onCreateView inflates the layout, binds the views
 * and builds the status popup, then creates two presenters. Both presenters receive this fragment
 * as their view, and the view callbacks it implements (showList, showProgress, showResult,
 * showDialog, setRightTitle, showTab) render what they deliver. showTab puts pages into the shared
 * fragments list, and currentPage decides which page is resumed and paused with the fragment
 * lifecycle. The flags groupTypeRequested and rightTitleAdded make repeated config callbacks
 * request group types only once and attach the title view only once.
 */
package com.dianping.communication.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.CallbackMarker;
import com.dianping.communication.callback.ViewClickBinder;
import com.dianping.communication.presenter.ServiceStatusPresenter;
import com.dianping.communication.ui.adapter.FmPagerAdapter;
import com.dianping.communication.ui.adapter.ViewPagerAdapter;
import com.dianping.communication.utils.DensityUtils;
import com.dianping.communication.view.CommunicationResultView;
import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.parrot.kit.commons.BellEmotionKit;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.mvp.IUserChatListPresenter;
import com.dianping.parrot.kit.mvp.IUserChatView;
import com.dianping.parrot.kit.mvp.UserChatPresenter;
import com.dianping.parrot.kit.utils.MoonUtils;
import com.dianping.parrot.kit.widget.BadgeView;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.v;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements both view interfaces, so the same instance can be handed to both presenters in
 * initPresenters and receives their callbacks.
 */
public class BellUserChatListFragment extends Fragment implements CommunicationResultView, IUserChatView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pages of the tab pager in the order showTab adds them. The pager adapter, resume and pause,
     * and page selection all index into this one list, so its order must match the tab order.
     */
    private ArrayList<Fragment> fragments;
    public FmPagerAdapter chatAdapter;
    public RelativeLayout emptyLayout;
    public RelativeLayout activityRoot;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Index of the selected tab page, written in onPageSelected. refreshCurrentList and
     * pauseCurrentList act only when it is 0.
     */
    public int currentPage;
    /**
     * Becomes true once presenter.shopChatGroupType has been called, so later config callbacks do
     * not send the group-type request again.
     */
    public boolean groupTypeRequested;
    /**
     * Index of the carousel dot that is currently enabled. The carousel's scroll listener reads it
     * and rewrites it.
     */
    public int lastPage;
    /**
     * True once the right title view has been attached. Later setRightTitle calls then only change
     * its text and visibility.
     */
    public boolean rightTitleAdded;
    public boolean unsettingShown;
    public IUserChatListPresenter presenter;
    public ServiceStatusPresenter headerPresenter;
    public TextView loadingText;
    /**
     * Online-status title view, created lazily by the first showProgress and reused by every later
     * call. hideProgress hides it.
     */
    public View statusView;
    public View rightTitleView;
    public LinearLayout soundTipLayout;
    /**
     * Built once by initStatusPopup. A null value means it has not been built yet.
     */
    public PopupWindow statusPopup;
    public View rootView;
    /**
     * Content view of statusPopup. The visibility of its onlineIcon and offlineIcon records the
     * status currently shown, and the popup's row clicks read it to decide whether a change is
     * needed.
     */
    public View popView;

    public LinearLayout surveyLayout;

    @Override
    public void onGetUserChatListSuccess(ShopChatGroupItemDo[] shopChatGroups) {

    }

    @Override
    public void onGetUserChatListSuccess(ShopChatGroupItemDo[] shopChatGroups, boolean isRefresh) {

    }

    @Override
    public void onGetUserChatListFail(String msg, boolean enablePopup) {

    }

    /**
     * Handler and task for the carousel's ten-second rotation. They are kept in fields so that a
     * later showList and onDestroy can cancel the pending task.
     */
    public Handler scrollHandler;
    public Runnable autoScrollTask;

    public BellUserChatListFragment() {
        // When PatchProxy reports a redirect for this method, the call goes through accessDispatch
        // and the body is skipped. Most methods and listeners in this class open with the same
        // guard, each with its own key string.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43e146c45840711b2761fb7ec82de7f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43e146c45840711b2761fb7ec82de7f8");
            return;
        }
        // Starts with no pages. Pages are added only when showTab runs, and until then the resume
        // and pause helpers find the list empty and do nothing.
        fragments = new ArrayList<>();
        currentPage = 0;
        groupTypeRequested = false;
        lastPage = 0;
        rightTitleAdded = false;
        unsettingShown = false;
    }

    @Override
    public android.view.View onCreateView(@android.support.annotation.NonNull android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2ede3d287c73b8cb00e0f41bdf0c981c", 4611686018427387904L)) {
            return (android.view.View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2ede3d287c73b8cb00e0f41bdf0c981c");
        }
        // Inflated without attaching to container, as onCreateView requires. The fragment manager
        // attaches the returned view.
        rootView = inflater.inflate(com.sankuai.mhotel.R.layout.fragment_chat_list, container, false);
        // initViews runs first because it fills popView through initStatusPopup. Callbacks such as
        // showProgress write into popView, so it must be ready before any presenter exists.
        initViews();
        // Presenters are created only after every view field is bound, since their first load
        // starts right away.
        initPresenters();
        return rootView;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c04b9951537e71502297fe3f8a5cf1bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c04b9951537e71502297fe3f8a5cf1bd");
            return;
        }
        emptyLayout = (RelativeLayout) rootView.findViewById(com.sankuai.mhotel.R.id.emptyLayout);
        soundTipLayout = (LinearLayout) rootView.findViewById(com.sankuai.mhotel.R.id.soundTip);
        activityRoot = (RelativeLayout) rootView.findViewById(com.sankuai.mhotel.R.id.actRoot);
        surveyLayout = (LinearLayout) rootView.findViewById(com.sankuai.mhotel.R.id.survey);
        // The survey banner's cancel button logs a click event and hides the banner. It does not
        // inform the presenter, so a later showResult can show the banner again.
        rootView.findViewById(com.sankuai.mhotel.R.id.cancel).setOnClickListener(new android.view.View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(android.view.View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5a6599d692ec7fcfe1af7a73d364b4b5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5a6599d692ec7fcfe1af7a73d364b4b5");
                    return;
                }
                sendStatistics("b_cbg_tv7rg2wx_mc", true);
                surveyLayout.setVisibility(android.view.View.GONE);
            }
        });
        loadingText = (TextView) rootView.findViewById(com.sankuai.mhotel.R.id.loadingView);
        // The back button in the fragment's own title bar closes the host activity, and does
        // nothing once the fragment is detached.
        rootView.findViewById(com.sankuai.mhotel.R.id.left_title_button).setOnClickListener(new android.view.View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(android.view.View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "313da7ad18e53556ffc066e70135f672", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "313da7ad18e53556ffc066e70135f672");
                    return;
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // The fragment's own title bar is shown only when the host activity is a CallbackMarker.
        // The same test later decides whether the status and settings views go into this bar or
        // are handed to a ViewClickBinder host.
        if (getActivity() != null && getActivity() instanceof CallbackMarker) {
            rootView.findViewById(com.sankuai.mhotel.R.id.title_bar).setVisibility(android.view.View.VISIBLE);
        }

        // Builds the status popup while the inflater and context are available, so popView exists
        // before showProgress can write into it.
        initStatusPopup();
    }

    /**
     * Called from every onResume. It shows the sound tip for three seconds when shouldShowSoundTip
     * allows it and BellKit.appId equals "2", and otherwise keeps the tip hidden.
     */
    public void showSoundTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb7f00e1ba11997dd3d701795c107872", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb7f00e1ba11997dd3d701795c107872");
            return;
        }
        // shouldShowSoundTip is evaluated first and writes its counter and timestamp whenever it
        // returns true. With this order the allowance is used up even when appId is not "2", so
        // swapping the operands would change when the counter advances.
        if (shouldShowSoundTip() && BellKit.appId.equals("2")) {
            soundTipLayout.setVisibility(android.view.View.VISIBLE);
            // Hides the tip 3 * 1000 = 3000 ms after this call. Each onResume that shows the tip
            // posts its own hide.
            soundTipLayout.postDelayed(new java.lang.Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3931cd73388b69c5332cfbf5f310fcc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3931cd73388b69c5332cfbf5f310fcc");
                        return;
                    }
                    soundTipLayout.setVisibility(android.view.View.GONE);
                }
            }, 3 * 1000);
            // Tapping the tip's jump entry opens a fixed scheme URI through TitansIntentUtils.
            soundTipLayout.findViewById(com.sankuai.mhotel.R.id.doJump).setOnClickListener(new android.view.View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(android.view.View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b5996e67c89873e507fcf1e923b8ae96", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b5996e67c89873e507fcf1e923b8ae96");
                        return;
                    }
                    com.dianping.parrot.kit.utils.MoonUtils.TitansIntentUtils.startActivity(getContext(), "dpmer://keepalive");
                }
            });
        } else {
            soundTipLayout.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Only the header presenter starts loading here. The chat presenter's config is first
     * requested from refreshCurrentList when onResume runs.
     */
    private void initPresenters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df5c4962b7f006b81497d3655aa65e4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df5c4962b7f006b81497d3655aa65e4e");
            return;
        }
        presenter = new UserChatPresenter(this);
        headerPresenter = new ServiceStatusPresenter(this);
        headerPresenter.loadList();
    }

    /**
     * Refreshes the data and the sound tip before super.onResume. onResume always follows
     * onCreateView, so both presenters exist by the time refreshCurrentList uses them.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2090c9c321812416762636985db398f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2090c9c321812416762636985db398f");
            return;
        }
        refreshCurrentList();
        showSoundTip();
        super.onResume();
    }

    /**
     * Requests popup, survey, online status and chat config again on every resume, then resumes
     * the chat list on page 0 when that page is a chat list.
     */
    public void refreshCurrentList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b745d4dea420e886a7755135876e30c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b745d4dea420e886a7755135876e30c4");
            return;
        }
        headerPresenter.loadPopup();
        headerPresenter.loadSurvey();
        headerPresenter.loadOnlineStatus();
        presenter.userChatListConfig();
        // Only page 0 is resumed here. Any other selected page is left alone, and an empty list
        // (before showTab) skips the step.
        if (currentPage == 0 && fragments.size() > 0) {
            Fragment fragment = fragments.get(currentPage);
            if (fragment instanceof UserChatListFragment) {
                ((UserChatListFragment) fragment).resumeChatList();
            }
        }
    }

    /**
     * Pauses, after super.onPause, the same page that onResume resumed.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd2aa98075c29ecebda0206b4d4c0a01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd2aa98075c29ecebda0206b4d4c0a01");
            return;
        }
        super.onPause();
        pauseCurrentList();
    }

    /**
     * Mirrors the page-0 step of refreshCurrentList: it acts only when page 0 is selected and
     * holds a UserChatListFragment.
     */
    public void pauseCurrentList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "297fbda7b1a66892193bf38a95ffb693", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "297fbda7b1a66892193bf38a95ffb693");
            return;
        }
        if (currentPage == 0 && fragments.size() > 0) {
            Fragment fragment = fragments.get(currentPage);
            if (fragment instanceof UserChatListFragment) {
                ((UserChatListFragment) fragment).pauseChatList();
            }
        }
    }

    /**
     * Returns null until initPresenters has run inside onCreateView.
     */
    @Override
    public IUserChatListPresenter getPresenter() {
        return presenter;
    }

    /**
     * Inflates the settings entry without a parent so it can be placed in either kind of title
     * bar. Its badge starts hidden once hideBadge has stored the preference as false.
     */
    public View createRightTitleView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f09813cf8031e54ff316e6157660646f", 4611686018427387904L)) {
            return (android.view.View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f09813cf8031e54ff316e6157660646f");
        }
        android.view.View view = LayoutInflater.from(getContext()).inflate(com.sankuai.mhotel.R.layout.parrot_title_bar, null, false);
        if (!isBadgeEnabled()) {
            ((BadgeView) view.findViewById(com.sankuai.mhotel.R.id.tvBg)).hide();
        }
        return view;
    }

    /**
     * Inflated without a parent. showProgress moves it into the title bar or hands it to the host.
     */
    public View createStatusBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d41f682cac2da983164656a8d939d24", 4611686018427387904L)) {
            return (android.view.View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d41f682cac2da983164656a8d939d24");
        }
        return LayoutInflater.from(getContext()).inflate(com.sankuai.mhotel.R.layout.parrot_line_state_bar, null, false);
    }

    /**
     * The config callback updates the right title first and then the empty state, both from the
     * same config, which may be null.
     */
    @Override
    public void setRightTitle(boolean showTitle, ImUserChatConfig userChatConfig) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showTitle ? (byte) 1 : (byte) 0), userChatConfig}, this, changeQuickRedirect, false, "c053690df5e3f03c134754df246b274f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{new Byte(showTitle ? (byte) 1 : (byte) 0), userChatConfig}, this, changeQuickRedirect, false, "c053690df5e3f03c134754df246b274f");
            return;
        }
        updateRightTitle(showTitle, userChatConfig);
        updateEmptyView(userChatConfig);
    }

    /**
     * Picks one empty state in priority order: no permission, then all shops not open, then
     * functions not all set, else none. The tag written on emptyLayout records the choice, and
     * only "functionAllSet" is later switched by showEmptyLayout and hideEmptyLayout.
     */
    private void updateEmptyView(ImUserChatConfig userChatConfig) {
        if (PatchProxy.isSupport(new Object[]{userChatConfig}, this, changeQuickRedirect, false, "2ff59f2e61144f04a03e3ed24be965d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{userChatConfig}, this, changeQuickRedirect, false, "2ff59f2e61144f04a03e3ed24be965d4");
            return;
        }
        // Returns early when detached, because inflating the panel and loading its picture both
        // use the activity.
        if (getActivity() == null) {
            return;
        }

        // The no-permission panel is shown at once and tagged "hasPermission". Group types are not
        // requested in this case, so no tabs are built while permission is missing.
        if (userChatConfig != null && !userChatConfig.hasPermission) {
            android.view.View emptyView = LayoutInflater.from(getActivity()).inflate(com.sankuai.mhotel.R.layout.user_chat_list_empty, null);
            ImageView emptyImage = (ImageView) emptyView.findViewById(com.sankuai.mhotel.R.id.emptyImage);
            v.k(getActivity()).c(userChatConfig.pictureUrl).a(emptyImage);
            ((TextView) emptyView.findViewById(com.sankuai.mhotel.R.id.emptyHint)).setText(userChatConfig.hint);
            emptyLayout.addView(emptyView, new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            emptyLayout.setTag("hasPermission");
            emptyLayout.setVisibility(android.view.View.VISIBLE);
        } else if (userChatConfig != null && userChatConfig.allShopsNotOpen) {
            android.view.View emptyView = LayoutInflater.from(getActivity()).inflate(com.sankuai.mhotel.R.layout.user_chat_list_not_open, null);
            ImageView emptyImage = (ImageView) emptyView.findViewById(com.sankuai.mhotel.R.id.emptyImage);
            v.k(getActivity()).c(userChatConfig.pictureUrl).a(emptyImage);
            // The open button uses settingLink from this config. It does nothing when the link is
            // empty or the fragment has no context.
            emptyView.findViewById(com.sankuai.mhotel.R.id.emptyOpen).setOnClickListener(new android.view.View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(android.view.View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5cbd68487f60b53b178d371c19cd2959", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "5cbd68487f60b53b178d371c19cd2959");
                        return;
                    }
                    if (getContext() != null && !TextUtils.isEmpty(userChatConfig.settingLink)) {
                        com.dianping.parrot.kit.utils.MoonUtils.TitansIntentUtils.startActivity(getContext(), userChatConfig.settingLink);
                    }
                }
            });
            emptyLayout
                    .addView(emptyView, new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            emptyLayout.setTag("allShopsNotOpen");
            emptyLayout.setVisibility(android.view.View.VISIBLE);
        } else if (userChatConfig != null && !userChatConfig.functionAllSet) {
            unsettingShown = true;
            android.view.View emptyView = LayoutInflater.from(getActivity()).inflate(com.sankuai.mhotel.R.layout.user_chat_list_unsetting_empty, null);
            ImageView emptyImage = (ImageView) emptyView.findViewById(com.sankuai.mhotel.R.id.emptyImage);
            v.k(getActivity()).c(userChatConfig.pictureUrl).a(emptyImage);
            emptyLayout.addView(emptyView, new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            emptyLayout.setTag("functionAllSet");
            if (!groupTypeRequested) {
                presenter.shopChatGroupType();
                groupTypeRequested = true;
            }
        } else {
            // This branch is also reached with a null config: the empty layout is hidden and group
            // types are requested once.
            if (!groupTypeRequested) {
                presenter.shopChatGroupType();
                groupTypeRequested = true;
            }
            emptyLayout.setTag("no");
            emptyLayout.setVisibility(ViewGroup.GONE);
        }
    }

    /**
     * Creates and attaches the settings entry on the first call. On every call it sets the entry's
     * text and visibility and may show the guide bubble.
     */
    private void updateRightTitle(boolean showTitle, ImUserChatConfig config) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showTitle ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "4fb850209c99f86a786d025eaf4bd0dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{new Byte(showTitle ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "4fb850209c99f86a786d025eaf4bd0dc");
            return;
        }
        // Both context and activity are needed: the context to inflate the entry, the activity to
        // test the host type.
        if (getContext() == null || getActivity() == null) {
            return;
        }
        // The entry is created once and reused. Its badge state is decided at that first creation.
        if (rightTitleView == null) {
            rightTitleView = createRightTitleView();
        }
        // Attachment happens on the first call only, so the tap handler keeps the config passed in
        // that call. Later calls with a different config change the text and visibility, but not
        // where a tap goes.
        if (!rightTitleAdded) {
            if (getActivity() instanceof CallbackMarker) {
                LinearLayout rightContainer = (LinearLayout) rootView.findViewById(com.sankuai.mhotel.R.id.title_bar_right_view_container);
                // The container is cleared first so it holds only this entry, even if the layout
                // put something there.
                rightContainer.removeAllViews();
                rightContainer.addView(rightTitleView);
                rightTitleView.setOnClickListener(new android.view.View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(android.view.View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "152caae02a3a9850d38bee7963c27ae4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "152caae02a3a9850d38bee7963c27ae4");
                            return;
                        }
                        // A tap clears the badge for good, logs the click, and then opens
                        // settingLink when the config has one.
                        hideBadge(rightTitleView);
                        String pageInfoKey = AppUtil.generatePageInfoKey(getContext());
                        Statistics.getChannel("cbg").writeModelClick(pageInfoKey
                                , "b_3o9h77ke"
                                , null
                                , "c_24xlmrxq");
                        if (getContext() == null) {
                            return;
                        }
                        if (config == null || TextUtils.isEmpty(config.settingLink)) {
                            return;
                        }
                        com.dianping.parrot.kit.utils.MoonUtils.TitansIntentUtils.startActivity(getContext(), config.settingLink);
                    }
                });
            } else if (getActivity() instanceof ViewClickBinder) {
                ((ViewClickBinder) getActivity()).bindPrimaryClick(rightTitleView, new android.view.View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(android.view.View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4e808f3b1d7b6f8cf703950d312d6b09", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new java.lang.Object[]{view}, this, changeQuickRedirect, false, "4e808f3b1d7b6f8cf703950d312d6b09");
                            return;
                        }
                        // Same steps as the own-title-bar branch, but the host binds the listener.
                        // The view handed to the listener is the one whose badge is cleared.
                        hideBadge(view);
                        String pageInfoKe = AppUtil.generatePageInfoKey(getContext());
                        Statistics.getChannel("cbg").writeModelClick(pageInfoKe
                                , "b_3o9h77ke"
                                , null
                                , "c_24xlmrxq");
                        if (getContext() == null) {
                            return;
                        }
                        if (config == null || TextUtils.isEmpty(config.settingLink)) {
                            return;
                        }
                        com.dianping.parrot.kit.utils.MoonUtils.TitansIntentUtils.startActivity(getContext(), config.settingLink);
                    }
                });
            }
            // The flag is set even when the host is neither type. In that case the entry is never
            // attached, and later calls do not try again.
            rightTitleAdded = true;
        }
        // The entry is visible only with a config, showTitle and permission. The getVisibility
        // checks change visibility only when the state actually differs.
        if (config != null && showTitle && config.hasPermission) {
            ((TextView) rightTitleView.findViewById(com.sankuai.mhotel.R.id.title_bar_right_tv)).setText(config.settingTitle);
            if (rightTitleView.getVisibility() == ViewGroup.GONE) {
                rightTitleView.setVisibility(android.view.View.VISIBLE);
            }
        } else {
            if (rightTitleView.getVisibility() == android.view.View.VISIBLE) {
                rightTitleView.setVisibility(ViewGroup.GONE);
            }
        }
        // The guide bubble also needs guideBubbleShow. It is posted to a Handler on the calling
        // thread's looper, so showSettingPopup runs after this call has returned.
        if (showTitle && config != null && showTitle && config.hasPermission) {
            if (config.guideBubbleShow) {
                new android.os.Handler().post(new java.lang.Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new java.lang.Object[0], this, changeQuickRedirect, false, "6ac5cd1ef8e01bc26be159749b89a779", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, "6ac5cd1ef8e01bc26be159749b89a779");
                            return;
                        }
                        showSettingPopup(rightTitleView);
                    }
                });
            }
        }
    }

    /**
     * Fills the header carousel with one page and one dot per DPObject. When there is more than
     * one page, it switches pages every ten seconds.
     */
    @Override
    public void showList(DPObject[] headersList) {
        if (PatchProxy.isSupport(new Object[]{headersList}, this, changeQuickRedirect, false, "52045f4fc907ab636fac8a01540ced8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{headersList}, this, changeQuickRedirect, false, "52045f4fc907ab636fac8a01540ced8e");
            return;
        }
        // An empty array returns before the header is made visible, so the header stays as the
        // layout left it.
        if (headersList.length == 0) {
            return;
        }

        final android.view.View header = rootView.findViewById(com.sankuai.mhotel.R.id.stateHeader);
        header.setVisibility(android.view.View.VISIBLE);
        // This local viewPager is the carousel pager and shadows the tab-pager field of the same
        // name for the rest of this method.
        ViewPager viewPager = (ViewPager) rootView.findViewById(com.sankuai.mhotel.R.id.viewPagerSummary);
        // A single header needs no page indicator, so the dot row is hidden. The loop below still
        // adds a dot to it.
        if (headersList.length <= 1) {
            header.findViewById(com.sankuai.mhotel.R.id.layout_group).setVisibility(ViewGroup.GONE);
        }
        // Collected in array order. Page i of the carousel is built from headersList[i].
        ArrayList<View> views = new ArrayList<>();
        for (DPObject headerObject : headersList) {
            // Add header item and create header views
            if (headerObject.getInt("type") == 1) {
                // Type 1 uses the old item layout with a flat background color. Any other type
                // uses the new layout with drawable backgrounds.
                android.view.View itemView =
                        getLayoutInflater().inflate(com.sankuai.mhotel.R.layout.chat_list_header_item_old, null, false);
                ImageView iconImage = (ImageView) itemView.findViewById(com.sankuai.mhotel.R.id.icon);
                v.k(getActivity())
                        .c(headerObject.getString("icon"))
                        .a(iconImage);
                ((TextView) itemView.findViewById(com.sankuai.mhotel.R.id.title)).setText(headerObject.getString("title"));
                ((TextView) itemView.findViewById(com.sankuai.mhotel.R.id.subTitle)).setText(headerObject.getString("subTitle"));
                TextView jumpToView = (TextView) itemView.findViewById(com.sankuai.mhotel.R.id.jumpTo);
                final String buttonName = headerObject.getString("buttonName");
                final String buttonUrl = headerObject.getString("buttonUrl");
                // With a buttonName, the underlined btnName opens reportUrl and jumpTo opens
                // buttonUrl. Without one, reportName opens reportUrl and jumpTo is hidden.
                if (!TextUtils.isEmpty(buttonName)) {
                    TextView btnName = (TextView) itemView.findViewById(com.sankuai.mhotel.R.id.btnName);
                    itemView.findViewById(com.sankuai.mhotel.R.id.reportName).setVisibility(android.view.View.GONE);
                    // Html.fromHtml turns the u tags around reportName into underlined text.
                    btnName.setText(Html.fromHtml("<u>" + headerObject.getString("reportName") + "</u>"));
                    btnName.setOnClickListener(new android.view.View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(android.view.View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fa337845ddbcbb8ee0c1cadbb4b4816a", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "fa337845ddbcbb8ee0c1cadbb4b4816a");
                                return;
                            }
                            if (getContext() != null) {
                                com.dianping.parrot.kit.utils.MoonUtils.TitansIntentUtils.startActivity(getContext(), headerObject.getString("reportUrl"));
                            }
                        }
                    });
                    jumpToView.setVisibility(View.VISIBLE);
                    jumpToView.setText(buttonName);
                    jumpToView.setOnClickListener(new android.view.View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(android.view.View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "18d40596e385e060a496d56549f8a7fd", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "18d40596e385e060a496d56549f8a7fd");
                                return;
                            }
                            if (getContext() != null) {
                                com.dianping.parrot.kit.utils.MoonUtils.TitansIntentUtils.startActivity(getContext(), buttonUrl);
                            }
                        }
                    });
                } else {
                    TextView reportName = (TextView) itemView.findViewById(com.sankuai.mhotel.R.id.reportName);
                    itemView.findViewById(com.sankuai.mhotel.R.id.btnName).setVisibility(android.view.View.GONE);
                    reportName.setText(headerObject.getString("reportName"));
                    reportName.setOnClickListener(new android.view.View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(android.view.View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5306e631e28e994f9d046b0182120e7e", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "5306e631e28e994f9d046b0182120e7e");
                                return;
                            }
                            if (getContext() != null) {
                                com.dianping.parrot.kit.utils.MoonUtils.TitansIntentUtils.startActivity(getContext(), headerObject.getString("reportUrl"));
                            }
                        }
                    });
                    jumpToView.setVisibility(android.view.View.GONE);
                }
                // rankStatus 1, 2, and 3 or 4 map to three colors, and any other value keeps
                // white. For example, rankStatus 4 takes the third branch and gives "#FF9F23".
                String color = "#FFFFFF";
                int status = headerObject.getInt("rankStatus");
                if (status == 1) {
                    // green
                    color = "#23B051";
                } else if (status == 2) {
                    // blue
                    color = "#4FC4FF";
                } else if (status == 3 || status == 4) {
                    // yellow
                    color = "#FF9F23";
                }
                // parseColor throws on a string it cannot read. The catch keeps the item with
                // whatever background its layout sets.
                try {
                    itemView.setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                views.add(itemView);
            } else {
                android.view.View itemView =
                        getLayoutInflater().inflate(com.sankuai.mhotel.R.layout.chat_list_header_item_new, null, false);
                ImageView iconImage = (ImageView) itemView.findViewById(com.sankuai.mhotel.R.id.icon);
                v.k(getActivity())
                        .c(headerObject.getString("icon"))
                        .a(iconImage);
                ((TextView) itemView.findViewById(com.sankuai.mhotel.R.id.title)).setText(headerObject.getString("title"));
                ((TextView) itemView.findViewById(com.sankuai.mhotel.R.id.subTitle)).setText(headerObject.getString("subTitle"));
                // New-layout items always bind btnName to detailName and detailUrl, whatever the
                // other fields hold.
                TextView btnName = (TextView) itemView.findViewById(com.sankuai.mhotel.R.id.btnName);
                btnName.setText(headerObject.getString("detailName"));
                btnName.setOnClickListener(new android.view.View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(android.view.View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3fb9282957fa483cc6d39b6933d7f2c7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "3fb9282957fa483cc6d39b6933d7f2c7");
                            return;
                        }
                        if (getContext() != null) {
                            com.dianping.parrot.kit.utils.MoonUtils.TitansIntentUtils.startActivity(getContext(), headerObject.getString("detailUrl"));
                        }
                    }
                });
                TextView jumpToView = (TextView) itemView.findViewById(com.sankuai.mhotel.R.id.jumpTo);
                final String reportName = headerObject.getString("reportName");
                final String reportUrl = headerObject.getString("reportUrl");
                // jumpTo is shown only when reportName is non-empty, and a tap then opens
                // reportUrl.
                if (!TextUtils.isEmpty(reportName)) {
                    jumpToView.setVisibility(View.VISIBLE);
                    jumpToView.setText(reportName);
                    jumpToView.setOnClickListener(new android.view.View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(android.view.View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a473b04a5819d337917956cf0113efcf", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "a473b04a5819d337917956cf0113efcf");
                                return;
                            }
                            if (getContext() != null) {
                                com.dianping.parrot.kit.utils.MoonUtils.TitansIntentUtils.startActivity(getContext(), reportUrl);
                            }
                        }
                    });
                } else {
                    jumpToView.setVisibility(android.view.View.GONE);
                }

                // Both resource ids stay 0 for any rankStatus outside 1 to 4.
                int headerBackground = 0;
                int centerBackground = 0;
                int status = headerObject.getInt("rankStatus");
                if (status == 1) {
                    // green
                    headerBackground = com.sankuai.mhotel.R.drawable.shape_state_green;
                    centerBackground = com.sankuai.mhotel.R.drawable.shape_state_green_light;
                } else if (status == 2) {
                    // blue
                    headerBackground = com.sankuai.mhotel.R.drawable.shape_state_blue;
                    centerBackground = com.sankuai.mhotel.R.drawable.shape_state_blue_light;
                } else if (status == 3 || status == 4) {
                    headerBackground = com.sankuai.mhotel.R.drawable.shape_state_yellow;
                    centerBackground = com.sankuai.mhotel.R.drawable.shape_state_yellow_linght;
                }
                // With an id of 0, getDrawable throws, and the catch leaves the layout's own
                // backgrounds. If the header drawable fails, the center drawable is not set
                // either, because both calls share one try.
                try {
                    itemView.findViewById(com.sankuai.mhotel.R.id.headerView).setBackground(getContext().getDrawable(headerBackground));
                    itemView.findViewById(com.sankuai.mhotel.R.id.centerView).setBackground(getContext().getDrawable(centerBackground));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                views.add(itemView);
            }

            // Add dot
            android.view.View dotImage = new android.view.View(getContext());
            dotImage.setBackgroundResource(com.sankuai.mhotel.R.drawable.dot_background);
            // Dots start disabled. The enabled state marks the page being shown, and the
            // dot_background drawable presumably draws it differently.
            dotImage.setEnabled(false);
            // dots size 30 * 30 pixel
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
            // This is a reference comparison: a 10-pixel left gap goes on every dot whose object
            // is not the first array element itself.
            if (headerObject != headersList[0]) {
                params.leftMargin = 10;
            }
            ((LinearLayout) rootView.findViewById(com.sankuai.mhotel.R.id.layout_group)).addView(dotImage, params);
        }

        // Pages and dots are filled in the same loop, so page i matches child i of the dot row,
        // which the listener below relies on.
        viewPager.setAdapter(new ViewPagerAdapter(views));
        // A single page has nothing to switch to, so there is no listener and no rotation.
        if (views.size() > 1) {
            ((LinearLayout) rootView.findViewById(com.sankuai.mhotel.R.id.layout_group)).getChildAt(0).setEnabled(true);
            // During scrolling, this moves the enabled dot from lastPage to position, the leftmost
            // visible page. For example, dragging from page 0 toward 1 keeps dot 0 until position
            // becomes 1.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (PatchProxy.isSupport(new Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, "51c19bf9773747895c988d2f6b4c98a8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new java.lang.Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, "51c19bf9773747895c988d2f6b4c98a8");
                        return;
                    }
                    ((LinearLayout) rootView.findViewById(com.sankuai.mhotel.R.id.layout_group)).getChildAt(lastPage).setEnabled(false);
                    ((LinearLayout) rootView.findViewById(com.sankuai.mhotel.R.id.layout_group)).getChildAt(position).setEnabled(true);
                    lastPage = position;
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Cancels any task from an earlier showList before the handler and task are replaced,
            // so two rotations never run against the carousel together.
            if (scrollHandler != null && autoScrollTask != null) {
                scrollHandler.removeCallbacks(autoScrollTask);
            }
            scrollHandler = new Handler();
            autoScrollTask = new java.lang.Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new java.lang.Object[0], this, changeQuickRedirect, false, "42cb3f2268cb1dd172ec34359eb3b394", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, "42cb3f2268cb1dd172ec34359eb3b394");
                        return;
                    }
                    // Wraps to the first page. With 3 views and the current item at 2, next is 3,
                    // which is >= 3, so it becomes 0.
                    int next = viewPager.getCurrentItem() + 1;
                    if (next >= views.size()) {
                        next = 0;
                    }
                    viewPager.setCurrentItem(next);
                    // The task reposts itself, so rotation repeats every 10 * 1000 = 10000 ms
                    // until its callbacks are removed.
                    scrollHandler.postDelayed(this, 10 * 1000);
                }
            };
            // The first switch happens ten seconds after the carousel is filled.
            scrollHandler.postDelayed(autoScrollTask, 10 * 1000);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3973aed5d1113d489837bcdf19df198", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, "a3973aed5d1113d489837bcdf19df198");
            return;
        }
        super.onDestroy();
        // Removes the self-reposting rotation task. Without this, it would keep switching the
        // pager every ten seconds after the fragment is destroyed.
        if (scrollHandler != null && autoScrollTask != null) {
            scrollHandler.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * Passes picUrl and schemaUrl to AdDialogFragment as arguments under those same keys. Nothing
     * is shown when there is no fragment manager.
     */
    @Override
    public void showDialog(String picUrl, String schemaUrl) {
        if (PatchProxy.isSupport(new Object[]{picUrl, schemaUrl}, this, changeQuickRedirect, false, "314df19ab47b5a9bee7510caecdca3fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{picUrl, schemaUrl}, this, changeQuickRedirect, false, "314df19ab47b5a9bee7510caecdca3fb");
            return;
        }
        AdDialogFragment fragment = new AdDialogFragment();
        Bundle bundle = new android.os.Bundle();
        bundle.putString("picUrl", picUrl);
        bundle.putString("schemaUrl", schemaUrl);
        fragment.setArguments(bundle);
        if (getFragmentManager() != null) {
            fragment.show(getFragmentManager(), "Ad");
        }
    }

    /**
     * When the dialog closes, the online status is loaded again through the header presenter.
     */
    @Override
    public void dismissDialog() {
        if (PatchProxy.isSupport(new java.lang.Object[0], this, changeQuickRedirect, false, "a0fbc3e15466fdbb546d73b365d1c407", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, "a0fbc3e15466fdbb546d73b365d1c407");
            return;
        }
        headerPresenter.loadOnlineStatus();
    }

    /**
     * Survey banner callback. Each call rebinds the banner tap to this link, then either shows the
     * banner and logs a view event when status is true, or hides it.
     */
    @Override
    public void showResult(boolean status, String link, long time) {
        if (PatchProxy.isSupport(new java.lang.Object[]{new Byte(status ? (byte) 1 : (byte) 0), link, time}, this, changeQuickRedirect, false, "0696fb372e8a718fba6aee1508972def", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{new Byte(status ? (byte) 1 : (byte) 0), link, time}, this, changeQuickRedirect, false, "0696fb372e8a718fba6aee1508972def");
            return;
        }
        surveyLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(android.view.View v) {
                if (PatchProxy.isSupport(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "3c0e8f1104c6fa6fe897efc24025564a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "3c0e8f1104c6fa6fe897efc24025564a");
                    return;
                }
                // A tap logs a click event and opens the link captured from the most recent call.
                sendStatistics("b_cbg_seebl60c_mc", true);
                MoonUtils.TitansIntentUtils.startActivity(getContext(), link);
            }
        });
        if (status) {
            surveyLayout.setVisibility(android.view.View.VISIBLE);
            sendStatistics("b_cbg_3qxarglb_mv", false);
        } else {
            surveyLayout.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Renders the online status (0 offline, 1 online) into the status title view and popView,
     * places the view in the title bar, and binds the tap that opens statusPopup. Any other value
     * leaves the texts unchanged but still shows the view.
     */
    @Override
    public void showProgress(int status) {
        if (PatchProxy.isSupport(new java.lang.Object[]{status}, this, changeQuickRedirect, false, "9562c7298328c6004563ace6b3689744", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{status}, this, changeQuickRedirect, false, "9562c7298328c6004563ace6b3689744");
            return;
        }
        if (getActivity() == null) {
            return;
        }

        // Created once and reused. Every call makes it visible again after a hideProgress.
        if (statusView == null) {
            statusView = createStatusBar();
        }
        statusView.setVisibility(android.view.View.VISIBLE);

        // Status: 0 = offline, 1 = online
        // Set status for pop window
        if (status == 0) {
            popView.findViewById(com.sankuai.mhotel.R.id.offlineIcon).setVisibility(android.view.View.VISIBLE);
            popView.findViewById(com.sankuai.mhotel.R.id.onlineIcon).setVisibility(android.view.View.GONE);
            // Update status text
            ((TextView) statusView.findViewById(com.sankuai.mhotel.R.id.lineText)).setText("离线");
            ((TextView) statusView.findViewById(com.sankuai.mhotel.R.id.onlineTvState)).setBackground(getContext().getDrawable(com.sankuai.mhotel.R.drawable.select_offline_info));
        } else if (status == 1) {
            popView.findViewById(com.sankuai.mhotel.R.id.offlineIcon).setVisibility(android.view.View.GONE);
            popView.findViewById(com.sankuai.mhotel.R.id.onlineIcon).setVisibility(android.view.View.VISIBLE);
            // Update status text
            ((TextView) statusView.findViewById(com.sankuai.mhotel.R.id.lineText)).setText("在线");
            ((TextView) statusView.findViewById(com.sankuai.mhotel.R.id.onlineTvState)).setBackground(getContext().getDrawable(com.sankuai.mhotel.R.drawable.select_online_info));
        }
        // With its own title bar, this fragment clears and refills the left container on every
        // call and hides marginView. For a ViewClickBinder host, the margin is shown and the host
        // binds the tap.
        if (getActivity() instanceof CallbackMarker) {
            LinearLayout leftContainer = (LinearLayout) rootView.findViewById(com.sankuai.mhotel.R.id.title_bar_left_container);
            statusView.findViewById(com.sankuai.mhotel.R.id.marginView).setVisibility(android.view.View.GONE);
            leftContainer.removeAllViews();
            leftContainer.addView(statusView);
            statusView.findViewById(com.sankuai.mhotel.R.id.onlineState).setOnClickListener(new android.view.View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(android.view.View v) {
                    if (PatchProxy.isSupport(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "1f0d97633133f3aeb990a530ab39e926", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "1f0d97633133f3aeb990a530ab39e926");
                        return;
                    }
                    // statusPopup is 200 dp wide, so an x offset of -200 dp puts its right edge at
                    // the left edge of statusGou. The -10 dp y offset lifts it 10 dp, before any
                    // clipping adjustment by the popup.
                    statusPopup.showAsDropDown(statusView.findViewById(com.sankuai.mhotel.R.id.statusGou)
                            , DensityUtils.dpToPx(getContext(), -200)
                            , DensityUtils.dpToPx(getContext(), -10));
                }
            });
        } else if (getActivity() instanceof ViewClickBinder) {
            statusView.findViewById(com.sankuai.mhotel.R.id.marginView).setVisibility(android.view.View.VISIBLE);
            ((ViewClickBinder) getActivity()).bindSecondaryClick(statusView, new android.view.View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(android.view.View view) {
                    if (PatchProxy.isSupport(new java.lang.Object[]{view}, this, changeQuickRedirect, false, "4dad052cc63bee95a64eba43e8495577", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new java.lang.Object[]{view}, this, changeQuickRedirect, false, "4dad052cc63bee95a64eba43e8495577");
                        return;
                    }
                    // Same anchor and offsets as the own-title-bar branch, so the popup opens in
                    // the same place for both host types.
                    statusPopup.showAsDropDown(statusView.findViewById(com.sankuai.mhotel.R.id.statusGou)
                            , DensityUtils.dpToPx(getContext(), -200)
                            , DensityUtils.dpToPx(getContext(), -10));
                }
            });
        }
    }

    /**
     * Hides only the status title view. It stays in its container, and the next showProgress shows
     * it again.
     */
    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7dd209fb3754ca0acb6e7817ca37283", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, "f7dd209fb3754ca0acb6e7817ca37283");
            return;
        }
        if (null != statusView) {
            statusView.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void showMessage(String msg) {
    }

    /**
     * Builds one page per group type into fragments, sets up the tab strip and the pager, then
     * titles the tabs. fragments is not cleared here, so new pages are appended to any already
     * present.
     */
    @Override
    public void showTab(ChatGroupTypeDTO[] dtos) {
        if (PatchProxy.isSupport(new java.lang.Object[]{dtos}, this, changeQuickRedirect, false, "7f721108690c54f11796a369536815fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{dtos}, this, changeQuickRedirect, false, "7f721108690c54f11796a369536815fb");
            return;
        }
        tabLayout = (TabLayout) rootView.findViewById(com.sankuai.mhotel.R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(com.sankuai.mhotel.R.id.viewPager);
        // Keeps up to two pages on each side of the current one alive, so switching among three
        // tabs does not recreate their views.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new java.lang.Object[]{position}, this, changeQuickRedirect, false, "e5d51ca9c2e1402274e2af1ae61dfc11", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new java.lang.Object[]{position}, this, changeQuickRedirect, false, "e5d51ca9c2e1402274e2af1ae61dfc11");
                    return;
                }
                // Records the page for resume and pause. Selecting a chat-list page reloads it,
                // and selecting any other page pauses every chat-list page.
                currentPage = position;
                // The size check guards against a position beyond the pages built so far.
                if (fragments != null && fragments.size() > position) {
                    Fragment fragment = fragments.get(position);
                    if (fragment instanceof UserChatListFragment) {
                        ((UserChatListFragment) fragment).reloadChatList();
                    } else {
                        for (Fragment f : fragments) {
                            if (f instanceof UserChatListFragment) {
                                ((UserChatListFragment) f).pauseChatList();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // multiTab needs at least two entries. With zero or one entry, a single page is made and
        // the tab strip is hidden.
        boolean multiTab = dtos != null && dtos.length > 1;
        if (!multiTab) {
            // Null or empty input gives a chat list of type 1. A single type 1 or 2 gives a chat
            // list of that type, and any other single type gives a common list.
            if (dtos == null || dtos.length == 0) {
                addChatListTab(1);
            } else if (dtos[0].type == 1 || dtos[0].type == 2) {
                addChatListTab(dtos[0].type);
            } else {
                addCommonTab(dtos[0].type);
            }
            tabLayout.setVisibility(View.GONE);
        } else {
            // In multi-tab mode only type 2 becomes a chat-list page. Every other type, including
            // 1, becomes a common-list page, and null entries produce no page.
            for (ChatGroupTypeDTO dto : dtos) {
                if (dto == null) {
                    continue;
                }
                if (dto.type == 2) {
                    addChatListTab(dto.type);
                    tabLayout.addTab(tabLayout.newTab());
                } else {
                    addCommonTab(dto.type);
                    tabLayout.addTab(tabLayout.newTab());
                }
            }
        }

        tabLayout.setupWithViewPager(viewPager, false);
        // The adapter wraps the shared fragments list and uses the child fragment manager, so the
        // pages live inside this fragment's lifecycle.
        chatAdapter = new FmPagerAdapter(fragments, getChildFragmentManager());
        viewPager.setAdapter(chatAdapter);

        // Titles are applied in dtos order, skipping null entries, after the adapter is set.
        if (multiTab) {
            for (int i = 0, t = 0; i < dtos.length; i++) {
                if (dtos[i] == null) {
                    continue;
                }
                // t counts only non-null entries, so tab t matches the page built from dtos[i].
                // For [A, null, B], A titles tab 0 and B titles tab 1.
                TabLayout.Tab tab = tabLayout == null ? null : tabLayout.getTabAt(t++);
                if (tab != null) {
                    tab.setText(dtos[i].typeName);
                }
            }
        }
    }

    /**
     * Appends a UserChatListFragment whose arguments carry the type under "type", and adds one tab
     * to the strip. Page order in fragments follows call order.
     */
    private void addChatListTab(int type) {
        if (PatchProxy.isSupport(new java.lang.Object[]{type}, this, changeQuickRedirect, false, "30dc5c5d51c495f29ecd3d58cf2983d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{type}, this, changeQuickRedirect, false, "30dc5c5d51c495f29ecd3d58cf2983d3");
            return;
        }

        // Setup Chat List
        UserChatListFragment userChatListFragment = new UserChatListFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        userChatListFragment.setArguments(b);
        fragments.add(userChatListFragment);
        tabLayout.addTab(tabLayout.newTab());
    }

    /**
     * Same as addChatListTab but appends a CommonListFragment. The type is passed under the same
     * "type" key.
     */
    private void addCommonTab(int type) {
        if (PatchProxy.isSupport(new java.lang.Object[]{type}, this, changeQuickRedirect, false, "3f757b2f236723d2fb3622e2506911db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{type}, this, changeQuickRedirect, false, "3f757b2f236723d2fb3622e2506911db");
            return;
        }

        // Setup Common List
        CommonListFragment commonListFragment = new CommonListFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        commonListFragment.setArguments(b);
        fragments.add(commonListFragment);
        tabLayout.addTab(tabLayout.newTab());
    }

    /**
     * Acts only when updateEmptyView chose the not-all-set state. Other empty states keep the
     * visibility updateEmptyView gave them.
     */
    public void showEmptyLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7682fc2a6e44cff795ad448bbbcb8a7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, "7682fc2a6e44cff795ad448bbbcb8a7d");
            return;
        }
        if (emptyLayout != null && emptyLayout.getTag().equals("functionAllSet")) {
            emptyLayout.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Hides the panel only for the not-all-set state. The no-permission and not-open panels cannot
     * be hidden this way.
     */
    public void hideEmptyLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a96213033068199fc9ea74415c1c39b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, "a96213033068199fc9ea74415c1c39b1");
            return;
        }
        if (emptyLayout != null && emptyLayout.getTag().equals("functionAllSet")) {
            emptyLayout.setVisibility(ViewGroup.GONE);
        }
    }

    /**
     * Reads the flag that hideBadge writes. It is true by default and when detached, so the badge
     * shows until the entry is first tapped.
     */
    public boolean isBadgeEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb5d48d80fa270af57a9f0ec69d9b655", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb5d48d80fa270af57a9f0ec69d9b655");
        }
        if (getContext() == null) {
            return true;
        }
        return getContext().getSharedPreferences("Parrot", Context.MODE_PRIVATE)
                .getBoolean("Parrot_setting_bagde", true);
    }

    /**
     * Allows the tip at most once a week, and only while the stored count is 5 or less. Each
     * allowed show is recorded in the "Parrot_Sound_Tip" preferences.
     */
    public boolean shouldShowSoundTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01d5404285542b064d383c2e50452918", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01d5404285542b064d383c2e50452918");
        }
        if (getContext() == null) {
            return false;
        }

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Parrot_Sound_Tip", Context.MODE_PRIVATE);
        int nowSoundCount = sharedPreferences.getInt("sound_tip", 0);
        long lastSoundShow = sharedPreferences.getLong("sound_time", 0);
        long now = System.currentTimeMillis();
        // 7 * 24 * 60 * 60 * 1000 = 604800000 ms, one week, which fits in an int. Counts 0 through
        // 5 pass, so the tip is allowed six times in all. On the first run, count 0 and time 0
        // pass, and count 1 is stored with now.
        if ((now - lastSoundShow) > 7 * 24 * 60 * 60 * 1000 && nowSoundCount <= 5) {
            // The show is recorded before any tip appears, so each call that returns true uses up
            // one allowance by itself.
            sharedPreferences.edit().putInt("sound_tip", nowSoundCount + 1).putLong("sound_time", now).apply();
            return true;
        }
        return false;
    }

    /**
     * Stores the badge flag as false in the "Parrot" preferences, then hides the badge in the
     * given view. The view must contain a tvBg BadgeView.
     */
    public void hideBadge(View badge) {
        if (PatchProxy.isSupport(new java.lang.Object[]{badge}, this, changeQuickRedirect, false, "cbc830dad8a373c43442aca433c6f198", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{badge}, this, changeQuickRedirect, false, "cbc830dad8a373c43442aca433c6f198");
            return;
        }
        if (getContext() == null) {
            return;
        }
        getContext().getSharedPreferences("Parrot", Context.MODE_PRIVATE).edit()
                .putBoolean("Parrot_setting_bagde", false)
                .apply();
        ((BadgeView) badge.findViewById(com.sankuai.mhotel.R.id.tvBg)).hide();
    }

    /**
     * Creates a new focusable, wrap-content popup on each call, shifted 100 dp left of the target.
     * rootView is passed only for layout params; the inflated view is not attached to it.
     */
    public void showSettingPopup(View target) {
        if (PatchProxy.isSupport(new java.lang.Object[]{target}, this, changeQuickRedirect, false, "340eb1f143c98fc64c8b4224675dc998", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{target}, this, changeQuickRedirect, false, "340eb1f143c98fc64c8b4224675dc998");
            return;
        }

        if (getContext() == null) {
            return;
        }
        android.view.View view = LayoutInflater.from(getContext()).inflate(com.sankuai.mhotel.R.layout.pop_setting_layout, (ViewGroup) rootView, false);
        android.widget.PopupWindow popupWindow = new android.widget.PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.showAsDropDown(target, -BellEmotionKit.dip2px(100), 0);
    }

    /**
     * Builds popView and statusPopup once. A row changes the status only when it differs from the
     * one shown, and every tap closes the popup.
     */
    private void initStatusPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1182b8a8b563accedee9f0cf8c342b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, "a1182b8a8b563accedee9f0cf8c342b3");
            return;
        }
        if (null == statusPopup) {
            // Setup the online status popup window
            popView = getLayoutInflater().inflate(com.sankuai.mhotel.R.layout.chat_list_pop, null);
            popView.findViewById(com.sankuai.mhotel.R.id.llOnline).setOnClickListener(new android.view.View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(android.view.View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "21845f03286ac250f13eb69d501833cf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "21845f03286ac250f13eb69d501833cf");
                        return;
                    }
                    // A GONE onlineIcon means the current status is offline, so going online is
                    // requested. If notifications are off, the user is offered the settings screen
                    // instead, and no status change is requested in that path.
                    if (popView.findViewById(com.sankuai.mhotel.R.id.onlineIcon).getVisibility() == ViewGroup.GONE) {
                        if (null != getContext()) {
                            if (!isNotificationEnabled()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("提示");
                                builder.setMessage("为了保证您及时收到消息，请先打开系统通知");
                                builder.setNegativeButton("稍后开启", new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "d27918d103afb0c4643080c2d79d14cf", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new java.lang.Object[]{dialog, which}, this, changeQuickRedirect, false, "d27918d103afb0c4643080c2d79d14cf");
                                            return;
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                builder.setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "30d9269b4f5c5d58ac1f6a7e406c1f96", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new java.lang.Object[]{dialog, which}, this, changeQuickRedirect, false, "30d9269b4f5c5d58ac1f6a7e406c1f96");
                                            return;
                                        }
                                        try {
                                            dialog.dismiss();
                                            // Dismissing first lets the settings screen open with
                                            // no dialog left on top when the user returns.
                                            openNotificationSettings();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                builder.show();
                            } else {
                                // confirm(1) and confirm(0) use the same codes that showProgress
                                // renders: 1 online, 0 offline.
                                headerPresenter.confirm(1);
                            }
                        }
                    }
                    // Closes the popup right away. The notification dialog shown above stays up on
                    // its own.
                    statusPopup.dismiss();
                }
            });
            popView.findViewById(com.sankuai.mhotel.R.id.llOffline).setOnClickListener(new android.view.View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(android.view.View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c67f93f21df54b1bc82bacd54639e69b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new java.lang.Object[]{v}, this, changeQuickRedirect, false, "c67f93f21df54b1bc82bacd54639e69b");
                        return;
                    }
                    // A GONE offlineIcon means the current status is online, so going offline is
                    // requested. No notification check is made in this direction.
                    if (popView.findViewById(com.sankuai.mhotel.R.id.offlineIcon).getVisibility() == ViewGroup.GONE) {
                        headerPresenter.confirm(0);
                    }

                    statusPopup.dismiss();
                }
            });
            // The popup is 200 x 160 dp. The x offset of -200 dp in showProgress is sized against
            // the 200 dp width.
            statusPopup =
                    new PopupWindow(popView, DensityUtils.dpToPx(getContext(), 200F), DensityUtils.dpToPx(getContext(), 160F));
            // Touches outside the popup close it.
            statusPopup.setOutsideTouchable(true);
        }
    }

    /**
     * Asks NotificationManagerCompat whether the app's notifications are on, and treats a detached
     * fragment as enabled.
     */
    private boolean isNotificationEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "889824e5833dbbcb992449c4468e85a9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "889824e5833dbbcb992449c4468e85a9");
        }
        if (getContext() != null) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getContext());
            return notificationManagerCompat.areNotificationsEnabled();
        }
        return true;
    }

    /**
     * Opens the system settings for this app so the user can turn notifications on. NEW_TASK is
     * added to the intent, and nothing happens when the fragment is detached.
     */
    public void openNotificationSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd1be2997a5c7ed2d1e683dc8be0001b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, "bd1be2997a5c7ed2d1e683dc8be0001b");
            return;
        }
        if (getActivity() != null) {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 9) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI built from this app's package name selects its details page.
                localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
            }
            getActivity().startActivity(localIntent);
        }
    }

    /**
     * Logs a click or view event with the account id on the "cbg" channel. Every exception is
     * caught and printed, so a logging failure cannot break the tap or display that called it.
     */
    public void sendStatistics(String bid, boolean isClickEvent) {
        if (PatchProxy.isSupport(new java.lang.Object[]{bid, new Byte(isClickEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5149cf60e95047924860df274b2a5044", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new java.lang.Object[]{bid, new Byte(isClickEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5149cf60e95047924860df274b2a5044");
            return;
        }
        try {
            Map<String, Object> val = new HashMap<>();
            val.put("account_id", BellKit.getInstance().getAccountId());
            // The page key is generated from this fragment rather than from its context, unlike
            // the right-title click handler, which uses getContext.
            final String key = AppUtil.generatePageInfoKey(this);
            if (isClickEvent) {
                Statistics.getChannel("cbg").writeModelClick(key, bid, val, "c_24xlmrxq");
            } else {
                Statistics.getChannel("cbg").writeModelView(key, bid, val, "c_24xlmrxq");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

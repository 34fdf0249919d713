/*
 * Shows a strip of smiley-type tabs and swaps a child fragment below it to match the checked tab.
 * onCreate obtains a SmileyProvider from GroupManager, or builds one, and may add a PNG group to
 * it. onCreateView turns each of the provider's types into a RadioButton whose view id is its
 * index. onViewCreated checks the emoji tab, which shows the first fragment through the listener
 * already in place. On each tab change the fragment in the content container is detached, and the
 * fragment for the new tab is attached or created in the child fragment manager, so each tab's
 * fragment keeps its state between switches.
 */
package com.sankuai.xm.ui.sendpanel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.ArrayRes;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.DimenRes;
import com.sankuai.xm.ui.DrawableRes;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.ResString;
import com.sankuai.xm.ui.sendpanel.plugins.BigSmileysFragment;
import com.sankuai.xm.ui.sendpanel.plugins.SmileyProvider;
import com.sankuai.xm.ui.sendpanel.plugins.SmileysFragment;

import java.util.List;

import com.sankuai.xm.ui.GroupManager;

/**
 * 长表情切换界面
 *
 */
public class SmileysContainerFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    public static ChangeQuickRedirect redirect;
    /**
     * Supplies tab types, icons and the emoji tab id; set in onCreate and read by every later
     * callback, so onCreate must run before the view is built.
     */
    private SmileyProvider smileysAdapter;

    public static SmileysContainerFragment newInstance() {
        return new SmileysContainerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, 7855)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, redirect, false, 7855);
            return;
        }
        super.onCreate(savedInstanceState);

        // A provider set through GroupManager is used as it is; a fresh one is built from the
        // activity only when none is set.
        smileysAdapter = GroupManager.getInstance().getSmileyProvider();
        if (smileysAdapter == null) {
            smileysAdapter = new SmileyProvider(getActivity());
        }
        if (GroupManager.getInstance().isXiaotuanSmileysEnabled()) {
            //添加小团子大表情（PNG）
            smileysAdapter.addSmileyGroup(getActivity().getString(ResString.chat_smiley_xiaotuan),
                    DrawableRes.chat_ic_smileys_tab_xiaotuan,
                    ArrayRes.xiaotuan_smiley_texts,
                    ArrayRes.xiaotuan_smiley_icons,
                    "png");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, redirect, false, 7856)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, redirect, false, 7856);
        }
        View layout = inflater.inflate(LayoutRes.chat_fragment_smileys_container, container, false);

        //初始化长表情切换按钮
        final RadioGroup smileysTabs = (RadioGroup) layout.findViewById(IdRes.xmui_chat_smileys_type_tab);
        int buttonSize;
        // The tab count follows the provider's type list, whose positions serve as view ids and as
        // the argument to getTabIcon and getSmileyType.
        final List<String> emojiPluginList = smileysAdapter.getSmileyTypes();
        buttonSize = emojiPluginList.size();
        View delButton = layout.findViewById(IdRes.xmui_btn_chat_emoji_smileys);
        // Given id buttonSize, one past the last tab id, so it cannot clash with a tab; for
        // example, with 3 types the tabs get ids 0, 1 and 2 and this view gets 3.
        delButton.setId(buttonSize);
        for (int i = 0; i < buttonSize; ++i) {
            RadioButton btn = (RadioButton) inflater.inflate(LayoutRes.chat_smiley_container_tab_button, null);
            btn.setId(i);
            btn.setCompoundDrawablesWithIntrinsicBounds(smileysAdapter.getTabIcon(i), 0, 0, 0);
            // Each tab takes a fixed width from the dimension resource and the full height of the
            // group.
            smileysTabs.addView(btn, getResources().getDimensionPixelSize(DimenRes.chat_smileys_container_tab_width),
                    ViewGroup.LayoutParams.MATCH_PARENT);

            View dividerLine = new View(getActivity());
            dividerLine.setBackgroundColor(0xFFACB2B8);
            // This addView overload takes a width and a height, so each divider is 1 pixel wide
            // and full height and follows its tab button.
            smileysTabs.addView(dividerLine, 1, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The listener is set before onViewCreated checks the emoji tab, so that first check
        // already runs onCheckedChanged and fills the content area.
        smileysTabs.setOnCheckedChangeListener(this);
        return layout;
    }

    //初始化长表情切换栏
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, redirect, false, 7857)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, redirect, false, 7857);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        ((RadioGroup) view.findViewById(IdRes.xmui_chat_smileys_type_tab))
                .check(smileysAdapter.getEmojiTabId());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (redirect != null && PatchProxy.isSupport(new Object[]{group, new Integer(checkedId)}, this, redirect, false, 7858)) {
            PatchProxy.accessDispatchVoid(new Object[]{group, new Integer(checkedId)}, this, redirect, false, 7858);
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentById(IdRes.xmui_chat_smileys_layout);
        // Detach rather than remove keeps the fragment in the child manager, so switching back
        // reattaches it with its state instead of recreating it.
        if (current != null && !current.isDetached()) {
            transaction.detach(current);
        }

        // The emoji tab gets a SmileysFragment under a fixed tag; every other id is mapped by the
        // provider to a type string, which also serves as the BigSmileysFragment's tag.
        if (checkedId == smileysAdapter.getEmojiTabId()) {
            SmileysFragment emojiFragment = (SmileysFragment) fragmentManager.findFragmentByTag("emoji_smileys");
            if (emojiFragment == null) {
                emojiFragment = new SmileysFragment();
                transaction.add(IdRes.xmui_chat_smileys_layout, emojiFragment, "emoji_smileys");
            } else {
                transaction.attach(emojiFragment);
            }
            // A plain commit, so a tab change after the state has been saved throws
            // IllegalStateException.
            transaction.commit();
        } else {
            String smileysTag = smileysAdapter.getSmileyType(checkedId);
            BigSmileysFragment smileysFragment = (BigSmileysFragment) fragmentManager.findFragmentByTag(smileysTag);
            if (smileysFragment == null) {
                // The provider and type are handed over only when the fragment is created; a
                // fragment found by its tag is reattached as it was.
                smileysFragment = BigSmileysFragment.newInstance();
                smileysFragment.setSmileyData(smileysAdapter, smileysTag);
                transaction.add(IdRes.xmui_chat_smileys_layout, smileysFragment, smileysTag);
            } else {
                transaction.attach(smileysFragment);
            }
            transaction.commit();
        }
    }
}

/*
 * Lays out the standard smiley set under a ViewPager as pages of up to twenty items, with a dot
 * indicator. onViewCreated pulls ids and names from the SmileyProcessor singleton for the current
 * activity. It cuts both lists into matching page slices and gives them to SmileyPagerAdapter.
 * PatchProxy may replace either lifecycle method when a redirect is installed.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.DimenRes;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.processors.SmileyProcessor;
import com.sankuai.xm.ui.util.SmileyListHelper;
import com.sankuai.xm.ui.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmileysFragment extends BaseFragment {

    public static ChangeQuickRedirect patchRedirect;
    private static final int MAX_ITEM_COUNT = 20;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 7805)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 7805);
        } else {
            return inflater.inflate(LayoutRes.xmui_chat_smiley_fragment, null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 7806)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 7806);
        } else {
            super.onViewCreated(view, savedInstanceState);

            SmileyProcessor smileyProcessor = SmileyProcessor.getInstance(getActivity());
            // Ids and names are index-aligned, and both are sliced with the same bounds below, so
            // the names array must hold at least as many entries as the id list.
            List<Integer> smileyIds = SmileyListHelper.getSmileyList(smileyProcessor.getSmileyIds());
            List<String> smileyNames = Arrays.asList(smileyProcessor.getSmileyNames());
            List<List<Integer>> smileysIds = new ArrayList<>();
            List<List<String>> smileysNames = new ArrayList<>();

            // 表情资源id, 表情索引和id是一一对应关系
            // 按pageNum和order设置分页,20个表情分成一页
            int size = smileyIds.size();
            int start = 0;
            int page = 0;
            // Example with 45 ids: slices [0,20), [20,40), then end = min(60, 45) = 45 gives
            // [40,45); start becomes 60 and the loop ends with 3 pages. An empty id list still
            // yields one empty page because the check comes after the first pass.
            do {
                int end = Math.min(start + MAX_ITEM_COUNT, size);
                smileysIds.add(smileyIds.subList(start, end));
                smileysNames.add(smileyNames.subList(start, end));
                page += 1;
                start = page * MAX_ITEM_COUNT;
            } while (start < size);

            ViewPager pager = (ViewPager) view.findViewById(IdRes.xmui_pager_chat_smiley);
            // The gap between pages comes from a dimension resource, converted to whole pixels.
            pager.setPageMargin(getResources().getDimensionPixelSize(DimenRes.xmui_chat_smileys_page_margin));
            pager.setAdapter(new SmileyPagerAdapter(this, smileysIds, smileysNames));

            CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(IdRes.xmui_pager_chat_smiley_indicator);
            indicator.setViewPager(pager);
        }
    }
}

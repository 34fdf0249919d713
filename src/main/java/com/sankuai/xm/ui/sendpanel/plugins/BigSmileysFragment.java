/*
 * Shows one set of large smileys as swipeable pages of up to eight items, with a dot indicator.
 * setSmileyData must store a provider and a key before onCreate runs, because onCreate uses the
 * key to fetch the name list and the id list once. onViewCreated then cuts both lists into
 * matching page slices and passes them to BigSmileyPagerAdapter, and the CirclePageIndicator
 * follows that pager. Each lifecycle method first lets PatchProxy take over the call when a patch
 * redirect is installed.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.DimenRes;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BigSmileysFragment extends BaseFragment {

    /**
     * When this is non-null and PatchProxy reports support for a method, that method's own body is
     * skipped and the patched dispatch runs instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final int MAX_ITEM_COUNT = 8;
    /**
     * Both lists start empty so paging still works when no key is set; onCreate replaces them
     * wholesale with the provider's results, which must stay index-aligned.
     */
    private List<Integer> smileyIds = new ArrayList<>();
    private List<String> smileyNames = new ArrayList<>();
    /**
     * 表情类型 key
     */
    private String key = null;
    /**
     * 表情数据获取接口
     */
    SmileyProvider smileyProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 7705)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 7705);
        } else {
            super.onCreate(savedInstanceState);
            // With a null or empty key nothing is fetched, and the fragment shows a single empty
            // page.
            if (!TextUtils.isEmpty(key)) {
                smileyNames = smileyProvider.getSmileyNames(key);
                smileyIds = smileyProvider.getSmileyIds(key);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 7706)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 7706);
        } else {
            return inflater.inflate(LayoutRes.xmui_chat_smiley_fragment, null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 7707)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 7707);
        } else {
            super.onViewCreated(view, savedInstanceState);

            List<List<Integer>> smileysIds = new ArrayList<>();
            List<List<String>> smileysNames = new ArrayList<>();

            // 表情资源id, 表情索引和id是一一对应关系
            // 按pageNum和order设置分页,8个表情分成一页
            int size = smileyIds.size();
            int start = 0;
            int page = 0;
            // The do-while always emits at least one page, so an empty list gives one empty page.
            // With 20 ids: [0,8), [8,16), then end = min(24, 20) = 20 gives [16,20); start becomes
            // 24 and the loop stops after 3 pages.
            do {
                int end = Math.min(start + MAX_ITEM_COUNT, size);
                smileysIds.add(smileyIds.subList(start, end));
                // Names are cut with the same bounds as ids, so the name list must be at least as
                // long as the id list.
                smileysNames.add(smileyNames.subList(start, end));
                page += 1;
                start = page * MAX_ITEM_COUNT;
            } while (start < size);

            ViewPager pager = (ViewPager) view.findViewById(IdRes.xmui_pager_chat_smiley);
            pager.setPageMargin(getResources().getDimensionPixelSize(DimenRes.xmui_chat_smileys_page_margin));
            pager.setAdapter(new BigSmileyPagerAdapter(this, smileysIds, smileysNames));

            CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(IdRes.xmui_pager_chat_smiley_indicator);
            indicator.setViewPager(pager);
        }
    }

    public static BigSmileysFragment newInstance() {
        return new BigSmileysFragment();
    }

    /**
     * 设置表情资源提供者接口
     * @param smileyProvider 表情资源
     * @param key 表情型号
     */
    public final void setSmileyData(SmileyProvider smileyProvider, String key) {
        this.smileyProvider = smileyProvider;
        this.key = key;
    }

}

package com.sankuai.mhotel.biz.rival;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.sankuai.mhotel.biz.rival.model.bean.PoiDetail;

/**
 * 详情页底部“对比”：拿这家竞对（已加载的详情）与本店对比；详情未加载时不响应。
 */
public final class ContrastClickListener implements View.OnClickListener {

    private final PoiDetailFragment fragment;

    public ContrastClickListener(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PoiDetail detail = PoiDetailFragment.getPoiDetail(fragment);
        if (detail == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ContrastActivity.class);
        intent.putExtra("other_poi", new Gson().toJson(detail));
        intent.putExtra("my_id", PoiDetailFragment.getMyId(fragment));
        fragment.startActivity(intent);
    }
}

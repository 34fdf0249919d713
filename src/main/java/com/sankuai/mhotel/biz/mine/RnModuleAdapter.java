package com.sankuai.mhotel.biz.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RN 入口页的模块列表：历史项在前，固定模块在后；每行显示模块名、类型和数据
 */
public class RnModuleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<RnModule> modules = new ArrayList<>();

    public RnModuleAdapter(Context context, SharedPreferences preferences) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setModules(List<RnModule> modules) {
        this.modules = modules == null ? new ArrayList<RnModule>() : modules;
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public RnModule getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        RnModule module = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(
                (module.isSaved() ? "[历史] " : "") + module.getName() + "（" + module.getType() + "）");
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                TextUtils.isEmpty(module.getData()) ? "" : module.getData());
        return view;
    }
}

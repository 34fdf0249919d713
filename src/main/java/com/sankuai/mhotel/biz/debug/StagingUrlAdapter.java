/*
 * List adapter for selectable staging URL entries, each shown as an IP line and a host line with a
 * check mark on the selected row. The label reports the current choice: the configured default
 * host when nothing is selected, otherwise the item's IP or, if that is empty, its host. Rows
 * reuse recycled views through a holder stored as the view's tag.
 */
package com.sankuai.mhotel.biz.debug;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.mine.StagingUrl;
import com.sankuai.mhotel.egg.global.SelectableItemAdapter;

import java.util.List;

public class StagingUrlAdapter extends SelectableItemAdapter<StagingUrl> {

    /**
     * Returned as the label while selectedPosition is -1, meaning no row is chosen.
     */
    private String defaultHost;

    public StagingUrlAdapter(Context context, List<StagingUrl> data, String defaultHost) {
        super(context, data);
        this.defaultHost = defaultHost;
    }

    @Override
    public String getLabel() {
        if (selectedPosition == -1) {
            return defaultHost;
        }
        StagingUrl item = getItem(selectedPosition);
        // A null item gives an empty label, not the default host.
        if (item == null) {
            return "";
        }
        // The IP takes precedence: an item with both returns its IP, and an empty or null IP falls
        // back to the host.
        if (TextUtils.isEmpty(item.getIp())) {
            return item.getHost();
        }
        return item.getIp();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StagingUrlViewHolder holder;
        // A recycled row already carries its holder as a tag, so the findViewById lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mh_dev_mode_staging_url_item_view, parent, false);
            holder = new StagingUrlViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StagingUrlViewHolder) convertView.getTag();
        }

        StagingUrl item = getItem(position);
        holder.ipView.setText(item.getIp());
        holder.hostView.setText(item.getHost());

        // Both branches set visibility and colours, because a recycled row may still show the
        // styling of a previously selected position. Unselected rows use different dark colours
        // for IP and host.
        if (position == selectedPosition) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.ipView.setTextColor(getColor2(R.color.mh_color_purple_text));
            holder.hostView.setTextColor(getColor2(R.color.mh_color_purple_text));
        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.ipView.setTextColor(getColor2(R.color.mh_color_dark_text));
            holder.hostView.setTextColor(getColor2(R.color.mh_color_dark1_text));
        }
        return convertView;
    }

    public class StagingUrlViewHolder {
        public final TextView ipView;
        public final TextView hostView;
        public final ImageView checkView;

        public StagingUrlViewHolder(View itemView) {
            ipView = (TextView) itemView.findViewById(R.id.ip);
            hostView = (TextView) itemView.findViewById(R.id.host);
            checkView = (ImageView) itemView.findViewById(R.id.check_view);
        }
    }
}

package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfo;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.ImageUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

/**
 * 图片首页：第 0 项是首图头部，之后每项是一组图片（分类 + 房型），点开看这一组
 */
public class PictureHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GROUP = 1;

    private final Activity activity;
    private final View headerView;
    private final List<PictureImageGroup> groups;

    public PictureHomeAdapter(Activity activity, View headerView, List<PictureImageGroup> groups) {
        this.activity = activity;
        this.headerView = headerView;
        this.groups = groups;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_GROUP;
    }

    @Override
    public int getItemCount() {
        return 1 + (groups == null ? 0 : groups.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_picture_home_group_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof GroupHolder)) {
            return;
        }
        PictureImageGroup group = groups.get(position - 1);
        GroupHolder groupHolder = (GroupHolder) holder;
        String name = group.getTypeName();
        if (!TextUtils.isEmpty(group.getRoomName())) {
            name = group.getRoomName() + "-" + name;
        }
        groupHolder.nameView.setText(name);
        List<PictureImageInfo> images = group.getRoomImageList();
        groupHolder.countView.setText((images == null ? 0 : images.size()) + "张");
        groupHolder.coverView.setImageDrawable(null);
        if (!CollectionUtils.isEmpty(images) && images.get(0) != null && !TextUtils.isEmpty(images.get(0).getUrl())) {
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(ImageUtils.resizeImageUrl(images.get(0).getUrl(), "/280.280/"), new Object[0]).into(groupHolder.coverView);
        }
        groupHolder.itemView.setOnClickListener(v -> PictureTypeListActivity.startPictureTypeListActivity(activity, group, groups));
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView nameView;
        final TextView countView;

        GroupHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.picture_group_cover);
            nameView = (TextView) itemView.findViewById(R.id.picture_group_name);
            countView = (TextView) itemView.findViewById(R.id.picture_group_count);
        }
    }
}

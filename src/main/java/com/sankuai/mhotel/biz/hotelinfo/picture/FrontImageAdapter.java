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
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选首图：每组图片一行标题，之后是这一组审核通过的图；点一张图选中它（单选）
 */
public class FrontImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_IMAGE = 1;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final Activity activity;
    private final PoiInfo poiInfo;
    private List<Item> items = new ArrayList<>();
    private int selectedPosition = -1;
    private OnItemSelectedListener onItemSelectedListener;

    public FrontImageAdapter(Activity activity, PoiInfo poiInfo) {
        this.activity = activity;
        this.poiInfo = poiInfo;
    }

    public void setItems(List<Item> items) {
        this.items = items == null ? new ArrayList<>() : items;
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < items.size() && items.get(position).isHeader();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.mh_picture_front_image_header_view, parent, false));
        }
        return new ImageHolder(inflater.inflate(R.layout.mh_picture_front_image_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        PictureImageGroup group = item.getGroup();
        if (holder instanceof HeaderHolder) {
            String name = group == null ? "" : group.getTypeName();
            if (group != null && !TextUtils.isEmpty(group.getRoomName())) {
                name = group.getRoomName() + "-" + name;
            }
            ((HeaderHolder) holder).nameView.setText(name);
            return;
        }
        ImageHolder imageHolder = (ImageHolder) holder;
        PictureImageInfo info = item.getImageInfo();
        String desc = info == null || TextUtils.isEmpty(info.getImgDesc()) ? "" : info.getImgDesc() + " ";
        imageHolder.indexView.setText(desc + item.getIndex() + "/" + item.getTotalCount());
        imageHolder.itemView.setSelected(position == selectedPosition);
        imageHolder.imageView.setImageDrawable(null);
        if (info != null && !TextUtils.isEmpty(info.getUrl())) {
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(ImageUtils.resizeImageUrl(info.getUrl(), "/200.200/"), new Object[0]).into(imageHolder.imageView);
        }
        imageHolder.itemView.setOnClickListener(v -> {
            int old = selectedPosition;
            selectedPosition = holder.getAdapterPosition();
            notifyItemChanged(old);
            notifyItemChanged(selectedPosition);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(selectedPosition);
            }
        });
    }

    /**
     * 一行：组标题（header）或组里的一张图（第 index 张，共 totalCount 张）
     */
    public class Item {
        private PictureImageGroup group;
        private PictureImageInfo imageInfo;
        private boolean header;
        private int index;
        private int totalCount;

        public PictureImageGroup getGroup() {
            return group;
        }

        public void setGroup(PictureImageGroup group) {
            this.group = group;
        }

        public PictureImageInfo getImageInfo() {
            return imageInfo;
        }

        public void setImageInfo(PictureImageInfo imageInfo) {
            this.imageInfo = imageInfo;
        }

        public boolean isHeader() {
            return header;
        }

        public void setHeader(boolean header) {
            this.header = header;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        HeaderHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.front_image_header_name);
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView indexView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.front_image_item_image);
            indexView = (TextView) itemView.findViewById(R.id.front_image_item_index);
        }
    }
}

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
 * 图片分类的两种列表：
 * 选分类（SelectPictureTypeDialog）：每行一个分类，点选一行；
 * 一个分类的图片（PictureTypeListActivity）：每格一张图和它的状态，本地上传失败的图可以重传、删除。
 */
public class PictureTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPictureItemListener {
        void onItemDelete(PictureImageInfo item);

        void onItemReupload(PictureImageInfo item);

        /** 点开一张图看详情 */
        void onItemClick(PictureImageInfo item);
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    private final Activity activity;
    private final List<PictureImageGroup> groups;
    /** 选分类时为 true */
    private final boolean typeMode;
    private List<PictureImageInfo> images;
    private String titleName;
    private PoiInfo poiInfo;
    private long roomId;
    private int typeId;
    private int selectedIndex = -1;
    private OnPictureItemListener onPictureItemListener;
    private OnItemSelectListener onItemSelectListener;

    public PictureTypeAdapter(Activity activity, List<PictureImageGroup> groups) {
        this.activity = activity;
        this.groups = groups;
        this.typeMode = true;
    }

    public PictureTypeAdapter(Activity activity, String titleName, List<PictureImageInfo> images, PoiInfo poiInfo,
                              List<PictureImageGroup> groups, long roomId, int typeId) {
        this.activity = activity;
        this.titleName = titleName;
        this.images = images == null ? new ArrayList<>() : new ArrayList<>(images);
        this.poiInfo = poiInfo;
        this.groups = groups;
        this.roomId = roomId;
        this.typeId = typeId;
        this.typeMode = false;
    }

    public void setOnPictureItemListener(OnPictureItemListener listener) {
        this.onPictureItemListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public void setData(List<PictureImageInfo> images) {
        this.images = images == null ? new ArrayList<>() : images;
    }

    @Override
    public int getItemCount() {
        if (typeMode) {
            return groups == null ? 0 : groups.size();
        }
        return images == null ? 0 : images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (typeMode) {
            return new TypeHolder(inflater.inflate(R.layout.mh_picture_select_type_item_view, parent, false));
        }
        return new ImageHolder(inflater.inflate(R.layout.mh_picture_type_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TypeHolder) {
            bindType((TypeHolder) holder, position);
        } else {
            bindImage((ImageHolder) holder, images.get(position));
        }
    }

    private void bindType(TypeHolder holder, int position) {
        PictureImageGroup group = groups.get(position);
        String name = group.getTypeName();
        if (!TextUtils.isEmpty(group.getRoomName())) {
            name = group.getRoomName() + "-" + name;
        }
        holder.nameView.setText(name);
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            int old = selectedIndex;
            selectedIndex = holder.getAdapterPosition();
            notifyItemChanged(old);
            notifyItemChanged(selectedIndex);
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelect(selectedIndex);
            }
        });
    }

    private void bindImage(ImageHolder holder, PictureImageInfo info) {
        holder.statusView.setText(statusText(info.getStatus()));
        holder.imageView.setImageDrawable(null);
        if (!TextUtils.isEmpty(info.getUrl())) {
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(ImageUtils.resizeImageUrl(info.getUrl(), "/280.280/"), new Object[0]).into(holder.imageView);
        }
        boolean failed = "UploadFailed".equals(info.getStatus());
        holder.reuploadView.setVisibility(failed ? View.VISIBLE : View.GONE);
        holder.deleteView.setVisibility(failed ? View.VISIBLE : View.GONE);
        holder.reuploadView.setOnClickListener(v -> {
            if (onPictureItemListener != null) {
                onPictureItemListener.onItemReupload(info);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (onPictureItemListener != null) {
                onPictureItemListener.onItemClick(info);
            }
        });
        holder.deleteView.setOnClickListener(v -> {
            if (onPictureItemListener != null) {
                onPictureItemListener.onItemDelete(info);
            }
        });
    }

    static String statusText(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "Approved":
                return "审核通过";
            case "Checking":
                return "审核中";
            case "Rejected":
                return "审核未通过";
            case "Uploading":
                return "上传中";
            case "UploadFailed":
                return "上传失败";
            default:
                return status;
        }
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        TypeHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.picture_type_name);
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView statusView;
        final TextView reuploadView;
        final TextView deleteView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.picture_type_image);
            statusView = (TextView) itemView.findViewById(R.id.picture_type_status);
            reuploadView = (TextView) itemView.findViewById(R.id.picture_type_reupload);
            deleteView = (TextView) itemView.findViewById(R.id.picture_type_delete);
        }
    }
}

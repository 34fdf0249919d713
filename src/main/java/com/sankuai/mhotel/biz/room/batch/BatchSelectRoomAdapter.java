package com.sankuai.mhotel.biz.room.batch;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.room.SimpleRoomInfo;
import com.sankuai.mhotel.egg.component.SpecialCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量改房态选房型的列表：每行一个房型和勾选框，点一行切换勾选，并告知是否全选、是否可以批量修改（至少选了一个）。
 */
public class BatchSelectRoomAdapter extends RecyclerView.Adapter<BatchSelectRoomAdapter.RoomViewHolder> {

    public interface OnSelectChangeListener {
        void onWholeCheckedChanged(boolean checked);

        void onBatchEnableChanged(boolean batchEnabled);
    }

    private List<SimpleRoomInfo> rooms = new ArrayList<>();
    private OnSelectChangeListener onSelectChangeListener;

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        onSelectChangeListener = listener;
    }

    public void setRooms(List<SimpleRoomInfo> rooms) {
        this.rooms = rooms == null ? new ArrayList<>() : rooms;
        notifyDataSetChanged();
    }

    public List<SimpleRoomInfo> getRooms() {
        return rooms;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_batch_select_room_item, parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        SimpleRoomInfo room = rooms.get(position);
        holder.nameView.setText(room.getRoomName());
        holder.checkBox.setChecked(room.isChecked());
        holder.itemView.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    private void toggle(int position) {
        if (position < 0 || position >= rooms.size()) {
            return;
        }
        SimpleRoomInfo room = rooms.get(position);
        room.setChecked(!room.isChecked());
        notifyItemChanged(position);
        if (onSelectChangeListener == null) {
            return;
        }
        boolean all = true;
        boolean any = false;
        for (SimpleRoomInfo info : rooms) {
            all &= info.isChecked();
            any |= info.isChecked();
        }
        onSelectChangeListener.onWholeCheckedChanged(all);
        onSelectChangeListener.onBatchEnableChanged(any);
    }

    static class RoomViewHolder extends RecyclerView.ViewHolder {
        final SpecialCheckBox checkBox;
        final TextView nameView;

        RoomViewHolder(View view) {
            super(view);
            checkBox = (SpecialCheckBox) view.findViewById(R.id.room_check);
            nameView = (TextView) view.findViewById(R.id.room_name);
        }
    }
}

/*
 * Lists logged-in devices, each row showing a device name and a line of login time, place and
 * type, with a delete button shown only in edit mode. setEditMode switches the mode and redraws
 * all rows; while the mode is 1, tapping a row's delete button passes its position and DeviceInfo
 * to the OnDeviceDeleteListener. A tap does not delete anything itself: the caller later calls
 * removeDevice with the device id, which drops the first matching entry from the list and animates
 * its removal.
 */
package com.meituan.ssologin.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.sankuai.mhotel.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every bind; formats to minute precision, year-month-day then hour:minute.
     */
    public SimpleDateFormat dateFormat;
    /**
     * The same list object the caller passed in, not a copy; removeDevice changes it, so the
     * caller sees removals too. Must not be null, since getItemCount reads its size.
     */
    public List<DeviceListResponse.DeviceInfo> devices;
    /**
     * 1 shows delete buttons; any other value, including the initial 0, hides them in
     * onBindViewHolder.
     */
    private int editMode;
    /**
     * May be null; the delete click checks it before calling.
     */
    public OnDeviceDeleteListener listener;

    public interface OnDeviceDeleteListener {
        /**
         * Receives the position captured at the row's last bind and that row's DeviceInfo.
         */
        void onDelete(int i, DeviceListResponse.DeviceInfo deviceInfo);
    }

    public DeviceListAdapter(List<DeviceListResponse.DeviceInfo> list, OnDeviceDeleteListener onDeviceDeleteListener) {
        Object[] objArr = {list, onDeviceDeleteListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35cc8a937db0099ae87f964e3fa3a25c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35cc8a937db0099ae87f964e3fa3a25c");
            return;
        }
        // Starts out of edit mode, so no delete buttons appear until setEditMode(1).
        this.editMode = 0;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.devices = list;
        this.listener = onDeviceDeleteListener;
    }

    public void removeDevice(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a9a0a6f42dc6f146f43e2023662db6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a9a0a6f42dc6f146f43e2023662db6f");
            return;
        }
        int i = 0;
        while (true) {
            if (i >= this.devices.size()) {
                break;
            } else if (TextUtils.equals(this.devices.get(i).getDeviceId(), str)) {
                this.devices.remove(i);
                // The item-level notify animates just this row; rows after it are not rebound
                // here, so their delete clicks report the position from their last bind.
                notifyItemRemoved(i);
                break;
            } else {
                i++;
            }
        }
    }

    public void setEditMode(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22646eb84be91e1fa9aa467e54c90630", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22646eb84be91e1fa9aa467e54c90630");
            return;
        }
        this.editMode = i;
        // Full redraw so every visible row shows or hides its delete button for the new mode.
        notifyDataSetChanged();
    }

    public DeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1afce47088e54fbf04492f571f83d1d1", 4611686018427387904L)) {
            return (DeviceViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1afce47088e54fbf04492f571f83d1d1");
        }
        return new DeviceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.device_list_item, viewGroup, false));
    }

    public void onBindViewHolder(DeviceViewHolder deviceViewHolder, final int i) {
        DeviceViewHolder deviceViewHolder2 = deviceViewHolder;
        Object[] objArr = {deviceViewHolder2, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "312909b1075a45d2f248cbcbc6b35584", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "312909b1075a45d2f248cbcbc6b35584");
            return;
        }
        final DeviceListResponse.DeviceInfo deviceInfo = this.devices.get(i);
        // Fallback label used when the device name is null or empty.
        String str = "未知设备";
        if (!TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            str = deviceInfo.getDeviceName();
        }
        deviceViewHolder2.nameText.setText(str);
        StringBuilder sb = new StringBuilder();
        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so getLoginTime
        // must be in milliseconds.
        sb.append(this.dateFormat.format(Long.valueOf(deviceInfo.getLoginTime())));
        sb.append(" ");
        // Both an empty place and the literal 未知 show as 未知地点. Example: with an empty place and
        // type Android, the line is the time, a space, 未知地点, a space, then Android. An empty type
        // leaves a trailing space.
        if (TextUtils.isEmpty(deviceInfo.getLoginPlace()) || "未知".equals(deviceInfo.getLoginPlace())) {
            sb.append("未知地点");
        } else {
            sb.append(deviceInfo.getLoginPlace());
        }
        sb.append(" ");
        if (!TextUtils.isEmpty(deviceInfo.getDeviceType())) {
            sb.append(deviceInfo.getDeviceType());
        }
        deviceViewHolder2.infoText.setText(sb.toString());
        // In edit mode, the button is shown and given a listener that captures this bind's
        // position and device.
        if (this.editMode == 1) {
            deviceViewHolder2.deleteButton.setVisibility(0);
            deviceViewHolder2.deleteButton.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    Object[] objArr = {view};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0fe9f0fc784af9d4b64e6b4315f04469", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0fe9f0fc784af9d4b64e6b4315f04469");
                    } else if (DeviceListAdapter.this.listener != null) {
                        DeviceListAdapter.this.listener.onDelete(i, deviceInfo);
                    }
                }
            });
            // The return skips the hide step below.
            return;
        }
        // Every bind outside edit mode must hide the button, because a recycled row may still show
        // it from an edit-mode bind. 8 is View.GONE; any old click listener stays attached, but
        // the hidden button cannot be tapped.
        deviceViewHolder2.deleteButton.setVisibility(8);
    }

    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55a51a2c63e3cc253312563c6f3cbd42", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55a51a2c63e3cc253312563c6f3cbd42")).intValue();
        }
        return this.devices.size();
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;
        public TextView deleteButton;
        public TextView infoText;
        public TextView nameText;

        /**
         * Caches the three row views; deleteButton is a TextView used as the button.
         */
        public DeviceViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.mDeviceNameText);
            this.infoText = (TextView) view.findViewById(R.id.mInfoText);
            this.deleteButton = (TextView) view.findViewById(R.id.mDelBtn);
        }
    }
}

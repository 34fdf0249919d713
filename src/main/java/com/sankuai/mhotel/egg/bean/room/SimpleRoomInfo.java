/*
 * Pairs a room's id and name with a checked flag; RoomGoodsWrapper.convert fills id and name for
 * each room, leaving isChecked false until setChecked changes it.
 */
package com.sankuai.mhotel.egg.bean.room;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class SimpleRoomInfo {

   private long roomId;
   private String roomName;
   private boolean isChecked;

   public SimpleRoomInfo() {

   }

   public long getRoomId() {
      return roomId;
   }

   public void setRoomId(long roomId) {
      this.roomId = roomId;
   }

   public String getRoomName() {
      return roomName;
   }

   public void setRoomName(String roomName) {
      this.roomName = roomName;
   }

   public boolean isChecked() {
      return isChecked;
   }

   public void setChecked(boolean checked) {
      isChecked = checked;
   }
}

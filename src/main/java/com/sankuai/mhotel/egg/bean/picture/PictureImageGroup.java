package com.sankuai.mhotel.egg.bean.picture;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;
import java.util.List;


/**
 * 图片分组：按房型或图片类型归类的一组图片
 */
@NoProguard
public class PictureImageGroup implements Serializable {
    private long poiId;
    private int typeId;
    private String typeName;
    private long roomId;
    private String roomName;
    private String imageCategory;
    private List<PictureImageInfo> roomImageList;

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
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

    public String getImageCategory() {
        return imageCategory;
    }

    public void setImageCategory(String imageCategory) {
        this.imageCategory = imageCategory;
    }

    public List<PictureImageInfo> getRoomImageList() {
        return roomImageList;
    }

    public void setRoomImageList(List<PictureImageInfo> roomImageList) {
        this.roomImageList = roomImageList;
    }
}

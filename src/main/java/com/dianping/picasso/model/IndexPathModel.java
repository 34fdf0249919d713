package com.dianping.picasso.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;

/**
 * 列表中一项的位置：分区下标与分区内下标，缺省为 null。
 */
public class IndexPathModel implements Decoding {
    public static final DecodingFactory<IndexPathModel> PICASSO_DECODER = new DecodingFactory<IndexPathModel>() {
        @Override
        public IndexPathModel[] createArray(int length) {
            return new IndexPathModel[length];
        }

        @Override
        public IndexPathModel createInstance() {
            return new IndexPathModel();
        }
    };

    private static final int KEY_SECTION_INDEX = PicassoModel.hash16("sectionIndex");
    private static final int KEY_ITEM_INDEX = PicassoModel.hash16("itemIndex");

    public Integer sectionIndex;
    public Integer itemIndex;

    @Override
    public void decode(Unarchived unarchived) throws ArchiveException {
        while (true) {
            int key = unarchived.readMemberHash16();
            if (key <= 0) {
                return;
            }
            if (key == KEY_SECTION_INDEX) {
                sectionIndex = (int) unarchived.readDouble();
            } else if (key == KEY_ITEM_INDEX) {
                itemIndex = (int) unarchived.readDouble();
            } else {
                unarchived.skipAny();
            }
        }
    }
}

package com.dianping.picasso.view.command;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.Unarchived;

/**
 * JS 对单个视图下的命令（不重算整棵模型树，直接改视图状态）。子类在 readExtraProperty 里读各自的参数。
 */
public class BaseViewCommandModel implements Decoding {

    @Override
    public void decode(Unarchived unarchived) throws ArchiveException {
        while (true) {
            int key = unarchived.readMemberHash16();
            if (key <= 0) {
                return;
            }
            readExtraProperty(key, unarchived);
        }
    }

    public void readExtraProperty(int key, Unarchived unarchived) throws ArchiveException {
        unarchived.skipAny();
    }
}

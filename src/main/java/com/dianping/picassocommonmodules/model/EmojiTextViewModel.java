/*
 * Decodes a text model that adds three flags, underline, single-line and emoji support, to what
 * TextModel already reads. DECODER produces EmojiTextViewModel instances but is typed for
 * TextModel, so it fits wherever a TextModel factory is expected. readExtraProperty fills the
 * flags and defers all other keys to TextModel. switchModel then builds EmojiTextParams from the
 * filled model. readExtraProperty, switchModel and newInstance are guarded by PatchProxy, so a
 * registered redirect can replace their bodies.
 */
package com.dianping.picassocommonmodules.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.TextModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支持Emoji表情的TextView
 */

public class EmojiTextViewModel extends TextModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All three flags stay false unless their key appears in the stream.
     */
    public boolean underline;
    public boolean singleLine;
    public boolean emojiEnabled;

    public static final DecodingFactory<TextModel> DECODER = new DecodingFactory<TextModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TextModel[] createArray(int size) {
            return newArray(size);
        }

        @Override
        public TextModel createInstance() {
            return newInstance();
        }

        public EmojiTextViewModel newInstance() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3600eea8150ed1cb7794a9718b1422d", 4611686018427387904L)) {
                return (EmojiTextViewModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3600eea8150ed1cb7794a9718b1422d");

            }
            return new EmojiTextViewModel();
        }

        // The array's element type is EmojiTextViewModel while createArray declares TextModel[],
        // so storing a plain TextModel into it would throw ArrayStoreException.
        public EmojiTextViewModel[] newArray(int size) {
            return new EmojiTextViewModel[size];
        }
    };

    @Override
    public void readExtraProperty(int propertyId, Unarchived unarchived) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{propertyId,unarchived}, this, changeQuickRedirect, false, "bd0c8926f01eb0e9b1886157033d7d3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{propertyId,unarchived}, this, changeQuickRedirect, false, "bd0c8926f01eb0e9b1886157033d7d3e");
            return;
        }
        // Each boolean key overwrites its flag, so a repeated key keeps its last value; unknown
        // keys go to TextModel.
        switch (propertyId) {
            case 60502:
                this.underline = unarchived.readBoolean();
                break;
            case 40229:
                this.singleLine = unarchived.readBoolean();
                break;
            case 59419:
                this.emojiEnabled = unarchived.readBoolean();
                break;
            default:
                super.readExtraProperty(propertyId, unarchived);
        }
    }

    @Override
    public void switchModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b41c25c287479641f6361da6846520d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b41c25c287479641f6361da6846520d");
            return;
        }
        // A fresh EmojiTextParams is built on every call from the current flag values, so decoding
        // should be complete first.
        viewParams = new EmojiTextParams();
        viewParams.switchModel(this);
    }
}

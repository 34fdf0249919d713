/*
 * Decodes a text model that joins two styled spans, leftSpan and rightSpan, with an x/y offset, on
 * top of the emoji text flags it inherits. readExtraProperty reads the two spans through
 * TextSpanModel.DECODER and the offsets as floats. Other keys pass up to EmojiTextViewModel and
 * from there to TextModel. switchModel then builds TextCombinationParams from the result, and
 * DECODER2 is the factory that yields this subclass.
 */
package com.dianping.picassocommonmodules.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.TextModel;
import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 多颜色拼接文本 model
 */
public class TextCombinationViewViewModel extends EmojiTextViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The inherited EmojiTextViewModel.DECODER builds EmojiTextViewModel objects, so decoding this
     * type needs DECODER2. Its newInstance is declared as returning EmojiTextViewModel but returns
     * a TextCombinationViewViewModel.
     */
    public static final DecodingFactory<TextModel> DECODER2 = new DecodingFactory<TextModel>() {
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
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f375c22a98fbd1436603cd25d37b7295", 4611686018427387904L)) {
                return (EmojiTextViewModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f375c22a98fbd1436603cd25d37b7295");

            }
            return new TextCombinationViewViewModel();
        }

        public TextCombinationViewViewModel[] newArray(int size) {
            return new TextCombinationViewViewModel[size];
        }
    };

    @Expose
    public TextSpanModel  leftSpan;
    @Expose
    public TextSpanModel  rightSpan;
    /**
     * Both offsets start at 0 and change only when their keys are read.
     */
    public float  offsetX;
    public float  offsetY;

    public TextCombinationViewViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bfd8bdd154e0f85e37600797b7bde1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bfd8bdd154e0f85e37600797b7bde1b");
            return;
        }

        // Runs only when no redirect is dispatched; a dispatched constructor returns before these
        // assignments.
        this.offsetX = 0;
        this.offsetY = 0;
    }

    @Override
    public void readExtraProperty(int propertyId, Unarchived unarchived) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{propertyId,unarchived}, this, changeQuickRedirect, false, "e3901c9f6a6f8dac4dd415a488b4afa1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{propertyId,unarchived}, this, changeQuickRedirect, false, "e3901c9f6a6f8dac4dd415a488b4afa1");
            return;
        }
        // Offsets arrive as doubles and are narrowed to float, so very large or finely fractional
        // values lose precision.
        switch (propertyId) {
            case 36473:
                // If a span key is absent, that span stays null.
                this.leftSpan = unarchived.readObject(TextSpanModel.DECODER);
                break;
            case 23327:
                this.offsetX = (float) unarchived.readDouble();
                break;
            case 47960:
                this.offsetY = (float) unarchived.readDouble();
                break;
            case 54791:
                this.rightSpan = unarchived.readObject(TextSpanModel.DECODER);
                break;
            default:
                super.readExtraProperty(propertyId, unarchived);
                break;
        }
    }

    @Override
    public void switchModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8b760dd92418514f9635c64ab5edc49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8b760dd92418514f9635c64ab5edc49");
            return;
        }
        // A new TextCombinationParams replaces any earlier viewParams on each call.
        viewParams = new TextCombinationParams();
        viewParams.switchModel(this);
    }
}

package com.dianping.picasso.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.params.TextViewParams;

/**
 * 文本节点。
 */
public class TextModel extends PicassoModel {
    public static final DecodingFactory<TextModel> DECODER = new DecodingFactory<TextModel>() {
        @Override
        public TextModel[] createArray(int length) {
            return new TextModel[length];
        }

        @Override
        public TextModel createInstance() {
            return new TextModel();
        }
    };

    public static final int KEY_TEXT = hash16("text");
    public static final int KEY_TEXT_COLOR = hash16("textColor");
    public static final int KEY_TEXT_SIZE = hash16("textSize");
    public static final int KEY_NUMBER_OF_LINES = hash16("numberOfLines");

    public String text;
    public String textColor;
    public float textSize;
    public int numberOfLines;

    @Override
    public void readExtraProperty(int key, Unarchived unarchived) throws ArchiveException {
        if (key == KEY_TEXT) {
            text = unarchived.readString();
        } else if (key == KEY_TEXT_COLOR) {
            textColor = unarchived.readString();
        } else if (key == KEY_TEXT_SIZE) {
            textSize = (float) unarchived.readDouble();
        } else if (key == KEY_NUMBER_OF_LINES) {
            numberOfLines = (int) unarchived.readDouble();
        } else {
            super.readExtraProperty(key, unarchived);
        }
    }

    @Override
    public void switchModel() {
        viewParams = new TextViewParams();
        viewParams.switchModel(this);
    }
}

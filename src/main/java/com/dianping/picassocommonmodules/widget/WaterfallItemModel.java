/*
 * Decodes one waterfall item from an Unarchived source and reports its sticky offset through
 * StickyTopInterface. DECODER creates empty instances, and readExtraProperty then fills fields by
 * numeric key. Fields whose key is never read keep their Java defaults (0, false, null).
 * getStickyTop reads only stickyTop and converts it from dp to pixels each time it is called.
 */
package com.dianping.picassocommonmodules.widget;

import android.support.annotation.Keep;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.view.list.StickyTopInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaterfallItemModel extends GroupModel implements StickyTopInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final DecodingFactory<WaterfallItemModel> DECODER = new DecodingFactory<WaterfallItemModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public WaterfallItemModel[] createArray(int size) {
            return new WaterfallItemModel[size];
        }

        @Override
        public WaterfallItemModel createInstance() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy reports a patch for this method, the patched code supplies the
            // instance instead of the plain constructor.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d51999c794bd656d360ed44e5373a586", 4611686018427387904L) ? (WaterfallItemModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d51999c794bd656d360ed44e5373a586") : new WaterfallItemModel();
        }
    };
    public int identifier;
    public int reuseKey;
    public boolean sticky;
    /**
     * Boxed so that null can mean no sticky offset was decoded; getStickyTop then returns null
     * rather than 0.
     */
    public Float stickyTop;

    @Override
    @Keep
    public void readExtraProperty(int i, Unarchived unarchived) throws ArchiveException {
        Object[] objArr = {new Integer(i), unarchived};
        // When a patch is reported, it handles the property and none of the key branches below
        // run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "998b23e611517ae81f7c5fede1d080d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "998b23e611517ae81f7c5fede1d080d8");
        } else if (i == 23671) {
            this.sticky = unarchived.readBoolean();
        } else if (i == 25260) {
            this.stickyTop = Float.valueOf((float) unarchived.readDouble());
        } else if (i == 25263) {
            // Only the string's hashCode is kept, so equal strings give the same int but the text
            // itself is not stored; reuseKey below is derived the same way.
            this.identifier = unarchived.readString().hashCode();
        } else if (i != 58572) {
            super.readExtraProperty(i, unarchived);
        } else {
            this.reuseKey = unarchived.readString().hashCode();
        }
    }

    @Override // com.dianping.picasso.view.list.StickyTopInterface
    public Integer getStickyTop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9690cf0ba7193f52fd180002786a194", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9690cf0ba7193f52fd180002786a194");
        }
        Float f = this.stickyTop;
        if (f != null) {
            // The int cast drops the fractional part of the dp2px result, so 12.9 px becomes 12.
            return Integer.valueOf((int) PicassoUtils.dp2px(PicassoEnvironment.globalContext, f.floatValue()));
        }
        return null;
    }
}

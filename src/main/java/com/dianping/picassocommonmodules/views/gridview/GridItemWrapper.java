/*
 * Adapts grid item models to Picasso group views. createView makes an empty group view, and
 * updateView fills or rebuilds its child tree from the new model. getDecodingFactory and
 * getSubModels expose the decoder and the model's subviews as children. Actions try click binding
 * first and then fall back to the base wrapper.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.content.Context;
import android.support.annotation.Keep;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoGroupView;

public class GridItemWrapper extends BaseViewWrapper<PicassoGroupView, GridItemModel> {

    @Keep
    @Override
    public PicassoGroupView createView(Context context) {
        return new PicassoGroupView(context);
    }

    @Keep
    @Override
    public void updateView(PicassoGroupView view, PicassoView oldView, GridItemModel newModel, GridItemModel oldModel) {
        PicassoUtils.reUseViewTree(newModel, view, oldView);
    }

    @Keep
    @Override
    public DecodingFactory<GridItemModel> getDecodingFactory() {
        return GridItemModel.FACTORY;
    }

    @Keep
    @Override
    public PicassoModel[] getSubModels(GridItemModel model) {
        return model.subviews;
    }

    @Keep
    @Override
    public boolean bindAction(PicassoGroupView view, GridItemModel model, String action) {
        // When click binding reports true, the action is handled and the base wrapper is not
        // consulted.
        if (bindClickAction(view, model, action)) {
            return true;
        }

        return super.bindAction(view, model, action);
    }

    @Keep
    @Override
    public void unbindActions(PicassoGroupView view, GridItemModel model) {
        // Turns clickability off so a view reused for another model starts with neither clicks nor
        // long clicks enabled.
        view.setLongClickable(false);
        view.setClickable(false);
    }
}

package com.dianping.base;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.bridge.jshost.DefaultJsHost;
import com.dianping.picasso.PicassoView;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.sankuai.mhotel.R;

import org.json.JSONObject;

/**
 * Picasso view controller that also holds the JS host passed in at construction.
 */
public class PicassoViewCell extends PicassoViewController {

    public DefaultJsHost jsHost;

    public DefaultJsHost getJsHost() {
        return jsHost;
    }

    public PicassoViewCell(Context context, String url, Point measurement, JSONObject data, DefaultJsHost jsHost) {
        super(context, url, measurement, data);
        this.jsHost = jsHost;
    }

    @Override
    public View createView(ViewGroup parent) {
        // The layout is a merge, so inflate adds its PicassoView to parent as the last child and
        // returns parent. That child, not the first picasso_view in parent, is this cell's view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_picasso_cnb, parent);
        PicassoView picassoView = (PicassoView) parent.getChildAt(parent.getChildCount() - 1);
        picassoView.setAllowResize(false);
        bindPicassoView(picassoView);
        return picassoView;
    }
}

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
        // With a non-null parent, inflate attaches the layout to parent and returns parent, so
        // picasso_view is looked up under parent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_picasso_cnb, parent);
        PicassoView picassoView = (PicassoView) view.findViewById(R.id.picasso_view);
        picassoView.setAllowResize(false);
        bindPicassoView(picassoView);
        return view;
    }
}

/*
 * Shows an error page inside a FrameLayout. The constructor inflates one of three layouts chosen
 * by layoutCode, binds the child views, fills them from an ErrorViewConfig and then sends one
 * metric tagged from that same config. Each part of the page is shown when its value is given and
 * hidden when it is null. For image, title and message, a missing value falls back to a preset
 * chosen by the config's errorType. The public setters can be called later to change a single
 * part, and each first checks its view, because a layout may not contain that id.
 */
package com.meituan.android.errorview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.monitor.impl.MetricMonitor;
import com.sankuai.mhotel.R;

import java.util.Collections;
import java.util.Map;

public class ErrorView extends FrameLayout {

    private TextView titleView;
    private TextView messageView;
    private TextView buttonView;
    private TextView subButtonView;
    private TextView errorCodeView;
    private ImageView backButton;
    private ImageView errorImage;
    /**
     * Kept so that setImage and setImageByType can leave the image alone on the smallest layout
     * (code 180 or less).
     */
    private int layoutCode;
    private View layoutView;

    public ErrorView(Context context, int layoutCode, ErrorViewConfig config) {
        super(context);
        setup(context, layoutCode, config);
    }
    /**
     * May return null when the inflated layout has no error_image view.
     */
    public ImageView getErrorImage() {  
        return errorImage;  
    }
    /**
     * The page is fully filled before the metric is sent, and the metric is sent even when config
     * is null.
     */
    private void setup(Context context, int layoutCode, ErrorViewConfig config) {
        loadLayout(context, layoutCode, config);
        reportError(context, config);
    }
     private void loadLayout(Context context, int layoutCode, ErrorViewConfig config) {  
    this.layoutCode = layoutCode; // 保存布局代码  

    // 先移除所有子视图  
    removeAllViews();  

    // 使用 LayoutInflater 加载布局  
    LayoutInflater inflater = LayoutInflater.from(context);  
    // The thresholds are inclusive upper bounds: 180 or less picks errorpage3, 181 to 450 picks
    // errorpage2, and anything above picks errorpage1. For example, 450 gives errorpage2 and 451
    // gives errorpage1. With attachToRoot true, inflate returns this view, so layoutView is the
    // ErrorView itself.
    if (layoutCode <= 180) {
        Log.d("ErrorView", "loadLayout: errorpage3");
        layoutView = inflater.inflate(R.layout.errorpage3, this, true);  
    } else if (layoutCode <= 450) {
        Log.d("ErrorView", "loadLayout: errorpage2");
        layoutView = inflater.inflate(R.layout.errorpage2, this, true);  
    } else {
        Log.d("ErrorView", "loadLayout: errorpage1");
        layoutView = inflater.inflate(R.layout.errorpage1, this, true);  
    }  
    // bindViews must run before setErrorInfo. Otherwise every view field is still null and each
    // setter silently does nothing.
    bindViews(); // 绑定视图元素  
    setErrorInfo(config); // 设置错误信息  
}
    
     private void reportError(Context context, ErrorViewConfig config) {
        // Without a context no metric is built or sent.
        if(context == null){
            return;
        }
        MetricMonitor monitor = new MetricMonitor(10, context);
        if(config!=null){
            // bizName comes from the config's detail text and moduleName from its help URL, each
            // falling back to "default" when null.
            monitor.addTag("bizName", config.getDetailText()!=null? config.getDetailText() :"default")
                    .addTag("moduleName", config.getHelpUrl()!=null? config.getHelpUrl() :"default");
            if(config.getFooterText() != null){
                monitor.addTag("errorCode",config.getFooterText());

            }
            // Extras are added as further tags after the fixed ones. A null or empty map adds
            // nothing.
            if(config.getExtras()!= null && !config.getExtras().isEmpty()){
                for(Map.Entry<String, String> entry: config.getExtras().entrySet()){
                    monitor.addTag(entry.getKey(), entry.getValue());
                }
            }
        }else{
            monitor.addTag("bizName", "default").addTag("moduleName", "default");
        }
        // Records a single value of 1.0 under common_error_view, so each constructed view counts
        // once.
        monitor.addValues("common_error_view", Collections.singletonList(Float.valueOf((float) 1.0f))).send();
}
    //initView
    private void bindViews() {
        // findViewById returns null for any id the chosen layout lacks, which is why every setter
        // below null-checks its view.
        errorImage = (ImageView) layoutView .findViewById(R.id.error_image);
        titleView = (TextView) layoutView.findViewById(R.id.error_title);
        messageView = (TextView) layoutView.findViewById(R.id.error_message);
        buttonView = (TextView) layoutView.findViewById(R.id.error_btn);
        subButtonView = (TextView) layoutView.findViewById(R.id.error_subBtn);
        errorCodeView = (TextView) layoutView.findViewById(R.id.error_subcode);
        backButton = (ImageView) layoutView.findViewById(R.id.back_btn);

    }

    /**
     * Null hides the title rather than clearing it. A non-null value also makes it visible again
     * after an earlier hide.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            if (title != null) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(GONE);
            }
        }
    }
    public void setMessage(String message) {
        if (messageView != null) {
            if (message != null) {
                messageView.setText(message);
                messageView.setVisibility(VISIBLE);
            } else {
                messageView.setVisibility(GONE);
            }
        }
    }

    public void setImage(Bitmap image) {
        // On layouts with code 180 or less the image is never changed, even when a bitmap is
        // given.
        if (errorImage != null && layoutCode > 180) {
            if (image != null) {
                errorImage.setVisibility(VISIBLE);
                errorImage.setImageBitmap(image);
            } else {
                errorImage.setVisibility(GONE);
            }
        }
    }
    /**
     * A null listener hides the button, so a config without a button listener shows no main button
     * at all.
     */
    public void setButtonOnClickListener(OnClickListener listener) {
        if (buttonView != null) {
            if (listener != null) {
                buttonView.setVisibility(VISIBLE);
                buttonView.setOnClickListener(listener);
            } else {
                buttonView.setVisibility(GONE);
            }
        }
    }
    public void setBtnText(String text) {
        // Null or empty text is ignored, leaving whatever text the layout or an earlier call set.
        if (buttonView != null && text != null && !text.isEmpty()) {
            buttonView.setText(text);
        }
    }
    public void setSubButtonOnClickListener(OnClickListener listener) {
        if (subButtonView != null) {
            if (listener != null) {
                subButtonView.setVisibility(VISIBLE);
                subButtonView.setOnClickListener(listener);
            } else {
                subButtonView.setVisibility(GONE);
            }
        }
    }
    public void setSubBtnText(String text) {
        if (subButtonView != null && text != null && !text.isEmpty()) {
            subButtonView.setText(text);
        }
    }
    public void setErrorCode(String errorCode) {
        if (errorCodeView != null) {
            // An empty string hides the code just like null. setTitle and setMessage, by contrast,
            // would show an empty string.
            if (errorCode != null && !errorCode.isEmpty()) {
                errorCodeView.setText(errorCode);
                errorCodeView.setVisibility(VISIBLE);
            } else {
                errorCodeView.setVisibility(GONE);
            }
        }
    }
    public void setBackBtnOnClickListener(OnClickListener listener) {
        if (backButton != null) {
            if (listener != null) {
                // The back icon drawable is assigned every time a listener is set, and only then.
                backButton.setImageResource(R.drawable.op_back);
                backButton.setVisibility(VISIBLE);
                backButton.setOnClickListener(listener);
            } else {
                backButton.setVisibility(GONE);
            }
        }
    }
    public void setErrorInfo(ErrorViewConfig config) {
        // A null config leaves the inflated layout as it is. For image, title and message, an
        // explicit value wins and errorType is consulted only when that value is null. The buttons
        // and error code are always applied, so a null there hides the view.
        if(config != null) {
            if (config.getImage() != null) {
                this.setImage(config.getImage());
            }else {
                this.setImageByType(config.getErrorType());
            }
            if (config.getTitle() != null) {
                this.setTitle(config.getTitle());
            }else {
                this.setTitleByType(config.getErrorType());
            }
            if (config.getMessage() != null) {
                this.setMessage(config.getMessage());
            }else{
                this.setMessageByType(config.getErrorType());
            }
            this.setButtonOnClickListener(config.getButtonListener());
            this.setBtnText(config.getButtonText());
            this.setSubButtonOnClickListener(config.getSecondaryListener());
            this.setSubBtnText(config.getSecondaryText());
            // The footer text serves both as the visible error code and as the errorCode metric
            // tag.
            this.setErrorCode(config.getFooterText());
        }
    }

    //根据类型设置错误图片  
    private void setImageByType(int errorType) {  
        // Unknown types hide the image. Known types only set the drawable and do not force
        // VISIBLE, so visibility stays as the layout or an earlier call left it.
        if (errorImage != null && layoutCode > 180) {
            switch (errorType) {  
                case 0:  
                    errorImage.setImageResource(R.drawable.no_network);  
                    break;  
                case 1:  
                    errorImage.setImageResource(R.drawable.no_content);  
                    break;  
                case 2:  
                    errorImage.setImageResource(R.drawable.no_result);  
                    break;  
                case 3:  
                    errorImage.setImageResource(R.drawable.no_address);  
                    break;  
                case 4:  
                    errorImage.setImageResource(R.drawable.no_message);  
                    break;  
                default:  
                    errorImage.setVisibility(GONE);  
            }  
        }  
    }  
    //根据类型设置错误标题  
    private void setTitleByType(int errorType) {  
        if (titleView == null) {  
            return;  
        }  
        // Types 0 to 4 map to preset title strings, and any other value hides the title.
        switch (errorType) {  
            case 0:  
                titleView.setText(R.string.error_title_no_network);  
                break;  
            case 1:  
                titleView.setText(R.string.error_title_no_content);  
                break;  
            case 2:  
                titleView.setText(R.string.error_title_no_result);  
                break;  
            case 3:  
                titleView.setText(R.string.error_title_no_address);  
                break;  
            case 4:  
                titleView.setText(R.string.error_title_no_message);  
                break;  
            default:  
                titleView.setVisibility(GONE);  
        }  
    }  
    //根据类型设置错误消息  
    private void setMessageByType(int errorType) {  
        if (messageView == null) {  
            return;  
        }  
        // Only types 0 and 2 have a preset message. Types 1, 3 and 4 fall to default and hide the
        // message while their title and image still show. For example, errorType 3 shows the
        // no-address picture and title with no message.
        switch (errorType) {  
            case 0:  
                messageView.setText(R.string.error_message_no_network);  
                break;  
            case 2:  
                messageView.setText(R.string.error_message_no_result);  
                break;  
            default:  
                messageView.setVisibility(GONE);  
        }  
    }  
}

/*
 * Floating panel that shows network tunnel state from NetworkDebugMonitor and lets the user change
 * it. The constructor inflates the layout, binds views and click handlers, registers itself as the
 * monitor's listener and renders once, and every onDataChanged from the monitor renders again
 * through updateViews. updateViews reads NVGlobal's forced tunnel, the monitor's connection flags,
 * static counters and per-connection stats. It also stores Boolean tags on the two
 * connect/disconnect buttons, and onClick reads those tags to choose which monitor request to
 * make. The close button only notifies the PanelDismissListener and leaves removing the window to
 * whoever set that listener.
 */
package com.dianping.nvnetwork.debug;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.text.DecimalFormat;

public class NVNetworkDebugPanelView extends LinearLayout implements View.OnClickListener, NetworkDebugMonitor.UpdateListener2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView tvAllCip;
    private TextView tvAllHttp;
    private TextView tvDefault;
    private TextView tvTunnelStatus;
    private TextView tvCloseTunnel;
    private TextView tvSharkCipInfo;
    private LinearLayout ipInfoLayout;
    private TextView tvSharkHttpInfo;
    private TextView tvSharkPushStatus;
    private TextView tvCloseSharkPushTunnel;
    private TextView tvSharkPushInfo;
    private TextView ivClose;
    /**
     * Shared monitor instance: the source of flags, counters and connections, and the target of
     * the button requests.
     */
    private NetworkDebugMonitor tunnelManager;
    /**
     * Notified only by the close button; while it is null, clicking close does nothing.
     */
    private PanelDismissListener dismissListener;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private DecimalFormat decimalFormat;

    public NVNetworkDebugPanelView(Context context) {
        // Delegates to the two-argument constructor, so all setup happens there before this
        // constructor's own patch guard runs.
        this(context, null);
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b87ea9f2e7dae5d6fd0efd2bcf959a17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b87ea9f2e7dae5d6fd0efd2bcf959a17");
        }
    }

    public NVNetworkDebugPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] args = new Object[]{context, attrs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "48bdd913bb9406a32a91f678b30e9cc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "48bdd913bb9406a32a91f678b30e9cc4");
        } else {
            // "#.00" prints exactly two decimals and no leading zero below one: 3.5 gives "3.50"
            // and 0.5 gives ".50".
            this.decimalFormat = new DecimalFormat("#.00");
            this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            // Inflating with attachToRoot true makes the layout's views children of this
            // LinearLayout, which lets bindViews find them with findViewById.
            LayoutInflater.from(this.getContext()).inflate(R.layout.view_nvnetwork_debug_panel, this, true);
            this.bindViews();
            this.tunnelManager = NetworkDebugMonitor.getInstance();
            // From here on the monitor calls onDataChanged on this panel.
            this.tunnelManager.setListener(this);
            // The first render also sets the button tags that onClick casts to Boolean.
            this.updateViews();
        }
    }

    private void bindViews() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8cb130c64e9a83249d9da6740227f749", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8cb130c64e9a83249d9da6740227f749");
        } else {
            this.tvAllCip = (TextView)this.findViewById(R.id.view_nvnetwork_dp_tv_all_cip);
            this.tvAllHttp = (TextView)this.findViewById(R.id.view_nvnetwork_dp_tv_all_http);
            this.tvDefault = (TextView)this.findViewById(R.id.view_nvnetwork_dp_tv_default);
            this.tvTunnelStatus = (TextView)this.findViewById(R.id.view_nvnetwork_dp_tv_tunnel_status);
            this.tvCloseTunnel = (TextView)this.findViewById(R.id.view_nvnetwork_dp_tv_close_tunnel);
            this.tvSharkCipInfo = (TextView)this.findViewById(R.id.view_nvnetwork_dp_tv_shark_cip_info);
            this.ipInfoLayout = (LinearLayout)this.findViewById(R.id.view_nvnetwork_dp_lin_ipinfo);
            this.tvSharkHttpInfo = (TextView)this.findViewById(R.id.view_nvnetwork_dp_tv_shark_http_info);
            this.tvSharkPushStatus = (TextView)this.findViewById(R.id.view_nvnetwork_dp_tv_sharkpush_status);
            this.tvCloseSharkPushTunnel = (TextView)this.findViewById(R.id.view_nvnetwork_dp_tv_close_sharkpush_tunnel);
            this.tvSharkPushInfo = (TextView)this.findViewById(R.id.view_nvnetwork_dp_tv_sharkpush_info);
            this.ivClose = (TextView)this.findViewById(R.id.view_nvnetwork_dp_iv_close);
            // Only these six views plus bt_advance react to clicks, and all of them go through
            // onClick; the status and info views only display text.
            this.tvAllCip.setOnClickListener(this);
            this.tvAllHttp.setOnClickListener(this);
            this.tvDefault.setOnClickListener(this);
            this.tvCloseTunnel.setOnClickListener(this);
            this.tvCloseSharkPushTunnel.setOnClickListener(this);
            this.ivClose.setOnClickListener(this);
            this.findViewById(R.id.bt_advance).setOnClickListener(this);
        }
    }

    private void updateViews() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e88ae033cbc49f8a1137802b9c1bb6c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e88ae033cbc49f8a1137802b9c1bb6c1");
        } else {
            // ARGB with alpha C4 (196 of 255): translucent white for idle mode buttons,
            // translucent orange for the active one.
            int defaultBgColor = Color.parseColor("#C4FFFFFF");
            int selectColor = Color.parseColor("#C4FF8C00");
            // All three are reset first and at most one is highlighted; a forceTunnel value other
            // than -1, 2 or 3 highlights none.
            this.tvAllCip.setBackgroundColor(defaultBgColor);
            this.tvAllHttp.setBackgroundColor(defaultBgColor);
            this.tvDefault.setBackgroundColor(defaultBgColor);
            int tunnel = NVGlobal.forceTunnel();
            if (tunnel == -1) {
                this.tvDefault.setBackgroundColor(selectColor);
            } else if (tunnel == 2) {
                this.tvAllCip.setBackgroundColor(selectColor);
            } else if (tunnel == 3) {
                this.tvAllHttp.setBackgroundColor(selectColor);
            }

            this.tvTunnelStatus.setText(this.tunnelManager.tunnelConnected ? "长连已建立" : "长连已断开");
            // The tag captures tunnelConnected at render time, and a click acts on this tag rather
            // than on the live flag.
            if (this.tunnelManager.tunnelConnected) {
                this.tvCloseTunnel.setText("断开长连");
                this.tvCloseTunnel.setTag(true);
            } else {
                this.tvCloseTunnel.setText("重新连接");
                this.tvCloseTunnel.setTag(false);
            }

            // Counts print as requests/succeeded/failed, e.g. 10 requests with 8 succeeded, 2
            // failed and no failovers show as "shark(cip):10/8/2 failover:0".
            StringBuilder sb = new StringBuilder();
            sb.append("shark(cip):");
            sb.append(NetworkDebugMonitor.cipRequestCount);
            sb.append("/");
            sb.append(NetworkDebugMonitor.cipSucceededCount);
            sb.append("/");
            sb.append(NetworkDebugMonitor.cipFailedCount);
            sb.append(" failover:");
            sb.append(NetworkDebugMonitor.failoverCount);
            this.tvSharkCipInfo.setText(sb.toString());
            sb = new StringBuilder();
            sb.append("shark(http):");
            sb.append(NetworkDebugMonitor.httpRequestCount);
            sb.append("/");
            sb.append(NetworkDebugMonitor.httpSucceededCount);
            sb.append("/");
            sb.append(NetworkDebugMonitor.httpFailedCount);
            this.tvSharkHttpInfo.setText(sb.toString());
            // Rebuilt from scratch on every update, with one TextView per entry in connections,
            // all sharing one MATCH_PARENT by WRAP_CONTENT params object.
            this.ipInfoLayout.removeAllViews();
            LayoutParams params = new LayoutParams(-1, -2);

            for (ConnectionStats stat : this.tunnelManager.connections.values()) {
                TextView child = new TextView(this.getContext());
                sb = new StringBuilder();
                sb.append(stat.host);
                sb.append(" ");
                sb.append(stat.type != null ? stat.type : "");
                sb.append("  ");
                sb.append(stat.totalCount);
                // Html.fromHtml renders everything after the line break small and red; a null type
                // prints as an empty string.
                sb.append("<br> <font color='red' size='10px'><small>rate:");
                sb.append(stat.errorCount);
                sb.append("/ack:");
                sb.append(stat.failCount);
                sb.append("/rtt:");
                sb.append(stat.timeoutCount);
                sb.append("/reqCnt:");
                sb.append(stat.successCount);
                sb.append("/score:");
                // avgTime goes through decimalFormat, so 2.0 shows as "2.00".
                sb.append(this.decimalFormat.format(stat.avgTime));
                sb.append("</small></font>");
                child.setText(Html.fromHtml(sb.toString()));
                this.ipInfoLayout.addView(child, params);
            }

            // The status text follows tunnelSelected, while the detail line below depends
            // separately on selectedTunnel being non-null.
            this.tvSharkPushStatus.setText(this.tunnelManager.tunnelSelected ? "已建立" : "已断开");
            if (this.tunnelManager.selectedTunnel != null) {
                String loginStatusText;
                // Codes 0 to 3 each get their own text; any other code falls back to the same text
                // as 0.
                switch(this.tunnelManager.loginStatus) {
                    case 0:
                        loginStatusText = "未登录";
                        break;
                    case 1:
                        loginStatusText = "登录中";
                        break;
                    case 2:
                        loginStatusText = "登录成功";
                        break;
                    case 3:
                        loginStatusText = "服务端不可用";
                        break;
                    default:
                        loginStatusText = "未登录";
                }

                StringBuilder pushInfo = new StringBuilder();
                // selectedTunnel is read as a key/value entry; the key is appended as is and a
                // null value prints as empty.
                pushInfo.append(this.tunnelManager.selectedTunnel.getKey());
                pushInfo.append(" ");
                pushInfo.append(this.tunnelManager.selectedTunnel.getValue() != null ? this.tunnelManager.selectedTunnel.getValue() : "");
                pushInfo.append("\n");
                pushInfo.append("loginStatus:");
                pushInfo.append(loginStatusText);
                pushInfo.append("  recvMsg:");
                pushInfo.append(NetworkDebugMonitor.receivedMsgCount);
                this.tvSharkPushInfo.setText(pushInfo.toString());
                this.tvSharkPushInfo.setVisibility(View.VISIBLE);
                this.tvCloseSharkPushTunnel.setText("断开连接");
                this.tvCloseSharkPushTunnel.setTag(true);
            } else {
                // With no selected tunnel the detail line is GONE, taking no space, and the button
                // tag becomes false.
                this.tvSharkPushInfo.setVisibility(View.GONE);
                this.tvCloseSharkPushTunnel.setText("重新连接");
                this.tvCloseSharkPushTunnel.setTag(false);
            }

            this.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        Object[] args = new Object[]{v};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b1a3c02f5e7b3e84ed1750e3a5c08b33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b1a3c02f5e7b3e84ed1750e3a5c08b33");
        } else {
            if (v.getId() == R.id.view_nvnetwork_dp_tv_close_tunnel) {
                // Reads the tag set by the last updateViews: true calls requestTunnelReport, false
                // calls requestForceTunnel.
                if ((Boolean)v.getTag()) {
                    this.tunnelManager.requestTunnelReport();
                } else {
                    this.tunnelManager.requestForceTunnel();
                }
            } else if (v.getId() == R.id.view_nvnetwork_dp_tv_close_sharkpush_tunnel) {
                // Same tag pattern for the second button: true calls requestLoginReport, false
                // calls requestDebugReset.
                if ((Boolean)v.getTag()) {
                    this.tunnelManager.requestLoginReport();
                } else {
                    this.tunnelManager.requestDebugReset();
                }
            } else if (v.getId() == R.id.view_nvnetwork_dp_iv_close) {
                if (this.dismissListener != null) {
                    this.dismissListener.onDismiss();
                }
            } else if (v.getId() == R.id.view_nvnetwork_dp_tv_all_cip) {
                // The three mode buttons only set NVGlobal's forced tunnel to 2, 3 or -1; the
                // highlight changes on the next updateViews, not here.
                NVGlobal.setForceTunnel(2);
            } else if (v.getId() == R.id.view_nvnetwork_dp_tv_all_http) {
                NVGlobal.setForceTunnel(3);
            } else if (v.getId() == R.id.view_nvnetwork_dp_tv_default) {
                NVGlobal.setForceTunnel(-1);
            } else if (v.getId() == R.id.bt_advance) {
                // Settings open only when the panel's context is an Activity; otherwise the click
                // is ignored.
                if (this.getContext() instanceof Activity) {
                    this.openSettings((Activity)this.getContext());
                }
            }

        }
    }

    private void openSettings(Activity activity) {
        Object[] args = new Object[]{activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a11fe53fabdde567df40c872a8200018", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a11fe53fabdde567df40c872a8200018");
        } else {
            // Adds NvSettingFragment with an empty tag and no container view; commit is
            // asynchronous, so the fragment attaches after this method returns.
            activity.getFragmentManager().beginTransaction().add(new NvSettingFragment(), "").commit();
        }
    }

    @Override
    public void onDataChanged() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d79811ffac36409974cee35d9cc1fc4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d79811ffac36409974cee35d9cc1fc4b");
        } else {
            // Any monitor change re-renders the whole panel, including rebuilding the connection
            // list.
            this.updateViews();
        }
    }

    public void setDismissListener(PanelDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setParams(WindowManager.LayoutParams lp) {
        this.layoutParams = lp;
    }

    /**
     * Callback fired from onClick when the close button is clicked.
     */
    public interface PanelDismissListener {
        void onDismiss();
    }
}

/*
 * Registers the script bridge module apiMonitor, whose pvWithParams reports one API call's
 * metrics. Script passes the values as an APIData model. The method checks them, then posts a
 * Runnable through JseHelper that copies each field and forwards them to PicassoMonitor.pv4.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.jse.JseHelper;
import com.dianping.picassocontroller.module.PicassoModule;
import com.dianping.picassocontroller.monitor.PicassoMonitor;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoViewController;

@PCSBModule(
		name = "apiMonitor"
)
@Keep
public class ApiMonitorModule extends PicassoModule {

	/**
	 * 上报一次接口监控数据
	 *
	 * @param data  接口监控数据
	 */
	@Keep
	@PCSBMethod(name = "pvWithParams")
	public void pvWithParams(final PicassoHost pcsHost,final APIData data) {


		// Drops the report without any callback or log when the host, its context, the data or cmd
		// is missing or empty.
		if (pcsHost == null || pcsHost.getContext() == null || data == null || TextUtils.isEmpty(data.cmd)) {
			return;
		}

		JseHelper.post((PicassoViewController) pcsHost, new Runnable() {
			@Override
			public void run() {

				final String cmd = data.cmd;				// 命令
				final int responseTime = data.responseTime; // 请求耗时
				final int code = data.code;				 	// 错误码
				final int network = data.network;		   	// 网络类型
				final int tunnel = data.tunnel;			 	// 通道类型
				final int requestBytes = data.requestBytes; 	// 请求消耗流量
				final int responseBytes = data.responseBytes;   // 返回消耗流量
				final String ip = data.ip;				  	// IP地址
				// Turns the sample rate from a fraction into a whole percent, and the cast
				// truncates: the default 1f becomes 100, and 0.255f becomes 25.
				final int uploadSample = (int)(data.uploadSample * 100); // 上传采样率，按百分比上报
				final String extend = data.extend;		  // 扩展信息
				// The timestamp is read when the Runnable runs, not when pvWithParams was called.
				PicassoMonitor.getInstance(pcsHost.getContext()).pv4(System.currentTimeMillis(), cmd, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extend, uploadSample);

			}
		});


	}

	@Keep
	@PCSModel
	public static class APIData {
		/**
		 * cmd has no default; a report whose cmd is left unset is dropped by the guard in
		 * pvWithParams.
		 */
		public String cmd;					 	// 命令
		public int responseTime; 				// 请求耗时
		public int code;		 				// 错误码
		public int network = 0;				 	// 网络类型
		public int tunnel = 0;				 	// 通道类型
		public int requestBytes = 0; 			// 请求消耗流量
		public int responseBytes = 0;   		// 返回消耗流量
		public String ip = "";				 	// IP地址
		public float uploadSample = 1f; 		// 上传采样率
		public String extend = "";		 		// 扩展信息
	}


}

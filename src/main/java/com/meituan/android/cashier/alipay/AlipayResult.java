/*
 * Wraps the raw string from an Alipay payment and pulls fields out of it on demand, re-parsing it
 * as ';'-separated entries through AlipayUtils.parseQuery on every getter call. getResultStatus
 * and getSuccess read the status code and success flag, isPaySuccess combines them, and
 * getResultMessage turns the status into text through AlipayUtils.getErrorMessage. Parse errors
 * are caught, so getters return null or a fallback instead of throwing.
 */
package com.meituan.android.cashier.alipay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class AlipayResult {
	/**
	 * Static hook passed to every PatchProxy check in this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public String rawResult;

	/**
	 * Only stores the string; nothing is parsed until a getter runs.
	 */
	public AlipayResult(String rawResult) {
		// When PatchProxy reports support, the call is dispatched through it and the body below is
		// skipped.
		if (PatchProxy.isSupport(new Object[]{rawResult}, this, changeQuickRedirect, false, "70e7f4d7328ee0f2dcc22c109d6ff8f2", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{rawResult}, this, changeQuickRedirect, false, "70e7f4d7328ee0f2dcc22c109d6ff8f2");
		} else {
			this.rawResult = rawResult;
		}
	}

	public String getSuccess() {
		String success;
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a5974baada55efd54b42432ad1f4eb3", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a5974baada55efd54b42432ad1f4eb3");
		}
		String success2 = null;
		try {
			String result = AlipayUtils.parseQuery(this.rawResult, ";").getString("result");
			// strip the surrounding braces before splitting the inner query on '&'
			JSONObject jsonResult = AlipayUtils.parseQuery(result.substring(1, result.length() - 1), "&");
			if (jsonResult.has("success")) {
				success2 = jsonResult.getString("success");
				// Quotes are removed so a value of "\"true\"" becomes "true", which isPaySuccess
				// compares against.
				success = success2.replace("\"", "");
			} else {
				// No success key gives null, which isPaySuccess treats as not paid.
				success = null;
			}
			return success;
		} catch (Exception e) {
			e.printStackTrace();
			return success2;
		}
	}

	public String getResultStatus() {
		String resultStatus;
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "154b47aa5015f084c9668c6b05c36fa0", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "154b47aa5015f084c9668c6b05c36fa0");
		}
		String resultStatus2 = null;
		try {
			// A status entry of "{9000}" becomes "9000"; a missing key makes getString throw, and
			// the catch returns null.
			resultStatus = AlipayUtils.parseQuery(this.rawResult, ";").getString("resultStatus").replace("{", "").replace("}", "");
		} catch (Exception e) {
			e.printStackTrace();
			resultStatus = resultStatus2;
		}
		return resultStatus;
	}

	public boolean isPaySuccess() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c5e9c861847adc5e08f94a351ca91d6", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c5e9c861847adc5e08f94a351ca91d6")).booleanValue();
		}
		// Either getter returning null fails its equals check, so malformed input counts as
		// unpaid.
		String resultStatus = getResultStatus();
		// paid only when success is "true" and the status code is 9000
		if (!"true".equals(getSuccess()) || !"9000".equals(resultStatus)) {
			return false;
		}
		return true;
	}

	public String getResultMessage() {
		String message;
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4753752b21ecb8d6532b9d7e837ae436", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4753752b21ecb8d6532b9d7e837ae436");
		}
		// Fixed failure text, returned only when the message lookup throws.
		String message2 = "支付失败";
		try {
			message = AlipayUtils.getErrorMessage(getResultStatus());
		} catch (Exception e) {
			e.printStackTrace();
			message = message2;
		}
		return message;
	}

	/**
	 * The memo entry of the result ("memo={...}"), braces stripped; null when it is missing.
	 */
	public String getMemo() {
		try {
			return AlipayUtils.parseQuery(this.rawResult, ";").getString("memo").replace("{", "").replace("}", "");
		} catch (Exception e) {
			return null;
		}
	}
}

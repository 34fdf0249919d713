/*
 * Holds one VERIFY_INFO_REQUEST row as a text key, a days string and a lastModified value with
 * plain getters and setters.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class VerifyInfoRequest {
	public static ChangeQuickRedirect changeQuickRedirect;

	private String key;
	private String days;
	private Long lastModified;

	public VerifyInfoRequest() {
	}

	/**
	 * days and lastModified stay null, and VerifyInfoRequestDao stores them as SQL NULL.
	 */
	public VerifyInfoRequest(String key) {
		this.key = key;

	}

	/**
	 * Parameter order matches the column order in which VerifyInfoRequestDao reads a row.
	 */
	public VerifyInfoRequest(String key, String days, Long lastModified) {
		this.key = key;

		this.days = days;
		this.lastModified = lastModified;
	}

	public  String getKey() {
		return key;
	}

	public  void setKey(String key) {
		this.key = key;
	}

	public  String getDays() {
		return days;
	}

	public  void setDays(String days) {
		this.days = days;
	}

	public  Long getLastModified() {
		return lastModified;
	}

	public  void setLastModified(Long lastModified) {
		this.lastModified = lastModified;
	}
}

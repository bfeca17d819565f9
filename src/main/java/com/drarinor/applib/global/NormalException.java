/*
 * Checked exception carrying a message, an optional cause and a string error code that toString
 * prints beside the message.
 */
package com.drarinor.applib.global;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class NormalException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty string, so the constructors that take no error code still give getErrCode
	 * a non-null value.
	 */
	private String errCode = "";

	public NormalException(String message, String errCode) {
		super(message);
		this.errCode = errCode;
	}

	public NormalException(String message, Throwable cause) {
		super(message, cause);
	}

	public NormalException(String message, String errCode, Throwable cause) {
		super(message, cause);
		this.errCode = errCode;
	}

	public NormalException(String message) {
		super(message);
	}

	public @NonNull
	String getErrCode() {
		return errCode;
	}

	public void setErrCode(@Nullable String errCode) {
		// Null and empty codes are both stored as an empty string.
		if (TextUtils.isEmpty(errCode)) {
			this.errCode = "";
		} else {
			this.errCode = errCode;
		}
	}

	@Override
	public String toString() {
		// Uses the runtime class name, so subclasses print their own; for example new
		// NormalException("timeout", "E01") gives "NormalException ErrCode:E01, ErrMsg:timeout".
		return getClass().getSimpleName() + " ErrCode:" + errCode + ", ErrMsg:"
			+ getMessage();
	}

}

/*
 * Carries an error code plus replacement values for the message placeholders, which handleError
 * turns into the action's errorCode and errorMessage.
 */
package com.bribedex.core.exception;

/**
 * 业务异常：带错误编码，以及错误信息中占位符 {0}、{1} … 的替换值
 */
public class ServiceException extends Exception {

	private String errorCode;

	/**
	 * Stays null until setErrorStations is called, because the constructor does not set it.
	 */
	private String[] errorStations;

	public ServiceException(String errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	// 获取错误编码
	public String getErrorCode() {
		return errorCode;
	}

	// 获取错误信息中占位符的替换值
	public String[] getErrorStations() {
		return errorStations;
	}

	// 设置错误信息中占位符的替换值
	public void setErrorStations(String[] errorStations) {
		this.errorStations = errorStations;
	}
}

/*
 * Struts base action that holds error state (code, message, placeholder values) exposed through
 * getters. Its helpers reach the servlet request and session through ActionContext, so they must
 * run while a request is being handled. Session storage uses the HTTP session id as its single
 * key. handleError fills the error fields from a ServiceException, or wraps any other exception,
 * keeps any message already set, and logs. For ServiceException messages, formatErrorMessage then
 * replaces {0}, {1}… with the errorStations values.
 */
package com.bribedex.core.base;

import com.bribedex.core.exception.ServiceException;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage(value = "default")
@Namespace(value = "/")
public class BaseAction extends ActionSupport {
	public String errorCode;

	public String errorMessage;

	public String[] errorStations = null;

	public String webPath;

	public Map<String, String> formMap;

	public BaseAction() {
	}

	public Map<String, String> getFormMap() {
		return formMap;
	}

	public void setFormMap(Map<String, String> formMap) {
		this.formMap = formMap;
	}

	/**
	 * setSessionObject 设置session，专门访问session, key为sessionId
	 */
	@SuppressWarnings("unchecked")
	protected void setSessionObject(Object obj) {
		// Because the key is always the session id, a later call replaces the object stored
		// earlier for this session.
		ActionContext.getContext().getSession().put(getSessionId(), obj);
	}

	/**
	 * getSessionObject 得到session, key为sessionId
	 */
	protected Object getSessionObject() {
		return ActionContext.getContext().getSession().get(getSessionId());
	}

	/**
	 * 得到request对象
	 */
	public HttpServletRequest getRequest() {
		return (HttpServletRequest) ActionContext.getContext().get(
				ServletActionContext.HTTP_REQUEST);
	}

	/**
	 * 得到sessionId
	 */
	public String getSessionId() {
		return this.getRequest().getSession().getId();
	}

	/**
	 * 得到应用上下文路径
	 */
	public String getWebPath() {
		return this.getRequest().getContextPath();
	}

	// 设置错误编码
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	// 获取错误编码
	public String getErrorCode() {
		return this.errorCode;
	}

	// 获取错误信息
	public String getErrorMessage() {
		return this.errorMessage;
	}

	// 设置错误信息
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	// 设置错误信息中占位符的替换值
	public void setErrorStations(String[] errorStations) {
		this.errorStations = errorStations;
	}

	// 清除session
	public void clearSession() {
		try {
			ActionContext.getContext().getSession().clear();
			// Clears the session attributes first and then invalidates the session; any exception
			// from either step is ignored.
			ServletActionContext.getRequest().getSession().invalidate();
		} catch (Exception ex) {
		}
	}


	// action中处理错误异常
	protected void handleError(Exception ex) {
		Log logger = LogFactory.getLog(this.getClass());
		if (ex instanceof ServiceException) {
			ServiceException e = (ServiceException) ex;
			this.errorCode = e.getErrorCode();
			if (this.errorCode == null || this.errorCode.equals("")) {
				this.errorCode = AppConstants.DEFAULT_ERRCODE;
			}
			// A message the action set beforehand takes precedence over the exception's own
			// message.
			if (this.errorMessage == null
					|| this.errorMessage.trim().equals("")) {
				this.errorMessage = e.getMessage();
			}
			this.errorStations = e.getErrorStations();
			// Placeholders are filled only when values exist and the message is not blank.
			if (this.errorStations != null && this.errorMessage != null
					&& this.errorMessage.trim().length() != 0) {
				this.errorMessage = formatErrorMessage();
			}
			logger.error("handleError:" + e.getErrorCode(), e);
		} else {
			// Any other exception is wrapped with the default code and a generic message, and the
			// original is kept as the cause for the log.
			ServiceException e = new ServiceException(
					AppConstants.DEFAULT_ERRCODE,
					"An unknown error occurred the transaction.", ex);
			this.errorCode = e.getErrorCode();
			if (this.errorMessage == null
					|| this.errorMessage.trim().equals("")) {
				this.errorMessage = e.getMessage();
			}

			logger.error("handle unknow error:" + e.getMessage(), e);
		}
	}

	private String formatErrorMessage() {
		Log logger = LogFactory.getLog(this.getClass());
		String messageTemp = this.errorMessage;
		try {
			// Example: "Field {0} exceeds {1}" with values ["name","20"] becomes "Field name
			// exceeds 20"; only the first occurrence of each {i} is replaced.
			for (int i = 0; i < this.errorStations.length; i++) {
				String tempStr = "{" + i + "}";
				int index = messageTemp.indexOf(tempStr);
				messageTemp = messageTemp.substring(0, index)
						+ this.errorStations[i]
						+ messageTemp.substring(index + tempStr.length());
			}
			return messageTemp;
		} catch (Exception e) {
			logger.error("handle unknow error:" + e.getMessage(), e);
			return this.errorMessage;
		}
	}
}

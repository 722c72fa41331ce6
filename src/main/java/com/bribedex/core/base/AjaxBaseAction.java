/*
 * Base for actions in the /ajax namespace under ajaxPackage. It keeps BaseAction's behavior and
 * overrides only its getters, to mark them @JSON(serialize = false).
 */
package com.bribedex.core.base;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.json.annotations.JSON;

@ParentPackage(value = "ajaxPackage")
@Namespace(value = "/ajax")
public class AjaxBaseAction extends BaseAction {

	public AjaxBaseAction() {
	}

	/**
	 * Each override only delegates, so JSON output of the action leaves out the request, session
	 * id and context path.
	 */
	@Override
	@JSON(serialize = false)
	public HttpServletRequest getRequest() {
		return super.getRequest();
	}

	@Override
	@JSON(serialize = false)
	public String getSessionId() {
		return super.getSessionId();
	}

	@Override
	@JSON(serialize = false)
	public String getWebPath() {
		return super.getWebPath();
	}

}

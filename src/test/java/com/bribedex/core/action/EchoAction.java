package com.bribedex.core.action;

import com.bribedex.core.base.AjaxBaseAction;

/** Test action, mapped by the convention plugin to /ajax/echo.action. */
public class EchoAction extends AjaxBaseAction {

	private String greeting;

	public String execute() {
		greeting = "hello " + formMap.get("name");
		return SUCCESS;
	}

	public String getGreeting() {
		return greeting;
	}

	// let the test reach BaseAction's protected methods
	public void fail(Exception ex) {
		handleError(ex);
	}

	public void remember(Object obj) {
		setSessionObject(obj);
	}

	public Object remembered() {
		return getSessionObject();
	}
}

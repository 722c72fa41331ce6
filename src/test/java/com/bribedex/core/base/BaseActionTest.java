/*
 * Drives EchoAction through Struts to check the action base class. The tests cover JSON output,
 * one stored object per session, and how handleError fills errorCode and errorMessage. The error
 * tests create the action directly rather than through Struts.
 */
package com.bribedex.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bribedex.core.action.EchoAction;
import com.bribedex.core.exception.ServiceException;
import com.opensymphony.xwork2.ActionContext;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The action jobs, through Struts with the library's struts.xml and the convention plugin. */
public class BaseActionTest extends StrutsJUnit4TestCase<EchoAction> {

	@Test
	public void ajaxActionAnswersItsDataAsJson() throws Exception {
		request.setParameter("formMap.name", "Ada");
		// Sends the request through the whole Struts stack, so the answer is the serialized
		// action. Its getters, such as greeting, and formMap appear in it, while request,
		// sessionId and webPath are left out.
		String json = executeAction("/ajax/echo.action");
		assertTrue(json, json.contains("\"greeting\":\"hello Ada\""));
		assertTrue(json, json.contains("\"formMap\":{\"name\":\"Ada\"}"));
		assertTrue(json, json.contains("\"errorCode\":null"));
		assertTrue(json, json.contains("\"errorMessage\":null"));
		assertFalse(json, json.contains("request"));
		assertFalse(json, json.contains("sessionId"));
		assertFalse(json, json.contains("webPath"));
	}

	@Test
	public void keepsOneObjectPerSessionUntilCleared() throws Exception {
		EchoAction action = (EchoAction) getActionProxy("/ajax/echo.action").getAction();
		Object cart = new Object();
		action.remember(cart);
		assertSame(cart, action.remembered());
		// The object is kept in the Struts session map under the HTTP session's id.
		assertSame(cart, ActionContext.getContext().getSession().get(request.getSession().getId()));
		// The session is taken before clearSession so that isInvalid is checked on the same
		// session that clearSession invalidates.
		MockHttpSession session = (MockHttpSession) request.getSession();
		action.clearSession();
		assertTrue(ActionContext.getContext().getSession().isEmpty());
		assertTrue(session.isInvalid());
	}

	private static ServiceException serviceException(String code, String message, String... stations) {
		ServiceException ex = new ServiceException(code, message, null);
		ex.setErrorStations(stations);
		return ex;
	}

	@Test
	public void handleErrorFillsCodeAndMessageFromServiceException() {
		EchoAction action = new EchoAction();
		action.fail(serviceException("E1", "Length of {0} over {1}", "name", "20"));
		assertEquals("E1", action.getErrorCode());
		assertEquals("Length of name over 20", action.getErrorMessage());

		action = new EchoAction();
		// An empty code falls back to DEFAULT_ERRCODE, and a station with no matching placeholder
		// leaves the message unchanged.
		action.fail(serviceException("", "no placeholder here", "x"));
		assertEquals(AppConstants.DEFAULT_ERRCODE, action.getErrorCode());
		assertEquals("no placeholder here", action.getErrorMessage());

		action = new EchoAction();
		// A message already set on the action is kept, while the code still comes from the
		// exception.
		action.setErrorMessage("set by the action");
		action.fail(serviceException("E2", "from the exception"));
		assertEquals("E2", action.getErrorCode());
		assertEquals("set by the action", action.getErrorMessage());
	}

	@Test
	public void handleErrorGivesDefaultsForOtherExceptions() {
		EchoAction action = new EchoAction();
		// Any exception other than ServiceException gets the default code and a fixed message.
		action.fail(new IllegalStateException("boom"));
		assertEquals(AppConstants.DEFAULT_ERRCODE, action.getErrorCode());
		assertEquals("An unknown error occurred the transaction.", action.getErrorMessage());
	}
}

/*
 * Handles one request by checking the city, building and saving a Report, then loading the first
 * page of reports and their total count through the injected DAO. Every failure goes to
 * handleError, and the method still returns SUCCESS. The error code and message therefore travel
 * in the same answer as the reports and total fields.
 */
package com.bribedex.example.action;

import com.bribedex.core.base.AjaxBaseAction;
import com.bribedex.core.base.AppConstants;
import com.bribedex.core.exception.ServiceException;
import com.bribedex.core.hibernate.IHibernateDaoSys;
import com.bribedex.example.Report;

import java.util.List;

/**
 * /ajax/report.action: saves a report from formMap.city and formMap.amount, then answers the
 * first page of reports and their count.
 */
public class ReportAction extends AjaxBaseAction {

	/**
	 * Set through setHibernateDaoSys before execute runs; execute uses it for the save, the page
	 * and the count.
	 */
	private IHibernateDaoSys hibernateDaoSys;

	/**
	 * Exposed through getReports, and stays null when any step before the page query fails.
	 */
	private List reports;

	/**
	 * Exposed through getTotal, and stays 0 when any step before the count fails.
	 */
	private long total;

	public String execute() {
		try {
			String city = formMap == null ? null : formMap.get("city");
			// A null, empty or all-space city fails before anything is saved; the station "city"
			// fills {0}, so the message reads "city must not be empty".
			if (city == null || city.trim().length() == 0) {
				ServiceException ex = new ServiceException(AppConstants.ERRORCODE_PARAMERROR,
						"{0} must not be empty", null);
				ex.setErrorStations(new String[] { "city" });
				throw ex;
			}
			Report report = new Report();
			report.setCity(city);
			// A missing or non-numeric amount makes Long.valueOf throw NumberFormatException,
			// which also reaches handleError before the save runs.
			report.setAmount(Long.valueOf(formMap.get("amount")));
			hibernateDaoSys.save(report);
			// Runs after the save, so the page and the count include the new report.
			reports = hibernateDaoSys.findByHql("from Report r order by r.id", null, 1,
					AppConstants.PAGESIZE_DEFAULT);
			total = hibernateDaoSys.findTotalNumOfRecord("from Report", null, false);
		} catch (Exception ex) {
			handleError(ex);
		}
		return SUCCESS;
	}

	// given the hibernateDaoSys bean by the Struts Spring plugin
	public void setHibernateDaoSys(IHibernateDaoSys hibernateDaoSys) {
		this.hibernateDaoSys = hibernateDaoSys;
	}

	public List getReports() {
		return reports;
	}

	public long getTotal() {
		return total;
	}
}

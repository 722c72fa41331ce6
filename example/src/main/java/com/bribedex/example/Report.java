/*
 * Holds one reported bribe's city and amount; ReportAction fills both from its form, saves the
 * object, and then lists reports ordered by id.
 */
package com.bribedex.example;

/** A reported bribe: where, and how much. */
public class Report {
	private Long id;
	private String city;
	private Long amount;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}
}

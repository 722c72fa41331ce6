/*
 * Test entity for the DAO tests, saved by the tests and read back by id, name and qty.
 */
package com.bribedex.core.hibernate;

/** Test entity with a generated Long id. */
public class Item {
	/**
	 * Stays null until the DAO saves the item and the generated id is assigned; tests order rows
	 * by it.
	 */
	private Long id;
	private String name;
	private int qty;

	public Item() {
	}

	public Item(String name, int qty) {
		this.name = name;
		this.qty = qty;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}
}
